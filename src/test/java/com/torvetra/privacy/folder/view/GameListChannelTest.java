/*
 * Runs SocialChannelActivity against the test server. It must request its game list with a page
 * size of 20 and the logged-in token, and show an interactive ad from the settings provider in its
 * header that opens the link fetched for it. It must also download a game to the installer and
 * load a second page when scrolled to the end.
 */
package com.torvetra.privacy.folder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameListChannelTest {


    @Test
    public void gameListFromThePromotionCallAndARangedDownload() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            TestApps.installSuite();
            // Both data and external storage report 100000 free blocks, so whichever one the
            // download uses passes its space check.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            // A row for the settings provider's interactive_ads table: ad 7 with a real 48×48 PNG
            // icon written to the files dir, source 1 and position 1. The header's single ad item
            // comes from this row.
            ContentValues ad = new ContentValues();
            ad.put("ad_id", 7);
            File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad7.png");
            FileOutputStream out = new FileOutputStream(icon);
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ad.put("icon_path", icon.getPath());
            ad.put("name", "Promo");
            ad.put("source", "1");
            ad.put("third_link", "");
            ad.put("position", 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/interactive_ads"), ad);
            TestApps.logIn();
            SocialChannelActivity games = Robolectric.setupActivity(SocialChannelActivity.class);
            // Polls up to 50 settle rounds, about 30 s, for the first promotion request, then
            // settles once more so its response reaches the list.
            for (int i = 0; i < 50 && server.received("promotion").isEmpty(); i++) {
                TestApps.settle();
            }
            TestApps.settle();
            assertTrue(server.received("promotion").get(0).contains("\"page_size\":20"));
            assertEquals("t1", server.authorizations("promotion").get(0));
            RecyclerView list = (RecyclerView) games.findViewById(R.id.rv_folder);
            // A RecyclerView has no child views until it is measured and laid out, so the test
            // fixes it at 720×1280 px before reading children, and does so again whenever the data
            // may have changed.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            // At least the header plus 5 game rows from the first page.
            assertTrue(list.getAdapter().getItemCount() >= 1 + 5);

            // the interactive ad in the header opens the link the server gives for it
            TestApps.settle();
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            ViewPager header = (ViewPager) games.findViewById(R.id.vp_recommend);
            assertEquals(1, header.getAdapter().getCount());
            RecyclerView ads = (RecyclerView) header.getChildAt(0).findViewById(R.id.rv_recommend);
            ads.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            ads.layout(0, 0, 720, 400);
            ads.getChildAt(0).findViewById(R.id.rl_folder_item).performClick();
            Intent adPage = TestApps.waitForStartedActivity();
            // The click first asks the server's GetIconLink call about ad 7, then opens the
            // returned URL, passed in the URL extra.
            assertTrue(server.received("GetIconLink").get(0).contains("\"ad_id\":7"));
            assertEquals("http://promo.example/propaganda/my", adPage.getStringExtra("URL"));

            // Child 0 is the header, so child 1 is the first game row; its button may raise a
            // confirmation dialog.
            list.getChildAt(1).findViewById(R.id.bt_info).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            if (ask != null && ask.isShowing() && ask.findViewById(R.id.show_dialog_ok) != null) {
                ask.findViewById(R.id.show_dialog_ok).performClick();
            }
            Intent install = TestApps.waitForStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().getPath().endsWith(".apk"));
            // The saved APK must hold all 2048 bytes the server sends for it.
            assertEquals(2048, new File(install.getData().getPath()).length());

            // the list scrolls past its second page to its end
            list.scrollBy(0, 100000);
            for (int i = 0; i < 50 && server.received("promotion").size() < 2; i++) {
                TestApps.settle();
            }
            TestApps.settle();
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            list.scrollBy(0, 100000);
            // The header plus 25 games: both pages of the list, with nothing more loaded past the
            // end.
            assertEquals(1 + 25, list.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }
}
