package app.launcher;

import com.torvetra.privacy.bean.channel.ChanneAppRes;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {
    public interface AppStatisticsApi {
        @POST("UploadAppStatistics")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<ApiResponse> uploadAppStatistics(
                @Body StatisticsRequest request);
    }

    public interface BasicInfoApi {
        @POST("basic")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<ApiResponse> postBasicInfo(
                @Body StatisticsRequest request);
    }

    public interface ExceptionApi {
        @POST("exception")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<ApiResponse> postException(
                @Body StatisticsRequest request);
    }

    public interface AppExtensionApi{
        @POST("GetAppExtension")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<ChanneAppRes> getAppExtension(
                @Body ChannelRequest request);
    }
    public interface ExtensionStatisticsApi{
        @POST("ExtensionStatistics")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Observable<ApiResponse> postExtensionStatistics(
                @Body ChannelRequest request);
    }

}
