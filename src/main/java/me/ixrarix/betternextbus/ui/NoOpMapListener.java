package me.ixrarix.betternextbus.ui;

/**
 * Map callback that ignores both of its events.
 */
class NoOpMapListener implements com.google.android.gms.maps.h {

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

  @Override public void a() {
  }

  @Override public void b() {
  }
}
