/*
 * Drives the launcher screen: it loads and refreshes the paged app list from LauncherModer, fills
 * in per-app message counts from a content provider, and forwards app-change and delete events.
 * The first load with no stored pay-channel status also starts a Retrofit check, and the status it
 * stores stops later checks. Deletes that are not direct pass through the DeleteTargetController,
 * which can hold back removal of the app it tracks. Other helpers report device info, pass crash
 * details to CrashService and refresh icons.
 */
package app.core;

import com.torvetra.privacy.bean.GetIconStatusRequest;
import app.launcher.Logger;
import app.launcher.PackageUtils;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.privacy.launcher.CrashService;
import com.torvetra.privacy.launcher.LauncherActivity;
import com.torvetra.privacy.widget.HotSetView;
import com.torvetra.privacy.widget.event.GodinBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Presenter for the launcher screen. Each load goes through threadPool.applySchedulers before
 * subscribing, and results reach the view only through the view field.
 */
public class LauncherPresenter extends BasePresenter<Callbacks.ResultListener> {
    // 消息数量内容提供者
    public static final Uri MESSAGE_COUNT_URI = Uri
            .parse("content://com.torvetra.torvetra_message_count/message_count");
    /**
     * Must be set through setDeleteTargetController before onAppDelete is called with directDelete
     * false.
     */
    private DeleteTargetController deleteController;

    private RxThreadPool threadPool;
    private final Context context;

    public LauncherPresenter() {
        threadPool = RxThreadPool.getInstance();
        context = LauncherApplication.getInstance();
    }

    public void setDeleteTargetController(DeleteTargetController controller) {
        deleteController = controller;
    }

    /**
     * 显示当前空间信息
     */
    public void showCurrentSpace() {
        // Reads the version name of the private-space package, and uses this app's own version
        // name when that one is empty. The result reaches the view through onFailure.
        String spaceName = PackageUtils.getVersionName(context, "com.torvetra.torvetra_private_space");
        if (TextUtils.isEmpty(spaceName)) {
            spaceName = PackageUtils.getVersionName(context, context.getPackageName());
        }

        if (!isViewDetached()) {
            view.onFailure(spaceName);
        }
    }

    /**
     * 处理崩溃错误信息
     */
    public void handleCrashInfo(LauncherActivity activity) {
        // Acts only when the launching intent carried a crash_info Throwable, which is passed on
        // unchanged to CrashService.
        Throwable crashInfo = (Throwable) activity.getIntent().getSerializableExtra("crash_info");
        if (crashInfo != null) {
            Intent intent = new Intent(activity, CrashService.class);
            intent.putExtra("crash_info", crashInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startService(intent);
        }
    }

    /**
     * 上报设备信息
     */
    public void postDeviceAndClickInfo() {
        // Builds a device-info request and a click request for this app's package and label. When
        // the array arrives, the device-info request is posted through ReportManager.
        RxThreadPool.getInstance().applySchedulers(Observable.create(new Observable.OnSubscribe<PostRequest[]>() {
            @Override
            public void call(Subscriber<? super PostRequest[]> subscriber) {
                PostRequest[] requests = new PostRequest[2];
                requests[0] = PostRequest.createPostDeviceInfoRequest();
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                requests[1] = PostRequest.createPostClickAppInfoRequest(applicationInfo.packageName,
                        applicationInfo.loadLabel(context.getPackageManager()).toString());
                subscriber.onNext(requests);
            }
        })).subscribe(new Action1<PostRequest[]>() {
            @Override
            public void call(PostRequest[] postRequests) {
                ReportManager.getInstance().postDeviceInfo(postRequests[0]);
            }
        });
    }

    /**
     * 载入app信息
     */
    public void loadApps() {
        // Loads favorites before refreshing the screens, then emits true once.
        threadPool.applySchedulers(Observable.create((new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                LauncherModer.getInstance().loadFavorites();
                LauncherModer.getInstance().refreshScreens();
                subscriber.onNext(true);
            }
        })))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // showLoading and hideLoading bracket the load. hideLoading runs only if the view is still
                        // attached when the result arrives.
                        if (!isViewDetached()) {
                            view.showLoading();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean result) {
                // The pay-channel check below runs even when the view has detached.
                if (result && !isViewDetached()) {
                    view.onListLoaded(LauncherModer.getInstance().getScreens());
                    view.hideLoading();
                }

                // 检查渠道状态
                String hasPayChannelStatus = PrefsHelper.getInstance().get(
                        LauncherApplication.getInstance(), "hasPayChannel", "");
                // An empty stored value means no status has been saved yet. Once checkPayChannel
                // stores a status, later loads skip the request.
                if (TextUtils.isEmpty(hasPayChannelStatus)) {
                    checkPayChannel();
                }
            }
        });

    }

    /**
     * 检查渠道状态
     */
    private void checkPayChannel() {
        GetIconStatusRequest info = new GetIconStatusRequest();
        info.setImei(PhoneUtils.getImei(LauncherApplication.getInstance()));
        info.setApp_version(PackageUtils.getPrivateVersionName(LauncherApplication.getInstance()));
        info.setChannel("yingyongbao");

        ApiService.getInstance().getIconStatus(info).enqueue(new Callback<GetIconStatusResult>() {
            @Override
            public void onResponse(Call<GetIconStatusResult> call, Response<GetIconStatusResult> response) {
                int code = response.code();
                GetIconStatusResult result = response.body();

                // A status is stored only for an HTTP 200 reply that has both a head and a body.
                // Failures and other replies store nothing, so the next loadApps tries again.
                // Status 1 also posts an event with action 18 on GodinBus.
                if (code == 200 && null != result && null != result.getHead()
                        && null != result.getBody()) {
                    int status = result.getBody().getStatus();

                    PrefsHelper.getInstance().put(LauncherApplication.getInstance(),
                            "hasPayChannel", String.valueOf(status));

                    if (status == 1) {
                        AppEvent event = new AppEvent();
                        event.setAction(18);
                        GodinBus.getDefault().post(event);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetIconStatusResult> call, Throwable t) {
            }
        });
    }

    /**
     * 刷新app列表
     */
    public void refreshApps() {
        // Recomputes the screens without reloading favorites, then pushes them to the view.
        threadPool.applySchedulers(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                LauncherModer.getInstance().refreshScreens();
                subscriber.onNext(true);
            }
        })).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                view.onListLoaded(LauncherModer.getInstance().getScreens());
            }
        });
    }

    public void observeAppChanges() {
        // LauncherModer calls back with a HotSetInfo on each app change. The info is forwarded to
        // the view while it is attached.
        LauncherModer.getInstance().loadApps(new Action1<HotSetInfo>() {
            @Override
            public void call(HotSetInfo info) {
                if (!isViewDetached()) {
                    view.onSuccess(info);
                }
            }
        });
    }

    /**
     * 当app删除的时候
     */
    public void onAppDelete(AppEvent event, boolean directDelete) {
        // A direct delete removes the app at once. Otherwise the controller keeps the app when the
        // event matches its current target, so the delete sequence can run first.
        if (directDelete) {
            LauncherModer.getInstance().removeApp(event);
        } else {
            boolean isNeedDelete = deleteController.handleAppEvent(event);

            if (isNeedDelete) {
                Logger.info("LauncherPresenterImpl", "--onEventMainThreadDirectDelete--");
                LauncherModer.getInstance().removeApp(event);
            }
        }
    }

    /**
     * 获取各app的消息数量
     */
    public void refreshMessageCount() {
        threadPool.applySchedulers(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Writes per-package counts from MESSAGE_COUNT_URI into the paged app list. A
                // package found on no page gets its count in the favorites map instead.
                List<ArrayList<AppInfo>> list = LauncherModer.getInstance().getScreens();
                HashMap<String, HotSetInfo> favorites = LauncherModer.getInstance().getFavorites();
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = null;
                try {
                    // Any exception, including a missing pkg_name or count column, ends the scan
                    // silently. Counts already written stay in place, and the cursor is still
                    // closed.
                    cursor = contentResolver.query(MESSAGE_COUNT_URI, null, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String pkg = cursor.getString(cursor.getColumnIndexOrThrow("pkg_name"));
                            int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                            // Rows with an empty package name are skipped. A package matched on a
                            // page never reaches the favorites map.
                            if (!TextUtils.isEmpty(pkg)) {
                                boolean isChecked = false;
                                // Only the first matching item gets the count, because the break
                                // leaves both loops.
                                for (ArrayList<AppInfo> pages : list) {
                                    for (AppInfo info : pages) {
                                        if (pkg.equals(info.getPckName())) {
                                            info.setMessageCount(count);
                                            isChecked = true;
                                            break;
                                        }
                                    }

                                    if (isChecked) {
                                        break;
                                    }
                                }

                                if (!isChecked && favorites.containsKey(pkg)) {
                                    favorites.get(pkg).setMsgCount(count);
                                }
                            }
                        }// end while
                    }
                } catch (Exception e) {

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // True is emitted even after a failed query, so an attached view is always told
                // through onNoData.
                subscriber.onNext(new Boolean(true));
            }
        })).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (!isViewDetached()) {
                    view.onNoData();
                }
            }
        });
    }

    /**
     * 刷新精彩推荐界面
     */
    public void refreshHotSetViews(LinearLayout mAppListLayout) {
        // A null layout is ignored, and only HotSetView children have their icons refreshed.
        if (null != mAppListLayout) {
            for (int i = 0; i < mAppListLayout.getChildCount(); i++) {
                View mAppItemView = mAppListLayout.getChildAt(i);
                if (mAppItemView instanceof HotSetView) {
                    HotSetView item = (HotSetView) mAppItemView;
                    item.refreshIcon();
                }
            }
        }
    }

    public void showApps(ArrayList<ArrayList<AppInfo>> list) {
        ArrayList<AppInfo> interactionAds = new ArrayList<>();

        // 检查获取icon图片
        for (ArrayList<AppInfo> pageInfos : list) {
            for (AppInfo info : pageInfos) {
                if (InteractivePackages.cachedPackages.contains(info.getPckName()) && info.getIconId() > 0) {
                    info.setIcon(IconLoader.loadIcon(info.getIconId()));
                }

                if (InteractivePackages.parseInteractiveId(info.getPckName()) != -1
                        && !AppSourceType.SILENT_SOURCE.equals(info.getSource())
                        && !AppSourceType.UNTRACKED_SOURCE.equals(info.getSource())) {
                    interactionAds.add(info);
                }
            }
        }

        // The view is notified before any of the collected events are posted.
        view.onNetworkError();

        // Each collected entry posts an event with action 1, built from its package name.
        for (AppInfo info : interactionAds) {
            GodinBus.getDefault().post(LauncherModer.createEvent(info.getPckName(), 1));
        }
    }
}
