/*
 * Shows the user's nearest stops with their predictions above a map of the user, the buses and
 * those stops. Route config comes from RouteConfigFetchFragment through onRouteConfigLoaded, bus
 * data from DataFetchFragment through onBusDataLoaded or onFetchError, and fixes from fused
 * location updates that onConnected starts once the client connects. showContentIfReady gates the
 * first display on config, data and permission; after that each data delivery, fix or map
 * readiness reruns updatePredictions, which rebuilds the list and the markers. Each of
 * showLoading, showNetworkError, showPermissionProblem and showMainContent makes one of the four
 * page views visible and hides the other three.
 */
package me.ixrarix.betternextbus.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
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

/**
 * The nearby stops page: the three nearest stops to the user's location with their predictions,
 * and a map of the user, the buses and those stops. Content appears once the location permission
 * is granted and both route configuration and bus data are present.
 */
public class PredictionsActivity extends NavDrawerActivity implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, BusDataCallback, BusDataListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener {

    /**
     * Built in onCreate with this activity as its connection callback, connected in onStart and
     * disconnected in onStop; location updates are only requested while it is connected.
     */
    GoogleApiClient apiClient;
    /**
     * setupStarted is true while location updates are being requested; updatesRunning once they
     * run (LocationResultCallback).
     */
    boolean setupStarted = false;
    boolean updatesRunning = false;
    /**
     * The latest non-null fix; it stays null until the first one, and until then updatePredictions
     * shows the no-location view instead of stops.
     */
    Location location;
    /**
     * The map's my-location listener while the map uses PredictionsMapCallback as its source.
     */
    LocationSource.OnLocationChangedListener locationSource;
    /**
     * Found by tag or created in onCreate, so a recreated activity reuses the retained fragment
     * and its running fetch schedule.
     */
    DataFetchFragment dataFetchFragment;

    /**
     * Stays null until RouteConfigFetchFragment delivers it; showContentIfReady waits for it.
     */
    private RouteConfig routeConfig;
    /**
     * Replaced whole on each successful fetch; showContentIfReady also waits for it.
     */
    private BusData busData;
    private GoogleMap map;
    /**
     * Set once showMainContent has run, so later deliveries refresh the list instead of redrawing
     * the page; reset only on returning from the permission page.
     */
    private boolean contentShown = false;
    /**
     * Keeps repeated fetch failures to one snackbar; cleared by the next successful delivery.
     */
    private boolean errorShown = false;
    /**
     * While set, neither showContentIfReady nor onFetchError replaces the permission page.
     */
    private boolean permissionProblem = false;
    /**
     * The first recentring jumps; later ones animate.
     */
    private boolean firstCameraMove = true;
    private Snackbar errorSnackbar;

    /**
     * Recentres the camera on the user at zoom 16, then clears the map and redraws every bus and
     * up to three numbered stop markers. Needs a non-null location, which updatePredictions checks
     * before calling it.
     */
    private void addStopMarkers(Stop nearbyStops[]) {
        if (map != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16);
            if (firstCameraMove) {
                map.moveCamera(update);
                firstCameraMove = false;
            } else {
                map.animateCamera(update, 1000, new MapListener(this));
            }

            // Removes the markers of the previous call, so markers do not pile up over repeated
            // fetches and fixes.
            map.clear();

            for (Bus bus : busData.getBuses()) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_navigation_white_18dp_border);
                Drawable busIcon = ContextCompat.getDrawable(this, R.drawable.ic_navigation_white_18dp);
                Route route = routeConfig.getRoutes().get(bus.getRoute());
                // A bus whose route is absent from the config gets no marker, since its colour
                // would be unknown.
                if (route == null) continue;
                // MULTIPLY over the white arrow yields the route colour; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                busIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(route.getColor()), PorterDuff.Mode.MULTIPLY));
                // Tinted arrow first, then the border drawable over it at the same size, so the
                // border keeps its own colour.
                Bitmap bmp = Bitmap.createBitmap(busIcon.getIntrinsicWidth(), busIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                busIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                busIcon.draw(canvas);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                // Rotating by the heading points the arrow along the bus's travel; the centred
                // anchor makes it turn in place over the bus's position.
                map.addMarker(new MarkerOptions()
                        .position(new LatLng(bus.getLat(), bus.getLon()))
                        .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                        .rotation((float) bus.getHeading())
                        .anchor(0.5F, 0.5F));
            }

            // Index i holds the number icon for the i-th entry of nearbyStops.
            final int ICON_IDS[] = {R.drawable.ic_looks_one_white_18dp, R.drawable.ic_looks_two_white_18dp, R.drawable.ic_looks_3_white_18dp};
            for (int i = 0; i < 3; i++) {
                Stop s = nearbyStops[i];
                // updatePredictions fills slots in sorted order and leaves a slot null when that
                // stop is 2500 ft or more away; drawing stops at the first null.
                if (s == null) break;
                Drawable drawable = ContextCompat.getDrawable(this, ICON_IDS[i]);
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY));
                Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(s.getLat(), s.getLon()))
                        .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                        .anchor(0.5F, 0.5F));
                marker.setAlpha(0.85f);
            }
        }
    }

    /**
     * All four conditions must hold, since config, data and permission arrive in any order;
     * contentShown makes the page switch happen once.
     */
    private void showContentIfReady() {
        if (routeConfig != null && busData != null && !contentShown && !permissionProblem
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            contentShown = true;
            showMainContent();
        }
    }

    private void showMainContent() {
        // In portrait the map takes half the display height; other orientations keep the layout's
        // own size.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = findViewById(R.id.map).getLayoutParams();
            params.height = getResources().getDisplayMetrics().heightPixels / 2;
            findViewById(R.id.map).setLayoutParams(params);
        }
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.permission_problem).setVisibility(View.GONE);
        findViewById(R.id.network_trouble).setVisibility(View.GONE);
        findViewById(R.id.main).setVisibility(View.VISIBLE);

        // The list fills at once through updatePredictions; the markers follow when onMapReady
        // runs.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        updatePredictions();
    }

    /**
     * Lists up to the three nearest stops within 2500 ft of the user, nearest first; called on
     * every bus data delivery and location change.
     */
    private void updatePredictions() {
        final ViewGroup predictionsContainer = (ViewGroup) findViewById(R.id.prediction_container);

        // Without a fix, clears the list and shows the no-location view with its settings button,
        // returning before the config is read.
        if (location == null) {
            findViewById(R.id.no_location).setVisibility(View.VISIBLE);
            findViewById(R.id.no_bus_stops_nearby).setVisibility(View.GONE);
            findViewById(R.id.fix_location_button).setOnClickListener(new LocationSettingsClickListener2(this));
            predictionsContainer.removeAllViews();
            return;
        }
        findViewById(R.id.no_location).setVisibility(View.GONE);
        // Sorts a copy of every stop with StopDistanceComparator, which gets this activity; the
        // loop below takes the first three as the nearest.
        List<Stop> stops = new ArrayList<>(routeConfig.getStops().values());
        Collections.sort(stops, new StopDistanceComparator(this));

        Stop nearbyStops[] = new Stop[3];
        String labels[] = new String[3];
        Location stopLocation = new Location("");
        for (int i = 0; i < 3 && i < stops.size(); i++) {
            stopLocation.setLatitude(stops.get(i).getLat());
            stopLocation.setLongitude(stops.get(i).getLon());
            // distanceTo gives metres; 500 m × 3.28084 is about 1640.4 ft, labelled "1640" plus
            // the feet suffix, while 800 m gives about 2624.7 ft and leaves its slot null.
            double distance = location.distanceTo(stopLocation) * 3.28084; // m to feet
            if (distance < 2500.0) {
                nearbyStops[i] = stops.get(i);
                labels[i] = (int) distance + getString(R.string.sp_feet);
            }
        }

        // A null first slot means no stop lies within range, or there are no stops.
        if (nearbyStops[0] == null) {
            findViewById(R.id.no_bus_stops_nearby).setVisibility(View.VISIBLE);
            findViewById(R.id.choose_stop_button).setOnClickListener(new StopSelectionClickListener(this));
            predictionsContainer.removeAllViews();
        } else {
            findViewById(R.id.no_bus_stops_nearby).setVisibility(View.GONE);
            PredictionListRenderer.populate(predictionsContainer, routeConfig, busData.getPredictions(), nearbyStops, labels);
        }
        // The map is null until onMapReady.
        if (map != null) {
            addStopMarkers(nearbyStops);
        }
    }

    private void showNetworkError() {
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.permission_problem).setVisibility(View.GONE);
        findViewById(R.id.network_trouble).setVisibility(View.VISIBLE);
        findViewById(R.id.main).setVisibility(View.GONE);
        // The retry button gets its listener each time the error page appears.
        findViewById(R.id.retry).setOnClickListener(new RefreshClickListener2(this));
    }

    /**
     * The permission button asks again, or opens the app's settings once the user has refused
     * for good.
     */
    private void showPermissionProblem() {
        // Set first, so showContentIfReady and onFetchError leave this page alone.
        permissionProblem = true;
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.permission_problem).setVisibility(View.VISIBLE);
        findViewById(R.id.network_trouble).setVisibility(View.GONE);
        findViewById(R.id.main).setVisibility(View.GONE);
        // After a denial, Android reports no rationale when the user has refused for good, so the
        // button then goes to settings instead of asking.
        boolean deniedForGood = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        findViewById(R.id.permission_button).setOnClickListener(new PermissionClickListener(this, deniedForGood));
    }

    final void showLoading() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        findViewById(R.id.permission_problem).setVisibility(View.GONE);
        findViewById(R.id.network_trouble).setVisibility(View.GONE);
        findViewById(R.id.main).setVisibility(View.GONE);
    }

    final void requestLocationPermission() {
        // Request code 1 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    /**
     * Starts location updates once the permission is granted, or asks for it.
     */
    private void startLocationUpdates() {
        // Without the permission this only asks; a grant comes back here through
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
            return;
        }
        // Returning from the permission page resets the flags and shows loading, so
        // showContentIfReady can show content again.
        if (permissionProblem) {
            permissionProblem = false;
            contentShown = false;
            showLoading();
        }
        showContentIfReady();
        // Called from both onConnected and the permission result; the flags keep it to one
        // request. With the client not yet connected, onConnected retries. Fixes are asked for
        // every 10000 ms.
        if (!setupStarted && !updatesRunning && apiClient.isConnected()) {
            setupStarted = true;
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(apiClient, LocationRequest.create().setInterval(10000), this)
                    .setResultCallback(new LocationResultCallback(this));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix keeps the previous location but still refreshes the list.
        if (location != null) {
            this.location = location;
            // Forwards the fix to the map's my-location layer.
            if (locationSource != null) {
                locationSource.onLocationChanged(location);
            }
        }
        if (contentShown) {
            updatePredictions();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        startLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                showPermissionProblem();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        this.map.setOnMarkerClickListener(this);
        // The map's blue dot gets its fixes from onLocationChanged through locationSource, not
        // from its own provider.
        this.map.setLocationSource(new PredictionsMapCallback(this));
        // getMapAsync is only called from showMainContent, which needs the location permission, so
        // it is granted here.
        this.map.setMyLocationEnabled(true);
        // A map ready after content was shown gets its markers now.
        if (contentShown) {
            updatePredictions();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the map neither opens an info window nor moves the
        // camera.
        return true;
    }

    @Override
    public void onBusDataLoaded(BusData busData) {
        this.busData = busData;
        // A success ends the failure streak: the snackbar goes and the next failure may show
        // another.
        if (errorSnackbar != null && errorSnackbar.isShown()) {
            errorSnackbar.dismiss();
        }
        errorShown = false;
        // The first delivery may reveal the page; later ones only refresh it.
        if (!contentShown) {
            showContentIfReady();
        } else {
            updatePredictions();
        }
    }

    @Override
    public void onRouteConfigLoaded(RouteConfig routeConfig) {
        this.routeConfig = routeConfig;
        // A retained fragment delivers again to a recreated activity, so this can run more than
        // once.
        showContentIfReady();
    }

    /**
     * Before any content the whole page shows the error with a retry button; later failures show
     * one snackbar until data comes again.
     */
    @Override
    public void onFetchError() {
        // Before any bus data the full-page error shows, unless the permission page is up; if data
        // exists but content waits on config or permission, a snackbar is used instead.
        if (!contentShown && busData == null) {
            if (!permissionProblem) {
                showNetworkError();
            }
        } else if (!errorShown) {
            errorSnackbar = Snackbar.make(findViewById(R.id.content_view_wrapper), R.string.fetch_error, Snackbar.LENGTH_INDEFINITE);
            errorSnackbar.show();
        }
        // Set even for the full-page error, so a failure right after content appears does not add
        // a snackbar.
        errorShown = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_predictions);
        setTitle(R.string.nearby_stops);
        getNavigationView().setCheckedItem(R.id.nav_nearby);

        FragmentManager fm = getSupportFragmentManager();
        // Retained fragments survive recreation; looking them up by tag first avoids a second
        // fetcher or a second config load.
        dataFetchFragment = (DataFetchFragment) fm.findFragmentByTag("DataFetchFragment");
        if (dataFetchFragment == null) {
            dataFetchFragment = new DataFetchFragment();
            fm.beginTransaction().add(dataFetchFragment, "DataFetchFragment").commit();
        }
        if (fm.findFragmentByTag("RouteConfigFetchFragment") == null) {
            fm.beginTransaction().add(new RouteConfigFetchFragment(), "RouteConfigFetchFragment").commit();
        }
        // Only connection callbacks are registered; onConnected starts location updates.
        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).build();
        // Loading shows until showContentIfReady switches to content.
        showLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        // Updates are removed when requested or running; clearing both flags lets the next onStart
        // and onConnected request them again.
        if (setupStarted || updatesRunning) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        setupStarted = false;
        updatesRunning = false;
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.service_alerts_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.service_alerts_button) {
            // The menu's only handled item opens the service alerts page.
            startActivity(new Intent(this, ServiceAlertsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
