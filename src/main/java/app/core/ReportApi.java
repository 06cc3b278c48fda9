/*
 * Retrofit call sets that each POST a JSON body to a path relative to the client's base address
 * and emit the decoded CrashReportResult.
 */
package app.core;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The report calls of ReportManager.
 */
public interface ReportApi {
    /**
     * The four interfaces differ only in path and, for the last one, in body type.
     */
    interface AppInfoApi {
        @POST("UploadAppStatistics")
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<CrashReportResult> post(@Body PostRequest request);
    }

    interface DeviceInfoApi {
        @POST("UploadMobileInfo")
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<CrashReportResult> post(@Body PostRequest request);
    }

    interface DeviceStatusApi {
        @POST("UploadExceptionLog")
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<CrashReportResult> post(@Body PostRequest request);
    }

    /**
     * Unlike the other three, this one sends an ActivityInfo body rather than a PostRequest.
     */
    interface FivePhotoApi {
        @POST("UploadActivityInfo")
        @Headers({"Content-Type: application/json", "Accept: application/json"})
        Observable<CrashReportResult> post(@Body ActivityInfo request);
    }
}
