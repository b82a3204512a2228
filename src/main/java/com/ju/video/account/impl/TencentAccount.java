/*
 * Signs in through the Tencent TV SDK's VIP-charge login flow and reports the outcome to an
 * ISignListener, copying the access token, open id and expiry flag into the extras on success.
 * Logout goes through the base unbind, and isBinded is overridden to answer false for every
 * license without asking SDKManager.
 */
package com.ju.video.account.impl;

import android.content.Context;

import com.ju.video.account.constract.ISignListener;
import com.ju.video.account.entity.AccoutInfo;
import com.ju.video.common.IOPCallback;
import com.ju.video.util.Log;
import com.tencent.ktsdk.main.TvTencentSdk;
import com.tencent.ktsdk.main.sdk_interface.VipchargeInterface;

import java.util.HashMap;
import java.util.Map;

public class TencentAccount extends AbsAccount {
	
	private static final String TAG = AccountManager.TAG;
	
	@Override
	public void login(Context ctx, AccoutInfo info, final ISignListener listener) {
		Log.d(TAG, "tencent login "+"-- info = " + info);
		// info is only logged; the SDK call takes the context, a false flag and the status
		// listener, and the result arrives later in the callbacks below.
		TvTencentSdk.getmInstance().getVipchargeObj().startLogin(ctx, false, new VipchargeInterface.OnLoginStatusListener() {
			
			@Override
			public void OnRegist() {
				Log.e(TAG, "tencent login " +"-- OnRegist");
			}
			
			@Override
			public void OnLoginSuccess(VipchargeInterface.AccountBaseInfo accountInfo) {
				HashMap<String, String> extras = new HashMap<String, String>();
				// A null accountInfo still reports success, with an empty extras map.
				if( accountInfo != null ){
					extras.put(ISignListener.EXTRA_KEY_TEN_ACCESS_TOKEN, accountInfo.accessToken);
					extras.put(ISignListener.EXTRA_KEY_TEN_OPEN_ID, accountInfo.openId);
					extras.put(ISignListener.EXTRA_KEY_TEN_IS_EXPIRED, accountInfo.isExpired);
				}
				
				Log.i(TAG, "tencent login " +"-- OnLoginSuccess, extras = " + extras);

				if( listener != null ){
					listener.onSignResult(ISignListener.CODE_SUCCESS, "", extras);
				}
			}
			
			@Override
			public void OnLoginFail(int code) {
				Log.e(TAG, "tencent login " +"-- OnLoginFail, code = "+code);
				HashMap<String, String> extras = new HashMap<String, String>();
				// The failure code goes into extras as text, e.g. code 3 becomes "3" under
				// EXTRA_KEY_CODE, while msg stays empty.
				extras.put(ISignListener.EXTRA_KEY_CODE, String.valueOf(code));
				if( listener != null ){
					listener.onSignResult(ISignListener.CODE_FAILED, "", extras);
				}
			}
		});
		
	}

	@Override
	public void logout(Context ctx, String license, final ISignListener listener) {
		Log.d(TAG, "tencent logout "+"-- license = " + license + " --> unbind");
		
		super.unbind(license, new IOPCallback() {
			
			@Override
			public void onFinished(String license, boolean result, Map<String, String> extras) {
				Log.i(TAG, "tencent unbind "+"-- result = " + result + ", extras = " + extras);
				if( listener != null ){
					listener.onSignResult(result?ISignListener.CODE_SUCCESS:ISignListener.CODE_FAILED, 
							extras!=null?extras.get("SdkErrorMsg"):"unbind failed",
							extras);
				}
			}
		});
		
	}	
	@Override
	public boolean isBinded(String license) {
		Log.d(TAG, "tencent isBinded "+"--");
		Log.e(TAG, "tencent isBinded "+"-- do nothing for the moment");
		return false;
	}

}
