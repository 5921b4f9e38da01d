// Stand-in for play-services-measurement's binder stub base (not served): a local Binder that checks the
// interface token and hands each transaction to A.
package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class l1_2 extends Binder implements IInterface {
    protected l1_2(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return A(code, data, reply, flags);
    }

    protected boolean A(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
