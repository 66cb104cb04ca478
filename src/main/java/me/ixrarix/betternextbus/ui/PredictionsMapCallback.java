package me.ixrarix.betternextbus.ui;

/**
 * Location source for the predictions map. It pushes the activity's last known location to a
 * listener as soon as one is attached.
 */
class PredictionsMapCallback implements com.google.android.gms.maps.l {
  final PredictionsActivity predictionsActivity;
  PredictionsMapCallback(PredictionsActivity predictionsActivity1) {
    predictionsActivity = predictionsActivity1;
  }

  @Override
  public void a() {
    predictionsActivity.locationSource = null;
  }

  @Override
  public void a(com.google.android.gms.maps.m onLocationChangedListener) {
    predictionsActivity.locationSource = onLocationChangedListener;
    if (predictionsActivity.location != null) {
      predictionsActivity.locationSource.a(predictionsActivity.location);
    }
  }
}
