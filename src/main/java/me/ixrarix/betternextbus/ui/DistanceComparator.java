/*
 * Orders stops by their straight-line distance from the activity's current user location, nearest
 * first. It reads the location again on every comparison, so it must be non-null for the whole
 * sort.
 */
package me.ixrarix.betternextbus.ui;

import android.location.Location;

import java.util.Comparator;

import me.ixrarix.betternextbus.json.RouteConfig;

/**
 * Compares stops by distance to the user's location.
 */
class DistanceComparator implements Comparator<RouteConfig.Stop> {

  //
  // External dependencies
  //

  final ChooseStopPredictionsActivity activity;

  DistanceComparator(ChooseStopPredictionsActivity activity) {
    this.activity = activity;
  }

  //
  // Main implementation
  //

  @Override
  public int compare(RouteConfig.Stop lhs, RouteConfig.Stop rhs) {
    // Location needs a provider name but ignores it here; only the latitude and longitude feed
    // distanceTo.
    Location lhsLoc = new Location("");
    lhsLoc.setLatitude(lhs.getLat());
    lhsLoc.setLongitude(lhs.getLon());
    Location rhsLoc = new Location("");
    rhsLoc.setLatitude(rhs.getLat());
    rhsLoc.setLongitude(rhs.getLon());
    // distanceTo returns meters as a float. Comparing the two floats means a stop 120 m away sorts
    // before one 450 m away.
    return Float.valueOf(activity.userLocation.distanceTo(lhsLoc))
        .compareTo(activity.userLocation.distanceTo(rhsLoc));
  }
}
