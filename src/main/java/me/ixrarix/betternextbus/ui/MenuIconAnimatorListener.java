/*
 * Swaps the floating route menu's icon between a close cross and a bus as the menu toggles.
 * RouteMapActivity.initMenuAnimation attaches it to the scale-in animator, so the swap happens
 * just after the icon has shrunk, and isOpened at that moment picks the image.
 */
package me.ixrarix.betternextbus.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.github.clans.fab.FloatingActionMenu;

import me.ixrarix.betternextbus.R;

class MenuIconAnimatorListener extends AnimatorListenerAdapter {
  final RouteMapActivity activity;
  final FloatingActionMenu menu;
  MenuIconAnimatorListener(RouteMapActivity activity, FloatingActionMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }
  @Override
  public void onAnimationStart(Animator animation) {
    menu.getMenuIconView().setImageResource(menu.isOpened()
        ? R.drawable.ic_close_white_24dp
        : R.drawable.ic_directions_bus_white_24dp);
  }
}
