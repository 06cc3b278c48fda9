/*
 * Test helpers for the launcher home. start installs the app suite, grants the two permissions the
 * home needs, builds LauncherActivity through its lifecycle and lets background work settle before
 * returning it. page then finds one page's CellLayout by the screen number of its first item, and
 * appCount counts that page's non-placeholder tiles. Call start first, because page and appCount
 * read the grids that the settled load fills.
 */
package com.torvetra.privacy.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.widget.CellLayout;
import com.torvetra.privacy.widget.WorkSpace;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.core.AppInfo;

/**
 * Starts the home screen and waits for its background loads; finds a page's grid.
 */
public final class HomeScreen {

    public static LauncherActivity start() throws InterruptedException {
        TestApps.installSuite();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.SYSTEM_ALERT_WINDOW);
        // setup() runs create, start, resume and the first layout. The settle call that follows
        // lets the background loads bind the pages that page() searches.
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestApps.settle();
        return home;
    }

    /** The grid of the page at index: the pager adds page views in its own order. */
    public static CellLayout page(LauncherActivity home, int index) {
        WorkSpace workSpace = (WorkSpace) home.findViewById(R.id.workSpace);
        for (int i = 0; i < workSpace.getChildCount(); i++) {
            CellLayout grid = (CellLayout) workSpace.getChildAt(i).findViewById(R.id.dragGridView);
            // Item 0 stands for its whole page, so a grid with no items throws here instead of
            // being skipped. The method returns null only when no page has that screen number.
            if (((AppInfo) grid.getAdapter().getItem(0)).getScreen() == index) {
                return grid;
            }
        }
        return null;
    }

    public static int appCount(CellLayout grid) {
        int apps = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Placeholder cells carry the item type "empty" and are not counted. For example, a
            // page of 20 cells holding 2 apps counts 2.
            if (!"empty".equals(((AppInfo) grid.getAdapter().getItem(i)).getItemType())) {
                apps++;
            }
        }
        return apps;
    }
}
