/*
 * Base for Robolectric tests against a local HTTP server. Before each test it forgets the cached
 * route config, copies the bundled route config and sample bus data into a temporary folder,
 * starts TransitServer on those copies and sets the betternextbus.configUrl and
 * betternextbus.dataUrl properties to it. Tests then edit the copies, as addBusOnUnknownRoute
 * does, drive the activity with grantLocation and setLocation, and check it with waitFor, texts,
 * stopHeaders and map; stopServer shuts the server after each test.
 */
package me.ixrarix.betternextbus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import transit.TransitServer;

/**
 * Starts the transit server stand-in on a free port of 127.0.0.1 with copies of the bundled route
 * config and the sample bus data, and points the app's two URL settings at it.
 */
public abstract class AppTestBase {
    /**
     * Deleted after each test, so edits to the copies never reach the source files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected Application app;
    protected HttpServer server;
    protected Path configFile;
    protected Path dataFile;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset before each test, so no test sees a config loaded by an earlier one.
        newRouteConfigCache();
        configFile = tmp.getRoot().toPath().resolve("config.json");
        dataFile = tmp.getRoot().toPath().resolve("data.json");
        Files.copy(Paths.get("src/main/res/raw/routeconfig.json"), configFile, StandardCopyOption.REPLACE_EXISTING);
        Files.copy(Paths.get("stubs/transit-server/busdata.json"), dataFile, StandardCopyOption.REPLACE_EXISTING);
        // Port 0 lets the system pick a free port, read back on the next line.
        server = TransitServer.start(configFile, dataFile, 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // System properties are process-wide and must be set before an activity starts fetching.
        System.setProperty("betternextbus.configUrl", base + "/config");
        System.setProperty("betternextbus.dataUrl", base + "/data");
    }

    /** Adds a bus on a route that the config lacks, as when a new route is on the road. */
    protected void addBusOnUnknownRoute() throws Exception {
        String data = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        // Inserts a teal bus as the first element of the buses array; the file must contain the
        // exact text "buses": [ with that spacing, or it is written back unchanged.
        Files.write(dataFile, data.replace("\"buses\": [", "\"buses\": [{\"route\":\"teal\",\"lat\":40.0,\"lon\":-83.0,\"heading\":0},")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The cache is a process-wide singleton: forgets it, as a new process would. */
    public static void newRouteConfigCache() throws Exception {
        // Clears the static field by reflection; the field must keep the name instance.
        Field instance = RouteConfigCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        // Zero means no grace period for open exchanges.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, while fetches run on their own threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up with a failure after 10 seconds of real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task due on the main looper, including onPostExecute posts from finished
            // background tasks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Real sleep lets fetch threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleFor(long millis) {
        // Advances the looper clock and runs delayed tasks; idleFor(15000) reaches the next
        // periodic fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A hidden view contributes nothing, including its children.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts of each stop header row in the activity's prediction list. */
    public static List<List<String>> stopHeaders(Activity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.prediction_container);
        List<List<String>> headers = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only rows holding a stop_name view count as headers; prediction rows are skipped.
            if (container.getChildAt(i).findViewById(R.id.stop_name) != null) {
                headers.add(texts(container.getChildAt(i)));
            }
        }
        return headers;
    }

    protected void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Sets the device's location through Android's LocationManager. */
    protected void setLocation(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // Stamps both wall-clock time and elapsed realtime on the fix.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The map the activity's MapFragment hands out. */
    public static GoogleMap map(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    public static Location place(double lat, double lon) {
        // An empty provider name suffices for distance comparisons.
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }
}
