/*
 * Shows predictions for the three stops nearest a given location beside a map of live bus
 * positions. Route configuration and bus data arrive independently through the listener callbacks;
 * showContentIfReady waits for both, then showMainContent swaps the loading view for the main
 * view, requests the map and renders. Later bus data, or the map becoming ready, re-runs
 * updatePredictions, which fills the prediction list and, once the map exists, redraws all
 * markers. Fetch errors show a full-screen retry view before any bus data exists and a single
 * persistent snackbar afterwards. Shown content is saved in the instance state and reused when the
 * activity is recreated within 60 seconds.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.json.BusData;
import me.ixrarix.betternextbus.json.BusData.Bus;
import me.ixrarix.betternextbus.json.RouteConfig;
import me.ixrarix.betternextbus.json.RouteConfig.Route;
import me.ixrarix.betternextbus.json.RouteConfig.Stop;
import me.ixrarix.betternextbus.ui.fetch.BusDataCallback;
import me.ixrarix.betternextbus.ui.fetch.BusDataListener;
import me.ixrarix.betternextbus.ui.fetch.DataFetchFragment;
import me.ixrarix.betternextbus.ui.fetch.RouteConfigFetchFragment;

import org.parceler.Parcels;

public class ChooseStopPredictionsActivity extends NoNavBaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, BusDataCallback, BusDataListener {

    /**
     * Null until onRouteConfigLoaded runs or saved state restores it; updatePredictions reads its
     * stops and addStopMarkers its route colours.
     */
    private RouteConfig routeConfig;
    DataFetchFragment dataFetchFragment;
    /**
     * Location the stops are ranked against; when null, updatePredictions shows the no-location
     * prompt instead of predictions.
     */
    Location userLocation;
    /**
     * Null until onMapReady; marker drawing checks it, so rendering before the map exists only
     * fills the list.
     */
    private GoogleMap map;
    private BusData busData;

    /**
     * Set once both inputs have arrived; keeps showMainContent from running twice and decides
     * whether onSaveInstanceState stores anything.
     */
    private boolean contentShown = false;
    /**
     * Stays true from a fetch error until the next successful bus data load, so repeated errors
     * show only one snackbar.
     */
    private boolean errorShown = false;
    /**
     * The first marker pass jumps the camera to the user; later passes animate to the same target.
     */
    private boolean firstCameraMove = true;
    private Snackbar errorSnackbar;

    /**
     * Redraws the whole map: centres on userLocation at zoom 16, draws one tinted, rotated arrow
     * per bus, then numbered markers for the nearby stops. The caller must have non-null
     * userLocation and busData.
     */
    private void addStopMarkers(Stop nearbyStops[]) {
        if (map != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()), 16);
            if (firstCameraMove) {
                map.moveCamera(update);
                firstCameraMove = false;
            } else {
                // 1000 msec glide
                map.animateCamera(update, 1000, new NoOpMapListener(this));
            }

            // Clearing first removes the previous pass's markers; without it each bus data update
            // would stack another set.
            map.clear();

            for (Bus bus: busData.getBuses()) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_navigation_white_18dp_border);
                Drawable busIcon = ContextCompat.getDrawable(this, R.drawable.ic_navigation_white_18dp);
                // A bus whose route is not in routeConfig is skipped. Every route must carry a
                // colour that Color.parseColor accepts.
                Route route = routeConfig.getRoutes().get(bus.getRoute());
                if (route == null) continue;
                busIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(route.getColor()), PorterDuff.Mode.MULTIPLY));
                // The bitmap takes the tinted arrow's intrinsic size, and the border drawable is
                // painted after it, so the outline sits over the route colour.
                Bitmap bmp = Bitmap.createBitmap(busIcon.getIntrinsicWidth(), busIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                busIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                busIcon.draw(canvas);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                // Rotation turns the arrow by the bus heading, and the centre anchor makes it
                // pivot on the bus position.
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(bus.getLat(), bus.getLon()))
                        .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                        .rotation((float) bus.getHeading())
                        .anchor(0.5F, 0.5F);
                map.addMarker(markerOptions);
            }

            final int ICON_IDS[] = {R.drawable.ic_looks_one_white_18dp, R.drawable.ic_looks_two_white_18dp, R.drawable.ic_looks_3_white_18dp};
            for (int i = 0; i < 3; i++) {
                Stop s = nearbyStops[i];
                // Slots are filled only for stops under 2500 feet, so the first empty slot ends
                // the loop and no later stop is drawn.
                if (s == null) break;
                Drawable drawable = ContextCompat.getDrawable(this, ICON_IDS[i]);
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY));
                Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(s.getLat(), s.getLon()))
                        .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                        .anchor(0.5F, 0.5F);
                Marker marker = map.addMarker(markerOptions);
                marker.setAlpha(0.85f);
            }
        }
    }

    /**
     * Whichever of the two callbacks arrives second triggers the one-time switch to the main view.
     */
    private void showContentIfReady() {
        if (routeConfig != null && busData != null && !contentShown) {
            contentShown = true;
            showMainContent();
        }
    }

    private void showMainContent() {
        // In portrait the map gets half the screen height, e.g. 960 px on a 1920 px tall display,
        // leaving the rest for the predictions.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = findViewById(R.id.map).getLayoutParams();
            params.height = getResources().getDisplayMetrics().heightPixels / 2;
            findViewById(R.id.map).setLayoutParams(params);
            findViewById(R.id.map).requestLayout();
        }
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.permission_problem).setVisibility(View.GONE);
        findViewById(R.id.network_trouble).setVisibility(View.GONE);
        findViewById(R.id.main).setVisibility(View.VISIBLE);

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady; until then the updatePredictions call below
        // only fills the list, and onMapReady re-runs it to draw markers.
        mapFragment.getMapAsync(this);
        updatePredictions();
    }

    /**
     * Sorts all configured stops with DistanceComparator, keeps those of the first three that are
     * under 2500 feet, and hands them with their labels to PredictionListRenderer. The first stop
     * is labelled as selected; the others show their distance in whole feet.
     */
    private void updatePredictions() {
        final ViewGroup predictionsContainer = (ViewGroup) findViewById(R.id.prediction_container);

        if (userLocation == null) {
            findViewById(R.id.no_location).setVisibility(View.VISIBLE);
            findViewById(R.id.fix_location_button).setOnClickListener(new LocationSettingsClickListener(this));
            predictionsContainer.removeAllViews();
        } else {
            findViewById(R.id.no_location).setVisibility(View.GONE);
            final List<Stop> stops = new ArrayList<>();
            stops.addAll(routeConfig.getStops().values());
            Collections.sort(stops, new DistanceComparator(this));

            // Three stops are read by index below, so fewer than three configured stops end here
            // with the no-stops message.
            if (stops.size() < 3) {
                findViewById(R.id.no_bus_stops_nearby).setVisibility(View.VISIBLE);
                predictionsContainer.removeAllViews();
            } else {
                Stop nearbyStops[] = new Stop[3];
                Location stopLocation = new Location("");
                stopLocation.setLatitude(stops.get(0).getLat());
                stopLocation.setLongitude(stops.get(0).getLon());
                // Metres times 3.28084 gives feet; e.g. 700 m is about 2297 ft and passes, while
                // 800 m is about 2625 ft and clears the whole list.
                double distanceInFeet = userLocation.distanceTo(stopLocation) * 3.28084;
                if (distanceInFeet > 2500.0) {
                    findViewById(R.id.no_bus_stops_nearby).setVisibility(View.VISIBLE);
                    predictionsContainer.removeAllViews();
                } else {
                    findViewById(R.id.no_bus_stops_nearby).setVisibility(View.GONE);
                    String labels[] = new String[3]; // labels for the 3 nearest stops
                    for (int i = 0; i < 3; i++) {
                        stopLocation.setLatitude(stops.get(i).getLat());
                        stopLocation.setLongitude(stops.get(i).getLon());
                        double distance = userLocation.distanceTo(stopLocation) * 3.28084; // m to feet
                        // A stop at or beyond 2500 feet leaves its slot and label null, and those
                        // null entries go to the renderer and to addStopMarkers.
                        if (distance < 2500.0) {
                            nearbyStops[i] = stops.get(i);
                            if (i == 0) {
                                labels[i] = getString(R.string.selected_stop);
                            } else {
                                // The cast truncates, so 1234.9 ft becomes "1234" followed by the
                                // feet suffix string.
                                labels[i] = (int) distance + getString(R.string.sp_feet);
                            }
                        }
                    }

                    PredictionListRenderer.populate(predictionsContainer, routeConfig, busData.getPredictions(), nearbyStops, labels);
                }

                // Markers are redrawn even when no stop is near, so bus positions still appear
                // while the stop loop draws nothing.
                if (map != null) {
                    addStopMarkers(nearbyStops);
                }
            }
        }
    }

    /**
     * Full-screen error used only before any bus data exists; the retry button gets its listener
     * here.
     */
    private void showNetworkError() {
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.permission_problem).setVisibility(View.GONE);
        findViewById(R.id.network_trouble).setVisibility(View.VISIBLE);
        findViewById(R.id.main).setVisibility(View.GONE);
        findViewById(R.id.retry).setOnClickListener(new RefreshClickListener(this));
    }

    final void showLoading() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        findViewById(R.id.permission_problem).setVisibility(View.GONE);
        findViewById(R.id.network_trouble).setVisibility(View.GONE);
        findViewById(R.id.main).setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;

        this.map.setOnMarkerClickListener(this);

        this.map.getUiSettings().e(false);
        this.map.getUiSettings().c(false);
        this.map.getUiSettings().b(false);
        this.map.getUiSettings().d(false);
        this.map.getUiSettings().f(false);
        this.map.getUiSettings().a(false);

        this.map.setMyLocationEnabled(false);

        // update map if we have predictions
        if (contentShown) {
            updatePredictions();
        }
    }

    @Override
    public void onBusDataLoaded(BusData busData) {
        // A successful load clears the error state, so a later failure can show a snackbar again.
        this.busData = busData;
        if (errorSnackbar != null && errorSnackbar.isShown()) {
            errorSnackbar.dismiss();
        }
        errorShown = false;
        // The first bus data may still be waiting on route configuration; after content is shown
        // each load just re-renders.
        if (!contentShown) {
            showContentIfReady();
        } else {
            updatePredictions();
        }
    }

    @Override
    public void onRouteConfigLoaded(RouteConfig routeConfig) {
        this.routeConfig = routeConfig;
        showContentIfReady();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the map's default marker behaviour does not run.
        return true;
    }

    @Override
    public void onFetchError() {
        // With nothing shown and no bus data the whole screen becomes the retry view; otherwise
        // the current content stays and an indefinite snackbar appears once.
        if (!contentShown && busData == null) {
            errorShown = true;
            showNetworkError();
        } else {
            if (!errorShown) {
                errorSnackbar = Snackbar.make(findViewById(R.id.content_view_wrapper), R.string.fetch_error, Snackbar.LENGTH_INDEFINITE);
                errorSnackbar.show();
            }
            errorShown = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_predictions);
        setTitle(R.string.choose_stop);

        FragmentManager fm = getSupportFragmentManager();
        // Reusing the tagged fragment after recreation avoids adding a second instance.
        dataFetchFragment = (DataFetchFragment) fm.findFragmentByTag("DataFetchFragment");
        if (dataFetchFragment == null) {
            dataFetchFragment = new DataFetchFragment();
            fm.beginTransaction().add(dataFetchFragment, "DataFetchFragment").commit();
        }
        // "ts" is written only when content was shown, so config, location and data are all
        // present with it.
        // saved content is only reused for up to 60 seconds
        if (savedInstanceState != null && savedInstanceState.containsKey("ts")
                && System.nanoTime() - savedInstanceState.getLong("ts") <= 60000000000L) {
            // Parceler wraps the JSON model types; unwrapping restores them, and
            // showContentIfReady shows them at once with no loading view.
            routeConfig = Parcels.unwrap(savedInstanceState.getParcelable("config"));
            userLocation = savedInstanceState.getParcelable("location");
            busData = Parcels.unwrap(savedInstanceState.getParcelable("data"));
            showContentIfReady();
        } else {
            // A fresh launch, or saved content older than 60 seconds, needs a "location" extra in
            // the intent. Only this path starts the route configuration fetch and shows the
            // loading view.
            userLocation = getIntent().getExtras().getParcelable("location");
            RouteConfigFetchFragment routeConfigFetchFragment = (RouteConfigFetchFragment) fm.findFragmentByTag("RouteConfigFetchFragment");
            if (routeConfigFetchFragment == null) {
                routeConfigFetchFragment = new RouteConfigFetchFragment();
                fm.beginTransaction().add(routeConfigFetchFragment, "RouteConfigFetchFragment").commit();
            }
            showLoading();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.service_alerts_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the service alerts item is handled here; every other item goes to the base
        // activity.
        boolean handled = false;
        if (item.getItemId() == R.id.service_alerts_button) {
            // show service alerts
            Intent intent = new Intent(this, ServiceAlertsActivity.class);
            startActivity(intent);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before content is shown, so a recreated activity without "ts" takes the
        // fresh-launch path.
        if (contentShown) {
            outState.putParcelable("config", Parcels.wrap(routeConfig));
            outState.putParcelable("location", userLocation);
            outState.putParcelable("data", Parcels.wrap(busData));
            // This nanoTime value is compared with a later nanoTime in onCreate to measure how old
            // the saved content is.
            outState.putLong("ts", System.nanoTime());
        }
    }
}
