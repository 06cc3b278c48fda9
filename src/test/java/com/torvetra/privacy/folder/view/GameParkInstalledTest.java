/*
 * Checks the game park's recommended pager for an installed game. One test launches it, expects
 * the launch to be reported with the user's token, then uninstalls it through the long-press menu
 * and waits for its record to be dropped. The other checks that a long press launches nothing,
 * that the menu pins a shortcut even without a launch activity, and that uninstall opens nothing
 * once the package is gone.
 */
package com.torvetra.privacy.folder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;
import com.torvetra.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.PrivacyLauncherDb;

@RunWith(RobolectricTestRunner.class)
public class GameParkInstalledTest {

    /** The park with the installed game Sword in its recommended pager; the pager's page. */
    private static RecyclerView openParkWithSword() throws Exception {
        TestApps.installSuite();
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.sword", "Sword");
        GetGameParkResponseBean.Body sword = new GetGameParkResponseBean.Body();
        sword.setId(102);
        sword.setName("王者之剑");
        sword.setPackage_name("com.example.sword");
        // A record with status 2, plus the package installed above, is expected to make Sword the
        // single page of the recommended pager.
        sword.setInstall_status("2");
        sword.setPosition(3);
        PrivacyLauncherDb.getInstance().saveFolderApp(sword);

        FolderActivity park = Robolectric.setupActivity(FolderActivity.class);
        TestApps.settle();
        ViewPager recommended = (ViewPager) park.findViewById(R.id.vp_recommend);
        assertEquals(1, recommended.getAdapter().getCount());
        RecyclerView page = (RecyclerView) recommended.getChildAt(0).findViewById(R.id.rv_recommend);
        // Measuring and laying out the page at 720×400 px creates its item views, so callers can
        // take child 0.
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 400);
        return page;
    }


    @Test
    public void anInstalledGameIsRecommendedAndItsFirstLaunchReported() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            RecyclerView page = openParkWithSword();
            TestApps.logIn();
            page.getChildAt(0).findViewById(R.id.rl_folder_item).performClick();
            // The click starts the game right away on the main thread, so the started activity is
            // read without waiting.
            assertEquals("com.example.sword",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
            // The launch report is sent off the main thread, so the loop waits up to 50 settle
            // rounds for it to reach the server.
            for (int i = 0; i < 50 && server.received("promotion_statistics").isEmpty(); i++) {
                TestApps.settle();
            }
            assertTrue(server.received("promotion_statistics").get(0).contains("\"id\":102"));
            assertEquals("t1", server.authorizations("promotion_statistics").get(0));

            // its menu uninstalls it and forgets its record
            page.getChildAt(0).findViewById(R.id.rl_folder_item).performLongClick();
            // tv_delete_app opens a confirmation dialog, which becomes the latest dialog, so the
            // second lookup finds its OK button.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_app).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.show_dialog_ok).performClick();
            Intent uninstall = TestApps.waitForStartedActivity();
            assertEquals("package:com.example.sword", uninstall.getDataString());
            // The record is removed asynchronously, so the test polls until getFolderApp returns
            // null.
            for (int i = 0; i < 50 && PrivacyLauncherDb.getInstance().getFolderApp("com.example.sword") != null; i++) {
                TestApps.settle();
            }
            assertNull(PrivacyLauncherDb.getInstance().getFolderApp("com.example.sword"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLongPressOnlyOpensTheMenuWhichFollowsTheGamesPackage() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            View sword = openParkWithSword().getChildAt(0).findViewById(R.id.rl_folder_item);
            // A hand-built press: ACTION_DOWN at 5,5, then the looper idled for twice the
            // long-press timeout so the long-press callback fires, then ACTION_UP. The menu opens,
            // but no click launch follows.
            long now = SystemClock.uptimeMillis();
            sword.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
            sword.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            // without a launch activity its menu still pins a shortcut
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .removeActivity(new ComponentName("com.example.sword", "com.example.sword.Main"));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_shortcut).performClick();
            ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
            // The pinned shortcut's id is the package name.
            assertEquals("com.example.sword", shortcuts.getPinnedShortcuts().get(0).getId());

            // removed before its menu's uninstall is tapped: no dialog, nothing uninstalled
            sword.performLongClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            // The package is removed after the menu is open, so the uninstall tap finds it
            // missing. The latest dialog staying the same menu shows that no confirmation opened.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.sword");
            menu.findViewById(R.id.tv_delete_app).performClick();
            assertSame(menu, ShadowDialog.getLatestDialog());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
