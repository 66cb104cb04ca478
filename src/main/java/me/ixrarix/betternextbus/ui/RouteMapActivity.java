/*
 * Shows one transit route at a time on a Google map, with its polylines, stop markers, live bus
 * arrows and a floating menu for switching routes. Route config and bus data arrive through the
 * BusDataListener and BusDataCallback methods from fetch fragments attached by tag, and the map
 * arrives through onMapReady. Config and map can come in either order, so each of those two
 * callbacks checks for the other before calling selectRoute. selectRoute draws nothing until the
 * map view has been laid out; until then it parks the route in pendingRoute for
 * RouteMapLayoutListener. The chosen route id persists in preferences, and the route and bus data
 * persist across recreation in saved instance state.
 */
package me.ixrarix.betternextbus.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.json.BusData;
import me.ixrarix.betternextbus.json.RouteConfig;
import me.ixrarix.betternextbus.ui.fetch.BusDataCallback;
import me.ixrarix.betternextbus.ui.fetch.BusDataListener;
import me.ixrarix.betternextbus.ui.fetch.DataFetchFragment;
import me.ixrarix.betternextbus.ui.fetch.RouteConfigFetchFragment;

import org.parceler.Parcels;

public class RouteMapActivity extends NavDrawerActivity implements OnMapReadyCallback,
    BusDataCallback, BusDataListener {
  private GoogleMap googleMap;
  private BusData busData;
  private RouteConfig routeConfig;
  private RouteConfig.Route selectedRoute;
  /**
   * Route unwrapped from saved state in onCreate; resolveRoute prefers it over preferences only
   * while nothing is selected yet.
   */
  private RouteConfig.Route restoredRoute;
  /**
   * Maps a map marker id to the stop that marker shows; drawStops fills it and
   * StopMarkerClickListener reads it to turn an info-window tap back into a stop.
   */
  Map<String, RouteConfig.Route.Stop> stopsByMarkerId = new HashMap<>();
  /**
   * Bus markers from the last drawBuses call, removed before each redraw so buses don't pile up on
   * every data refresh.
   */
  private List<Marker> busMarkers = new LinkedList<>();
  /**
   * Keeps onFetchError from stacking snackbars: it is set on the first error and cleared only when
   * bus data loads again.
   */
  private boolean errorShown = false;
  private Snackbar errorSnackbar;
  FloatingActionMenu routeMenu;
  /**
   * Created while the activity is constructed on the UI thread, so runnables posted by
   * RouteButtonClickListener run on the main thread.
   */
  Handler handler = new Handler();

  /**
   * Becomes true once RouteMapLayoutListener sees the map view's first global layout; until then
   * selectRoute only records the route in pendingRoute and sets routePending.
   */
  boolean layoutReady = false;
  boolean routePending = false;
  RouteConfig.Route pendingRoute;

  /**
   * Rebuilds the menu from scratch: one button per route other than the given one, each wired to
   * switch to that route, while the main menu button carries the given route's name and color.
   * Colors go through Color.parseColor, so route colors must be strings it accepts, such as
   * "#RRGGBB", or it throws IllegalArgumentException.
   */
  private void showRouteMenu(RouteConfig.Route route) {
    routeMenu.removeAllMenuButtons();
    for (RouteConfig.Route other : routeConfig.getRoutes().values()) {
      // Ids are compared with equals, so the current route is left out even when a different Route
      // object carries the same id.
      if (!other.getId().equals(route.getId())) {
        FloatingActionButton button = (FloatingActionButton) getLayoutInflater()
                                          .inflate(R.layout.fab_menu_item, routeMenu, false);
        button.setColorNormal(Color.parseColor(other.getColor()));
        button.setColorPressed(Color.parseColor(other.getColor()));
        button.setLabelText(other.getName());
        button.setImageResource(R.drawable.ic_directions_bus_white_24dp);
        button.setOnClickListener(new RouteButtonClickListener(this, other));
        routeMenu.addMenuButton(button);
      }
    }
    routeMenu.setMenuButtonLabelText(route.getName());
    routeMenu.setMenuButtonColorNormal(Color.parseColor(route.getColor()));
    routeMenu.setMenuButtonColorPressed(Color.parseColor(route.getColor()));
    routeMenu.setVisibility(View.VISIBLE);
  }

  /**
   * Replaces all bus markers with one rotated arrow per bus whose route id equals the given
   * route's id. With null data it returns before removing anything, so the old markers stay on the
   * map.
   */
  private void drawBuses(RouteConfig.Route route, BusData data) {
    if (data == null) {
      return;
    }
    if (busMarkers != null) {
      for (Marker m : busMarkers) {
        m.remove();
      }
    }
    busMarkers = new LinkedList<>();
    for (BusData.Bus b : data.getBuses()) {
      if (b.getRoute().equals(route.getId())) {
        Drawable arrow = ContextCompat.getDrawable(this, R.drawable.ic_navigation_white_18dp_border);
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_navigation_white_18dp);
        String color = routeConfig.getRoutes().get(b.getRoute()).getColor();
        // The fill is multiplied by the darkened route color, then the untinted bordered arrow is
        // drawn over it on the same bitmap, so the outline keeps its own color.
        icon.setColorFilter(new PorterDuffColorFilter(darkenColor(Color.parseColor(color)),
            PorterDuff.Mode.MULTIPLY));
        // The bitmap takes the tinted icon's intrinsic size, and both drawables are stretched to
        // fill it.
        Bitmap bmp = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        arrow.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        arrow.draw(canvas);

        // The marker rotation is the bus heading in degrees, cast to float.
        MarkerOptions options = new MarkerOptions()
                                    .position(new LatLng(b.getLat(), b.getLon()))
                                    .rotation((float) b.getHeading())
                                    .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                                    .a(true);
        busMarkers.add(googleMap.addMarker(options));
      }
    }
  }

  /**
   * Fits the camera to every point of every polyline segment of the route, with 100 px padding,
   * and animates only when asked to.
   */
  private void zoomToRoute(RouteConfig.Route route, boolean animate) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    for (List<RouteConfig.Route.Point> polyline : route.getPolyline()) {
      for (RouteConfig.Route.Point point : polyline) {
        builder.include(new LatLng(point.getLat(), point.getLon()));
      }
    }
    LatLngBounds bounds = builder.build();
    // 0.002 degrees of latitude is about 220 m, so in landscape the fitted box reaches that far
    // past the route's northernmost point.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // in landscape, push the northern edge up a little
      bounds = new LatLngBounds(bounds.southwest,
          new LatLng(bounds.northeast.latitude + 0.002, bounds.northeast.longitude));
    }
    if (animate) {
      googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    } else {
      googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }
  }

  /**
   * Scales the HSV value (brightness) by 0.8 and keeps hue and saturation. Example: red 0xFFFF0000
   * has value 1.0, which becomes 0.8, giving 0xFFCC0000, since 0.8 × 255 = 204 = 0xCC.
   */
  private int darkenColor(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[2] *= 0.8f;
    return Color.HSVToColor(hsv);
  }

  /**
   * Switches the map to a route. It does nothing before the config has loaded, or when the same
   * Route object (compared by reference) is passed again. Before layout the route is only parked,
   * because CameraUpdateFactory.newLatLngBounds with padding needs a map view that has a size.
   * After layout it saves the id under "last_route", clears the map, then redraws menu, polylines,
   * stops, camera and buses in that order. The first selection moves the camera without animation.
   * Every caller here reaches this only after googleMap is set.
   */
  void selectRoute(RouteConfig.Route route) {
    if (routeConfig != null && this.selectedRoute != route) {
      if (!layoutReady) {
        routePending = true;
        pendingRoute = route;
      } else {
        boolean animate = selectedRoute != null;
        getPreferences(MODE_PRIVATE).edit().putString("last_route", route.getId()).apply();
        selectedRoute = route;
        // Clearing first removes the previous route's polylines, stops and bus markers in one
        // call, so the redraw below starts from an empty map.
        googleMap.clear();
        showRouteMenu(selectedRoute);
        drawPolylines(selectedRoute);
        drawStops(selectedRoute);
        zoomToRoute(selectedRoute, animate);
        drawBuses(selectedRoute, busData);
      }
    }
  }

  /**
   * Draws one titled marker per stop, all sharing a 30×30 px icon: a white disc of radius 15 under
   * a disc of radius 11 in the darkened route color, which leaves a 4 px white ring. Each marker
   * id goes into stopsByMarkerId so info-window taps can be traced back to the stop.
   */
  private void drawStops(RouteConfig.Route route) {
    Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();

    paint.setColor(ContextCompat.getColor(this, android.R.color.white));
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    canvas.drawCircle(15, 15, 15, paint);
    for (RouteConfig.Route.Stop stop : route.getStops()) {
      // The inner disc is repainted with the same color for every stop, so every stop gets the
      // same image.
      paint.setColor(darkenColor(Color.parseColor(route.getColor())));
      canvas.drawCircle(15, 15, 11, paint);
      MarkerOptions markerOptions = new MarkerOptions()
                                .position(new LatLng(stop.getLat(), stop.getLon()))
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                                .a(true)
                                .title(stop.getName());
      String markerId = googleMap.addMarker(markerOptions).getId();
      stopsByMarkerId.put(markerId, stop);
    }
  }


  /**
   * Adds one polyline, 16 px wide, per point list, so a route made of separate segments gets
   * separate lines. The color mask keeps RGB and caps alpha at 0x66: "#FF0000" parses to
   * 0xFFFF0000 and becomes 0x66FF0000, about 40% opaque.
   */
  private void drawPolylines(RouteConfig.Route route) {
    for (List<RouteConfig.Route.Point> polyline : route.getPolyline()) {
      PolylineOptions options = new PolylineOptions();
      for (RouteConfig.Route.Point point : polyline) {
        options.add(new LatLng(point.getLat(), point.getLon()));
      }
      // route colour at reduced opacity
      options.color(0x66ffffff & Color.parseColor(route.getColor()));
      options.width(16.0f);
      googleMap.addPolyline(options);
    }
  }

  /**
   * Chooses the route in this order: the current selection, then the route restored from saved
   * state, then the last saved route id. If no id was saved, or the saved id is no longer in the
   * config, it uses "red", or else the first key.
   */
  private RouteConfig.Route resolveRoute() {
    RouteConfig.Route route;
    if (this.selectedRoute != null) {
      route = this.selectedRoute;
    } else if (restoredRoute != null){
      route = restoredRoute;
    } else {
      // The default is "red" when the config has it, else the first key the routes map yields,
      // which depends on that map's iteration order.
      String defaultRouteId = routeConfig.getRoutes().containsKey("red") ? "red" :
          (String) routeConfig.getRoutes().keySet().toArray()[0];
      String lastRouteId = getPreferences(MODE_PRIVATE).getString("last_route", defaultRouteId);
      route = this.routeConfig.getRoutes().get(lastRouteId);
      if (route == null) {
        route = this.routeConfig.getRoutes().get(defaultRouteId);
      }
    }
    return route;
  }

  /**
   * Builds the menu icon toggle: both axes shrink from full size to 20% in 100 ms, then grow back
   * over 200 ms once the shrink ends. The set's overshoot interpolator (tension 2) applies to both
   * phases, so each briefly passes its end value. MenuIconAnimatorListener swaps the image as the
   * grow phase begins.
   */
  private void initMenuAnimation() {
    FloatingActionMenu menu = (FloatingActionMenu) findViewById(R.id.menu);
    AnimatorSet set = new AnimatorSet();

    ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
    ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

    ObjectAnimator scaleInX = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
    ObjectAnimator scaleInY = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

    scaleOutX.setDuration(100);
    scaleOutY.setDuration(100);

    scaleInX.setDuration(200);
    scaleInY.setDuration(200);

    scaleInX.addListener(new MenuIconAnimatorListener(this, menu));

    set.play(scaleOutX).with(scaleOutY);
    set.play(scaleInX).with(scaleInY).after(scaleOutX);
    set.setInterpolator(new OvershootInterpolator(2));

    menu.setIconToggleAnimatorSet(set);
  }

  /**
   * Sets up the map once it is ready. onRequestPermissionsResult also calls this again after
   * location permission is granted.
   */
  @Override
  public void onMapReady(GoogleMap map) {
    googleMap = map;
    googleMap.getUiSettings().e(true);
    googleMap.getUiSettings().c(false);
    googleMap.getUiSettings().b(false);
    googleMap.getUiSettings().d(false);
    googleMap.getUiSettings().f(false);
    googleMap.getUiSettings().a(false);
    // The my-location layer needs fine location permission; without it, a request goes out with
    // code 1, which onRequestPermissionsResult matches.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
      googleMap.setMyLocationEnabled(true);
    } else {
      ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.ACCESS_FINE_LOCATION }, 1);
    }

    // Info-window clicks are resolved through stopsByMarkerId, so only stop markers open anything.
    googleMap.setOnInfoWindowClickListener(new StopMarkerClickListener(this));
    // If the config came first, the route is chosen here; otherwise onRouteConfigLoaded does it
    // when the config arrives.
    if (routeConfig != null) {
      selectRoute(resolveRoute());
    }
  }

  /**
   * Stores the latest data for redraws and saved state, dismisses an error snackbar that is still
   * showing, and re-arms onFetchError so the next failure shows a new snackbar.
   */
  @Override
  public void onBusDataLoaded(BusData data) {
    this.busData = data;
    if (errorSnackbar != null && errorSnackbar.isShown()) {
      errorSnackbar.dismiss();
    }
    errorShown = false;
    if (selectedRoute != null) {
      drawBuses(selectedRoute, busData);
    }
  }

  /**
   * If the map isn't ready yet, only the config is stored, and onMapReady makes the selection
   * later.
   */
  @Override
  public void onRouteConfigLoaded(RouteConfig config) {
    this.routeConfig = config;
    if (googleMap != null) {
      selectRoute(resolveRoute());
    }
  }

  /**
   * The snackbar is indefinite, anchored to the route menu view, and shown once per run of
   * failures; later errors only keep the flag set until bus data loads.
   */
  @Override
  public void onFetchError() {
    if (!errorShown) {
      errorSnackbar = Snackbar.make(routeMenu, R.string.fetch_error, Snackbar.LENGTH_INDEFINITE);
      errorSnackbar.show();
    }
    errorShown = true;
  }

  /**
   * The layout is set first because initMenuAnimation and the view lookups below need its views.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.content_maps);
    setTitle(R.string.route_maps);
    getNavigationView().setCheckedItem(R.id.nav_map);

    initMenuAnimation();

    MapFragment mapFragment = (MapFragment) getFragmentManager()
                                             .findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);

    FragmentManager fm = getSupportFragmentManager();
    // Fetch fragments are looked up by tag first, so a recreated activity reuses the ones the
    // fragment manager restored instead of adding duplicates.
    RouteConfigFetchFragment routeFragment = (RouteConfigFetchFragment) fm.findFragmentByTag("RouteConfigFetchFragment");
    if (routeFragment == null) {
      routeFragment = new RouteConfigFetchFragment();
      fm.beginTransaction().add(routeFragment, "RouteConfigFetchFragment").commit();
    }
    DataFetchFragment dataFragment = (DataFetchFragment) fm.findFragmentByTag("DataFetchFragment");
    if (dataFragment == null) {
      dataFragment = new DataFetchFragment();
      fm.beginTransaction().add(dataFragment, "DataFetchFragment").commit();
    }
    routeMenu = (FloatingActionMenu) findViewById(R.id.menu);

    // onSaveInstanceState writes "data" only together with "route", so both are read under the
    // "route" key check.
    if (savedInstanceState != null && savedInstanceState.containsKey("route")) {
      restoredRoute = Parcels.unwrap(savedInstanceState.getParcelable("route"));
      busData = Parcels.unwrap(savedInstanceState.getParcelable("data"));
    }

    View layoutView = findViewById(R.id.map);
    ViewTreeObserver vto = layoutView.getViewTreeObserver();
    // The listener removes itself after the first layout, sets layoutReady and applies any pending
    // route.
    vto.addOnGlobalLayoutListener(new RouteMapLayoutListener(this, layoutView));
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.service_alerts_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.service_alerts_button) {
      startActivity(new Intent(RouteMapActivity.this, ServiceAlertsActivity.class));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Request code 1 matches the request in onMapReady. On a grant with a ready map, the map setup
   * runs again to turn on the location layer, and the selectRoute call inside it does nothing,
   * since the route is unchanged.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 1:
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && googleMap != null) {
          onMapReady(googleMap);
        }
    }
  }

  /**
   * Route and data are saved only once a route is selected; otherwise onCreate finds no "route"
   * key and resolveRoute falls back to preferences.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (this.selectedRoute != null) {
      outState.putParcelable("route", Parcels.wrap(this.selectedRoute));
      outState.putParcelable("data", Parcels.wrap(this.busData));
    }
  }
}
