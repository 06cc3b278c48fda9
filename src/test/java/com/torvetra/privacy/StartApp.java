/*
 * Launches the home screen the way the device would and keeps a PNG screenshot of it, with no
 * assertions.
 */
package com.torvetra.privacy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvetra.privacy.launcher.LauncherActivity;
import com.torvetra.server.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the server stand-in listens on a loopback port, the suite's providers are
 * registered, and Robolectric starts the process (LauncherApplication) and the launcher activity
 * of the manifest, as the system does for the home screen, and saves what it shows to
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String[] apps = {"Notes", "Camera", "Music", "Maps", "Mail", "Clock", "Weather"};
        // Seven ordinary apps, each with a launcher activity, give the home screen icons to show;
        // each package name is com.example. plus the lowercased label.
        for (String app : apps) {
            TestApps.install(RuntimeEnvironment.getApplication(), "com.example." + app.toLowerCase(), app);
        }
        ServerStandIn server = ServerStandIn.start();
        TestApps.installSuite();
        // Both permissions are granted before the activity is built, so its startup checks find
        // them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.SYSTEM_ALERT_WINDOW);
        Activity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Two settle rounds, each 30 × 20 ms, give worker threads time to post their results and
        // the main looper time to apply them before the screen is drawn.
        TestApps.settle();
        TestApps.settle();
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size under the w360dp-h640dp-xhdpi qualifier,
        // and the NATIVE graphics mode makes draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + home.getClass().getName() + " against the server stand-in at "
                + server.url() + "; screen saved to " + file);
        server.stop();
    }
}
