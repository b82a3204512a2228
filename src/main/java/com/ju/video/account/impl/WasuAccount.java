/*
 * Signs in through a Wasu login dialog and signs out with SDKManager.forceLogoutSDK rather than
 * the base unbind used by the other accounts; both paths report to the ISignListener.
 */
package com.ju.video.account.impl;

import android.content.Context;

import com.ju.video.account.constract.ISignListener;
import com.ju.video.account.entity.AccoutInfo;
import com.ju.video.common.IOPCallback;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;
import com.wasu.usercenter.DialogLogin;

import java.util.Map;

public class WasuAccount extends AbsAccount {
	
	private static final String TAG = AccountManager.TAG;

	@Override
	public void login(Context ctx, AccoutInfo info, final ISignListener listener) {
		Log.d(TAG, "wasu login "+"-- info = " + info);
		
		// A null info falls back to login type 0; otherwise wasuInfo comes from the AccoutInfo
		// constructor unless a caller set it to null.
		int loginType = info != null ? info.wasuInfo.loginType : 0;
		DialogLogin dialogLogin = new DialogLogin(ctx, new DialogLogin.LoginStatusListener() {
			
			@Override
			public void onLogStatus(boolean logResult) {
				Log.i(TAG, "wasu login "+"-- onLogStatus = " + logResult);
				if( listener != null ){
					if( logResult ){
						listener.onSignResult(ISignListener.CODE_SUCCESS, "", null);
					}else{
						listener.onSignResult(ISignListener.CODE_FAILED, "", null);
					}
				}
			}
		}, loginType);
		
		dialogLogin.show();
		
	}

	@Override
	public void logout(Context ctx, String license, final ISignListener listener) {
		Log.d(TAG, "wasu logout "+"-- license = " + license + " --> forceLogoutSDK");
		
		SDKManager.forceLogoutSDK(license, new IOPCallback() {
			
			@Override
			public void onFinished(String license, boolean result, Map<String, String> extras) {
				Log.i(TAG, "wasu forceLogoutSDK "+"-- result = " + result + ", extras = " + extras);
				
				if( listener != null ){
					// Result picks the code, and the SdkErrorMsg extra, possibly null, becomes the
					// message.
					listener.onSignResult(result?ISignListener.CODE_SUCCESS:ISignListener.CODE_FAILED, 
							extras!=null?extras.get("SdkErrorMsg"):"unbind failed",
							extras);
				}
			}
		});
		
	}

}
