/*
 * Posts game-park promotion statistics with the account token as the Authorization header, and
 * supplies BaseRequest with its service class, its result class and the call to make.
 */
package app.launcher;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.GameParkStatisticsRequestBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class StatisticsRequest extends
        BaseRequest<StatisticsRequest.StatisticsApi, GameParkStatisticsRequestBean, GameParkStatisticsResponse> {

    /**
     * Read once when the object is built, so a token that changes later is not seen by this
     * request.
     */
    private String authorization = AccountQuery.getToken(LauncherApplication.getInstance());


    @Override
    Call<ResponseBody> createCall(StatisticsApi service) {

        return service.reportStatistics(getParams(),authorization);
    }

    @Override
    public Class<StatisticsApi> getServiceClass() {
        return StatisticsApi.class;
    }

    @Override
    public Class<GameParkStatisticsResponse> getResultClass() {
        return GameParkStatisticsResponse.class;
    }

    interface StatisticsApi {
        /**
         * A path that starts with a slash replaces the path of the base address and keeps only its
         * host.
         */
        @POST("/multi/api/v1.3/promotion_statistics")
        Call<ResponseBody> reportStatistics(@Body GameParkStatisticsRequestBean body, @Header("Authorization") String authorization );
    }
}
