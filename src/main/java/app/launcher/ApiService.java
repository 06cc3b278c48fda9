/*
 * Declares the Retrofit endpoint interfaces that ApiClient turns into proxies, one nested
 * interface per server path. Each method POSTs its argument as a JSON body, converted by the Gson
 * converter from BaseApiClient. It returns an RxJava Observable through the RxJava call adapter,
 * so no request goes out until that Observable is subscribed.
 */
package app.launcher;

import app.core.PostRequest;
import com.torvetra.privacy.bean.channel.PostChannelInfo;
import com.torvetra.privacy.bean.channel.ChannelAppRes;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {
    public interface AppStatisticsApi {
        /**
         * The path has no leading slash, so it is appended to the base URL's path instead of
         * replacing it.
         */
        @POST("UploadAppStatistics")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<HttpResult> uploadAppStatistics(
                @Body PostRequest request);
    }

    public interface BasicInfoApi {
        @POST("basic")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<HttpResult> postBasicInfo(
                @Body PostRequest request);
    }

    public interface ExceptionApi {
        @POST("exception")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<HttpResult> postException(
                @Body PostRequest request);
    }

    /**
     * This is the only endpoint whose reply is decoded into ChannelAppRes instead of HttpResult.
     */
    public interface AppExtensionApi{
        @POST("GetAppExtension")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<ChannelAppRes> getAppExtension(
                @Body PostChannelInfo request);
    }
    public interface ExtensionStatisticsApi{
        @POST("ExtensionStatistics")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<HttpResult> postExtensionStatistics(
                @Body PostChannelInfo request);
    }

}
