/*
 * Checks that reordering tiles by drag survives a restart. Three apps are installed and must
 * appear in that order. Camera is long-pressed and moved over Notes with synthetic touch events,
 * which must leave the order Mail, Notes, Camera. A fresh home start must read the same order
 * back.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.widget.CellLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeOrderTest {

    /**
     * Joins the titles of the first HomeScreen.appCount items with single spaces, so the order can
     * be compared as one string; only those items are read.
     */
    private static String titles(CellLayout grid) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < HomeScreen.appCount(grid); i++) {
            titles.append(((AppInfo) grid.getAdapter().getItem(i)).getTitle()).append(' ');
        }
        return titles.toString().trim();
    }

    /**
     * Sends a touch event with the given action at the centre of the view, taken from its layout
     * position inside the grid, so the grid sees the pointer over that tile.
     */
    private static void touch(CellLayout grid, int action, View over) {
        long now = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(now, now, action,
                over.getLeft() + over.getWidth() / 2f, over.getTop() + over.getHeight() / 2f, 0));
    }

    @Test
    public void draggedOrderIsKeptByTheNextStart() throws Exception {
        for (String app : new String[]{"Camera", "Mail", "Notes"}) {
            TestApps.install(RuntimeEnvironment.getApplication(), "com.example." + app.toLowerCase(), app);
        }
        LauncherActivity home = HomeScreen.start();
        CellLayout grid = HomeScreen.page(home, 0);
        assertEquals("Camera Mail Notes", titles(grid));

        // long-press Camera, drag it over Notes, let go
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // Dropping Camera, from slot 0, over Notes, in slot 2, moves it into slot 2 and shifts the
        // others left: "Camera Mail Notes" becomes "Mail Notes Camera".
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        TestApps.settle();
        assertEquals("Mail Notes Camera", titles(grid));
        home.finish();

        // A new activity must load the dragged order from storage.
        LauncherActivity second = HomeScreen.start();
        assertEquals("Mail Notes Camera", titles(HomeScreen.page(second, 0)));
    }
}
