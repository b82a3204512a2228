/*
 * Adapts the Wasu TV player SDK's user-center module to the shared SDK lifecycle. initialize_
 * starts the module and registers the device, and the register callback posts loginWasu onto
 * handler H. loginWasu reads the account fields from commonParams, looks up a Wasu user key and
 * token through a content-provider query in hisense2wasu, and then either logs in or settles on a
 * without-login state. Every step records its outcome in one shared WasuSignOnInfo, which
 * getExtras turns into an error code and credentials for callers. destroy_ logs out and resets
 * both that record and the state, while the query methods forward to the module and convert its
 * results.
 */
package com.ju.video.vendor.wasu;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ju.video.play.Constants;
import com.ju.video.common.Vod40Adapter;
import com.ju.video.play.model.WasuPlanItem;
import com.ju.video.sdk.SDK;
import com.ju.video.util.Tools;
import com.wasu.tvplayersdk.model.OrderPlan;
import com.wasu.tvplayersdk.module.UserCenterModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WasuSDKManager extends SDK {
    private static final String TAG = WasuSDKManager.class.getSimpleName();
    /**
     * Content-provider table that hisense2wasu queries to map the current account token and device
     * ids to a Wasu user key and token.
     */
    private static final Uri hisense2wasuURI = Uri.parse("content://com.zalmevik.hitv.hicloud.account/hisense2wasu/");
    /**
     * Set only by the device-registration callback; true once registerDivice reported code 0.
     */
    private boolean isInitRegisterSuccess;
	/**
	 * Holds the ids, credentials and last error code gathered during sign-on; filled by
	 * hisense2wasu and the failure paths, read by getExtras, and cleared in destroy_.
	 */
	private WasuSignOnInfo wasuSignOnInfo = new WasuSignOnInfo();

    /**
     * Callback for queryPrice: success carries the module's two prices and the remaining time in
     * seconds, failure carries its nonzero error code and message.
     */
    public interface QueryPriceListener { 
    	void queryPriceSuccess(String resourceId, double iPrice, double iPrice1, long restTimeInSecond);
    	void queryPriceFailed(int errcode, String msg);
    }
    /**
     * Callback for queryOrderPlan; it receives a list even when the module returned no plan, and
     * that list is then empty.
     */
    public interface QueryOrderPlanListener {
    	void onQueryOrderPlan(int errcode, String msg, ArrayList<WasuPlanItem> orderPlan);
    }

    public WasuSDKManager(Context ctx, Handler h) {
        super(ctx, h);
    }

    @Override
    public String[] usedInitParams() {
        // Keys of the init parameters this SDK uses; getExtras fills the same keys after a
        // successful login.
        return new String[]{"WasuUserKey", "WasuUserToken"};
    }

    @Override
    public String[] usedCommonParams() {
        // Keys that loginWasu reads from commonParams.
        return new String[]{"UserToken", "UserSubscribeId", "UserCustomId", "UserLoginStatus"};
    }

    public boolean isInitRegisterSuccess() {
        Log.i(TAG, "isJustInitSuccess -- " + isInitRegisterSuccess);
        return isInitRegisterSuccess;
    }

    private void setInitRegisterSuccess(boolean isInitRegisterSuccess) {
        Log.i(TAG, "setInitRegisterSuccess -- " + isInitRegisterSuccess);
        this.isInitRegisterSuccess = isInitRegisterSuccess;
    }

    @Override
    public boolean setCommonParams(Map<String, String> cp) {
        // New account parameters invalidate a completed login, so an INITED SDK drops back to
        // IDLE; other states are left as they are, and nothing changes when the base class rejects
        // the map.
        boolean isSet = super.setCommonParams(cp);
        if (isSet && getCurrState() == Constants.SDK_STATE_INITED) {
            Log.i(TAG, "sdk need relogin!");
            setCurrState(Constants.SDK_STATE_IDLE);
        }
        return isSet;
    }

    @Override
    protected void initialize_(Context ctx) {
        // init must run before registerDivice; the registration result arrives later in
        // listenerRegister, and an exception here records error -101 and the ERR state.
        try {
            UserCenterModule user = UserCenterModule.getInstance();
            user.init(ctx);
            user.registerDivice(listenerRegister);
        } catch (Exception e) {
            e.printStackTrace();
            wasuSignOnInfo.setErrorCode("-101");
            setCurrState(Constants.SDK_STATE_ERR);
        }
    }

    /**
     * Receives the registration result: code 0 continues into loginWasu, and any other code marks
     * the SDK ERR.
     */
    private UserCenterModule.onOperationListener listenerRegister = new UserCenterModule.onOperationListener() {
        @Override
        public void onOperationResult(int errcode, String msg) {
            Log.d(TAG, "-- wasu sdk register result, code= " + errcode + " msg= " + msg);
            if (errcode == 0) {
                setInitRegisterSuccess(true);
                loginWasu();
            } else {
                Log.e(TAG, "-- wasu sdk init finish, but SDK_STATE_ERR");
                setInitRegisterSuccess(false);
                setCurrState(Constants.SDK_STATE_ERR);
            }
        }
    };

    /**
     * Runs on handler H because it makes a synchronous content-provider query and calls into the
     * module; each path through run ends by setting either INITED or INITED_WITHOUT_LOGIN.
     */
    private void loginWasu() {
        H.post(new Runnable() {

            @Override
            public void run() {
                String hisenseToken = commonParams.get("UserToken");
                String customerId = commonParams.get("UserCustomId");
                String subscriberId = commonParams.get("UserSubscribeId");
                String hisenseLoginStatus = commonParams.get("UserLoginStatus");

                // A login status of -1, or a customer or subscriber id of 0, marks the account as
                // unusable, so the mapping query is skipped; for example, status 0 with customId 0
                // skips it and also records 002023 below.
                boolean shouldToHisense2wasu = true;
                if (TextUtils.equals(hisenseLoginStatus, "-1") || TextUtils.equals(customerId, "0")
                        || TextUtils.equals(subscriberId, "0")) {
                    shouldToHisense2wasu = false;
                }
                Log.i(TAG, "wasu sdk should hisense2wasu isHiLoggedOk= " + shouldToHisense2wasu
                        + ", hiLoginStatus = " + hisenseLoginStatus
                        + ", customId = " + customerId + ", subsId = " + subscriberId);
                if (shouldToHisense2wasu) {
                    // hisense2wasu fills wasuSignOnInfo before it returns, so the key and token
                    // read next are its result, or they keep their earlier values when the lookup
                    // set none.
                    hisense2wasu(context, hisenseToken);
                    String userKey = wasuSignOnInfo.getUserKey();
                    String wasuToken = wasuSignOnInfo.getWasuToken();
                    boolean isWasuLogged = UserCenterModule.getInstance().isUserLogged();
                    boolean shouldLogin = true;
                    // Login is attempted only when the module is not already logged in and both
                    // credentials are non-empty; an existing login counts as INITED without
                    // logging in again.
                    if (isWasuLogged || TextUtils.isEmpty(userKey) || TextUtils.isEmpty(wasuToken)) {
                        shouldLogin = false;
                    }
                    Log.i(TAG, "wasu sdk should login = " + shouldLogin + ", UserKey= "
                            + userKey + ", UserToken = " + (TextUtils.isEmpty(wasuToken) ? wasuToken : "***")
                            + ", isWasuLogged = " + isWasuLogged);
                    if (isWasuLogged) {
                        setCurrState(Constants.SDK_STATE_INITED);
                    } else if (shouldLogin) {
                        // The state is set to INITED straight after this call is issued, without
                        // waiting for a login result.
                        UserCenterModule.getInstance().thirdUserLogin(
                                userKey, wasuToken, "");
                        Log.i(TAG, "-- wasu sdk login, logged and SDK_STATE_INITED");
                        setCurrState(Constants.SDK_STATE_INITED);
                    } else {
                        setCurrState(Constants.SDK_STATE_INITED_WITHOUT_LOGIN);
                    }
                } else {
                    // Only an explicit status of 0 with a zero id records 002023; a status of -1
                    // leaves the error code as it was, and in both cases the SDK is usable without
                    // login.
                    if (TextUtils.equals(hisenseLoginStatus, "0")
                            && (TextUtils.equals(customerId, "0") || TextUtils.equals(subscriberId, "0"))) {
                        wasuSignOnInfo.setErrorCode("002023");
                        Log.e(TAG, "hisense token failed! customerId or subscriberId is null, " +
                                "AccountCode.WASU_CUSTOMEER_NULL"
                                + " -- still try prepare");
                    }
                    setCurrState(Constants.SDK_STATE_INITED_WITHOUT_LOGIN);
                }
            }
        });
    }

    /**
     * Queries the provider with a selection built from the token, tv id and device id, and stores
     * the returned key and token in wasuSignOnInfo; each failure records its own error code
     * instead of throwing, and the finally block closes the cursor on every path.
     */
    private void hisense2wasu(Context context, String hisenseToken) {
        Cursor cursor = null;
        try {
            // The tv and device ids come from the module, so the lookup requires the module to be
            // initialized; otherwise it records 002024.
            if (isInited()) {
                String tvId = getTvId();
                String deviceId = getDeviceId();
                wasuSignOnInfo.setDeviceId(deviceId);
                wasuSignOnInfo.setTvId(tvId);
                String hisneseSelection = "Token =" + hisenseToken + " AND WasuTvId=" + tvId
                        + " AND WasuDeviceId=" + deviceId;
                Log.i(TAG, "hisense2wasu begin: " + wasuSignOnInfo.toString());
                cursor = context.getContentResolver().query(hisense2wasuURI, null,
                        hisneseSelection, null, null);
                // A null cursor, an empty cursor or one that cannot move to its first row all
                // count as a failed lookup and record 002012.
                if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
                    wasuSignOnInfo.setErrorCode("002012");
                    Log.e(TAG, "hisense2wasu fail,cursor is null, AccountCode.HISENSE_TO_WASU");
                } else {
                    String wasuUserkey = cursor.getString(cursor.getColumnIndex("WasuUserkey"));
                    String wasuToken = cursor.getString(cursor.getColumnIndex("WasuToken"));
                    String errorCode = cursor.getString(cursor.getColumnIndex("ErrCode"));
                    // Error 201609 and missing credentials both leave the stored key and token
                    // untouched; only a complete pair is saved and passed on through
                    // setSDKInitSohuParams.
                    if ("201609".equals(errorCode)) {
                        Log.e(TAG, "bind error: AccountCode.HISENSE_TO_WASU errorCode = "
                                + errorCode);
                    } else if (TextUtils.isEmpty(wasuToken) || TextUtils.isEmpty(wasuUserkey)) {
                        Log.e(TAG, "wasuToken is null AccountCode.HISENSE_TO_WASU"
                                + ", errorCode =  " + errorCode);
                    } else {
                        wasuSignOnInfo.setUserKey(wasuUserkey);
                        wasuSignOnInfo.setWasuToken(wasuToken);
                        setSDKInitSohuParams();
                    }
                    // Any non-empty ErrCode from the row overrides the recorded error, even when
                    // the key and token were saved.
                    if (!TextUtils.isEmpty(errorCode)) {
                        wasuSignOnInfo.setErrorCode(errorCode);
                    }
                    Log.i(TAG, "hisense2wasu end:" + wasuSignOnInfo.toString() 
                    		+ " errorCode:" + errorCode);
                }
            } else {
                wasuSignOnInfo.setErrorCode("002024");
                Log.e(TAG, "hisense2wasu: uninited AccountCode.WASU_UN_INITED, wasuSignOnInfo = " 
                		+ wasuSignOnInfo.toString());
            }
        } catch (Exception e) {
            // Any exception during the lookup is recorded as 002025 rather than propagated to
            // loginWasu.
            wasuSignOnInfo.setErrorCode("002025");
            Log.e(TAG, "hisense2wasu: AccountCode.WASU_BIND_EXCEPTION_INNER, Exception = " + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Passes the stored Wasu user key to Vod40Adapter under the SohuUid login parameter.
     */
    private void setSDKInitSohuParams() {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("SohuUid", wasuSignOnInfo.getUserKey());
    	Log.i(TAG, "set sdk common params for SOHU: " + params);
        Vod40Adapter.setLoginParams(params);    	
    }
    
    @Override
    protected void destroy_(Context ctx) {
        // Exceptions from logout are only printed, so the record reset and the IDLE state below
        // are applied in every case.
        try {
            UserCenterModule.getInstance().thirdUserLogout();
            Tools.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wasuSignOnInfo.reset();
        setCurrState(Constants.SDK_STATE_IDLE);
    }

    @Override
    public String getLicense() {
        return "HUASHU"; // 华数
    }

    /**
     * Forwards to the module and copies each OrderPlan.PlanItem field by field into a WasuPlanItem
     * that carries the plan's userId; a null plan or an empty list yields an empty list, and a
     * null listener drops the result.
     */
    public void queryOrderPlan(final QueryOrderPlanListener listener) {
    	Log.i(TAG, "queryOrderPlan --");
        UserCenterModule.getInstance().queryOrderPlan(new UserCenterModule.onQueryOrderPlanListener() {
			@Override
			public void onQueryOrderPlan(int errcode, String msg, OrderPlan orderPlan) {
		    	Log.i(TAG, "-- onQueryOrderPlan code = " + errcode + ", msg = " + msg);
				if (listener != null) {
					ArrayList<WasuPlanItem> wasuPlanList = new ArrayList<WasuPlanItem>();
					if (orderPlan != null) {
						ArrayList<OrderPlan.PlanItem> planList = orderPlan.mPlanList;
						if ((planList != null) && !planList.isEmpty()) {
							String userId = orderPlan.userId;
							for (OrderPlan.PlanItem item: planList) {
								WasuPlanItem wasuPlanItem = new WasuPlanItem();
								wasuPlanItem.userId = userId;
								wasuPlanItem.planBizId = item.planBizId;
								wasuPlanItem.planName = item.planName;
								wasuPlanItem.orderKey = item.orderKey;
								wasuPlanItem.price = item.price;
								wasuPlanItem.payTime = item.payTime;
								wasuPlanItem.effectTime = item.effectTime;
								wasuPlanItem.expireTime = item.expireTime;
								wasuPlanItem.status = item.status;
								wasuPlanList.add(wasuPlanItem);
							}
						}
					}
					listener.onQueryOrderPlan(errcode, msg, wasuPlanList);
				}
			}
        });
    }
    
    /**
     * Routes the module's price result to the listener: errCode 0 means success and any other code
     * means failure; a null listener is ignored.
     */
    public void queryPrice(String resourseId, String resourseName, int resourseType, final QueryPriceListener listener) {
    	Log.i(TAG, "queryPrice --");
        UserCenterModule.getInstance().queryPrice(resourseId, resourseName, resourseType, new UserCenterModule.onQueryPriceListener() {
			@Override
			public void onPriceResult(int errCode, String errMsg, String resourseId, double iPrice, double iPrice1, long restTimeInSecond) {
		        if (errCode == 0) {
		        	Log.i(TAG, "-- query price success resourceId :" + resourseId + ", iPrice = " + iPrice + ", iPrice1 = " + iPrice1
		        			+ ", restTimeInSecond = " + restTimeInSecond);
		            if (listener != null)
		            	listener.queryPriceSuccess(resourseId, iPrice, iPrice1, restTimeInSecond);
		        } else {
		            Log.i(TAG, "-- query price failed e :" + errMsg);
		            if (listener != null) 
		            	listener.queryPriceFailed(errCode, errMsg);
		        }
			}
        });
    }

    @Override
    public Map<String, String> getExtras() {
        Map<String, String> value = new HashMap<String, String>();
        int currState = getCurrState();
        String errCode = wasuSignOnInfo.getErrorCode();
        if (currState == Constants.SDK_STATE_ERR) {
        	String strCode = "-101";
        	if (!TextUtils.isEmpty(errCode)) {
        		strCode = errCode;
        	}
            value.put("SdkErrorCode", strCode);
        } else if (currState == Constants.SDK_STATE_INITED_WITHOUT_LOGIN) {
        	String strCode = "-101";
        	if (!TextUtils.isEmpty(errCode)) {
        		strCode = errCode;
        	}
            value.put("SdkErrorCode", strCode);
        } else if (currState == Constants.SDK_STATE_INITED) {
            value.put("SdkErrorCode", "0");
            value.put("WasuUserKey", wasuSignOnInfo.getUserKey());
            value.put("WasuUserToken", wasuSignOnInfo.getWasuToken());
        } 
        return value;
    }

    /**
     * Asks the module on every call, unlike isInitRegisterSuccess, which returns the cached
     * registration flag.
     */
    public boolean isInited() {
        boolean isInited = UserCenterModule.getInstance().isInited();
        Log.i(TAG, "isInited UserCenterModule -- " + isInited);
        return isInited;
    }
    
    public boolean isUserLogged() {
        boolean isWasuLogged = UserCenterModule.getInstance().isUserLogged();
        Log.i(TAG, "isUserLogged UserCenterModule -- " + isWasuLogged);
        return isWasuLogged;
    }
    
    /**
     * Read from the module's key-value store; hisense2wasu puts this value and the device id into
     * its provider selection.
     */
    public String getTvId() {
        String value = UserCenterModule.getInstance().getValue("tvid");
        Log.i(TAG, "getTvId -- " + value);
        return value;
    }
    
    public String getDeviceId() {
        String value = UserCenterModule.getInstance().getValue("deviceId");
        Log.i(TAG, "getDeviceId -- " + value);
        return value;
    }

    /**
     * Logs out through the module and returns to IDLE without clearing wasuSignOnInfo, unlike
     * destroy_.
     */
    public void thirdUserLogout() {
        Log.i(TAG, "thirdUserLogout -- change to SDK_STATE_IDLE");
        UserCenterModule.getInstance().thirdUserLogout();
        setCurrState(Constants.SDK_STATE_IDLE);
    }

    /**
     * Reads the key from the module, not from the copy stored in wasuSignOnInfo.
     */
    public String getUserKey() {
        String value = UserCenterModule.getInstance().getValue("userKey");
        Log.i(TAG, "getUserKey -- " + value);
        return value;
    }

    public String getToken() {
        String value = UserCenterModule.getInstance().getValue("token");
        // The log masks the token whenever it is non-empty.
        Log.i(TAG, "getToken -- " + (TextUtils.isEmpty(value) ? value : "***"));
        return value;
    }

}
