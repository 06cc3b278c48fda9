/*
 * Checks how VIP state changes the home. As a guest on a pay channel, the source 2 ad row renders
 * as a TMAwView tile, and the VIP label leads to LoginActivity with buy_vip. After user and vip
 * rows with one day left are inserted and the login broadcast is sent, a fresh home changes three
 * things. It renders the ad without TMAwView, labels the button as the VIP centre, and shows
 * VipWarnDialog; the button then opens BuyVipActivity. insert writes rows into the X_settings
 * provider tables that the home reads at start.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.db.ta.sdk.TMAwView;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.widget.CellLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppInfo;
import app.core.PrefsHelper;
import app.core.VipWarnDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeVipTest {

    private static void insert(String table, ContentValues values) {
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/" + table), values);
    }

    /** Whether the grid shows the item named title as the ad SDK's tile. */
    private static boolean adTile(LauncherActivity home, String title) {
        // The first item whose title matches decides the result, and child i of the grid is read
        // as that item's view. When no title matches it throws, so a missing tile fails
        // differently from a tile that is not an ad.
        CellLayout grid = HomeScreen.page(home, 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((AppInfo) grid.getAdapter().getItem(i)).getTitle()))) {
                return grid.getChildAt(i).findViewById(R.id.app1) instanceof TMAwView;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    @Test
    public void vipLabelLeadsToLoginOrPurchaseAndWarnsBeforeExpiry() throws Exception {
        // a grid ad of the ad SDK's source, on a pay channel
        PrefsHelper.getInstance().put(RuntimeEnvironment.getApplication(), "hasPayChannel", "1");
        TestApps.installSuite();
        ContentValues ad = new ContentValues();
        ad.put("ad_id", 9);
        ad.put("icon_path", "ad9.png");
        ad.put("name", "Promo");
        ad.put("source", "2");
        ad.put("third_link", "http://promo.example/ad9");
        ad.put("position", 0);
        insert("interactive_ads", ad);
        LauncherActivity home = HomeScreen.start();
        assertTrue(adTile(home, "Promo"));
        TextView vip = (TextView) home.findViewById(R.id.iv_vip);
        assertEquals(home.getString(R.string.buy_vip), vip.getText().toString());
        vip.performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals("com.torvetra.settings.ui.LoginActivity", login.getComponent().getClassName());
        assertEquals("buy_vip", login.getStringExtra("intentValue"));
        // The first home is finished so that the second start() builds a new activity, which
        // reloads the user and VIP state.
        home.finish();

        // the user logs in and has a VIP with one day left: the settings app says so
        ContentValues user = new ContentValues();
        user.put("godin_id", "u1");
        user.put("token", "t");
        user.put("remain_days", 1);
        // The user and VIP rows go into the provider before the login broadcast is sent.
        insert("user_info", user);
        ContentValues vipInfo = new ContentValues();
        vipInfo.put("godin_id", "u1");
        vipInfo.put("remain_days", 1);
        vipInfo.put("valid_time", "2026-12-16");
        vipInfo.put("update_time", 0L);
        vipInfo.put("update_code", 1);
        insert("vip_info", vipInfo);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.torvetra.x.login"));

        home = HomeScreen.start();
        // With a VIP user, the same ad row is no longer rendered through TMAwView.
        assertFalse(adTile(home, "Promo"));
        vip = (TextView) home.findViewById(R.id.iv_vip);
        assertEquals(home.getString(R.string.vip_centre), vip.getText().toString());
        // remain_days of 1 must put VipWarnDialog up and showing as soon as the home has settled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipWarnDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        vip.performClick();
        assertEquals("com.torvetra.settings.ui.BuyVipActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
