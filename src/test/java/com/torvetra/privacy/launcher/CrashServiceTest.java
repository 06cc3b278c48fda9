/*
 * Follows the crash report path end to end. A launch intent that carries a throwable under
 * "crash_info" makes LauncherActivity start CrashService. The service uploads the exception to a
 * local test server and then stops itself. A second instance given a null intent, as happens on a
 * sticky restart, must stop at once without reporting.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.torvetra.privacy.TestApps;
import com.torvetra.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashServiceTest {

    @Test
    public void crashFromTheLaunchIntentReachesTheServerAndTheServiceStops() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        try {
            Intent launch = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                    .putExtra("crash_info", new IllegalStateException("disk full"));
            // The permissions are granted before the activity is built, because setup runs its
            // creation and start.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.SYSTEM_ALERT_WINDOW);
            Robolectric.buildActivity(LauncherActivity.class, launch).setup();
            TestApps.settle();
            // Robolectric only records the services an app starts, so the intent is taken from the
            // application's queue and the service is created and started by hand with it.
            Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            CrashService service = Robolectric.buildService(CrashService.class, crash).create().startCommand(0, 1).get();
            // The upload is asynchronous; up to 100 settle rounds are allowed for the service to
            // stop itself.
            for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
                TestApps.settle();
            }
            assertTrue(shadowOf(service).isStoppedBySelf());
            // The server records request bodies by name, and the first UploadExceptionLog body
            // must carry the exception message.
            assertTrue(server.received("UploadExceptionLog").get(0).contains("disk full"));

            // a sticky restart hands no intent: nothing to report, the service stops
            CrashService restarted = Robolectric.buildService(CrashService.class).create().get();
            restarted.onStartCommand(null, 0, 2);
            assertTrue(shadowOf(restarted).isStoppedBySelf());
        } finally {
            // The server is stopped in finally so a failed assertion does not leave it running for
            // later tests.
            server.stop();
        }
    }
}
