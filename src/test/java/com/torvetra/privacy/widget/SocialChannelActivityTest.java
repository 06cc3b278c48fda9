/*
 * Runs SocialChannelActivity against ServerStandIn through the life of three channel apps. The
 * server's GetAppExtension answer fills the grid with 3 items, and each item is reported once to
 * ExtensionStatistics. Launching the installed app adds a state 2 report. For the app that is not
 * installed, the screen asks its size, downloads on confirm and hands a 2048-byte APK to the
 * installer. Installing that app while the screen is open marks its row 2 and adds a state 1
 * report. A long press makes a pinned shortcut, and hiding two items leaves one. The finally block
 * stops the server even when an assertion fails.
 */
package com.torvetra.privacy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import app.launcher.LauncherSqlManager;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.bean.channel.ChannelAppRes;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SocialChannelActivityTest {


    @Test
    public void channelAppsFromTheServerAreShownCountedAndLaunched() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            TestApps.installSuite();
            TestApps.install(RuntimeEnvironment.getApplication(), "com.example.chat", "Chat");
            SocialChannelActivity channel = Robolectric.setupActivity(SocialChannelActivity.class);
            GridView grid = (GridView) channel.findViewById(R.id.gridview);
            // ExtensionStatistics reports accumulate. Each polling loop settles up to 50 times
            // until the count reaches the next total: 3 after display, 4 after the launch and 5
            // after the install.
            for (int i = 0; i < 50 && server.received("ExtensionStatistics").size() < 3; i++) {
                TestApps.settle();
            }
            assertEquals(3, grid.getAdapter().getCount());
            // The first GetAppExtension request must carry the imei field.
            assertTrue(server.received("GetAppExtension").get(0).contains("imei"));
            assertEquals(3, server.received("ExtensionStatistics").size());

            // the installed one opens and its launch is counted
            grid.measure(0, 0);
            grid.layout(0, 0, 720, 1280);
            grid.getChildAt(0).findViewById(R.id.item_image).performClick();
            Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.example.chat", launch.getComponent().getPackageName());
            for (int i = 0; i < 50 && server.received("ExtensionStatistics").size() < 4; i++) {
                TestApps.settle();
            }
            assertTrue(server.received("ExtensionStatistics").get(3).contains("\"state\":2"));

            // the one not installed: its size is asked, then it downloads to the installer
            grid.getChildAt(1).findViewById(R.id.item_image).performClick();
            // The confirm dialog appears only after the size answer arrives, so the loop polls the
            // latest dialog between settles.
            Dialog confirm = null;
            for (int i = 0; i < 50 && confirm == null; i++) {
                TestApps.settle();
                confirm = ShadowDialog.getLatestDialog();
            }
            assertTrue(((TextView) confirm.findViewById(R.id.show_dialog_message)).getText().toString().contains("2"));
            confirm.findViewById(R.id.show_dialog_ok).performClick();
            Intent install = TestApps.waitForStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(2048, new File(install.getData().getPath()).length());

            // installed while the screen is open: its row is marked installed and reported
            TestApps.install(RuntimeEnvironment.getApplication(), "com.example.friends", "Friends");
            // The receiver is called directly with a PACKAGE_ADDED intent for item 1's package.
            // The open screen then updates that row's install status to "2".
            new LauncherModer().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.friends")));
            TestApps.settle();
            assertEquals("2", ((ChannelAppRes.Body) grid.getAdapter().getItem(1)).getInstallStatus());
            for (int i = 0; i < 50 && server.received("ExtensionStatistics").size() < 5; i++) {
                TestApps.settle();
            }
            assertTrue(server.received("ExtensionStatistics").get(4).contains("\"state\":1"));

            // the installed one's menu makes a shortcut, even without a launch activity
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .removeActivity(new ComponentName("com.example.chat", "com.example.chat.Main"));
            // Layout is repeated so that getChildAt sees the cells for the current items.
            grid.layout(0, 0, 720, 1280);
            grid.getChildAt(0).findViewById(R.id.item_image).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_shortcut).performClick();
            ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
            assertEquals("com.example.chat", shortcuts.getPinnedShortcuts().get(0).getId());

            // hide the one not installed, then the installed one: both leave the grid and stay hidden
            grid.getChildAt(2).findViewById(R.id.item_image).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_hide_icon).performClick();
            TestApps.settle();
            grid.layout(0, 0, 720, 1280);
            grid.getChildAt(0).findViewById(R.id.item_image).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_hide_icon).performClick();
            TestApps.settle();
            assertEquals(1, grid.getAdapter().getCount());
            assertTrue(LauncherSqlManager.getInstance().isAppHidden("com.example.music"));
            assertTrue(LauncherSqlManager.getInstance().isAppHidden("com.example.chat"));
        } finally {
            server.stop();
        }
    }
}
