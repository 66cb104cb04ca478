/*
 * Wraps one RouteConfig.Route.Point for Android parcels as a -1 or 1 presence marker followed by
 * two doubles. CREATOR calls the Parcel constructor, which reads that sequence back in the same
 * order.
 */
package me.ixrarix.betternextbus.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unused")
public class RouteConfig$Route$Point$$Parcelable implements Parcelable, ParcelWrapper<RouteConfig.Route.Point> {
    private RouteConfig.Route.Point point$$0;
    public static final RouteConfig$Route$Point$$Parcelable$Creator$$8 CREATOR = new RouteConfig$Route$Point$$Parcelable$Creator$$8();

    public RouteConfig$Route$Point$$Parcelable(Parcel parcel) {
        // Only exactly -1 yields null; otherwise two doubles follow.
        point$$0 = parcel.readInt() == -1 ? null : readme_ixrarix_betternextbus_json_RouteConfig$Route$Point(parcel);
    }

    public RouteConfig$Route$Point$$Parcelable(RouteConfig.Route.Point point) {
        point$$0 = point;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // -1 marks a null point
        if (point$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeme_ixrarix_betternextbus_json_RouteConfig$Route$Point(point$$0, parcel, flags);
        }
    }

    private void writeme_ixrarix_betternextbus_json_RouteConfig$Route$Point(RouteConfig.Route.Point point, Parcel parcel, int flags) {
        // lon precedes lat here and in the reader; both are doubles, so a one-sided change would
        // swap coordinates with no error.
        parcel.writeDouble(point.lon);
        parcel.writeDouble(point.lat);
    }

    @Override
    public int describeContents() {
        // Only doubles are written, so there are no file descriptors to flag.
        return 0;
    }

    @Override
    public RouteConfig.Route.Point getParcel() {
        // Null when the marker read was -1.
        return point$$0;
    }

    private RouteConfig.Route.Point readme_ixrarix_betternextbus_json_RouteConfig$Route$Point(Parcel parcel) {
        RouteConfig.Route.Point point = new RouteConfig.Route.Point();
        point.lon = parcel.readDouble();
        point.lat = parcel.readDouble();
        return point;
    }
}
