package me.ixrarix.betternextbus.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.y;
import com.google.android.gms.location.i;

class LocationResultCallback implements y<Status> {
    final PredictionsActivity activity;

    LocationResultCallback(PredictionsActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the last known location only if fine location is granted, then marks setup done and
     * updates as running either way.
     */
    @Override
    public void a(Status status) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            activity.onLocationChanged(i.b.a(activity.apiClient));
        }

        activity.setupStarted = false;
        activity.updatesRunning = true;
    }
}
