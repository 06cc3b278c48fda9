/*
 * Follows a running activity from the provider to its page. A row in activity_info with a real PNG
 * photo and a user row with godin_id u7 are inserted. The home, with the pay-channel flag set,
 * shows a party tile, and tapping it opens PartyActivity. That page's WebView loads load_url with
 * the user id appended, and its share button passes share_url with the same id appended. NATIVE
 * graphics mode lets the PNG be encoded and decoded for real.
 */
package com.torvetra.privacy.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.launcher.HomeScreen;
import com.torvetra.privacy.launcher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.core.AppInfo;
import app.core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        party.put("activity_name", "Party");
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "party.png");
        FileOutputStream out = new FileOutputStream(photo);
        // A real 96x96 PNG is written because the row points activity_local_photo at this file.
        Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        party.put("activity_local_photo", photo.getPath());
        // The three other text columns are given values so the inserted row carries every column
        // the test sets.
        for (String column : new String[]{"local_pop_photo", "description", "local_share_photo"}) {
            party.put(column, "");
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/activity_info"), party);
        ContentValues user = new ContentValues();
        user.put("godin_id", "u7");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/user_info"), user);
        // the home reads the running activity while it loads its pages, and shows its tile
        PrefsHelper.getInstance().put(RuntimeEnvironment.getApplication(), "hasPayChannel", "1");
        LauncherActivity home = HomeScreen.start();
        CellLayout grid = HomeScreen.page(home, 0);
        Intent open = null;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // open stays null if no tile has the party package, and the assert below then throws.
            if ("com.torvetra.party".equals(((AppInfo) grid.getAdapter().getItem(i)).getPckName())) {
                grid.performItemClick(null, i, i);
                open = shadowOf(home).getNextStartedActivity();
            }
        }
        assertEquals(PartyActivity.class.getName(), open.getComponent().getClassName());

        PartyActivity page = Robolectric.buildActivity(PartyActivity.class, open).setup().get();
        TestApps.settle();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The page appends "/u7", the godin_id of the user row, to load_url. share_url gets the
        // same suffix below.
        assertEquals("http://promo.example/party/u7", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("http://promo.example/share/u7", share.getStringExtra("share_url"));
    }
}
