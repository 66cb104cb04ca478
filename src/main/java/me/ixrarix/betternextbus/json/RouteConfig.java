/*
 * Holds routes and stops keyed by string, with Route nesting its directions, ordered stops and
 * polyline points. Fields are package-private and are set directly by the parcel readers in this
 * package; code in other packages reads them through the getters.
 */
package me.ixrarix.betternextbus.json;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RouteConfig {
    Map<String, Route> routes;
    Map<String, Stop> stops;

    public Map<String, Route> getRoutes() {
        // Returns a read-only view, not a copy, so later changes to routes show through; routes
        // must be set first, as Collections.unmodifiableMap throws NullPointerException for null.
        return Collections.unmodifiableMap(routes);
    }

    public Map<String, Stop> getStops() {
        // Same view behaviour as getRoutes; stops must not be null here.
        return Collections.unmodifiableMap(stops);
    }

    /**
     * One route: its colour as a Color.parseColor string, its directions, its stops in order and
     * the polylines that draw it.
     */
    public static final class Route {
        String color;
        List<Direction> directions;
        String name;
        String id;
        List<Stop> stops;
        /**
         * One point list per drawn line; after unparcelling, inner lists and points may be null.
         */
        List<List<Point>> polyline;

        public String getColor() {
            return color;
        }

        public List<Direction> getDirections() {
            return directions;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public List<Stop> getStops() {
            // Returns the stored list itself, unlike the map getters, so a caller's changes affect
            // this route.
            return stops;
        }

        public List<List<Point>> getPolyline() {
            return polyline;
        }

        public static final class Direction {
            String id;
            String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Fields are declared lat then lon, while parcels carry lon first.
         */
        public static final class Point {
            double lat;
            double lon;

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }

        public static final class Stop {
            String name;
            double lon;
            String id;
            double lat;

            public String getName() {
                return name;
            }

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }
    }

    /**
     * A place where buses stop, with the stop ids that predictions name and the routes serving it.
     */
    public static final class Stop {
        String name;
        List<String> stopIds;
        double lon;
        String id;
        /**
         * Both id lists are plain strings and come back null when unparcelled from a negative
         * count.
         */
        List<String> routeIds;
        double lat;

        public String getName() {
            return name;
        }

        public List<String> getStopIds() {
            return stopIds;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public List<String> getRouteIds() {
            return routeIds;
        }
    }
}
