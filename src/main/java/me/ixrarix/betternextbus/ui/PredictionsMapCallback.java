/*
 * Serves as the map's LocationSource for PredictionsActivity, keeping the map's listener in the
 * activity's locationSource field while active and clearing that field on deactivate. On
 * activation, any location the activity already holds is sent at once, so the map shows a position
 * without waiting for the next update.
 */
package me.ixrarix.betternextbus.ui;

import com.google.android.gms.maps.LocationSource;

class PredictionsMapCallback implements LocationSource {
  final PredictionsActivity predictionsActivity;
  PredictionsMapCallback(PredictionsActivity predictionsActivity) {
    this.predictionsActivity = predictionsActivity;
  }

  @Override
  public void deactivate() {
    predictionsActivity.locationSource = null;
  }

  @Override
  public void activate(OnLocationChangedListener onLocationChangedListener) {
    predictionsActivity.locationSource = onLocationChangedListener;
    if (predictionsActivity.location != null) {
      predictionsActivity.locationSource.onLocationChanged(predictionsActivity.location);
    }
  }
}
