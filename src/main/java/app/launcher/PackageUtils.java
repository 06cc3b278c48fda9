/*
 * Collects static package-manager, intent, file and device helpers for the launcher. fillAppItem
 * and fillUserAppItem turn an ApplicationInfo into a launcher AppInfo, preferring a pretend name
 * and icon stored through LauncherSqlManager over the system label and icon. createAppItem and
 * createUserAppItem feed them a fresh AppInfo. The icon-path map in iconCache is read from the
 * same database the first time fillAppItem needs it. The other helpers start system intents,
 * delete downloaded APKs from the files directory, and read device state such as free space, GPS
 * and the navigation bar.
 */
package app.launcher;

import app.core.PrefsHelper;
import app.core.AppInfo;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvetra.privacy.LauncherApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class PackageUtils {
    private static final String TAG = PackageUtils.class.getSimpleName();
    /**
     * fillAppItem loads this only while it is null, so icon paths stored in the database
     * afterwards are not seen through it.
     */
    static HashMap<String, IconPathInfo> iconCache;

    /**
     * Returns a fixed channel string; the context is not read.
     */
    public static String getChannelName(Context context) {
        return "baiduzhushou";
    }

    /**
     * Reads this app's own versionCode; falls back to 1 if the package manager cannot find it.
     */
    public static int getVersionCode(Context context) {
        ArgumentChecks.requireNotNull(context, "context");
        int result = 1;

        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Returns null after printing the stack trace when the package is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        ArgumentChecks.requireNotNull(context, "context");

        PackageManager packageManager = context.getPackageManager();
        String result = null;
        try {
            result = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Tries a fixed companion package first and falls back to this app's own version name when
     * that lookup gives an empty result.
     */
    public static String getPrivateVersionName(Context context) {
        String versionName = getVersionName(context, "com.youtang.youtang_private_space_multi");
        if (StringUtils.isEmpty(versionName)) {
            versionName = getVersionName(context, context.getPackageName());
        }
        return versionName;
    }

    /**
     * Fills and returns the given item, or returns null when the ApplicationInfo is null. The
     * title comes from the pretend record if it has a name, else the system label. The icon comes
     * from the pretend icon path first. Next comes the cached icon under iconKey, used only when
     * ignoreIconCache is false. The system icon is the last choice.
     */
    public static AppInfo fillAppItem(ApplicationInfo applicationInfo, AppInfo appInfo, String iconKey, boolean ignoreIconCache) {
        if (applicationInfo == null) {
            appInfo = null;
        } else {
            Context context = LauncherApplication.getInstance();
            String packageName = applicationInfo.packageName;
            AppPretendInfo pretendInfo = LauncherSqlManager.getInstance().queryPretendApp(packageName);
            // This launcher's own package is never listed: it and a null package name both return
            // null, dropping the passed item.
            if ((packageName == null) || (packageName.equals(context.getPackageName()))) {
                appInfo = null;
            } else {
                if (iconCache == null) {
                    iconCache = LauncherSqlManager.getInstance().queryIconInfos();
                }
                PackageManager packageManager = context.getPackageManager();

                appInfo.setInstallState(AppInfo.INSTALL_STATE);
                appInfo.setItemType("application");
                if (pretendInfo != null) {
                    String titleName = pretendInfo.getPretend_name();
                    if (titleName != null) {
                        appInfo.setTitle(titleName);
                    } else {
                        appInfo.setTitle(applicationInfo.loadLabel(packageManager).toString());
                    }
                    String pathName = pretendInfo.getIcon_pretend_path();
                    if (pathName != null) {
                        Bitmap drawable = BitmapFactory.decodeFile(pathName);
                        appInfo.setIcon(new BitmapDrawable(drawable));
                    } else if ((!ignoreIconCache) && (iconKey != null) && (iconCache.containsKey(iconKey)) && (iconCache.get(iconKey).getIconPath() != null)) {
                        String iconPath = iconCache.get(iconKey).getIconPath();
                        Drawable drawable = BitmapDrawable.createFromPath(iconPath);
                        if (drawable != null) {
                            appInfo.setIcon(drawable);
                        } else appInfo.setIcon(applicationInfo.loadIcon(packageManager));
                    } else appInfo.setIcon(applicationInfo.loadIcon(packageManager));
                } else {
                    // Without a pretend record the system label and icon are set first and the
                    // icon may then be replaced from the cache. Any exception here is swallowed,
                    // so the title and icon stay as they were on the passed item while the package
                    // fields below are still set.
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_CONFIGURATIONS);
                        appInfo.setTitle(packageManager.getApplicationLabel(packageInfo.applicationInfo));
                        appInfo.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));

                        if ((!ignoreIconCache) && (iconKey != null) && (iconCache.containsKey(iconKey)) && (iconCache.get(iconKey).getIconPath() != null)) {
                            String iconPath = iconCache.get(iconKey).getIconPath();
                            Drawable drawable = BitmapDrawable.createFromPath(iconPath);
                            if (drawable != null) {
                                appInfo.setIcon(drawable);
                            } else {
                                appInfo.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));
                            }
                        } else {
                            appInfo.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));
                        }
                    } catch (Exception ex) {
                    }
                }
                // Package name, launch flags and import status are set on every non-null result,
                // with or without a pretend record.
                appInfo.setPckName(packageName);
                appInfo.setActivity(packageName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                appInfo.setImportStatus(ImportStatusStore.getInstance(LauncherApplication.getInstance()).getImportStatus(packageName));
            }
        }
        return appInfo;
    }

    /**
     * Follows fillAppItem but per user: the pretend record is looked up by package and userId, and
     * the icon cache is not consulted. For a userId other than 0 the number is appended to the
     * system label, e.g. label "Mail" with userId 10 becomes "Mail10". A pretend name is used as
     * it is.
     */
    public static AppInfo fillUserAppItem(ApplicationInfo applicationInfo, AppInfo appInfo, int userId) {
        if (applicationInfo == null) {
            appInfo = null;
        } else {
            Context context = LauncherApplication.getInstance();
            String packageName = applicationInfo.packageName;
            if ((packageName == null) || (packageName.equals(context.getPackageName()))) {
                appInfo = null;
            } else {
                AppPretendInfo pretendInfo = LauncherSqlManager.getInstance().queryPretendAppByUser(packageName, userId);
                PackageManager packageManager = context.getPackageManager();

                appInfo.setUserId(userId);
                appInfo.setInstallState(AppInfo.INSTALL_STATE);
                appInfo.setItemType("application");
                if (pretendInfo != null) {
                    String titleName = pretendInfo.getPretend_name();
                    if (titleName != null) {
                        appInfo.setTitle(titleName);
                    } else {
                        if (userId == 0) {
                            appInfo.setTitle(applicationInfo.loadLabel(packageManager).toString());
                        } else {
                            appInfo.setTitle(applicationInfo.loadLabel(packageManager).toString() + userId);
                        }
                    }

                    String pathName = pretendInfo.getIcon_pretend_path();
                    if (pathName != null) {
                        Bitmap drawable = BitmapFactory.decodeFile(pathName);
                        appInfo.setIcon(new BitmapDrawable(drawable));
                    } else {
                        appInfo.setIcon(applicationInfo.loadIcon(packageManager));
                    }
                } else {
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_CONFIGURATIONS);

                        if (userId == 0) {
                            appInfo.setTitle(packageManager.getApplicationLabel(packageInfo.applicationInfo));
                        } else {
                            appInfo.setTitle(packageManager.getApplicationLabel(packageInfo.applicationInfo) + String.valueOf(userId));
                        }
                        appInfo.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));

                    } catch (Exception ex) {
                    }
                }
                appInfo.setPckName(packageName);
                appInfo.setActivity(packageName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                appInfo.setImportStatus(ImportStatusStore.getInstance(LauncherApplication.getInstance()).getImportStatus(packageName));
            }
        }
        return appInfo;
    }


    /**
     * Passes no icon key, so the cached icon is never applied; the result is a fresh AppInfo or
     * null.
     */
    public static AppInfo createAppItem(ApplicationInfo applicationInfo) {
        return fillAppItem(applicationInfo, new AppInfo(), null, false);
    }

    public static AppInfo createUserAppItem(ApplicationInfo applicationInfo, int userId) {
        return fillUserAppItem(applicationInfo, new AppInfo(), userId);
    }


    /**
     * Does nothing when the package is not installed; otherwise opens the system uninstall screen
     * through a package: URI.
     */
    public static void uninstallApp(Context context, String packageName) {
        if (isPackageInstalled(context, packageName)) {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent("android.intent.action.DELETE");
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * A null or empty name returns false at once. GET_UNINSTALLED_PACKAGES lets a package
     * uninstalled with its data kept still count as installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;

        if ((packageName == null) || ("".equals(packageName))) {
            return result;
        }

        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Returns null when the package has no launch activity. setFlags replaces any flags the system
     * intent already had with flags.
     */
    public static Intent getLaunchIntent(String packageName, int flags) {
        ArgumentChecks.requireNotNull(packageName, "packageName");

        Intent intent = LauncherApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        // The MAIN action and LAUNCHER category are added to the system intent. The extras carry a
        // fixed FLAG value, a statistics switch, and the target package under HostPackageName.
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        intent.setFlags(flags);

        Bundle extras = new Bundle();
        extras.putString("FLAG", "glauncher");
        extras.putBoolean("umengStatistic", true);
        extras.putString("HostPackageName", packageName);
        intent.putExtras(extras);


        return intent;
    }

    /**
     * Same as ApkInstaller.getAppInfo, but with the caller's context and no uninstalled-package
     * flag; any failure prints the stack trace and returns null.
     */
    public static AppSummary getAppInfo(Context context, String pkg) {
        AppSummary result = null;

        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            String appName = packInfo.applicationInfo.loadLabel(packageManager).toString();
            String packageName = packInfo.packageName;
            Drawable drawable = packInfo.applicationInfo.loadIcon(packageManager);


            AppSummary appInfo = new AppSummary();

            appInfo.setAppName(appName);
            appInfo.setPackageName(packageName);
            appInfo.setDrawable(drawable);

            result = appInfo;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Only URLs ending in ".apk" get the real_app extra, whereas openWithRealApp sets it for every
     * URL.
     */
    public static void viewUri(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);


        if (url != null) {
            if (url.endsWith(".apk")) {
                intent.putExtra("real_app", true);
            }
        }

        context.startActivity(intent);
    }

    public static void openWithRealApp(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.putExtra("real_app", true);
        context.startActivity(intent);
    }

    /**
     * Starts a fixed activity in another package by explicit component. The new-task flag lets a
     * non-activity context start it, and any failure, such as the activity being absent, is
     * printed and ignored.
     */
    public static void openAdWebView(Context context, String url) {

        try {

            ComponentName component = new ComponentName("com.torvetra.torvetra_private_space.splash", "com.torvetra.views.adviews.oneself.AdOneSelfSplahWebViewActivity");
            Intent intent = new Intent();
            intent.setComponent(component);
            intent.putExtra("URL", url);
            // 核心代码：加上FLAG_ACTIVITY_NEW_TASK标识
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * True only when a process named after this package has foreground importance; a null context
     * gives false.
     */
    public static boolean isAppForeground(Context context) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if ((processInfo.processName.equals(context.getPackageName())) && (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Reaches TabLayout's private mTabStrip field by reflection, so it depends on the class
     * declaring a field with that name. Every tab view loses its padding and gets width 0 with
     * weight 1, so the tabs share the strip equally. Each tab also gets the given left and right
     * margins, converted from dp to pixels.
     */
    public static void setTabPadding(TabLayout tabLayout, int leftDp, int rightDp)  {

        // 使用android.support.design.widget包里面的TabLayout，通过反射改变下划线长度；
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStripField = null;
        try {
            tabStripField = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStripField.setAccessible(true);//setAccessible让反射可以访问private的字段
        LinearLayout tabStrip = null;
        try {
            tabStrip = (LinearLayout) tabStripField.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // 将dp换算为像素
        int leftDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, Resources.getSystem().getDisplayMetrics());
        int rightDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View vChild = tabStrip.getChildAt(i);
            // 获取到tabView，清除其padding并设置左右边距
            vChild.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            layoutParams.leftMargin = leftDip;
            layoutParams.rightMargin = rightDip;
            vChild.setLayoutParams(layoutParams);
            vChild.invalidate();
        }
    }

    /**
     * Runs on whatever scheduler MessagePoster applies and deletes every regular file in the files
     * directory whose name passes the filter below. subscribe() is called with no callbacks, and
     * clearApks never signals the subscriber.
     */
    public static void clearApkFiles(final Context context) {
        MessagePoster.getInstance().applyScheduler(rx.Observable.create(new Observable.OnSubscribe() {
            public void call(Object subscriber) {
                clearApks((Subscriber) subscriber);
            }


            public void clearApks(Subscriber<? super Object> subscriber) {
                String path = context.getFilesDir().getAbsolutePath();

                File apkFiles = new File(path);
                if (apkFiles.exists()) {
                    File files[] = apkFiles.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            // The suffix is "apk" without a dot, so a name such as "myapk" matches
                            // too.
                            return filename.endsWith("apk");
                        }
                    });

                    for (File file : files) {
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    }
                }
            }
        })).subscribe();

    }

    /**
     * Free bytes on the filesystem holding filePath, as block size times available blocks; e.g.
     * 4096-byte blocks with 1000 free give 4096000. The Long getters need API 18 or later.
     */
    public static long getAvailableBytes(String filePath) {
        StatFs stat = new StatFs(filePath);
        long availableBlocks = stat.getAvailableBlocksLong();
        return stat.getBlockSizeLong() * availableBlocks;
    }

    /**
     * Deletes the package's downloaded APKs: the files in the app's files directory whose names
     * hold the package name and end in "apk".
     */
    public static void deleteFile(Context context, String packageName) {
        // listFiles gives null when the directory cannot be read, and the loop condition covers
        // that. Matching uses contains, so packageName "com.a" also deletes APKs whose names hold
        // "com.ab".
        File[] files = context.getFilesDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().contains(packageName) && files[i].getName().endsWith("apk")) {
                files[i].delete();
            }
        }
    }

    /**
     * Null or empty paths, missing files and directories are ignored; the delete result is not
     * reported.
     */
    public static void deleteFile(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Unlike isPackageInstalled, this uses GET_ACTIVITIES without the uninstalled flag, and a
     * missing package also prints its stack trace.
     */
    public static boolean hasPackage(Context context, String pkg) {
        boolean flag = true;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * path is used as a package name; the result is 0 when no such package is found.
     */
    public static int getPackageVersionCode(Context context, String path) {
        int versionCode = 0;

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(path, 0);

            String packageName = packageInfo.packageName;

            String versionName = packageInfo.versionName;

            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Null is skipped; an IOException from close is printed, not rethrown.
     */
    public static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Starts from the framework's config_showNavigationBar resource, then lets the
     * qemu.hw.mainkeys system property override it: "1" gives no bar, "0" forces one, and any
     * other value keeps the resource value. SystemProperties is reached by reflection, and if that
     * fails the resource value stands.
     */
    public static boolean hasNavigationBar(Context context) {

        Resources resource = context.getResources();
        int id = resource.getIdentifier("config_showNavigationBar", "bool", "android");

        boolean hasNavigation = false;
        if (id > 0) {
            hasNavigation = resource.getBoolean(id);
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigation = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigation = true;
            }
        } catch (Exception e) {

        }
        return hasNavigation;
    }

    /**
     * True while a treasure-box tool other than King Glory has not been opened yet, so the
     * treasure box tile shows its red dot.
     */
    public static boolean hasOnClickApp() {
        if (LauncherApplication.treasureBoxWechatItems == null) {
            return false;
        }
        for (String pkg : LauncherApplication.treasureBoxWechatItems) {
            if (!"com.torvetra.king.glory".equals(pkg)
                    && PrefsHelper.getInstance().get(LauncherApplication.getInstance(), pkg + "_onclick", true)) {
                return true;
            }
        }
        return false;
    }
}
