package me.ixrarix.betternextbus.ui.fetch;

import me.ixrarix.betternextbus.json.RouteConfig;

/**
 * Implemented by the activity that hosts a RouteConfigFetchFragment.
 */
public interface BusDataListener {
    /**
     * Called on the main thread once the route config has been loaded.
     */
    void onRouteConfigLoaded(RouteConfig routeConfig);
}
