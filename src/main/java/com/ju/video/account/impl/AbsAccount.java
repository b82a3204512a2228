/*
 * Gives every account the same SDK lifecycle: each method logs, then hands the license and
 * callback unchanged to the matching static SDKManager call, returning its result for the two
 * state checks. Login and logout are left to subclasses; TencentAccount also overrides isBinded.
 */
package com.ju.video.account.impl;

import com.ju.video.account.constract.IAccount;
import com.ju.video.common.IOPCallback;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;

public abstract class AbsAccount implements IAccount{

	private static final String TAG = AccountManager.TAG;
	
	@Override
	public void init(String license, IOPCallback cb) {
		Log.d(TAG, "base init "+"-- license = " + license);
		
		SDKManager.initSDK(license, cb);
	}
	
	@Override
	public void bind(String license, IOPCallback cb) {
		Log.d(TAG, "base bind "+"-- license = " + license);
		
		SDKManager.prepareSDK(license, cb);
	}

	/**
	 * DefaultAccount and TencentAccount reuse this through super.unbind for their logout.
	 */
	@Override
    public void unbind(String license, IOPCallback cb) {
        Log.d(TAG, "base unbind "+"-- license = " + license);
        
        SDKManager.logoutSDK(license, cb);
    }
	@Override
	public void rebind(String license) {
		Log.d(TAG, "base unbind "+"-- license = " + license);
		SDKManager.rebind(license);
	}
	/**
	 * resetStatus is handed to SDKManager.reset unchanged and is not checked here.
	 */
	@Override
	public void reset(String license, int resetStatus, IOPCallback cb) {
		Log.d(TAG, "base reset "+"-- license = " + license);
		SDKManager.reset(license, resetStatus, cb);
	}

	@Override
	public boolean isInited(String license) {
		Log.d(TAG, "base isInited "+"-- license = " + license);
		return SDKManager.isPlayerInited(license);
	}

	@Override
	public boolean isBinded(String license) {
		Log.d(TAG, "base isBinded "+"-- license = " + license);
		return SDKManager.isPlayerBinded(license);
	}

}
