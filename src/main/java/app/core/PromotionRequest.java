/*
 * Binds ApiRequest to the promotion endpoint. The game park request body is posted with the stored
 * token as the Authorization header, and the reply is parsed as GetGameParkResponseBean.
 */
package app.core;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class PromotionRequest extends ApiRequest<PromotionRequest.PromotionApi, GameParkRequestBean,
        GetGameParkResponseBean> {

    /**
     * The token is read once, when the request object is created.
     */
    private String authToken = PrivacyUtils.getToken(LauncherApplication.getInstance());

    @Override
    Call createCall(PromotionApi api) {
        return api.postPromotion(getRequestBody(), authToken);
    }

    @Override
    public Class<PromotionApi> getRequestClass() {
        return PromotionApi.class;
    }

    @Override
    public Class<GetGameParkResponseBean> getResponseClass() {
        return GetGameParkResponseBean.class;
    }

    interface PromotionApi {
        @POST("/api/v1.3/promotion")
        Call<ResponseBody> postPromotion(@Body GameParkRequestBean request,
                                         @Header("Authorization") String authToken);
    }
}
