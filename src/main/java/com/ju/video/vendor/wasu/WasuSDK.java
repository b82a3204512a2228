/*
 * Connects a vendor user-center module to this SDK framework and turns a host account token into a
 * vendor user key and token. _initialize registers the device with UserCenterModule asynchronously
 * and reports INITED or an error through onNormalState and onErrorState. _login resets the shared
 * WasuSignOnInfo and calls refreshLogin. refreshLogin asks a content provider for vendor
 * credentials through hisense2wasu, logs the user in with them, and reaches READY. When the bind
 * fails, a RefreshHandler on the SDK work looper retries after a delay, a limited number of times.
 * _logout and _destroy clear pending retries and step the state back.
 */
package com.ju.video.vendor.wasu;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ju.video.sdk.ISDK2;
import com.ju.video.sdk.SDK2;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;
import com.wasu.tvplayersdk.module.UserCenterModule;

import java.util.HashMap;

public class WasuSDK extends SDK2 {
	
	
	// message base
	private static final int                MSG_HISENSE_BIND_WASU = 1;
	/**
	 * Delay in milliseconds between bind retries, since it is passed to sendEmptyMessageDelayed.
	 */
	private static final long WASU_BIND_RETRY_TIME = 3000;


    /**
     * Retries already scheduled in the current bind cycle; only retryRefresh and stopRefresh
     * change it.
     */
    private int bindCount;
    /**
     * Set only by the register callback in _initialize and cleared by _destroy; hisense2wasu will
     * not query the provider while it is false.
     */
    private boolean isInitRegisterSuccess;
    /**
     * Collects the device ids, user key, token and last error from one login attempt; every state
     * report copies its key and token into the extras.
     */
    private WasuSignOnInfo wasuSignOnInfo = new WasuSignOnInfo();
    private static final String TAG = WasuSDK.class.getSimpleName();
    
    /**
     * Content provider that maps a host account token to vendor credentials; hisense2wasu queries
     * it.
     */
    private static final Uri hisense2wasuURI = Uri.parse("content://com.zalmevik.hitv.hicloud.account/hisense2wasu/");
    /**
     * Retry messages run on the shared SDK work looper, so a retried refreshLogin runs on that
     * thread.
     */
    private final Handler refreshHandler = new RefreshHandler(SDKManager.getWorkLooper());

    public WasuSDK(Context c) {
        super(c);
    }
    
    @Override
    public String[] usedInitParams() {
    	// No init parameters are needed, because _initialize takes everything from
    	// UserCenterModule.
    	return new String[] {};
    }
    
    @Override
    public String[] usedLoginParams() {
    	// Keys that refreshLogin reads from loginParams.
    	return new String[] { "UserToken",
    			"UserSubscribeId",
    			"UserCustomId",
    			"UserLoginStatus"
    	};
    }
    
    @Override
    public String getLicense() {
    	return "HUASHU";
    }

    public boolean isInitRegisterSuccess() {
        Log.i(TAG, "isJustInitSuccess -- " + isInitRegisterSuccess);
        return isInitRegisterSuccess;
    }

    private void setInitRegisterSuccess(boolean initRegisterSuccess) {
        Log.i(TAG, "setInitRegisterSuccess -- " + initRegisterSuccess);
        this.isInitRegisterSuccess = initRegisterSuccess;

    }

    @Override
    protected void _initialize(final Context ctx) {
        Log.d(TAG, "_initialize --");
        try {
            UserCenterModule.getInstance().init(ctx);
            UserCenterModule.getInstance().registerDivice(new UserCenterModule.onOperationListener() {
                @Override
                public void onOperationResult(int resultFlag, String tip) {
                    Log.d(TAG, "-- wasu sdk register result, code= " + resultFlag + ", msg= " + tip);
                    // A result flag of 0 means the device registered; any other value is passed on
                    // as the error code string.
                    if (resultFlag == 0) {
                        setInitRegisterSuccess(true);
                        boolean userLogged = UserCenterModule.getInstance().isUserLogged();
		                // Logs out any vendor user still signed in from an earlier session, so a
		                // later login starts from a logged-out module.
		                if (userLogged) {
		               	 	UserCenterModule.getInstance().thirdUserLogout();
		                }
                        onNormalState(ISDK2.SDK_STATE_INITED, null);
                    } else {
		                Log.e(TAG, "-- wasu sdk init finish, but SDK_STATE_ERR");
                        setInitRegisterSuccess(false);
                        onErrorState(ISDK2.SDK_STATE_IDLE, -11, String.valueOf(resultFlag), String.valueOf(tip));
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous failure in init or registerDivice is reported as IDLE with code
            // "-101", which is also stored in the sign-on info.
            e.printStackTrace();
            wasuSignOnInfo.setErrorCode("-101");
            onErrorState(ISDK2.SDK_STATE_IDLE, -11, "-101", String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected void _login(final Context ctx) {
        Log.d(TAG, "_login --");
        // Clears the results of the last attempt and any pending retry before a new attempt, so an
        // old retry cannot race this one and bindCount starts again at 0.
        wasuSignOnInfo.reset();
        stopRefresh();
        refreshLogin();
    }

    private void refreshLogin() {
    	
    	
        String hisenseToken = loginParams.get("UserToken");
        String customId = loginParams.get("UserCustomId");
        String subsId = loginParams.get("UserSubscribeId");
        String hiLoginStatus = loginParams.get("UserLoginStatus");
        // The helper decides from the custom id and status whether the host account is really
        // logged in; only then is the bind tried.
        boolean isHiLoggedOk = Tools.isHisenseRealLogin(customId, hiLoginStatus);
        
        Log.d(TAG, "refreshLogin -- isHiLoggedOk= " + isHiLoggedOk
                + ", hiLoginStatus = " + hiLoginStatus
                + ", customId = " + customId
                + ", subsId = " + subsId);

        if (isHiLoggedOk) {

            // Runs synchronously and fills wasuSignOnInfo with either a user key and token or an
            // error code and message.
            hisense2wasu(context, hisenseToken);

            String wasuUserKey = wasuSignOnInfo.getUserKey();
            String wasuUserToken = wasuSignOnInfo.getWasuToken();
            boolean isWasuLogged = UserCenterModule.getInstance().isUserLogged();

		    Log.d(TAG, "refreshLogin: after hisense2wasu, UserKey= " + wasuUserKey + ", hasUserToken = " + !TextUtils.isEmpty(wasuUserToken)
			    + ", isWasuLogged = " + isWasuLogged + ", hiLoginStatus = " + hiLoginStatus);

            // Logging in needs both credentials and a host status of "0" or "3". For example, a
            // valid key and token with status "1" still takes the error branch and schedules a
            // retry.
            boolean shouldLogin = (!TextUtils.isEmpty(wasuUserKey) && !TextUtils.isEmpty(wasuUserToken)) &&
                    (TextUtils.equals(hiLoginStatus, "0") || TextUtils.equals(hiLoginStatus, "3"));

            if (shouldLogin) {
                // The module login call returns nothing here, so READY is reported right after it.
                UserCenterModule.getInstance().thirdUserLogin(wasuUserKey, wasuUserToken, "");
		        onLoginSuccess();
            } else {
	            // "-102" is the fallback code used when the bind step stored no more specific
	            // code.
	            String err = wasuSignOnInfo.getErrorCode();
	            if (TextUtils.isEmpty(err)) {
		            err = "-102";
	            }

                onErrorState(ISDK2.SDK_STATE_INITED, -12, err, wasuSignOnInfo.getErrorMessege());
	            // Only a failed bind retries; when the host account is not logged in, the method
	            // reports the error once with no retry.
	            retryRefresh(MSG_HISENSE_BIND_WASU, WASU_BIND_RETRY_TIME);
            }
        } else {
	        //hisense not loginned
	        if (TextUtils.equals(hiLoginStatus, "0") && (TextUtils.equals(customId, "0") || TextUtils.equals(subsId, "0"))) {
		        Log.e(TAG, "refreshLogin: customerId or subscriberId is 0, AccountCode.WASU_CUSTOMEER_NULL");

		        // Status "0" with a zero customer or subscriber id counts as a missing-customer
		        // case and gets its own code; every other not-logged-in case sets only the
		        // message.
		        wasuSignOnInfo.setErrorCode("002023");
		        wasuSignOnInfo.setErrorMessege("customerId or subscriberId is null");
	        } else {
		        wasuSignOnInfo.setErrorMessege("hisense not login yet");
	        }

	        // The code may still be empty here, for example after _login reset the info, and then
	        // "-102" is reported.
	        String err = wasuSignOnInfo.getErrorCode();
	        if (TextUtils.isEmpty(err)) {
		        err = "-102";
	        }

            onErrorState(ISDK2.SDK_STATE_INITED, -12, err, wasuSignOnInfo.getErrorMessege());
        }
    }

    private void onLoginSuccess() {
    	onNormalState(ISDK2.SDK_STATE_READY, null);
    }
    
    /**
     * 根据海信token 获取 华数userkey 和 华数token
     * @param hiToken is hisense token
     */
    private void hisense2wasu(Context context, String hiToken) {
        Cursor cursor = null;

        try {
            // Without a successful device registration the provider is never queried, and the
            // "002024" code is recorded instead.
            if (isInitRegisterSuccess()) {
            	String tvId = getTvId();
            	String deviceId = getDeviceId();
            	// Stored before the query so the log lines and any later error report show which
            	// ids were used.
            	wasuSignOnInfo.setDeviceId(deviceId);
            	wasuSignOnInfo.setTvId(tvId);
            	
                // The token and both ids go straight into the selection string that the provider
                // receives.
                String hiseneseSelection = "Token =" + hiToken
                        + " AND WasuTvId=" + tvId
                        + " AND WasuDeviceId=" + deviceId;
                
                Log.i(TAG, "hisense2wasu begin: " + wasuSignOnInfo.toString());

                // Only the first row is read; more rows are ignored.
                cursor = context.getContentResolver().query(hisense2wasuURI, null, hiseneseSelection, null, null);
                if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                	String wasuUserkey = cursor.getString(cursor.getColumnIndex("WasuUserkey"));
                    String wasuToken = cursor.getString(cursor.getColumnIndex("WasuToken"));
                    String errorCode = cursor.getString(cursor.getColumnIndex("ErrCode"));
                    // There are three outcomes. A "201609" code is a bind error. A row without a
                    // token or key records the provider's code if it has one. Otherwise the key
                    // and token are stored for refreshLogin.
                    if ("201609".equals(errorCode)) {
                    	Log.e(TAG, "bind error: AccountCode.HISENSE_TO_WASU errorCode = " + errorCode);
                    	wasuSignOnInfo.setErrorCode(errorCode);
                    	wasuSignOnInfo.setErrorMessege("bind error"); 
                    } else if(TextUtils.isEmpty(wasuToken) || TextUtils.isEmpty(wasuUserkey)) {
	                    Log.e(TAG, "wasuToken is null AccountCode.HISENSE_TO_WASU, errorCode =  " + errorCode);
	                    if (!TextUtils.isEmpty(errorCode)) {
		                    wasuSignOnInfo.setErrorCode(errorCode);
	                    }
			            wasuSignOnInfo.setErrorMessege("WasuToken is null");
                    } else {
                    	wasuSignOnInfo.setUserKey(wasuUserkey);
                    	wasuSignOnInfo.setWasuToken(wasuToken);
                    }
			        Log.i(TAG, "hisense2wasu end:" + wasuSignOnInfo.toString() +" errorCode:"+errorCode);
                } else {
                	// A null, empty or unreadable cursor is recorded as "002012".
                	wasuSignOnInfo.setErrorCode("002012");
                	wasuSignOnInfo.setErrorMessege("query cursor empty");
                	Log.e(TAG, "hisense2wasu fail,cursor is null, AccountCode.HISENSE_TO_WASU");
                }
            } else {
	            wasuSignOnInfo.setErrorCode("002024");
	            wasuSignOnInfo.setErrorMessege("uninited");
                Log.e(TAG, "hisense2wasu: uninited AccountCode.WASU_UN_INITED" +", wasuSignOnInfo = " + wasuSignOnInfo.toString());
            }
        } catch (Exception e) {
	        Log.e(TAG, "hisense2wasu: AccountCode.WASU_BIND_EXCEPTION_INNER"  +", Exception = " + e);
	        // Any exception, including a missing column, is turned into "002025" with its message,
	        // so refreshLogin still reads a consistent info object.
	        wasuSignOnInfo.setErrorCode("002025");
	        wasuSignOnInfo.setErrorMessege(e.getMessage());

            return;
        } finally {
            // Runs on every path, including the early return in the catch block, so the cursor is
            // always closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        
    }
    
    private void updateLoginSohuParams() {
	    HashMap<String, String> commonMap = new HashMap<String, String>();
	    commonMap.put("SohuUid", wasuSignOnInfo.getUserKey());
		Log.w(TAG, "update Wasu user key for SOHU: " + commonMap);
		SDKManager.setLoginParamsForLicense("SOHU", commonMap);
    }

    @Override
    protected void _logout(Context ctx) {
        Log.d(TAG, "_logout -- back to inited");
        // Logs out the module user only if one is logged in, then drops local credentials and
        // pending retries before reporting INITED.
        boolean userLogged = UserCenterModule.getInstance().isUserLogged();
        if (userLogged) {
       	 	UserCenterModule.getInstance().thirdUserLogout();
        }
	    wasuSignOnInfo.reset();
        stopRefresh();
        onNormalState(ISDK2.SDK_STATE_INITED, null);
    }

    @Override
    protected void _destroy(Context ctx) {
        Log.d(TAG, "_destroy -- back to idle");
        // Clearing the flag first means a retry that is already running cannot query the provider
        // after the module is uninitialized.
        setInitRegisterSuccess(false);
        stopRefresh();
        UserCenterModule.getInstance().unInit();
        onNormalState(ISDK2.SDK_STATE_IDLE, null);
    }
    @Override
    public boolean supportDestroy() {
    	// Tells the framework that this SDK does not support being destroyed.
    	return false;
    }


    private void onNormalState(final int headState, final HashMap<String, String> extras) {
	    Log.i(TAG, "-- onNormalState headState = " + getStateString(headState));
        // A new map is built so the caller's extras are not changed.
        HashMap<String, String> norExtras = new HashMap<String, String>();
	    if (extras != null && !extras.isEmpty()) {
		    norExtras.putAll(extras);
	    }

	    // Written after the copy, so these success values replace any error code or message the
	    // caller passed in extras.
	    norExtras.put("SdkErrorCode", String.valueOf(0));
	    norExtras.put("SdkErrorMsg", "");
	    norExtras.put("WasuUserKey", wasuSignOnInfo.getUserKey());
	    norExtras.put("WasuUserToken", wasuSignOnInfo.getWasuToken());

        setNormalState(headState, norExtras);
    }

	private void onErrorState(final int headState, final int errType, final String code, final String msg) {
		Log.i(TAG, "-- onErrorState errType = " + getErrorTypeString(errType));
		// Carries the vendor error code and message together with whatever credentials the info
		// object holds at that moment, which may be empty.
		HashMap<String, String> errExtras = new HashMap<String, String>();
		errExtras.put("SdkErrorCode", code);
		errExtras.put("SdkErrorMsg", msg);
		errExtras.put("WasuUserKey", wasuSignOnInfo.getUserKey());
		errExtras.put("WasuUserToken", wasuSignOnInfo.getWasuToken());


		setErrorState(headState, errType, errExtras);
	}


    public String getUserKey() {
        String value = "";
        // Each getter returns "" (or false) when the module is not initialized or the lookup
        // throws, so callers never get an exception from it.
        boolean inited = UserCenterModule.getInstance().isInited();
        if (inited) {
            try {
                value = UserCenterModule.getInstance().getValue("userKey");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "getUserKey -- " + value + ", inited = " + inited);

        return value;
    }

    public String getToken() {
        String value = "";
        boolean inited = UserCenterModule.getInstance().isInited();
	    if (inited) {
            try {
                value = UserCenterModule.getInstance().getValue("token");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "getToken -- hasToken = " + !TextUtils.isEmpty(value) + ", inited = " + inited);

        return value;
    }

    public boolean isUserLogged() {
        boolean isWasuLogged = false;
        boolean inited = UserCenterModule.getInstance().isInited();
	    if (inited) {
            try {
                isWasuLogged = UserCenterModule.getInstance().isUserLogged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "isUserLogged -- " + isWasuLogged + ", inited = " + inited);

        return isWasuLogged;
    }

    public String getTvId() {
        String value = "";
        boolean inited = UserCenterModule.getInstance().isInited();
	    if (inited) {
            try {
                value = UserCenterModule.getInstance().getValue("tvid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "getTvId -- " + value + ", inited = " + inited);

        return value;
    }

    public String getDeviceId() {
        String value = "";
        boolean inited = UserCenterModule.getInstance().isInited();
	    if (inited) {
            try {
                value = UserCenterModule.getInstance().getValue("deviceId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "getDeviceId -- " + value);

        return value;
    }
    
    // refresh handler
    private class RefreshHandler extends Handler {
    	
    	/**
    	 * Runs on the looper it is given, here the SDK work looper.
    	 */
    	public RefreshHandler(Looper l) {
    		super(l);
		}
    	
    	@Override
    	public void handleMessage(Message msg) {
	    	switch (msg.what) {
		        case MSG_HISENSE_BIND_WASU:
			    Log.i(TAG, "handleMessage: MSG_HISENSE_BIND_WASU");
			        // Repeats the whole login check with the current loginParams, so a change of
			        // parameters between retries is picked up.
			        refreshLogin();
			        break;
	
		        default:
			        break;
	    	}
    	}
    }
    
    
    private void retryRefresh(int message, long delay) {
	    // Worked trace: failures with bindCount 0, 1 and 2 each increment it and schedule a retry.
	    // The fourth failure sees 3, clears the queue, resets the count and stops. That allows
	    // four attempts in all.
	    Log.i(TAG, "retryRefresh: -- bindCount = " + bindCount + ", delay = " + delay);
    	if (message == MSG_HISENSE_BIND_WASU) {
    		if (bindCount > 2) {
    			refreshHandler.removeMessages(MSG_HISENSE_BIND_WASU);
    			bindCount = 0;
    			return;
    		} else {
    			bindCount++;
    		}
    	}
    	refreshHandler.sendEmptyMessageDelayed(message, delay);
    }
    private void stopRefresh() {
    	// Clears every message on the handler, not only bind retries, and resets the counter so
    	// the next cycle gets its full retry budget.
    	bindCount = 0;
        refreshHandler.removeCallbacksAndMessages(null);
    }
}
