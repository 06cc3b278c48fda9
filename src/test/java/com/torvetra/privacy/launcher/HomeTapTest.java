/*
 * Taps every cell of the home's first page, with hasPayChannel preset to 1 so the channel tiles
 * are shown, and checks what each tap starts. A placeholder starts nothing, the notes tile starts
 * the notes package, and the treasure box tile starts TreasureBoxActivity.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.widget.CellLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppInfo;
import app.core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeTapTest {

    @Test
    public void tappingTilesOpensAppsAndBuiltInScreens() throws Exception {
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.notes", "Notes");
        // The flag is stored before start(), so the home reads it while building its pages without
        // any server answer.
        PrefsHelper.getInstance().put(RuntimeEnvironment.getApplication(), "hasPayChannel", "1");
        LauncherActivity home = HomeScreen.start();
        CellLayout grid = HomeScreen.page(home, 0);
        int opened = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AppInfo item = (AppInfo) grid.getAdapter().getItem(i);
            grid.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent it returns, so each check sees only its
            // own tap. Items of other packages are tapped but their intents are not checked.
            Intent started = shadowOf(home).getNextStartedActivity();
            if ("empty".equals(item.getItemType())) {
                assertNull(started);
            } else if (item.getPckName().equals("com.example.notes")) {
                assertEquals("com.example.notes", started.getComponent().getPackageName());
                opened++;
            } else if (item.getPckName().equals("com.torvetra.treasure.box")) {
                assertEquals("com.torvetra.privacy.widget.TreasureBoxActivity", started.getComponent().getClassName());
                opened++;
            }
        }
        // The count is exactly 2 because each of the two expected tiles appears once on page 0.
        assertEquals(2, opened);
    }
}
