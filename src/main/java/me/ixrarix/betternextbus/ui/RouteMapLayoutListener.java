/*
 * Runs once, to mark the route map's view as laid out. It unregisters itself first so later layout
 * passes don't call it, sets layoutReady, and applies any route selectRoute parked while waiting.
 */
package me.ixrarix.betternextbus.ui;

import android.view.View;
import android.view.ViewTreeObserver;

class RouteMapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final RouteMapActivity activity;
  final View layoutView;

  RouteMapLayoutListener(RouteMapActivity activity, View layoutView) {
    this.activity = activity;
    this.layoutView = layoutView;
  }

  @Override
  public void onGlobalLayout() {
    layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    activity.layoutReady = true;
    if (activity.routePending) {
      activity.selectRoute(activity.pendingRoute);
    }
  }
}
