/*
 * Shows a paged, sorted list of downloadable apps, a header pager of installed apps and ad
 * entries, and a top ad banner, and runs download, launch, shortcut and uninstall actions from
 * them. List pages are requested through presenter.onRequest and return through onSuccess or
 * onFailure, which post to the UI thread, swap in stored rows from LauncherSqlManager and rebuild
 * the package-to-position maps that every status update relies on. Install state reaches the rows
 * through EventBus AppEvents, the AppReceiver broadcast and clicks, each finding the row through
 * positionByPackage before calling notifyItemChanged. Database and network work runs on the
 * single-thread executor or ThreadPools, and header data comes back to the main thread through
 * ActivityHandler. initViews, initData and bindListeners must run in that order, because each uses
 * fields set by the one before it.
 */
package com.torvetra.privacy.folder.view;

import app.core.AppInfo;
import app.launcher.ItemClickListener;
import app.core.DualViewClickListener;
import app.core.InteractivePackages;
import app.launcher.DownloadApiClient;
import app.launcher.ApkInstaller;
import app.launcher.BodyDispatcher;
import app.launcher.BodyListener;
import app.launcher.BodySortComparator;
import app.launcher.BottomRelativeDialog;
import app.core.DensityUtils;
import app.core.PhoneUtils;
import app.launcher.DividerDecoration;
import app.launcher.DownloadTaskRegistry;
import app.launcher.GameParkAdapter;
import app.launcher.GameParkStats;
import app.launcher.GetLinkResult;
import app.core.HeaderFooterAdapter;
import app.launcher.IconRequest;
import com.bumptech.glide.Glide;
import app.launcher.InteractiveAdsInfo;
import app.launcher.LauncherSqlManager;
import app.core.LoadingDialog;
import app.launcher.Logger;
import app.launcher.MessageDialog;
import app.core.NetworkUtils;
import app.launcher.NetworkStateTracker;
import app.launcher.PackageUtils;
import app.launcher.PagingScrollListener;
import app.launcher.PrefsStore;
import app.launcher.RecommendGridPagerAdapter;
import app.launcher.RequestDispatcher;
import app.launcher.RequestListener;
import app.launcher.ResultCallback;
import app.core.AdManager;
import app.launcher.ShortcutUtils;
import app.launcher.ThreadPools;
import app.launcher.ToastUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetra.bannerlib.BannerAdAdapter;
import com.torvetra.bannerlib.view.BannerView;
import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.DownloadResult;
import com.torvetra.privacy.bean.GameParkStatisticsRequestBean;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean.Body;
import com.torvetra.privacy.widget.GlideImageLoader;
import com.torvetra.virtual.helper.proto.AdInfo;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the list adapter's item listener, as the ResultCallback for page requests made by
 * RequestDispatcher, and as the click listener for the home button and the dialog actions.
 */
public class SocialChannelActivity extends Activity implements ItemClickListener, ResultCallback, View.OnClickListener{

    /**
     * Holds the same instance as this, so anonymous listeners, where this means the listener, can
     * still reach the activity.
     */
    private Context context;
    /**
     * Receives the body whose download should start; handleItemClick hands it over only after the
     * network and free-space checks pass.
     */
    private BodyListener dataLoader;
    /**
     * Reorders the whole of bodies after each page is appended, so row positions can move on every
     * page.
     */
    private BodySortComparator comparator;
    private AppReceiver installReceiver;
    private Toast toast;
    /**
     * Every loaded page in sorted order; the adapter is given this list, and the integer tag of a
     * clicked row indexes into it.
     */
    private ArrayList<GetGameParkResponseBean.Body> bodies = new ArrayList<>();
    /**
     * Both maps are cleared and rebuilt together in applyTabData after each sort, so a stored
     * position is valid only until the next page arrives.
     */
    private HashMap<String, GetGameParkResponseBean.Body> bodyByPackage = new HashMap<>();
    private HashMap<String, Integer> positionByPackage = new HashMap<>();
    /**
     * Stays 0 in the shown code, and only case 0 of each switch does anything, so results for any
     * other type are dropped.
     */
    private int currentTab = 0;
    /**
     * Request code that onActivityResult checks before reloading the header pager.
     */
    private final int REQUEST_DETAIL = 1;
    /**
     * Used only for the first request; later page numbers are computed from bodies.size() in
     * ScrollListener.
     */
    private int page = 0;
    private View footerView;
    /**
     * Becomes false when a page returns fewer than 20 items, and nothing here sets it back to
     * true, so paging stops for the life of the activity.
     */
    private boolean hasMore = true;
    /**
     * Blocks a second page request while one is pending; it is set before each request and cleared
     * in onLoadFinished for tab 0.
     */
    private boolean loading = false;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RequestListener presenter;
    private GameParkAdapter adapter;
    private HeaderFooterAdapter headerFooterAdapter;
    private ScrollListener scrollListener;
    /**
     * Custom broadcast action handled by AppReceiver; since the filter also requires the "package"
     * data scheme, only intents carrying a package: URI match.
     */
    private final String installedAction = "com.torvetra.out.app.installed.finished";
    private LayoutInflater inflater;
    private ViewPager recommendPager;
    private RecommendGridPagerAdapter recommendAdapter;
    private LinearLayout pointContainer;
    private RelativeLayout recommendContainer;
    /**
     * Built in a field initializer on the main thread, so it handles messages there; it keeps the
     * activity only through a weak reference.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    /**
     * Set by a long-press style secondary click in the header pager and read later by shortcutApp
     * and confirmUninstall.
     */
    private GetGameParkResponseBean.Body selectedBody;
    private ImageView homeButton;
    /**
     * Written by confirmUninstall and read afterwards by the background task in uninstallPackage,
     * so the two must run in that order.
     */
    private AppInfo appInfo;
    private BottomRelativeDialog bottomDialog;
    private LoadingDialog loadingDialog;
    /**
     * Passed to getAdInfo and to every banner reportAdEvent call; nothing here changes it from 0.
     */
    private int adPosition = 0;//定义广告位置

    /**
     * Holds the banner ids already reported as shown in this activity, despite the name, so each
     * id is reported at most once.
     */
    private ArrayList<Integer> shownBannerPositions = new ArrayList<>();
    /**
     * The smaller screen dimension, so the banner keeps the same height in portrait and landscape.
     */
    private int screenWidth;

    /**
     * Registers for EventBus, then builds views, data and listeners in that order; initData needs
     * recyclerView from initViews, and bindListeners needs adapter and layoutManager from
     * initData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_channel);
        context = this;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Keeps the shorter side; a 1920 by 1080 landscape screen gives screenWidth 1080.
        if(screenHeight < screenWidth){
            screenWidth =screenHeight;
        }

        // The dialog is created once with two clickable ids, tv_shortcut and tv_delete_app, which
        // showAppDialog later dispatches.
        if (bottomDialog == null) {
            bottomDialog = new BottomRelativeDialog(this, R.layout.dialog_social_bottom, new int[]{R.id.tv_shortcut, R.id.tv_delete_app});
        }
        // onEventMainThread below is the subscriber; registration here is matched by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        bindListeners();

    }

    /**
     * Drops the loading dialog, nulls the toast so later showToast calls do nothing, and
     * unregisters the install receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissLoading();
        toast = null;
        unregisterAppReceiver();
        Logger.info("FolderActivity", "SocialChannelActivity onDestroy");
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_folder);
        homeButton = (ImageView) findViewById(R.id.iv_home);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // bannerView must be set here because showBanner, posted later from loadAd, reads it.
        bannerView= (BannerView) findViewById(R.id.bv);
    }

    /**
     * Creates the list, header and footer, starts the ad and header loads on the executor, and
     * sends the first page request with the loading dialog up.
     */
    private void initData() {
        dataLoader = new BodyDispatcher();
        comparator = new BodySortComparator();
        inflater = LayoutInflater.from(this);
        View header = inflater.inflate(R.layout.header_social_channel,null);
        // The header is given full width and wrapped height before it is attached to the adapter.
        ViewPager.LayoutParams lp=new ViewPager.LayoutParams();
        lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        header.setLayoutParams(lp);

        recommendPager = (ViewPager)header.findViewById(R.id.vp_recommend);
        pointContainer = (LinearLayout)header.findViewById(R.id.ll_point);
        recommendContainer = (RelativeLayout) header.findViewById(R.id.rl_vp);
        // Starts with no data; showRecommend later replaces this adapter with one built from the
        // installed list.
        recommendAdapter = new RecommendGridPagerAdapter(this,null);
        recommendPager.setAdapter(recommendAdapter);

        footerView = inflater.inflate(R.layout.footer, null);
        // The footer is 60 dp tall, converted to pixels for the current density.
        int margin = DensityUtils.dpToPx(this, 60.0F);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, margin);
        footerView.setLayoutParams(params);
        // One toast is reused for most messages so a new one replaces the text of the last instead
        // of queueing.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        presenter = new RequestDispatcher(this);
        adapter = new GameParkAdapter(this, null);
        headerFooterAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(headerFooterAdapter);
        // The header and footer wrap the item adapter, so recycler positions are offset from
        // adapter positions by the header.
        headerFooterAdapter.addHeader(header);
        headerFooterAdapter.addFooter(footerView);
        recyclerView.addItemDecoration(new DividerDecoration(this, 1, R.drawable.recyclerview_divider));
        // A single thread, so loadAd's task runs before refreshInstalledList's; it must exist
        // before either call below.
        executor = Executors.newSingleThreadExecutor();
        loadAd();
        refreshInstalledList();
        // loading is set before the first request so the scroll listener cannot add a second one.
        // This first request asks tab 0 for its first page of 20.
        loading = true;
        showLoading();
        presenter.onRequest(0, 20, page);
        // Runs after the first request; its own refreshInstalledList call may update the header a
        // second time.
        restoreSocialInstalls();
        registerAppReceiver();
    }


    /**
     * Listens for the custom installed action so rows that finish installing switch to status "2".
     */
    private void registerAppReceiver() {
        installReceiver = new AppReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(installedAction);
        intentFilter.addDataScheme("package");
        registerReceiver(installReceiver, intentFilter);
    }

    /**
     * The null check covers an activity destroyed before registerAppReceiver ran.
     */
    private void unregisterAppReceiver() {
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
        }
    }

    /**
     * Reuses the dialog if one exists; after dismissLoading sets it to null a new one would be
     * built.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Only hides the dialog and keeps the reference, unlike dismissLoading, which also drops it.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Turns package names saved under "pcksDLoadFromSocial" into installed-app rows, then shows
     * them in the header and deletes the saved list.
     */
    private void restoreSocialInstalls() {
        // A null result means nothing was saved, and no background task is started.
        final ArrayList<String> pcks = (ArrayList<String>) PrefsStore.getInstance().getObject(this, "pcksDLoadFromSocial", "");
        if (pcks != null) {
            ThreadPools.getFixedPool().execute(new Runnable() {
                @Override
                public void run() {
                    for (String pck : pcks) {
                        if (ApkInstaller.isInstalled(SocialChannelActivity.this, pck)) {
                            GetGameParkResponseBean.Body body = new GetGameParkResponseBean.Body();
                            body.setPackage_name(pck);
                            // Status "2" and position 0 are the values refreshInstalledList
                            // queries, so these rows appear in the header pager.
                            body.setInstall_status("2");
                            body.setPosition(0);
                            body.setActivate(2);
                            body.setName(PackageUtils.getAppInfo(LauncherApplication.getInstance().getApplicationContext(), pck).getAppName());
                            LauncherSqlManager.getInstance().insertFolderAppIfAbsent(body);
                        }
                    }
                    // Refreshes after all inserts; the key is removed afterwards, so the same list
                    // is processed only once.
                    refreshInstalledList();
                    PrefsStore.getInstance().removeObject(LauncherApplication.getInstance().getApplicationContext(), "pcksDLoadFromSocial");
                }
            });
        }
    }

    /**
     * Created in initData; reportAdEvent checks it for null and shutdown before use.
     */
    private ExecutorService executor;

    /**
     * Reads stored installed rows, prepends ad entries, drops apps that are hidden or gone, and
     * sends the result to ActivityHandler for the header pager.
     */
    private void refreshInstalledList() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<GetGameParkResponseBean.Body> installeds = LauncherSqlManager.getInstance().queryFolderAppsByPositionAndStatus("2", 0);
                ArrayList<GetGameParkResponseBean.Body> unRemainedInstalleds = new ArrayList<>();
                //取出广告
                addAdEntries(unRemainedInstalleds);
                // A null query result sends no message, so the header keeps whatever it showed
                // before.
                if (installeds != null) {
                    for (GetGameParkResponseBean.Body body : installeds) {
                        boolean isInstalled = ApkInstaller.isInstalled(SocialChannelActivity.this, body.getPackage_name());
                        // Installed and not hidden rows are shown; hidden but installed rows stay
                        // in the database; rows for apps no longer installed are deleted.
                        if (isInstalled && !LauncherSqlManager.getInstance().isAppHidden(body.getPackage_name())) {
                            unRemainedInstalleds.add(body);
                        } else if (!isInstalled) {
                            LauncherSqlManager.getInstance().deleteFolderAppByPackage(body.getPackage_name());
                        }
                    }
                    //在handler中显示推荐应用数据
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    // The key "intalled" must match the one read in ActivityHandler.handleMessage.
                    bundle.putSerializable("intalled",unRemainedInstalleds);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Turns each stored ad at position 1 into a body whose package name encodes the ad id, so
     * parseInteractiveId can tell it apart later.
     */
    private void addAdEntries(ArrayList<GetGameParkResponseBean.Body> installeds) {
        //从数据库取出广告，并将广告添加到installed中
        if(installeds == null){
            installeds = new ArrayList<>();
        }
        for (InteractiveAdsInfo info : LauncherSqlManager.getInstance().queryAdsByPositions(new int[]{1})) {
            GetGameParkResponseBean.Body Body;
            Body= new GetGameParkResponseBean.Body();
            Body.setPackage_name(InteractivePackages.toPackageName(info.getAdId()));
            Body.setName(info.getName());
            Body.setbIcon(BitmapFactory.decodeFile(info.getIconPath()));
            // Each ad is inserted at index 0, so stored ads A then B end up in the list as B, A,
            // ahead of any apps.
            installeds.add(0,Body);
        }
    }

    /**
     * Rebuilds the header pager from the given list, wires clicks for ads and apps, and draws one
     * dot per page of three.
     */
    public void showRecommend(ArrayList<GetGameParkResponseBean.Body> dataSet){
        ViewGroup.LayoutParams layoutParams = recommendPager.getLayoutParams();
        int size  = dataSet.size();
        // An empty list hides the whole header block; otherwise the pager is fixed at 130 dp.
        if(size == 0){
            recommendContainer.setVisibility(View.GONE);
        }else{
            recommendContainer.setVisibility(View.VISIBLE);
            int height = DensityUtils.dpToPx(this,130.0F);
            layoutParams.height = height;
        }
        recommendPager.setLayoutParams(layoutParams);
        // A fresh adapter and listener are built each call, replacing the ones from the previous
        // refresh.
        recommendAdapter = new RecommendGridPagerAdapter(this,dataSet);
        recommendAdapter.setListener(new DualViewClickListener() {
            // For ad entries, reports the click and asks the server for a link; for apps, launches
            // them and reports the first activation.
            @Override
            public void onPrimaryClick(View v) {
                final GetGameParkResponseBean.Body body = (GetGameParkResponseBean.Body)v.getTag();
                // -1 means the package name does not encode an ad id, so the entry is a normal
                // app.
                int adID = InteractivePackages.parseInteractiveId(body.getPackage_name());
                if(adID != -1){
                    if (NetworkUtils.isConnected(context)) {
                        // The click is reported only when connected; offline clicks just show a
                        // toast.
                        AdManager.getInstance(context).reportAdEvent(-10, adID, 1);
                        fetchAppIcon(adID);
                    } else {
                        ToastUtils.show(context.getResources().getString(R.string.network_unavailable));
                    }
                }else {
                    // Under 100 MB of free data storage only a warning toast is shown; the launch
                    // still goes ahead.
                    if (PackageUtils.getAvailableBytes(Environment.getDataDirectory().getAbsolutePath()) < (long) 100 * 1024 * 1024) {
                        toast.setText(R.string.memory_full_not_run);
                        toast.show();
                    }
                    Intent intent = PackageUtils.getLaunchIntent(body.getPackage_name(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    if (intent != null) {
                        LauncherApplication.getInstance().startActivity(intent);
                        // Activate 2 marks an already reported launch, so the report and the
                        // database update happen once per app.
                        if (body.getActivate() != 2) {
                            ThreadPools.getFixedPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        GameParkStats.reportGameInfo(body.getId(), 2);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            body.setActivate(2);
                            LauncherSqlManager.getInstance().updateFolderAppActivate(body);
                        }

                    }
                }
            }

            // Stores the clicked body for the dialog actions; ad entries get no dialog.
            @Override
            public void onSecondaryClick(View v) {
                selectedBody = (GetGameParkResponseBean.Body) v.getTag();
                int adID = InteractivePackages.parseInteractiveId(selectedBody.getPackage_name());

                if (adID == -1) {
                    showAppDialog(selectedBody);
                }
            }
        });
        recommendPager.setAdapter(recommendAdapter);
        // Moves the selected dot to match the new page.
        recommendPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                for(int i = 0 ; i < pointContainer.getChildCount() ; i++){
                    ImageView image = (ImageView)pointContainer.getChildAt(i);
                    if(position == i){
                        image.setImageResource(R.drawable.point_select);
                    }else{
                        image.setImageResource(R.drawable.point_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dots appear only above three items; 7 items give 7/3 = 2 with remainder 1, so 3 dots,
        // and exactly 3 items hide the dots.
        if(size > 3){
            pointContainer.setVisibility(View.VISIBLE);
            pointContainer.removeAllViews();
            int count = size%3 > 0 ? size/3+1 :size/3;
            LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this,6.0F),DensityUtils.dpToPx(this,6.0F));
            int mar = DensityUtils.dpToPx(this,4.0F);
            ivLp.setMargins(mar,mar,mar,mar);
            ivLp.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0 ; i < count ; i++){
                ImageView image = new ImageView(this);
                if(i == 0){
                    image.setImageResource(R.drawable.point_select);
                }else{
                    image.setImageResource(R.drawable.point_normal);
                }
                image.setLayoutParams(ivLp);
                pointContainer.addView(image);
            }
        }else{
            pointContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the bottom dialog for an app, showing its installed icon or a loaded one and its name;
     * nothing happens if the dialog is already up.
     */
    private void showAppDialog(GetGameParkResponseBean.Body body) {
        if (bottomDialog != null && !bottomDialog.isShowing()) {
            bottomDialog.show();
            ImageView iv_icon = (ImageView) bottomDialog.findViewById(R.id.iv_icon);
            TextView textView = (TextView) bottomDialog.findViewById(R.id.tv_app_name);
            iv_icon.bringToFront();
            PackageInfo packageInfo = null;
            Drawable drawable = null;
            // The installed icon is preferred; when the package is not found, Glide loads
            // body.getIcon() with a default logo as placeholder.
            try {
                packageInfo = this.getPackageManager().getPackageInfo(body.getPackage_name(), 0);
                PackageManager pm = this.getPackageManager();
                drawable = packageInfo.applicationInfo.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(drawable != null){
                iv_icon.setAlpha(1f);
                iv_icon.setImageDrawable(drawable);
            }else {
                Glide.with(this).load(body.getIcon()).placeholder(R.drawable.game_default_logo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_icon);
            }
            textView.setText(body.getName());
            // The listener is set on each show and routes the two items to the same actions as
            // onClick.
            bottomDialog.setOnItemClickListener(new BottomRelativeDialog.OnItemClickListener() {
                @Override
                public void onItemClick(BottomRelativeDialog dialog, View view) {
                    switch (view.getId()) {
                        case R.id.tv_shortcut:
                            shortcutApp();
                            break;
                        case R.id.tv_delete_app:
                            confirmUninstall();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    /**
     * The scroll listener calls loadPage to fetch more rows as the list is scrolled.
     */
    private void bindListeners() {
        homeButton.setOnClickListener(this);
        adapter.setItemListener(this);
        scrollListener = new ScrollListener(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
    }


    /**
     * The home button closes the screen; the two dialog ids reach the same actions as the dialog
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home:
                finish();
                break;
            case R.id.tv_shortcut:
                shortcutApp();
                break;
            case R.id.tv_delete_app:
                confirmUninstall();
                break;
            default:
                break;
        }
    }

    /**
     * Needs selectedBody set by a secondary click; a package no longer installed is skipped with
     * only a printed stack trace.
     */
    private void shortcutApp() {
        final String pkcName = selectedBody.getPackage_name();
        try {
            ShortcutUtils.createShortcut(this,
                    PackageUtils.createAppItem(getPackageManager()
                            .getApplicationInfo(pkcName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds appInfo for the selected package and asks for confirmation; if the package is not
     * found, no dialog is shown.
     */
    private void confirmUninstall() {
        final String pkcName = selectedBody.getPackage_name();
        try {
            appInfo = PackageUtils.createAppItem(getPackageManager()
                    .getApplicationInfo(pkcName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        final Resources res = getResources();
        MessageDialog dialog = new MessageDialog(this,
                appInfo.getTitle().toString(),
                res.getString(R.string.uninstall_tip), res.getString(R.string.confirm),
                res.getString(R.string.cancle), new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onOk() {
                uninstallPackage(pkcName);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * The second task removes the shortcut, calls deleteFile for the package, deletes the stored
     * apk and the row, then refreshes the header.
     */
    public void uninstallPackage(final String pkcName) {
        ThreadPools.getFixedPool().submit(new Runnable() {

            @Override
            public void run() {

            }
        }, "");
        // Reads appInfo set by confirmUninstall, so it must only be reached from that dialog.
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                ShortcutUtils.removeShortcut(SocialChannelActivity.this,
                        appInfo);
                PackageUtils.deleteFile(SocialChannelActivity.this, appInfo.getPckName());
                GetGameParkResponseBean.Body backup = LauncherSqlManager.getInstance().queryFolderAppByPackage(pkcName);
                if (backup != null) {
                    PackageUtils.deleteFile(backup.getApp_local_path());
                }
                LauncherSqlManager.getInstance().deleteFolderAppByPackage(pkcName);
                // refreshInstalledList is posted back to the UI thread and from there queued on
                // the single executor.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshInstalledList();
                    }
                });
            }
        });

    }

    /**
     * The row tag is its index in bodies; installed apps are launched, others go through the
     * download state machine.
     */
    @Override
    public void clickItem(View view) {
        int position = (int) view.getTag();
        Body body = null;
        switch (currentTab) {
            case 0:
                body = bodies.get(position);
                break;
            default:
                break;
        }
        // Setting "0" first means a row with no stored copy always takes the download branch in
        // handleItemClick.
        body.setInstall_status("0");
        // A non-null package info for the row's install position counts as installed.
        if (ApkInstaller.getPackageInfo(body.getPackage_name(), body.getInstall_position()) != null) {
            launchApp(body);
        } else {
            handleItemClick(body);
        }
    }

    /**
     * Acts on the stored install status: start a download, cancel one, launch, or reopen a failed
     * apk.
     */
    private void handleItemClick(Body body) {
        // The stored row carries the current status, so it replaces the list row when present.
        Body backup = LauncherSqlManager.getInstance().queryFolderAppByPackage(body.getPackage_name());
        if (backup != null) {
            body = backup;
        }
        // Free space is read once, and the mobile-data dialog compares against this same value
        // when confirmed.
        long availableSize = PackageUtils.getAvailableBytes(Environment.getDataDirectory().getAbsolutePath());
        // Both not-downloaded and download-failed start a new download.
        if (body.getInstall_status().equals("0") || body.getInstall_status().equals("3")) { // 未下载 或 下载失败
            if (!NetworkStateTracker.isNetworkAvailable()) {
                Toast.makeText(SocialChannelActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            } else {
                // Type -1 is treated as no network even though the earlier availability check
                // passed.
                if (NetworkUtils.getNetworkType(SocialChannelActivity.this) == -1) {
                    Toast.makeText(SocialChannelActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                } else if (NetworkUtils.getNetworkType(SocialChannelActivity.this) == ConnectivityManager.TYPE_WIFI) {
                    // Needs twice the app size plus 50 MB; a 30 MB app needs 110 MB free.
                    if (availableSize < body.getApp_size() * 2L + (long) 50 * 1024 * 1024) {
                        toast.setText(R.string.memory_full_not_download);
                        toast.show();
                    } else {
                        if (NetworkStateTracker.isNetworkAvailable()) {
                            // The row is marked as downloading before the body is handed to
                            // dataLoader so the list updates at once.
                            bodies.get(positionByPackage.get(body.getPackage_name())).setInstall_status("1");
                            adapter.notifyItemChanged(positionByPackage.get(body.getPackage_name()));
                            dataLoader.onBody(body);
                        } else {
                            toast.setText(R.string.app_no_network);
                            toast.show();
                        }
                    }
                } else if (NetworkUtils.getNetworkType(SocialChannelActivity.this) == ConnectivityManager.TYPE_MOBILE) {
                    // Size shown in MB with one decimal; 31457280 bytes shows as 30.0.
                    final String msg = "此安装包大小为" + String.format("%.1f", (body.getApp_size() * 1.0f) / 1024 / 1024) + "MB,是否确认现在下载?";
                    final Body finalBody = body;
                    MessageDialog messageDialog = new MessageDialog(SocialChannelActivity.this, "", msg, "确认", "取消", new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onOk() {
                            if (availableSize < finalBody.getApp_size() * 2L + (long) 50 * 1024 * 1024) {
                                toast.setText(R.string.memory_full_not_download);
                                toast.show();
                            } else {
                                if (NetworkStateTracker.isNetworkAvailable()) {
                                    bodies.get(positionByPackage.get(finalBody.getPackage_name())).setInstall_status("1");
                                    adapter.notifyItemChanged(positionByPackage.get(finalBody.getPackage_name()));
                                    dataLoader.onBody(finalBody);
                                } else {
                                    toast.setText(R.string.app_no_network);
                                    toast.show();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    messageDialog.show();
                }
            }
        } else if (body.getInstall_status().equals("1")) { // 正在下载
            // Clicking a row that is downloading cancels its task.
            DownloadTaskRegistry.cancel(body.getPackage_name());
        } else if (body.getInstall_status().equals("2")) { // 安装成功
            launchApp(body);
        } else if (body.getInstall_status().equals("4")) { // 安装失败
            // Only install position 1 reopens the local apk file.
            if (body.getInstall_position() == 1) {
                ApkInstaller.openApkFile(body.getApp_local_path(), body.getInstall_position());
            }
        }
    }

    /**
     * Install position 1 only gets a toast; otherwise the app is launched, with a warning under
     * 100 MB free.
     */
    private void launchApp(GetGameParkResponseBean.Body body) {
        if (body.getInstall_position() == 1) {
            toast.setText(R.string.app_install_system_launcher);
            toast.show();
        } else {
            if (PackageUtils.getAvailableBytes(Environment.getDataDirectory().getAbsolutePath()) < (long) 100 * 1024 * 1024) {
                toast.setText(R.string.memory_full_not_run);
                toast.show();
            }
            Intent intent = PackageUtils.getLaunchIntent(body.getPackage_name(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (intent != null) {
                LauncherApplication.getInstance().startActivity(intent);
                GetGameParkResponseBean.Body backup = LauncherSqlManager.getInstance().queryFolderAppByPackage(body.getPackage_name());
                // Activation is reported and stored only when a stored row exists and it was not
                // already 2.
                if (body.getActivate() != 2 && backup != null) {
                    updateActivate(body, 2);
                    body.setActivate(2);

                    LauncherSqlManager.getInstance().updateFolderAppActivate(body);
                }


            }
        }
    }

    /**
     * Sends the activation value for the body's id on a pool thread; network errors are only
     * printed.
     */
    private void updateActivate(final GetGameParkResponseBean.Body body, final int activate) {
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                   GameParkStats.reportGameInfo(body.getId(), activate);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the header when the detail screen returns OK for REQUEST_DETAIL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_DETAIL) {
            refreshInstalledList();
        }
    }

    @Override
    public void longClickItem(View view) {
        int position = (int) view.getTag();
    }

    /**
     * Does nothing after onDestroy, because the toast is null by then.
     */
    public void showToast(String text) {
        if (toast != null) {
            toast.setText(text);
            toast.show();
        }
    }

    /**
     * Shows an error and hides loading only for the current tab, but always resets paging and
     * removes the footer for the given type.
     */
    @Override
    public void onFailure(int err, final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == currentTab) {
                    // Error 7 is shown as no network; every other code gets the general network
                    // error.
                    if (err == 7) {
                        showToast(getString(R.string.app_no_network));
                    } else {
                        showToast(getString(R.string.app_network_error));
                    }
                    hideLoading();
                }
                if (scrollListener != null) {
                    // Resets the scroll listener for this type so another page can be attempted.
                    scrollListener.resetLoadable(type);
                }
                onLoadFinished(type);
            }
        });
    }

    // 获取应用信息成功
    @Override
    public void onSuccess(final ArrayList<GetGameParkResponseBean.Body> installeds, final int type) {
        // Replaces each server row with its stored copy when one exists, so local install status
        // survives reloads, then reports the list and applies it on the UI thread.
        if (installeds != null) {
            final ArrayList<GameParkStatisticsRequestBean.AppInfo> statRequests = new ArrayList<>();
            int count = installeds.size();
            for (int i = 0; i < count; i++) {
                GetGameParkResponseBean.Body b = installeds.get(i);
                GetGameParkResponseBean.Body backup = LauncherSqlManager.getInstance().queryFolderAppByPackage(b.getPackage_name());
                if (backup != null) {
                    installeds.set(i, backup);
                }
                // The statistics use the server row's id, read before any swap, each with value 0.
                GameParkStatisticsRequestBean.AppInfo a = new GameParkStatisticsRequestBean.AppInfo(b.getId(), 0);
                statRequests.add(a);
            }
            ThreadPools.getFixedPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        GameParkStats.reportGameList(statRequests);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // onLoadFinished runs first so loading is clear before the new rows are shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadFinished(type);
                applyTabData(installeds, type);
            }
        });
    }

    // 显示下拉加载
    private void showLoadMore() {
        // Re-adds the footer that onLoadFinished cleared and makes it visible while the next page
        // loads.
        headerFooterAdapter.addFooter(footerView);
        headerFooterAdapter.getFirstFooter().setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the pending flag for tab 0 and removes all footers for any type.
     */
    private void onLoadFinished(int type) {
        switch (type) {
            case 0:
                loading = false;
                break;
            default:
                break;
        }
        // showLoadMore adds the footer again for the next page
        headerFooterAdapter.clearFooters();
        headerFooterAdapter.notifyDataSetChanged();

        adapter.notifyDataSetChanged();
    }

    /**
     * Appends the page, re-sorts everything and rebuilds both lookup maps from the new positions.
     */
    private void applyTabData(final ArrayList<GetGameParkResponseBean.Body> installeds, int tab) {
        switch (tab) {
            case 0:
                bodies.addAll(installeds);
                Collections.sort(bodies, comparator);
                // With two rows for the same package, the later sorted index wins in both maps.
                bodyByPackage.clear();
                positionByPackage.clear();
                int count = bodies.size();
                for (int i = 0; i < count; i++) {
                    GetGameParkResponseBean.Body b = bodies.get(i);
                    bodyByPackage.put(b.getPackage_name(), b);
                    positionByPackage.put(b.getPackage_name(), i);
                }
                adapter.setItems(bodies);
                // A short page ends paging; 45 items come as 20, 20 and 5, and the page of 5 stops
                // it.
                if (installeds.size() < 20) {
                    hasMore = false;
                }
                break;
            default:
                break;
        }
        checkEmpty(tab);
    }

    /**
     * An empty list gets one placeholder body whose description is set to "com.torvetra.launcher".
     * Here bodies is a local list, so the field and the maps stay unchanged.
     */
    public void checkEmpty(int tab) {
        if (tab == currentTab) {
            if (adapter.getItemCount() <= 0) {
                ArrayList<GetGameParkResponseBean.Body> bodies = new ArrayList<>();
                GetGameParkResponseBean.Body body = new GetGameParkResponseBean.Body();
                body.setApp_description("com.torvetra.launcher");
                bodies.add(body);
                adapter.setItems(bodies);
            }
            // Only a result for the current tab hides the loading dialog.
            hideLoading();
        }
    }

    /**
     * Called by EventBus on the main thread for each posted AppEvent; actions 14, 13 and 19 update
     * rows found through positionByPackage.
     */
    public void onEventMainThread(AppEvent event) { // 有应用安装、卸载或更新，需要刷新状态
        String pckName = event.getPckName();
        switch (event.getAction()) {
            // Action 14 reloads the header and marks the row as installed.
            case 14:
                refreshInstalledList();
                if (bodyByPackage.containsKey(pckName)) {
                    int position = positionByPackage.get(pckName);
                    bodies.get(position).setInstall_status("2");
                    adapter.notifyItemChanged(position);
                }
                break;
            // Action 13 carries a DownloadResult; any code other than "000000" changes the row.
            case 13:
                if (event.getPckName().equals(pckName)) {
                    Object object = event.getObj();
                    if (object != null && object instanceof DownloadResult) {
                        DownloadResult downloadResult = (DownloadResult) object;
                        if (!downloadResult.getSuccess_code().equals("000000")) {
                            // "000001" marks the row failed and shows a network error; "000002"
                            // sets status 4; "000003" sets status 3 without a toast.
                            if (downloadResult.getSuccess_code().equals("000001")) {
                                if (bodyByPackage.containsKey(pckName)) {
                                    int position = positionByPackage.get(pckName);
                                    bodies.get(position).setInstall_status("3");
                                    adapter.notifyItemChanged(position);
                                    toast.setText(R.string.net_error);
                                    toast.show();
                                    Logger.info("FolderActivity", downloadResult.getMsg());
                                }
                            } else if (downloadResult.getSuccess_code().equals("000002")) {
                                if (bodyByPackage.containsKey(pckName)) {
                                    int position = positionByPackage.get(pckName);
                                    bodies.get(position).setInstall_status("4");
                                    adapter.notifyItemChanged(position);
                                }
                            } else if (downloadResult.getSuccess_code().equals("000003")) {
                                if (bodyByPackage.containsKey(pckName)) {
                                    int position = positionByPackage.get(pckName);
                                    bodies.get(position).setInstall_status("3");
                                    adapter.notifyItemChanged(position);
                                }
                            }
                        }
                    } else {
                        Logger.error("FolderActivity", "download error 2");
                    }
                }
                break;
            // Action 19 reloads the header and resets the row to not downloaded with zero
            // progress.
            case 19:
                refreshInstalledList();
                if (bodyByPackage.containsKey(pckName)) {
                    int position = positionByPackage.get(pckName);
                    Body body = bodies.get(position);
                    body.setInstall_status("0");
                    body.setDown_progress(0L);
                    adapter.notifyItemChanged(position);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Requests the next page when the list scrolls toward its end.
     */
    class ScrollListener extends PagingScrollListener {

        ScrollListener(LinearLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public void loadPage(int totalItemCount) {
            switch (currentTab) {
                case 0:
                    // Needs at least 20 rows; with 40 rows the requested page is 40 / 20 = 2.
                    if (hasMore && !loading && bodies.size() >= 20) {
                        showLoadMore();
                        loading = true;
                        presenter.onRequest(currentTab, 20, bodies.size() / 20);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Marks a row installed when the custom installed broadcast names its package.
     */
    public class AppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(installedAction)) {
                // The package name is the scheme-specific part of a package: URI.
                final String packageName = intent.getData().getSchemeSpecificPart();
                if (bodyByPackage.containsKey(packageName)) {
                    int position = positionByPackage.get(packageName);
                    bodies.get(position).setInstall_status("2");
                    adapter.notifyItemChanged(position);
                    // On a pool thread: stores status 2, reports activation 1 for the stored row
                    // and deletes its downloaded apk.
                    ThreadPools.getFixedPool().execute(new Runnable() {

                        @Override
                        public void run() {
                            LauncherSqlManager.getInstance().updateInstallStatusByPackage("2", packageName);
                            Body body = LauncherSqlManager.getInstance().queryFolderAppByPackage(packageName);
                            if (body != null) {
                                try {
                                    GameParkStats.reportGameInfo(body.getId(), 1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                PackageUtils.deleteFile(body.getApp_local_path());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Requests a link for the ad id with the device id and a version name, and opens it in an ad
     * web view on success.
     */
    private synchronized void fetchAppIcon(final int adID) {
        // Uses the version of a fixed other package, falling back to this app's own version name
        // when that is empty.
        String actualVersion = PackageUtils.getVersionName(LauncherApplication.getInstance(), "com.youtang.youtang_private_space_multi");
        if (TextUtils.isEmpty(actualVersion)) {
            actualVersion = PackageUtils.getVersionName(LauncherApplication.getInstance(), LauncherApplication.getInstance().getPackageName());
        }

        IconRequest iconRequest = new IconRequest(
                PhoneUtils.getDeviceId(this),
                actualVersion,
                adID);
        // enqueue runs the request in the background, and Retrofit delivers the callback on the
        // main thread on Android.
        DownloadApiClient.getService().getIconLink(iconRequest).enqueue(new retrofit2.Callback<GetLinkResult>() {
            @Override
            public void onResponse(Call<GetLinkResult> call, Response<GetLinkResult> response) {
                if (response.code() == 200) {
                    GetLinkResult result = response.body();
                    if (result != null && result.getHead() != null && result.getBody() != null) {
                        // Only a 200 response with head and body and status "000000" opens the
                        // link; other responses are ignored.
                        if ("000000".equals(result.getHead().getStatuscode())) {
                            String link = result.getBody().getIcon_link();
                            PackageUtils.openAdWebView(SocialChannelActivity.this, link);
                        }
                    }
                }

            }

            // Failures are dropped without a message.
            @Override
            public void onFailure(Call<GetLinkResult> call, Throwable t) {

            }
        });
    }

    /**
     * Banner state filled by showBanner from the ad info that loadAd fetched.
     */
    private AdInfo adInfo;
    private BannerView bannerView;
    private List<String> bannerUrls;
    private List<String> bannerLinks;
    private int bannerHeight;
    private BannerAdAdapter bannerAdapter;
    private int[] bannerIds;

    /**
     * 加载广告信息
     */
    private void loadAd() {
        // Fetches ad info on the executor, then always posts showBanner, which falls back to the
        // default image when adInfo is null.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception leaves adInfo as it was, null on first load.
                    adInfo = AdManager.getInstance(SocialChannelActivity.this).getAdInfo(adPosition);
                } catch (Exception e) {
                    Logger.error("FolderActivity", "get adinfo error :" + e.toString());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBanner();
                    }
                });
            }
        });
    }

    /**
     * 展示轮播图
     */
    private void showBanner() {
        // Scales a 300 px height for a 1080 px width; a 720 px screen gives 200 px.
        bannerHeight = screenWidth*300/1080;
        if (adInfo != null) {
            // Only an ad count of 0 shows images; any other count shows the default picture.
            if (adInfo.getAdCount() == 0) {
                bannerView.setManufacturer(0);
                //获取图片地址和id
                bannerUrls = Arrays.asList(adInfo.getAdTags());
                bannerIds = adInfo.getAdIds();
                //获取图片连接
                bannerLinks = Arrays.asList(adInfo.getAdNames());

                if (bannerUrls == null || bannerUrls.size() == 0) {
                    showDefaultAd();
                } else {
                    //只有一条时要在此上报展示
                    if (bannerUrls.size() == 1) {
                        // With several images the show is reported from onPageSelected instead.
                        reportAdEvent(adPosition, bannerIds[0], 0);
                    }
                    // The banner switches every adWidth seconds, so 5 gives 5000 ms, and 0 falls
                    // back to 2000 ms.
                    initBanner();
                }
            } else {
                showDefaultAd();
            }
        } else {
            showDefaultAd();
        }
    }

    /**
     * 显示默认的图片
     */
    private void showDefaultAd() {
        // The default picture is set as the banner background.
        if (bannerView != null) {
            bannerView.setBackgroundResource(R.drawable.default_ad);
        }
    }

    /**
     * 上报广告点击或者展示的事件
     *
     * @param position  广告位置
     * @param adId      广告id
     * @param eventType 0代表展示，1代表点击
     */
    private void reportAdEvent(final int position, final int adId, final int eventType) {
        // Reports are skipped once the executor is missing or shut down.
        if (executor == null || executor.isShutdown()) {
            return;
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance(SocialChannelActivity.this).
                            reportAdEvent(position, adId, eventType);
                }
            });
        }
    }

    /*
    初始化轮播图
     */
    private void initBanner() {
        //1.创建广告回调接口
        bannerAdapter = new BannerAdAdapter() {
            // Reports the click when the id exists, then opens the link only if it is present and
            // non-empty.
            @Override
            public void onBannerClick(int position) {
                //点击上报
                if (bannerIds != null && bannerIds.length > position) {
                    reportAdEvent(adPosition, bannerIds[position], 1);
                }

                if (bannerLinks != null &&
                        bannerLinks.size() > position &&
                        bannerLinks.get(position) != null &&
                        bannerLinks.get(position).length() > 0) {
                    PackageUtils.viewUri(SocialChannelActivity.this, bannerLinks.get(position));
                }
            }

            // Shows are reported through the visibility and once-per-id check.
            @Override
            public void onPageSelected(int position) {
                //上报广告展示
                if (bannerIds != null &&
                        bannerIds.length > position &&
                        position >= 0) {
                    reportAdIfVisible(adPosition, bannerIds[position], 0);
                }
            }
        };
        //2.显示广告
        bannerView.setViewPagerIsScroll(true)

                .setDelayTime(adInfo.getAdWidth() == 0 ? 2000 : adInfo.getAdWidth() * 1000)
                    .setParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight))
                .setImageLoader(new GlideImageLoader())
                .setUrls(bannerUrls)
                .setAdListener(bannerAdapter)
                .showAd();
    }

    /**
     * Reports a show only while the screen is on, the app is in the foreground and the id has not
     * been reported before.
     */
    private void reportAdIfVisible(final int position, final int bannerId, final int eventType) {
        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn = false;
        // Below API 20 isScreenOn is used; from 20 on isInteractive replaces it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            screenOn = powerManager.isScreenOn();//当安卓版本小于20时，此方法最有效
        } else {
            screenOn = powerManager.isInteractive();//如果为true，则表示屏幕“活动”状态
        }
        // The id is recorded after reporting so later page changes to it are skipped.
        if (screenOn && PackageUtils.isAppForeground(this) && !shownBannerPositions.contains(bannerId)) {
            reportAdEvent(position, bannerId, eventType);
            shownBannerPositions.add(bannerId);
        }
    }


    /**
     * Delivers header data from the executor to the main thread without keeping a finished
     * activity alive.
     */
    static class ActivityHandler extends Handler {

        WeakReference<SocialChannelActivity> activityRef;

        public ActivityHandler(SocialChannelActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SocialChannelActivity srcActivity = activityRef.get();
            // A collected activity means the message is dropped.
            if(srcActivity == null) return;
                ArrayList<GetGameParkResponseBean.Body> installeds = (ArrayList<GetGameParkResponseBean.Body>) msg.getData().getSerializable("intalled");

                // A missing list leaves the header untouched.
                if(installeds != null){
                    srcActivity.showRecommend(installeds);
                }
            }
        }
}
