/*
 * Stand-in for the ad SDK's deeplink helper (com.jalbedor, not served): reads a downloaded APK's
 * package, opens deeplinks and launches apps through the PackageManager.
 */
package com.jalbedor.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public class DeeplinkUtils {
    private static final DeeplinkUtils instance = new DeeplinkUtils();

    public static DeeplinkUtils getDeeplinkUtils() {
        return instance;
    }

    public String apkPackage(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    private static Intent view(String deeplink) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public boolean CanOpenDeeplink(Context context, String deeplink) {
        return deeplink != null && !deeplink.isEmpty()
                && view(deeplink).resolveActivity(context.getPackageManager()) != null;
    }

    public void OpenDeeplink(Context context, String deeplink) {
        context.startActivity(view(deeplink));
    }

    public void OpenDeeplink2(Context context, String deeplink) {
        context.startActivity(view(deeplink));
    }

    public void doStartApplicationWithPackageName(Context context, String packageName) {
        Intent launch = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
