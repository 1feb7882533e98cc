package com.google.android.gms.internal.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzd;

public class b extends Binder implements IInterface {

    private static zzd a = null;

    protected b(String str) {
        attachInterface(this, str);
    }

    public boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /* Codes above the last user transaction are offered to Binder first; unhandled ones still reach dispatchTransaction(). */
    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean handled;
        // 16777215 is 0x00FFFFFF, the last user transaction code; higher codes are system ones
        // such as interface queries and dumps.
        if (i > 16777215) {
            handled = super.onTransact(i, parcel, parcel2, i2);
        } else {
            // Throws SecurityException when the parcel was written for another interface
            // descriptor, so dispatchTransaction() never sees a mismatched call.
            parcel.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        return handled ? true : dispatchTransaction(i, parcel, parcel2);
    }
}
