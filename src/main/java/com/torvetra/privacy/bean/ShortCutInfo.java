/*
 * Holds a launch Intent built for a package and user handle.
 */
package com.torvetra.privacy.bean;

import app.launcher.PackageUtils;
import android.content.Intent;


/**
 * 一个快捷方式的数据结构，同时也是Activity的信息载体，所以跟Activity相关的名字也使用Activity
 */

public class ShortCutInfo extends ItemInfo
{
    private static final String TAG="ShortCutInfo";
    private Intent intent;

    public Intent getIntent() {
        return intent;
    }

    /**
     * Replaces any earlier intent; getIntent returns null until this is first called.
     */
    public void setActivity(String packageName, int userHandle)
    {
        intent = PackageUtils.getLaunchIntent(packageName,userHandle);
    }
}
