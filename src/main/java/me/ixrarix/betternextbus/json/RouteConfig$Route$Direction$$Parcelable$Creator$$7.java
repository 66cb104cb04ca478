/*
 * Rebuilds RouteConfig$Route$Direction$$Parcelable wrappers from a Parcel for Android's
 * Parcelable.Creator contract, passing every read to the wrapper's Parcel constructor and creating
 * typed arrays of the requested size.
 */
package me.ixrarix.betternextbus.json;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public final class RouteConfig$Route$Direction$$Parcelable$Creator$$7 implements Parcelable.Creator<RouteConfig$Route$Direction$$Parcelable> {
    @Override
    public RouteConfig$Route$Direction$$Parcelable createFromParcel(Parcel parcel) {
        return new RouteConfig$Route$Direction$$Parcelable(parcel);
    }

    @Override
    public RouteConfig$Route$Direction$$Parcelable[] newArray(int size) {
        return new RouteConfig$Route$Direction$$Parcelable[size];
    }
}
