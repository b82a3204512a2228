/*
 * Registers a callback binder with the "media.camera" system service so this process hears when
 * other processes require or free a camera, then hands each event to one optional ICallback.
 * getInstance builds the single instance, whose constructor creates the stub and sends it to the
 * service once. Binder calls from other pids become Handler messages carrying pid in arg1 and
 * camera id in arg2, so the ICallback runs on the handler's Looper thread rather than a binder
 * thread. The first getInstance call must come from a thread with a Looper, since the Handler
 * binds to it.
 */
package com.fenmevik.camera;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class ExCamera {
	private static final String TAG = "ExCamera";

	/**
	 * Transaction code sent with the callback binder in setListenerToNativeService; the camera
	 * service decides what it means.
	 */
	private static final int NATIVE_SERVICE_TRANSACT_REGIST_BINDER = 4;

	private static ICallbackforNativeService mBinder;
	private static ExCamera msefl;

	/**
	 * Only the first call constructs and registers; later calls return the same instance without
	 * registering again.
	 */
	public static ExCamera getInstance() {
		if (msefl == null) {
			msefl = new ExCamera();
		}
		return msefl;
	}

	private ExCamera() {
		mBinder = new ICallbackforNativeService.Stub() {

			@Override
			public void onRequired(int proc, int cameraid)
					throws RemoteException {
				// Ignore notifications about our own process
				int myPid = android.os.Process.myPid();
				if (myPid == proc) {
					return;
				}

				// Binder calls arrive on a binder thread; posting moves delivery onto the
				// Handler's thread.
				Message msg = Message.obtain(mHandler,
						MyHandler.MSG_REQUER, proc, cameraid);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFree(int proc, int cameraid) throws RemoteException {
				int myPid = android.os.Process.myPid();
				if (myPid == proc) {
					return;
				}

				Message msg = Message.obtain(mHandler,
						MyHandler.MSG_FREE, proc, cameraid);
				mHandler.sendMessage(msg);
				
			}

		};

		setListenerToNativeService(mBinder.asBinder());
	}

	/**
	 * The parcel holds the service's own interface token, then the callback binder; the reply is
	 * never read. A RemoteException is only logged, so construction finishes without a registered
	 * listener.
	 */
	private void setListenerToNativeService(IBinder cbBinder) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			IBinder mCameraService = ServiceManager.getService("media.camera");
			data.writeInterfaceToken(mCameraService.getInterfaceDescriptor());
			data.writeStrongBinder(cbBinder);
			mCameraService.transact(NATIVE_SERVICE_TRANSACT_REGIST_BINDER,
					data, reply, 0);
		} catch (RemoteException e) {
			Log.e(TAG, "Failed when connect to native camera service");
		} finally {
			// Both parcels go back to the pool whether or not the transaction succeeded.
			data.recycle();
			reply.recycle();
		}

	}

	/**
	 * May be null or replaced at any time; events arriving while it is null are logged and
	 * dropped.
	 */
	private ICallback mcallback;

	public void setcallback(ICallback cb) {
		this.mcallback = cb;
	}

	public interface ICallback {
		void onRequired(int proc, int cameraid);
		void onFree(int proc, int cameraid);
	}
	
	/**
	 * Field initializers run before the constructor body, so this is set before the stub can post
	 * to it.
	 */
	private Handler mHandler = new MyHandler();

	class MyHandler extends Handler {
		public static final int MSG_FREE = 0;
		public static final int MSG_REQUER = 1; 
		@Override
		public void handleMessage(Message msg) {
			// Codes other than the two below are ignored.
			switch (msg.what) {
			case MSG_FREE: {
		
				Log.d(TAG, "handleMessage onfree E");
				if (mcallback != null) {
					mcallback.onFree(msg.arg1, msg.arg2);
				}
				Log.d(TAG, "handleMessage onfree X");
			}
				break;
			case MSG_REQUER: {				
				Log.d(TAG, "handleMessage onrequired E");
				if (mcallback != null) {
					mcallback.onRequired(msg.arg1, msg.arg2);
				}
				Log.d(TAG, "handleMessage onrequired X");
			}
				break;
			}
		}
	}
}
