/*
 * Shows a categorised game folder: a header with five category tabs and a pager of recorded apps
 * that are still installed, a paged list of server-supplied entries for the selected tab, and an
 * ad banner. Selecting a tab calls loadTab, which either reuses that tab's cached list or asks the
 * RequestDispatcher for page 0. Results come back through onSuccess or onFailure, which switch to
 * the UI thread, clear the tab's loading flag, then append, sort and show the data.
 * LoadMoreListener asks for further pages while the tab's hasMore flag holds. A single-thread
 * executor runs the ad lookup and then the installed-app scan, and the scan's result reaches
 * setRecommendData through InstalledHandler.
 */
package com.torvetra.privacy.folder.view;

import app.launcher.PackageUtils;
import app.core.AdManager;
import app.core.PrivacyLauncherDb;
import app.core.AppInfo;
import app.launcher.ApkInstaller;
import app.core.BottomRelativeDialog;
import app.core.DensityUtils;
import app.core.DualViewClickListener;
import app.core.DividerItemDecoration;
import app.core.EndlessScrollListener;
import app.launcher.ThreadPools;
import app.core.FolderAdapter;
import app.launcher.RequestListener;
import app.launcher.RequestDispatcher;
import app.core.GameParkReporter;
import app.core.GamePagerAdapter;
import app.core.HeaderFooterAdapter;
import app.core.IconLoader;
import com.bumptech.glide.Glide;
import app.launcher.ResultCallback;
import app.core.ItemClickListener;
import app.launcher.Logger;
import app.core.LoadingDialog;
import app.core.MessageDialog;
import app.core.ShortcutHelper;
import app.core.SortComparator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetra.bannerlib.BannerAdAdapter;
import com.torvetra.bannerlib.view.BannerView;
import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;
import com.torvetra.privacy.widget.GlideImageLoader;
import com.torvetra.privacy.widget.event.GodinBus;
import com.torvetra.virtual.helper.proto.AdInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FolderActivity extends Activity implements ItemClickListener, ResultCallback, View.OnClickListener {

    private RecyclerView recyclerView;
    private FolderAdapter listAdapter;
    private LinearLayout folderContainer;

    /**
     * Wraps listAdapter so the header (tabs and recommendation pager) and the footer scroll with
     * the list; the footer is added while a page loads and cleared in resetLoadingFlag.
     */
    private HeaderFooterAdapter headerAdapter;

    private ViewPager recommendPager;
    private GamePagerAdapter bannerAdapter;
    private LinearLayout pointContainer;
    private RelativeLayout recommendContainer;
    private TabLayout tabLayout;
    private View footerView;
    private View emptyView;

    private LinearLayoutManager layoutManager;
    /**
     * Index 0..4 of the selected tab. The same index picks the tabIcons and tabTitles entries, the
     * category passed to gameLoader, and the per-tab list, hasMore and loading fields.
     */
    private int currentTab = 0;
    /**
     * Items per request. The next page number is computed as cached size / pageSize, and
     * onTabDataLoaded and LoadMoreListener compare against the literal 20, so the two must stay
     * equal.
     */
    private int pageSize=20;
    /**
     * Per-tab end markers, cleared when a response returns fewer than 20 entries; nothing in this
     * class sets them back to true.
     */
    private boolean hasMoreAll = true;
    private boolean hasMoreAthletics = true;
    private boolean hasMoreRole = true;
    private boolean hasMoreRelaxation = true;
    private boolean hasMoreCard = true;
    /**
     * Per-tab in-flight markers, set when a request is issued and cleared in resetLoadingFlag from
     * both callbacks, so a tab never has two requests outstanding.
     */
    private boolean loadingAll = false;
    private boolean loadingAthletics = false;
    private boolean loadingRole = false;
    private boolean loadingRelaxation = false;
    private boolean loadingCard = false;
    private PopupWindow popupWindow;
    private Context context;
    private ImageView homeButton;

    private BottomRelativeDialog appMenu;
    

    private LoadingDialog loadingDialog;
    private LoadMoreListener scrollListener;

    /**
     * Passed to AdManager both for the ad lookup and for every ad event report.
     */
    private int adPosition;

    private BannerAdAdapter bannerListener;
    private BannerView bannerView;
    private List<String> adTags;
    private int [] adIds;
    private List<String> adNames;
    private int adHeight;
    private AdInfo adInfo;

    /**
     * Shorter side of the screen in pixels, so the banner size is the same in either orientation.
     */
    private int screenSize;
    /**
     * Ad ids already reported through reportAdImpression during this activity's life; each id is
     * reported there at most once.
     */
    private ArrayList<Integer> shownAdIds;
    /**
     * Single thread, so tasks run in the order they are submitted: ad lookup, installed-app scan,
     * then any later ad reports.
     */
    private ExecutorService executor;
    private SortComparator bodyComparator;
    private Toast toast;
    private LayoutInflater inflater;


    /**
     * Per-tab caches. Null means the tab was never loaded, which is what makes loadTab issue the
     * first request; once non-null, each list gathers every page received, kept sorted.
     */
    private ArrayList<GetGameParkResponseBean.Body> athleticsList;
    private ArrayList<GetGameParkResponseBean.Body> roleList;
    private ArrayList<GetGameParkResponseBean.Body> relaxationList;
    private ArrayList<GetGameParkResponseBean.Body> cardList;
    private ArrayList<GetGameParkResponseBean.Body> allList;


    /**
     * Written by confirmUninstall and read later by the background task in uninstallApp.
     */
    private AppInfo selectedAppInfo;
    /**
     * Written when a recommendation gets a secondary click; createShortcut and confirmUninstall
     * read it, not the body passed to showAppMenu.
     */
    private GetGameParkResponseBean.Body selectedBody;

    private RequestListener gameLoader;

    /**
     * Indexed by tab position; both arrays need five entries to match createTabView(0..4).
     */
    private int[] tabIcons = {R.drawable.icon1, R.drawable.icon2, R.drawable
                    .icon3, R.drawable.icon4, R.drawable.icon5
    };
    private int[] tabTitles = {R.string.tab_all, R.string
                    .tab_athletics, R.string.tab_role, R.string.tab_relaxation, R.string.tab_card
    };

    /**
     * launchMode is final and so must be assigned here. openFirstApp starts false and only
     * initListViews turns it on.
     */
    public FolderActivity() {
        launchMode = 1;
        openFirstApp=false;
        adPosition = 1;
        shownAdIds = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_folder);
        context = this;

        // Example: a 1080 x 1920 display gives screenSize = min(1080, 1920) = 1080.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenSize = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        screenSize = h < screenSize ? h : screenSize;

        // Built once per activity with its two item ids; showAppMenu reuses it and only refills
        // its contents.
        if (appMenu == null) {
            appMenu = new BottomRelativeDialog(FolderActivity.this, R.layout.dialog_social_bottom,
                    new int[]{R.id.tv_shortcut,R.id.tv_delete_app});
        }

        GodinBus.getDefault().register(this);
        // Order matters: initListViews uses the views found by bindViews, and bindListeners needs
        // tabLayout and layoutManager, both created in initListViews.
        bindViews();
        initListViews();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so onEventMainThread stops receiving events
        // once the activity is gone.
        GodinBus.getDefault().unregister(this);
        // Dismisses a showing dialog and drops the reference as well.
        releaseLoading();
        toast = null;
        Logger.debug("FolderActivity", "FolderActivity onDestroy");
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_folder);
        folderContainer = (LinearLayout) findViewById(R.id.ll_folder);
        homeButton = (ImageView) findViewById(R.id.iv_home);
        bannerView = (BannerView) findViewById(R.id.bv);

    }


    /**
     * One dialog is reused. It cannot be closed by an outside touch, so it stays until hideLoading
     * runs from checkEmptyState or onFailure.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(FolderActivity.this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Unlike hideLoading it also nulls the field, so a later showLoading would build a new dialog.
     */
    private void releaseLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    private void initListViews() {
        // Only the presence of the "hunshi" extra is checked, not its value; it makes the first
        // entry loaded for tab 0 open automatically in onTabDataLoaded.
        if (getIntent().hasExtra("hunshi")) {
            openFirstApp = true;
        }

        bodyComparator = new SortComparator();
        inflater = LayoutInflater.from(this);
        // Inflated without a parent, so layout params are set by hand before it becomes a list
        // header.
        View headerView = inflater.inflate(R.layout.header_folder,
                null);
        ViewPager.LayoutParams headerParams = new ViewPager.LayoutParams();
        headerParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        headerParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
        headerView.setLayoutParams(headerParams);

        tabLayout = (TabLayout) headerView.findViewById(R.id.tablayout);
        recommendPager = (ViewPager) headerView.findViewById(R.id.vp_recommend);
        pointContainer = (LinearLayout) headerView.findViewById(R.id.ll_point);
        recommendContainer = (RelativeLayout) headerView.findViewById(R.id.rl_vp);
        // Starts with no data; setRecommendData later swaps in an adapter built from the scanned
        // list.
        bannerAdapter = new GamePagerAdapter(this, null);
        recommendPager.setAdapter(bannerAdapter);
        // Tabs are created on a worker thread and added through runOnUiThread, so they appear only
        // after onCreate has returned.
        loadTabs();

        footerView = inflater.inflate(R.layout.footer, null);
        // A 60dp footer that serves as the load-more indicator.
        int footerHeight = DensityUtils.dpToPx(this, 60);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        footerView.setLayoutParams(param);

        emptyView = inflater.inflate(R.layout.footer_data_empty, null);
        int emptyHeight = DensityUtils.dpToPx(this, 140);
        ViewGroup.LayoutParams emptyParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyHeight);
        emptyView.setLayoutParams(emptyParams);

        // One Toast instance is reused; showToast and onPrimaryClick only change its text.
        toast = Toast.makeText(FolderActivity.this, "", Toast.LENGTH_SHORT);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        // This activity is the ResultCallback. This class treats the first argument of onRequest
        // as the tab index and matches it against the index that onSuccess and onFailure receive.
        gameLoader = new RequestDispatcher(this);

        listAdapter = new FolderAdapter(this, null);
        headerAdapter = new HeaderFooterAdapter(listAdapter);

        recyclerView.setAdapter(headerAdapter);
        // The footer shows from the start, and the first response removes it through
        // resetLoadingFlag.
        headerAdapter.addHeader(headerView);
        headerAdapter.addFooter(footerView);

        recyclerView.addItemDecoration(new DividerItemDecoration(FolderActivity.this, 1, R.drawable.recyclerview_divider));

        executor = Executors.newSingleThreadExecutor();

        // Both go to the same single-thread executor, so the installed-app scan starts only after
        // the ad lookup finishes.
        loadAdInfo();
        loadInstalledApps();

    }

    private  void loadInstalledApps(){
        // Database and package-manager queries run on the executor thread, off the UI thread.
        executor.execute(new Runnable() { // keeps installed apps, drops records of uninstalled ones
            @Override
            public void run() {
                ArrayList<GetGameParkResponseBean.Body> recommendedList =  PrivacyLauncherDb.getInstance().
                        getFolderAppsByStatusAndPosition("2",3);

                ArrayList<GetGameParkResponseBean.Body> intalled =new ArrayList<>();
                if (recommendedList != null) {
                    for (GetGameParkResponseBean.Body body : recommendedList) {
                        boolean isInstalled = PackageUtils.isPackageInstalled(FolderActivity.this,body.getPackage_name());

                        // Three outcomes: installed and not hidden means shown; installed but
                        // hidden means kept in the database but not shown; not installed means its
                        // database row is deleted.
                        if(isInstalled && !PrivacyLauncherDb.getInstance().isAppHidden(body.getPackage_name())){
                            intalled.add(body);
                        }else{
                           if(!isInstalled){
                               PrivacyLauncherDb.getInstance().deleteFolderApp(body.getPackage_name());
                           }
                        }
                    }
                    // A message is sent only when the query returned a list; a null result leaves
                    // the pager as it was. The list travels to InstalledHandler as a Serializable
                    // in the Bundle.
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intalled", intalled);
                    msg.setData(bundle);
                    messageHandler.sendMessage(msg);
                }
            }
        });

    }

    private void loadTabs() {
        final View[] tabViews = new View[5];
        new Thread(new Runnable() {
            @Override
            public void run() {
                tabViews[0] = createTabView(0);
                tabViews[1] = createTabView(1);
                tabViews[2] = createTabView(2);
                tabViews[3] = createTabView(3);
                tabViews[4] = createTabView(4);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tabs are added in index order 0..4, matching the cases in loadTab and
                        // onTabDataLoaded; the tab selection listener is already registered by the
                        // time this runs.
                        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(0)));
                        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(1)));
                        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(2)));
                        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(3)));
                        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(4)));

                        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
                        params.height = DensityUtils.dpToPx(FolderActivity.this, 105.67f);
                        tabLayout.setLayoutParams(params);

                        // A 3dp value used below as the padding on both sides of each tab.
                        final int tmp= DensityUtils.dpToPx(FolderActivity.this,3);
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color
                                .navigation_selected_color));
                        // Posted, so the padding is applied after the tabs just added have been
                        // handled.
                        tabLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                PackageUtils.setTabPadding(tabLayout, tmp, tmp);
                            }
                        });
                    }
                });

            }
        }).start();
    }

    /**
     * Inflates a new view on every call; position must be within 0..4.
     */
    private View createTabView(int position) {
        View tabViewView = inflater.inflate(R.layout.item_tablayout, null);
        ImageView icon = (ImageView) tabViewView.findViewById(R.id.iv_tab_icon);
        TextView text = (TextView) tabViewView.findViewById(R.id.tv_tab_text);
        icon.setImageResource(tabIcons[position]);
        text.setText(tabTitles[position]);
        return tabViewView;
    }

    /**
     * Runs on the UI thread from InstalledHandler, which passes only non-null lists. It replaces
     * the whole pager content on each call.
     */
    public void setRecommendData(final ArrayList<GetGameParkResponseBean.Body> list) {

        ViewGroup.LayoutParams params = recommendPager.getLayoutParams();
        // Sizing by count: 0 hides the section, 1..3 gives a 90dp pager, and 4 or more gives 180dp
        // (for example, 5 apps means 180dp).
        if (list.size() == 0) {
            recommendContainer.setVisibility(View.GONE);
        } else if (list.size() > 0 && list.size() <= 3) {
            recommendContainer.setVisibility(View.VISIBLE);
            params.height = DensityUtils.dpToPx(FolderActivity.this, 90);
        } else {
            recommendContainer.setVisibility(View.VISIBLE);
            params.height = DensityUtils.dpToPx(FolderActivity.this, 180);
        }
        recommendPager.setLayoutParams(params);

        bannerAdapter = new GamePagerAdapter(this, list);
        bannerAdapter.setListener(new DualViewClickListener() {

            @Override
            public void onPrimaryClick(final View v) {
                // Free bytes under the data directory. Below 104857600 bytes the toast warns, but
                // the launch is still attempted.
                final String dataDir = Environment.getDataDirectory().getAbsolutePath();

                long fsize = PackageUtils.getAvailableBytes(dataDir);
                final long minSize = 104857600l;  //100M
                if (fsize < minSize) {
                    toast.setText(R.string.memory_full_not_run);
                    toast.show();
                }

                // The tag holds the Body for the clicked page item.
                final GetGameParkResponseBean.Body body = (GetGameParkResponseBean.Body) v.getTag();
                // The launch is started from the application object rather than this activity, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                Intent intent = PackageUtils.getLaunchIntent(body.getPackage_name(), Intent
                        .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                if (intent != null) {

                    LauncherApplication.getInstance().startActivity(intent);
                    // The statistic is sent only while activate is not 2. The value is then set to
                    // 2 and stored, so later launches of the same app skip the report; report
                    // failures are only printed.
                    if (body.getActivate() != 2) {
                        ThreadPools.getFixedPool().execute(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    GameParkReporter.reportGameStatistics(body.getId(), 2);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        body.setActivate(2);
                        PrivacyLauncherDb.getInstance().updateActivate(body);
                    }
                }
            }

            @Override
            public void onSecondaryClick(View v) {
                // Stored for the menu actions, which read the field rather than a parameter.
                selectedBody = (GetGameParkResponseBean.Body) v.getTag();
                showAppMenu(selectedBody);
            }
        });

        recommendPager.setAdapter(bannerAdapter);
        recommendPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks the dot whose index equals the selected page and clears the rest.
                for (int i = 0; i < pointContainer.getChildCount(); i++) {
                    ImageView imageView = (ImageView) pointContainer.getChildAt(i);
                    if (position == i) {
                        imageView.setImageResource(R.drawable.point_select);
                    } else {
                        imageView.setImageResource(R.drawable.point_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dots appear only for more than 6 entries, one per started group of 6: for 13 entries, 13
        // / 6 = 2 with remainder 1, so 3 dots.
        if (list.size() > 6) {

            pointContainer.setVisibility(View.VISIBLE);
            // Cleared first so repeated calls do not pile up dots.
            pointContainer.removeAllViews();
            int pointCount = list.size() % 6 > 0 ? list.size() / 6 + 1 : list.size() / 6;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx
                    (this, 6), DensityUtils.dpToPx(this, 6));
            int tmp = DensityUtils.dpToPx(this, 4);
            lp.setMargins(tmp, tmp, tmp, tmp);
            lp.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; i < pointCount; i++) {
                ImageView pointView = new ImageView(this);
                if (i == 0) {
                    pointView.setImageResource(R.drawable.point_select);
                } else {
                    pointView.setImageResource(R.drawable.point_normal);
                }
                pointView.setLayoutParams(lp);
                pointContainer.addView(pointView);
            }
        } else {
            pointContainer.setVisibility(View.GONE);
        }
    }

    private void showAppMenu(final GetGameParkResponseBean.Body body) {
        // Skipped while the menu is already showing, so an open menu's contents are not
        // overwritten.
        if (appMenu != null && !appMenu.isShowing()) {
            appMenu.show();
            ImageView icon = (ImageView) appMenu.findViewById(R.id.iv_icon);
            TextView name = (TextView) appMenu.findViewById(R.id.tv_app_name);
            icon.bringToFront();
            PackageInfo packInfo = null;

            Drawable iconDrawable = null;
            // Prefers the installed package's own icon. If the package is missing, iconDrawable
            // stays null and Glide loads the body's icon URL instead, with a default placeholder
            // and full disk caching.
            try {
                packInfo = getPackageManager().getPackageInfo(body.getPackage_name(), 0);
                PackageManager mPm =getPackageManager();
                iconDrawable = packInfo.applicationInfo.loadIcon(mPm);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (iconDrawable != null) {
                icon.setAlpha(1f);
                icon.setImageDrawable(iconDrawable);
            } else {
                Glide.with(this).load(body.getIcon()).placeholder(R.drawable.game_default_logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);

            }

            name.setText(body.getName());


            final String packageName = body.getPackage_name();


            try {
                getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Reinstalled on every show; both actions act on selectedBody.
            appMenu.setOnItemClickListener(new BottomRelativeDialog.RelativeDialogClickListener() {
                @Override
                public void onItemClick(BottomRelativeDialog dialog, View v) {
                    switch (v.getId()) {
                        case R.id.tv_shortcut:
                            createShortcut();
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


    private void bindListeners() {

        homeButton.setOnClickListener(this);
        listAdapter.setListener(this);

        // Updates currentTab first, because loadTab, the callbacks and LoadMoreListener all
        // compare against it; then it tells the scroll listener the new tab and loads it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                currentTab = tab.getPosition();
                if (scrollListener != null) {
                    scrollListener.setIndex(currentTab);
                }
                loadTab(currentTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The scroll listener is created after the tab listener, which is why the tab listener
        // null-checks it.
        scrollListener = new LoadMoreListener(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Each case binds the cached list at once, even if null. It requests page 0 only when the list
     * was never loaded and no request is pending; otherwise, if nothing is pending, it checks for
     * emptiness. Example: reselecting tab 2 after its first load finds roleList non-null and only
     * calls checkEmptyState(2), with no request.
     */
    private void loadTab(int position) {
        switch (position) {
            case 0:
                listAdapter.setBodies(allList);
                if (!loadingAll && allList == null) {
                    loadingAll = true;
                    showLoading();
                    gameLoader.onRequest(0, pageSize, 0);
                } else {
                    if (!loadingAll) {
                        checkEmptyState(position);
                    }
                }
                break;
            case 1:
                // Switching to any tab other than 0 cancels the auto-open, so it fires only if tab
                // 0's data arrives before the user leaves that tab.
                openFirstApp = false;
                listAdapter.setBodies(athleticsList);
                if (!loadingAthletics && athleticsList == null) {
                    loadingAthletics = true;
                    showLoading();
                    gameLoader.onRequest(1, pageSize, 0);
                } else {
                    if (!loadingAthletics) {
                        checkEmptyState(position);
                    }
                }
                break;
            case 2:
                openFirstApp = false;
                listAdapter.setBodies(roleList);
                if (!loadingRole && roleList == null) {
                    loadingRole = true;
                    showLoading();
                    gameLoader.onRequest(2, pageSize, 0);
                } else {
                    if (!loadingRole) {
                        checkEmptyState(position);
                    }
                }
                break;
            case 3:
                openFirstApp = false;
                listAdapter.setBodies(relaxationList);
                if (!loadingRelaxation && relaxationList == null) {
                    loadingRelaxation = true;
                    showLoading();
                    gameLoader.onRequest(3, pageSize, 0);
                } else {
                    if (!loadingRelaxation) {
                        checkEmptyState(position);
                    }
                }
                break;
            case 4:
                openFirstApp = false;
                listAdapter.setBodies(this.cardList);
                if (!loadingCard && this.cardList == null) {
                    loadingCard = true;
                    showLoading();
                    gameLoader.onRequest(4, pageSize, 0);
                } else {
                    if (!loadingCard) {
                        checkEmptyState(position);
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // The home button closes the activity; the other two ids lead to the same actions as the
        // bottom menu.
        switch (v.getId()) {
            case R.id.iv_home:
                finish();
                break;
            case R.id.tv_shortcut:
                createShortcut();
                break;
            
            case R.id.tv_delete_app:
                confirmUninstall();
                break;
        }
    }


    /**
     * Builds the shortcut from the installed package's ApplicationInfo. If the package is missing,
     * only a stack trace is printed, and the popup, if one exists, is still dismissed.
     */
    private void createShortcut() {
        String packageName = selectedBody.getPackage_name();
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, 0);

            AppInfo item = PackageUtils.createAppItem(appInfo);
            ShortcutHelper.createShortcut(this, item);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    /**
     * Needs the package to be installed; otherwise it returns before any dialog appears. The
     * AppInfo is stored in selectedAppInfo for uninstallApp. OK starts the uninstall and Cancel
     * does nothing.
     */
    private void confirmUninstall() {
        final String packageName = selectedBody.getPackage_name();

        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, 0);
            selectedAppInfo = PackageUtils.createAppItem(appInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Resources res = this.getResources();

        MessageDialog dialog = new MessageDialog(this, selectedAppInfo.getTitle().toString(), res.getString(R.string
                .uninstall_tip), res.getString(R.string.confirm), res.getString(R.string.cancle), new MessageDialog
                .MessageActionListener() {

            @Override
            public void onOk() {
                uninstallApp(packageName);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * On the shared fixed pool it removes the shortcut, requests the uninstall, deletes the local
     * file recorded for the package, and deletes its row. It then rescans on the UI thread, and
     * that rescan itself goes back to the executor.
     */
    public void uninstallApp(final String packageName) {

        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                ShortcutHelper.removeShortcut(FolderActivity.this, selectedAppInfo);
                PackageUtils.uninstallApp(FolderActivity.this, selectedAppInfo.getPckName());
                GetGameParkResponseBean.Body body = PrivacyLauncherDb.getInstance().getFolderApp(packageName);
                if (body != null) {
                    PackageUtils.deleteFile(body.getApp_local_path());

                }
                PrivacyLauncherDb.getInstance().deleteFolderApp(packageName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadInstalledApps();
                    }
                });


            }
        });
    }

    @Override
    public void clickItem(View v) {
        // The tag is an index into the current tab's cached list, so it must match the list bound
        // for that tab.
        int position = (int)v.getTag();
        GetGameParkResponseBean.Body body = null;
        switch (currentTab) {
            case 0:
                body = allList.get(position);
                break;
            case 1:
                body = athleticsList.get(position);
                break;
            case 2:
                body = roleList.get(position);
                break;
            case 3:
                body = relaxationList.get(position);
                break;
            case 4:
                body = cardList.get(position);
                break;
        }
        // Sets install status "0" on the cached object itself before it is passed to
        // AppInfoActivity.
        body.setInstall_status("0");
        Intent starter = new Intent(FolderActivity.this, AppInfoActivity.class);
        starter.putExtra("body", body);
        starter.putExtra("position", 3);
        // The result comes back in onActivityResult, which rescans installed apps on RESULT_OK.
        startActivityForResult(starter, START_APP_ACTIVITY);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == START_APP_ACTIVITY) {
           loadInstalledApps();
        }
    }
    @Override
    public void longClickItem(View v) {
        int position = (int)v.getTag();
    }

    public void showToast(String msg) {
        if (toast != null) {
            toast.setText(msg);
            toast.show();
        }
    }

    @Override
    public void onFailure(final int error, final int currentTab) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (FolderActivity.this.currentTab == currentTab) {
                    if (error == 7) {
                        FolderActivity.this.showToast(FolderActivity.this.getString(R.string.app_no_network));
                    }else{
                        FolderActivity.this.showToast(FolderActivity.this.getString(R.string.app_network_error));
                    }

                    FolderActivity.this.hideLoading();
                }
                // Scroll and loading state are reset for the failed tab whether or not it is
                // visible, so a later scroll or tab switch can retry.
                if (scrollListener != null) {
                    scrollListener.resetLoading(currentTab);
                }
                resetLoadingFlag(currentTab);
            }
        });
    }

    @Override
    public void onSuccess(final ArrayList<GetGameParkResponseBean.Body> list,
                              final int currentTab) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The flag is cleared and footers removed before the data is appended, so a
                // following scroll can request the next page.
                resetLoadingFlag(currentTab);
                onTabDataLoaded(list, currentTab);
            }
        });
    }

    /**
     * Re-adds the load-more footer that resetLoadingFlag cleared and makes it visible.
     */
    private void showLoadMoreFooter() {
        headerAdapter.addFooter(footerView);
        headerAdapter.getFirstFooter().setVisibility(View.VISIBLE);

        listAdapter.notifyDataSetChanged();
    }

    private void resetLoadingFlag(final int index) {
        switch (index) {
            case 0:
                loadingAll = false;
                break;
            case 1:
                loadingAthletics = false;
                break;
            case 2:
                loadingRole = false;
                break;
            case 3:
                loadingRelaxation = false;
                break;
            case 4:
                loadingCard = false;
                break;
        }
        // Clears every footer, both the load-more footer and the one added in initListViews.
        headerAdapter.clearFooters();
        listAdapter.notifyDataSetChanged();
    }

    private void onTabDataLoaded(
            ArrayList<GetGameParkResponseBean.Body> list, int index) {
        switch (index) {
            case 0:
                // Each page is appended and then the whole list is re-sorted with SortComparator,
                // so new entries can land anywhere; the next page number depends only on size, so
                // order does not affect paging.
                if (this.allList == null) {
                    this.allList = new ArrayList<>();
                }
                this.allList.addAll(list);
                Collections.sort(this.allList, bodyComparator);
                if (currentTab == index) {
                    listAdapter.setBodies(this.allList);
                    
                    // Opens the first sorted entry once, then clears the flag so later pages do
                    // not open it again.
                    if(openFirstApp && this.allList.size() > 0){
                        GetGameParkResponseBean.Body body = this.allList.get(0);
                        body.setInstall_status("0");
                        Intent starter = new Intent(FolderActivity.this, AppInfoActivity.class);
                        starter.putExtra("body", body);
                        starter.putExtra("position", 3);
                        startActivity(starter);
                        openFirstApp =false;
                    }
                }
                // A short page marks the end: for example, pages of 20, 20 and 12 give 52 entries
                // with hasMoreAll false, so scrolling stops requesting.
                if (list.size() < 20)
                    hasMoreAll = false;
                break;
            case 1:
                if (this.athleticsList == null) {
                    this.athleticsList = new ArrayList<GetGameParkResponseBean.Body>();
                }
                this.athleticsList.addAll(list);
                Collections.sort(this.athleticsList, bodyComparator);
                if (currentTab == index) {
                    listAdapter.setBodies(this.athleticsList);
                }

                if (list.size() < 20)
                    hasMoreAthletics = false;
                break;
            case 2:
                if (this.roleList == null) {
                    this.roleList = new ArrayList<GetGameParkResponseBean.Body>();
                }

                this.roleList.addAll(list);
                Collections.sort(this.roleList, bodyComparator);
                if (currentTab == index) {
                    listAdapter.setBodies(this.roleList);
                }
                if (list.size() < 20)
                    hasMoreRole = false;

                break;
            case 3:
                if (this.relaxationList == null) {
                    this.relaxationList = new ArrayList<GetGameParkResponseBean.Body>();
                }

                this.relaxationList.addAll(list);
                Collections.sort(this.relaxationList, bodyComparator);
                if (currentTab == index) {
                    listAdapter.setBodies(this.relaxationList);
                }
                if (list.size() < 20)
                    hasMoreRelaxation = false;
                break;
            case 4:
                if (this.cardList == null) {
                    this.cardList = new ArrayList<>();
                }

                this.cardList.addAll(list);
                Collections.sort(this.cardList, bodyComparator);
                if (currentTab == index) {
                    listAdapter.setBodies(this.cardList);
                }
                if (list.size() < 20)
                    hasMoreCard = false;
                break;
        }
        checkEmptyState(index);
    }

    
    /**
     * Acts only for the visible tab. If listAdapter has no items, it binds a single placeholder
     * body whose description holds the given string; how that body is shown is up to
     * FolderAdapter. The loading dialog is hidden either way.
     */
    public void checkEmptyState(int index) {
        if (index == currentTab) {
            int count = listAdapter.getItemCount();
            if (count <= 0) {
                ArrayList<GetGameParkResponseBean.Body> list = new ArrayList<GetGameParkResponseBean.Body>();
                GetGameParkResponseBean.Body body =new GetGameParkResponseBean.Body();
                body.setApp_description("com.torvetra.launcher");
                list.add(body);
                listAdapter.setBodies(list);
            }
            hideLoading();
        }
    }
    
    
    /**
     * Actions 14 and 15 both trigger a rescan of installed apps; any other action is ignored.
     */
    public void onEventMainThread(AppEvent event) {
        switch (event.getAction()) {
            case 14:
                loadInstalledApps();
                break;
        case 15:
            loadInstalledApps();
            break;
        default:
            break;
        }
    }

    /**
     * Adds the per-tab paging rules to EndlessScrollListener, reading the activity's fields
     * directly.
     */
    class LoadMoreListener extends EndlessScrollListener {

        LoadMoreListener(LinearLayoutManager mLayoutManager) {
            super(mLayoutManager);
        }

        @Override
        public void onLoadMore(int page) {

            // The page argument is ignored; the next page is cached size / pageSize, for example
            // 40 / 20 = page 2 after pages 0 and 1. A request is made only if at least 20 entries
            // exist, so an empty or short first page never triggers one.
            switch (currentTab) {
                case 0:
                    if (hasMoreAll && !loadingAll && allList != null && allList.size() >= 20) {
                        showLoadMoreFooter();
                        loadingAll = true;
                        gameLoader.onRequest(currentTab, pageSize, allList.size() / pageSize);
                    }
                    break;
                case 1:
                    if (hasMoreAthletics && !loadingAthletics && athleticsList != null && athleticsList.size() >= 20) {
                        showLoadMoreFooter();
                        loadingAthletics = true;
                        gameLoader.onRequest(currentTab, pageSize, athleticsList.size() / pageSize);
                    }
                    break;
                case 2:
                    if (hasMoreRole && !loadingRole && roleList != null && roleList.size() >= 20) {
                        showLoadMoreFooter();
                        loadingRole = true;
                        gameLoader.onRequest(currentTab, pageSize, roleList.size() / pageSize);
                    }
                    break;
                case 3:
                    if (hasMoreRelaxation && !loadingRelaxation && relaxationList != null && relaxationList.size() >= 20) {
                        showLoadMoreFooter();
                        loadingRelaxation = true;
                        gameLoader.onRequest(currentTab, pageSize, relaxationList.size() / pageSize);
                    }
                    break;
                case 4:
                    if (hasMoreCard && !loadingCard && cardList != null && cardList.size() >= 20) {
                        showLoadMoreFooter();
                        loadingCard = true;
                        gameLoader.onRequest(currentTab, pageSize, cardList.size() / pageSize);
                    }
                    break;

            }

        }
    }
    
    
    private final int launchMode;
    
    /**
     * Set from the intent in initListViews; cleared by switching to tabs 1..4 or after the
     * auto-open in onTabDataLoaded.
     */
    private boolean openFirstApp;


    /**
     * Request code shared by clickItem and onActivityResult.
     */
    private static final int START_APP_ACTIVITY = 1;
    
    /**
     * Holds the activity weakly; a message handled after the activity was collected is dropped
     * without effect.
     */
    static class InstalledHandler extends Handler {
        WeakReference<FolderActivity> activityRef;

        public InstalledHandler(FolderActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FolderActivity activity = activityRef.get();
            if (activity != null) {
                // Reads the list under the same "intalled" key that loadInstalledApps writes.
                ArrayList<GetGameParkResponseBean.Body> datas=(ArrayList<GetGameParkResponseBean.Body>)msg.getData().getSerializable("intalled");
                if(datas!=null){
                    activity.setRecommendData(datas);
                }
            }
        }
    }

    /**
     * Created during field initialization, before the constructor body, so it is tied to the
     * looper of the thread that constructs the activity.
     */
    private InstalledHandler messageHandler = new InstalledHandler(FolderActivity.this);

    /**
     * adInfo is written on the executor thread and renderAd is then posted to the UI thread; if
     * the lookup throws, the error is logged, adInfo stays null, and the default ad is shown.
     */
    private void loadAdInfo(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    adInfo = AdManager.getInstance(LauncherApplication.getInstance()).
                            getAdInfo(adPosition);
                }catch(Exception e){
                    Logger.error("FolderActivity","get adinfo error :" + e.toString());
                    
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderAd();
                    }
                });
            }
        });
    }

    private void renderAd() {
        // Scales 300 by the shorter screen side over 1080, multiplying before the integer
        // division: a screenSize of 720 gives 720 * 300 / 1080 = 200 px.
        adHeight = screenSize*300/1080;
        if(adInfo != null){
            // A rotating banner is used only when getAdCount() returns 0 and at least one tag
            // exists; every other outcome falls back to showDefaultAd.
            if(adInfo.getAdCount()==0){
                bannerView.setManufacturer(0);
                this.adTags =  Arrays.asList(adInfo.getAdTags());
                this.adIds = adInfo.getAdIds();
                this.adNames =  Arrays.asList(adInfo.getAdNames());
                if(this.adTags != null && this.adTags.size() != 0){
                    // With exactly one tag, event 0 for adIds[0] is reported here directly,
                    // bypassing reportAdImpression and shownAdIds; with more tags, reports come
                    // from the banner's onPageSelected.
                    if (this.adTags.size() == 1) {
                        reportAdEvent(this.adPosition, this.adIds[0], 0);
                    }
                    showBanner();
                }else{
                    showDefaultAd();
                }
            }else{
                showDefaultAd();
            }
        }else{
            showDefaultAd();
        }
    }

    private void reportAdEvent(final int position, final int adId, final int event){
        // Reports are silently skipped if the executor is missing or shut down.
        if(executor != null && !executor.isShutdown()) {

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance(LauncherApplication.getInstance()).
                            reportAdEvent(position, adId, event);
                }
            });
        }
    }

    private void showBanner() {
        bannerListener = new BannerAdAdapter() {
            @Override
            public void onBannerClick(int index) {
                // The index is checked separately against adIds and adNames, since the two arrays
                // come from different getters. Event 1 is reported, and a non-empty name opens in
                // a web view.
                if (FolderActivity.this.adIds != null && FolderActivity.this.adIds.length > index) {
                    reportAdEvent(FolderActivity.this.adPosition, FolderActivity.this.adIds[index], 1);
                }
                if (FolderActivity.this.adNames != null && FolderActivity.this.adNames.size() > index && FolderActivity.this.adNames.get(index) != null &&
                        FolderActivity.this.adNames.get(index).length() > 0) {
                    PackageUtils.openAdWebView(FolderActivity.this, FolderActivity.this.adNames.get(index));
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page impressions go through reportAdImpression, which filters by screen state,
                // foreground state and shownAdIds.
                if (FolderActivity.this.adIds != null && FolderActivity.this.adIds.length > position && position >= 0) {
                    reportAdImpression(FolderActivity.this.adPosition, FolderActivity.this.adIds[position], 0);
                }
            }
        };
        // A non-zero getAdWidth() is multiplied by 1000 (5 gives 5000); zero falls back to 2000.
        int delayTime = (adInfo.getAdWidth() != 0)?adInfo.getAdWidth()*1000:2000;
        bannerView.setViewPagerIsScroll(true)
                .setDelayTime(delayTime)
                .setParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight))
                .setImageLoader(new GlideImageLoader())
                .setUrls(adTags)
                .setAdListener(bannerListener)
                .showAd();
    }

    private void reportAdImpression(int position, int adId, int event) {
        PowerManager powerManager=(PowerManager)this.getSystemService(Context.POWER_SERVICE);
        // isInteractive is used from API 20 (KITKAT_WATCH) and isScreenOn before that; nothing is
        // reported while the screen is off or the app is in the background.
        boolean isScreenOn = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isScreenOn() : powerManager.isInteractive();
        if(isScreenOn && PackageUtils.isAppForeground(this)) {
            if (!this.shownAdIds.contains(adId)) {
                reportAdEvent(position, adId, event);
                this.shownAdIds.add(adId);
            }
        }
    }

    /**
     * Sizes the banner to adHeight x screenSize and shows the bundled default drawable; it does
     * nothing if bannerView was not found.
     */
    private void showDefaultAd(){
        if(bannerView != null) {
            ViewGroup.LayoutParams params = bannerView.getLayoutParams();
            params.height = adHeight;
            params.width = screenSize;
            bannerView.setLayoutParams(params);

            Drawable drawable = IconLoader.loadIcon(R.drawable.default_ad);
            bannerView.setBackground(drawable);
        }
    }
}
