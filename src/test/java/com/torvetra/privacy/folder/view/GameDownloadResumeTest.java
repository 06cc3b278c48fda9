/*
 * Exercises AppInfoActivity's download button for resume and reinstall. The first test seeds a
 * paused record and a partial temp file, then expects the finished APK to match the server's file
 * byte for byte. The second checks that install broadcasts for other packages are ignored, that
 * the game's own install turns the button to installed, and that after removal a tap downloads it
 * again.
 */
package com.torvetra.privacy.folder.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.data.LauncherModer;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;
import com.torvetra.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import app.core.Md5Util;
import app.core.PrivacyLauncherDb;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadResumeTest {
    /**
     * The file the test server serves for com.example.match; its length becomes the app size, and
     * its bytes are the expected download.
     */
    private static final File APK = new File("stubs/com/torvetra/server/files/com.example.match.apk");

    private static GetGameParkResponseBean.Body match(ServerStandIn server) {
        GetGameParkResponseBean.Body match = new GetGameParkResponseBean.Body();
        match.setId(103);
        match.setName("开心消消乐");
        match.setPackage_name("com.example.match");
        match.setApp_size(APK.length());
        match.setApp_version("5.0");
        match.setApp_description("休闲益智");
        match.setApp_link(server.url() + "/files/com.example.match.apk");
        return match;
    }

    /**
     * A tap on the progress bar may or may not raise a confirmation dialog, so OK is clicked only
     * when the latest dialog is showing and has that button; the helper works either way.
     */
    private static void tapAndConfirm(AppInfoActivity info) {
        info.findViewById(R.id.progress_bar).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing() && ask.findViewById(R.id.show_dialog_ok) != null) {
            ask.findViewById(R.id.show_dialog_ok).performClick();
        }
    }

    @Test
    public void aPausedDownloadContinuesFromWhereItStopped() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            TestApps.installSuite();
            // Registers 100000 total, free and available blocks for the data directory, so the
            // app's free-space check sees room for the download.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
            byte[] apk = Files.readAllBytes(APK.toPath());
            // a download paused after its first 1000 bytes
            GetGameParkResponseBean.Body match = match(server);
            // The saved record carries status 3 and progress 1000, which must agree with the
            // 1000-byte temp file for the download to resume from byte 1000.
            match.setInstall_status("3");
            match.setDown_progress(1000);
            PrivacyLauncherDb.getInstance().saveFolderApp(match);
            // The temp name is the game id, an underscore, the MD5 of the package name and .temp;
            // for id 103 it starts with 103_, and the app must find the partial file under exactly
            // this name.
            File temp = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                    "103_" + Md5Util.md5("com.example.match") + ".temp");
            FileOutputStream out = new FileOutputStream(temp);
            out.write(Arrays.copyOf(apk, 1000));
            out.close();

            // The body handed to the screen carries status 0, while the record was saved with
            // status 3 and progress 1000 before this change.
            match.setInstall_status("0");
            Intent detail = new Intent(RuntimeEnvironment.getApplication(), AppInfoActivity.class)
                    .putExtra("body", match).putExtra("position", 3);
            AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, detail).setup().get();
            tapAndConfirm(info);
            Intent install = TestApps.waitForStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Byte-for-byte equality with the server's file holds only if the 1000 seeded bytes
            // and the rest fetched afterwards join with no gap or overlap.
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theDetailFollowsOnlyItsOwnGamesInstallAndDownloadsItAgainOnceRemoved() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            TestApps.installSuite();
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
            GetGameParkResponseBean.Body match = match(server);
            match.setInstall_status("0");
            match.setPosition(3);
            Intent detail = new Intent(RuntimeEnvironment.getApplication(), AppInfoActivity.class)
                    .putExtra("body", match).putExtra("position", 3);
            AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, detail).setup().get();
            CustomProgressBar button = (CustomProgressBar) info.findViewById(R.id.progress_bar);
            // The button's starting text is kept so the test can show that the unrelated broadcast
            // leaves it unchanged.
            String download = button.text;

            // another app's install leaves the button as it was; its own turns it to installed
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.torvetra.out.app.installed.finished",
                    Uri.parse("package:com.example.other")));
            TestApps.settle();
            assertEquals(download, button.text);
            // The package is installed and its record saved before its own broadcast, so the
            // screen finds it installed when it reacts.
            TestApps.install(RuntimeEnvironment.getApplication(), "com.example.match", "Match");
            PrivacyLauncherDb.getInstance().saveFolderApp(match);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.torvetra.out.app.installed.finished",
                    Uri.parse("package:com.example.match")));
            TestApps.settle();
            assertEquals(info.getString(R.string.app_install), button.text);

            // removed, a tap downloads it again for the installer
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.match");
            // LauncherModer gets PACKAGE_REMOVED directly after the package is removed, so the
            // app's removal handling runs before the next tap.
            new LauncherModer().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.match")));
            TestApps.settle();
            tapAndConfirm(info);
            Intent install = TestApps.waitForStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.stop();
        }
    }
}
