/*
 * Opens ChooseStopPredictionsActivity when a stop marker's info window is tapped on the route map.
 * The marker id is looked up in the activity's stopsByMarkerId, and markers not found there, such
 * as bus arrows, are ignored. The stop's coordinates travel as a Location extra named "location".
 */
package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import me.ixrarix.betternextbus.json.RouteConfig;

class StopMarkerClickListener implements GoogleMap.OnInfoWindowClickListener {
  final RouteMapActivity activity;
  StopMarkerClickListener(RouteMapActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onInfoWindowClick(Marker m) {
    if (activity.stopsByMarkerId.containsKey(m.getId())) {
      RouteConfig.Route.Stop stop = activity.stopsByMarkerId.get(m.getId());
      Intent intent = new Intent(activity,
          ChooseStopPredictionsActivity.class);
      // The Location is built by hand with an empty provider name and only latitude and longitude
      // set.
      Location loc = new Location("");
      loc.setLatitude(stop.getLat());
      loc.setLongitude(stop.getLon());
      intent.putExtra("location", loc);
      activity.startActivity(intent);
    }
  }
}
