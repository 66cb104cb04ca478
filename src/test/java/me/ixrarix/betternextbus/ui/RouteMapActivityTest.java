/*
 * Tests RouteMapActivity, which draws one route at a time on a GoogleMap (reached through map(a))
 * and switches routes from a floating menu. It also covers the remembered route, the location
 * permission, fetch errors and restoring from saved state. open and shown wait until the route
 * menu is visible before any map check. routeButtons collects the menu's buttons by label.
 */
package me.ixrarix.betternextbus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.ixrarix.betternextbus.AppTestBase;
import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.ui.fetch.DataFetchFragment;

@RunWith(RobolectricTestRunner.class)
public class RouteMapActivityTest extends AppTestBase {
    private static RouteMapActivity open() {
        return shown(Robolectric.buildActivity(RouteMapActivity.class).setup());
    }

    private static RouteMapActivity shown(ActivityController<RouteMapActivity> controller) {
        RouteMapActivity a = controller.get();
        waitFor(() -> a.routeMenu.getVisibility() == View.VISIBLE);
        return a;
    }

    /** The route menu's buttons by label; the main button carries the shown route's name. */
    private static Map<String, FloatingActionButton> routeButtons(FloatingActionMenu menu) {
        Map<String, FloatingActionButton> buttons = new HashMap<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton) {
                FloatingActionButton button = (FloatingActionButton) menu.getChildAt(i);
                // put returns any earlier button with that label, so a route shown twice fails
                // with its label as the message.
                assertNull(button.getLabelText(), buttons.put(button.getLabelText(), button)); // no route twice
            }
        }
        return buttons;
    }

    @Test
    public void showsOneRouteAndSwitchesFromTheMenu() {
        RouteMapActivity a = open();
        GoogleMap map = map(a);
        assertEquals(3, routeButtons(a.routeMenu).size()); // the shown route's main button and two others
        assertEquals(1, map.getPolylines().size());
        // The line keeps the route colour under an alpha of 0x66: 0xFFD32F2F & 0x66FFFFFF =
        // 0x66D32F2F.
        assertEquals(0x66ffffff & Color.parseColor("#D32F2F"), map.getPolylines().get(0).getColor());
        assertEquals(7, map.getMarkers().size()); // five red stops and two red buses
        // The camera fits the route's bounds with 100 padding, and the north edge is the route's
        // northernmost point.
        assertEquals(100, map.getCamera().getPadding());
        assertEquals(40.0075, map.getCamera().getBounds().northeast.latitude, 1e-9);
        assertFalse(map.isCameraAnimated()); // the first route jumps, later ones glide

        routeButtons(a.routeMenu).get("Blue Route").performClick();
        idleFor(100);
        // 100 ms after the click the old route is still drawn; after another 100 ms the blue one
        // has replaced it.
        assertEquals(0x66ffffff & Color.parseColor("#D32F2F"), map.getPolylines().get(0).getColor());
        idleFor(100);
        assertEquals(0x66ffffff & Color.parseColor("#1976D2"), map.getPolylines().get(0).getColor());
        assertTrue(map.isCameraAnimated());

        // The last route is remembered by the next map.
        RouteMapActivity next = open();
        assertEquals(0x66ffffff & Color.parseColor("#1976D2"), map(next).getPolylines().get(0).getColor());

        // The marker is found by title; its info window opens stop choice with that stop's
        // location.
        Marker stop = null;
        for (Marker m : map.getMarkers()) {
            if ("Riverside Park".equals(m.getTitle())) {
                stop = m;
            }
        }
        map.clickInfoWindow(stop);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseStopPredictionsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-82.9965, ((Location) intent.getParcelableExtra("location")).getLongitude(), 1e-9);
    }

    @Test
    public void withoutRedTheFirstRouteShowsAndMyLocationWaitsForPermission() throws Exception {
        // Red is removed from the served config, yet "red" is saved as the last route before
        // setup. The map must fall back to the first remaining route, blue, and show only two
        // buttons.
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8)).getAsJsonObject();
        config.getAsJsonObject("routes").remove("red");
        Files.write(configFile, config.toString().getBytes(StandardCharsets.UTF_8));
        ActivityController<RouteMapActivity> controller = Robolectric.buildActivity(RouteMapActivity.class);
        // The remembered route is gone from the config.
        controller.get().getPreferences(Context.MODE_PRIVATE).edit().putString("last_route", "red").commit();
        RouteMapActivity a = shown(controller.setup());
        assertEquals(2, routeButtons(a.routeMenu).size());
        GoogleMap map = map(a);
        assertEquals(0x66ffffff & Color.parseColor("#1976D2"), map.getPolylines().get(0).getColor());
        // The location layer stays off until the permission result reports it granted, with
        // request code 1.
        assertFalse(map.isMyLocationEnabled());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());

        // With the data file deleted, a forced fetch fails and its error text appears somewhere in
        // the window.
        Files.delete(dataFile);
        ((DataFetchFragment) a.getSupportFragmentManager().findFragmentByTag("DataFetchFragment")).fetch();
        String error = a.getString(R.string.fetch_error);
        waitFor(() -> texts(a.getWindow().getDecorView()).contains(error));

        // Restored after the process was killed, the route is a copy: the menu still leaves it out.
        Bundle saved = new Bundle();
        // Passing the saved state through a Parcel makes the route come back as a new object. The
        // menu must still leave that route out and show two buttons.
        controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(RouteMapActivity.class.getClassLoader());
        assertEquals(2, routeButtons(shown(Robolectric.buildActivity(RouteMapActivity.class).setup(restored)).routeMenu).size());
    }
}
