/*
 * Sends upload-style requests to the server through the Retrofit instance built in BaseApiClient.
 * Each public method checks that its body is not null, creates the matching ApiService interface
 * and runs the call on an I/O thread, with results delivered on the Android main thread. Callers
 * may pass their own Subscriber. When they pass none, a ResultSubscriber is used, and it does
 * nothing on completion, error or result. The client is a lazily created singleton reached through
 * getInstance, so every caller shares one Retrofit configuration.
 */
package app.launcher;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import app.core.PostRequest;
import com.torvetra.privacy.bean.channel.PostChannelInfo;
import app.launcher.ApiService.AppExtensionApi;
import app.launcher.ApiService.AppStatisticsApi;
import app.launcher.ApiService.BasicInfoApi;
import app.launcher.ApiService.ExceptionApi;
import app.launcher.ApiService.ExtensionStatisticsApi;

import com.torvetra.privacy.bean.channel.ChannelAppRes;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient extends BaseApiClient {
    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees it is built once even with concurrent callers.
     */
    static final class InstanceHolder {
        private static final ApiClient instance = new ApiClient();
    }

    private Gson config = new GsonBuilder().create();
    private RequestHelper helper = new RequestHelper();

    /**
     * Private so that only the holder creates the instance.
     */
    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    @SuppressWarnings("unchecked")
    public void uploadAppStatistics(PostRequest request, Subscriber... subscribers) {
        ArgumentChecks.requireNotNull(request, "request");

        // retrofit.create builds a new proxy on every call and relies on retrofit having been set
        // by the BaseApiClient constructor.
        AppStatisticsApi appStatisticsApi = retrofit.create(AppStatisticsApi.class);

        Subscriber subscriber = subscribers.length > 0 ? subscribers[0] : new ResultSubscriber("postClickAppInfo");

        Observable<HttpResult> responseObservable = appStatisticsApi.uploadAppStatistics(request);
        // subscribeOn keeps the network work off the caller's thread. observeOn means subscriber
        // callbacks run on the main thread and may touch the UI.
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void postDeviceInfo(PostRequest request, Subscriber... subscribers) {
        ArgumentChecks.requireNotNull(request, "request");

        BasicInfoApi basicInfoApi = retrofit.create(BasicInfoApi.class);
        Subscriber subscriber = subscribers.length > 0 ? subscribers[0] : new ResultSubscriber("postDeviceInfo");

        Observable<HttpResult> responseObservable = basicInfoApi.postBasicInfo(request);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void postException(PostRequest request, Subscriber... subscribers) {
        ArgumentChecks.requireNotNull(request, "request");

        ExceptionApi basicInfoApi = retrofit.create(ExceptionApi.class);
        Subscriber subscriber = subscribers.length > 0 ? subscribers[0] : new ResultSubscriber("postDeviceInfo");

        Observable<HttpResult> responseObservable = basicInfoApi.postException(request);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Takes a PostChannelInfo body rather than a PostRequest and posts it to the extension
     * statistics endpoint.
     */
    public void postChannelShowInfo(PostChannelInfo request, Subscriber... subscribers) {
        ArgumentChecks.requireNotNull(request, "postChannelShowTimeInfo request");
        ExtensionStatisticsApi api = retrofit.create(ExtensionStatisticsApi.class);
        Subscriber subscriber = subscribers.length > 0 ? subscribers[0] : new ApiClient.ResultSubscriber("postChannelShowInfo");

        Observable<HttpResult> responseObservable = api.postExtensionStatistics(request);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Unlike the other methods, the reply here is a ChannelAppRes carrying data, so a caller who
     * needs it must supply its own subscriber.
     */
    public void postChannelInfo(PostChannelInfo request,Subscriber... subscribers) {
        ArgumentChecks.requireNotNull(request, "postChannelInfo");
        AppExtensionApi appApi = retrofit.create(AppExtensionApi.class);
        Subscriber subscriber = subscribers.length > 0 ? subscribers[0] : new ResultSubscriber("postDeviceInfo");

        Observable<ChannelAppRes> responseObservable = appApi.getAppExtension(request);
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Default subscriber: requestName is stored, but every callback is empty, so errors from a
     * request that uses it are dropped silently.
     */
    class ResultSubscriber extends Subscriber<HttpResult> {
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
        public void onNext(HttpResult response) {
            // The result goes to handleResponse, which is empty, so overriding handleResponse in a
            // subclass is the place to act on a reply.
            handleResponse(response);
        }

        public void handleResponse(HttpResult response) {

        }

    }
}
