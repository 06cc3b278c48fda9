/*
 * Base class that builds one Retrofit instance per object for subclasses such as ApiClient. It
 * combines the resolved base URL, an OkHttp client, a Gson converter and an RxJava call adapter,
 * so service interfaces can return Observables.
 */
package com.torvetra.privacy.net;

import app.core.ServerConfig;
import com.torvetra.privacy.utils.ChannelManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitClient的核心功能是构建相关的Retrofit对象，备其子类使用
 */
public abstract class RetrofitClient {
    protected static final String BASE_URL = "https://service.example/api/v1.2/";


    protected ChannelManager rxManager = ChannelManager.getInstance();

    protected Retrofit retrofit = null;

    protected RetrofitClient() {
        // The BASE_URL constant passes through ServerConfig.resolve before Retrofit uses it.
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.resolve(BASE_URL))
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private OkHttpClient createHttpClient() {
        // Both the connect and read timeouts are 5 seconds; a call that exceeds either fails and
        // reaches the subscriber's onError.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();

        return client;
    }

}
