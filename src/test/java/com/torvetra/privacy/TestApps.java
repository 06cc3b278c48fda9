/*
 * Shared helpers that shape the device for the other tests. They add launchable apps to the shadow
 * package manager, register content providers under the suite's authorities, insert a logged-in
 * user, and pump the main looper while the app's background threads finish. settle and
 * waitForStartedActivity are how the tests wait for asynchronous work.
 */
package com.torvetra.privacy;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.torvetra.suite.SuiteProvider;

import app.apps.BinderProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The test device: apps with a launcher activity, and the suite's providers.
 */
public final class TestApps {
    /**
     * Each authority is served by its own SuiteProvider, so queries to any of these four content
     * URIs reach a provider.
     */
    private static final String[] SUITE_AUTHORITIES = {"X_settings", "com.torvetra.app.pretend",
            "com.torvetra.torvetra_message_count", "com.privatespace.torvetra.glauncher.gesturecode"};

    /** Registers the suite's providers and the engine's, as installing those apps would. */
    public static void installSuite() {
        for (String authority : SUITE_AUTHORITIES) {
            Robolectric.setupContentProvider(SuiteProvider.class, authority);
        }
        Robolectric.setupContentProvider(BinderProvider.class, "torvetra.virtual.service.BinderProvider");
    }

    /**
     * Registers the package, then a .Main activity with a MAIN/LAUNCHER filter. Both steps are
     * needed for the app to appear in launcher-intent queries and to start from a launch intent.
     * The label goes in nonLocalizedLabel, so it needs no resources.
     */
    public static void install(Context context, String packageName, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The settings app's row of a logged-in user, u1 with the token t1. */
    public static void logIn() {
        ContentValues user = new ContentValues();
        user.put("godin_id", "u1");
        user.put("token", "t1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/user_info"), user);
    }

    /** Lets the main looper run what the app's worker threads hand it. */
    public static void settle() throws InterruptedException {
        // 30 rounds of a 20 ms sleep followed by a main-looper drain, about 0.6 s in all. The
        // sleep lets worker threads post, and the drain runs what they posted.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The next activity the app starts, waiting a minute at most for it; null if none comes. */
    public static Intent waitForStartedActivity() throws InterruptedException {
        // Up to 100 settle rounds of 30 × 20 ms each, 60 s in all, returning as soon as an
        // activity start is recorded.
        for (int i = 0; i < 100; i++) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            settle();
        }
        return null;
    }
}
