/*
 * Rebuilds RouteConfig$Route$$Parcelable wrappers from a Parcel for Android's Parcelable.Creator
 * contract, delegating each read to the wrapper's Parcel constructor and allocating typed arrays
 * of the requested size.
 */
package me.ixrarix.betternextbus.json;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public final class RouteConfig$Route$$Parcelable$Creator$$6 implements Parcelable.Creator<RouteConfig$Route$$Parcelable> {
    @Override
    public RouteConfig$Route$$Parcelable createFromParcel(Parcel parcel) {
        return new RouteConfig$Route$$Parcelable(parcel);
    }

    @Override
    public RouteConfig$Route$$Parcelable[] newArray(int size) {
        return new RouteConfig$Route$$Parcelable[size];
    }
}
