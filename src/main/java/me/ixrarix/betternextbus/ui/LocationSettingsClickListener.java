package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Start the Android settings activity when the location link is clicked.
 */
class LocationSettingsClickListener implements View.OnClickListener {
  
  //
  // External dependencies
  //

  final ChooseStopPredictionsActivity activity;

  LocationSettingsClickListener(ChooseStopPredictionsActivity activity) {
    this.activity = activity;
  }

  //
  // Interface implementation
  //

  @Override
  public void onClick(View v) {
    // Opens the system location settings; nothing tells the activity when the user comes back.
    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
  }
}
