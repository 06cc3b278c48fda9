package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.VipWarnDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeVipTest {

    private static void insert(String table, ContentValues values) {
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/" + table), values);
    }

    @Test
    public void vipLabelLeadsToLoginOrPurchaseAndWarnsBeforeExpiry() throws Exception {
        LauncherActivity home = HomeScreen.start();
        TextView vip = (TextView) home.findViewById(R.id.iv_vip);
        assertEquals(home.getString(R.string.buy_vip), vip.getText().toString());
        vip.performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals("com.torvetra.settings.ui.LoginActivity", login.getComponent().getClassName());
        assertEquals("buy_vip", login.getStringExtra("intentValue"));
        home.finish();

        // the user logs in and has a VIP with one day left: the settings app says so
        ContentValues user = new ContentValues();
        user.put("godin_id", "u1");
        user.put("token", "t");
        user.put("remain_days", 1);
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
        vip = (TextView) home.findViewById(R.id.iv_vip);
        assertEquals(home.getString(R.string.vip_centre), vip.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipWarnDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        vip.performClick();
        assertEquals("com.torvetra.settings.ui.BuyVipActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
