package me.ixrarix.betternextbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.ixrarix.betternextbus.AppTestBase;
import me.ixrarix.betternextbus.R;

@RunWith(RobolectricTestRunner.class)
public class ChooseStopTest extends AppTestBase {
    /**
     * setup() runs the activity through create, start, resume and visible, with the place passed
     * as the "location" extra.
     */
    private static ActivityController<ChooseStopPredictionsActivity> open(Location at) {
        Intent intent = new Intent().putExtra("location", at);
        return Robolectric.buildActivity(ChooseStopPredictionsActivity.class, intent).setup();
    }

    /**
     * Joins the parts of each header, for example "Main Gate | 910 ft".
     */
    private static List<String> headers(ChooseStopPredictionsActivity a) {
        List<String> headers = new ArrayList<>();
        for (List<String> header : stopHeaders(a)) {
            headers.add(String.join(" | ", header));
        }
        return headers;
    }

    @Test
    public void stopListOpensPredictionsAtTheChosenStop() throws Exception {
        addBusOnUnknownRoute(); // drawn on no map
        StopSelectionActivity list = Robolectric.buildActivity(StopSelectionActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.recycler_view) != null);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Wait for at least two laid-out rows, since rows 0 and 1 are both read.
        waitFor(() -> recycler.getChildCount() > 1);
        // All 10 stops in the config are listed.
        assertEquals(10, recycler.getAdapter().getItemCount());
        View first = recycler.getChildAt(0);
        assertEquals("Central Station", texts(first).get(0));
        ViewGroup circles = (ViewGroup) first.findViewById(R.id.route_icon_container);
        assertEquals(2, circles.getChildCount()); // red and blue
        assertEquals("City Hall", texts(recycler.getChildAt(1)).get(0));
        assertEquals(1, ((ViewGroup) recycler.getChildAt(1).findViewById(R.id.route_icon_container)).getChildCount());

        first.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The chosen stop's coordinates travel as the "location" extra to the predictions screen.
        Location at = intent.getParcelableExtra("location");
        assertEquals(40.0, at.getLatitude(), 1e-9);
        assertEquals(-83.0, at.getLongitude(), 1e-9);

        ChooseStopPredictionsActivity a = Robolectric.buildActivity(ChooseStopPredictionsActivity.class, intent).setup().get();
        // Three headers: the selected stop and two nearby stops.
        waitFor(() -> visible(a, R.id.main) && headers(a).size() == 3);
        assertEquals("Central Station | Selected stop", headers(a).get(0));
        assertEquals("Main Gate | 910 ft", headers(a).get(1));
        List<String> shown = texts(a.findViewById(R.id.prediction_container));
        assertTrue(shown.contains("Red Route to Market Square"));
        // Several arrivals for one route and direction share a row, in time order.
        assertTrue(shown.contains("4, 16 min"));
        assertTrue(shown.contains("7, 21 min"));

        GoogleMap map = map(a);
        waitFor(() -> map.getMarkers().size() == 8);
        assertFalse(map.isMyLocationEnabled());
        assertEquals(40.0, map.getCamera().getTarget().latitude, 1e-9);
        // Relies on a stable marker order: index 1 is the second bus.
        Marker bus = map.getMarkers().get(1);
        assertEquals(123f, bus.getRotation(), 0f); // the second bus heads 123 degrees
        assertEquals(0.85f, map.getMarkers().get(5).getAlpha(), 0f);
    }

    @Test
    public void onlyStopsWithin2500FeetTakeSlots() {
        ChooseStopPredictionsActivity a = open(place(40.0125, -83.0020)).get();
        waitFor(() -> visible(a, R.id.main) && !headers(a).isEmpty());
        assertEquals(1, headers(a).size()); // North Campus at 1824 ft; the next is 2768 ft away
        assertTrue(texts(a.findViewById(R.id.prediction_container))
                .contains(a.getString(R.string.no_prediction_available)));
        GoogleMap map = map(a);
        waitFor(() -> map.getMarkers().size() == 6);

        // No stop lies within 2500 ft of this point, so no rows are added and the empty-nearby
        // view shows.
        ChooseStopPredictionsActivity far = open(place(40.0300, -83.0000)).get();
        waitFor(() -> visible(far, R.id.main));
        assertTrue(visible(far, R.id.no_bus_stops_nearby));
        assertEquals(0, ((ViewGroup) far.findViewById(R.id.prediction_container)).getChildCount());
    }

    @Test
    public void failuresBeforeAndAfterContentAndStateAcrossRecreation() throws Exception {
        byte[] data = Files.readAllBytes(dataFile);
        // The first fetch fails before any content has been shown.
        Files.delete(dataFile);
        ActivityController<ChooseStopPredictionsActivity> controller = open(place(40.0, -83.0));
        ChooseStopPredictionsActivity a = controller.get();
        waitFor(() -> visible(a, R.id.network_trouble));

        Files.write(dataFile, data);
        // Retry switches to the loading view at once, before the fetch completes.
        a.findViewById(R.id.retry).performClick();
        assertTrue(visible(a, R.id.loading));
        waitFor(() -> visible(a, R.id.main) && headers(a).size() == 3);

        // Every fetch is handed on: a changed answer shows after the next interval.
        Files.write(dataFile, new String(data, StandardCharsets.UTF_8).replace("\"time\":16", "\"time\":17")
                .getBytes(StandardCharsets.UTF_8));
        // Advances by 15 s, the refresh interval this test relies on.
        idleFor(15000);
        waitFor(() -> texts(a.findViewById(R.id.prediction_container)).contains("4, 17 min"));

        Files.delete(dataFile);
        idleFor(15000);
        String error = a.getString(R.string.fetch_error);
        waitFor(() -> texts(a.getWindow().getDecorView()).contains(error));
        // Read by reflection to check that a second failure reuses the same Snackbar instead of
        // stacking a new one.
        Field field = ChooseStopPredictionsActivity.class.getDeclaredField("errorSnackbar");
        field.setAccessible(true);
        Snackbar snackbar = (Snackbar) field.get(a);
        idleFor(15000);
        long failedAgain = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - failedAgain > 500); // the second failure arrives
        assertSame(snackbar, field.get(a));
        // Once content is shown, a failed fetch adds only the error and keeps the content.
        assertTrue(visible(a, R.id.main));

        Files.write(dataFile, data);
        idleFor(15000);
        // The next successful fetch removes the error.
        waitFor(() -> !texts(a.getWindow().getDecorView()).contains(error));

        controller.recreate();
        ChooseStopPredictionsActivity again = controller.get();
        // Content survives recreation without waiting for a new fetch.
        assertTrue(visible(again, R.id.main));
        assertEquals(3, headers(again).size());

        // Saved content older than 60 s, as after the process was killed: the intent's place again.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // "ts" is in nanoseconds: 61,000,000,000 ns = 61 s, just past the 60 s limit.
        saved.putLong("ts", saved.getLong("ts") - 61000000000L);
        ChooseStopPredictionsActivity stale = Robolectric.buildActivity(ChooseStopPredictionsActivity.class,
                again.getIntent()).setup(saved).get();
        waitFor(() -> visible(stale, R.id.main) && headers(stale).size() == 3);
        // Stale saved content is dropped and the intent's place is used again, so the no-location
        // view stays hidden.
        assertFalse(visible(stale, R.id.no_location));
    }
}
