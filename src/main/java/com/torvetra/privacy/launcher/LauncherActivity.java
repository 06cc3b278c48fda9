/*
 * Home screen of the privacy launcher: it shows app lists as pages of CellLayout grids inside a
 * WorkSpace pager, along with favorite views, a VIP label and, for users without a valid VIP, a
 * banner ad. LauncherPresenter does the loading and answers through the Callbacks.ResultListener
 * and AppActionCallback methods here. showLoading and hideLoading bracket a load, onListLoaded
 * builds one page view per list, and onSuccess fills favorite views until all are ready. AppEvent
 * objects passed to onEventMainThread are dispatched by action code to page updates, dialogs or
 * presenter calls. A static instance field exposes the live activity, and a broadcast receiver
 * reacts to login and VIP-update actions.
 */
package com.torvetra.privacy.launcher;

import app.launcher.PackageUtils;
import app.core.AdManager;
import app.core.AppActionCallback;
import app.core.AppGridAdapter;
import app.core.HotSetInfo;
import app.core.AppInfo;
import app.core.BasePresenter;
import app.core.Callbacks;
import app.core.DailyGate;
import app.core.DailyTaskManager;
import app.core.DeleteTargetController;
import app.core.DensityUtils;
import app.core.FavoriteView;
import app.core.IconLinkInfo;
import app.core.IconLoader;
import app.core.InteractiveAdsInfo;
import app.launcher.Logger;
import app.core.LauncherPresenter;
import app.core.Md5Util;
import app.core.NetworkUtils;
import app.core.PageScrollListener;
import app.core.PretendDialog;
import app.core.PretendIconLoader;
import app.core.PrefsHelper;
import app.core.PrivacyLauncherDb;
import app.core.PrivacyUpdateInfo;
import app.core.PushIconDialog;
import app.core.ReloginDialog;
import app.core.ShortcutIntroDialog;
import app.core.UninstallInfo;
import app.core.ViewListPagerAdapter;
import app.core.PrivacyUtils;
import app.core.VipWarnDialog;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.ta.sdk.TMAwView;
import com.db.ta.sdk.TmListener;
import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.base.BaseActivity;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.privacy.launcher.help.HelpWebView;
import com.torvetra.privacy.widget.CellLayout;
import com.torvetra.privacy.widget.PageIndicator;
import com.torvetra.privacy.widget.WorkSpace;
import com.torvetra.privacy.widget.cropview.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LauncherActivity extends BaseActivity implements Callbacks.ResultListener, AppActionCallback {

    private WorkSpace workSpace;
    private LinearLayout contentView;
    private ImageView loadingView;
    private PageIndicator pageIndicator;
    private TMAwView adView;
    private ViewListPagerAdapter pagerAdapter;
    /**
     * One list of AppInfo per page. updatePages compares its size with pageCount to decide whether
     * a page view must be added or removed.
     */
    private ArrayList<ArrayList<AppInfo>> appPages;
    /**
     * True for three seconds after a first back press; a second press inside that window sends the
     * task to the back.
     */
    private boolean exitPending = false;
    private List<View> pageViews = new ArrayList<>();
    /**
     * Number of page views built from appPages. It stays zero until onListLoaded, which is what
     * lets onResume trigger the first load.
     */
    private int pageCount;
    private boolean loading = false;
    /**
     * Keeps the relogin dialog for a migrated old version from showing more than once per activity
     * instance.
     */
    private boolean oldVersionMigrated = false;
    private List<FavoriteView> favoriteViews = new ArrayList<>();
    /**
     * Read from PrivacyLauncherDb at the end of initData and handed to each favorite view as it is
     * filled in onSuccess.
     */
    HashMap<String, UninstallInfo> favoriteInfos;
    /**
     * Set once the number of filled favorite views equals the favorites list size. It gates
     * message-count refreshes in onResume and the badge update in onNoData.
     */
    private boolean favoritesReady = false;
    private TextView vipText;
    private ImageView helpHint;
    //关于vip的广播;
    private final String vipUpdateAction = "com.torvetra.vip.update";
    /**
     * Registered together with vipUpdateAction in registerVipReceiver. A login broadcast only
     * resets the check state, while a VIP update also rebuilds hot-set views and apps.
     */
    private final String loginAction = "com.torvetra.x.login";
    private PretendDialog progressDialog;
    /**
     * Stays -1 until onInstallReady records the shown page; onUninstall returns early while it is
     * negative.
     */
    private int currentPage = -1;
    /**
     * Adapter of the page added most recently, because addPage overwrites it for every page.
     * onResume and onPause act only on that adapter.
     */
    private AppGridAdapter screenAdapter;
    private VipWarnDialog remainDaysDialog;
    private LinearLayout hotSetContainer;
    private ViewGroup mainLayout;

    /**
     * Set in initData and cleared in onDestroy only while it still points at the activity being
     * destroyed, so an older instance's destroy cannot clear a newer one.
     */
    private static LauncherActivity instance;

    /** The home screen while it exists, else null. */
    public static LauncherActivity getInstance() {
        return instance;
    }

    @Override
    public BasePresenter getPresenter() {
        // Each call returns a fresh LauncherPresenter from createPresenter.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Pretend icons are loaded while the layout id is fetched, before the id is returned.
        PretendIconLoader.loadPretendIcons(this, null);
        return R.layout.activity_launcher;
    }

    @Override
    protected void bindViews() {
        workSpace = (WorkSpace) findViewById(R.id.workSpace);
        contentView = (LinearLayout) findViewById(R.id.main_contanetView);
        loadingView = (ImageView) findViewById(R.id.loading);
        pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
        vipText = (TextView) findViewById(R.id.iv_vip);
        helpHint = (ImageView) findViewById(R.id.help_hint);
        hotSetContainer = (LinearLayout) findViewById(R.id.hotSetContainer);
        mainLayout = (ViewGroup) findViewById(R.id.mainLayout);

        vipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickVipIcon(view);
            }
        });
        helpHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick(v);
            }
        });
    }

    public LauncherPresenter createPresenter() {
        return new LauncherPresenter();
    }

    @Override
    protected void initData() {
        // Published first so code reached through getInstance during the remaining setup sees this
        // activity.
        instance = this;

        PrivacyUtils.resetCheckState(0);
        boolean hasNavigationBar = hasNavigationBar(this);
        Logger.info("LauncherActivity", "hasNavigationBar = " + hasNavigationBar);

        Drawable back;
        //有虚拟按键的时候
        if (hasNavigationBar) {
            // A background variant is chosen when the device shows on-screen navigation keys.
            back = IconLoader.loadIcon(R.drawable.main_back_sub);
        } else {//手机没有虚拟按键
            back = IconLoader.loadIcon(R.drawable.main_back);
        }
        mainLayout.setBackground(back);

        // Lays the content out behind the system bars while keeping the layout stable when they
        // change.
        setUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        preferenceHelper = PrefsHelper.getInstance();

        // Created before the presenter calls below and before any page exists. addPage passes this
        // same controller to every CellLayout, and the presenter gets it too.
        deleteController = new DeleteTargetController();
        deleteController.setCallback(LauncherActivity.this);
        ((LauncherPresenter) presenter).setDeleteTargetController(deleteController);

        // A true result means a permission request is pending, so the three presenter calls wait
        // for onRequestPermissionsResult; otherwise they run here.
        if (!checkPermissions()) {
            ((LauncherPresenter) presenter).showCurrentSpace();
            ((LauncherPresenter) presenter).postDeviceAndClickInfo();
            ((LauncherPresenter) presenter).handleCrashInfo(LauncherActivity.this);
        }

        PackageUtils.clearApkFiles(this);
        // The receiver registered here is unregistered in onDestroy.
        registerVipReceiver();
        //favoritesInfoMap;
        favoriteInfos = PrivacyLauncherDb.getInstance().getIconInfos();
    }

    public void setUiVisibility(int visibility) {
        mainLayout.setSystemUiVisibility(visibility);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on an io thread: it stores the login state in isVip and emits VIP validity to the
        // main thread, where the label text is chosen. isVip is later read by clickVipIcon.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                isVip = PrivacyUtils.isUserLoggedIn(LauncherActivity.this);
                subscriber.onNext(PrivacyUtils.isVipValid(LauncherActivity.this));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isVipValid) {
                        if (vipText != null) {
                            if (isVipValid) {
                                vipText.setText(R.string.vip_centre);
                                // A valid VIP also sends a launch event for a fixed package to
                                // LauncherModer each time the screen resumes.
                                AppEvent event = new AppEvent();
                                event.setPckName("com.torvetra.gameparadise");
                                LauncherModer.getInstance().handleAppLaunch(event);
                            } else {
                                vipText.setText(R.string.buy_vip);
                            }
                        }
                    }
                });

        // Loads apps only when there are no pages yet and no load is running; showLoading sets loading
        // and hideLoading clears it.
        if (pageCount <= 0 && !loading) {
            ((LauncherPresenter) presenter).loadApps();
        }
        String showNo = preferenceHelper.get(this, "show_no", "show_no");
        // After a migration the "old" preference holds "old_to_new". The relogin dialog is then
        // shown and the key rewritten to "show", so later resumes skip it. The default "old" never
        // matches.
        String get = preferenceHelper.get(LauncherActivity.this, "old", "old");
        if (get.equals("old_to_new") && !oldVersionMigrated) {
            oldVersionMigrated = true;
            showLoginDialog();
            preferenceHelper.put(this, "old", "show");
        }

        showPushIcon();

        // Message counts refresh here only after every favorite view has been filled; before that,
        // onSuccess triggers the first refresh.
        if (favoritesReady) {
            ((LauncherPresenter) presenter).refreshMessageCount();
        }
        // activateVip runs on every resume; the expiry warning check runs only for a valid VIP.
        DailyTaskManager.getInstance().activateVip();
        if (PrivacyUtils.isVipValid(this)) {
            DailyTaskManager.getInstance().checkVipWarning(this);
        }

        if (!PrivacyUtils.isVipValid(this)) {
            //查询数据库,广告展示条数;
            final ArrayList<InteractiveAdsInfo> ads = PrivacyLauncherDb.getInstance().getAdsByPositionAndSourceId(3, 2);
            // The banner is shown only when the database holds at least one ad record for position
            // 3 and source id 2. The first record's ad id is used in both reports below.
            if (ads != null && ads.size() > 0) {
                adView = (TMAwView) findViewById(R.id.TMAw1);
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(8489);
                adView.setAdListener(new TmListener() {
                    @Override
                    public void onReceiveAd() {

                    }

                    @Override
                    public void onFailedToReceiveAd() {

                    }

                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onCloseClick() {

                    }

                    @Override
                    public void onAdClick() {
                        // A click reports with 1 as the last argument, while an exposure reports
                        // the same ad id with 0.
                        AdManager.getInstance(LauncherApplication.getInstance()).reportAdEvent(-10, ads.get(0).getAdId(), 1);
                    }

                    @Override
                    public void onAdExposure() {
                        AdManager.getInstance(LauncherApplication.getInstance()).reportAdEvent(-10, ads.get(0).getAdId(), 0);
                    }
                });
            }
        } else {
            // Hides a banner shown during an earlier resume once the user holds a valid VIP.
            if (adView != null && adView.getVisibility() == View.VISIBLE) {
                adView.setVisibility(View.GONE);
            }
        }

        if (screenAdapter != null) {
            // When offline, ad items are removed from the last page's adapter and the grid is
            // redrawn.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                screenAdapter.destroyAd();
                screenAdapter.removeAdItems();
                screenAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // The target is cleared before the field is nulled, so pages no longer reach it through
        // the controller.
        if (this.deleteController != null) {
            deleteController.clearTarget();
            deleteController = null;
        }
        // receiver is set in initData, so this check matters only if the activity is destroyed
        // before that runs.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Dispatches on the event's action code; codes without a case are ignored.
     */
    public void onEventMainThread(AppEvent event) {
        switch (event.getAction()) {
            case 1:
                ((LauncherPresenter) presenter).onAppDelete(event, false);
                break;

            case 2:
                updatePages();
                break;

            case 3:
                // Each favorite view is told the package that was set as a favorite and decides
                // itself whether it applies.
                for (FavoriteView fi : favoriteViews) {
                    fi.onSetToFavorites(event.getPckName());
                }
                break;
            case 4:
                // Opens the pretend dialog for the package. Action 11 then starts the image
                // picker, and the crop result in onActivityResult feeds this dialog's head image.
                showProgressDialog(event.getPckName());
                break;

            case 6:
                showShortcutIntro();
                break;

            case 7:
                ((LauncherPresenter) presenter).observeAppChanges();
                break;

            case 11:
                pickImage();
                break;
            case 18:
                ((LauncherPresenter) presenter).refreshApps();
                break;
            case 20:
                // Leaves edit mode on the visible page only, after checking that the pager index
                // is inside pageViews.
                if (pageViews != null && workSpace != null) {
                    if (pageViews.size() > workSpace.getCurrentItem()) {
                        View view = pageViews.get(workSpace.getCurrentItem());
                        CellLayout dragGrid = (CellLayout) view.findViewById(R.id.dragGridView);
                        if (dragGrid != null)
                            dragGrid.exitEditMode();
                    }
                }
                break;
            case 21:
                //添加Vip过期时间提醒;
                PrivacyUpdateInfo mVipUpdateInfo = (PrivacyUpdateInfo) event.getObj();
                // The dialog is built from the first non-null info and reused afterwards. Later
                // events re-show it without taking their remaining days or valid time.
                if (remainDaysDialog == null) {
                    if (mVipUpdateInfo != null) {
                        remainDaysDialog = new VipWarnDialog(LauncherActivity.this, mVipUpdateInfo.getRemain_days(), mVipUpdateInfo.getValid_time());
                    }
                }
                if (remainDaysDialog != null) {
                    if (!remainDaysDialog.isShowing()) {
                        remainDaysDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onInstallReady(int position) {
        if (pageViews != null && workSpace != null) {
            if (pageViews.size() > workSpace.getCurrentItem()) {
                currentPage = workSpace.getCurrentItem();
                View view = pageViews.get(currentPage);
                CellLayout dragGrid = (CellLayout) view.findViewById(R.id.dragGridView);
                dragGrid.moveItem(position, appPages.get(currentPage).size() - 1, true);
            }

        }
    }

    @Override
    public void onUninstall(final int position) {
        if (currentPage < 0) {
            return;
        }

        // position indexes the page recorded by the last onInstallReady, which may no longer be
        // the visible page.
        final List<AppInfo> items = appPages.get(currentPage);

        AppEvent event = new AppEvent();
        event.setPckName(items.get(position).getPckName());
        ((LauncherPresenter) presenter).onAppDelete(event, true);
    }

    @Override
    public void showLoading() {
        // Setting loading here keeps onResume from starting a second load until hideLoading clears
        // it.
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        ((Animatable) loadingView.getDrawable()).start();
    }

    @Override
    public void hideLoading() {
        ((Animatable) loadingView.getDrawable()).stop();
        loadingView.setVisibility(View.GONE);
        loading = false;
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized void onListLoaded(ArrayList<ArrayList<AppInfo>> data) {
        this.appPages = data;
        pageCount = appPages.size();
        pageIndicator.setCount(pageCount);
        setupPager();
        ((LauncherPresenter) presenter).observeAppChanges();
    }

    @Override
    public void onSuccess(HotSetInfo result) {
        // Favorite views are found by tag within contentView. A missing tag is ignored, and a
        // tagged view of another type throws. With four favorites, the fourth success sets
        // favoritesReady and triggers the first message-count refresh.
        View viewWithTag = contentView.findViewWithTag(result.getTag());
        if (viewWithTag != null) {
            if (viewWithTag instanceof FavoriteView) {
                FavoriteView favorite = (FavoriteView) viewWithTag;
                favoriteViews.add(favorite);
                favorite.setFavorite(result, favoriteInfos);
                if (favoriteViews.size() == LauncherModer.getInstance().getFavorites().size()) {
                    favoritesReady = true;
                    ((LauncherPresenter) presenter).refreshMessageCount();
                }
            } else {
                throw new ClassCastException("Favorite view must implements FavoriteInterface!");
            }
        }
    }

    @Override
    public void onFailure(String error) {
    }

    @Override
    public synchronized void onNoData() {
        // Ignored until all favorite views are filled, because badges need them.
        if (!favoritesReady) return;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        for (FavoriteView f : favoriteViews) {
            f.setBadgeViewCount();
        }
    }

    @Override
    public void onNetworkError() {
        updatePages();
    }

    /**
     * Reconciles page views with appPages when the page count has changed by one. With pageCount 3
     * and four lists, a view for appPages.get(3) is appended. With two lists, pageViews.get(2) is
     * removed. Edit mode is left before the change, and the grid selection is cleared after it.
     */
    private void updatePages() {
        if (pageViews != null && workSpace != null) {
            if (pageViews.size() > workSpace.getCurrentItem()) {
                View view = pageViews.get(workSpace.getCurrentItem());
                CellLayout dragGrid = (CellLayout) view.findViewById(R.id.dragGridView);
                dragGrid.exitEditMode();
            }

        }


        if (pageCount < appPages.size()) {
            addPage(appPages.get(appPages.size() - 1));
            pageIndicator.setCount(appPages.size());
        } else if (pageCount > appPages.size()) {
            // appPages.size() is the index of the former last page when exactly one page was lost.
            pageViews.remove(appPages.size());
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            pageIndicator.setCount(appPages.size());
        }
        // Synced after either branch so the next call compares against the current list count.
        pageCount = appPages.size();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

        if (pageViews != null && workSpace != null) {
            if (pageViews.size() > workSpace.getCurrentItem()) {
                View view = pageViews.get(workSpace.getCurrentItem());
                CellLayout dragGrid = (CellLayout) view.findViewById(R.id.dragGridView);
                AppGridAdapter adapter = dragGrid.getDragAdapter();
                // -1 clears the selected cell in the visible page's adapter.
                adapter.setSelectedPosition(-1);
            }

        }

    }

    private void setupPager() {
        // Clearing first lets a second onListLoaded rebuild from scratch instead of appending to
        // the old views.
        pageViews.clear();
        for (int i = 0; i < pageCount; i++) {
            addPage(appPages.get(i));
        }
        // The adapter wraps the same pageViews list, so adds and removes in updatePages appear
        // after notifyDataSetChanged.
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        workSpace.setAdapter(pagerAdapter);
        // Each call adds another listener that moves pageIndicator with the pager.
        workSpace.addPageScrollListener(new PageScrollListener(pageIndicator));
        pagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
    }

    private void addPage(List<AppInfo> appInfos) {
        // Inflated without a parent; the pager adapter attaches the view later.
        View page = layoutInflater.inflate(R.layout.screen_layout, null);
        CellLayout cellLayout = (CellLayout) page.findViewById(R.id.dragGridView);
        // Every page gets its own adapter, but the field keeps only the last one.
        screenAdapter = new AppGridAdapter(this, appInfos);
        cellLayout.setAdapter(screenAdapter);
        cellLayout.setDeleteTargetController(deleteController);
        cellLayout.setWorkSpace(workSpace);
        cellLayout.setLauncherActivity(this);
        pageViews.add(page);

    }

    private boolean checkPermissions() {
        boolean should = false;
        // Runtime permissions apply only from API 23. Below that the method returns false and the
        // caller runs the presenter calls at once. The overlay permission is granted in the
        // system settings, never through this request, so only the phone state is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 200 is the one answered in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.SYSTEM_ALERT_WINDOW}, 200);
            should = true;
        }
        return should;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] belongs to READ_PHONE_STATE, the first permission requested. If it is
        // denied, the three presenter calls do not run in this activity instance.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((LauncherPresenter) presenter).showCurrentSpace();
            ((LauncherPresenter) presenter).postDeviceAndClickInfo();
            ((LauncherPresenter) presenter).handleCrashInfo(LauncherActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        if (exitPending) {
            // The second press sends the launcher to the background instead of finishing it.
            moveTaskToBack(true);
        } else {
            exitPending = true;
            Toast.makeText(this, getResources().getString(R.string.finishTip), Toast.LENGTH_SHORT).show();
            // Emits false after three seconds to reset exitPending. In RxJava 1, delay runs on the
            // computation scheduler, so the reset happens off the main thread.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(false);
                }
            }).delay(3, TimeUnit.SECONDS).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    exitPending = aBoolean;
                }
            });
        }
    }

    private void showLoginDialog() {
        ReloginDialog dialog = new ReloginDialog(this);
        dialog.setListener(new ReloginDialog.ActiveListener() {
            @Override
            public void onActive() {
                // Opens the login screen of the settings package by explicit component.
                ComponentName componentName = new ComponentName("com.torvetra.settings", "com.torvetra.settings.ui.LoginActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void showPushIcon() {
        // Runs at most once a day per DailyGate. The dialog appears only when the stored push icon
        // has a path that differs from the last shown path kept in prefs, so the same icon is not
        // shown twice. An empty path resets the stored path to "none".
        if (DailyGate.needsUpdateToday(this, "check_push_icon_one_day")) {
            DailyGate.saveCurrentTime(this, "check_push_icon_one_day");
            IconLinkInfo pushIconInfo = PrivacyLauncherDb.getInstance().getIconInfo(-1);
            String oldPath = PrefsHelper.getInstance().get(this, "push_icon_old_path", "none");
            if (Md5Util.isEmpty(pushIconInfo.getPath())) {
                PrefsHelper.getInstance().put(this, "push_icon_old_path", "none");
            } else {
                if (!oldPath.equals(pushIconInfo.getPath())) {
                    Bitmap bm = BitmapFactory.decodeFile(pushIconInfo.getPath());
                    BitmapDrawable bmpDraw = new BitmapDrawable(bm);
                    // Scales the decoded bitmap to the application's target density so the dialog
                    // shows it at the intended size.
                    int targetDpi = LauncherApplication.getTargetDensityDpi();
                    bmpDraw.setTargetDensity(targetDpi);
                    PushIconDialog newPushIconDialog = new PushIconDialog(this, bmpDraw, pushIconInfo.getLink());
                    newPushIconDialog.show();
                    PrefsHelper.getInstance().put(this, "push_icon_old_path", pushIconInfo.getPath());
                }
            }
        }
    }

    private void showShortcutIntro() {
        // Defaults to true, so the intro shows the first time and is then switched off
        // permanently.
        boolean showShortcutIntro = (boolean) preferenceHelper.get(this, "shortcut_introduce", new Boolean(true));
        if (showShortcutIntro) {
            ShortcutIntroDialog dialog = new ShortcutIntroDialog(LauncherActivity.this);
            dialog.show();
            preferenceHelper.put(LauncherActivity.this, "shortcut_introduce", false);
        }
    }

    public void clickVipIcon(View view) {
        Intent intent = new Intent();
        // isVip holds the login state set in onResume: a logged-in user goes to the buy page, and
        // anyone else goes to login with a "buy_vip" extra.
        if (isVip) {
            ComponentName componentName = new ComponentName("com.torvetra.settings", "com.torvetra.settings.ui.BuyVipActivity");
            intent.setComponent(componentName);
        } else {
            ComponentName componentName = new ComponentName("com.torvetra.settings", "com.torvetra.settings.ui.LoginActivity");
            intent.setComponent(componentName);
            intent.putExtra("intentValue", "buy_vip");
        }
        startActivity(intent);
    }

    public void myOnclick(View view) {
        if (view.getId() == R.id.help_hint) {
            Intent intent = new Intent();
            intent.setClass(LauncherActivity.this, HelpWebView.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("umengStaticsHelpButtonTimes", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        Intent intent;
        switch (requestCode) {
            // Request 3 is the picker result from pickImage. The picked image is passed on to
            // cropping under request 4.
            case 3:
                if (data != null && resultCode == RESULT_OK) {
                    intent = new Intent(LauncherActivity.this, CropImageActivity.class);
                    intent.setData(data.getData());
                    startActivityForResult(intent, 4);
                }
                break;

            case 4:
                if (data != null) {
                    byte[] icon = data.getByteArrayExtra("crop_bytes");
                    cropBytes = icon;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the bounds. The sample size is then computed for
                    // an 86 dp square, and the second decode loads the reduced bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(cropBytes, 0, cropBytes.length, options);
                    options.inSampleSize = CropImageActivity.calculateInSampleSize(options, DensityUtils.dpToPx(this, 86.0F), DensityUtils.dpToPx(this, 86.0F));
                    options.inJustDecodeBounds = false;
                    cropBitmap = BitmapFactory.decodeByteArray(cropBytes, 0, cropBytes.length, options);
                    //压缩头像;
                    try {
                        // The compressed bytes replace cropBytes and are handed to the open
                        // pretend dialog, if there is one.
                        ByteArrayOutputStream baos = IconLoader.compressBitmap(cropBitmap, 10);
                        cropBytes = baos.toByteArray();
                        if (progressDialog != null) {
                            progressDialog.setHeadFromBytes(cropBytes);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }


    private void showProgressDialog(String pckName) {
        // Kept in a field so the crop result in onActivityResult can reach this dialog.
        progressDialog = new PretendDialog(this, pckName, 11);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }

    private byte[] cropBytes;
    private Bitmap cropBitmap;
    private PrefsHelper preferenceHelper;
    private DeleteTargetController deleteController;
    private boolean isVip;

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Extra passed to the picker; the result comes back as request 3.
        intent.putExtra("real_app", true);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The static editing flag is reset for all CellLayouts, and the visible page pauses
        // editing before the last page's ad is destroyed.
        CellLayout.editing = false;

        if (pageViews != null && workSpace != null) {
            if (pageViews.size() > workSpace.getCurrentItem()) {
                View view = pageViews.get(workSpace.getCurrentItem());
                CellLayout dragGrid = (CellLayout) view.findViewById(R.id.dragGridView);
                dragGrid.pauseEditing();
            }
        }
        if (screenAdapter != null) {
            screenAdapter.destroyAd();
        }
    }

    /**
     * Set in registerVipReceiver and unregistered in onDestroy.
     */
    BroadcastReceiver receiver;

    /**
     * Both actions reset the privacy check state. Only a VIP update also refreshes the hot-set
     * views and re-shows the current app pages.
     */
    private void registerVipReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String actionVip = intent.getAction();
                    if (actionVip.equals(loginAction)) {
                        //登录广播消息;
                        PrivacyUtils.resetCheckState(0);
                    } else if (actionVip.equals(vipUpdateAction)) {
                        PrivacyUtils.resetCheckState(0);
                        if (presenter != null) {
                            ((LauncherPresenter) presenter).refreshHotSetViews(hotSetContainer);
                            ((LauncherPresenter) presenter).showApps(appPages);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(vipUpdateAction);
        filter.addAction(loginAction);
        registerReceiver(receiver, filter);
    }


}
