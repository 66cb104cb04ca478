/*
 * Refresh button handler that puts the stop predictions activity into its loading state and asks
 * its data fragment to fetch fresh data.
 */
package me.ixrarix.betternextbus.ui;

import android.view.View;

/**
 * Clicking refresh updates the data.
 */
class RefreshClickListener implements View.OnClickListener {

  //
  // External dependencies
  //

  final ChooseStopPredictionsActivity activity;

  RefreshClickListener(ChooseStopPredictionsActivity activity) {
    this.activity = activity;
  }

  //
  // Interface implementation
  //

  @Override
  public void onClick(View v) {
    // Shown before the refresh starts so the loading state is visible for the whole fetch.
    activity.showLoading();
    activity.dataFetchFragment.refresh();
  }
}
