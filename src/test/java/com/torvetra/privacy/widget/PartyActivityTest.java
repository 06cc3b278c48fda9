package com.torvetra.privacy.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.data.LauncherModer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PartyActivityTest {

    @Test
    public void runningActivityPageCarriesTheUserAndShares() throws Exception {
        TestApps.installSuite();
        ContentValues party = new ContentValues();
        party.put("activity_id", 3);
        party.put("activity_status", 1);
        party.put("status", 1);
        party.put("load_url", "http://promo.example/party");
        party.put("share_url", "http://promo.example/share");
        party.put("title", "Party");
        for (String column : new String[]{"activity_name", "activity_local_photo", "local_pop_photo",
                "description", "local_share_photo"}) {
            party.put(column, "");
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/activity_info"), party);
        ContentValues user = new ContentValues();
        user.put("godin_id", "u7");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/user_info"), user);
        // the home reads the running activity while it loads its pages
        PrefsHelper.getInstance().put(RuntimeEnvironment.getApplication(), "hasPayChannel", "1");
        LauncherModer.getInstance().refreshScreens();

        PartyActivity page = Robolectric.setupActivity(PartyActivity.class);
        TestApps.settle();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://promo.example/party/u7", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("http://promo.example/share/u7", share.getStringExtra("share_url"));
    }
}
