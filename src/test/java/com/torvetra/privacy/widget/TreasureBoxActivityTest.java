/*
 * A Robolectric test that drives the tool-box screen against a local server started by
 * ServerStandIn. It installs the test app suite and clicks tool cells on the first pager page. For
 * each click it checks which dialog, toast or started activity follows: logged out, logged in
 * without WeChat, first and second opens, and a plugin download. It then checks that assist
 * switches keep their state, that turning off the design lock clears the gesture password, and
 * that a rename made by long-press is stored. cell() finds a tool's view in the laid-out grid, and
 * started() reads whichever context launched the next screen.
 */
package com.torvetra.privacy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.folder.view.TreasureAdvertiseActivity;
import com.torvetra.privacy.folder.view.TreasureBoxAssistActivity;
import com.torvetra.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppInfo;
import app.core.PrivacyLauncherDb;
import app.launcher.LoginDialog;

@RunWith(RobolectricTestRunner.class)
public class TreasureBoxActivityTest {


    /** The tool cell of the package on the first page. */
    private static View cell(TreasureBoxActivity box, String pkg) {
        // Only the first page of the pager is searched, so a tool placed on a later page ends in
        // the AssertionError below.
        ViewPager pager = (ViewPager) box.findViewById(R.id.vp_treasure);
        RecyclerView grid = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rv_treasure);
        // The RecyclerView creates its child views only when it is measured and laid out; without
        // these two calls the grid has no children and every lookup fails. The fixed 720x1280 size
        // sets how many rows exist to search.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        // Only rows the layout actually created are visited, so a tool below the 1280-pixel height
        // is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.treasure_rl);
            // Each cell carries its AppInfo as its tag; that package name is how a tool is
            // matched, not the cell's position.
            if (pkg.equals(((AppInfo) cell.getTag()).getPckName())) {
                return cell;
            }
        }
        throw new AssertionError(pkg + " not shown");
    }

    private static Intent started(TreasureBoxActivity box) {
        // A click may start a screen from the activity or from the application context, so both
        // are checked. getNextStartedActivity takes the intent off the queue, so each call returns
        // a new launch, or null when nothing was started.
        Intent intent = shadowOf(box).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void toolsOpenTheirScreensBehindLoginAndPluginsDownload() throws Exception {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running for later tests.
        ServerStandIn server = ServerStandIn.start();
        try {
            TestApps.installSuite();
            TreasureBoxActivity box = Robolectric.setupActivity(TreasureBoxActivity.class);
            TestApps.settle();
            // This clears dialogs raised during setup, so the latest dialog checked below can only
            // come from the click.
            ShadowDialog.reset();

            // logged out, a gated tool asks for login
            cell(box, "com.torvetra.virtual.location").performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

            TestApps.logIn();
            // the WeChat tools need WeChat
            cell(box, "com.torvetra.set.praise").performClick();
            // With no WeChat installed, the binder provider's "wxdex" call answers false, so the
            // tool shows this toast and starts nothing.
            assertEquals(box.getString(R.string.wxin_no), ShadowToast.getTextOfLatestToast());
            assertEquals(null, started(box));
            // first the tool's promotion, then the tool itself
            cell(box, "com.torvetra.virtual.location").performClick();
            // The first open of a tool shows its promotion page; the second click on the same
            // cell, further down, expects the tool itself. The order of these steps matters.
            Intent promo = started(box);
            assertEquals("com.torvetra.privacy.folder.view.TreasureAdvertiseActivity", promo.getComponent().getClassName());
            TreasureAdvertiseActivity promoPage = Robolectric.buildActivity(TreasureAdvertiseActivity.class, promo).setup().get();
            // The promotion page is built from the captured intent, and its WebView must load the
            // test server's "/propaganda/dw" page.
            assertEquals(server.url() + "/propaganda/dw",
                    shadowOf((WebView) promoPage.findViewById(R.id.advertise_view)).getLastLoadedUrl());
            cell(box, "com.torvetra.virtual.location").performClick();
            Intent tool = started(box);
            assertEquals("com.torvetra.privacy.folder.view.TreasureBoxWebActivity", tool.getComponent().getClassName());
            // The tool's web screen is told which tool to show through the "pkgName" extra.
            assertEquals("com.torvetra.virtual.location", tool.getStringExtra("pkgName"));
            cell(box, "com.torvetra.king.glory").performClick();
            assertEquals("com.torvetra.privacy.launcher.KingGloryActivity", started(box).getComponent().getClassName());

            // a plugin that is not installed downloads from the server and goes to the installer
            cell(box, "com.torvetra.contacts").performClick();
            // The download runs in the background, so this waits for the installer intent rather
            // than reading it at once with started().
            Intent install = TestApps.waitForStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());

            // an assist switch keeps its state
            Intent praise = new Intent(box, TreasureBoxAssistActivity.class).putExtra("pkgName", "com.torvetra.set.praise");
            // A second activity is built from the same intent to show that the switch state
            // outlives the first instance.
            TreasureBoxAssistActivity assist = Robolectric.buildActivity(TreasureBoxAssistActivity.class, praise).setup().get();
            ((Switch) assist.findViewById(R.id.callBlockerSwitch)).setChecked(true);
            assist = Robolectric.buildActivity(TreasureBoxAssistActivity.class, praise).setup().get();
            assertTrue(((Switch) assist.findViewById(R.id.callBlockerSwitch)).isChecked());
            // the design lock that the gesture-code app set turns off
            ContentValues lock = new ContentValues();
            // These three values mark a gesture password as set and the lock as on, as the
            // gesture-code app would store them.
            lock.put("pwd", "1236");
            lock.put("pwd_setted", "true");
            lock.put("is_lockon", "open");
            RuntimeEnvironment.getApplication().getContentResolver().insert(PrivacyLauncherDb.GESTURE_URI, lock);
            Intent design = new Intent(box, TreasureBoxAssistActivity.class).putExtra("pkgName", "com.torvetra.design.lock");
            assist = Robolectric.buildActivity(TreasureBoxAssistActivity.class, design).setup().get();
            ((Switch) assist.findViewById(R.id.callBlockerSwitch)).setChecked(false);
            assertFalse(PrivacyLauncherDb.getInstance().isGesturePwdSet());

            // rename by long-pressing the title
            box.findViewById(R.id.tv_title).performLongClick();
            ((EditText) box.findViewById(R.id.et_title)).setText("工具箱");
            // Clicking the surrounding layout ends the edit and saves the new title as the box's
            // pretend name.
            box.findViewById(R.id.rl_treasure_box).performClick();
            assertEquals("工具箱", PrivacyLauncherDb.getInstance().getPretendApp("com.torvetra.treasure.box").getPretend_name());
        } finally {
            server.stop();
        }
    }
}
