/*
 * Orders stops by name using String.compareTo, which is case-sensitive by character code, so "Zoo
 * Ave" sorts before "apple St".
 */
package me.ixrarix.betternextbus.ui;

import java.util.Comparator;

import me.ixrarix.betternextbus.json.RouteConfig;

/**
 * Compare stops alphabetically by name
 */
class StopNameComparator implements Comparator<RouteConfig.Stop> {

  //
  // External dependencies
  //

  final StopSelectionActivity activity;

  StopNameComparator(StopSelectionActivity activity) {
    this.activity = activity;
  }

  //
  // Main implementation
  //

  @Override
  public int compare(RouteConfig.Stop lhs, RouteConfig.Stop rhs) {
    // Names must be non-null; equal names compare as 0 and keep their order under a stable sort.
    return lhs.getName().compareTo(rhs.getName());
  }
}
