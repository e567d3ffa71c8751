// Stand-in for play-services-measurement's binder stub base (zzbx in the published artifacts, renamed x_2 by the
// app's R8): a Binder for one AIDL interface that checks the interface token and hands each call to d().
package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class x_2 extends Binder implements IInterface {
    public x_2(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Handles one call; false if the code is not one of the interface's. */
    public abstract boolean d(int code, Parcel data, Parcel reply) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return d(code, data, reply);
    }
}
