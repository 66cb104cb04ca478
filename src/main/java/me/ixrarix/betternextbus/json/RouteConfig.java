package me.ixrarix.betternextbus.json;

import java.util.Collections;
import java.util.Map;

public final class RouteConfig {
    Map<String, RouteConfig$Route> routes;
    Map<String, RouteConfig$Stop> stops;

    /**
     * Returns a read-only view of routes; if routes was never set or was read back as null, this
     * throws NullPointerException rather than returning an empty map.
     */
    public Map<String, RouteConfig$Route> getRoutes() {
        return Collections.unmodifiableMap(routes);
    }

    /**
     * Read-only view of stops; throws NullPointerException when stops is null.
     */
    public Map<String, RouteConfig$Stop> getStops() {
        return Collections.unmodifiableMap(stops);
    }
}
