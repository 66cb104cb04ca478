package me.ixrarix.betternextbus.ui;

import android.view.View;

/**
 * This listener closes an activity.  Used in activities that aren't part of the navigation drawer;
 * selecting the toolbar's navigation button just closes the page.
 */
class FinishOnClickListener implements View.OnClickListener {

  //
  // External dependencies
  //

  final NoNavBaseActivity activity;

  FinishOnClickListener(NoNavBaseActivity activity) {
    this.activity = activity;
  }

  //
  // Interface implementation
  //

  @Override
  public void onClick(View v) {
    // Finishes the page, the same as pressing back once.
    activity.finish();
  }
}
