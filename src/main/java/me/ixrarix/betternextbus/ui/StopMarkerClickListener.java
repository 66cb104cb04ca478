package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.location.Location;

import me.ixrarix.betternextbus.json.RouteConfig;

/**
 * Opens stop predictions for markers that are stops. Markers without an entry, such as buses, are
 * ignored.
 */
class StopMarkerClickListener implements com.google.android.gms.maps.i {
  final RouteMapActivity activity;
  StopMarkerClickListener(RouteMapActivity activity) {
    this.activity = activity;
  }
  @Override
  public void a(com.google.android.gms.maps.model.e m) {
    if (activity.stopsByMarkerId.containsKey(m.b())) {
      RouteConfig.Route.Stop stop = activity.stopsByMarkerId.get(m.b());
      Intent intent = new Intent(activity,
          ChooseStopPredictionsActivity.class);
      Location loc = new Location("");
      loc.setLatitude(stop.getLat());
      loc.setLongitude(stop.getLon());
      intent.putExtra("location", loc);
      activity.startActivity(intent);
    }
  }
}
