/*
 * Exercises KingGloryActivity and each screen it opens. The frame-rate switch sends openSGame to
 * the stub service, stores it in default preferences and launches the game package; the
 * call-blocker switch stores callIntercept. The group button's dialog starts an intent ending in
 * the type 1 group key. The call-blocker entry opens CallBlockerListActivity, empty at first and
 * then with one provider row. The message entry opens ClosureMessageNoticesActivity with a
 * coloured warning span. Every step reads the next started intent, so the steps depend on this
 * order.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class KingGloryActivityTest {


    @Test
    public void switchesRowsQqGroupAndTheirScreens() throws Exception {
        TestApps.installSuite();
        TestApps.install(RuntimeEnvironment.getApplication(), "com.tencent.tmgp.sgame", "King Glory");
        TestApps.install(RuntimeEnvironment.getApplication(), "com.tencent.mobileqq", "QQ");
        // Both packages are installed before setup, because the game launch and the group join
        // below both start activities of installed packages.
        KingGloryActivity glory = Robolectric.setupActivity(KingGloryActivity.class);

        // the high frame rate goes to the engine's service and the game starts
        ((Switch) glory.findViewById(R.id.hyperframesSwitch)).setChecked(true);
        // Robolectric keeps started services and started activities in separate queues, so the
        // service intent and the game launch are read independently.
        Intent service = shadowOf(glory).getNextStartedService();
        assertEquals(1, service.getIntExtra("openSGame", 0));
        assertEquals("com.torvetra.virtual.client.stub.StubIntentService", service.getComponent().getClassName());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(glory).getInt("openSGame", 0));
        // Turning the switch on also starts the game itself, after the value is stored.
        assertEquals("com.tencent.tmgp.sgame", shadowOf(glory).getNextStartedActivity().getComponent().getPackageName());
        ((Switch) glory.findViewById(R.id.callBlockerSwitch)).setChecked(true);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(glory).getInt("callIntercept", 0));

        // the QQ group of type 1, joined with QQ present
        ContentValues group = new ContentValues();
        group.put("type", 1);
        group.put("group_key", "kg1");
        group.put("group_number", "20002");
        // The type 1 row is inserted before the click, so the external-group entry in the dialog
        // finds key kg1.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/qq_group_info"), group);
        glory.findViewById(R.id.iv_add_qq_group).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_add_external_qqgroup).performClick();
        assertTrue(shadowOf(glory).getNextStartedActivity().getDataString().endsWith("kg1"));

        // the blocked calls, with their time
        glory.findViewById(R.id.callBlocker).performClick();
        Intent calls = shadowOf(glory).getNextStartedActivity();
        // The same calls intent builds two activities, one before and one after the call row is
        // inserted. Each activity reads the table when it is created.
        CallBlockerListActivity empty = Robolectric.buildActivity(CallBlockerListActivity.class, calls).setup().get();
        TestApps.settle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noCallText).getVisibility());
        ContentValues call = new ContentValues();
        call.put("phone", "13800000000");
        call.put("time", 1765800000000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/call_blocker"), call);
        CallBlockerListActivity list = Robolectric.buildActivity(CallBlockerListActivity.class, calls).setup().get();
        TestApps.settle();
        ListView rows = (ListView) list.findViewById(R.id.contactsList);
        // Measuring and laying out at 720x1280 makes the ListView create its row views; without
        // this, getChildAt(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        assertEquals("13800000000", ((TextView) rows.getChildAt(0).findViewById(R.id.phoneText)).getText().toString());
        // The time is rendered as MM/dd HH:mm in the default time zone. The expected text is
        // formatted the same way so the test does not depend on the zone.
        assertEquals(new SimpleDateFormat("MM/dd HH:mm").format(new Date(1765800000000L)),
                ((TextView) rows.getChildAt(0).findViewById(R.id.timeText)).getText().toString());

        // the notice page colours its warning
        glory.findViewById(R.id.messageBlocker).performClick();
        ClosureMessageNoticesActivity notice = Robolectric.buildActivity(ClosureMessageNoticesActivity.class,
                shadowOf(glory).getNextStartedActivity()).setup().get();
        Spanned text = (Spanned) ((TextView) notice.findViewById(R.id.explainText)).getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The first ForegroundColorSpan must begin at offset 85, and the three characters from 85
        // to 88 must start with the checked literal.
        assertEquals(85, text.getSpanStart(span));
        assertTrue(text.subSequence(85, 88).toString().startsWith("注意"));
    }
}
