// Play services stand-in: location-source delegate interface (activate with a listener / deactivate).
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface g extends IInterface {
    void a(cu listener) throws RemoteException;

    void a() throws RemoteException;
}
