package com.zalmevik.keylab.speech.uicmd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the speech core. The descriptor and transaction code must match the
 * service's side exactly.
 */
public interface IAiCoreServices extends IInterface {
    public static abstract class Stub extends Binder implements IAiCoreServices {
        private static final String DESCRIPTOR = "com.zalmevik.keylab.speech.uicmd.IAiCoreServices";
        static final int TRANSACTION_setListener = 1;

        private static class Proxy implements IAiCoreServices {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Sent one-way (flag 1 is FLAG_ONEWAY), so there is no reply parcel and the call does
             * not wait for the service. A null listener is written as a null binder and arrives as
             * setListener(null) in onTransact.
             */
            public void setListener(IAPPListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Callers in the same process get the Stub itself; all others go through a Proxy.
         */
        public static IAiCoreServices asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IAiCoreServices)) {
                return new Proxy(obj);
            }
            return (IAiCoreServices) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Case 1 is TRANSACTION_setListener. enforceInterface checks the token written by
                // writeInterfaceToken.
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    setListener(com.zalmevik.keylab.speech.uicmd.IAPPListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                // IBinder.INTERFACE_TRANSACTION, answered with the descriptor.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void setListener(IAPPListener iAPPListener) throws RemoteException;
}
