/*
 * Click handler that opens the stop selection screen and closes this activity, calling
 * overridePendingTransition(0, 0) after both the start and the finish so neither switch plays an
 * animation.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.view.View;

class StopSelectionClickListener implements View.OnClickListener {
    final PredictionsActivity activity;

    StopSelectionClickListener(PredictionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, StopSelectionActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(0, 0);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
