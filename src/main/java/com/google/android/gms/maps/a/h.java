/*
 * Binder-side stub for the com.google.android.gms.maps.internal.ILocationSourceDelegate
 * descriptor. The constructor registers this object under that descriptor, a(IBinder) turns a raw
 * binder into a g, and onTransact unpacks incoming parcels and routes them to the a methods a
 * subclass provides.
 */
package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class h
  extends Binder
  implements g
{
  public h()
  {
    attachInterface(this, "com.google.android.gms.maps.internal.ILocationSourceDelegate");
  }
  
  public static g a(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ILocationSourceDelegate");
    // An object in the same process is returned directly, with no parcel marshalling. Any other
    // binder, such as one from another process, is wrapped in i.
    if ((localInterface != null) && ((localInterface instanceof g))) {
      return (g)localInterface;
    }
    return new i(binder);
  }
  
  @Override
  public IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // Requests with this code arrive before any other and only expect the interface descriptor in
    // the reply.
    switch (code)
    {
    default: 
      return super.onTransact(code, data, reply, flags);
    case IBinder.INTERFACE_TRANSACTION: 
      reply.writeString("com.google.android.gms.maps.internal.ILocationSourceDelegate");
      return true;
    case 1: 
      // enforceInterface rejects a parcel written for another descriptor before any argument is
      // read; case 2 does the same.
      data.enforceInterface("com.google.android.gms.maps.internal.ILocationSourceDelegate");
      // The incoming strong binder is converted through cu.a before being handed on to the
      // one-argument a.
      a(cu.a(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 2: 
      data.enforceInterface("com.google.android.gms.maps.internal.ILocationSourceDelegate");
      a();
      reply.writeNoException();
      return true;
    }
  }
}
