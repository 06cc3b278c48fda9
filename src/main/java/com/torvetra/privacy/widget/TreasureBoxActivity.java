/*
 * Shows a paged grid of plugin entries in a full-screen activity whose window background may come
 * from a shared bitmap. On creation the views are bound, then a background task builds entries
 * from two string-array resources: package-backed entries checked against the package manager, and
 * fixed entries that are never checked. The emitted list becomes the pager adapter's data, and the
 * same list is then changed in place by clicks, download progress, bus events and the item menu,
 * each followed by setItems. Taps go through onItemClick, which can require login, check a content
 * provider, show an advertise screen once per package, open a helper screen, launch the package or
 * request a download. Long-pressing the title enters an edit mode that saves a new title as a
 * pretend-app record, and bus action 12 starts a pick-then-crop image chain whose result goes to
 * the open PretendDialog.
 */
package com.torvetra.privacy.widget;

import app.launcher.PackageUtils;
import app.core.AppInfo;
import app.core.AppPretendInfo;
import app.core.RxThreadPool;
import app.core.AppSource;
import app.core.BottomEventDialog;
import app.core.DensityUtils;
import app.core.IconLoader;
import app.launcher.AppUpdater;
import app.launcher.Logger;
import app.core.LauncherPresenter;
import app.launcher.LoginDialog;
import app.core.NetworkUtils;
import com.torvetra.privacy.bean.DownLoadPluginURLRequest;
import app.core.PrefsHelper;
import app.core.PretendDialog;
import app.core.PrivacyLauncherDb;
import app.core.PrivacyUtils;
import app.core.RedWarsStatementDialog;
import app.core.ShortcutHelper;
import app.launcher.FileDownloader;
import app.core.TreasureBoxAdapter;
import app.core.TreasurePagerAdapter;
import app.core.UninstallInfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.privacy.folder.view.TreasureAdvertiseActivity;
import com.torvetra.privacy.folder.view.TreasureBoxAssistActivity;
import com.torvetra.privacy.folder.view.TreasureBoxWebActivity;
import com.torvetra.privacy.highlight.HighLightGuideView;
import com.torvetra.privacy.launcher.KingGloryActivity;
import com.torvetra.privacy.widget.cropview.CropImageActivity;
import com.torvetra.privacy.widget.event.GodinBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * The activity passes itself as the callback to the adapter, the downloader, its views and the
 * red-wars statement dialog, so each of the interfaces below is served by one of this class's
 * methods.
 */
public class TreasureBoxActivity extends AppCompatActivity implements TreasureBoxAdapter.TreasureListener,
        FileDownloader.ProgressListener, View.OnClickListener, View.OnLongClickListener,
        RedWarsStatementDialog.StatementConfirmListener {
    private static final String TAG = TreasureBoxActivity.class.getSimpleName();

    /**
     * Static and public, so its value lasts beyond one instance. onCreate uses it as the window
     * background when it is non-null. releaseBitmap recycles it and sets it to null, so a later
     * creation shows the solid colour unless the bitmap is assigned again.
     */
    public static Bitmap backgroundBitmap = null;
    private RelativeLayout mTileLayout;
    private EditText mTitleEdit;
    private ImageView mCancelBtn;
    private TextView mTitleName;
    private ViewPager mViewPager;
    private PageIndicator mIndicator;
    private TreasurePagerAdapter mPagerAdapter;
    /**
     * This one list is emitted to the adapter, patched by the handler, by the event handler and by
     * the menu, and then re-set on the adapter. Entry positions therefore match adapter positions.
     */
    private ArrayList<AppInfo> mItemList = new ArrayList<AppInfo>();
    /**
     * Maps a package name to the placeholder title it got when it was not installed, so that the
     * refresh event can restore that title if the package disappears later.
     */
    private Map<String, String> mTitleMap = new HashMap<>();
    private PackageManager mPackageManager;
    private BottomEventDialog mAppMenuDialog;
    private PrefsHelper preferences;
    /**
     * Holds the disguise dialog most recently opened from the item menu, so that onActivityResult
     * can hand it the cropped image bytes.
     */
    private PretendDialog bt;
    private byte[] cropBytes;
    private Bitmap croppedBitmap;
    /**
     * Created only after loading finishes, so it stays null until then. onDestroy null-checks it
     * before stopping it.
     */
    private FileDownloader helper;
    private String state;

    private RxThreadPool mThreadPool = RxThreadPool.getInstance();

    /**
     * Both fields are filled at the start of the background load, before any entry is built,
     * because loadIcon and fillAppItem read them while entries are created.
     */
    HashMap<String, UninstallInfo> packageInfoMap;
    boolean isVirtual;

    /**
     * Kept between clicks and only overwritten when the provider call returns a bundle. If the
     * call throws, the previous answer is reused.
     */
    private boolean isWxSupport = false;

    /**
     * Created on the activity's thread, so progress posted from onProgress is applied to mItemList
     * and the adapter on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is used, and onProgress sets it. The bundle carries the percentage
            // text and the package name.
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                String formats = bundle.getString("formats");
                String pck = bundle.getString("pck");
                if (TextUtils.isEmpty(formats) | TextUtils.isEmpty(pck)) {
                    return;
                }
                // A package matches either by its own name, or, for the "com.torvetra.pretend"
                // package, any entry whose source is PRETEND. Each match gets a fixed label plus
                // the percentage as its title, and is marked INSTALL_STATE.
                for (int i = 0; i < mItemList.size(); i++) {
                    if (pck.equals(mItemList.get(i).getPckName()) ||
                            (AppSource.PRETEND.equals(mItemList.get(i).getSource()) && "com.torvetra.pretend".equals(pck))) {
                        mItemList.get(i).setTitle("下载" + formats);
                        mItemList.get(i).setInstallState(AppInfo.INSTALL_STATE);
                        mPagerAdapter.setItems(mItemList);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_box);
        Window window = getWindow();
        // When no shared bitmap is present, the root layout gets a solid colour instead, and the
        // window background is left alone.
        if (null != backgroundBitmap) {
            BitmapDrawable bd = new BitmapDrawable(getResources(), backgroundBitmap);
            window.setBackgroundDrawable(bd);
        } else {
            findViewById(R.id.rl_treasure_box).setBackgroundColor(getResources().getColor(R.color.background_bg11));
        }
        // Registration lets onEventMainThread receive AppEvents, and onDestroy unregisters.
        // Without the unregister call, the bus would keep a finished activity.
        GodinBus.getDefault().register(this);
        preferences = PrefsHelper.getInstance();
        // bindViews must run before loadItems, because the load result callback uses mViewPager
        // and mIndicator, which bindViews assigns.
        bindViews();

        loadItems();
    }

    private void showGuide() {
        // The guide is shown only while the preference still holds "first". Dismissing it stores
        // "first_no", so the pager highlight appears once. A second highlight then points at the
        // first child of the adapter's recycler view, if that view exists and has children.
        state = preferences.get(this, "TREASURE_APP_TIP", "first");
        if (state.equals("first")) {
            HighLightGuideView.create(this).addHighlight(mViewPager, R.drawable.treasure_tip_weixin)
                    .setHighlightShape(1).setDismissListener(new HighLightGuideView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PrefsHelper.getInstance().put(TreasureBoxActivity.this, "TREASURE_APP_TIP", "first_no");
                    if ((mPagerAdapter != null && mPagerAdapter.recyclerView != null) && mPagerAdapter.recyclerView.getChildCount() > 0) {
                        HighLightGuideView.create(TreasureBoxActivity.this).addHighlight(mPagerAdapter.recyclerView.getChildAt(0), R.drawable.treasure_tip_miyou)
                                .setHighlightShape(1).show();
                    }
                }
            }).show();
        }
    }

    private void loadItems() {
        // The subscribe body fills mItemList and emits that same list exactly once, without
        // calling onCompleted. isVirtual and packageInfoMap are set first, because the two loaders
        // read them through fillAppItem and loadIcon.
        mThreadPool.applySchedulers(Observable.create(new Observable.OnSubscribe<ArrayList<AppInfo>>() {
            @Override
            public void call(Subscriber<? super ArrayList<AppInfo>> subscriber) {
                isVirtual = PrivacyUtils.isVipValid(TreasureBoxActivity.this);
                packageInfoMap = PrivacyLauncherDb.getInstance().getIconInfos();
                loadTreasureApps(mItemList);
                loadWeChatItems(mItemList);
                subscriber.onNext(mItemList);
            }
        })).subscribe(new Action1<ArrayList<AppInfo>>() {
            @Override
            public void call(ArrayList<AppInfo> o) {
                // The adapter receives mItemList itself, because that is what was emitted. Later
                // in-place edits to mItemList, followed by setItems, are therefore what the pager
                // shows.
                mPagerAdapter = new TreasurePagerAdapter(TreasureBoxActivity.this, o);
                mPagerAdapter.setItemClickListener(TreasureBoxActivity.this);
                // Touching a page or the pager commits any title edit in progress. The touch
                // listener returns false, so swiping still works.
                mPagerAdapter.setPageTouchListener(new TreasurePagerAdapter.OnPageTouchListener() {
                    @Override
                    public void onPageTouch(View v) {
                        commitTitleEdit();
                    }
                });
                mViewPager.setAdapter(mPagerAdapter);
                mViewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        commitTitleEdit();
                        return false;
                    }
                });
                mIndicator.setCount(mPagerAdapter.getCount());
                helper = new FileDownloader();
                helper.setProgressListener(TreasureBoxActivity.this);
                // Called only after the adapter is attached, because the guide's dismiss step
                // looks for the adapter's recycler view.
                showGuide();
            }
        });
    }

    private void bindViews() {
        // 点击空区域退出
        findViewById(R.id.rl_treasure_box).setOnClickListener(this);
        // The visibility of this layout serves as the edit-mode flag: GONE means normal mode,
        // VISIBLE means the title is being renamed. onClick and commitTitleEdit both branch on it.
        mTileLayout = (RelativeLayout) findViewById(R.id.rl_title);
        mTileLayout.setOnClickListener(this);
        mTileLayout.setVisibility(View.GONE);
        mTitleEdit = (EditText) findViewById(R.id.et_title);
        mTitleEdit.setOnClickListener(this);
        mCancelBtn = (ImageView) findViewById(R.id.iv_cancel);
        mCancelBtn.setOnClickListener(this);
        mTitleName = (TextView) findViewById(R.id.tv_title);
        mTitleName.setOnLongClickListener(this);
        // A stored pretend record for the box's own package overrides the layout's default title.
        AppPretendInfo app = PrivacyLauncherDb.getInstance().getPretendApp("com.torvetra.treasure.box");
        if (null != app) {
            mTitleName.setText(app.getPretend_name());
        }
        mViewPager = (ViewPager) findViewById(R.id.vp_treasure);
        mViewPager.setOnClickListener(this);
        mIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        mIndicator.setScale(1);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator's highlighted dot in step with the selected page. The other
                // two callbacks do nothing.
                mIndicator.setCircleActivedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPackageManager = getPackageManager();
    }

    @Override
    public void onClick(View v) {
        // In normal mode, taps on the title or the pager are ignored, and every other registered
        // view closes the activity, for example the empty background. In edit mode, taps on the
        // edit row or field are ignored, cancel clears the text, and any other tap, including the
        // background, commits the edit instead of closing.
        if (mTileLayout.getVisibility() == View.GONE) {
            switch (v.getId()) {
                case R.id.tv_title:
                case R.id.vp_treasure:
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.rl_title:
                case R.id.et_title:
                    break;
                case R.id.iv_cancel:
                    mTitleEdit.setText("");
                    break;
                default:
                    commitTitleEdit();
                    break;
            }
        }
    }

    /**
     * Does nothing outside edit mode. A title that is empty after trimming saves nothing and just
     * closes the editor, keeping the old name. A non-empty title is stored as a pretend record
     * with is_pretend "1", an AppEvent with action 3 is passed to LauncherModer, and the label is
     * updated. The keyboard is always hidden when edit mode ends.
     */
    private void commitTitleEdit() {
        if (mTileLayout.getVisibility() == View.VISIBLE) {
            String title = mTitleEdit.getText().toString().trim();
            AppPretendInfo app = new AppPretendInfo();
            if (!TextUtils.isEmpty(title)) {
                app.setPretend_name(title);
                app.setIs_pretend("1");
                app.setApp_package("com.torvetra.treasure.box");
                PrivacyLauncherDb.getInstance().savePretendApp(app);
                AppEvent event = new AppEvent();
                event.setPckName("com.torvetra.treasure.box");
                event.setAction(3);
                LauncherModer.getInstance().handleAppLaunch(event);
                mTitleName.setText(title);
            }
            mTileLayout.setVisibility(View.GONE);
            mTitleName.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mTitleEdit.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the title label opens the editor, pre-filled with the current name and focused.
        // Returning true consumes every long press, so no click follows it.
        switch (v.getId()) {
            case R.id.tv_title:
                mTileLayout.setVisibility(View.VISIBLE);
                mTitleName.setVisibility(View.GONE);
                mTitleEdit.setText(mTitleName.getText().toString());
                mTitleEdit.requestFocus();
                break;
        }
        return true;
    }

    /**
     * Runs synchronously on the calling thread, because range has no scheduler. Each package name
     * in the array is looked up. An installed package becomes a type 1 entry filled by fillAppItem
     * with the key from getPackageKey(i), and it is added only if it is not hidden. A missing
     * package gets a placeholder icon and title chosen by index, with install state 0, and it is
     * added without the hidden check.
     */
    public void loadTreasureApps(final ArrayList<AppInfo> allItems) {
        final String[] actionnames = getResources().getStringArray(R.array.treasure_box_item);
        Observable.range(0, actionnames.length).subscribe(new Action1<Integer>() {
            @Override
            public void call(final Integer i) {
                String pakName = actionnames[i];
                final AppInfo item = new AppInfo();
                try {
                    ApplicationInfo info = getPackageManager().getApplicationInfo(
                            pakName, 0);
                    String key = getPackageKey(i);
                    PackageUtils.fillAppItem(info, item, key, isVirtual);
                    item.setInstallState(AppInfo.UNINSTALL_STATE);
                    item.setType(1);
                    // The entry at index 4 never gets the long-press menu, whether it is installed
                    // or not.
                    if (i == 4) {
                        item.setHasMenu(false);
                    }
                    if (!PrivacyLauncherDb.getInstance().isAppHidden(pakName)) {
                        allItems.add(item);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // Placeholder icons first try a stored custom uninstall icon through loadIcon,
                    // and fall back to the bundled drawable when loadIcon returns null.
                    if (i == 0) {
                        Drawable drawable = loadIcon("10", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.contacts));
                        }
                        item.setTitle(getResources().getString(R.string.contacts));
                    } else if (i == 1) {
                        Drawable drawable = loadIcon("9", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.hide_gray));
                        }
                        item.setTitle(getResources().getString(R.string.wechathiddenset));
                    } else if (i == 2) {
                        Drawable drawable = loadIcon("4", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.xavatarplus_gray));
                        }
                        item.setTitle(getResources().getString(R.string.xavatarplus));
                    } else if (i == 3) {
                        Drawable drawable = loadIcon("11", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.uninstalled_red_wars_icon));
                        }
                        item.setTitle(getResources().getString(R.string.wx_red_wars));
                    } else if (i == 4) {
                        Drawable drawable = loadIcon("0", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.treasure_appretend));
                        }
                        item.setTitle(getResources().getString(R.string.pretend));
                        item.setHasMenu(false);
                    }
                    // Records the placeholder title so that the refresh event can restore it
                    // later.
                    mTitleMap.put(pakName, item.getTitle().toString());
                    item.setPckName(pakName);
                    item.setType(1);
                    item.setInstallState(0);
                    allItems.add(item);
                }
            }
        });
    }

    /**
     * Builds type 2 entries from the second array without asking the package manager. Index 0 to 8
     * picks the fallback icon and the title, and loadIcon is always asked with key "0". Entries
     * are appended to mItemList directly, which in loadItems is the same list that is passed in.
     */
    private void loadWeChatItems(final ArrayList<AppInfo> allItems) {
        final String[] actionnames = getResources().getStringArray(R.array.treasure_box_wechat_item);
        if (actionnames != null && actionnames.length > 0) {
            Observable.range(0, actionnames.length).subscribe(new Action1<Integer>() {
                @Override
                public void call(final Integer i) {
                    String pakName = actionnames[i];
                    final AppInfo item = new AppInfo();
                    if (i == 0) {
                        Drawable drawable = loadIcon("0", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.king_of_gory_logo));
                        }
                        item.setTitle(getResources().getString(R.string.king_glory));
                    } else if (i == 1) {
                        Drawable drawable = loadIcon("0", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.treasure_praise));
                        }
                        item.setTitle(getResources().getString(R.string.praise));
                    } else if (i == 2) {
                        Drawable drawable = loadIcon("0", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.treasure_trans));
                        }
                        item.setTitle(getResources().getString(R.string.transpond));
                    } else if (i == 3) {
                        Drawable drawable = loadIcon("0", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.treasure_message));
                        }
                        item.setTitle(getResources().getString(R.string.withdrawal));
                    } else if (i == 4) {
                        Drawable drawable = loadIcon("0", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.treasure_voice));
                        }
                        item.setTitle(getResources().getString(R.string.forward));
                    } else if (i == 5) {
                        Drawable drawable = loadIcon("0", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.treasure_hidde));
                        }
                        item.setTitle(getResources().getString(R.string.hidden));
                    } else if (i == 6) {
                        Drawable drawable = loadIcon("0", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.treasure_lock));
                        }
                        item.setTitle(getResources().getString(R.string.lock));
                    } else if (i == 7) {
                        Drawable drawable = loadIcon("0", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.treasure_location));
                        }
                        item.setTitle(getResources().getString(R.string.location));
                    } else if (i == 8) {
                        Drawable drawable = loadIcon("0", false);
                        if(drawable!=null){
                            item.setIcon(drawable);
                        }else{
                            item.setIcon(IconLoader.loadIcon(R.drawable.treasure_hidegray));
                        }
                        item.setTitle(getResources().getString(R.string.appretend));
                    }
                    item.setPckName(pakName);
                    item.setType(2);
                    item.setInstallState(AppInfo.UNINSTALL_STATE);
                    // These entries never offer the long-press menu, because longClickItem also
                    // requires hasMenu.
                    item.setHasMenu(false);
                    mItemList.add(item);
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any pending title edit is saved before the tap is handled. The entry comes from the view
        // tag, and position is used only to refresh that page after the advertise screen.
        commitTitleEdit();
        AppInfo item = (AppInfo) view.getTag();
        if (item != null) {
            String pkg = item.getPckName();
            if (!TextUtils.isEmpty(pkg)) {
                // For the listed packages, a missing user record stops the tap after a login
                // prompt, whatever the entry's type or state.
                if (("com.torvetra.pretend".equals(pkg) || "com.torvetra.redwars.wxredwarsplug".equals(pkg)
                        || "com.torvetra.set.praise".equals(pkg) || "com.torvetra.set.transpond".equals(pkg)
                        || "com.torvetra.xavatarplus".equals(pkg) || "com.torvetra.virtual.location".equals(pkg)
                        || "com.torvetra.message.withdrawal".equals(pkg) || "com.torvetra.voice.forward".equals(pkg)
                        || "com.torvetra.app.pretend".equals(pkg) || "com.torvetra.design.lock".equals(pkg))
                        && !PrivacyUtils.queryUserInfo(this)) {
                    showLoginPrompt();
                }
                else {
                    // These four packages also need the package "com.tencent.mm" to be installed,
                    // where a version code of 0 is taken as absent, and the provider must report
                    // support. Each failed check shows its own toast and stops.
                    if(("com.torvetra.message.withdrawal".equals(pkg) || "com.torvetra.set.transpond".equals(pkg)
                        || "com.torvetra.set.praise".equals(pkg) || "com.torvetra.voice.forward".equals(pkg))){
                        if(PackageUtils.getPackageVersionCode(this, "com.tencent.mm") == 0){
                            Toast.makeText(TreasureBoxActivity.this, getString(R.string.wxin_no), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            // Calls method "wxdex" on the provider. A failed call or a null bundle
                            // throws, which is caught, so isWxSupport keeps its earlier value.
                            Uri uri = Uri.parse("content://torvetra.virtual.service.BinderProvider");
                            Bundle bd = getContentResolver().call(uri, "wxdex",null,null);
                            isWxSupport = bd.getBoolean("support",false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(!isWxSupport){
                            Toast.makeText(TreasureBoxActivity.this, getString(R.string.wxin_nodown), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Packages listed in LauncherApplication.treasureBoxWechatItems are handled
                    // without checking the package manager. A per-package preference that defaults
                    // to true makes the first tap show the advertise screen, which needs a
                    // network. The preference is then set to false, so for example a second tap on
                    // the same package falls through to its own screen.
                    if (LauncherApplication.treasureBoxWechatItems != null && LauncherApplication.treasureBoxWechatItems.contains(pkg)) {
                        if (!"com.torvetra.king.glory".equals(pkg) && PrefsHelper.getInstance().get(LauncherApplication.getInstance(),
                                pkg, true)) {
                            if (!NetworkUtils.isNetworkAvailable(LauncherApplication.getInstance())) {
                                Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(this, TreasureAdvertiseActivity.class);
                                intent.putExtra("pkgName", pkg);
                                startActivity(intent);
                                PrefsHelper.getInstance().put(LauncherApplication.getInstance(), pkg + "_onclick", false);
                                PrefsHelper.getInstance().put(LauncherApplication.getInstance(), pkg, false);
                                if (mPagerAdapter != null) {
                                    mPagerAdapter.refreshPage(position);
                                }
                            }
                        } else if ("com.torvetra.king.glory".equals(pkg)) {
                            Intent intent = new Intent(this, KingGloryActivity.class);
                            Bundle extras = new Bundle();
                            extras.putBoolean("umengStatistic", true);
                            extras.putString("HostPackageName", "com.torvetra.king.glory");
                            intent.putExtras(extras);
                            startActivity(intent);
                        }else if("com.torvetra.virtual.location".equals(pkg)||"com.torvetra.app.pretend".equals(pkg)){
                            Intent intent = new Intent(this, TreasureBoxWebActivity.class);
                            Bundle extras = new Bundle();
                            extras.putBoolean("umengStatistic", true);
                            extras.putString("HostPackageName", pkg);
                            intent.putExtras(extras);
                            intent.putExtra("pkgName", pkg);
                            startActivity(intent);
                        }else if("com.torvetra.design.lock".equals(pkg) && PrivacyLauncherDb.getInstance().isGesturePwdSet()){
                            Intent intent = new Intent("com.torvetraSpace.glauncher.lock");
                            intent.putExtra("from","wechatassistactivity");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, TreasureBoxAssistActivity.class);
                            Bundle extras = new Bundle();
                            extras.putBoolean("umengStatistic", true);
                            extras.putString("HostPackageName", pkg);
                            intent.putExtras(extras);
                            intent.putExtra("pkgName", pkg);
                            startActivity(intent);
                        }
                    } else {
                        // Package-backed entries: getApplicationInfo throws for a package that is
                        // not installed, which jumps to the download request in the catch block.
                        try {
                            mPackageManager.getApplicationInfo(pkg, 0);
                            // The red-wars plugin needs at least one of two fixed packages to be
                            // installed. While the "firstTimeRedWars" preference is true, each tap
                            // shows the statement dialog and returns, and onConfirm then launches
                            // the plugin. This method never writes that preference.
                            if ("com.torvetra.redwars.wxredwarsplug".equals(pkg)) {
                                int version = PackageUtils.getPackageVersionCode(this, "com.tencent.mm");
                                int versionQ = PackageUtils.getPackageVersionCode(this, "com.tencent.mobileqq");
                                if(version == 0 && versionQ == 0){
                                    Toast.makeText(TreasureBoxActivity.this, getString(R.string.wxinstall_no), Toast.LENGTH_SHORT).show();
                                    return;
                                }else if(PrefsHelper.getInstance().get(TreasureBoxActivity.this, "firstTimeRedWars", new Boolean(true))){
                                    RedWarsStatementDialog dialog = new RedWarsStatementDialog(TreasureBoxActivity.this);
                                    dialog.setOnConfirmListener(this);
                                    dialog.show();
                                    return;
                                }
                            }
                            // Other installed packages show the advertise screen on their first
                            // tap, with no network check here. Both preference flags are then
                            // cleared so that later taps reach the branches below.
                            if (!"com.torvetra.redwars.wxredwarsplug".equals(pkg) && PrefsHelper.getInstance().get
                                    (LauncherApplication.getInstance(), pkg, true)) {
                                Intent intent = new Intent(this, TreasureAdvertiseActivity.class);
                                intent.putExtra("pkgName", pkg);
                                startActivity(intent);
                                PrefsHelper.getInstance().put(LauncherApplication.getInstance(), pkg + "_onclick", false);
                                PrefsHelper.getInstance().put(LauncherApplication.getInstance(), pkg, false);
                            } else if ("com.torvetra.xavatarplus".equals(pkg)) {
                                Intent intent = new Intent(this, TreasureBoxWebActivity.class);
                                Bundle extras = new Bundle();
                                extras.putBoolean("umengStatistic", true);
                                extras.putString("HostPackageName", pkg);
                                intent.putExtras(extras);
                                intent.putExtra("pkgName", pkg);
                                startActivity(intent);
                            }else{
                                // Launches the package in its own task, then deletes that
                                // package's message-count rows. Both steps are skipped if no
                                // launch intent exists.
                                Intent intent = PackageUtils.getLaunchIntent(pkg, Intent
                                        .FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (intent != null) {
                                    LauncherApplication.getInstance().startActivity(intent);
                                    getContentResolver().delete(LauncherPresenter.MESSAGE_COUNT_URI, "pkg_name=?", new String[]{pkg});
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // Not installed: asks AppUpdater for the plugin with version 0, marks
                            // the entry INSTALL_STATE with a loading title, and redraws. Progress
                            // then arrives through onProgress and the handler.
                            e.printStackTrace();
                            DownLoadPluginURLRequest.Plugins request = new DownLoadPluginURLRequest.Plugins(pkg, 0);
                            new AppUpdater(this).checkUpdate(request);
                            item.setInstallState(AppInfo.INSTALL_STATE);
                            item.setTitle("正在加载");
                            mPagerAdapter.setItems(mItemList);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void longClickItem(View view) {
        commitTitleEdit();
        AppInfo item = (AppInfo) view.getTag();
        if (item.getInstallState() == 2 && item.isHasMenu()) {
            showItemMenu(item);
        }
    }

    private void showItemMenu(final AppInfo item) {
        mAppMenuDialog = new BottomEventDialog(this);
        // The dialog is shown before its views are looked up, because a dialog's content is
        // created when it is first shown.
        mAppMenuDialog.show();
        ImageView icon = (ImageView) mAppMenuDialog.findViewById(R.id.iv_icon);
        TextView title = (TextView) mAppMenuDialog.findViewById(R.id.tv_app_name);
        icon.bringToFront();
        icon.setImageDrawable(item.getIcon());
        title.setText(item.getTitle());
        // Package info is fetched only for state 2. If the lookup fails, null is passed to
        // createAppItem. The delete and multi-box actions are always hidden here.
        ApplicationInfo info = null;
        String pck = item.getPckName();
        try {
            if (item.getInstallState() == 2) {
                info = getPackageManager().getApplicationInfo(pck, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final AppInfo appItem = PackageUtils.createAppItem(info);
        ((TextView) mAppMenuDialog.findViewById(R.id.tv_delete_app)).setVisibility(View.GONE);
        ((TextView) mAppMenuDialog.findViewById(R.id.tv_multi_boxing)).setVisibility(View.GONE);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_hide_icon:
                        if (PrivacyUtils.isUserLoggedIn(TreasureBoxActivity.this)) {
                            // Hiding is stored in the database, so loadTreasureApps skips an
                            // installed entry on the next load. Matching entries are removed
                            // through the iterator, which avoids a concurrent-modification error
                            // while looping, and the adapter and indicator are recounted after
                            // each removal.
                            PrivacyLauncherDb.getInstance().setAppHidden(appItem.getPckName());
                            for (Iterator<AppInfo> iter = mItemList.iterator(); iter.hasNext(); ) {
                                AppInfo item = iter.next();
                                if (item.getPckName().equals(appItem.getPckName())) {
                                    iter.remove();
                                    mPagerAdapter.setItems(mItemList);
                                    mIndicator.setCount(mPagerAdapter.getCount());
                                }
                            }
                        } else {
                            showLoginPrompt();
                        }
                        break;
                    case R.id.tv_shortcut:
                        ShortcutHelper.createShortcut(TreasureBoxActivity.this, appItem);
                        break;
                    case R.id.tv_app_fake:
                        if (PrivacyUtils.isUserLoggedIn(TreasureBoxActivity.this)) {
                            // The dialog is kept in bt, so a cropped image from onActivityResult
                            // can later be given to it.
                            bt = new PretendDialog(TreasureBoxActivity.this, appItem.getPckName(), 12);
                            bt.setCanceledOnTouchOutside(true);
                            bt.show();
                        } else {
                            showLoginPrompt();
                        }
                        break;
                }
                // Whatever action ran, including a login prompt, the menu is closed afterwards.
                if (mAppMenuDialog != null && mAppMenuDialog.isShowing()) {
                    mAppMenuDialog.cancel();
                }
            }
        };
        ((TextView) mAppMenuDialog.findViewById(R.id.tv_hide_icon)).setOnClickListener(clickListener);
        ((TextView) mAppMenuDialog.findViewById(R.id.tv_app_fake)).setOnClickListener(clickListener);
        ((TextView) mAppMenuDialog.findViewById(R.id.tv_shortcut)).setOnClickListener(clickListener);
    }

    /**
     * Action 10 re-checks every entry matching the event's package, using the same rule as the
     * progress handler. If the package is installed, the entry is refilled and its state reset. If
     * not, it gets state 0 and its title from mTitleMap.
     */
    public void onEventMainThread(AppEvent event) {
        switch (event.getAction()) {
            case 10:
                Logger.info(TAG, "--ACTION_TREASURE_BOX_REFRESH--");
                final String pck = event.getPckName();
                Observable.range(0, mItemList.size()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        AppInfo appItem = mItemList.get(i);
                        if (appItem.getPckName().equals(pck) || (AppSource.PRETEND.equals(appItem.getSource()) && "com.torvetra.pretend".equals(pck))) {
                            ApplicationInfo info;
                            try {
                                info = getPackageManager().getApplicationInfo(pck, 0);
                                // The icon key comes from the entry's index in the first array.
                                // For a package not in that array, indexOf gives -1, getPackageKey
                                // returns null, and loadIcon then returns null.
                                String key = getPackageKey(Arrays.asList(getResources().getStringArray(R.array.treasure_box_item)).indexOf(appItem.getPckName()));
                                PackageUtils.fillAppItem(info, mItemList.get(i), key, isVirtual);
                                mItemList.get(i).setInstallState(AppInfo.UNINSTALL_STATE);
                                mPagerAdapter.setItems(mItemList);
                                mIndicator.setCount(mPagerAdapter.getCount());
                            } catch (PackageManager.NameNotFoundException e) {
                                mItemList.get(i).setInstallState(0);
                                mItemList.get(i).setTitle(mTitleMap.get(pck));
                                mPagerAdapter.setItems(mItemList);
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case 12:
                // Action 12 starts the image pick that feeds the crop and disguise chain.
                pickImage();
                break;
        }
    }

    public void pickImage() {
        // Request code 3 is handled in onActivityResult, which forwards the chosen image to the
        // crop screen.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("real_app", true);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as from a cancelled pick or crop, ends handling here. Code 3 also
        // requires RESULT_OK, while code 4 only requires data to be present.
        if (null == data)
            return;
        switch (requestCode) {
            case 3:
                if (data != null && resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.setData(data.getData());
                    startActivityForResult(intent, 4);
                }
                break;
            case 4:
                if (data != null) {
                    cropBytes = data.getByteArrayExtra("crop_bytes");
                    // The bytes are decoded twice. The first pass reads only the bounds, so that
                    // an inSampleSize aimed at an 86dp square in pixels can be chosen, and the
                    // second pass decodes the reduced bitmap. That bitmap is compressed back into
                    // bytes and handed to the disguise dialog only if one has been opened.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(cropBytes, 0, cropBytes.length, options);
                    options.inSampleSize = CropImageActivity.calculateInSampleSize(options, DensityUtils.dpToPx(this, 86), DensityUtils.dpToPx(this, 86));
                    options.inJustDecodeBounds = false;
                    croppedBitmap = BitmapFactory.decodeByteArray(cropBytes, 0, cropBytes.length, options);
                    try {
                        cropBytes = IconLoader.compressBitmap(croppedBitmap, 10).toByteArray();
                        if (bt != null) {
                            bt.setHeadFromBytes(cropBytes);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onProgress(String appName, long progress, long max, String pckName) {
        // The percentage has two decimals. For example, progress 512 of max 2048 gives 0.25 × 100,
        // formatted as "25.00%". It is posted with the package name as message 1, so the title
        // update runs in handleMessage.
        String format = String.format("%.2f", progress * 1.0 / (max * 1.0) * 100) + "%";
        Message message = handler.obtainMessage();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("formats", format);
        bundle.putString("pck", pckName);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Set after the first release, so the shared bitmap is recycled at most once per instance,
     * even though both onPause and onDestroy call releaseBitmap.
     */
    private boolean isReleased = false;

    private void releaseBitmap() {
        if (!isReleased) {
            if (null != backgroundBitmap) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
                Runtime.getRuntime().gc();
            }
            isReleased = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is finishing, the bitmap is freed at pause rather than waiting for
        // destroy.
        if (isFinishing()) {
            releaseBitmap();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate. The downloader is stopped only
        // if loading got far enough to create it.
        GodinBus.getDefault().unregister(this);
        releaseBitmap();
        if (helper != null) {
            helper.stop();
        }
    }

    @Override
    public void onConfirm(Object obj) {
        try {
            mPackageManager.getApplicationInfo("com.torvetra.redwars.wxredwarsplug", 0);
            Intent intent = PackageUtils.getLaunchIntent("com.torvetra.redwars.wxredwarsplug", Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent != null) {
                LauncherApplication.getInstance().startActivity(intent);
                getContentResolver().delete(LauncherPresenter.MESSAGE_COUNT_URI, "pkg_name=?", new String
                        []{"com.torvetra.redwars.wxredwarsplug"});
            }
        } catch (PackageManager.NameNotFoundException e) {
            // plugin not installed: nothing to launch
        }
    }

    /**
     * Returns a custom icon from the stored icon records only when isVirtual is false, the key is
     * non-null and present, and the chosen path is non-null. isGetIcon false reads the uninstall
     * path, and true reads the icon path. Every other case returns null, and every caller here
     * passes false.
     */
    private Drawable loadIcon(String key, boolean isGetIcon){
        if(!isGetIcon){
            if (!isVirtual && key != null && packageInfoMap != null && packageInfoMap.containsKey(key)) {
                if(packageInfoMap.get(key).getUninatallPath() != null){
                    return BitmapDrawable.createFromPath(packageInfoMap.get(key).getUninatallPath());
                }
            }
        }else if (!isVirtual && key != null && packageInfoMap != null && packageInfoMap.containsKey(key)) {
            if(packageInfoMap.get(key).getIconPath() != null){
                return IconLoader.loadIconFromPath(packageInfoMap.get(key).getIconPath());
            }
        }
        return null;
    }

    /**
     * Maps an index in the first array to a record key. For example, index 2 gives "5", and any
     * index outside 0 to 4, including -1, gives null.
     */
    private String getPackageKey(int pck){
        String keyGetPck = null;
        switch (pck){
            case 0:
                keyGetPck = "10";
                break;
            case 1:
                keyGetPck = "9";
                break;
            case 2:
                keyGetPck = "5";
                break;
            case 3:
                keyGetPck = "4";
                break;
            case 4:
                keyGetPck = "11";
                break;
        }
        return keyGetPck;
    }

    //获取登录提示
    private void showLoginPrompt(){
        // Activating the login dialog opens the external login screen through goPrivacy.
        LoginDialog loginDialog = new LoginDialog(this);
        loginDialog.setListener(new LoginDialog.ActivationListener() {
            @Override
            public void onActivated() {
                goPrivacy();
            }
        });
        loginDialog.show();
    }

    private void goPrivacy(){
        // Targets an explicit activity in another package. NEW_TASK is required because the start
        // goes through the application context. A failed start, such as a missing activity, is
        // caught and only printed.
        ComponentName cn = new ComponentName("com.torvetra.settings", "com.torvetra.settings.ui.LoginActivity");
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            LauncherApplication.getInstance().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
