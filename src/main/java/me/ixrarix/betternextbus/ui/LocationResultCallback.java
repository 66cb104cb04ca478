/*
 * When the pending location request completes, passes the last known fused location to the
 * activity if fine-location permission is held, then marks setup as finished and updates as
 * running.
 */
package me.ixrarix.betternextbus.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;

class LocationResultCallback implements ResultCallback<Status> {
    final PredictionsActivity activity;

    LocationResultCallback(PredictionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Status status) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            activity.onLocationChanged(LocationServices.FusedLocationApi.getLastLocation(activity.apiClient));
        }

        // Both flags are set whether or not permission was granted, and the returned Status is
        // never inspected.
        activity.setupStarted = false;
        activity.updatesRunning = true;
    }
}
