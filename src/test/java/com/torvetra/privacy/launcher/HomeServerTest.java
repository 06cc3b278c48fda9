/*
 * Drives the home against ServerStandIn. The setup is a notes app, the app suite and one
 * interactive ad row in the settings provider. The test starts the home and waits for the device
 * report. It then checks the pay-channel flag, the channel tile, the banner layout, and that
 * tapping a missing favorite downloads an APK to the installer. The @After method dereferences
 * server, so every test here must assign it before anything else can fail.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.widget.CellLayout;
import com.torvetra.server.ServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppInfo;
import app.core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeServerTest {
    private ServerStandIn server;

    @After
    public void stopServer() {
        server.stop();
    }


    @Test
    public void payChannelReportsAdsAndMissingFavoriteDownload() throws Exception {
        server = ServerStandIn.start();
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.notes", "Notes");
        TestApps.installSuite();
        ContentValues ad = new ContentValues();
        ad.put("ad_id", 7);
        ad.put("icon_path", "");
        ad.put("name", "Promo");
        ad.put("source", "2");
        ad.put("third_link", "http://promo.example/propaganda/my");
        ad.put("position", 3);
        // The ad row is inserted before the home starts, so the load that start() settles can read
        // it.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/interactive_ads"), ad);

        LauncherActivity home = HomeScreen.start();
        // The home's network calls finish after start() returns. Up to 50 settle rounds run until
        // UploadMobileInfo arrives; if it never does, the get(0) calls below throw.
        for (int i = 0; i < 50 && server.received("UploadMobileInfo").isEmpty(); i++) {
            TestApps.settle();
        }
        // the server's pay-channel answer for this channel is 1: the channel tiles join the grid
        assertEquals("1", PrefsHelper.getInstance().get(home, "hasPayChannel", ""));
        // Only the first GetIconStatus request is checked, for the channel field in its JSON body.
        assertTrue(server.received("GetIconStatus").get(0).contains("\"channel\":\"yingyongbao\""));
        boolean treasureBox = false;
        CellLayout grid = HomeScreen.page(home, 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The |= keeps the flag true once any item matches, so the treasure box tile may sit
            // at any index of page 0.
            treasureBox |= "com.torvetra.treasure.box".equals(((AppInfo) grid.getAdapter().getItem(i)).getPckName());
        }
        assertTrue(treasureBox);
        // the device report reached the server
        assertTrue(server.received("UploadMobileInfo").get(0).contains("device_model"));
        // a non-VIP user sees the home banner, and it leaves the pages and favorites their room
        assertEquals(View.VISIBLE, home.findViewById(R.id.TMAw1).getVisibility());
        // Non-zero heights after layout show that the visible banner still leaves room for the
        // workspace and the favorites row.
        assertTrue(home.findViewById(R.id.workSpace).getHeight() > 0);
        assertTrue(home.findViewById(R.id.hotSetContainer).getHeight() > 0);

        // a favorite that is not installed fetches its plugin and hands the APK to the installer
        home.findViewById(R.id.hotSetContainer).findViewWithTag("favorite0").performClick();
        Intent install = TestApps.waitForStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(server.received("GetDownloadUrl").get(0).contains("com.torvetra.appmanager"));
        // The file behind the install Uri must already hold all 2048 bytes when the install intent
        // is started.
        assertEquals(2048, new java.io.File(install.getData().getPath()).length());
    }
}
