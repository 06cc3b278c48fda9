/*
 * Mutable holder filled through its setters. Nothing is set at construction, so each getter
 * returns null until its setter has run.
 */
package app.launcher;

import android.graphics.drawable.Drawable;

/**
 * Name, package and icon of an installed app or an APK file.
 */
public class AppSummary {
    private String appName;
    private String packageName;
    private Drawable drawable;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
