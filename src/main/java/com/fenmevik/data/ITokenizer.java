package com.fenmevik.data;

import android.os.RemoteException;

import java.util.List;

/**
 * Defines the service interface for the Tokenizer service.
 *
 */
public interface ITokenizer extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder
        implements com.fenmevik.data.ITokenizer {

        // Interface descriptor.
        private static final java.lang.String DESCRIPTOR = "com.fenmevik.data.ITokenizer";

        /**
         * Identifies tokenize function.
         */
        static final int TRANSACTION_tokenize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it when the
            // caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITokenizer interface,
         * generating a proxy if needed.
         */
        public static com.fenmevik.data.ITokenizer asInterface(android.os.IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // In the same process the stub itself is returned and calls skip Parcel marshalling.
            // Any other binder is wrapped in a Proxy.
            android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.fenmevik.data.ITokenizer))) {
                return ((com.fenmevik.data.ITokenizer)iin);
            }
            return new com.fenmevik.data.ITokenizer.Stub.Proxy(obj);
        }

        @Override public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws android.os.RemoteException
        {
            switch (code)
            {
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_tokenize:
            {
                // Throws SecurityException if the caller's interface token does not equal
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                // Reads must follow the Proxy's write order: interface token first, then the
                // string.
                _arg0 = data.readString();
                java.util.List<String> _result = this.tokenize(_arg0);
                // The no-exception marker must precede the result, because the Proxy calls
                // readException before reading the list.
                reply.writeNoException();
                reply.writeStringList(_result);
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy class, managing IPC with the remote interface.
         */
        private static class Proxy implements com.fenmevik.data.ITokenizer {

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Tokenizes string by splitting into a set of tokens.
             * @param str string to tokenize.
             * @return token list.
             */
            @Override public java.util.List<String> tokenize(java.lang.String str) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<String> _result;
                try {
                    // The write order must match what onTransact reads for TRANSACTION_tokenize.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    // Flags 0 make this a synchronous call that blocks until the reply arrives.
                    mRemote.transact(Stub.TRANSACTION_tokenize, _data, _reply, 0);
                    _reply.readException();
                    // A null list written by the stub reads back as null.
                    _result = _reply.createStringArrayList();
                }
                finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Tokenizes string by splitting into a set of tokens.
     * @param str string to tokenize.
     * @return token list.
     */
    public List<String> tokenize(String str) throws RemoteException;
}
