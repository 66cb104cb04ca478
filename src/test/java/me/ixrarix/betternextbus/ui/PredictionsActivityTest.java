package me.ixrarix.betternextbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.android.gms.maps.GoogleMap;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import me.ixrarix.betternextbus.AppTestBase;
import me.ixrarix.betternextbus.R;

@RunWith(RobolectricTestRunner.class)
public class PredictionsActivityTest extends AppTestBase {
    /**
     * Permission list passed back in the simulated permission results below.
     */
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Stop names in display order, taken from the first text of each stop header.
     */
    private static List<String> stopNames(PredictionsActivity a) {
        List<String> names = new ArrayList<>();
        for (List<String> header : stopHeaders(a)) {
            names.add(header.get(0));
        }
        return names;
    }

    /**
     * Robolectric removes the intent it returns, so each call sees the next start. If nothing was
     * started, this fails with a NullPointerException.
     */
    private String next(PredictionsActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsTheNearestStopsAndFollowsTheLocation() throws Exception {
        addBusOnUnknownRoute(); // drawn on no map
        grantLocation();
        setLocation(40.0030, -83.0010);
        PredictionsActivity a = Robolectric.buildActivity(PredictionsActivity.class).setup().get();
        waitFor(() -> visible(a, R.id.main) && !stopNames(a).isEmpty());
        assertEquals(Arrays.asList("Main Gate", "Oak St & 3rd Ave", "Library"), stopNames(a));
        List<String> shown = texts(a.findViewById(R.id.prediction_container));
        assertTrue(shown.contains("Red Route to North Campus"));
        assertTrue(shown.contains("1, 9 min"));

        GoogleMap map = map(a);
        assertEquals(8, map.getMarkers().size()); // five buses and three numbered stops
        assertTrue(map.isMyLocationEnabled());
        assertEquals(40.0030, map.getMyLocation().getLatitude(), 1e-9);

        shadowOf(a).clickMenuItem(R.id.service_alerts_button);
        assertEquals(ServiceAlertsActivity.class.getName(), next(a));

        idleFor(10000); // the location request's interval
        setLocation(40.0110, -83.0020);
        waitFor(() -> stopNames(a).get(0).equals("North Campus"));
        assertEquals(40.0110, map.getMyLocation().getLatitude(), 1e-9);

        idleFor(10000);
        setLocation(40.0300, -83.0000);
        // This fix is 0.027 degrees north of the first one, about 3 km, and here the stop list
        // comes back empty.
        waitFor(() -> visible(a, R.id.no_bus_stops_nearby));
        assertTrue(stopNames(a).isEmpty());
        a.findViewById(R.id.choose_stop_button).performClick();
        assertEquals(StopSelectionActivity.class.getName(), next(a));
        // Going to stop selection closes this screen.
        assertTrue(a.isFinishing());

        // Clearing the map's source deactivates the current one, after which the activity must
        // drop it.
        map.setLocationSource(null);
        assertNull(a.locationSource);
    }

    @Test
    public void refusedPermissionAsksAgainOrOpensAppSettings() {
        PredictionsActivity a = Robolectric.buildActivity(PredictionsActivity.class).setup().get();
        // Wait for the permission request rather than assume setup already made it.
        waitFor(() -> shadowOf(a).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, first.requestCode);
        long asked = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - asked > 1000); // config and data arrive meanwhile
        assertTrue(visible(a, R.id.loading)); // until the request is answered
        assertFalse(visible(a, R.id.main));

        // With the rationale allowed, the button asks for the permission again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE[0], true);
        a.onRequestPermissionsResult(1, FINE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(visible(a, R.id.permission_problem));
        a.findViewById(R.id.permission_button).performClick();
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());

        // Without the rationale the button opens the app's settings page instead of asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE[0], false);
        a.onRequestPermissionsResult(1, FINE, new int[]{PackageManager.PERMISSION_DENIED});
        a.findViewById(R.id.permission_button).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:me.ixrarix.betternextbus", settings.getDataString());
        // Data keeps loading while permission is refused, yet the main view stays hidden.
        waitFor(() -> a.dataFetchFragment.isAdded());
        assertFalse(visible(a, R.id.main));

        // Granted, but the device has no location yet.
        grantLocation();
        a.onRequestPermissionsResult(1, FINE, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> visible(a, R.id.main) && visible(a, R.id.no_location));
        assertFalse(visible(a, R.id.permission_problem));
        a.findViewById(R.id.fix_location_button).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void firstFetchFailureOffersRetryAndLaterOnesASnackbar() throws Exception {
        // Keep the data so it can be restored; without the file the first fetch fails.
        byte[] data = Files.readAllBytes(dataFile);
        Files.delete(dataFile);
        grantLocation();
        setLocation(40.0030, -83.0010);
        PredictionsActivity a = Robolectric.buildActivity(PredictionsActivity.class).setup().get();
        waitFor(() -> visible(a, R.id.network_trouble));

        Files.write(dataFile, data);
        a.findViewById(R.id.retry).performClick();
        // Retry goes straight back to the loading screen.
        assertTrue(visible(a, R.id.loading));
        waitFor(() -> visible(a, R.id.main));

        Files.delete(dataFile);
        // Once data has been shown, a failure keeps the main view and shows a snackbar with the
        // error.
        a.dataFetchFragment.fetch();
        String error = app.getString(R.string.fetch_error);
        waitFor(() -> texts(a.getWindow().getDecorView()).contains(error));
        assertTrue(visible(a, R.id.main));
        Files.write(dataFile, data);
        // A successful refresh clears the error message.
        a.dataFetchFragment.refresh();
        waitFor(() -> !texts(a.getWindow().getDecorView()).contains(error));
    }
}
