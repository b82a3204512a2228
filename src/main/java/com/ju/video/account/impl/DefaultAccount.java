/*
 * Fallback account for licenses without a dedicated provider: login only logs and never calls the
 * listener, while logout runs the base unbind and turns its IOPCallback result into a sign result.
 */
package com.ju.video.account.impl;

import android.content.Context;

import com.ju.video.account.constract.ISignListener;
import com.ju.video.account.entity.AccoutInfo;
import com.ju.video.common.IOPCallback;
import com.ju.video.util.Log;

import java.util.Map;

class DefaultAccount extends AbsAccount {

	private static final String TAG = AccountManager.TAG;
	
	@Override
	public void login(Context ctx, AccoutInfo info, final ISignListener listener) {
		Log.d(TAG, "default login "+"-- info = " + info);
		Log.e(TAG, "default login "+"-- do nothing for the moment");
	}

	@Override
	public void logout(Context ctx, String license, final ISignListener listener) {
		Log.d(TAG, "default logout "+"-- license = " + license + " --> unbind");

		super.unbind(license, new IOPCallback() {
			
			@Override
			public void onFinished(String license, boolean result, Map<String, String> extras) {
				Log.i(TAG, "default unbind "+"-- result = " + result + ", extras = " + extras);
				
				if( listener != null ){
					// The message is the SdkErrorMsg extra, which may be null even on success;
					// "unbind failed" is used only when extras itself is null.
					listener.onSignResult(result?ISignListener.CODE_SUCCESS:ISignListener.CODE_FAILED,
							extras!=null?extras.get("SdkErrorMsg"):"unbind failed",
							extras);
				}
			}
		});
		
	}

}
