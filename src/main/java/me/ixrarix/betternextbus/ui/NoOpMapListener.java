package me.ixrarix.betternextbus.ui;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map callback that ignores both of its events.
 */
class NoOpMapListener implements GoogleMap.CancelableCallback {

  //
  // External dependencies
  //

  final ChooseStopPredictionsActivity activity;

  NoOpMapListener(ChooseStopPredictionsActivity activity) {
    this.activity = activity;
  }

  //
  // Interface implementations
  //

  @Override public void onFinish() {
  }

  @Override public void onCancel() {
  }
}
