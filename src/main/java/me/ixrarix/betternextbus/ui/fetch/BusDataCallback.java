package me.ixrarix.betternextbus.ui.fetch;

import me.ixrarix.betternextbus.json.BusData;

/**
 * Implemented by the activity that hosts a DataFetchFragment; both calls come on the main thread.
 */
public interface BusDataCallback {
    void onBusDataLoaded(BusData busData);

    /**
     * Called when a fetch fails or its answer gives no bus data.
     */
    void onFetchError();
}
