/*
 * Defines a Binder IPC contract with seven calls: add, update, remove and list tiles on a tab,
 * report when use of a tile starts or ends, and pass a free-form command string. Stub is the
 * receiving side. asInterface hands back the local object when caller and service share a process,
 * and otherwise wraps the binder in a Proxy. Proxy is the calling side: it writes the interface
 * token and the arguments into a pooled Parcel, sends one blocking transaction, rethrows any
 * reported exception, reads the result and recycles both parcels. onTransact reads the arguments
 * in the same order, calls the abstract method and writes a status marker and then the result, so
 * both sides must agree on the codes and the field order.
 */
package com.fenmevik.tilelibrary;

import android.content.ContentValues;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract interface IVidaaTileManager
        extends IInterface {
    /**
     * The boolean comes from the receiving implementation, and newValues may be null, since a
     * presence flag carries that across the call.
     */
    public abstract boolean addTile(String tabId, String externalId, int position, ContentValues newValues,
            boolean notifyWatchStart)
            throws RemoteException;

    public abstract boolean updateTile(String tabId, String externalId, int position, ContentValues newValues,
            boolean notifyWatchStart,
            boolean notifyWatchEnd)
            throws RemoteException;

    public abstract boolean removeTile(String tabId, String externalId, boolean notifyWatchEnd)
            throws RemoteException;

    public abstract List<ContentValues> getExistTiles(String tabId)
            throws RemoteException;

    public abstract void notifyUsageStart(String tabId, String externalId, ContentValues newValues)
            throws RemoteException;

    public abstract void notifyUsageEnd(String tabId, String externalId, ContentValues newValues)
            throws RemoteException;

    public abstract String commonCommand(String command)
            throws RemoteException;

    public static abstract class Stub
            extends Binder
            implements IVidaaTileManager {
        /**
         * Every Proxy call writes this token first and every onTransact case checks it with
         * enforceInterface, so both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tilelibrary.IVidaaTileManager";
        /**
         * Proxy passes these same numbers as the literals 1 to 7 to transact, so renumbering a
         * constant here also needs the matching literal changed in Proxy.
         */
        static final int TRANSACTION_addTile = 1;
        static final int TRANSACTION_updateTile = 2;
        static final int TRANSACTION_removeTile = 3;
        static final int TRANSACTION_getExistTiles = 4;
        static final int TRANSACTION_notifyUsageStart = 5;
        static final int TRANSACTION_notifyUsageEnd = 6;
        static final int TRANSACTION_commonCommand = 7;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object when the caller lives in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a same-process binder whose local interface has this type
         * is returned as is, with no parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IVidaaTileManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && ((iin instanceof IVidaaTileManager))) {
                return (IVidaaTileManager) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads fields in exactly the order the matching Proxy method wrote them, so
         * reading even one field out of order would misalign every field after it.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Descriptor queries are answered with no interface check, because the caller may
                // not yet know which interface it has.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addTile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    ContentValues _arg3;
                    // A nullable ContentValues is preceded by an int flag: nonzero means a
                    // parceled object follows, and 0 means null with nothing following.
                    if (data.readInt() != 0) {
                        _arg3 = (ContentValues) ContentValues.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    // Booleans travel as ints, and any nonzero value reads as true.
                    boolean _arg4 = data.readInt() != 0;

                    boolean _result = addTile(_arg0, _arg1, _arg2, _arg3, _arg4);
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before reading anything else from the reply.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateTile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    ContentValues _arg3;
                    if (data.readInt() != 0) {
                        _arg3 = (ContentValues) ContentValues.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    boolean _arg4 = data.readInt() != 0;

                    // notifyWatchEnd follows notifyWatchStart in the same order that
                    // Proxy.updateTile writes them.
                    boolean _arg5 = data.readInt() != 0;

                    boolean _result = updateTile(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeTile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _arg2 = data.readInt() != 0;

                    boolean _result = removeTile(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getExistTiles: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();

                    List<ContentValues> _result = getExistTiles(_arg0);
                    reply.writeNoException();
                    // For a null list, writeTypedList writes a marker that createTypedArrayList on
                    // the Proxy side turns back into null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_notifyUsageStart: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    ContentValues _arg2;
                    if (data.readInt() != 0) {
                        _arg2 = (ContentValues) ContentValues.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    // The usage notifications return nothing, so their reply carries only the
                    // exception status.
                    notifyUsageStart(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyUsageEnd: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    ContentValues _arg2;
                    if (data.readInt() != 0) {
                        _arg2 = (ContentValues) ContentValues.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    notifyUsageEnd(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_commonCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = commonCommand(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes this switch does not handle go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy turns each interface call into one synchronous transaction on the binder it holds,
         * and it keeps no other state.
         */
        private static class Proxy
                implements IVidaaTileManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IVidaaTileManager.Stub.DESCRIPTOR;
            }

            public boolean addTile(String tabId, String externalId, int position, ContentValues newValues,
                    boolean notifyWatchStart)
                    throws RemoteException {
                // Both parcels come from a pool, and the finally block recycles them even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(IVidaaTileManager.Stub.DESCRIPTOR);
                    _data.writeString(tabId);
                    _data.writeString(externalId);
                    _data.writeInt(position);
                    // This presence flag pairs with the readInt check in onTransact; writing the
                    // object with no flag would make the receiver read its first bytes as the
                    // flag.
                    if (newValues != null) {
                        _data.writeInt(1);
                        newValues.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(notifyWatchStart ? 1 : 0);
                    // Flags 0 makes the call block until the reply has been filled in.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // An exception reported by the receiving side is rethrown here, before any
                    // result is read.
                    _reply.readException();
                    // The receiving side writes 1 or 0, so any nonzero value means success.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean updateTile(String tabId, String externalId, int position, ContentValues newValues,
                    boolean notifyWatchStart,
                    boolean notifyWatchEnd)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(IVidaaTileManager.Stub.DESCRIPTOR);
                    _data.writeString(tabId);
                    _data.writeString(externalId);
                    _data.writeInt(position);
                    if (newValues != null) {
                        _data.writeInt(1);
                        newValues.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(notifyWatchStart ? 1 : 0);
                    _data.writeInt(notifyWatchEnd ? 1 : 0);
                    // Code 2 matches TRANSACTION_updateTile, and the two flags written just before
                    // travel in the order that onTransact reads them.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean removeTile(String tabId, String externalId, boolean notifyWatchEnd)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(IVidaaTileManager.Stub.DESCRIPTOR);
                    _data.writeString(tabId);
                    _data.writeString(externalId);
                    _data.writeInt(notifyWatchEnd ? 1 : 0);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public List<ContentValues> getExistTiles(String tabId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<ContentValues> _result;
                try {
                    _data.writeInterfaceToken(IVidaaTileManager.Stub.DESCRIPTOR);
                    _data.writeString(tabId);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // This returns null when the receiving side wrote a null list, so callers must
                    // handle null as well as an empty list.
                    _result = _reply.createTypedArrayList(ContentValues.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void notifyUsageStart(String tabId, String externalId, ContentValues newValues)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVidaaTileManager.Stub.DESCRIPTOR);
                    _data.writeString(tabId);
                    _data.writeString(externalId);
                    if (newValues != null) {
                        _data.writeInt(1);
                        newValues.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The reply is still awaited and checked, so a failure on the receiving side
                    // surfaces as an exception even though no value comes back.
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void notifyUsageEnd(String tabId, String externalId, ContentValues newValues)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVidaaTileManager.Stub.DESCRIPTOR);
                    _data.writeString(tabId);
                    _data.writeString(externalId);
                    if (newValues != null) {
                        _data.writeInt(1);
                        newValues.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * This parameter name differs from the one in the interface declaration, which has no
             * effect because parcel fields are matched by position.
             */
            public String commonCommand(String method)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(IVidaaTileManager.Stub.DESCRIPTOR);
                    _data.writeString(method);
                    this.mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    // The string may be null if the receiving side returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
