/*
 * Forwards shortcut launches. It reads a package name from the package_shortcut extra and, when
 * PackageUtils returns a launch intent, starts it with new-task and reset-task-if-needed flags. It
 * finishes in every case and never shows a screen of its own.
 */
package com.torvetra.privacy.launcher;


import app.launcher.PackageUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class ShortCutActivity extends Activity {
    private final static String TAG = ShortCutActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mIntent = getIntent();
        String mPackageForShortCut = mIntent.getStringExtra("package_shortcut");

        if (TextUtils.isEmpty(mPackageForShortCut)) {
            finish();
        } else {
            Intent intent = PackageUtils.getLaunchIntent(mPackageForShortCut,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (null != intent) {
                startActivity(intent);
            }
            finish();
        }
    }
}
