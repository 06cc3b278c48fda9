/*
 * Checks the home tiles' unread badges and the favorites bar. Unread counts are inserted through
 * the message-count provider before the home starts. The test then reads the badge text on the
 * first page and clicks favorites found by tag in hotSetContainer. One favorite launches its app
 * directly, while the message favorite needs a login and, with nobody logged in, shows LoginDialog
 * instead.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.widget.CellLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.launcher.LoginDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFavoritesTest {

    @Test
    public void favoritesLaunchOrAskForLoginAndTilesShowUnreadCounts() throws Exception {
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.notes", "Notes");
        TestApps.install(RuntimeEnvironment.getApplication(), "com.torvetra.appmanager", "Apps");
        TestApps.install(RuntimeEnvironment.getApplication(), "com.torvetra.message", "Messages");
        TestApps.installSuite();
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.radio", "Radio");
        // Each pair is a package and its unread count, stored as an integer in the provider: 120
        // for Notes and 7 for Radio.
        for (String[] unread : new String[][]{{"com.example.notes", "120"}, {"com.example.radio", "7"}}) {
            ContentValues count = new ContentValues();
            count.put("pkg_name", unread[0]);
            count.put("count", Integer.parseInt(unread[1]));
            RuntimeEnvironment.getApplication().getContentResolver().insert(
                    Uri.parse("content://com.torvetra.torvetra_message_count/message_count"), count);
        }

        LauncherActivity home = HomeScreen.start();
        CellLayout grid = HomeScreen.page(home, 0);
        // A count above 99 is shown as "99+", so 120 becomes "99+", while 7 is shown as it is; the
        // first two tiles are expected to be Notes and Radio.
        assertEquals("99+", ((TextView) grid.getChildAt(0).findViewById(R.id.countText)).getText().toString());
        assertEquals("7", ((TextView) grid.getChildAt(1).findViewById(R.id.countText)).getText().toString());

        View container = home.findViewById(R.id.hotSetContainer);
        // Favorites are tagged "favorite" plus their index; the first one launches the app manager
        // package.
        container.findViewWithTag("favorite0").performClick();
        assertEquals("com.torvetra.appmanager",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        // the message favorite needs a login, and nobody is logged in
        container.findViewWithTag("favorite1").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
