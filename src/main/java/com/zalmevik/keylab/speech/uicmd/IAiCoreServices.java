/*
 * Binder interface with one call, setListener, through which the app hands its callback binder to
 * the speech service. Stub is the service side: asInterface returns the local object when caller
 * and service share a process, and otherwise wraps the binder in Proxy. Proxy writes the interface
 * token and the listener binder into a parcel and sends transaction 1. onTransact checks the
 * token, rebuilds the listener and calls setListener.
 */
package com.zalmevik.keylab.speech.uicmd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAiCoreServices extends IInterface {
    public static abstract class Stub extends Binder implements IAiCoreServices {
        private static final String DESCRIPTOR = "com.zalmevik.keylab.speech.uicmd.IAiCoreServices";
        /**
         * Proxy and onTransact both use this code, so the two ends must agree on it.
         */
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
             * Sent one-way, so there is no reply parcel and the call does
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
                    this.mRemote.transact(TRANSACTION_setListener, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAiCoreServices asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds an object only when attachInterface was called in this process with the same
            // descriptor, as the Stub constructor does.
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
                // enforceInterface checks the token written by writeInterfaceToken.
                case TRANSACTION_setListener:
                    data.enforceInterface(DESCRIPTOR);
                    setListener(com.zalmevik.keylab.speech.uicmd.IAPPListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                // Answered with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes other than these two go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void setListener(IAPPListener iAPPListener) throws RemoteException;
}
