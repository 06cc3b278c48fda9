/*
 * Turning on score mode in MiniProgramActivity depends on the chat package. When the package is
 * absent, the activity toasts the install tip and the switch goes back off. At versionCode 1000 it
 * toasts the version tip and AdManager stays disabled. At 1240, AdManager is enabled, the package
 * is launched and the screen finishes.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.Switch;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.AdManager;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramActivityTest {

    @Test
    public void scoreModeNeedsARecentWeChat() throws Exception {
        MiniProgramActivity screen = Robolectric.setupActivity(MiniProgramActivity.class);
        Switch mode = (Switch) screen.findViewById(R.id.switch_score_mode);
        mode.setChecked(true);
        assertEquals(screen.getString(R.string.wxAppletInstallTip), ShadowToast.getTextOfLatestToast());
        assertFalse(mode.isChecked());

        TestApps.install(RuntimeEnvironment.getApplication(), "com.tencent.mm", "WeChat");
        // The returned PackageInfo is the installed record itself, so changing versionCode changes
        // what the activity reads on the next toggle without reinstalling.
        PackageInfo weChat = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tencent.mm");
        weChat.versionCode = 1000;
        // setChecked(true) only notifies the listener when the switch is off, which each failed
        // attempt leaves it.
        mode.setChecked(true);
        assertEquals(screen.getString(R.string.wxAppletVersionTip), ShadowToast.getTextOfLatestToast());
        assertFalse(AdManager.getInstance(screen).isEnabled());

        weChat.versionCode = 1240;
        mode.setChecked(true);
        assertTrue(AdManager.getInstance(screen).isEnabled());
        assertEquals("com.tencent.mm", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(screen.isFinishing());
    }
}
