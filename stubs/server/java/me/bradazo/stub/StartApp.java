/*
 * The start (README): runs the app as Android does, under Robolectric: the backend stand-in on
 * loopback with the base-URL setting pointed at it, the real MyApplication, the launcher activity
 * of the manifest and whatever it opens; then prints the activity on top and writes a PNG of its
 * window. The location permission is granted, as a user would at the first start, and the
 * device's GPS knows the point -Dstart.location (default: central Saint Petersburg).
 * -Dstart.flags lists saved settings that are already true (apps_installing_shown: onboarding was
 * shown, so the start leads to the main map). -Dstart.log=true prints the app's log.
 */
package me.bradazo.stub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import me.bradazo.gui.activity.LaunchActivity;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            if (Boolean.getBoolean("start.log")) {
                org.robolectric.shadows.ShadowLog.stream = System.out;
                timber.log.Timber.plant(new timber.log.Timber.DebugTree());
            }
            String flags = System.getProperty("start.flags", "");
            Application app = AndroidHost.start(server, System.getProperty("start.location", "59.9386,30.3141"),
                    flags.isEmpty() ? new String[0] : flags.split(","));
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, LaunchActivity.class);
            AndroidHost host = new AndroidHost();
            Activity top = host.launch(launcher, Long.getLong("start.settle", 3000), 60000);
            File png = AndroidHost.screenshot(top, new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile());
            System.out.println("START: activity on top: " + top.getClass().getName());
            System.out.println("START: screenshot: " + png);
            System.out.println("START: backend calls: " + server.requests);
        } finally {
            server.stop();
        }
    }
}
