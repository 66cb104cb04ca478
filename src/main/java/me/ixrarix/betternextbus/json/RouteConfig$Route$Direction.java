package me.ixrarix.betternextbus.json;

/**
 * Holds a direction's id and name. Both are null unless set by parsing or by reading a parcel.
 */
public final class RouteConfig$Route$Direction {
        String id;
        String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
}
