package me.ixrarix.betternextbus.ui;

import me.ixrarix.betternextbus.json.RouteConfig;

/**
 * Invoked when a stop is selected from the list.
 */
public interface OnStopChosenListener {
  /**
   * Called with the stop bound to the row that was tapped.
   */
  void onStopChosen(RouteConfig.Stop s);
}
