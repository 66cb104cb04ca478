/*
 * Handles a tap on one route button of the floating route menu. It closes the menu with animation,
 * and 200 ms later a RouteSwitchRunnable on the activity's handler selects the held route, so the
 * close animation starts before selectRoute clears and redraws the map.
 */
package me.ixrarix.betternextbus.ui;

import android.view.View;

import me.ixrarix.betternextbus.json.RouteConfig;

class RouteButtonClickListener implements View.OnClickListener {
  final RouteMapActivity activity;
  final RouteConfig.Route route;
  RouteButtonClickListener(RouteMapActivity activity, RouteConfig.Route route) {
    this.activity = activity;
    this.route = route;
  }
  @Override
  public void onClick(View view) {
    activity.routeMenu.close(true);
    activity.handler.postDelayed(new RouteSwitchRunnable(this), 200);
  }
}
