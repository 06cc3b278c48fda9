/*
 * Checks the dialogs the home screen raises when it starts, and the back-button behaviour. The
 * state is prepared before the start: an "old" preference set to "old_to_new", the installed
 * suite, and a pushed-icon row in the settings provider that points at a real PNG and a link.
 * After the start, dialogs are located by type among all shown dialogs, their views are clicked,
 * and the activities they start are read from the shadows.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.data.LauncherModer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.core.PrefsHelper;
import app.core.PushIconDialog;
import app.core.ReloginDialog;
import app.core.ShortcutIntroDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    /**
     * Scans every dialog shown so far in the order Robolectric records them and returns the first
     * of the given type, or null when there is none; the callers dereference the result directly.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void reloginPushIconShortcutIntroAndBack() throws Exception {
        // The "old_to_new" value is the state under which the relogin dialog is expected; once the
        // dialog is used it becomes "show".
        PrefsHelper.getInstance().put(RuntimeEnvironment.getApplication(), "old", "old_to_new");
        TestApps.installSuite();
        File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "push.png");
        FileOutputStream out = new FileOutputStream(icon);
        // A real 64 by 64 PNG is written so the pushed icon can be decoded from local_path.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ContentValues push = new ContentValues();
        push.put("type", -1);
        push.put("local_path", icon.getPath());
        push.put("uninatall_path", "");
        push.put("link", "http://promo.example/today");
        // Column names such as uninatall_path are spelled as the provider defines them.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://X_settings/icon_info"), push);

        LauncherActivity home = HomeScreen.start();
        // after an upgrade the user is asked to log in again, once
        Dialog relogin = shown(ReloginDialog.class);
        // The active button opens the settings login activity and rewrites the "old" preference to
        // "show", so the dialog is asked only once.
        relogin.findViewById(R.id.activeBtn).performClick();
        assertEquals("com.torvetra.settings.ui.LoginActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("show", PrefsHelper.getInstance().get(home, "old", ""));
        // today's pushed icon opens its link
        shown(PushIconDialog.class).findViewById(R.id.iv_push_icon).performClick();
        // The icon click is read from the application's queue; the activity it starts carries the
        // pushed link as its data.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://promo.example/today", link.getDataString());

        // the first WeChat import shows the shortcut introduction, the second does not
        TestApps.install(RuntimeEnvironment.getApplication(), "com.tencent.mm", "WeChat");
        // The receiver is called directly with a package-added intent for WeChat; after settling,
        // the latest dialog must be the shortcut introduction.
        new LauncherModer().onReceive(home, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tencent.mm")));
        TestApps.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShortcutIntroDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // A second add for the same package raises no new dialog, so the latest dialog is still
        // the dismissed introduction and is not showing.
        new LauncherModer().onReceive(home, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tencent.mm")));
        TestApps.settle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // back: a tip first, then the home moves to the back
        home.onBackPressed();
        // The first back press shows the finishTip toast instead of leaving.
        assertEquals(home.getString(R.string.finishTip), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        // The second back press adds no toast, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
