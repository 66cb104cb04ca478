/*
 * Click handler that shows the activity's loading state first, then asks its data-fetch fragment
 * to refresh predictions.
 */
package me.ixrarix.betternextbus.ui;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final PredictionsActivity activity;

    RefreshClickListener2(PredictionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
        activity.dataFetchFragment.refresh();
    }
}
