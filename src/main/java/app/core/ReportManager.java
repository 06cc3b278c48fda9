/*
 * Sends report requests to the server through a single shared instance that reuses the inherited
 * Retrofit client. Each post method rejects a null argument and builds the matching API interface.
 * It then subscribes with the network call on the IO scheduler and the result delivered on the
 * main thread. A caller may pass its own subscriber; otherwise a DefaultSubscriber whose callbacks
 * do nothing receives the outcome.
 */
package app.core;

import app.launcher.PrefsStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportManager extends BaseApiClient {
    private Gson appConfig;
    private PrefsStore dataStore;

    /**
     * Private, so the only instance is the one that InstanceHolder builds.
     */
    private ReportManager() {
        appConfig = new GsonBuilder().create();
        dataStore = new PrefsStore();
    }

    public static ReportManager getInstance() {
        return InstanceHolder.instance;
    }

    public void postClickAppInfo(PostRequest request, Subscriber... subscribers) {
        Preconditions.checkNotNull(request, "request");
        // retrofit.create builds a new API proxy on every call; the Gson converter set up in the
        // base class serializes the request into the body.
        ReportApi.AppInfoApi api = retrofit.create(ReportApi.AppInfoApi.class);
        // Only the first subscriber passed in is used and any others are ignored; with none, a new
        // DefaultSubscriber is created for this call.
        Subscriber subscriber = (subscribers.length > 0 ? subscribers[0] : new DefaultSubscriber("postClickAppInfo"));
        api.post(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void postDeviceInfo(PostRequest request, Subscriber... subscribers) {
        Preconditions.checkNotNull(request, "request");
        ReportApi.DeviceInfoApi api = retrofit.create(ReportApi.DeviceInfoApi.class);
        Subscriber subscriber = (subscribers.length > 0 ? subscribers[0] : new DefaultSubscriber("postDeviceInfo"));
        api.post(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void postDeviceStatus(PostRequest request, Subscriber... subscribers) {
        Preconditions.checkNotNull(request, "request");
        ReportApi.DeviceStatusApi api = retrofit.create(ReportApi.DeviceStatusApi.class);
        Subscriber subscriber = (subscribers.length > 0 ? subscribers[0] : new DefaultSubscriber("postDeviceInfo"));
        api.post(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same flow as the other posts, but it sends an ActivityInfo instead of a PostRequest.
     */
    public void postFivePhoto(ActivityInfo activityInfo, Subscriber... subscribers) {
        Preconditions.checkNotNull(activityInfo, "postFiveStartPhoto");
        ReportApi.FivePhotoApi api = retrofit.create(ReportApi.FivePhotoApi.class);
        Subscriber subscriber = (subscribers.length > 0 ? subscribers[0] : new DefaultSubscriber("postDeviceInfo"));
        api.post(activityInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fallback subscriber for posts made without a caller subscriber; completion, errors and
     * responses all lead to no action, so such a post is fire-and-forget.
     */
    class DefaultSubscriber extends Subscriber {

        private String tag;

        public DefaultSubscriber(String tag) {
            this.tag = tag;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Object response) {
            // Each emitted response is cast to CrashReportResult before it is handed on.
            handleResponse((CrashReportResult) response);
        }

        public void handleResponse(CrashReportResult response) {
        }
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder on the first getInstance call, and only
     * once even when threads race, so the singleton is created lazily.
     */
    static final class InstanceHolder {
        private static final ReportManager instance = new ReportManager();
    }
}
