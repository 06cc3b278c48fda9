/*
 * Checks what LauncherApplication.onCreate writes to PrefsHelper on a first start and on an
 * upgrade, and the static state it fills in.
 */
package com.torvetra.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {

    @Test
    public void firstStartStoresVersionAndReadsWechatItems() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // onCreate has run with the manifest's version code 4 and no first_start mark.
        assertEquals(4, (int) PrefsHelper.getInstance().get(app, "VERSION_CODE", 0));
        assertEquals("none", PrefsHelper.getInstance().get(app, "old", "none"));
        assertTrue(LauncherApplication.treasureBoxWechatItems.contains("com.torvetra.king.glory"));
        // The target density must equal the density the resources report under the test
        // configuration.
        assertEquals(app.getResources().getDisplayMetrics().densityDpi, LauncherApplication.getTargetDensityDpi());
    }

    @Test
    public void upgradeFromUnversionedInstallMarksRelogin() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // Clearing the prefs file and leaving only first_start makes the install look like an
        // earlier one that never stored VERSION_CODE.
        app.getSharedPreferences("privacyLaucnher.xml", Context.MODE_PRIVATE).edit()
                .clear().putString("first_start", "second").commit();
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The shadow package's versionCode goes from 4 to 5 before onCreate runs again, so the
        // test can see the new code stored and old set to old_to_new.
        info.versionCode = 5;
        app.onCreate();
        assertEquals(5, (int) PrefsHelper.getInstance().get(app, "VERSION_CODE", 0));
        assertEquals("old_to_new", PrefsHelper.getInstance().get(app, "old", "none"));
    }
}
