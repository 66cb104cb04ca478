/*
 * Lists every stop in the route config, sorted by StopNameComparator, and opens predictions for a
 * chosen stop. A loading layout shows until the config arrives in onRouteConfigLoaded from a
 * RouteConfigFetchFragment found or added by tag. showStops then swaps in the list layout and
 * builds a StopListAdapter. openPredictions passes the stop's position to
 * ChooseStopPredictionsActivity as a Location extra named "location", the same way
 * StopMarkerClickListener does.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collection;

import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.json.RouteConfig;
import me.ixrarix.betternextbus.ui.fetch.BusDataListener;
import me.ixrarix.betternextbus.ui.fetch.RouteConfigFetchFragment;

public class StopSelectionActivity extends NavDrawerActivity implements BusDataListener {
  private RouteConfig routeConfig;

  /**
   * The Location carries an empty provider name and only the stop's latitude and longitude.
   */
  void openPredictions(RouteConfig.Stop stop) {
    Intent intent = new Intent(this, ChooseStopPredictionsActivity.class);
    Location loc = new Location("");
    loc.setLatitude(stop.getLat());
    loc.setLongitude(stop.getLon());
    intent.putExtra("location", loc);
    startActivity(intent);
  }

  /**
   * Does nothing while the config is null. The stops are copied into an array sized to match and
   * sorted in place, then the content view is replaced, so the recycler view exists only after
   * this call.
   */
  private void showStops() {
    if (routeConfig != null) {
      Collection<RouteConfig.Stop> stops = routeConfig.getStops().values();
      RouteConfig.Stop[] stopArr = new RouteConfig.Stop[stops.size()];
      stopArr = stops.toArray(stopArr);
      Arrays.sort(stopArr, new StopNameComparator(this));
      setContentView(R.layout.content_choose_stop);
      RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      final RecyclerView.Adapter adapter = new StopListAdapter(routeConfig, stopArr,
          new StopSelectionForwarder(this));
      recyclerView.setAdapter(adapter);
    }
  }

  @Override
  public void onRouteConfigLoaded(RouteConfig config) {
    this.routeConfig = config;
    showStops();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.choose_stop);
    getNavigationView().setCheckedItem(R.id.nav_choose);
    setContentView(R.layout.content_loading);

    // Reusing a fragment found by tag keeps a recreated activity from adding a second config fetch
    // fragment.
    FragmentManager fm = getSupportFragmentManager();
    RouteConfigFetchFragment routeFragment =
        (RouteConfigFetchFragment) fm.findFragmentByTag("RouteConfigFetchFragment");
    if (routeFragment == null) {
      routeFragment = new RouteConfigFetchFragment();
      fm.beginTransaction().add(routeFragment, "RouteConfigFetchFragment").commit();
    }
  }
}
