package com.zalmevik.keylab.speech.uicmd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface the app hands to the speech core (IAiCoreServices.setListener): the core
 * sends each understood phrase (NLU slots and the recognised text) and gets back the matched
 * command, and it sends media lists to show.
 */
public interface IAPPListener extends IInterface {
    public static abstract class Stub extends Binder implements IAPPListener {
        private static final String DESCRIPTOR = "com.zalmevik.keylab.speech.uicmd.IAPPListener";
        static final int TRANSACTION_onNLUResult = 1;
        static final int TRANSACTION_onShowMediaList = 2;

        private static class Proxy implements IAPPListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String onNLUResult(String sdata, String asrtext) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sdata);
                    _data.writeString(asrtext);
                    this.mRemote.transact(TRANSACTION_onNLUResult, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onShowMediaList(String para) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(para);
                    this.mRemote.transact(TRANSACTION_onShowMediaList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAPPListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAPPListener) {
                return (IAPPListener) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onNLUResult:
                    data.enforceInterface(DESCRIPTOR);
                    String result = onNLUResult(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_onShowMediaList:
                    data.enforceInterface(DESCRIPTOR);
                    onShowMediaList(data.readString());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    String onNLUResult(String sdata, String asrtext) throws RemoteException;

    void onShowMediaList(String para) throws RemoteException;
}
