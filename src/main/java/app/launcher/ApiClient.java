package app.launcher;

import app.launcher.ApiService.AppExtensionApi;
import app.launcher.ApiService.AppStatisticsApi;
import app.launcher.ApiService.BasicInfoApi;
import app.launcher.ApiService.ExceptionApi;
import app.launcher.ApiService.ExtensionStatisticsApi;

import com.torvetra.privacy.bean.channel.ChanneAppRes;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient extends BaseApiClient {
    static final class InstanceHolder {
        private static final ApiClient instance = new ApiClient();
    }

    private ApiConfig config = new ApiConfigBuilder().withDefaults().build();
    private RequestHelper helper = new RequestHelper();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    @SuppressWarnings("unchecked")
    public void uploadAppStatistics(StatisticsRequest request, Subscriber... subscribers) {
        Checks.requireNotNull(request, "request");

        AppStatisticsApi appStatisticsApi = retrofit.create(AppStatisticsApi.class);

        Subscriber subscriber = subscribers.length > 0 ? subscribers[0] : new ResultSubscriber("postClickAppInfo");

        Observable<ApiResponse> responseObservable = appStatisticsApi.uploadAppStatistics(request);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void postDeviceInfo(StatisticsRequest request, Subscriber... subscribers) {
        Checks.requireNotNull(request, "request");

        BasicInfoApi basicInfoApi = retrofit.create(BasicInfoApi.class);
        Subscriber subscriber = subscribers.length > 0 ? subscribers[0] : new ResultSubscriber("postDeviceInfo");

        Observable<ApiResponse> responseObservable = basicInfoApi.postBasicInfo(request);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void postException(StatisticsRequest request, Subscriber... subscribers) {
        Checks.requireNotNull(request, "request");

        ExceptionApi basicInfoApi = retrofit.create(ExceptionApi.class);
        Subscriber subscriber = subscribers.length > 0 ? subscribers[0] : new ResultSubscriber("postDeviceInfo");

        Observable<ApiResponse> responseObservable = basicInfoApi.postException(request);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void postChannelShowInfo(ChannelRequest request, Subscriber... subscribers) {
        Checks.requireNotNull(request, "postChannelShowTimeInfo request");
        ExtensionStatisticsApi api = retrofit.create(ExtensionStatisticsApi.class);
        Subscriber subscriber = subscribers.length > 0 ? subscribers[0] : new ApiClient.ResultSubscriber("postChannelShowInfo");

        Observable<ApiResponse> responseObservable = api.postExtensionStatistics(request);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void postChannelInfo(ChannelRequest request,Subscriber... subscribers) {
        Checks.requireNotNull(request, "postChannelInfo");
        AppExtensionApi appApi = retrofit.create(AppExtensionApi.class);
        Subscriber subscriber = subscribers.length > 0 ? subscribers[0] : new ResultSubscriber("postDeviceInfo");

        Observable<ChanneAppRes> responseObservable = appApi.getAppExtension(request);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    class ResultSubscriber extends Subscriber<ApiResponse> {
        private String requestName;

        public ResultSubscriber(String requestName) {
            this.requestName = requestName;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(ApiResponse response) {
            handleResponse(response);
        }

        public void handleResponse(ApiResponse response) {

        }

    }
}
