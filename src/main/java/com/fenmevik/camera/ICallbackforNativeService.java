/*
 * Defines the binder interface through which a remote side reports that a process requires or
 * frees a camera, each call carrying a pid and a camera id. Stub is the receiving side: onTransact
 * checks the interface token, reads the two ints in order and calls the matching abstract method.
 * Proxy is the sending side: it writes the token and the same two ints, blocks on transact and
 * rethrows any exception recorded in the reply. asInterface returns the local Stub when caller and
 * binder share a process, otherwise wraps the binder in a Proxy. Transaction codes and argument
 * order must match on both ends, including any native sender.
 */
package com.fenmevik.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallbackforNativeService extends IInterface {

	abstract class Stub extends Binder implements ICallbackforNativeService {
		/**
		 * Token the Proxy writes first and enforceInterface checks; a sender writing any other
		 * string is rejected.
		 */
		private static final String DESCRIPTOR = "com.fenmevik.camera.ICallbackforNativeService";
		/**
		 * onRequired is code FIRST_CALL_TRANSACTION and onFree the next one; reordering them
		 * changes what existing senders invoke.
		 */
		static final int TRANSACTION_onRequired = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onFree = (IBinder.FIRST_CALL_TRANSACTION + 1);

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface finds it and
			// in-process callers skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ICallbackforNativeService interface,
		 * generating a proxy if needed.
		 */
		public static ICallbackforNativeService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			// In-process case: the binder is the Stub itself, so it is returned directly.
			if (((iin != null) && (iin instanceof ICallbackforNativeService))) {
				return ((ICallbackforNativeService) iin);
			}
			return new ICallbackforNativeService.Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answers descriptor queries such as getInterfaceDescriptor called on this binder from
			// another process.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_onRequired: {
				// Throws SecurityException if the token differs, before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				int proc = data.readInt();
				int cameraid = data.readInt();
				this.onRequired(proc, cameraid);
				// Success header that the Proxy's readException consumes.
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onFree: {
				data.enforceInterface(DESCRIPTOR);
				int proc = data.readInt();
				int cameraid = data.readInt();
				this.onFree(proc, cameraid);
				reply.writeNoException();
				return true;
			}
			}

			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICallbackforNativeService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void onRequired(int proc, int cameraid)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(proc);
					_data.writeInt(cameraid);
					// Flags 0 makes the call synchronous: the caller waits until the remote
					// onTransact returns.
					mRemote.transact(Stub.TRANSACTION_onRequired, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					// Recycled in finally so the pooled parcels return even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			public void onFree(int proc, int cameraid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(proc);
					_data.writeInt(cameraid);
					mRemote.transact(Stub.TRANSACTION_onFree, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}

	}

	public void onRequired(int proc, int cameraid) throws RemoteException;

	public void onFree(int proc, int cameraid) throws RemoteException;

}
