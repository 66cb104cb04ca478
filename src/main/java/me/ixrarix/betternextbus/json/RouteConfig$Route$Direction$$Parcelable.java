/*
 * Wraps one RouteConfig.Route.Direction for Android parcels as a -1 or 1 presence marker followed
 * by the name and id strings. CREATOR calls the Parcel constructor, which reads the same sequence
 * back, so the two sides must agree on order.
 */
package me.ixrarix.betternextbus.json;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unused")
public class RouteConfig$Route$Direction$$Parcelable implements Parcelable, ParcelWrapper<RouteConfig.Route.Direction> {
    private RouteConfig.Route.Direction direction$$0;
    public static final RouteConfig$Route$Direction$$Parcelable$Creator$$7 CREATOR = new RouteConfig$Route$Direction$$Parcelable$Creator$$7();

    public RouteConfig$Route$Direction$$Parcelable(Parcel parcel) {
        // Only exactly -1 gives null; any other marker leads to reading name and id.
        direction$$0 = parcel.readInt() == -1 ? null : readme_ixrarix_betternextbus_json_RouteConfig$Route$Direction(parcel);
    }

    public RouteConfig$Route$Direction$$Parcelable(RouteConfig.Route.Direction direction) {
        direction$$0 = direction;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // -1 marks a null direction
        if (direction$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeme_ixrarix_betternextbus_json_RouteConfig$Route$Direction(direction$$0, parcel, flags);
        }
    }

    private void writeme_ixrarix_betternextbus_json_RouteConfig$Route$Direction(RouteConfig.Route.Direction direction, Parcel parcel, int flags) {
        // Name before id; both are strings, so reversing only one side would silently swap them.
        parcel.writeString(direction.name);
        parcel.writeString(direction.id);
    }

    @Override
    public int describeContents() {
        // Only strings are written, so no file descriptor flag applies.
        return 0;
    }

    @Override
    public RouteConfig.Route.Direction getParcel() {
        // Returns the wrapped or rebuilt direction, null when the marker was -1.
        return direction$$0;
    }

    private RouteConfig.Route.Direction readme_ixrarix_betternextbus_json_RouteConfig$Route$Direction(Parcel parcel) {
        RouteConfig.Route.Direction direction = new RouteConfig.Route.Direction();
        direction.name = parcel.readString();
        direction.id = parcel.readString();
        return direction;
    }
}
