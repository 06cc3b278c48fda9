/*
 * Retrofit request that posts a game park request bean to the promotion endpoint with an
 * Authorization header. The overridden hooks give the base request its service interface, its call
 * and GetGameParkResponseBean as the result type.
 */
package app.launcher;

import app.core.GameParkRequestBean;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class GamePromotionRequest extends BaseRequest<GamePromotionRequest.PromotionApi, GameParkRequestBean,
        GetGameParkResponseBean> {

    /**
     * The token is read once, when the request object is created, so this instance does not see a
     * token that changes later.
     */
    private String authToken = AccountQuery.getToken(LauncherApplication.getInstance());

    @Override
    Call createCall(PromotionApi apis) {
        return apis.postPromotion(getParams(), authToken);
    }

    @Override
    public Class<PromotionApi> getServiceClass() {
        return PromotionApi.class;
    }

    interface PromotionApi {
        @POST("/multi/api/v1.3/promotion")
        Call<ResponseBody> postPromotion(@Body GameParkRequestBean bean,
                                         @Header("Authorization") String authToken);
    }

    @Override
    public Class<GetGameParkResponseBean> getResultClass() {
        return GetGameParkResponseBean.class;
    }
}
