/*
 * Keeps one lazily made instance that holds a Retrofit proxy of the nested Api interface, built
 * through DownloadApiClient when the instance is constructed. getIconStatus hands back an
 * unexecuted Call, so the caller chooses between synchronous and asynchronous execution.
 * downloadApp skips the proxy and delegates straight to DownloadApiClient.
 */
package app.core;

import app.launcher.DownloadApiClient;

import com.torvetra.privacy.bean.GetIconStatusRequest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Calls on the app server (BuildConfig.ServerAddress), through DownloadApiClient's client: the
 * pay-channel status and app downloads.
 */
public class ApiService {
    private static ApiService instance;
    /**
     * The proxy is built once for each ApiService, and getInstance keeps a single ApiService, so
     * it is created only once.
     */
    private final Api api = DownloadApiClient.getInstance().create(Api.class);

    interface Api {
        @POST("GetIconStatus")
        Call<GetIconStatusResult> getIconStatus(@Body GetIconStatusRequest request);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot each build an
     * instance.
     */
    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    public Call<GetIconStatusResult> getIconStatus(GetIconStatusRequest request) {
        return api.getIconStatus(request);
    }

    /** The file at url from the byte range given, such as "bytes=100-", read on an io thread. */
    public Observable<ResponseBody> downloadApp(String range, String url) {
        return DownloadApiClient.getInstance().download(range, url);
    }
}
