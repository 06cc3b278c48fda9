/*
 * Builds one Retrofit client for the app server and exposes its calls. getInstance creates it
 * lazily under a lock. The service and create both build proxies from the same Retrofit instance,
 * so all calls share its base address, OkHttp client, Gson converter and Rx adapter. download
 * returns a streamed body that is read on an io thread.
 */
package app.launcher;

import app.core.ServerConfig;

import com.torvetra.launcher.BuildConfig;
import com.torvetra.privacy.bean.DownLoadPluginURLRequest;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Calls on the app server (BuildConfig.ServerAddress): plugin download addresses, ad links and
 * file downloads.
 */
public class DownloadApiClient {
    private static DownloadApiClient instance;
    private final Retrofit retrofit;
    private final Service service;

    public interface Service {
        /**
         * These paths are relative to the base address, and Retrofit requires that address to end
         * in a slash.
         */
        @POST("GetDownloadUrl")
        Call<DownloadPluginUrlResult> postPendingTask(@Body DownLoadPluginURLRequest request);

        @POST("GetIconLink")
        Call<GetLinkResult> getIconLink(@Body IconRequest request);

        @Streaming
        @GET
        Observable<ResponseBody> download(@Header("Range") String range, @Url String url);
    }

    private DownloadApiClient() {
        // The base address passes through ServerConfig.resolve, so the configured server, when
        // set, replaces the built-in host.
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.resolve(BuildConfig.ServerAddress + BuildConfig.apiVersion))
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(Service.class);
    }

    /** Another set of calls on the same server. */
    public <T> T create(Class<T> calls) {
        return retrofit.create(calls);
    }

    public static synchronized DownloadApiClient getInstance() {
        if (instance == null) {
            instance = new DownloadApiClient();
        }
        return instance;
    }

    public static Service getService() {
        return getInstance().service;
    }

    /**
     * Returns an unstarted Call; nothing is sent until the caller executes or enqueues it.
     */
    public Call<DownloadPluginUrlResult> postPendingTask(DownLoadPluginURLRequest request) {
        return service.postPendingTask(request);
    }

    public Observable<ResponseBody> download(String url) {
        // bytes=0- asks for the whole file, starting at its first byte.
        return download("bytes=0-", url);
    }

    /** The file at url from the byte range given, such as "bytes=100-", read on an io thread. */
    public Observable<ResponseBody> download(String range, String url) {
        // No observeOn is applied, so the body also arrives on the io thread.
        return service.download(range, url).subscribeOn(Schedulers.io());
    }
}
