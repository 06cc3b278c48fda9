/*
 * ShortCutActivity reads the package_shortcut extra, starts that package's launch activity and
 * finishes. create() alone is enough because both happen during onCreate.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torvetra.privacy.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {

    @Test
    public void shortcutLaunchesItsPackageAndFinishes() throws Exception {
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.notes", "Notes");
        // The notes package is installed first, so a launch intent exists for the package named in
        // the extra.
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), ShortCutActivity.class)
                .putExtra("package_shortcut", "com.example.notes");
        ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class, shortcut).create().get();
        assertEquals("com.example.notes", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }
}
