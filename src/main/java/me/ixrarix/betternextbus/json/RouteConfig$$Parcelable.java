/*
 * Wraps a RouteConfig so Android can pass it through a Parcel, writing its routes and stops maps
 * as a flat stream of ints, strings and doubles. Every nested Route, Direction, Route.Stop, Point
 * and Stop is written into that stream too. writeToParcel walks the object tree depth first
 * through the writeme helpers. The Parcel constructor, reached through CREATOR, replays the same
 * stream through the matching readme helpers. Each nullable object is preceded by a marker int and
 * each list or map by its size, so the reader knows what follows. Writer and reader share nothing
 * but the Parcel's position, so a field-order change on one side needs the same change on the
 * other.
 */
package me.ixrarix.betternextbus.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unused")
public class RouteConfig$$Parcelable implements Parcelable, ParcelWrapper<RouteConfig> {
    /**
     * The wrapped config; it may be null, which writeToParcel records as -1 and the Parcel
     * constructor turns back into null.
     */
    private RouteConfig routeConfig$$0;
    /**
     * Android finds this static CREATOR field by name to rebuild the wrapper when the Parcel is
     * read.
     */
    public static final RouteConfig$$Parcelable$Creator$$4 CREATOR = new RouteConfig$$Parcelable$Creator$$4();

    public RouteConfig$$Parcelable(Parcel parcel) {
        // Reads the presence marker first; only exactly -1 means null, so any other value,
        // including the 1 that writeToParcel writes, starts the full read.
        routeConfig$$0 = parcel.readInt() == -1 ? null : readme_ixrarix_betternextbus_json_RouteConfig(parcel);
    }

    /**
     * Stores the given reference without copying it, so whatever state the config has when
     * writeToParcel runs is what gets written.
     */
    public RouteConfig$$Parcelable(RouteConfig config) {
        routeConfig$$0 = config;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // -1 marks a null value or collection throughout
        if (routeConfig$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeme_ixrarix_betternextbus_json_RouteConfig(routeConfig$$0, parcel, flags);
        }
    }

    /**
     * Writes routes then stops, each as a size followed by, per entry, its key, a 1 or -1 presence
     * marker and the value's fields. Example: routes {A: r, B: null} writes 2, A, 1, r's fields,
     * B, -1, with entries in the map's own iteration order.
     */
    private void writeme_ixrarix_betternextbus_json_RouteConfig(RouteConfig config, Parcel parcel, int flags) {
        if (config.routes == null) {
            parcel.writeInt(-1);
        } else {
            // The reader loops exactly this many times, so this count must match the number of
            // entries the loop below writes.
            parcel.writeInt(config.routes.size());
            for (Map.Entry<String, RouteConfig.Route> entry : config.routes.entrySet()) {
                parcel.writeString(entry.getKey());
                if (entry.getValue() == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeme_ixrarix_betternextbus_json_RouteConfig$Route(entry.getValue(), parcel, flags);
                }
            }
        }
        // Stops always follow routes in the stream, even when routes is null, because the reader
        // reads both counts in this order.
        if (config.stops == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(config.stops.size());
            for (Map.Entry<String, RouteConfig.Stop> entry : config.stops.entrySet()) {
                parcel.writeString(entry.getKey());
                if (entry.getValue() == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeme_ixrarix_betternextbus_json_RouteConfig$Stop(entry.getValue(), parcel, flags);
                }
            }
        }
    }

    /**
     * Fields go out as color, directions, name, id, stops, polyline; each object in a list gets
     * its own 1 or -1 marker before its fields.
     */
    private void writeme_ixrarix_betternextbus_json_RouteConfig$Route(RouteConfig.Route route, Parcel parcel, int flags) {
        parcel.writeString(route.color);
        if (route.directions == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(route.directions.size());
            for (RouteConfig.Route.Direction direction : route.directions) {
                if (direction == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeme_ixrarix_betternextbus_json_RouteConfig$Route$Direction(direction, parcel, flags);
                }
            }
        }
        parcel.writeString(route.name);
        parcel.writeString(route.id);
        if (route.stops == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(route.stops.size());
            for (RouteConfig.Route.Stop stop : route.stops) {
                if (stop == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeme_ixrarix_betternextbus_json_RouteConfig$Route$Stop(stop, parcel, flags);
                }
            }
        }
        // The polyline is written as an outer count, then for each inner list its own count (or -1
        // if null) and a marker plus point per element. Example: [[p, q], null] writes 2, 2, 1, p,
        // 1, q, -1.
        if (route.polyline == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(route.polyline.size());
            for (List<RouteConfig.Route.Point> points : route.polyline) {
                if (points == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(points.size());
                    for (RouteConfig.Route.Point point : points) {
                        if (point == null) {
                            parcel.writeInt(-1);
                        } else {
                            parcel.writeInt(1);
                            writeme_ixrarix_betternextbus_json_RouteConfig$Route$Point(point, parcel, flags);
                        }
                    }
                }
            }
        }
    }

    /**
     * Name is written before id; the reader relies on this order, and since both are strings a
     * swap would go unnoticed.
     */
    private void writeme_ixrarix_betternextbus_json_RouteConfig$Route$Direction(RouteConfig.Route.Direction direction, Parcel parcel, int flags) {
        parcel.writeString(direction.name);
        parcel.writeString(direction.id);
    }

    /**
     * Longitude goes before latitude; both are doubles, so a reader that took them in the other
     * order would swap them without any error.
     */
    private void writeme_ixrarix_betternextbus_json_RouteConfig$Route$Point(RouteConfig.Route.Point point, Parcel parcel, int flags) {
        parcel.writeDouble(point.lon);
        parcel.writeDouble(point.lat);
    }

    /**
     * Strings and doubles alternate here as name, lon, id, lat, matching the order the Route.Stop
     * reader expects.
     */
    private void writeme_ixrarix_betternextbus_json_RouteConfig$Route$Stop(RouteConfig.Route.Stop stop, Parcel parcel, int flags) {
        parcel.writeString(stop.name);
        parcel.writeDouble(stop.lon);
        parcel.writeString(stop.id);
        parcel.writeDouble(stop.lat);
    }

    /**
     * The id lists carry only a count and no per-element marker, because writeString records each
     * string, null included, on its own.
     */
    private void writeme_ixrarix_betternextbus_json_RouteConfig$Stop(RouteConfig.Stop stop, Parcel parcel, int flags) {
        parcel.writeString(stop.name);
        if (stop.stopIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stop.stopIds.size());
            for (String stopId : stop.stopIds) {
                parcel.writeString(stopId);
            }
        }
        parcel.writeDouble(stop.lon);
        parcel.writeString(stop.id);
        if (stop.routeIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stop.routeIds.size());
            for (String routeId : stop.routeIds) {
                parcel.writeString(routeId);
            }
        }
        parcel.writeDouble(stop.lat);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints, strings and doubles are written, with no file descriptors.
        return 0;
    }

    @Override
    public RouteConfig getParcel() {
        // Returns the wrapped config, or the one rebuilt from the Parcel, which is null when the
        // leading marker was -1.
        return routeConfig$$0;
    }

    /**
     * Mirrors writeme_ixrarix_betternextbus_json_RouteConfig. Any negative count is treated as null,
     * not only -1.
     */
    private RouteConfig readme_ixrarix_betternextbus_json_RouteConfig(Parcel parcel) {
        Map<String, RouteConfig.Route> routes;
        Map<String, RouteConfig.Stop> stops;
        // Rebuilt maps are always HashMaps, so the original map type and its iteration order are
        // not kept.
        RouteConfig config = new RouteConfig();
        int routeCount = parcel.readInt();
        if (routeCount < 0) {
            routes = null;
        } else {
            routes = new HashMap<String, RouteConfig.Route>();
            for (int i = 0; i < routeCount; i++) {
                // Java evaluates the put arguments left to right, so the key is read before the
                // presence marker, as the writer wrote them.
                routes.put(parcel.readString(), parcel.readInt() == -1 ? null : readme_ixrarix_betternextbus_json_RouteConfig$Route(parcel));
            }
        }
        config.routes = routes;
        int stopCount = parcel.readInt();
        if (stopCount < 0) {
            stops = null;
        } else {
            stops = new HashMap<String, RouteConfig.Stop>();
            for (int i = 0; i < stopCount; i++) {
                stops.put(parcel.readString(), parcel.readInt() == -1 ? null : readme_ixrarix_betternextbus_json_RouteConfig$Stop(parcel));
            }
        }
        config.stops = stops;
        return config;
    }

    /**
     * Reads fields in the same order as writeme_ixrarix_betternextbus_json_RouteConfig$Route writes
     * them.
     */
    private RouteConfig.Route readme_ixrarix_betternextbus_json_RouteConfig$Route(Parcel parcel) {
        // points is reassigned on every outer pass, either to null or to a new list, so no inner
        // list is shared between polyline entries.
        List<RouteConfig.Route.Point> points;
        RouteConfig.Route route = new RouteConfig.Route();
        route.color = parcel.readString();
        int directionCount = parcel.readInt();
        List<RouteConfig.Route.Direction> directions;
        if (directionCount < 0) {
            directions = null;
        } else {
            directions = new ArrayList<RouteConfig.Route.Direction>();
            for (int i = 0; i < directionCount; i++) {
                // Elements are null only for a marker of exactly -1, whereas the count above
                // treats any negative value as a null list.
                directions.add(parcel.readInt() == -1 ? null : readme_ixrarix_betternextbus_json_RouteConfig$Route$Direction(parcel));
            }
        }
        route.directions = directions;
        route.name = parcel.readString();
        route.id = parcel.readString();
        int stopCount = parcel.readInt();
        List<RouteConfig.Route.Stop> stops;
        if (stopCount < 0) {
            stops = null;
        } else {
            stops = new ArrayList<RouteConfig.Route.Stop>();
            for (int i = 0; i < stopCount; i++) {
                stops.add(parcel.readInt() == -1 ? null : readme_ixrarix_betternextbus_json_RouteConfig$Route$Stop(parcel));
            }
        }
        route.stops = stops;
        int lineCount = parcel.readInt();
        List<List<RouteConfig.Route.Point>> polyline;
        if (lineCount < 0) {
            polyline = null;
        } else {
            polyline = new ArrayList<List<RouteConfig.Route.Point>>();
            for (int i = 0; i < lineCount; i++) {
                int pointCount = parcel.readInt();
                if (pointCount < 0) {
                    points = null;
                } else {
                    points = new ArrayList<RouteConfig.Route.Point>();
                    for (int j = 0; j < pointCount; j++) {
                        points.add(parcel.readInt() == -1 ? null : readme_ixrarix_betternextbus_json_RouteConfig$Route$Point(parcel));
                    }
                }
                polyline.add(points);
            }
        }
        route.polyline = polyline;
        return route;
    }

    private RouteConfig.Route.Direction readme_ixrarix_betternextbus_json_RouteConfig$Route$Direction(Parcel parcel) {
        RouteConfig.Route.Direction direction = new RouteConfig.Route.Direction();
        direction.name = parcel.readString();
        direction.id = parcel.readString();
        return direction;
    }

    private RouteConfig.Route.Point readme_ixrarix_betternextbus_json_RouteConfig$Route$Point(Parcel parcel) {
        RouteConfig.Route.Point point = new RouteConfig.Route.Point();
        // lon is read before lat, the reverse of their declaration order in Point but the order
        // the writer uses.
        point.lon = parcel.readDouble();
        point.lat = parcel.readDouble();
        return point;
    }

    private RouteConfig.Route.Stop readme_ixrarix_betternextbus_json_RouteConfig$Route$Stop(Parcel parcel) {
        RouteConfig.Route.Stop stop = new RouteConfig.Route.Stop();
        stop.name = parcel.readString();
        stop.lon = parcel.readDouble();
        stop.id = parcel.readString();
        stop.lat = parcel.readDouble();
        return stop;
    }

    /**
     * Order is name, stopIds, lon, id, routeIds, lat, matching
     * writeme_ixrarix_betternextbus_json_RouteConfig$Stop.
     */
    private RouteConfig.Stop readme_ixrarix_betternextbus_json_RouteConfig$Stop(Parcel parcel) {
        List<String> routeIds;
        int routeIdCount;
        List<String> stopIds;
        RouteConfig.Stop stop = new RouteConfig.Stop();
        stop.name = parcel.readString();
        // A negative count leaves stopIds null and zero gives an empty list, keeping the null
        // versus empty distinction the writer made.
        int stopIdCount = parcel.readInt();
        if (stopIdCount < 0) {
            stopIds = null;
        } else {
            stopIds = new ArrayList<String>();
            for (int i = 0; i < stopIdCount; i++) {
                stopIds.add(parcel.readString());
            }
        }
        stop.stopIds = stopIds;
        stop.lon = parcel.readDouble();
        stop.id = parcel.readString();
        // routeIds is read only after lon and id, since the writer puts those two fields between
        // the id lists.
        routeIdCount = parcel.readInt();
        if (routeIdCount < 0) {
            routeIds = null;
        } else {
            routeIds = new ArrayList<String>();
            for (int i = 0; i < routeIdCount; i++) {
                routeIds.add(parcel.readString());
            }
        }
        stop.routeIds = routeIds;
        stop.lat = parcel.readDouble();
        return stop;
    }
}
