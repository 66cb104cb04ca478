// Play services stand-in: entry point to the fused location API.
package com.google.android.gms.location;

public final class LocationServices {
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
