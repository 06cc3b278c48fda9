/*
 * Binds ApiRequest to the statistics endpoint. GameParkStatisticsRequestBean is posted with the
 * token as the Authorization header, and the reply is parsed as GameParkStatisticsResponse, whose
 * head status GameParkReporter checks.
 */
package app.core;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.GameParkStatisticsRequestBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class StatisticsRequest extends ApiRequest<StatisticsRequest.StatisticsApi, GameParkStatisticsRequestBean,
        GameParkStatisticsResponse> {

    /**
     * Read once for each request object, at construction.
     */
    private String authToken = PrivacyUtils.getToken(LauncherApplication.getInstance());

    @Override
    Call createCall(StatisticsApi api) {
        // getRequestBody is non-null here, because createHttpClient returns early when it is
        // unset.
        return api.postStatistics(getRequestBody(), authToken);
    }

    @Override
    public Class<StatisticsApi> getRequestClass() {
        return StatisticsApi.class;
    }

    @Override
    public Class<GameParkStatisticsResponse> getResponseClass() {
        return GameParkStatisticsResponse.class;
    }

    interface StatisticsApi {
        @POST("/api/v1.3/promotion_statistics")
        Call<ResponseBody> postStatistics(@Body GameParkStatisticsRequestBean request,
                                          @Header("Authorization") String authToken);
    }
}
