/*
 * Rebuilds RouteConfig$Route$Point$$Parcelable wrappers from a Parcel for Android's
 * Parcelable.Creator contract, passing each read to the wrapper's Parcel constructor and making
 * typed arrays of the requested size.
 */
package me.ixrarix.betternextbus.json;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public final class RouteConfig$Route$Point$$Parcelable$Creator$$8 implements Parcelable.Creator<RouteConfig$Route$Point$$Parcelable> {
    @Override
    public RouteConfig$Route$Point$$Parcelable createFromParcel(Parcel parcel) {
        return new RouteConfig$Route$Point$$Parcelable(parcel);
    }

    @Override
    public RouteConfig$Route$Point$$Parcelable[] newArray(int size) {
        return new RouteConfig$Route$Point$$Parcelable[size];
    }
}
