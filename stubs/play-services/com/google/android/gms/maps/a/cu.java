// Play services stand-in: on-location-changed listener binder (in-process only).
package com.google.android.gms.maps.a;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class cu extends Binder implements IInterface {
    static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IOnLocationChangeListener";

    public cu() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract void a(Location location);

    public static cu a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return (cu) binder.queryLocalInterface(DESCRIPTOR);
    }
}
