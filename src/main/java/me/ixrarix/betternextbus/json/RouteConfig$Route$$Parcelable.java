/*
 * Wraps a single RouteConfig.Route so Android can pass it through a Parcel on its own, without the
 * enclosing RouteConfig. writeToParcel emits a presence marker and then the route's fields depth
 * first through the writeme helpers. The Parcel constructor, reached through CREATOR, reads them
 * back with the matching readme helpers. Nullable objects carry a 1 or -1 marker and lists carry
 * their size or -1, so writer and reader must keep exactly the same field order. After the marker,
 * the layout equals that of each route inside RouteConfig$$Parcelable.
 */
package me.ixrarix.betternextbus.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unused")
public class RouteConfig$Route$$Parcelable implements Parcelable, ParcelWrapper<RouteConfig.Route> {
    /**
     * The wrapped route, which may be null and then travels as a lone -1.
     */
    private RouteConfig.Route route$$0;
    public static final RouteConfig$Route$$Parcelable$Creator$$6 CREATOR = new RouteConfig$Route$$Parcelable$Creator$$6();

    public RouteConfig$Route$$Parcelable(Parcel parcel) {
        // Only a marker of exactly -1 yields null; any other value makes the constructor read a
        // full route.
        route$$0 = parcel.readInt() == -1 ? null : readme_ixrarix_betternextbus_json_RouteConfig$Route(parcel);
    }

    /**
     * Keeps the given route by reference; its fields are read only when writeToParcel runs.
     */
    public RouteConfig$Route$$Parcelable(RouteConfig.Route route) {
        route$$0 = route;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // -1 marks a null value or collection throughout
        if (route$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeme_ixrarix_betternextbus_json_RouteConfig$Route(route$$0, parcel, flags);
        }
    }

    /**
     * Writes color, directions, name, id, stops and polyline in that order, giving every list
     * element a 1 or -1 marker; the polyline adds a second level with one count per inner list.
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
        if (route.polyline == null) {
            parcel.writeInt(-1);
        } else {
            // Example: a polyline [[p], []] writes 2, then 1, 1 and p's two doubles, then 0 for
            // the empty inner list.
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

    private void writeme_ixrarix_betternextbus_json_RouteConfig$Route$Direction(RouteConfig.Route.Direction direction, Parcel parcel, int flags) {
        parcel.writeString(direction.name);
        parcel.writeString(direction.id);
    }

    private void writeme_ixrarix_betternextbus_json_RouteConfig$Route$Point(RouteConfig.Route.Point point, Parcel parcel, int flags) {
        // Longitude precedes latitude; a reader swapping them would get no error since both are
        // doubles.
        parcel.writeDouble(point.lon);
        parcel.writeDouble(point.lat);
    }

    private void writeme_ixrarix_betternextbus_json_RouteConfig$Route$Stop(RouteConfig.Route.Stop stop, Parcel parcel, int flags) {
        // Name, lon, id, lat alternate string and double, and the reader must follow this exact
        // sequence.
        parcel.writeString(stop.name);
        parcel.writeDouble(stop.lon);
        parcel.writeString(stop.id);
        parcel.writeDouble(stop.lat);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public RouteConfig.Route getParcel() {
        // Returns the wrapped or rebuilt route, which is null if the leading marker was -1.
        return route$$0;
    }

    /**
     * Reads fields in the order the writer above produced them; a negative list count gives a null
     * list and zero an empty one.
     */
    private RouteConfig.Route readme_ixrarix_betternextbus_json_RouteConfig$Route(Parcel parcel) {
        // Reassigned on every polyline pass to null or a fresh list, so inner lists are never
        // shared.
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
                // Element markers are compared with exactly -1, while list counts treat any
                // negative number as null.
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
        // lon first, then lat, matching the writer rather than the declaration order in Point.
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
}
