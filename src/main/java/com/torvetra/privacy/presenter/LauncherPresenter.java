/*
 * Drives the launcher screen: each load method gathers data through LauncherModer.a() or
 * PackageUtils and hands it to the attached LauncherView, checking isViewDetached before every
 * view call so results arriving after detach are dropped. The app list and message-count work run
 * inside Observables passed through ChannelManager.applySchedulers, while loadFavorites passes a
 * callback to LauncherModer. AppEvent objects enter through handleEvent, which needs
 * setEventFilter to have been called unless force is true. loadMessageCounts writes counts into
 * the AppInfo and Favorite objects that LauncherModer returns, then asks the view to refresh.
 */
package com.torvetra.privacy.presenter;

import app.launcher.PackageUtils;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.base.BasePresenter;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.AppInfo;
import com.torvetra.privacy.bean.Favorite;
import com.torvetra.privacy.bean.modity.Request;
import com.torvetra.privacy.controller.DeleteTargetController;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.privacy.launcher.CrashService;
import com.torvetra.privacy.launcher.LauncherActivity;
import com.torvetra.privacy.net.ApiClient;
import com.torvetra.privacy.utils.ChannelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * @title 管理应用列表和消息的Presenter
 */

public class LauncherPresenter extends BasePresenter<LauncherContract.LauncherView> {

    /**
     * Content URI queried by loadMessageCounts; each row is read for a "pkg_name" string and a
     * "count" int.
     */
    public static final Uri messageCountUri = Uri.parse("content://com.torvetra.torvetra_message_count/message_count");
    /**
     * Null until setEventFilter runs; handleEvent with force false reads it.
     */
    private DeleteTargetController eventFilter;
    private ChannelManager taskRunner = ChannelManager.getInstance();
    /**
     * Application context, so presenter work does not hold an Activity.
     */
    private final Context appContext = LauncherApplication.getInstance();

    /**
     * 分发应用安装和删除事件
     *
     * @param event
     * @param force 为true，直接进行处理，否则调用eventFilter进行处理
     */
    public void handleEvent(AppEvent event, boolean force) {
        // force skips the filter and passes the event straight on.
        if (force) {
            LauncherModer.a().b(event);
        } else {
            // The event is passed on only when the filter's consumeInstallEvent returns true;
            // otherwise it is dropped here.
            if (eventFilter.consumeInstallEvent(event))
                LauncherModer.a().b(event);
        }
    }

    public void setEventFilter(DeleteTargetController eventFilter) {
        this.eventFilter = eventFilter;
    }

    public void handleCrashInfo(LauncherActivity activity) {
        // Reads the Throwable from the "crash_info" extra; absent means nothing happens.
        Throwable crash_info = (Throwable) activity.getIntent().
                getSerializableExtra("crash_info");
        if (crash_info != null) {
            // The same Throwable is forwarded to CrashService under the same "crash_info" key.
            Intent service = new Intent(activity, CrashService.class);
            service.putExtra("crash_info", crash_info);
            service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startService(service);
        }
    }

    /**
     * 加载版本号
     */
    public void loadPackageName() {

        //加载当前版本和私人空间的版本
        String packageName = PackageUtils.getVersionName(appContext, "com.torvetra.torvetra_private_space");
        // Falls back to this app's own version when the first lookup gives null or "", so the view
        // gets one of the two.
        if (TextUtils.isEmpty(packageName))
            packageName = PackageUtils.getVersionName(appContext, appContext.getPackageName());
        final String finalPackageName = packageName;
        if (!isViewDetached())
            view.showPackageName(finalPackageName);
    }

    /**
     * 发送设备信息
     */
    public void postDeviceInfo() {
        ChannelManager.getInstance().applySchedulers(Observable.create(new Observable.OnSubscribe<Request[]>() {
            @Override
            public void call(Subscriber<? super Request[]> subscriber) {
                // Two requests are built, but only requests[0] is sent in the subscriber below.
                Request[] requests = new Request[2];
                requests[0] = Request.createPostDeviceInfoRequest();
                ApplicationInfo info = appContext.getApplicationInfo();
                requests[1] = Request.createPostClickAppInfoRequest(info.packageName,
                        info.loadLabel(appContext.getPackageManager()).toString());
                subscriber.onNext(requests);
            }
        })).
                subscribe(new Action1<Request[]>() {
                    @Override
                    public void call(Request[] requests) {
                        ApiClient.createHttpClient().postDeviceInfo(requests[0]);
                    }
                });
    }

    /**
     * 加载应用列表
     */
    public void loadAppList() {
        // Work is built first, then wrapped: doOnSubscribe shows loading when subscription starts.
        Observable<Boolean> observable = taskRunner.applySchedulers(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Both calls finish before true is emitted, so the list read in the subscriber
                // follows them.
                LauncherModer.a().c();
                LauncherModer.a().d();
                subscriber.onNext(true);
            }
        })).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!isViewDetached())
                            view.showLoading();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean loaded) {
                // hideLoading is called only here, so if the view detached meanwhile, neither the
                // list nor hideLoading reaches it.
                if (loaded && !isViewDetached()) {
                    view.showAppList(LauncherModer.a().e());
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * 加载喜欢
     */
    public void loadFavorites() {
        // The view is updated each time LauncherModer invokes this callback with a Favorite.
        LauncherModer.a().a(new Action1<Favorite>() {
            @Override
            public void call(Favorite favorite) {
                if (!isViewDetached())
                    view.showFavorite(favorite);
            }
        });
    }

    /**
     * 加载新消息数
     */
    public void loadMessageCounts() {
        taskRunner.applySchedulers(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The same list and map objects are updated in place, so the view reads new counts
                // from them on refresh.
                List<ArrayList<AppInfo>> applist = LauncherModer.a().e();
                HashMap<String, Favorite> favorites = LauncherModer.a().f();
                Cursor cursor = null;
                ContentResolver resolver = appContext.getContentResolver();
                try {
                    cursor = resolver.query(messageCountUri, null, null, null, null);
                    if (null != cursor) {
                        while (cursor.moveToNext()) {
                            String pkgName = cursor.getString
                                    (cursor.getColumnIndexOrThrow("pkg_name"));
                            // A missing "pkg_name" or "count" column makes getColumnIndexOrThrow
                            // throw; the catch below ends the loop, the finally closes the cursor
                            // and true is still emitted.
                            int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                            // Rows with a null or empty package name are skipped.
                            if (TextUtils.isEmpty(pkgName))
                                continue;
                            // Only the first matching AppInfo gets the count: for a row ("x", 3),
                            // the first AppInfo whose package is "x" is set to 3 and both loops
                            // stop.
                            boolean marked = false;
                            //为applist更新消息数
                            for (ArrayList<AppInfo> list : applist) {
                                for (AppInfo appInfo : list)
                                    if (pkgName.equals(appInfo.getPckName())) {
                                        appInfo.setMessageCount(count);
                                        marked = true;
                                        break;
                                    }
                                // When no AppInfo matched, the count goes to the favorites map
                                // entry keyed by that package, if one exists; otherwise the row
                                // has no effect.
                                if (marked)
                                    break;
                            }
                            //如果applist中没找到，应该是应用处于被喜欢的状态
                            if (!marked && favorites.containsKey(pkgName))
                                favorites.get(pkgName).setMsgCount(count);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (null != cursor) {
                        cursor.close();
                        cursor = null;
                    }
                }
                // Runs after the finally block, so the view is asked to refresh even when the
                // query returned null or threw.
                subscriber.onNext(true);
            }
        })).
                subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!isViewDetached())
                            view.refreshMessageCounts();
                    }
                });
    }
}
