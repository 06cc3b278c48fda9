/*
 * Initializes process-wide state at startup and exposes it through static fields and getters.
 * onCreate records the instance, initializes the Baidu map SDK, marks the screen as large or not,
 * stores the package version code in preferences when none is saved yet, derives a target density,
 * resolves the launcher settings Uri and loads item names from a string array. The order matters:
 * the instance must be set before the Uri lookup that uses it, and the screen size must be known
 * before the density step reads it.
 */
package com.torvetra.privacy;

import app.core.PrefsHelper;
import app.core.ScreenLayout;
import app.core.ShortcutHelper;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;

import com.baidu.mapapi.SDKInitializer;
import com.torvetra.launcher.R;

import java.util.Arrays;
import java.util.List;

public class LauncherApplication extends Application {
    private static LauncherApplication instance;
    private int versionCode;
    private static boolean isLargeScreen;
    private static int targetDensityDpi;
    private static Uri cachedUri;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SDKInitializer.initialize(this);
        // Masking keeps only the size bits of screenLayout, so large and xlarge both count as a
        // large screen while small, normal and undefined do not.
        int screenType = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenType == Configuration.SCREENLAYOUT_SIZE_LARGE || screenType == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            isLargeScreen = true;
        } else {
            isLargeScreen = false;
        }
        int tempVersionCode = (int) PrefsHelper.getInstance().get(this,"VERSION_CODE",0);
        // Runs only when no version code is stored yet; if the package lookup fails, nothing is
        // saved and the next start tries again.
        if(tempVersionCode == 0){
            try {
                PackageInfo info = this.getPackageManager().getPackageInfo("com.torvetra.launcher", 0);
                versionCode = info.versionCode;
                PrefsHelper.getInstance().put(instance,"VERSION_CODE",versionCode);
                String s = PrefsHelper.getInstance().get(instance,"first_start","first");
                // Any stored first_start value other than the default marks this start by setting
                // old to old_to_new.
                if(!s.equals("first")){
                    PrefsHelper.getInstance().put(instance,"old","old_to_new");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        initDensity();
        getCachedUri();
        ScreenLayout.initFromDisplay();
        // 获取保密资源adapter显示的项目
        String[] ss_weChat_item_names = getResources().getStringArray(R.array.treasure_box_wechat_item);
        if(ss_weChat_item_names != null && ss_weChat_item_names.length > 0){
            treasureBoxWechatItems = Arrays.asList(ss_weChat_item_names);
        }
    }


    public static LauncherApplication getInstance() {
        return instance;
    }

    public static int getTargetDensityDpi() {
        return targetDensityDpi;
    }

    /**
     * Computed once from the instance and reused afterward; a null result is looked up again on
     * the next call.
     */
    public static Uri getCachedUri() {
        if (cachedUri == null) {
            cachedUri = ShortcutHelper.getLauncherSettingsUri(instance);
        }
        return cachedUri;
    }

    private void initDensity() {
        int realDensityDpi = getResources().getDisplayMetrics().densityDpi;
        if (isLargeScreen) {
            // Large screens move up one step: 120 to 160, 160 to 240, 240 to 320, and 320 stays
            // 320; any other density is kept as it is.
            if (realDensityDpi == 120) {
                targetDensityDpi = 160;
            } else if (realDensityDpi == 160) {
                targetDensityDpi = 240;
            } else if (realDensityDpi == 240) {
                targetDensityDpi = 320;
            } else if (realDensityDpi == 320) {
                targetDensityDpi = 320;
            } else {
                targetDensityDpi = realDensityDpi;
            }
        } else {
            targetDensityDpi = getResources().getDisplayMetrics().densityDpi;
        }
    }

    /**
     * Stays null when the string array is empty.
     */
    public static List<String> treasureBoxWechatItems;



}
