/*
 * Checks how the home follows package changes. A tile dropped above the grid starts the system
 * uninstall screen for its package. Removal and install broadcasts, passed to the receiver by
 * hand, shrink or extend the grid. The suite's shortcut broadcast goes through sendBroadcast and
 * appends the social channel tile. The grid is fetched again after each change, because the pages
 * are rebuilt.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.privacy.widget.CellLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class HomePackagesTest {

    /**
     * Hands a package broadcast to a new instance of the manifest's receiver, as the system does.
     * (Robolectric registers manifest receivers without their data scheme, so sendBroadcast would
     * not reach it.)
     */
    private static void broadcast(String action, String pkg) throws InterruptedException {
        // Settling afterwards lets the launcher finish its reload before the grid is read.
        new LauncherModer().onReceive(RuntimeEnvironment.getApplication(), new Intent(action, Uri.parse("package:" + pkg)));
        TestApps.settle();
    }

    @Test
    public void droppedAboveTheGridUninstallsAndPackagesComeAndGo() throws Exception {
        for (String app : new String[]{"Camera", "Mail", "Notes"}) {
            TestApps.install(RuntimeEnvironment.getApplication(), "com.example." + app.toLowerCase(), app);
        }
        LauncherActivity home = HomeScreen.start();
        CellLayout grid = HomeScreen.page(home, 0);

        // long-press Mail, drag it above the grid and let go: the system's uninstall screen opens
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        // An ACTION_UP at y = -40 lies above the grid's top, which counts as a drop on the
        // uninstall target; it starts ACTION_DELETE with the package URI of Mail.
        long now = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, -40, 0));
        Intent uninstall = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.mail", uninstall.getDataString());

        // the user confirms: the package goes and the system says so
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.mail");
        // The package manager only forgets the package; the home changes on the removal broadcast,
        // so two tiles remain and Notes moves from index 2 to 1.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.mail");
        grid = HomeScreen.page(home, 0);
        assertEquals(2, HomeScreen.appCount(grid));
        assertEquals("Notes", ((AppInfo) grid.getAdapter().getItem(1)).getTitle().toString());

        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.maps", "Maps");
        // A newly added package is appended after the existing tiles, at index 2.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        grid = HomeScreen.page(home, 0);
        assertEquals(3, HomeScreen.appCount(grid));
        assertEquals("Maps", ((AppInfo) grid.getAdapter().getItem(2)).getTitle().toString());

        // the suite's shortcut broadcast, to the receiver the manifest registers, adds the social channel
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.torvetra.installShorcut")
                .putExtra("shortcutPck", "com.torvetra.socialchannel").putExtra("isshow", "1"));
        // With "isshow" set to "1", the shortcut broadcast for com.torvetra.socialchannel appends
        // a fourth tile carrying that package name.
        TestApps.settle();
        grid = HomeScreen.page(home, 0);
        assertEquals(4, HomeScreen.appCount(grid));
        assertEquals("com.torvetra.socialchannel", ((AppInfo) grid.getAdapter().getItem(3)).getPckName());
    }
}
