package app.core;

import com.torvetra.launcher.BuildConfig;
import com.torvetra.privacy.bean.GetIconStatusRequest;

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
 * Calls on the app server (BuildConfig.ServerAddress): the pay-channel status and app downloads.
 */
public class ApiService2 {
    private static ApiService2 instance;
    private final Api api;

    interface Api {
        @POST("GetIconStatus")
        Call<GetIconStatusResult> getIconStatus(@Body GetIconStatusRequest request);

        @Streaming
        @GET
        Observable<ResponseBody> download(@Header("Range") String range, @Url String url);
    }

    private ApiService2() {
        api = new Retrofit.Builder()
                .baseUrl(ServerConfig.resolve(BuildConfig.ServerAddress + BuildConfig.apiVersion))
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(Api.class);
    }

    public static synchronized ApiService2 getInstance() {
        if (instance == null) {
            instance = new ApiService2();
        }
        return instance;
    }

    public Call<GetIconStatusResult> getIconStatus(GetIconStatusRequest request) {
        return api.getIconStatus(request);
    }

    /** The file at url from the byte range given, such as "bytes=100-", read on an io thread. */
    public Observable<ResponseBody> downloadApp(String range, String url) {
        return api.download(range, url).subscribeOn(Schedulers.io());
    }
}
