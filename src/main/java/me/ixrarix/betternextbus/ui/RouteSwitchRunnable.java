/*
 * Performs the delayed step of a route button tap: it selects the tapped route on the activity,
 * reading both from the RouteButtonClickListener that posted it.
 */
package me.ixrarix.betternextbus.ui;

class RouteSwitchRunnable implements Runnable {
  final RouteButtonClickListener parent;

  RouteSwitchRunnable(RouteButtonClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    parent.activity.selectRoute(parent.route);
  }
}
