package me.ixrarix.betternextbus.ui;

import com.google.android.gms.maps.h;

/**
 * Both callbacks are empty; the listener only satisfies the interface.
 */
class MapListener implements h {
    final PredictionsActivity activity;

    MapListener(PredictionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
