package com.torvetra.privacy.folder.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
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

    @Test
    public void aPausedDownloadContinuesFromWhereItStopped() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            TestApps.installSuite();
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
            byte[] apk = Files.readAllBytes(new File("stubs/com/torvetra/server/files/com.example.match.apk").toPath());
            // a download paused after its first 1000 bytes
            GetGameParkResponseBean.Body match = new GetGameParkResponseBean.Body();
            match.setId(103);
            match.setName("开心消消乐");
            match.setPackage_name("com.example.match");
            match.setApp_size(apk.length);
            match.setApp_version("5.0");
            match.setApp_description("休闲益智");
            match.setApp_link(server.url() + "/files/com.example.match.apk");
            match.setInstall_status("3");
            match.setDown_progress(1000);
            PrivacyLauncherDb.getInstance().saveFolderApp(match);
            File temp = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                    "103_" + Md5Util.md5("com.example.match") + ".temp");
            FileOutputStream out = new FileOutputStream(temp);
            out.write(Arrays.copyOf(apk, 1000));
            out.close();

            match.setInstall_status("0");
            Intent detail = new Intent(RuntimeEnvironment.getApplication(), AppInfoActivity.class)
                    .putExtra("body", match).putExtra("position", 3);
            AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, detail).setup().get();
            info.findViewById(R.id.progress_bar).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            if (ask != null && ask.isShowing() && ask.findViewById(R.id.show_dialog_ok) != null) {
                ask.findViewById(R.id.show_dialog_ok).performClick();
            }
            Intent install = TestApps.waitForStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            server.stop();
        }
    }
}
