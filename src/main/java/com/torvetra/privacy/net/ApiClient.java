/*
 * Sends reporting and promotion requests to the server through the Retrofit instance built by
 * RetrofitClient, using one shared ApiClient from getInstance. Each post method rejects a null
 * request, creates the matching ChannelApi proxy, and subscribes either the caller's first
 * Subscriber or a LoggingSubscriber. The request runs on the RxJava io scheduler, and its results
 * are delivered on the Android main thread, so a caller's Subscriber callbacks can touch views.
 */
package com.torvetra.privacy.net;

import com.torvetra.privacy.bean.channel.ChannelAppReq;
import com.torvetra.privacy.bean.modity.HttpResult;
import com.torvetra.privacy.bean.modity.Request;
import com.torvetra.privacy.utils.Preconditions;
import com.google.gson.JsonParser;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * http请求客户端
 */
public class ApiClient extends RetrofitClient {

    private com.google.gson.e gson = new com.google.gson.f().a().b();
    private JsonParser jsonParser = new JsonParser();

    private ApiClient() {
    }

    /**
     * The holder class is initialised by the JVM only on the first call, so the single instance
     * and its Retrofit are built lazily and only once, even when the first calls arrive at the
     * same time.
     */
    public static ApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取应用推广信息
     */
    public void postChannelInfo(ChannelAppReq request, Subscriber... subscribers) {
        Preconditions.checkNotNull(request, "postChannelInfo");
        // retrofit.create builds a fresh proxy on every call, but the retrofit field comes from
        // RetrofitClient's constructor, so the base URL and timeouts are the same for every method
        // here.
        ChannelApi.AppExtensionApi appExtensionApi = retrofit.create(ChannelApi.AppExtensionApi.class);
        Subscriber subscriber;

        // Only the first Subscriber passed is used and any further ones are ignored; when none is
        // passed, the response goes to a LoggingSubscriber.
        if (subscribers.length > 0) {
            subscriber = subscribers[0];
        } else {
            subscriber = new LoggingSubscriber("postDeviceInfo");
        }
        // Subscribing is what sends the request: subscribeOn moves the network work off the
        // calling thread, and observeOn hands onNext, onError and onCompleted back to the main
        // thread.
        appExtensionApi
                .getAppExtension(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 上传应用的展示次数
     */
    public void postChannelShowTimeInfo(ChannelAppReq request, Subscriber... subscribers) {
        Preconditions.checkNotNull(request, "postChannelShowTimeInfo request");
        ChannelApi.ExtensionStatisticsApi extensionStatisticsApi = retrofit.create(ChannelApi.ExtensionStatisticsApi.class);
        Subscriber subscriber;

        if (subscribers.length > 0) {
            subscriber = subscribers[0];
        } else {
            subscriber = new LoggingSubscriber("postChannelShowInfo");
        }
        // This follows the same dispatch as postChannelInfo, but its Observable emits an
        // HttpResult instead of a ChannelAppRes.
        extensionStatisticsApi
                .postExtensionStatistics(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }


    /**
     * 上传设备插件信息包
     */
    public void postDeviceInfo(Request request, Subscriber... subscribers) {
        Preconditions.checkNotNull(request, "request");
        ChannelApi.MobileInfoApi deviceInfoApi = retrofit.create(ChannelApi.MobileInfoApi.class);
        Subscriber subscriber;

        if (subscribers.length > 0) {
            subscriber = subscribers[0];
        } else {
            subscriber = new LoggingSubscriber("postDeviceInfo");
        }
        deviceInfoApi
                .uploadMobileInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 上传异常日志
     */
    public void postExceptionLog(Request request, Subscriber... subscribers) {
        Preconditions.checkNotNull(request, "request");
        ChannelApi.ExceptionLogApi apkUsageInfoApi = retrofit.create(ChannelApi.ExceptionLogApi.class);
        Subscriber subscriber;

        if (subscribers.length > 0) {
            subscriber = subscribers[0];
        } else {
            subscriber = new LoggingSubscriber("postDeviceInfo");
        }
        apkUsageInfoApi
                .uploadExceptionLog(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 上传应用点击量信息
     */
    public void postClickAppInfo(Request request, Subscriber... subscribers) {
        Preconditions.checkNotNull(request, "request");
        ChannelApi.AppStatisticsApi apkUsageInfoApi = retrofit.create(ChannelApi.AppStatisticsApi.class);
        Subscriber subscriber;

        if (subscribers.length > 0) {
            subscriber = subscribers[0];
        } else {
            subscriber = new LoggingSubscriber("postClickAppInfo");
        }
        apkUsageInfoApi
                .uploadAppStatistics(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    private static final class InstanceHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    /**
     * This is the default subscriber when the caller supplies none. Completion and errors are
     * dropped, and each emitted item is cast to HttpResult and passed to onResult, which does
     * nothing here.
     */
    private class LoggingSubscriber extends Subscriber {
        private String requestTag;

        public LoggingSubscriber(String requestTag) {
            this.requestTag = requestTag;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Object o) {
            HttpResult result = (HttpResult) o;
            onResult(result);
        }

        /**
         * 返回结果
         */
        public void onResult(HttpResult result) {
        }
    }
}
