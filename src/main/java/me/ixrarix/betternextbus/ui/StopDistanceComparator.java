/*
 * Orders stops by straight-line distance in metres from the activity's current location, nearest
 * first, and compare casts both arguments to stops. The location is read on every comparison, so
 * it must be non-null for any sort that uses this comparator.
 */
package me.ixrarix.betternextbus.ui;

import android.location.Location;

import java.util.Comparator;

import me.ixrarix.betternextbus.json.RouteConfig;

class StopDistanceComparator implements Comparator {
    final PredictionsActivity activity;

    StopDistanceComparator(PredictionsActivity activity) {
        this.activity = activity;
    }

    public int compareByDistance(RouteConfig.Stop lhs, RouteConfig.Stop rhs) {
        // Each stop's latitude and longitude are wrapped in a Location so Location.distanceTo can
        // measure from the current position.
        Location lhsLoc = new Location("");
        lhsLoc.setLatitude(lhs.getLat());
        lhsLoc.setLongitude(lhs.getLon());

        Location rhsLoc = new Location("");
        rhsLoc.setLatitude(rhs.getLat());
        rhsLoc.setLongitude(rhs.getLon());

        float lhsDist = activity.location.distanceTo(lhsLoc);
        float rhsDist = activity.location.distanceTo(rhsLoc);

        return Float.valueOf(lhsDist).compareTo(rhsDist);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDistance((RouteConfig.Stop) lhs, (RouteConfig.Stop) rhs);
    }
}
