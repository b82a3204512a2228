/*
 * Keeps one shared sign-on result and a token-refresh loop for the three account backends named in
 * AccountConst. TYPE_HITV reads the result from a content provider, while TYPE_NGB and TYPE_WANGSU
 * call AccountApplication.signon() and copy its fields into a SignonReplyInfo. Each path writes
 * into the single ShoppingSignonInfo held by the singleton and returns that same object. After a
 * success with a positive expire time, a REFRESH_TOKEN message is posted to a main-looper Handler.
 * Its handler starts a thread that calls getSignonInfo again with the same type, so each refresh
 * schedules the next. The static helpers start login, main or coupon screens for a given type.
 */
package com.zalmevik.hitv.hishopping.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.HomeActivity;
import com.zalmevik.hitv.hicloud.account.activity.CouponActivity;
import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

public class AccountUtil {
	private static final String TAG = AccountUtil.class.getSimpleName();
	
	/**
	 * 修改认证信息
	 */
	public static volatile boolean isModify = false;
	/**
	 * Singleton created by the first getInstance call; later calls return it unchanged apart from
	 * the static key and secret.
	 */
	private static AccountUtil accountUtils;
	private Context mContext;
	public static final String DEFAULT_ERROR_CODE = "-4";
	public static final String DEFAULT_TTME_OUT_ERROR_CODE = "-5";
	
	public static final int LOGIN_STATUS_LOGINED = 0;
	public static final int LOGIN_STATUS_FAILED = 1;
	public static final int LOGIN_STATUS_ANONYMOUS = 2;
	public static final int LOGIN_STATUS_CANCELED = -1;
	
	private Uri signOnURI = Uri.parse("content://com.zalmevik.hitv.hicloud.account/signon/");
	
	public static String Appkey = "YOUR_APP_KEY";
	public static String AppSecret = "YOUR_APP_SECRET";

	/**
	 * Built once, when the instance is constructed, from the static Appkey and AppSecret as they
	 * are then. getInstance assigns them before constructing, so the selection uses the first
	 * call's values; later key changes reach only the login intents.
	 */
	private String signOnSelection = "AppKey =" + Appkey + " " + "AND AppSecret=" + AppSecret;
	private AccountApplication accountApp;
	/**
	 * The one result object every sign-on path mutates in place and returns, so callers holding it
	 * see later refreshes.
	 */
	private ShoppingSignonInfo signOnInfo = new ShoppingSignonInfo();

	public synchronized ShoppingSignonInfo get3ASignonInfo() {
		return signOnInfo;
	}

	/**
	 * Only TYPE_NGB and TYPE_WANGSU create accountApp; TYPE_HITV leaves it null and relies on the
	 * content provider. Of the two, TYPE_WANGSU alone also calls isResignonToken(false).
	 */
	private AccountUtil(int type, Context context, String deviceId, String domainName, String loginName, String appkey, String appsecret) {
		this.mContext = context;
		Log.d("AccountUtil", "init account utils the type is: " + type);
		// Bound to the main looper, so REFRESH_TOKEN is handled there whichever thread posted it;
		// arg1 selects the account type to refresh.
		mHandler = new Handler(mContext.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case REFRESH_TOKEN : 
						refreshtoken(msg.arg1);
						break;
					default:break;
				}
			}
			
		};
		switch (type) {
			case AccountConst.TYPE_WANGSU:
				Log.d("JXGLoginUtils", "AccountConst.TYPE_WANGSU init");
				accountApp =  AccountApplication.getInstance(context, deviceId, domainName, appkey, appsecret, "0");
				accountApp.isResignonToken(false);
				break;
			case AccountConst.TYPE_NGB:
				accountApp =  AccountApplication.getInstance(context, deviceId, domainName, appkey, appsecret, "0");
				break;
		}
	}

	/**
	 * Type, context, device and domain arguments take effect only on the first call, which
	 * constructs the instance.
	 */
	public static AccountUtil getInstance(int type, Context context, String deviceId, String domainName, String loginName, String appkey, String appsecret) {
		Appkey = appkey;
		AppSecret = appsecret;
		if(accountUtils == null) {
			accountUtils = new AccountUtil(type, context,  deviceId,  domainName,  loginName, appkey, appsecret);
		}
		return accountUtils;
	}

	/**
	 * Dispatches on the account type; unknown types leave signOnInfo untouched and return it as it
	 * is. The method is synchronized, so a refresh thread and an outside caller never fill
	 * signOnInfo at the same time.
	 */
	public synchronized ShoppingSignonInfo getSignonInfo(int type) {
		// Stays true while the shared result is being rewritten and is reset to false before the
		// method returns.
		isModify = true;
		switch (type) {
			case AccountConst.TYPE_HITV:
				getSignOnInfo(mContext);
				break;
			case AccountConst.TYPE_NGB:
				if (accountApp != null) {
					SignonInfo signonInfo = accountApp.signon();
					if (signonInfo != null) {
						signOnInfo.setName(signonInfo.getName());
						// For this backend any non-null signon() result counts as logged in; the
						// flag is not read from the result.
						signOnInfo.setSignonFlag(LOGIN_STATUS_LOGINED);
						SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
						signonReplyInfo.setCustomerId(signonInfo.getCustomerId());
						signonReplyInfo.setLoginName(signonInfo.getName());
						signonReplyInfo.setReply(signonInfo.getReply());
						signonReplyInfo.setSubscriberId(signonInfo.getSubscriberId());
						signonReplyInfo.setToken(signonInfo.getToken());
						signonReplyInfo.setTokenExpireTime(signonInfo.getTokenExpireTime());
						signOnInfo.setProxy(signonReplyInfo);
						// The expire time is treated as seconds and the refresh is scheduled at
						// 90% of it. For example, 3600 gives 3600 × 1000 × 9 / 10 = 3,240,000 ms,
						// about 54 minutes. The 1000l literal makes the product long before the
						// multiplication by 9.
						long delayTime = signonReplyInfo.getTokenExpireTime() * 1000l * 9/10;
						if (delayTime <= 0){
							delayTime = 300000l;
						}
						if(signonReplyInfo.getTokenExpireTime() > 0){
							// Looper.prepare() throws on a thread that already has a Looper.
							if (Looper.myLooper() == null) {
								Looper.prepare();
							}
							// Dropping any pending refresh first keeps at most one REFRESH_TOKEN
							// queued, even when sign-on is called again before the timer fires.
							mHandler.removeMessages(REFRESH_TOKEN);
							Message msg = new Message();
							msg.what = REFRESH_TOKEN;
							// arg1 carries the account type, so refreshtoken re-runs the same
							// branch.
							msg.arg1 = AccountConst.TYPE_NGB;
							mHandler.sendMessageDelayed(msg, delayTime);
						}
					} else {
						// A null signon() result is recorded as a failure with reply 1 and error
						// code "-4"; no refresh is scheduled.
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(DEFAULT_ERROR_CODE);
						errorInfo.setErrorName("");
						SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
						signonReplyInfo.setReply(1);
						signonReplyInfo.setError(errorInfo);
						signOnInfo.setSignonFlag(LOGIN_STATUS_FAILED);
						signOnInfo.setProxy(signonReplyInfo);
					}
				} else {
					// Same failure record as above, used when accountApp was never created for
					// this singleton.
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(DEFAULT_ERROR_CODE);
					errorInfo.setErrorName("");
					SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
					signonReplyInfo.setReply(1);
					signonReplyInfo.setError(errorInfo);
					signOnInfo.setSignonFlag(LOGIN_STATUS_FAILED);
					signOnInfo.setProxy(signonReplyInfo);
				}
				break;
			case AccountConst.TYPE_WANGSU:
				if (accountApp != null) {
					SignonInfo signonInfo = accountApp.signon();
					if (signonInfo != null) {
						signOnInfo.setName(signonInfo.getName());
						// Unlike the TYPE_NGB branch, this one copies the backend's own sign-on
						// flag, so it may also report a failed or anonymous state.
						signOnInfo.setSignonFlag(signonInfo.getSignonFlag());
						SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
						signonReplyInfo.setCustomerId(signonInfo.getCustomerId());
						signonReplyInfo.setLoginName(signonInfo.getName());
						signonReplyInfo.setReply(signonInfo.getReply());
						signonReplyInfo.setSubscriberId(signonInfo.getSubscriberId());
						signonReplyInfo.setToken(signonInfo.getToken());
						signonReplyInfo.setTokenExpireTime(signonInfo.getTokenExpireTime());
						signOnInfo.setProxy(signonReplyInfo);
						long delayTime = signonReplyInfo.getTokenExpireTime() * 1000l * 9/10;
						if (delayTime <= 0){
							delayTime = 300000l;
						}
						if(signonReplyInfo.getTokenExpireTime() > 0){
							mHandler.removeMessages(REFRESH_TOKEN);
							Message msg = new Message();
							msg.what = REFRESH_TOKEN;
							msg.arg1 = AccountConst.TYPE_WANGSU;
							mHandler.sendMessageDelayed(msg, delayTime);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(DEFAULT_ERROR_CODE);
						errorInfo.setErrorName("");
						SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
						signonReplyInfo.setReply(1);
						signonReplyInfo.setError(errorInfo);
						signOnInfo.setSignonFlag(LOGIN_STATUS_FAILED);
						signOnInfo.setProxy(signonReplyInfo);
					}
				} else {
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(DEFAULT_ERROR_CODE);
					errorInfo.setErrorName("");
					SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
					signonReplyInfo.setReply(1);
					signonReplyInfo.setError(errorInfo);
					signOnInfo.setSignonFlag(LOGIN_STATUS_FAILED);
					signOnInfo.setProxy(signonReplyInfo);
				}
				break;
			default: 
				break;
		}
		isModify = false;
		return signOnInfo;
	}

	/**
	 * For TYPE_HITV, an implicit action carries the app key and secret as extras, and the result
	 * comes back through requestCode. For TYPE_WANGSU, the login dialog is opened without a
	 * result, and the key and secret are again passed as extras. Other types start nothing.
	 */
	public static void startLoginActivity(Activity activity, int type, int requestCode) {
		switch (type) {
			case AccountConst.TYPE_HITV:{
				Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.SIGNON");
				Bundle bundle = new Bundle();
				bundle.putString("AppKey", Appkey);
				bundle.putString("AppSecret", AppSecret);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, requestCode);
				break;
			}
			case AccountConst.TYPE_NGB:
				// TYPE_NGB has no login screen here; the toast tells the user that authentication
				// failed.
				Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
				break;
			case AccountConst.TYPE_WANGSU:{
				Intent in = new Intent(activity, LoginRegisterDialog.class)
												.putExtra("BackAction", "xxxxxxx")
												.putExtra("AppKey", Appkey)
												.putExtra("AppSecret", AppSecret);
				activity.startActivity(in);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * TYPE_NGB and unknown types start nothing.
	 */
	public static void startMainActivity(Activity activity, int type) {
		switch (type) {
		case AccountConst.TYPE_HITV:
			Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.MAIN");
			activity.startActivity(intent);
			break;
		case AccountConst.TYPE_WANGSU:
			Intent in = new Intent(activity, HomeActivity.class);
			activity.startActivity(in);
			break;
		default:
			break;
		}
	}

	/**
	 * TYPE_NGB and TYPE_WANGSU both open the local CouponActivity, while TYPE_HITV uses an
	 * implicit action.
	 */
	public static void startCouponActivity(Activity activity, int type) {
		switch (type) {
		case AccountConst.TYPE_HITV:
			Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.COUPON");
			activity.startActivity(intent);
			break;
		case AccountConst.TYPE_NGB:
			Intent intent1 = new Intent(activity, CouponActivity.class);
			activity.startActivity(intent1);
			break;
		case AccountConst.TYPE_WANGSU:
			Intent intent2 = new Intent(activity, CouponActivity.class);
			activity.startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the first row from the sign-on content provider and fills signOnInfo from it. Returns
	 * null only when the context is null. Every other outcome, including an exception, leaves a
	 * proxy set and returns signOnInfo.
	 */
	public synchronized ShoppingSignonInfo getSignOnInfo(Context mContext) {
		// The passed context replaces the stored one before the null check, so a null argument
		// also clears mContext.
		this.mContext = mContext;
		if (null == mContext) {
			return null;
		}
		Cursor cursor = null;
		//登录失败
		int signonFlag = LOGIN_STATUS_FAILED;
		try {
			cursor = mContext.getContentResolver().query(signOnURI,
					null, signOnSelection, null, null);
			// A null or empty cursor is reported with the "-5" code rather than "-4".
			if (null == cursor || cursor.getCount() == 0) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(DEFAULT_TTME_OUT_ERROR_CODE);
				errorInfo.setErrorName("");
				SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
				signonReplyInfo.setError(errorInfo);
				signonReplyInfo.setReply(1);
				signOnInfo.setProxy(signonReplyInfo);
				signOnInfo.setSignonFlag(LOGIN_STATUS_FAILED);
				Log.d(TAG, "get token error,cursor is null or count=0");
				return signOnInfo;
			}
			if (cursor.moveToFirst()) {
				// The provider's Reply column becomes the sign-on flag directly, so 0, 1 and 2
				// match LOGINED, FAILED and ANONYMOUS.
				signonFlag = cursor.getInt(cursor.getColumnIndex("Reply"));
				signOnInfo.setSignonFlag(signonFlag);

				// On failure the provider's own ErrCode and ErrDesc are passed through.
				if (signonFlag == LOGIN_STATUS_FAILED) {
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(cursor.getString(cursor
							.getColumnIndex("ErrCode")));
					errorInfo.setErrorName(cursor.getString(cursor
							.getColumnIndex("ErrDesc")));
					SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
					signonReplyInfo.setError(errorInfo);
					signonReplyInfo.setReply(1);
					signOnInfo.setProxy(signonReplyInfo);
				} else {
					// Every Reply value except 1 takes this path, including anonymous, so
					// anonymous sessions also get a token and a refresh timer.
					SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
					signonReplyInfo.setReply(0);
					signonReplyInfo.setToken(cursor.getString(cursor
							.getColumnIndex("Token")));
					signonReplyInfo.setTokenExpireTime(cursor.getInt(cursor.getColumnIndex("ValidTime")));
	
					// getColumnIndex returns -1 when a column is absent, so CustomerId and
					// SubscriberId are optional in the provider's schema.
					int columnIndex = cursor.getColumnIndex("CustomerId");
					if (columnIndex != -1) {
						signonReplyInfo.setCustomerId(cursor.getInt(columnIndex));
					}
					
					columnIndex = cursor.getColumnIndex("SubscriberId");
					if (columnIndex != -1) {
						signonReplyInfo.setSubscriberId(cursor.getInt(columnIndex));
					}
					// The Name column is read only for a fully logged-in user, and an empty name
					// is not stored.
					if (signonFlag == LOGIN_STATUS_LOGINED){
						String loginName = cursor.getString(cursor
								.getColumnIndex("Name"));
						if (!TextUtils.isEmpty(loginName)) {
							signonReplyInfo.setLoginName(loginName);
						}
					}
					signonReplyInfo.setError(null);
					signOnInfo.setProxy(signonReplyInfo);
					signOnInfo.setName(signonReplyInfo.getLoginName());
					Log.d(TAG, "LoginUtils signOnInfo:" + signOnInfo.getCustomerId() + " " + signOnInfo.getSubscriberId()
							+ " status:" + signonFlag + "appkey:" + Appkey);
					//刷新token
					long delayTime = signonReplyInfo.getTokenExpireTime() * 1000l * 9 / 10;
					if (delayTime <= 0) {
						delayTime = 300000l;
					}
					if (signonReplyInfo.getTokenExpireTime() > 0) {
						if (Looper.myLooper() == null) {
							Looper.prepare();
						}
						mHandler.removeMessages(REFRESH_TOKEN);
						Message msg = new Message();
						msg.what = REFRESH_TOKEN;
						// On refresh, TYPE_HITV re-queries the provider.
						msg.arg1 = AccountConst.TYPE_HITV;
						mHandler.sendMessageDelayed(msg, delayTime);
					}
				}
			} else {
				signOnInfo.setSignonFlag(LOGIN_STATUS_FAILED);
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(DEFAULT_TTME_OUT_ERROR_CODE);
				errorInfo.setErrorName("");
				SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
				signonReplyInfo.setError(errorInfo);
				signonReplyInfo.setReply(1);
				signOnInfo.setProxy(signonReplyInfo);
				return signOnInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG,"Exception e=" + e);
			//default login failed
			signOnInfo.setSignonFlag(signonFlag);
			ErrorInfo errorInfo = new ErrorInfo();
			errorInfo.setErrorCode(DEFAULT_ERROR_CODE);
			errorInfo.setErrorName("");
			SignonReplyInfo signonReplyInfo = new SignonReplyInfo();
			signonReplyInfo.setError(errorInfo);
			signonReplyInfo.setReply(1);
			signOnInfo.setProxy(signonReplyInfo);
		} finally {
			// The cursor is closed on every path, including the early returns inside the try
			// block.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		// The early returns above skip this reset; when the call comes through getSignonInfo, that
		// method resets the flag itself.
		isModify = false;
		return signOnInfo;
	}
	
	/**
	 * Message code for the handler; the message's arg1 holds the account type to refresh.
	 */
	public static final int REFRESH_TOKEN = 1000;
	private Handler mHandler;
	
	/**
	 * Runs the refresh on a new thread rather than on the main looper where the message arrives.
	 * Because getSignonInfo is synchronized, the refresh waits for any sign-on already in
	 * progress.
	 */
	private void refreshtoken(final int type) {
		new Thread() {
			@Override
			public void run() {
				Log.d(TAG, "to refresh token with accesstoken~~~~~~~~~~~~~~~~");
				getSignonInfo(type);
			}
		}.start();
	}
	
}
