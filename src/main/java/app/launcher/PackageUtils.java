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

/**
 * Static helpers for package lookups, launcher item building, intents and small file and UI
 * utilities.
 */
public class PackageUtils {
    private static final String TAG = PackageUtils.class.getSimpleName();
    /**
     * Loaded from the database on the first fillAppItem call and then kept for the life of the
     * process; nothing here refreshes it.
     */
    static HashMap<String, IconPathInfo> iconCache;

    public static String getChannelName(Context paramContext) {
        return "baiduzhushou";
    }

    /**
     * Returns 1, not 0, when this app's own package info cannot be read.
     */
    public static int getVersionCode(Context paramContext) {
        ArgumentChecks.requireNotNull(paramContext, "context");
        int result = 1;

        try {
            result = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return result;
    }

    /**
     * Returns null when the package is not installed; the lookup error is only logged.
     */
    public static String getVersionName(Context paramContext, String paramString) {
        ArgumentChecks.requireNotNull(paramContext, "context");

        PackageManager localPackageManager = paramContext.getPackageManager();
        String result = null;
        try {
            result = localPackageManager.getPackageInfo(paramString, 0).versionName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return result;
    }

    /**
     * Prefers the named package's version and falls back to this app's own version when that
     * lookup yields no name.
     */
    public static String getPrivateVersionName(Context paramContext) {
        String localObject = getVersionName(paramContext, "com.youtang.youtang_private_space_multi");
        if (StringUtils.isEmpty(localObject)) {
            localObject = getVersionName(paramContext, paramContext.getPackageName());
        }
        return localObject;
    }

    /**
     * Fills and returns the given item, or returns null when the ApplicationInfo is null. The
     * title comes from the pretend record if it has a name, else the system label. The icon comes
     * from the pretend icon path first. Next comes the cached icon under arParam, used only when
     * paramBoolean is false. The system icon is the last choice.
     */
    public static AppInfo fillAppItem(ApplicationInfo paramApplicationInfo, AppInfo paramAppInfo, String arParam, boolean paramBoolean) {
        if (paramApplicationInfo == null) {
            paramAppInfo = null;
        } else {
            Context localContext = LauncherApplication.getInstance();
            String str = paramApplicationInfo.packageName;
            AppPretendInfo localObject = LauncherSqlManager.getInstance().queryPretendApp(str);
            if ((str == null) || (str.equals(localContext.getPackageName()))) {
                paramAppInfo = null;
            } else {
                if (iconCache == null) {
                    iconCache = LauncherSqlManager.getInstance().queryIconInfos();
                }
                PackageManager localObject1 = localContext.getPackageManager();

                paramAppInfo.setInstallState(1);
                paramAppInfo.setItemType("application");
                if (localObject != null) {
                    String titleName = localObject.getPretend_name();
                    if (titleName != null) {
                        paramAppInfo.setTitle(titleName);
                    } else {
                        paramAppInfo.setTitle(paramApplicationInfo.loadLabel((PackageManager) localObject1).toString());
                    }
                    String pathName = localObject.getIcon_pretend_path();
                    if (pathName != null) {
                        // The pretend path is decoded on every call; icons from this path are not
                        // cached.
                        Bitmap drawable = BitmapFactory.decodeFile(pathName);
                        paramAppInfo.setIcon(new BitmapDrawable(drawable));
                    } else if ((paramBoolean == false) && (arParam != null) && (iconCache.containsKey(arParam)) && (iconCache.get(arParam).getIconPath() != null)) {
                        String iconPath = iconCache.get(arParam).getIconPath();
                        // A cached path that no longer decodes falls back to the system icon, so a
                        // stale cache entry never leaves the item without an icon.
                        Drawable drawable = BitmapDrawable.createFromPath(iconPath);
                        if (drawable != null) {
                            paramAppInfo.setIcon(drawable);
                        } else paramAppInfo.setIcon(paramApplicationInfo.loadIcon((PackageManager) localObject1));
                    } else paramAppInfo.setIcon(paramApplicationInfo.loadIcon((PackageManager) localObject1));
                } else {
                    // Any failure here is swallowed and leaves title and icon unset, but the
                    // package name, activity and import status below are still filled.
                    try {
                        PackageInfo localPackageManager = ((PackageManager) localObject1).getPackageInfo(paramApplicationInfo.packageName, 16384);
                        paramAppInfo.setTitle(((PackageManager) localObject1).getApplicationLabel(localPackageManager.applicationInfo));
                        // The system icon is set first so it stays in place if the cached icon
                        // below cannot be decoded.
                        paramAppInfo.setIcon(((PackageManager) localObject1).getApplicationIcon(localPackageManager.applicationInfo));

                        if ((paramBoolean == false) && (arParam != null) && (iconCache.containsKey(arParam)) && (iconCache.get(arParam).getIconPath() != null)) {
                            String str2 = iconCache.get(arParam).getIconPath();
                            Drawable drawable = BitmapDrawable.createFromPath(str2);
                            if (drawable != null) {
                                paramAppInfo.setIcon(drawable);
                            } else {
                                paramAppInfo.setIcon(((PackageManager) localObject1).getApplicationIcon(localPackageManager.applicationInfo));
                            }
                        } else {
                            paramAppInfo.setIcon(((PackageManager) localObject1).getApplicationIcon(localPackageManager.applicationInfo));
                        }
                    } catch (Exception ex) {
                    }
                }
                // Runs for both the pretend and non-pretend paths.
                paramAppInfo.setPckName(str);
                paramAppInfo.setActivity(str, 270532608);
                paramAppInfo.setImportStatus(ImportStatusStore.getInstance(LauncherApplication.getInstance()).getImportStatus(str));
            }
        }
        return paramAppInfo;
    }

    /**
     * Same as fillAppItem but scoped to a user id and without the icon cache. User 0 keeps the
     * plain label. Other users get the id appended, so "Maps" for user 2 becomes "Maps2".
     */
    public static AppInfo fillUserAppItem(ApplicationInfo paramApplicationInfo, AppInfo paramAppInfo, int paramInt) {
        if (paramApplicationInfo == null) {
            paramAppInfo = null;
        } else {
            Context localContext = LauncherApplication.getInstance();
            String str = paramApplicationInfo.packageName;
            if ((str == null) || (str.equals(localContext.getPackageName()))) {
                paramAppInfo = null;
            } else {
                AppPretendInfo localObject = LauncherSqlManager.getInstance().queryPretendAppByUser(str, paramInt);
                PackageManager localObject1 = localContext.getPackageManager();

                paramAppInfo.setUserId(paramInt);
                paramAppInfo.setInstallState(1);
                paramAppInfo.setItemType("application");
                if (localObject != null) {
                    String titleName = localObject.getPretend_name();
                    if (titleName != null) {
                        paramAppInfo.setTitle(titleName);
                    } else {
                        if (paramInt == 0) {
                            paramAppInfo.setTitle(paramApplicationInfo.loadLabel((PackageManager) localObject1).toString());
                        } else {
                            paramAppInfo.setTitle(paramApplicationInfo.loadLabel((PackageManager) localObject1).toString() + paramInt);
                        }
                    }

                    String pathName = localObject.getIcon_pretend_path();
                    if (pathName != null) {
                        Bitmap drawable = BitmapFactory.decodeFile(pathName);
                        paramAppInfo.setIcon(new BitmapDrawable(drawable));
                    } else {
                        paramAppInfo.setIcon(paramApplicationInfo.loadIcon((PackageManager) localObject1));
                    }
                } else {
                    try {
                        PackageInfo localPackageManager = ((PackageManager) localObject1).getPackageInfo(paramApplicationInfo.packageName, 16384);

                        if (paramInt == 0) {
                            paramAppInfo.setTitle(((PackageManager) localObject1).getApplicationLabel(localPackageManager.applicationInfo));
                        } else {
                            paramAppInfo.setTitle(((PackageManager) localObject1).getApplicationLabel(localPackageManager.applicationInfo) + String.valueOf(paramInt));
                        }
                        paramAppInfo.setIcon(((PackageManager) localObject1).getApplicationIcon(localPackageManager.applicationInfo));

                    } catch (Exception ex) {
                    }
                }
                paramAppInfo.setPckName(str);
                paramAppInfo.setActivity(str, 270532608);
                paramAppInfo.setImportStatus(ImportStatusStore.getInstance(LauncherApplication.getInstance()).getImportStatus(str));
            }
        }
        return paramAppInfo;
    }


    /**
     * Passes a null cache key, so the cached icon is never used for items built here.
     */
    public static AppInfo createAppItem(ApplicationInfo paramApplicationInfo) {
        return fillAppItem(paramApplicationInfo, new AppInfo(), null, false);
    }

    public static AppInfo createUserAppItem(ApplicationInfo paramApplicationInfo, int paramInt) {
        return fillUserAppItem(paramApplicationInfo, new AppInfo(), paramInt);
    }


    /**
     * Does nothing when the package is not installed, so no delete screen is shown for a missing
     * app.
     */
    public static void uninstallApp(Context paramContext, String paramString) {
        if (isPackageInstalled(paramContext, paramString)) {
            Uri uri = Uri.parse("package:" + paramString);
            Intent localIntent = new Intent("android.intent.action.DELETE");
            localIntent.setData(uri);
            paramContext.startActivity(localIntent);
        }
    }

    public static boolean isPackageInstalled(Context paramContext, String paramString) {
        boolean result = false;

        // Null or empty names return false without querying the package manager.
        if ((paramString == null) || ("".equals(paramString))) {
            return result;
        }

        try {
            paramContext.getPackageManager().getApplicationInfo(paramString, 8192);
            result = true;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            result = false;
        }
        return result;
    }

    /**
     * Returns null when the package has no launch activity. setFlags replaces any flags the system
     * intent already had with paramInt.
     */
    public static Intent getLaunchIntent(String paramString, int paramInt) {
        ArgumentChecks.requireNotNull(paramString, "packageName");

        Intent localObject = LauncherApplication.getInstance().getPackageManager().getLaunchIntentForPackage(paramString);
        if (localObject == null) {
            return null;
        }
        localObject.addCategory("android.intent.category.LAUNCHER");
        localObject.setAction("android.intent.action.MAIN");
        localObject.setFlags(paramInt);

        Bundle localBundle = new Bundle();
        localBundle.putString("FLAG", "glauncher");
        localBundle.putBoolean("umengStatistic", true);
        localBundle.putString("HostPackageName", paramString);
        localObject.putExtras(localBundle);


        return localObject;
    }

    /**
     * Returns null on any failure, including a package that is not installed.
     */
    public static AppSummary getAppInfo(Context paramContext, String paramString) {
        AppSummary result = null;

        try {
            // 获取packagemanager的实例
            PackageManager packageManager = paramContext.getPackageManager();
            PackageInfo packInfo = paramContext.getPackageManager().getPackageInfo(paramString, 0);
            String appName = packInfo.applicationInfo.loadLabel(packageManager).toString();
            String packageName = packInfo.packageName;
            Drawable drawable = packInfo.applicationInfo.loadIcon(packageManager);


            AppSummary appInfo = new AppSummary();

            appInfo.setAppName(appName);
            appInfo.setPackageName(packageName);
            appInfo.setDrawable(drawable);

            result = appInfo;
        } catch (Exception localException) {
            localException.printStackTrace();
            result = null;
        }
        return result;
    }

    public static void viewUri(Context paramContext, String paramString) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.VIEW");
        Uri localUri = Uri.parse(paramString);
        localIntent.setData(localUri);


        // Only targets ending in ".apk" are marked with real_app; openWithRealApp marks every
        // target.
        if (paramString != null) {
            if (paramString.endsWith(".apk")) {
                localIntent.putExtra("real_app", true);
            }
        }

        paramContext.startActivity(localIntent);
    }

    public static void openWithRealApp(Context paramContext, String paramString) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.VIEW");
        Uri localUri = Uri.parse(paramString);
        localIntent.setData(localUri);
        localIntent.putExtra("real_app", true);
        paramContext.startActivity(localIntent);
    }

    /**
     * Start failures, such as the target package being absent, are logged and swallowed.
     */
    public static void openAdWebView(Context paramContext, String paramString) {

        try {

            ComponentName localObject = new ComponentName("com.torvetra.torvetra_private_space.splash", "com.torvetra.views.adviews.oneself.AdOneSelfSplahWebViewActivity");
            Intent localIntent = new Intent();
            localIntent.setComponent(localObject);
            localIntent.putExtra("URL", paramString);
            // 核心代码：加上FLAG_ACTIVITY_NEW_TASK标识
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            paramContext.startActivity(localIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * True only when a process whose name equals this package exactly is at importance 100.
     * Secondary processes such as "pkg:remote" never match.
     */
    public static boolean isAppForeground(Context paramContext) {
        boolean result = false;
        if (paramContext == null) {
            return false;
        }
        ActivityManager localActivityManager = (ActivityManager) paramContext.getSystemService("activity");
        for (ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo : localActivityManager.getRunningAppProcesses()) {
            if ((localRunningAppProcessInfo.processName.equals(paramContext.getPackageName())) && (localRunningAppProcessInfo.importance == 100)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Relies on the private field name "mTabStrip" in the support TabLayout. Margins are given in
     * dp, and each tab gets zero width with weight 1, so all tabs share the strip width equally.
     */
    public static void setTabPadding(TabLayout paramTabLayout, int paramLeft, int paramRight)  {

        // 使用android.support.design.widget包里面的TabLayout，通过反射改变下划线长度；
        Class<?> localClass = paramTabLayout.getClass();
        Field localField = null;
        try {
            localField = localClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException localNoSuchFieldException) {
            localNoSuchFieldException.printStackTrace();
        }
        localField.setAccessible(true);//setAccessible让反射可以访问private的字段
        LinearLayout localLinearLayout = null;
        try {
            localLinearLayout = (LinearLayout) localField.get(paramTabLayout);
        } catch (IllegalAccessException localIllegalAccessException) {
            localIllegalAccessException.printStackTrace();
        }

        // 将dp换算为像素
        int leftDip = (int) TypedValue.applyDimension(1, paramLeft, Resources.getSystem().getDisplayMetrics());
        int rightDip = (int) TypedValue.applyDimension(1, paramRight, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < localLinearLayout.getChildCount(); i++) {
            View vChild = localLinearLayout.getChildAt(i);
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
     * Runs on the scheduler MessagePoster applies. It deletes only top-level files in the app's
     * files directory whose names end in "apk"; no dot is needed, and subdirectories are left
     * alone.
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
     * Multiplies as long so large volumes don't overflow: 4096-byte blocks × 1,000,000 free blocks
     * = 4,096,000,000 bytes.
     */
    public static long getAvailableBytes(String filePath) {
        StatFs stat = new StatFs(filePath);
        long availableBlocks = stat.getAvailableBlocksLong();
        return stat.getBlockSizeLong() * availableBlocks;
    }

    /**
     * Null or empty paths, missing files and directories are ignored; a failed delete is not
     * reported.
     */
    /**
     * Deletes the package's downloaded APKs: the files in the app's files directory whose names
     * hold the package name and end in "apk".
     */
    public static void deleteFile(Context context, String packageName) {
        File[] files = context.getFilesDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().contains(packageName) && files[i].getName().endsWith("apk")) {
                files[i].delete();
            }
        }
    }

    public static void deleteFile(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Reports only the GPS provider; network location is not considered.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns false only when the package is not found; the error is also logged.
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
     * The path argument is used as a package name. Returns 0 when that package is not installed.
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
     * A null argument is ignored; close errors are logged and not rethrown.
     */
    public static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Starts from the framework resource, then lets the qemu.hw.mainkeys property override it: "1"
     * forces false and "0" forces true. Any other value, or a reflection failure, keeps the
     * resource value.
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
