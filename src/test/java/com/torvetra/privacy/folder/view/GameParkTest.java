/*
 * Runs FolderActivity against the test server along its main path. It covers the All tab's first
 * page with the user's token, a divider under each row, the second page on scrolling, and a
 * download from a game's detail screen to the installer. Finally, the installed game must appear
 * in the recommended pager of a newly built screen.
 */
package com.torvetra.privacy.folder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameParkTest {


    @Test
    public void gamesFromTheServerByTabAndADownloadToTheInstaller() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            TestApps.installSuite();
            TestApps.logIn();
            FolderActivity park = Robolectric.setupActivity(FolderActivity.class);
            RecyclerView list = (RecyclerView) park.findViewById(R.id.rv_folder);
            // The list fills asynchronously, so the test polls up to 50 settle rounds for the
            // first promotion request, then settles once more so the response is applied.
            for (int i = 0; i < 50 && server.received("promotion").isEmpty(); i++) {
                TestApps.settle();
            }
            TestApps.settle();
            // the All tab: the server's games in their order, under the header
            assertTrue(server.received("promotion").get(0).contains("\"info_type\":0"));
            // the logged-in user's token goes with it
            assertEquals("t1", server.authorizations("promotion").get(0));
            // a first page of 20, then the rest as the list scrolls to its end
            assertTrue(list.getAdapter().getItemCount() >= 1 + 20);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            // The first game's name, in child 1 under the header, is kept to check later that page
            // two added rows instead of replacing them.
            CharSequence first = ((TextView) list.getChildAt(1).findViewById(R.id.tv_app_name)).getText();
            // a divider below each row
            Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            list.draw(new Canvas(shot));
            // The divider drawable's top-left pixel must match the list's pixel at x 360, the
            // middle of the 720 px width, on the first row's bottom edge.
            Bitmap divider = BitmapFactory.decodeResource(park.getResources(), R.drawable.recyclerview_divider);
            assertEquals(divider.getPixel(0, 0), shot.getPixel(360, list.getChildAt(1).getBottom()));
            list.scrollBy(0, 100000);
            for (int i = 0; i < 50 && server.received("promotion").size() < 2; i++) {
                TestApps.settle();
            }
            // The second request, sent after the scroll to the end, carries page_index 1.
            assertTrue(server.received("promotion").get(1).contains("\"page_index\":1"));
            // Header plus 25 games in total after both pages.
            assertEquals(1 + 25, list.getAdapter().getItemCount());
            // Back at the top, the list is measured and laid out again, so child 1 is once more
            // the first row.
            list.scrollToPosition(0);

            // a game's detail screen downloads it from the server and hands it to the installer
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            // the next page went below the first
            assertEquals(first, ((TextView) list.getChildAt(1).findViewById(R.id.tv_app_name)).getText());
            list.getChildAt(1).findViewById(R.id.bt_info).performClick();
            // The park starts the detail screen with the game as a serializable body extra, and
            // the same Intent is reused to build AppInfoActivity.
            Intent detail = shadowOf(park).getNextStartedActivity();
            assertTrue(((GetGameParkResponseBean.Body) detail.getSerializableExtra("body")).getPackage_name().startsWith("com.example."));
            // the phone has room for it
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
            AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, detail).setup().get();
            info.findViewById(R.id.progress_bar).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            if (ask != null && ask.isShowing() && ask.findViewById(R.id.show_dialog_ok) != null) {
                ask.findViewById(R.id.show_dialog_ok).performClick();
            }
            Intent install = TestApps.waitForStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // 2048 bytes is the whole file the server sends.
            assertEquals(2048, new File(install.getData().getPath()).length());

            // once installed, the park's pager of installed games holds it
            String game = ((GetGameParkResponseBean.Body) detail.getSerializableExtra("body")).getPackage_name();
            TestApps.install(RuntimeEnvironment.getApplication(), game, "Game");
            // After the package is installed and LauncherModer gets PACKAGE_ADDED, a newly built
            // FolderActivity is expected to show the game as the pager's one page.
            new LauncherModer().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game)));
            park = Robolectric.setupActivity(FolderActivity.class);
            TestApps.settle();
            assertEquals(1, ((ViewPager) park.findViewById(R.id.vp_recommend)).getAdapter().getCount());
        } finally {
            server.stop();
        }
    }
}
