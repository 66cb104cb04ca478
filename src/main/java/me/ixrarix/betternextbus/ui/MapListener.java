/*
 * Map camera-animation callback tied to the activity that does nothing when the animation finishes
 * or is cancelled.
 */
package me.ixrarix.betternextbus.ui;

import com.google.android.gms.maps.GoogleMap;

class MapListener implements GoogleMap.CancelableCallback {
    final PredictionsActivity activity;

    MapListener(PredictionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}
