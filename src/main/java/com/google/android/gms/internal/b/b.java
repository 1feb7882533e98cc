package com.google.android.gms.internal.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzd;

public class b extends Binder implements IInterface {

    private static zzd a = null;

    protected b(String descriptor) {
        attachInterface(this, descriptor);
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /* Codes above the last user transaction are offered to Binder first; unhandled ones still reach dispatchTransaction(). */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // LAST_CALL_TRANSACTION (0x00FFFFFF) is the last user transaction code; higher codes are
        // system ones such as interface queries and dumps.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Throws SecurityException when the parcel was written for another interface
            // descriptor, so dispatchTransaction() never sees a mismatched call.
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        return handled ? true : dispatchTransaction(code, data, reply);
    }
}
