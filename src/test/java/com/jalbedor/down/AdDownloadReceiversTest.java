/*
 * Drives the ad download and install receivers end to end against a local test server, with their
 * state preset in DownloadConfig and DownloadStorage. A completed download must send every
 * download-complete report and record the ad's package. An install of another package must do
 * nothing. The ad's own install must report and then launch it.
 */
package com.jalbedor.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;

import com.torvetra.privacy.TestApps;
import com.torvetra.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadReceiversTest {


    @Test
    public void pendingInfoAdReportsItsDownloadAndLaunchesTheInstalledApp() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            TestApps.install(RuntimeEnvironment.getApplication(), "com.torvetra.launcher.ad", "Ad");
            DownloadConfig.infoType = "info";
            DownloadConfig.infoDownloadPending = true;
            DownloadConfig.infoInstallPending = true;
            // Two report URLs are joined by the full-width tilde ～, and the assertions below
            // expect each one to be requested exactly once.
            DownloadConfig.infoDownloadComplete = server.url() + "/track/dl1～" + server.url() + "/track/dl2";
            DownloadConfig.infoInstallComplete = server.url() + "/track/in1";
            DownloadConfig.apkPath = "target/resources.ap_";
            // The channel id cid9 is stored under the storage key and the ad's data under the
            // download id 5; the download step is expected to copy that data under cid9.
            DownloadStorage.put(RuntimeEnvironment.getApplication(), DownloadKeys.STORAGE_KEY, DownloadKeys.STORAGE_KEY, "cid9");
            DownloadStorage.put(RuntimeEnvironment.getApplication(), "5", "data", "the ad's data");

            new DataDownLoadReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra("extra_download_id", 5L));
            // The receiver works off the calling thread, so the test polls until packageName is
            // set, for at most 100 × 20 ms = 2 s, before checking the reports.
            for (int i = 0; i < 100 && "".equals(DownloadConfig.packageName); i++) {
                Thread.sleep(20);
            }
            assertEquals(1, server.received("dl1").size());
            assertEquals(1, server.received("dl2").size());
            assertEquals("com.torvetra.launcher", DownloadConfig.packageName);
            assertEquals("the ad's data", DownloadStorage.get(RuntimeEnvironment.getApplication(), "cid9", "data", ""));

            // another app's install neither reports nor launches
            new DataInstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
            // Nothing signals that an ignored install has finished, so the test sleeps 300 ms and
            // drains the main looper before checking that no report was sent and no activity
            // started.
            Thread.sleep(300);
            TestApps.settle();
            assertEquals(0, server.received("in1").size());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            new DataInstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.torvetra.launcher")));
            // waitForStartedActivity keeps draining the main looper until the launch appears, and
            // the in1 report is checked only after that.
            Intent launch = TestApps.waitForStartedActivity();
            assertEquals(1, server.received("in1").size());
            assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        } finally {
            server.stop();
        }
    }
}
