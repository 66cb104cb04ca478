// Play services stand-in: how often the app wants location updates.
package com.google.android.gms.location;

public final class LocationRequest {
    /**
     * Ten seconds here; Play services defaults to one hour.
     */
    private long interval = 10000;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
