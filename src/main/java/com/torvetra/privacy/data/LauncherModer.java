/*
 * Keeps the virtual desktop's app grid: a static list of screens, each a fixed number of slots
 * with "empty" placeholders in free slots, mirrored row by row into LauncherSqlManager.
 * refreshScreens builds the grid from scratch: collectApps gathers the apps registered with
 * VirtualClient and drops the filtered packages, sortApps restores saved positions and applies the
 * placement rules, and reloadScreens lays the result out and rewrites the table. addApp, removeApp
 * and handleAppLaunch change single slots on RxThreadPool schedulers and report through EventBus
 * as AppEvent actions. onReceive maps package-added, package-removed and package-replaced
 * broadcasts, plus a custom shortcut action, onto those methods or onto direct event posts.
 * loadFavorites fills the favorites map from XML, and the screens use that map to keep those
 * packages out.
 */
package com.torvetra.privacy.data;

import app.launcher.PackageUtils;
import app.launcher.AppListAdapter;
import app.launcher.ThreadPools;
import app.core.GameParkReporter;
import app.launcher.LauncherSqlManager;
import app.apps.UserAppManager;
import app.apps.VirtualClient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.GodinActivityInfo;
import app.launcher.InteractiveAdsInfo;
import com.torvetra.privacy.bean.AppEvent;
import app.core.AppInfo;
import app.launcher.AppPretendInfo;
import app.core.AppPositionComparator;
import app.core.HotSetInfo;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;
import app.core.RxThreadPool;
import app.core.InteractivePackages;
import app.launcher.Logger;
import app.core.PrefsHelper;
import app.launcher.PrefsStore;
import app.core.ScreenLayout;
import com.torvetra.privacy.widget.CellLayout;
import com.torvetra.virtual.helper.proto.InstalledAppInfo;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 *虚拟桌面数据模型；其使用{@link #loadFavorites()}加载默认的Favorite数据
 *使用{@link #refreshScreens()}重载数据
 */
public class LauncherModer extends BroadcastReceiver{

    /**
     * The holder class is initialised on the first call, so the instance is built lazily under the
     * JVM's class-init locking. Nearly all state is in static fields, so a receiver instance made
     * by the system sees the same screens and maps.
     */
    public static LauncherModer getInstance(){
        return SingletonHolder.INSTANCE ;
    }

    private static final class SingletonHolder{
        private static final LauncherModer INSTANCE = new LauncherModer();
    }

    /**
     * Outer index is the screen number and inner index is the slot position. A free slot holds an
     * item typed "empty", never null. Several methods below change this list and its items in
     * place.
     */
    private static final ArrayList<ArrayList<AppInfo>> screens = new ArrayList<ArrayList<AppInfo>>();

    /**
     * Keyed by package name and filled only by loadFavorites. A package in here is skipped by
     * collectApps and refused by addApp. onReceive posts events for it instead of placing it on a
     * screen.
     */
    private static final HashMap<String,HotSetInfo> favorites = new HashMap<String, HotSetInfo>();

    /**
     * Packages that never get a screen slot: collectApps skips them and addApp refuses them.
     */
    private static final ArrayList<String> excludedPackages = new ArrayList<String>();
    static{
        excludedPackages.add("com.youtang.youtang_private_space_multi");
        excludedPackages.add("com.torvetra.launcher");
        excludedPackages.add("com.torvetra.memorandum");
        excludedPackages.add("com.torvetra.privacy.guidepage");
        excludedPackages.add("com.torvetra.torvetra_private_space.splash");
        excludedPackages.add("com.torvetra.providers.contacts");
    }
    /**
     * The application context is captured when the instance is created; an instance the system
     * makes as the manifest's receiver may come before the application, and takes it in onReceive.
     */
    private Context context = LauncherApplication.getInstance();

    /**
     * Overwritten field by field from the first provider row in loadPartyActivity. A failed or
     * empty query leaves the previous values in place.
     */
    private static GodinActivityInfo activityInfo = new GodinActivityInfo();

    /**
     * These packages get their own handling: collectApps skips them and also drops any channel
     * default of the same name. The shortcut action ignores them, and handleAppLaunch and the
     * package-added branch post action 10 for them instead of touching the grid.
     */
    private static final List<String> favoritePackages = new ArrayList<String>();

    /**
     * Set to true only in buildDefaultApps and never reset in this class. They decide whether
     * sortApps moves those packages on the first sort.
     */
    private static boolean hasQq = false;
    private static boolean hasWechat = false;

    static{
        favoritePackages.add("com.torvetra.trafficapply");
        favoritePackages.add("com.torvetra.wechathiddenset");
        favoritePackages.add("com.torvetra.contacts");
        favoritePackages.add("com.torvetra.optimize");
        favoritePackages.add("com.torvetra.xavatarplus");
        favoritePackages.add("com.torvetra.redwars.wxredwarsplug");
    }



    /**
     * Hands out the live static list, not a copy.
     */
    public static List<String> getFavoritePackages() {
        return favoritePackages;
    }


    /**
     * Closes the gap left when removeApp drops a slot from this screen and appends a placeholder.
     * The first item of the next screen moves into this screen's last slot, and the step repeats
     * screen by screen to the end. Example with 20 slots and two screens: a removal on screen 0
     * puts screen 1's slot 0 into screen 0's slot 19, then screen 1 loses its first item and gains
     * a placeholder at its end. Each screen touched is renumbered and saved.
     */
    private void shiftScreens(int screen) {
        int count = screens.size();
        if (screen == count - 1) {
            saveScreen(screens.get(screen), screen);
        } else if (screen < count - 1) {
            ArrayList<AppInfo> currScreen = screens.get(screen);
            ArrayList<AppInfo> nextScreen = screens.get(screen + 1);

            // The last slot is the placeholder removeApp (or the previous step) just appended, so
            // overwriting it keeps the screen length unchanged.
            currScreen.set(currScreen.size() - 1, nextScreen.get(0));
            saveScreen(currScreen, screen);

            nextScreen.remove(0);
            nextScreen.add(createEmptyItem());

            // Recurse while a screen follows screen + 1. Otherwise screen + 1 is the last one and
            // only needs saving.
            if (screen + 2 <= screens.size() - 1) {
                shiftScreens(screen + 1);
            } else {
                saveScreen(nextScreen, screen + 1);
            }
        }
    }


    /**
     * 创建一个空的AppInfo
     * @return 创建的空AppInfo
     */
    private AppInfo createEmptyItem() {
        // addApp searches for this "empty" type to find a free slot, and removeApp checks it to
        // drop a trailing screen.
        AppInfo empty = new AppInfo();
        empty.setItemType("empty");
        return empty;
    }
    /**
     * Keyed by 0-based insertion index, filled by LauncherAppInfoLoader in collectApps. sortApps
     * reads keys 0 through size minus one to put these at the front.
     */
    private static Map<Integer,AppInfo> activityEntries = new HashMap<Integer, AppInfo>();
    /**
     * Entries that had no saved row and are forced near slot 11 by sortApps. Cleared at the start
     * of every collectApps.
     */
    private static Map<String,AppInfo> partyEntries = new HashMap<String, AppInfo>();

    /**
     * Reorders the collected list in place before reloadScreens lays it out. Apps with a saved row
     * take back its screen, position and item type, and the list is sorted by
     * ScreenPositionComparator. Activity entries are then put at the front. On the first sort, the
     * two default packages are moved to fixed indexes. Party and interactive entries without a
     * saved row end up at index 11 or later.
     */
    private void sortApps(ArrayList<AppInfo> apps){
        int count = apps.size();
        for (int i = 0; i < count; i++) {
            AppInfo item = apps.get(i);
            AppInfo save = LauncherSqlManager.getInstance().queryItemInfo(item.getPckName(), item.getUserId());

            // No saved row means a new app. The party packages and any package InteractivePackages
            // can parse an id from are set aside for the final placement step. The mini program
            // gets screen -1. Skipping the restore leaves these items with whatever screen and
            // position they already carry.
            if (null == save) {
                if(item.getPckName().equals("com.torvetra.party")){
                    partyEntries.put("com.torvetra.party",item);
                }else if(item.getPckName().equals("com.torvetra.toutiao.eastday")){
                    partyEntries.put("com.torvetra.toutiao.eastday",item);
                }else if(InteractivePackages.parseInteractiveId(item.getPckName()) != -1){
                    partyEntries.put(item.getPckName(),item);
                }
                if(item.getPckName().equals("com.torvetra.mini.program"))
                    item.setScreen(-1);
                continue;
            }  else{
                item.setScreen(save.getScreen());
                item.setPosition(save.getPosition());
                item.setItemType(save.getItemType());
            }
        }
        Collections.sort(apps, new ScreenPositionComparator());

        // Inserting get(0), get(1)… at indexes 0, 1… keeps key order. Example: two entries land at
        // 0 and 1, and every other app moves down two places.
        for(int i = 0;i<activityEntries.size();i++){
            apps.add(i, activityEntries.get(i));
        }

        // The "first_sort" preference defaults to true and is set to false after this block, so
        // this repositioning runs only once. Breaking right after remove and add stops the
        // for-each iterator from going on over a changed ArrayList, which would throw
        // ConcurrentModificationException.
        if (PrefsHelper.getInstance().get(context, "first_sort", true)) {
            if (hasWechat) {
                for (AppInfo app : apps) {
                    if (app != null && "com.tencent.mm".equals(app.getPckName())) {
                        // Index 5 is the sixth slot. The move happens only when more than 6 items
                        // exist; otherwise the item stays where sorting put it.
                        if (apps.size() > 6) {
                            apps.remove(app);
                            apps.add(5, app);
                        }
                        break;
                    }
                }
            }

            if (hasQq) {
                for (AppInfo app : apps) {
                    if (app != null && "com.tencent.mobileqq".equals(app.getPckName())) {
                        // Same rule one slot later: index 6, only when more than 7 items exist.
                        if (apps.size() > 7) {
                            apps.remove(app);
                            apps.add(6, app);
                        }
                        break;
                    }
                }
            }

            PrefsHelper.getInstance().put(context, "first_sort", false);
        }

        // Each entry is taken out of its sorted place and inserted at index 11 when more than 11
        // items remain, otherwise at the end. With several entries the last one iterated ends up
        // at 11 and the earlier ones are pushed down. Example, 15 items and entries A then B: A
        // goes to 11, then B goes to 11 and A moves to 12. HashMap order decides which comes
        // first.
        for(String pkg:partyEntries.keySet()){
            AppInfo temp = partyEntries.get(pkg);
            apps.remove(temp);
            if(apps.size() > 11){
                apps.add(11,temp);
            }else{
                apps.add(temp);
            }
        }
    }


    /**
     * Every slot holds an empty placeholder, never null, because addApp and removeApp read
     * getItemType on each slot. Capacity follows ScreenLayout at the time of the call.
     */
    private ArrayList<AppInfo> createScreen(int screen) {
        // Example: 4 columns and 5 rows give 20 placeholders.
        int columns = ScreenLayout.columns;
        int capacity = columns * ScreenLayout.rows;
        ArrayList<AppInfo> screens = new ArrayList<AppInfo>(capacity);


        for (int i = 0; i < capacity; i++) {
            AppInfo item = createEmptyItem();
            screens.add(item);
        }
        return screens;
    }

    /**
     * Rewrites every slot's position as its list index and its screen as screenNbr, then saves
     * each slot, placeholders included. Callers need this after any shift so the stored positions
     * match the list again.
     */
    private void saveScreen(ArrayList<AppInfo> screen, int screenNbr) {
        for (int i = 0; i < screen.size(); i++) {
            AppInfo item = screen.get(i);
            item.setPosition(i);
            item.setScreen(screenNbr);
            LauncherSqlManager.getInstance().saveItemInfo(item);
        }

    }
    /**
     * Turns each ad row at position 0 into a menu-less item keyed by the package name derived from
     * its ad id, with its icon read from a local file. The items go into the channel map, so
     * collectApps appends them at the end. An installed virtual app of the same package removes
     * them from that map first.
     */
    private void loadActivityApps(Map map){
        List<InteractiveAdsInfo> adAppInfos = LauncherSqlManager.getInstance().queryAdsByPositions(0);
        for(InteractiveAdsInfo info:adAppInfos){
            AppInfo item = new AppInfo();
            item.setIcon(BitmapDrawable.createFromPath(info.getIconPath()));
            item.setTitle(info.getName());
            item.setPckName(InteractivePackages.toPackageName(info.getAdId()));
            item.setHasMenu(false);
            item.setSource(info.getSource());
            map.put(item.getPckName(),item);
        }
    }
    private void loadPartyActivity(Map map) {
        // Only the first row is read. The info is stored even when activity_status is 0, but no
        // item is added in that case. An item is added only when a local photo path exists. Any
        // exception is printed and swallowed. The finally block closes the cursor on every path,
        // including the early return.
        Uri uri = Uri.parse("content://X_settings/activity_info");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    activityInfo.setActivity_id(cursor.getInt(cursor.getColumnIndex("activity_id")));
                    activityInfo.setActivity_name(cursor.getString(cursor.getColumnIndex("activity_name")));
                    activityInfo.setActivity_local_photo(cursor.getString(cursor.getColumnIndex("activity_local_photo")));
                    activityInfo.setLoad_url(cursor.getString(cursor.getColumnIndex("load_url")));
                    activityInfo.setLocal_pop_photo(cursor.getString(cursor.getColumnIndex("local_pop_photo")));
                    activityInfo.setShare_url(cursor.getString(cursor.getColumnIndex("share_url")));
                    activityInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    activityInfo.setActivity_status(cursor.getInt(cursor.getColumnIndex("activity_status")));
                    activityInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    activityInfo.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    activityInfo.setLocal_share_photo(cursor.getString(cursor.getColumnIndex("local_share_photo")));
                    // getActivityInfo returns the same static object, so this tests the status
                    // just read.
                    if (getActivityInfo().getActivity_status() == 0) {
                        return;
                    }
                    AppInfo item = new AppInfo();
                    if (!TextUtils.isEmpty(activityInfo.getActivity_local_photo())) {
                        Bitmap activity_bitmap = BitmapFactory.decodeFile(activityInfo.getActivity_local_photo());
                        BitmapDrawable b =  new BitmapDrawable(activity_bitmap);
                        item.setIcon(b);
                        item.setTitle(activityInfo.getActivity_name());
                        item.setPckName("com.torvetra.party");
                        item.setHasMenu(false);
                        map.put(item.getPckName(),item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }



    /**
     * Builds gray placeholder items of type 1 for the two default packages. An item is added only
     * when the package is installed on the device's own package manager and its preference
     * (default 0) is not -1. When getPackageInfo throws NameNotFoundException, the exception is
     * printed and the item is left out. The package-added branch of onReceive later turns a type-1
     * item into a real one.
     */
    private Map<String,AppInfo> buildDefaultApps(){
        Map<String,AppInfo> pcks = new HashMap<String, AppInfo>();
        AppInfo wechatApp = new AppInfo();
        wechatApp.setIcon(context.getResources().getDrawable(R.drawable.wechat_gray));
        wechatApp.setTitle(context.getResources().getString(R.string.wx_app));
        wechatApp.setPckName("com.tencent.mm");
        wechatApp.setType(1);
        AppInfo appQq = new AppInfo();
        appQq.setIcon(context.getResources().getDrawable(R.drawable.qq_gray));
        appQq.setTitle(context.getResources().getString(R.string.qq_app));
        appQq.setPckName("com.tencent.mobileqq");
        appQq.setType(1);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(wechatApp.getPckName(), PackageManager.GET_DISABLED_COMPONENTS);
            if (packageInfo != null) {
                Integer type = PrefsHelper.getInstance().get(LauncherApplication.getInstance(), "com.tencent.mm", 0);
                if (-1 != type) {
                    pcks.put(wechatApp.getPckName(), wechatApp);
                    hasWechat = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appQq.getPckName(), PackageManager.GET_DISABLED_COMPONENTS);
            if (packageInfo != null) {
                Integer type = PrefsHelper.getInstance().get(LauncherApplication.getInstance(), "com.tencent.mobileqq", 0);
                if (-1 != type) {
                    pcks.put(appQq.getPckName(), appQq);
                    hasQq = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pcks;
    }

    /**
     * Builds the unordered app list for refreshScreens. Channel defaults, activity entries, the
     * party item and ads are loaded only when "hasPayChannel" is "1". Each package VirtualClient
     * lists for user 0 is checked against the filters in turn. A package that passes yields one
     * item per visible user. Channel items not replaced by a real app are appended last.
     */
    private ArrayList<AppInfo> collectApps(){
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

        activityEntries.clear();
        partyEntries.clear();

        Map<String,AppInfo> channelPcks = new HashMap<String, AppInfo>(0);
        // The map starts empty, so without the pay channel nothing is appended after the loop.
        if("1".equals(PrefsHelper.getInstance().get(context, "hasPayChannel", ""))){
            channelPcks = buildDefaultApps();
            LauncherAppInfoLoader.getInstance().loadAppInfo(context,activityEntries);
            loadPartyActivity(channelPcks);
            loadActivityApps(channelPcks);
        }


        //安装了交友APP
        HashMap<String, ?> socialInstallPcks = (HashMap<String, ?>) PrefsStore.getInstance().getObject(
                context,"channeAppResBodyInstalledPcks","");
        ArrayList<String> downloadedPckNames =(ArrayList<String>)PrefsStore.getInstance().getObject(context,
                AppListAdapter.downloadedPckKey,"");

        // One-time migration: keys of the old installed map are merged into the downloaded list
        // without duplicates, saved, and the old key is removed so later calls skip this block.
        if(null != socialInstallPcks){
            if(null == downloadedPckNames)
                downloadedPckNames = new ArrayList<String>();
            for(String pckName:socialInstallPcks.keySet()){
                if(!downloadedPckNames.contains(pckName))
                    downloadedPckNames.add(pckName);
            }

            PrefsStore.getInstance().putObject(context,AppListAdapter.downloadedPckKey,downloadedPckNames);
            PrefsStore.getInstance().removeObject(context,"channeAppResBodyInstalledPcks");
        }


        //数据库中的游戏APP
        HashMap<String,GetGameParkResponseBean.Body> gameParkApps = LauncherSqlManager.getInstance().queryFolderAppsByPosition(0);
        //数据库中的派对和小程序APP
        HashMap<String,GetGameParkResponseBean.Body> interactiveApps = LauncherSqlManager.getInstance().queryFolderAppsByPosition(3);

        InstalledAppInfo info = null;
        //虚拟手机注册的app，要在虚拟环境中判断一下
        PackageManager pm = context.getPackageManager();
        List<InstalledAppInfo> infos = VirtualClient.getInstance(LauncherApplication.getInstance()).getInstalledApps(0);
        // Filters run in order: own package, excluded packages, favorite packages, social
        // downloads, game folder apps, favorites, interactive folder apps. A package caught by any
        // of them gets no item. A favorite package also removes its channel placeholder.
        for(Iterator<InstalledAppInfo> iterator = infos.iterator();iterator.hasNext();){
            info = iterator.next();
            String pck = info.packageName;
            if(pck.equals(context.getPackageName()))
                continue;
            //过滤排除的APP
            if(excludedPackages.contains(pck))
                continue;
            //过滤收藏的APP
            if(favoritePackages.contains(pck)){
                channelPcks.remove(pck);
                continue;
            }
            //过滤交友APP
            if(null != downloadedPckNames && downloadedPckNames.contains(pck))
                continue;
            //过滤游戏APP
            if(null != gameParkApps && gameParkApps.containsKey(pck))
                continue;
            //过滤默认收藏的APP
            if(favorites.containsKey(pck))
                continue;
            //过滤派对和小程序APP
            if(null != interactiveApps && interactiveApps.containsKey(pck))
                continue;
            try {
                // Metadata comes from the context's package manager. A NameNotFoundException skips
                // the package for every user, because it is caught outside the per-user loop.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(pck, 0);
                boolean setAppFlag = VirtualClient.getInstance(LauncherApplication.getInstance())
                        .setAppFlag(0, info.packageName);

                // When setAppFlag returns true for user 0, the real item replaces any channel
                // placeholder of that package, so it is not listed twice. The item itself is still
                // left out if hidden for user 0.
                if(setAppFlag) {
                    if(channelPcks.containsKey(pck))
                        channelPcks.remove(pck);
                    if(!LauncherSqlManager.getInstance().isAppHiddenForUser(pck,0)){
                        AppInfo item = PackageUtils.createUserAppItem(applicationInfo, 0);
                        item.setUserId(0);
                        apps.add(item);
                    }

                }
                // User 0 was handled above. Every other user id for the package gets its own item
                // unless hidden for that user.
                for(int userId:VirtualClient.getInstance(LauncherApplication.getInstance()).getUidsForPackage(info.packageName)) {
                    if(userId == 0)
                        continue;
                    if(LauncherSqlManager.getInstance().isAppHiddenForUser(pck, userId))continue;
                    apps.add(PackageUtils.createUserAppItem(applicationInfo, userId));
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


        }
        // Leftover placeholders, ads and the party item come after the virtual apps, in HashMap
        // iteration order.
        for(String key:channelPcks.keySet())
            apps.add(channelPcks.get(key));
        return apps;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        String action = intent.getAction();
        // A shortcut request is dropped for favorite packages, social downloads, and any folder
        // app at any position. "isshow" "1" places the app through addApp for the "userId" extra.
        // "2" posts the same action 1 event the removal branch posts.
        if (action.equals("com.torvetra.installShorcut")){
            String shortcutPck = intent.getStringExtra("shortcutPck");
            if(favoritePackages.contains(shortcutPck))
                return;
            //是交派对给的APP
            ArrayList<String> socialDownloaded = (ArrayList<String>)PrefsStore.getInstance()
                    .getObject(this.context,AppListAdapter.downloadedPckKey,"");
            if(null != socialDownloaded && socialDownloaded.contains(shortcutPck))
                return;
            //是游戏APP
            HashMap<String,GetGameParkResponseBean.Body> gameBodies = LauncherSqlManager.getInstance().queryAllFolderApps();
            if(null != gameBodies && gameBodies.containsKey(shortcutPck))
                return;

            String isShow = intent.getStringExtra("isshow");
            int launchUserId = intent.getIntExtra("userId",0);
            if (!TextUtils.isEmpty(isShow)) {
                if (isShow.equals("1")) {
                    // 插入数据库
                    addApp(createUserEvent(shortcutPck, launchUserId, 0));
                } else if(isShow.equals("2")){
                    EventBus.getDefault().post(createUserEvent(shortcutPck,launchUserId,1));
                }
            }

        } else if(null != intent && null != intent.getData() && !TextUtils.isEmpty(intent.getData().getSchemeSpecificPart())){
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                String pck = intent.getData().getSchemeSpecificPart();
                // The first install of each listed social package posts action 6 once. Its
                // preference then moves from 1 to 2, so later installs do not post again.
                if (InteractivePackages.socialPackages.contains(pck)) {
                    if (pck.equals("com.tencent.mobileqq")) {
                        if (PrefsHelper.getInstance().get(this.context, "qq_first_import", 1) == 1) {
                            AppEvent event = new AppEvent();
                            event.setAction(6);
                            EventBus.getDefault().post(event);
                            PrefsHelper.getInstance().put(context, "qq_first_import", 2);
                        }
                    } else if (pck.equals("com.tencent.mm")) {
                        if (PrefsHelper.getInstance().get(this.context, "wx_first_import", 1) == 1) {
                            AppEvent event = new AppEvent();
                            event.setAction(6);
                            EventBus.getDefault().post(event);
                            PrefsHelper.getInstance().put(context, "wx_first_import", 2);
                        }
                    } else if (pck.equals("com.tencent.tmgp.sgame")) {
                        if (PrefsHelper.getInstance().get(this.context, "glory_first_import", 1) == 1) {
                            AppEvent event = new AppEvent();
                            event.setAction(6);
                            EventBus.getDefault().post(event);
                            PrefsHelper.getInstance().put(context, "glory_first_import", 2);
                        }
                    }
                }

                // A game folder app (position 0) is marked with install status "2" and announced
                // with action 14. A pool thread then reports the install and deletes the
                // downloaded file. The file is deleted even when the report throws IOException.
                HashMap<String, GetGameParkResponseBean.Body> gameBodies = LauncherSqlManager.getInstance().queryFolderAppsByPosition(0);

                if (null != gameBodies && gameBodies.containsKey(intent.getData().getSchemeSpecificPart())) {
                    //修改状态
                    LauncherSqlManager.getInstance().updateInstallStatusByPackage("2", intent.getData().getSchemeSpecificPart());
                    AppEvent gameFolderEvent = new AppEvent();
                    gameFolderEvent.setPckName(intent.getData().getSchemeSpecificPart());
                    gameFolderEvent.setAction(14);
                    EventBus.getDefault().post(gameFolderEvent);
                    //上报游戏安装，并直接将游戏APP的本地文件删除
                    ThreadPools.getFixedPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            GetGameParkResponseBean.Body gameBody = gameBodies.get(intent.getData().getSchemeSpecificPart());
                            try {
                                GameParkReporter.reportGameStatistics(gameBody.getId(), 1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            PackageUtils.deleteFile(gameBody.getApp_local_path());

                        }
                    });

                } else {
                    // Interactive folder apps (position 3) get the same status change, event and
                    // background report with file deletion.
                    HashMap<String, GetGameParkResponseBean.Body> interactiveBodies = LauncherSqlManager.getInstance().queryFolderAppsByPosition(3);
                    //数据库中的派对和小程序APP
                    if (null != interactiveBodies && interactiveBodies.containsKey(intent.getData().getSchemeSpecificPart())) {
                        //修改状态
                        LauncherSqlManager.getInstance().updateInstallStatusByPackage("2", intent.getData().getSchemeSpecificPart());
                        AppEvent gameFolderEvent = new AppEvent();
                        gameFolderEvent.setPckName(intent.getData().getSchemeSpecificPart());
                        gameFolderEvent.setAction(14);
                        EventBus.getDefault().post(gameFolderEvent);
                        //上报安装，并直接将APP的本地文件删除
                        ThreadPools.getFixedPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                GetGameParkResponseBean.Body gameBody = interactiveBodies.get(intent.getData().getSchemeSpecificPart());
                                try {
                                    GameParkReporter.reportGameStatistics(gameBody.getId(), 1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                PackageUtils.deleteFile(gameBody.getApp_local_path());

                            }
                        });

                    } else {
                        //判断是不是交派对渠道APP
                        ArrayList<String> socialDownloaded = (ArrayList<String>)PrefsStore.getInstance()
                                .getObject(context,AppListAdapter.downloadedPckKey,"");
                        //的确没有
                        if(null == socialDownloaded || !socialDownloaded.contains(intent.getData().getSchemeSpecificPart())){
                            // Order matters: the optimize package is also in favoritePackages, so
                            // it must be tested first to get both action 10 and action 7.
                            if (intent.getData().getSchemeSpecificPart().equals("com.torvetra.optimize")) {
                                AppEvent event = new AppEvent();
                                event.setPckName(intent.getData().getSchemeSpecificPart());
                                event.setAction(10);
                                EventBus.getDefault().post(event);
                                AppEvent eventAdd = new AppEvent();
                                eventAdd.setPckName(intent.getData().getSchemeSpecificPart());
                                eventAdd.setAction(7);
                                EventBus.getDefault().post(eventAdd);
                            } else if (favoritePackages.contains(intent.getData().getSchemeSpecificPart())) {
                                AppEvent event = new AppEvent();
                                event.setPckName(intent.getData().getSchemeSpecificPart());
                                event.setAction(10);
                                EventBus.getDefault().post(event);
                                Logger.info("LauncherModer", "--getPckName--" + event.getPckName() + "--getAction--" + event.getAction());
                            }else if(favorites.containsKey(intent.getData().getSchemeSpecificPart())){
                                AppEvent event = new AppEvent();
                                event.setPckName(intent.getData().getSchemeSpecificPart());
                                event.setAction(7);
                                EventBus.getDefault().post(event);
                            }else {
                                // The first type-1 item for this package is a placeholder from
                                // buildDefaultApps. It is switched to type 0 and refreshed through
                                // handleAppLaunch instead of being added again. Without a
                                // placeholder, the app gets a new slot for the "launchUserId"
                                // extra.
                                boolean appExisted = false;
                                ArrayList<ArrayList<AppInfo>> localScreens = LauncherModer.getInstance().getScreens();
                                if(null != localScreens){

                                    for(ArrayList<AppInfo> screen:localScreens){
                                        for(AppInfo item:screen){
                                            if(item.getType() == 1 && item.getPckName().equals(intent.getData().getSchemeSpecificPart())){
                                                item.setType(0);
                                                appExisted = true;
                                                break;
                                            }
                                        }
                                        if(appExisted)
                                            break;
                                    }

                                }

                                int userId = intent.getIntExtra("launchUserId",0);
                                CellLayout.shouldAnimate = false;

                                if(appExisted){
                                    handleAppLaunch(createEvent(intent.getData().getSchemeSpecificPart(), 3));
                                }else {
                                    addApp(createUserEvent(intent.getData().getSchemeSpecificPart(),userId, 0));
                                }

                            }
                        } else {
                            // downloaded from the social channel: its screen marks the row installed
                            EventBus.getDefault().post(createEvent(intent.getData().getSchemeSpecificPart(), 8));
                        }
                    }
                }
            }


            else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                //是渠道的APP
                HashMap<String, ?> channelPcks = (HashMap<String, ?>) PrefsStore.getInstance().getObject(
                        this.context, "channeAppResBodyPcks", "");
                if (null != channelPcks && !channelPcks.isEmpty() && channelPcks.keySet().contains(intent.getData().getSchemeSpecificPart())) {
                    EventBus.getDefault().post(createEvent(intent.getData().getSchemeSpecificPart(), 9));
                }
                //数据库中的派对和小程序APP
                HashMap<String, GetGameParkResponseBean.Body> gameBodies = LauncherSqlManager.getInstance().queryFolderAppsByPosition(3);
                if (null != gameBodies && gameBodies.containsKey(intent.getData().getSchemeSpecificPart())) {
                    // 直接删除文件
                    GetGameParkResponseBean.Body body = LauncherSqlManager.getInstance().queryFolderAppByPackage(intent.getData().getSchemeSpecificPart());

                    if (null != body) {
                        PackageUtils.deleteFile(body.getApp_local_path());
                    }
                    LauncherSqlManager.getInstance().deleteFolderAppByPackage(intent.getData().getSchemeSpecificPart());
                    AppEvent gameFolderEvent = new AppEvent();
                    gameFolderEvent.setPckName(intent.getData().getSchemeSpecificPart());
                    gameFolderEvent.setAction(15);
                    EventBus.getDefault().post(gameFolderEvent);
                }
                //数据库中的游戏APP
                HashMap<String, GetGameParkResponseBean.Body> gameParkApps = LauncherSqlManager.getInstance().queryFolderAppsByPosition(0);
                if (null != gameParkApps && gameParkApps.containsKey(intent.getData().getSchemeSpecificPart())) {
                    // 直接删除文件
                    GetGameParkResponseBean.Body body = LauncherSqlManager.getInstance().queryFolderAppByPackage(intent.getData().getSchemeSpecificPart());

                    if (null != body) {
                        PackageUtils.deleteFile(body.getApp_local_path());
                    }
                    LauncherSqlManager.getInstance().deleteFolderAppByPackage(intent.getData().getSchemeSpecificPart());
                    AppEvent gameFolderEvent = new AppEvent();
                    gameFolderEvent.setPckName(intent.getData().getSchemeSpecificPart());
                    gameFolderEvent.setAction(15);
                    EventBus.getDefault().post(gameFolderEvent);
                }

                int userId = intent.getIntExtra("launchUserId",0);
                LauncherSqlManager.getInstance().deleteShortcut(intent.getData().getSchemeSpecificPart(),userId);
                UserAppManager.getInstance(context).removeUserApp(userId, intent.getData().getSchemeSpecificPart());
                EventBus.getDefault().post(createUserEvent(intent.getData().getSchemeSpecificPart(), userId, 1));
                EventBus.getDefault().post(createEvent(intent.getData().getSchemeSpecificPart(), 19));
            }


            else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                // Favorites are not on the grid, so a replaced favorite only gets action 3. Other
                // packages are refreshed in place by handleAppLaunch.
                String appPck = intent.getData().getSchemeSpecificPart();
                if(favorites.containsKey(appPck)){
                    EventBus.getDefault().post(createEvent(appPck,3));
                }else{
                    handleAppLaunch(createEvent(appPck,3));
                }
            }
        }




    }
    /**
     * The user id is left at AppEvent's default. handleAppLaunch compares it with each item's user
     * id.
     */
    public static AppEvent createEvent(String pck,int action){
        AppEvent event = new AppEvent();
        event.setPckName(pck);
        event.setAction(action);
        return event;
    }
    public static AppEvent createUserEvent(String pck,int userId,int action){
        AppEvent event = new AppEvent();
        event.setPckName(pck);
        event.setUserId(userId);
        event.setAction(action);
        return event;
    }
    /**
     * Favorite packages get action 10 posted at once on the calling thread. For other packages,
     * the first grid item with the same package and user id is refreshed from the package manager,
     * and action 2 is posted. The treasure box package only has its title reset, from its pretend
     * row or the default string. exist stays false for it, so the error path runs and nothing is
     * posted. A package not found on the grid is ignored without notice.
     */
    public void handleAppLaunch(final AppEvent appEvent){
        if(getFavoritePackages().contains(appEvent.getPckName())){
            appEvent.setAction(10);
            EventBus.getDefault().post(appEvent);
        }else {
            RxThreadPool.getInstance().applySchedulers(Observable.create(new Observable.OnSubscribe<AppEvent>() {
                @Override
                public void call(Subscriber<? super AppEvent> subscriber) {
                    // With no screens the subscriber gets neither onNext nor onError, so nothing
                    // is posted.
                    if(screens.size() == 0)
                        return;
                    boolean exist = false;
                    for(List<AppInfo> appInfos:screens){
                        for(AppInfo info:appInfos){
                            if(appEvent.getPckName().equals(info.getPckName())){

                                if(appEvent.getPckName().equals("com.torvetra.treasure.box")){
                                    AppPretendInfo pretendInfo = LauncherSqlManager.getInstance().queryPretendApp
                                            ("com.torvetra.treasure.box");
                                    if(pretendInfo == null){
                                        info.setTitle(context.getResources().getString(R.string.treasure_box));
                                    }else{
                                        info.setTitle(pretendInfo.getPretend_name());
                                    }
                                }else if(appEvent.getUserId() == info.getUserId()){
                                    // If the package manager no longer knows the package, exist
                                    // stays false and the scan goes on to later items.
                                    try {
                                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(appEvent.getPckName(),0);

                                        PackageUtils.fillUserAppItem(applicationInfo,info,appEvent.getUserId());
                                        exist  = true;

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if(exist)
                                break;
                        }
                        if(exist)
                            break;
                    }
                    if(exist)
                        subscriber.onNext(appEvent);
                    else
                        subscriber.onError(new Throwable("not find app by package:["+appEvent.getPckName()+"]"));
                }
            })).subscribe(new Action1<AppEvent>() {
                @Override
                public void call(AppEvent event) {
                    // Action 2 makes listeners redraw. The error action below ignores every
                    // failure, including "not found".
                    event.setAction(2);
                    EventBus.getDefault().post(event);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    //错误直接忽略
                }
            });
        }
    }



    /**
     * Marks every grid item of the package with import status 2, across all screens and user ids.
     */
    public void markImported(String pck){
        for(ArrayList<AppInfo> screen:screens){
            for(AppInfo item : screen){
                if(null != item && pck.equals(item.getPckName())){
                    item.setImportStatus(2);
                }
            }
        }
    }

    /**
     * Sends the favorites one by one, in AppPositionComparator order, to the given action. The
     * map's values are copied into a new list before sorting, so the map itself keeps no order.
     */
    public void loadApps(Action1 action){
        RxThreadPool.getInstance().applySchedulers(Observable.just(favorites)).flatMapIterable(new Func1<HashMap<String,HotSetInfo>,Iterable<?>>(){

            @Override
            public Iterable<?> call(HashMap<String, HotSetInfo> pckName2FavoriteItemMap) {
                Collection<HotSetInfo> values = pckName2FavoriteItemMap.values();
                List<HotSetInfo> items = new ArrayList<HotSetInfo>(values);
                Collections.sort(items, new AppPositionComparator());
                return items;
            }
        }).subscribe(action);
    }

    /**
     * A null item counts as not a favorite, but an item whose package is null or "" throws
     * NullPointerException.
     */
    public boolean isFavorite(AppInfo item){
        if(item == null){
            return false;
        }

        String packageName = item.getPckName();
        if(TextUtils.isEmpty(packageName)){
            throw new NullPointerException("packageName is null!");
        }

        return favorites.containsKey(packageName);

    }

    /**
     * Places one app for the event's user in the first free slot of the last screen, or in slot 0
     * of a new screen, then saves it and posts action 2. Earlier screens are not searched for
     * gaps. Favorites, excluded packages and apps that already have a saved row for that user end
     * in onError, which is only printed. A NameNotFoundException is printed too, and the
     * subscriber gets nothing.
     */
    public void addApp(final AppEvent event){
        RxThreadPool.getInstance().applySchedulers(Observable.create(new Observable.OnSubscribe<AppEvent>(){

            @Override
            public void call(Subscriber<? super AppEvent> subscriber) {

                try{

                    if(!favorites.containsKey(event.getPckName()) && !excludedPackages.contains(event.getPckName())){
                        AppInfo item;
                        if (event.getPckName().equals("com.torvetra.socialchannel")) {
                            item = new AppInfo();
                            item.setIcon(context.getResources().getDrawable(R.drawable.social_channel));
                            item.setTitle("交友派对");
                            item.setPckName("com.torvetra.socialchannel");
                            item.setItemType("application");

                        } else {
                            AppInfo temp = LauncherSqlManager.getInstance().queryItemInfo(event.getPckName(),event.getUserId());
                            if(null != temp){
                                subscriber.onError(new Throwable("queryApplicationInfo:according to [packagename="+event.getPckName()+"] get appinfo is not null."));
                                return;
                            }
                            ApplicationInfo info = context.getPackageManager().getApplicationInfo(event.getPckName(),0);
                            if(info == null){
                                subscriber.onError(new Throwable("getApplicationInfo:according to [packagename="+event.getPckName()+"] get appinfo is null."));
                                return;
                            }
                            item = PackageUtils.createUserAppItem(info,event.getUserId());
                        }

                        boolean added = false;
                        // Example: if the last screen's slots 0–6 hold apps and slot 7 is a
                        // placeholder, the item takes position 7 there.
                        if(screens.size() > 0) {
                            ArrayList<AppInfo> lastScreen = screens.get(screens.size() - 1);

                            if(null != lastScreen){
                                int count = lastScreen.size();
                                for (int i = 0; i < count; ++i) {
                                    AppInfo temp = lastScreen.get(i);
                                    if (temp.getItemType().equals("empty")) {
                                        item.setPosition(i);
                                        lastScreen.set(i, item);
                                        added = true;
                                        break;
                                    }
                                }
                            }


                        }
                        // Reached when there are no screens or the last screen is full. The new
                        // screen is appended, so it becomes the last screen.
                        if(!added){
                            ArrayList<AppInfo> newEmptyScreen = createScreen(screens.size());
                            item.setPosition(0);
                            newEmptyScreen.set(0, item);
                            screens.add(newEmptyScreen);
                        }
                        // In both branches the item sits on the last screen, so size minus one is
                        // its screen index.
                        item.setScreen(screens.size() - 1);
                        LauncherSqlManager.getInstance().saveItemInfo(item);
                        event.setScreen(screens.size() - 1);
                        subscriber.onNext(event);
                    }else{


                        subscriber.onError(new Throwable("favorites_judge:according to [packagename="+event.getPckName()+"] make sure this appinfo is favorite."));

                    }


                }catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();

                }

            }


        })).subscribe(new Action1<AppEvent>() {

            @Override
            public void call(AppEvent event) {
                event.setAction(2);
                // The refresh index tells listeners which screen to redraw.
                event.setRefreshIndex(screens.size() - 1);
                EventBus.getDefault().post(event);
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });




    }
    /**
     * Finds the first slot matching both package and user id, removes it and appends a placeholder
     * so the screen keeps its length. The row is deleted, and shiftScreens pulls later items
     * forward to close the gap. The mapped value is that screen's index. It is -1 when the package
     * name is empty or no slot matches, and then nothing is posted.
     */
    public void removeApp(final AppEvent appEvent){
        RxThreadPool.getInstance().applySchedulers(Observable.just(appEvent)).map(new Func1<AppEvent,Integer>(){

            @Override
            public Integer call(AppEvent appEvent) {
                int refreshIndex = -1;
                String packageName = appEvent.getPckName();
                int userId = appEvent.getUserId();
                if(!TextUtils.isEmpty(packageName)){

                    for(int i = 0; i < screens.size(); ++i){
                        ArrayList<AppInfo> screen = screens.get(i);
                        boolean deleted = false;
                        for(int j = 0; j < screen.size(); ++j){
                            AppInfo item = screen.get(j);
                            if(packageName.equals(item.getPckName()) && userId == item.getUserId()){
                                screen.remove(j);
                                screen.add(createEmptyItem());
                                LauncherSqlManager.getInstance().deleteItemInfo(packageName,userId);
                                shiftScreens(i);
                                deleted = true;
                                refreshIndex = i;
                                break;
                            }
                        }
                        if(deleted){
                            break;
                        }
                    }


                }
                return  refreshIndex;
            }
        }).subscribe(new Action1<Integer>(){

            @Override
            public void call(Integer integer) {
                // After the shift, a last screen whose first slot is a placeholder is dropped, but
                // at least one screen is kept. Example: two screens where screen 1 held one app; a
                // removal on screen 0 pulls that app forward, leaves screen 1 all placeholders,
                // and it is removed.
                if(integer != -1){
                    if(screens.size() > 1) {
                        ArrayList<AppInfo> latestScreen = screens.get(screens.size() - 1);
                        if(latestScreen.get(0).getItemType().equals("empty")) {
                            screens.remove(screens.size() - 1);
                        }
                    }
                    appEvent.setRefreshIndex(integer);
                    appEvent.setAction(2);
                    EventBus.getDefault().post(appEvent);
                }
            }
        });


    }


    /**
     * The document's first start tag must be "favorites", or skipToTag throws and the error is
     * logged. Every start tag inside it, however deep, becomes one HotSetInfo read through the
     * parser's live attribute set, so each TypedArray sees the current tag. The map is not cleared
     * first: a repeated package, or a second call, overwrites the entry.
     */
    public void loadFavorites(){
        try{
            XmlResourceParser parser = context.getResources().getXml(R.xml.default_workspace);
            if(parser == null){
                return ;
            }

            skipToTag(parser,"favorites");

            AttributeSet attrs = Xml.asAttributeSet(parser);
            if(attrs == null){
                return ;
            }

            int type ;
            // Depth of the favorites tag. The loop stops at its matching end tag or at the end of
            // the document.
            int level = parser.getDepth();
            while(((type = parser.next()) != XmlPullParser.END_TAG ||parser.getDepth() > level ) && type != XmlPullParser.END_DOCUMENT){
                if(type == XmlPullParser.START_TAG){
                    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Favorite);
                    HotSetInfo favoriteItem = new HotSetInfo();
                    // Every attribute is required but componentPck and componentClass, which are
                    // required only when isApp is false. A missing one throws
                    // NullPointerException, which is not caught here. Favorites already read stay
                    // in the map.
                    if(!a.hasValue(R.styleable.Favorite_pkg))
                        throw new NullPointerException("miss packageName.");
                    favoriteItem.setPckName(a.getString(R.styleable.Favorite_pkg));

                    if(!a.hasValue(R.styleable.Favorite_position))
                        throw new NullPointerException("miss position.");
                    favoriteItem.setPosition(a.getInt(R.styleable.Favorite_position, -1));

                    if(!a.hasValue(R.styleable.Favorite_tag))
                        throw new NullPointerException("miss favoriteTag");
                    favoriteItem.setTag(a.getString(R.styleable.Favorite_tag));

                    if(!a.hasValue(R.styleable.Favorite_screen))
                        throw new NullPointerException("miss favoritescreen");
                    favoriteItem.setScreen(a.getInt(R.styleable.Favorite_screen,0));

                    if(!a.hasValue(R.styleable.Favorite_title1))
                        throw new NullPointerException("miss favoritetitle1");
                    favoriteItem.setTitle(a.getString(R.styleable.Favorite_title1));

                    if(!a.hasValue(R.styleable.Favorite_uninstallIcon))
                        throw new NullPointerException("miss Favorite_uninstallIcon");
                    favoriteItem.setUninstallIcon(a.getResourceId(R.styleable.Favorite_uninstallIcon,-1));

                    if(!a.hasValue(R.styleable.Favorite_installedIcon))
                        throw new NullPointerException("miss Favorite_installedIcon");
                    favoriteItem.setInstalledIcon(a.getResourceId(R.styleable.Favorite_installedIcon,-1));

                    if(!a.hasValue(R.styleable.Favorite_checkLogin))
                        throw new NullPointerException("miss Favorite_checkLogin");
                    favoriteItem.setCheckLogin(a.getBoolean(R.styleable.Favorite_checkLogin,false));

                    if(!a.hasValue(R.styleable.Favorite_isApp))
                        throw new NullPointerException("miss Favorite_isApp");
                    favoriteItem.setApp(a.getBoolean(R.styleable.Favorite_isApp,true));
                    if(!favoriteItem.isApp()){

                        if(!a.hasValue(R.styleable.Favorite_componentPck))
                            throw new NullPointerException("miss Favorite_componentPck");
                        favoriteItem.setComponentPck(a.getString(R.styleable.Favorite_componentPck));
                        if(!a.hasValue(R.styleable.Favorite_componentClass))
                            throw new NullPointerException("miss Favorite_componentClass");
                        favoriteItem.setComponentClass(a.getString(R.styleable.Favorite_componentClass));

                    }
                    if(!a.hasValue(R.styleable.Favorite_type))
                        throw new NullPointerException("miss Favorite_type");
                    favoriteItem.setType(a.getInt(R.styleable.Favorite_type,-1));

                    Logger.info("LauncherModer",favoriteItem.toString());

                    favorites.put(favoriteItem.getPckName(),favoriteItem);
                }
            }


        }catch(XmlPullParserException e){
            Logger.error("LauncherModer", "Got exception parsing favorites:" + e);
        }catch(IOException e){
            Logger.error("LauncherModer", "Got exception parsing favorites:" + e);
        }




    }

    /**
     * Moves to the first start tag and checks its name. It throws XmlPullParserException when
     * there is no start tag or the name differs. Later tags are left for the caller.
     */
    private void skipToTag(XmlPullParser parser, String tag) throws IOException,
            XmlPullParserException {
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT);

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        if (!parser.getName().equals(tag)) {
            throw new XmlPullParserException("Unexpected start tag: found "
                    + parser.getName() + ", expected " + tag);
        }
    }
    /**
     * Rebuilds only when something was collected. Example: zero apps and no activity entries leave
     * the previous screens and table untouched. Otherwise reloadScreens would wipe them to an
     * empty grid.
     */
    public void refreshScreens(){
        ArrayList<AppInfo> lists = collectApps();
        if(lists.size() > 0 || activityEntries.size() > 0){
            sortApps(lists);
            reloadScreens(lists);

        }
    }

    /**
     * Clears memory and the table, then creates ceiling(count / capacity) screens and fills them
     * in list order. Example with 20 slots and 45 items: 3 screens are made, and item 44 goes to
     * screen 2, position 4. Only real items are inserted into the table; the leftover placeholders
     * exist only in memory.
     */
    private synchronized void reloadScreens(ArrayList<AppInfo> lists) {
        screens.clear();
        LauncherSqlManager.getInstance().deleteAllItemInfo();

        int count = lists.size();
        int capacity = ScreenLayout.columns * ScreenLayout.rows;
        int screenCount = count / capacity;

        if (count % capacity > 0) {
            screenCount++;
        }

        for (int i = 0; i < screenCount; i++) {
            screens.add(createScreen(i));
        }

        for (int i = 0; i < count; i++) {
            AppInfo item = lists.get(i);
            int screen = i / capacity;
            int position = i % capacity;
            item.setScreen(screen);
            item.setPosition(position);
            item.setItemType("application");
            screens.get(screen).set(position, item);
            LauncherSqlManager.getInstance().insertItemInfo(item);

        }
    }




    /**
     * Returns the live list. onReceive and other callers change items in it directly.
     */
    public ArrayList<ArrayList<AppInfo>> getScreens() {
        return screens;
    }

    public HashMap<String, HotSetInfo> getFavorites() {
        return favorites;
    }

    public static GodinActivityInfo getActivityInfo() {
        return activityInfo;
    }




}
