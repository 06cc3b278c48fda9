/*
 * Gives each subclass a Retrofit instance that turns API interfaces into RxJava observables, with
 * Gson for JSON bodies and an HTTP client that gives up after a short timeout.
 */
package app.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApiClient {

    protected Retrofit retrofit;
    protected RxThreadPool threadPool = RxThreadPool.getInstance();

    protected BaseApiClient() {
        // The base URL passes through ServerConfig.resolve first; Retrofit needs it to end in a
        // slash so endpoint paths are appended below it.
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.resolve("https://api.example/api/v1.3/"))
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    // Uses the platform's certificate and host name checks
    private OkHttpClient createHttpClient() {
        // Connect and read each fail after five seconds, so a slow server reaches the subscriber
        // as an error instead of leaving a request waiting.
        return new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
    }
}
