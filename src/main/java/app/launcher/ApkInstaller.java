/*
 * Wraps package-manager lookups and the system install screen for APK files. installApk and
 * openApkFile both send an ACTION_VIEW intent typed as an Android package archive, each with a
 * FlagStatus extra of 1. installApk reads the shared static path and starts from the caller's
 * context. openApkFile takes the path directly and starts from the application with a new task.
 * The lookup methods take a package name and turn any failure into false or null.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.torvetra.privacy.LauncherApplication;

import java.io.File;

/**
 * Holds the APK path statically, so setApkPath must be called before installApk.
 */
public class ApkInstaller {

    /**
     * Stays null until setApkPath runs; installApk passes it straight to new File, which throws on
     * null.
     */
    private static String apkPath;

    public static void setApkPath(String apkPath) {
        ApkInstaller.apkPath = apkPath;
    }


    public static void installApk(Context context) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.putExtra("FlagStatus", 1);
        context.startActivity(intent);
    }

    /**
     * Returns true only when getPackageInfo gives a non-null result; NameNotFoundException or any
     * other exception leaves packageInfo null, so the answer is false.
     */
    public static boolean isInstalled(Context mContext, String pkg) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * path is passed to getPackageInfo as a package name. Type 1 adds GET_UNINSTALLED_PACKAGES, so
     * packages uninstalled with their data kept are still found; any other type uses no flags.
     * Thrown exceptions and null results both end in null.
     */
    public static PackageInfo getPackageInfo(String path, int type) {
        PackageInfo packageInfo = null;
        try {
            if (type == 1) {
                packageInfo = LauncherApplication.getInstance().getPackageManager().getPackageInfo(path, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (packageInfo != null) {
                    return packageInfo;
                }
            } else {

                packageInfo = LauncherApplication.getInstance().getPackageManager().getPackageInfo(path, 0);
                if (packageInfo != null) {
                    return packageInfo;
                }
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same lookup as getPackageInfo, then copies the label, package name and icon into a new
     * AppSummary. A failed lookup throws before the summary is built, so the stack trace is
     * printed and null is returned.
     */
    public static AppSummary getAppInfo(String path, int type) {
        AppSummary result = null;
        try {
            PackageManager packageManager = LauncherApplication.getInstance().getPackageManager();

            PackageInfo packageInfo = null;
            if (type == 1) {
                packageInfo = LauncherApplication.getInstance().getPackageManager().getPackageInfo(path, PackageManager.GET_UNINSTALLED_PACKAGES);

            } else {

                packageInfo = LauncherApplication.getInstance().getPackageManager().getPackageInfo(path, 0);

            }

            String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            String packageName = packageInfo.packageName;
            Drawable drawable = packageInfo.applicationInfo.loadIcon(packageManager);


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
     * Type 1 also sets external_app to true. FLAG_ACTIVITY_NEW_TASK is required because the start
     * comes from the application context, which has no task of its own.
     */
    public static void openApkFile(String path, int type) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.putExtra("FlagStatus", 1);
        if (type == 1) {
            intent.putExtra("external_app", true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherApplication.getInstance().startActivity(intent);
    }

}
