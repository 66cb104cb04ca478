/*
 * Rebuilds RouteConfig$$Parcelable wrappers from a Parcel for Android's Parcelable.Creator
 * contract, handing each read to the wrapper's Parcel constructor and sizing typed arrays on
 * request.
 */
package me.ixrarix.betternextbus.json;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public final class RouteConfig$$Parcelable$Creator$$4 implements Parcelable.Creator<RouteConfig$$Parcelable> {
    @Override
    public RouteConfig$$Parcelable createFromParcel(Parcel parcel) {
        return new RouteConfig$$Parcelable(parcel);
    }

    @Override
    public RouteConfig$$Parcelable[] newArray(int size) {
        return new RouteConfig$$Parcelable[size];
    }
}
