/*
 * Builds the Retrofit instance that subclasses use to create endpoint proxies. It resolves the
 * base URL through ServerConfig and pairs Gson conversion with the RxJava call adapter. Each
 * subclass instance gets its own Retrofit and OkHttp client.
 */
package app.launcher;

import app.core.ServerConfig;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApiClient {
    protected MessagePoster dataStore = MessagePoster.getInstance();
    protected Retrofit retrofit;

    protected BaseApiClient() {
        retrofit = new Retrofit.Builder()
				.baseUrl(ServerConfig.resolve("https://api.example/multi/api/v1.3/"))
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Both timeouts are 5 seconds. A slower connect, or a longer wait between reads, fails the
     * call into the subscriber's onError.
     */
    private OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
    }
}
