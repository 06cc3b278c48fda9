/*
 * Declares the Retrofit service interfaces that ApiClient uses, one per server endpoint, each a
 * POST whose path is resolved against RetrofitClient's base URL. The Gson converter writes the
 * request object as the JSON body, and the RxJava call adapter turns each method into an
 * Observable that emits the decoded response once.
 */
package com.torvetra.privacy.net;

import com.torvetra.privacy.bean.channel.ChannelAppRes;
import com.torvetra.privacy.bean.channel.ChannelAppReq;
import com.torvetra.privacy.bean.modity.HttpResult;
import com.torvetra.privacy.bean.modity.Request;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface ChannelApi {

    public interface MobileInfoApi {
        @POST("UploadMobileInfo")
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<HttpResult> uploadMobileInfo(@Body Request request);
    }

    public interface AppStatisticsApi {
        @POST("UploadAppStatistics")
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<HttpResult> uploadAppStatistics(@Body Request request);
    }

    /**
     * This is the only endpoint that answers with ChannelAppRes instead of the shared HttpResult
     * type.
     */
    public interface AppExtensionApi {
        @POST("GetAppExtension")
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<ChannelAppRes> getAppExtension(@Body ChannelAppReq request);
    }

    public interface ExceptionLogApi {
        @POST("UploadExceptionLog")
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<HttpResult> uploadExceptionLog(@Body Request request);
    }

    public interface ExtensionStatisticsApi {
        @POST("ExtensionStatistics")
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<HttpResult> postExtensionStatistics(@Body ChannelAppReq request);
    }
}
