/*
 * Handles the retry button of ServiceAlertsActivity: it puts the screen back into its loading
 * state and asks the activity's data fetch fragment to fetch again.
 */
package me.ixrarix.betternextbus.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
  final ServiceAlertsActivity activity;

  RetryClickListener(ServiceAlertsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showLoading();
    activity.dataFragment.fetch();
  }
}
