/*
 * Walks the help screens. HelpHintActivity lists 6 topics and passes the tapped row as
 * firstLevelTouchPosition. HelpHintDirActivity, built from that intent, lists the topic's entries
 * and opens a guide. HelpWebView loads the guide page, and its customer-service button opens a
 * dialog. That dialog's inside-group entry starts a join Uri ending in the type 0 group key.
 */
package com.torvetra.privacy.launcher.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    /**
     * Settling first lets the adapter hold its items before layout. Measuring and laying out at
     * 720x1280 then creates the row views that getChildAt reads.
     */
    private static RecyclerView list(android.app.Activity screen) throws InterruptedException {
        TestApps.settle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void topicsEntriesGuideAndCustomerService() throws Exception {
        HelpHintActivity topics = Robolectric.setupActivity(HelpHintActivity.class);
        RecyclerView titles = list(topics);
        assertEquals(6, titles.getAdapter().getItemCount());
        TextView second = (TextView) titles.getChildAt(1).findViewById(R.id.help_hint_item);
        assertEquals("应用伪装", second.getText().toString());
        second.performClick();
        Intent open = shadowOf(topics).getNextStartedActivity();
        // The second row is position 1, so the next screen receives 1.
        assertEquals(1, open.getIntExtra("firstLevelTouchPosition", -1));

        HelpHintDirActivity entries = Robolectric.buildActivity(HelpHintDirActivity.class, open).setup().get();
        RecyclerView rows = list(entries);
        TextView first = (TextView) rows.getChildAt(0).findViewById(R.id.help_hint_item);
        assertEquals("如何伪装应用图标", first.getText().toString());
        first.performClick();
        // The guide intent is captured before the return button finishes the entries screen, and
        // it is replayed into HelpWebView below.
        Intent guide = shadowOf(entries).getNextStartedActivity();
        entries.findViewById(R.id.help_hint_return).performClick();
        assertTrue(entries.isFinishing());

        HelpWebView page = Robolectric.buildActivity(HelpWebView.class, guide).setup().get();
        assertEquals("https://www.vendor.example/multi/guide",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // customer service: the QQ group of type 0, QQ installed
        TestApps.installSuite();
        TestApps.install(RuntimeEnvironment.getApplication(), "com.tencent.mobileqq", "QQ");
        ContentValues group = new ContentValues();
        group.put("type", 0);
        group.put("group_key", "k123");
        group.put("group_number", "10001");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/qq_group_info"), group);
        page.findViewById(R.id.tv_customer_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_add_inside_qqgroup).performClick();
        Intent qq = shadowOf(page).getNextStartedActivity();
        assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));
        // The Uri must end with k123, the group_key of the type 0 row.
        assertTrue(qq.getDataString().endsWith("k123"));
    }
}
