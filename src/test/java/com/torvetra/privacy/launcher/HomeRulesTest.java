/*
 * Checks the page rules of the home grid. 21 installed apps fill two pages, with empty filler
 * items after the last app. A tile may not be moved onto such a filler slot. When an app is
 * removed outside the home, the removal broadcast makes the remaining apps close up, and the
 * emptied last page is dropped.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.privacy.widget.CellLayout;
import com.torvetra.privacy.widget.WorkSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppGridAdapter;
import app.core.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Test
    public void emptySlotsRefuseTilesAndRemovalsOutsideTheHomeShrinkThePages() throws Exception {
        for (int i = 0; i < 21; i++) {
            // The two-digit package numbers keep the names in one fixed form from app00 to app20.
            TestApps.install(RuntimeEnvironment.getApplication(), String.format("com.example.app%02d", i), "App " + i);
        }
        LauncherActivity home = HomeScreen.start();
        WorkSpace workSpace = (WorkSpace) home.findViewById(R.id.workSpace);
        // 21 apps need two pages, while 20 fit on one after the removal below, so a page here
        // holds 20 apps.
        assertEquals(2, workSpace.getAdapter().getCount());

        // a tile is not dropped on an empty slot of the last page
        AppGridAdapter last = HomeScreen.page(home, 1).getDragAdapter();
        // The last page holds App 20 at slot 0, followed by items of type "empty"; moveItem onto
        // such a slot returns false.
        assertEquals("empty", ((AppInfo) last.getItem(1)).getItemType());
        assertFalse(last.moveItem(0, 1, false));

        // an app removed from elsewhere (no drop on the home) leaves at once: the pages close up
        // and the emptied last page goes
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.app03");
        // The receiver is called directly because the removal happened without a drop on the home.
        new LauncherModer().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app03")));
        TestApps.settle();
        // One page remains with 20 apps, and App 20 has moved up to index 19, the last slot.
        assertEquals(1, workSpace.getAdapter().getCount());
        CellLayout first = HomeScreen.page(home, 0);
        assertEquals(20, HomeScreen.appCount(first));
        assertEquals("App 20", ((AppInfo) first.getAdapter().getItem(19)).getTitle().toString());
    }
}
