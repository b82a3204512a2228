/*
 * Routes each IAccount call to a provider account chosen by license. Every public method first
 * rejects an empty license, and login or logout also a null context or info. It logs and returns
 * without touching the callback or listener, then asks getImplInstance for the account and
 * forwards the call only when one comes back. Accounts are cached per license as weak references,
 * so a cached account may be collected and is then rebuilt on the next call.
 */
package com.ju.video.account.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ju.video.account.constract.IAccount;
import com.ju.video.account.constract.ISignListener;
import com.ju.video.account.entity.AccoutInfo;
import com.ju.video.common.IOPCallback;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class AccountManager implements IAccount{
	
	public static final String TAG = AccountManager.class.getSimpleName();

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built manager to
	 * other threads.
	 */
	private static volatile IAccount sInstance;
	
	//license与Account映射map
	private ConcurrentHashMap<String, WeakReference<AbsAccount>> accountMap = 
			new ConcurrentHashMap<String, WeakReference<AbsAccount>>(6);

	/**
	 * Lazily creates the single manager; the second null check inside the lock stops two threads
	 * that both saw null from building two instances.
	 */
	public static final IAccount getInstance(){
		if(sInstance == null){
			synchronized (TAG) {
				if (sInstance == null) {
					sInstance = new AccountManager();
				}
			}
		}
		return sInstance;
	}
	
	private AccountManager(){
		Log.d(TAG, "construct -->" + " ");
	}

	@Override
	public void init(String license, IOPCallback cb) {
		Log.d(TAG, "init -->" + " license = " + license);
		
		if( TextUtils.isEmpty(license)){
			Log.e(TAG, "init -- return with empty info license");
			return;
		}
		
		AbsAccount absAccount = getImplInstance(license);
		if( absAccount != null ){
			absAccount.init(license, cb);
		}
	}

	@Override
	public boolean isInited(String license) {
		Log.d(TAG, "isInited -->" + " license = " + license);
		
		boolean result = false;
		// A null or empty license answers false, and so does any license getImplInstance refuses,
		// since result keeps its initial value.
		if( TextUtils.isEmpty(license)){
			Log.e(TAG, "isInited -- return false with empty info license");
			return result;
		}
		
		AbsAccount absAccount = getImplInstance(license);
		if( absAccount != null ){
			result = absAccount.isInited(license);
		}
		
		Log.d(TAG, "-- isInited = " +result);
		return result;
	}

	@Override
	public void bind(String license, IOPCallback cb) {
		Log.d(TAG, "bind -->" + " license = " + license);
		
		if( TextUtils.isEmpty(license)){
			Log.e(TAG, "bind -- return with empty info license");
			return;
		}
		
		AbsAccount absAccount = getImplInstance(license);
		if( absAccount != null ){
			absAccount.bind(license, cb);
		}
	}

	@Override
	public boolean isBinded(String license) {
		Log.d(TAG, "isBinded -->" + " license = " + license);
		
		boolean result = false;
		if( TextUtils.isEmpty(license)){
			Log.e(TAG, "isBinded -- return false with empty info license");
			return result;
		}
		
		AbsAccount absAccount = getImplInstance(license);
		if( absAccount != null ){
			result = absAccount.isBinded(license);
		}
		
		Log.d(TAG, "-- isBinded = " +result);
		return result;
	}

	@Override
	public void unbind(String license, IOPCallback cb) {
		Log.d(TAG, "unbind -->" + " license = " + license);
		
		if( TextUtils.isEmpty(license)){
			Log.e(TAG, "unbind -- return with empty info license");
			return;
		}
		
		AbsAccount absAccount = getImplInstance(license);
		if( absAccount != null ){
			absAccount.unbind(license, cb);
		}
	}
	
	@Override
	public void rebind(String license) {
		Log.d(TAG, "rebind -->" + " license = " + license);
		if( TextUtils.isEmpty(license)){
			Log.e(TAG, "rebind -- return with empty info license");
			return;
		}
		
		AbsAccount absAccount = getImplInstance(license);
		if( absAccount != null ){
			absAccount.rebind(license);
		}
	}

	@Override
	public void reset(String license, int resetStatus, IOPCallback cb) {
		Log.d(TAG, "reset -->" + " license = " + license);
		if( TextUtils.isEmpty(license)){
			Log.e(TAG, "reset -- return with empty info license");
			return;
		}

		AbsAccount absAccount = getImplInstance(license);
		if( absAccount != null ){
			absAccount.reset(license, resetStatus, cb);
		}
	}

	@Override
	public void login(Context ctx, AccoutInfo info, ISignListener listener) {
		Log.d(TAG, "login -->" + " info = " + info);
		
		// info.license is read only after info is checked for null, which is why this method
		// validates info itself rather than just the license.
		if( ctx == null || info == null
				|| TextUtils.isEmpty(info.license)){
			Log.e(TAG, "login -- return with empty context info license");
			return;
		}
		
		String license = info.license;
		AbsAccount absAccount = getImplInstance(license);
		if( absAccount != null ){
			absAccount.login(ctx, info, listener);
		}
	}

	@Override
	public void logout(Context ctx, String license, ISignListener listener) {
		Log.d(TAG, "logout -->" + " license = " + license);
		
		if( ctx == null ||
				TextUtils.isEmpty(license)){
			Log.e(TAG, "logout -- return with empty context info license");
			return;
		}
		
		AbsAccount absAccount = getImplInstance(license);
		if( absAccount != null ){
			absAccount.logout(ctx, license, listener);
		}
		
	}
	
	/**
	 * Returns the account for a license, or null when SDKManager.checkBuildLicense rejects it. A
	 * live cached instance is reused; otherwise one is built and stored over any cleared
	 * reference.
	 */
	private AbsAccount getImplInstance(String license){
		Log.d(TAG, "getImplInstance -- license: "+license);
		AbsAccount absAccount = null;

		// A null license becomes the empty string so the ConcurrentHashMap lookup and the string
		// switch, which both throw on null, get a value.
		if( null == license){
			license = "";
		}
		
		if( !SDKManager.checkBuildLicense( license )){
			Log.e(TAG, "getImplInstance -- return with checkBuildLicense false");
			return absAccount;
		}
		
		WeakReference<AbsAccount> reference = accountMap.get(license);
		// get() returns null once the account has been garbage-collected, which falls through to
		// building a new one.
		if( reference != null ){
			absAccount = reference.get();
		}
		
		if( absAccount == null ){
			// For example, "HUASHU" yields a WasuAccount and "TENCENT" a TencentAccount; any other
			// license that passed the build check gets a DefaultAccount.
			switch (license) {
			case "HUASHU":
				absAccount = new WasuAccount();
				break;
			case "TENCENT":
				absAccount = new TencentAccount();
				break;
			default:
				Log.w(TAG, "DefaultAccount for default license: "+license);
				absAccount = new DefaultAccount();
				break;
			}
			// Only the weak reference is stored, so the map alone does not keep the account alive.
			accountMap.put(license, new WeakReference<AbsAccount>(absAccount));
		}

		Log.i(TAG, "getImplInstance -- return: "+absAccount);
		return absAccount;
	}
}
