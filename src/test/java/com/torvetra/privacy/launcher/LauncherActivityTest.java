/*
 * Installs 22 apps and checks the home's paging and favorites. The workspace holds 2 pages: page 0
 * is full at 20 cells starting with App 0, and page 1 holds the remaining 2 apps. The favorites
 * row's second slot shows the title bound from default_workspace.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.widget.CellLayout;
import com.torvetra.privacy.widget.WorkSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void installedAppsFillPagesOfTwenty() throws Exception {
        // 22 apps means 20 on page 0 plus 2 on page 1. appCount ignores the placeholders that fill
        // the rest of page 1.
        for (int i = 0; i < 22; i++) {
            TestApps.install(RuntimeEnvironment.getApplication(), String.format("com.example.app%02d", i), "App " + i);
        }
        LauncherActivity home = HomeScreen.start();
        WorkSpace workSpace = (WorkSpace) home.findViewById(R.id.workSpace);
        // The workspace adapter counts pages, not apps.
        assertEquals(2, workSpace.getAdapter().getCount());
        CellLayout first = HomeScreen.page(home, 0);
        assertEquals(20, first.getAdapter().getCount());
        assertEquals("App 0", ((AppInfo) first.getAdapter().getItem(0)).getTitle().toString());
        assertEquals(2, HomeScreen.appCount(HomeScreen.page(home, 1)));
        // the favorites row is bound from default_workspace
        View favorite = home.findViewById(R.id.hotSetContainer).findViewWithTag("favorite1");
        assertEquals("消息", ((TextView) favorite.findViewById(R.id.hotSetTitle)).getText().toString());
    }
}
