/*
 * Click handler that opens the system location-source settings screen so the user can switch on
 * location services for the owning activity.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class LocationSettingsClickListener2 implements View.OnClickListener {
    final PredictionsActivity activity;

    LocationSettingsClickListener2(PredictionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
