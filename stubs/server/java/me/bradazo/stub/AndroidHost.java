/*
 * The host's part of running the app under Robolectric, as Android would run it: the saved
 * settings the app finds at its start, the activities it starts brought up in turn, the main
 * looper run while background calls come back, and a picture of the screen.
 */
package me.bradazo.stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import me.bradazo.R;

public final class AndroidHost {

    private Activity top;

    /**
     * Writes the app's default preferences before the application exists (the test class runs
     * with a lazily created application), as a server setting saved earlier would have left
     * them.
     */
    public static void saveSettings(String baseUrl, String... booleanFlags) throws IOException {
        Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("me.bradazo-dataDir").resolve("shared_prefs");
        Files.createDirectories(dir);
        StringBuilder flags = new StringBuilder();
        for (String flag : booleanFlags) flags.append("    <boolean name=\"").append(flag).append("\" value=\"true\" />\n");
        String xml = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"base_url\">" + baseUrl + "</string>\n" + flags + "</map>\n";
        Files.write(dir.resolve("me.bradazo_preferences.xml"), xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The app as it starts on a phone whose saved settings point at the stand-in: the application
     * and its providers, the location permission granted and the GPS at "latitude,longitude"
     * (none when null).
     */
    public static Application start(BackendServer server, String location, String... booleanFlags) throws Exception {
        saveSettings(server.baseUrl(), booleanFlags);
        Application app = RuntimeEnvironment.getApplication();
        installProviders(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (location != null) setLocation(app, location);
        return app;
    }

    /**
     * Gives the device's GPS a known point, "latitude,longitude".
     */
    public static void setLocation(Application app, String latLng) {
        String[] point = latLng.split(",");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(point[0]));
        location.setLongitude(Double.parseDouble(point[1]));
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Creates the content providers of the manifest, as Android does at the start of the app's
     * process (Robolectric leaves them out).
     */
    public static void installProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /**
     * Starts the activity of the intent, then keeps the main looper running and brings up each
     * activity the app starts, until nothing new happens for settleMillis (or maxMillis pass).
     * Returns the activity on top.
     */
    public Activity launch(Intent intent, long settleMillis, long maxMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        bringUp(intent);
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - start < maxMillis) {
            // The looper's clock follows the real one, so delayed posts come due as on a device.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                bringUp(next);
                quietSince = System.currentTimeMillis();
            } else if (next != null) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > settleMillis) {
                break;
            }
            Thread.sleep(20);
        }
        return top;
    }

    /**
     * Starts the activity of the intent and runs the main looper until the app starts another
     * activity of its own; returns that intent, or null after maxMillis.
     */
    public Intent nextScreen(Intent intent, long maxMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        bringUp(intent);
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < maxMillis) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void bringUp(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            if (!activity.isFinishing()) top = activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return top;
    }

    /**
     * Runs the main looper, while background calls come back, until the condition holds (10 s at most).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The text view showing a text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The card (the view with id layout) holding a text, or null. */
    public static View card(View root, String text) {
        View view = text(root, text);
        while (view != null && view.getId() != R.id.layout) view = (View) view.getParent();
        return view;
    }

    /**
     * Draws the window of the activity into a PNG file.
     */
    public static File screenshot(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
