/*
 * Adapts OnStopChosenListener to the stop selection activity, so choosing a stop in the list opens
 * predictions for that stop.
 */
package me.ixrarix.betternextbus.ui;

import me.ixrarix.betternextbus.json.RouteConfig;

/**
 * Forwards events to the StopSelectionActivity.
 */
class StopSelectionForwarder implements OnStopChosenListener {

  //
  // External dependencies
  //

  final StopSelectionActivity activity;

  StopSelectionForwarder(StopSelectionActivity activity) {
    this.activity = activity;
  }

  //
  // Main implementation
  //

  @Override
  public void onStopChosen(RouteConfig.Stop stop) {
    // Passes the chosen stop on unchanged; the activity decides how to show its predictions.
    activity.openPredictions(stop);
  }
}
