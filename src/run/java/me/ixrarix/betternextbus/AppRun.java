/*
 * Robolectric JUnit entry point that drives the real launch sequence with a simulated fix and the
 * permission already granted. It starts LaunchActivity, idles, saves its window, accepts a showing
 * dialog through its positive button, then builds whatever activity the launcher started from that
 * same intent and saves it after five seconds. idleFor advances the main looper and real time
 * together, so background fetches finish before each shot.
 */
package me.ixrarix.betternextbus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.ixrarix.betternextbus.ui.LaunchActivity;

/**
 * The app's start (scripts/run-app.sh): runs the app in Robolectric from its launcher activity
 * as a first start, saves each window it shows as target/run-N-NAME.png, accepts the policies and
 * opens the start screen with the device at -Drun.location (LAT,LON) and the location permission
 * granted. Not a test; the README's test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    /**
     * Numbers the saved files in shot order.
     */
    private int shots = 0;

    /**
     * Draws the view at its laid-out size into a bitmap and writes it as a PNG; the target
     * directory must already exist.
     */
    private void save(View root, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        String file = "target/run-" + (++shots) + "-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /**
     * Each step advances the looper clock 100 ms and sleeps 100 ms of real time, so background
     * threads progress too; 5 seconds means 50 steps.
     */
    private static void idleFor(long seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before launch keeps the permission prompt from appearing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Must split into exactly two numbers, latitude then longitude.
        String[] latLon = System.getProperty("run.location", "40.0030,-83.0010").split(",");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(latLon[0]));
        here.setLongitude(Double.parseDouble(latLon[1]));
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(here);

        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idleFor(1);
        save(launch.getWindow().getDecorView(), "launch");
        // Only a dialog that is still showing is saved and accepted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), "launch-dialog");
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(1);
        }
        // The start screen is the activity the launcher started; building it with the same intent
        // passes its extras along.
        Intent next = shadowOf(launch).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(screen, next).setup().get();
        idleFor(5);
        save(start.getWindow().getDecorView(), screen.getSimpleName());
    }
}
