/*
 * Serves other apps a sign-on to this account service through a content provider query, and
 * implements the sign-on itself as the static signon(). query parses the caller's key and secret
 * from the selection text, updates the application object with them, calls signon() and packs its
 * SignonInfo into a one-row cursor. signon() chooses, by network state, the order value from
 * Global and the SSO reply, between an anonymous call, a stored refresh token, an app-code sign-on
 * and an SSO user reply. On a zero reply it stores the result in Global and schedules a
 * re-sign-on. Refresh tokens persist per app key in the "refreshToken" preferences.
 */
package com.zalmevik.hitv.hicloud.account.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.account.global.AccountService;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.global.SignonCall;
import com.zalmevik.hitv.hicloud.account.login.ResignonThread;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.zalmevik.hitv.hishopping.account.AccountUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account's sign-on for other apps, the content provider of
 * content://com.zalmevik.hitv.hicloud.account/signon/ (AccountUtil's TYPE_HITV): a query whose
 * selection names the caller's app ("AppKey =<key> AND AppSecret=<secret>") signs on with it and
 * answers one row: Reply (0 user, 2 anonymous, 1 failed), ErrCode, ErrDesc, Token, ValidTime,
 * CustomerId, SubscriberId, Name.
 */
public class SignonProvider extends ContentProvider {
	private static final String TAG = "SignonProvider";
	
	/**
	 * Static and reassigned to the "refreshToken" preferences each time signon() needs them; it
	 * holds one refresh token per app key.
	 */
	private static SharedPreferences sp;

	/**
	 * Created at the app's start: creates the account module's application object with the keys
	 * AccountUtil signs on with, so its screens find it when another app starts them first.
	 */
	@Override
	public boolean onCreate() {
		AccountApplication.getInstance(getContext(), DeviceConfig.getDeviceId(getContext()), "",
				AccountUtil.Appkey, AccountUtil.AppSecret, "0");
		return true;
	}

	/**
	 * Returns null when the selection lacks either key; otherwise it always returns a cursor with
	 * exactly one row.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// String.valueOf turns a null selection into "null", which matches neither pattern, so
		// query returns null. Each \S+ stops at the first whitespace, so "AppKey =k1 AND
		// AppSecret=s1" yields k1 and s1.
		Matcher key = Pattern.compile("AppKey\\s*=\\s*(\\S+)").matcher(String.valueOf(selection));
		Matcher secret = Pattern.compile("AppSecret\\s*=\\s*(\\S+)").matcher(String.valueOf(selection));
		if (!key.find() || !secret.find()) {
			return null;
		}
		// Must run before signon(), which reads its key, secret and order from Global rather than
		// from the selection.
		AccountApplication.getInstance(getContext(), DeviceConfig.getDeviceId(getContext()), "",
				key.group(1), secret.group(1), "0");
		SignonInfo info = signon();
		MatrixCursor cursor = new MatrixCursor(new String[] {"Reply", "ErrCode", "ErrDesc", "Token", "ValidTime",
				"CustomerId", "SubscriberId", "Name"});
		// Any null result or non-zero reply becomes Reply 1. ErrCode and ErrDesc are empty strings
		// when there is no ErrorInfo, for example when signon() returned null because the network
		// was down.
		if (info == null || info.getReply() != 0) {
			ErrorInfo error = info == null ? null : info.getError();
			cursor.addRow(new Object[] {1, error == null ? "" : error.getErrorCode(), error == null ? "" : error.getErrorName(),
					null, 0, 0, 0, null});
		} else {
			// The Reply column carries the sign-on flag, which signon() sets on every zero reply:
			// 0 for a user and 2 for an anonymous sign-on.
			cursor.addRow(new Object[] {info.getSignonFlag(), null, null, info.getToken(), info.getTokenExpireTime(),
					info.getCustomerId(), info.getSubscriberId(), info.getName()});
		}
		return cursor;
	}

	/**
	 * Only query is served; this method and the write methods below change nothing and return null
	 * or 0.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
	/**
	 * Returns null for a null or empty token without calling the service; otherwise it returns the
	 * service's refresh reply as is.
	 */
	public SignonReplyInfo reflashToken(String lastToken){
		SignonReplyInfo reply = null;
		
		if (lastToken != null
				&& !TextUtils.isEmpty(lastToken)) {
			AccountService mService = AccountApplication.getAccountService();
			reply = mService.refreshToken(lastToken);	
		}		
		
		return reply;
	}	
	
	/**
	 * Returns null when there is no network, when the key or secret is empty, or when every
	 * attempt on the chosen path fails. Otherwise it returns the SignonInfo, which may carry a
	 * non-zero reply.
	 */
	public static SignonInfo signon(){
		SignonReplyInfo signonReplyInfo = null;
		SignonInfo signonInfo = null;
		// true while the result is an anonymous signon
		boolean anonymous = true;
		
		// Checked before any credentials are read, so an offline device never reaches the server.
		if (NetworkUtil.isNetWorkAvailable(AccountApplication.getContext()) == false) {
			MyLog.d(TAG, "网络不通");
            return null;
        } 
		
		final String appKey = Global.getAppKey();
        final String appSecret = Global.getAppSecret();
        final String sortOrder = Global.getOrder();
		
        if ( TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            return null;
        }
        
        // Order "1" skips SSO and signs on with empty credentials, so anonymous stays true and the
        // result is flagged anonymous.
        if ("1".equals(sortOrder)){
        		MyLog.d(TAG, "要求匿名token"+"==appKey=="+appKey);
                SignonCall signonCall = new SignonCall(appKey, appSecret, "", "");
                signonInfo = signonCall.signon(AccountApplication.mApp);
        } else {        	        	
        	AccountService mService = AccountApplication.getAccountService();
        	HashMap<String, String> params = new HashMap<String, String>();
        	params.put("appKey", appKey);
        	params.put("appSecret", appSecret);
        	params.put("deviceId", Global.getDeviceId());
        	// The SSO result picks one of three paths: null (a parse failure, per the log), reply
        	// 0 (an app code with no user), or any other reply (an authenticated user).
        	AppCodeSSO sso = mService.appAuthSSO(AccountApplication.mApp, params);

        	if (sso == null) {
        		MyLog.d(TAG, "解析出异常sso == null"+"==appKey=="+appKey);
        		// With no SSO answer, only a stored refresh token can help. If none is stored, or
        		// the refresh does not reply 0, signonInfo stays null and the method returns null.
        		sp =  AccountApplication.mApp.getSharedPreferences("refreshToken", Context.MODE_PRIVATE); 
        		String refreshToken = sp.getString(appKey, null);
        		
        		if (!SDKUtil.isEmpty(refreshToken)) {
        						
        			signonReplyInfo = mService.refreshToken2(AccountApplication.mApp, appKey, refreshToken);			
        			
    				if (signonReplyInfo != null && signonReplyInfo.getReply() == 0) {
    					signonInfo = new SignonInfo(signonReplyInfo, signonReplyInfo.getLoginName());
    					anonymous = false;	
    					
    					// Saves the rotated refresh token under the app key, so the next call
    					// refreshes with the newest one.
    					Editor editor = sp.edit();					
    					editor.putString(appKey, signonReplyInfo.getRefreshToken());
    					editor.commit();
    				}    				
        		}
            } else if (sso.getReply() == 0) {
            	MyLog.d(TAG, "无SSO信息, 返回code"+"==appKey=="+appKey+"sortOrder=="+sortOrder);
            	MyLog.d(TAG, "无SSO信息, 利用refreshToken刷一下");
            	//利用refreshToken也刷一下
            	sp =  AccountApplication.mApp.getSharedPreferences("refreshToken", Context.MODE_PRIVATE); 
        		String refreshToken = sp.getString(appKey, null);
        		
        		if (!SDKUtil.isEmpty(refreshToken)) {
        			signonReplyInfo = mService.refreshToken2(AccountApplication.mApp, appKey, refreshToken);			
        		} 
    			
    			// Null here means no token was stored or the refresh call returned nothing.
    			if (signonReplyInfo == null) {
    				MyLog.d(TAG, "无SSO信息, signonReplyInfo == null，也去做一次sign");
    				// Order "2" forbids the anonymous app-code sign-on. For example, order "2"
    				// with no stored token returns null, and query then answers Reply 1 with empty
    				// error text.
    				if ("2".equals(sortOrder)) {
                        return null;
                    }
                    params.clear();
                    // Signs on with the SSO code and an empty login name, so the result counts as
                    // anonymous.
                    params.put("appCode", sso.getCode());
                    params.put("deviceId", Global.getDeviceId());
                    params.put("loginName", "");
                    signonReplyInfo = mService.signon(params);
                    if (signonReplyInfo != null) {
                    	signonInfo = new SignonInfo(signonReplyInfo, "");
                    	anonymous = true;
                    }
    			} else if (signonReplyInfo.getReply() == 0) {
                    signonInfo = new SignonInfo(signonReplyInfo, signonReplyInfo.getLoginName());
                    anonymous = false;
                    
                    Editor editor = sp.edit();					
					editor.putString(appKey, signonReplyInfo.getRefreshToken());
					editor.commit();
                    
                } else {
                	// The refresh answered with an error reply. The fallback is the same as above,
                	// except that a null sign-on reply returns null at once.
                	MyLog.d(TAG, "无SSO信息, 也没有刷到token，则去sign");
                    if ("2".equals(sortOrder)) {
                        return null;
                    }
                    params.clear();
                    params.put("appCode", sso.getCode());
                    params.put("deviceId", Global.getDeviceId());
                    params.put("loginName", "");
                    signonReplyInfo = mService.signon(params);
                    if (signonReplyInfo == null) {
                        return null;
                    }
                    signonInfo = new SignonInfo(signonReplyInfo, "");
                    anonymous = true;
                }            
            } else {
            	// Per the log, a non-zero SSO reply means the user was authenticated;
            	// toSignonReply converts it into a sign-on reply.
            	MyLog.d(TAG, "有SSO, 用户认证成功"+"==appKey=="+appKey+"sortOrder=="+sso.getReply());
                signonInfo = new SignonInfo(sso.toSignonReply(), sso.getLoginName());
                // An empty login name leaves the result anonymous, and no refresh token is saved.
                if (!SDKUtil.isEmpty(sso.getLoginName())) {
                	anonymous = false;
                	
                	sp =  AccountApplication.mApp.getSharedPreferences("refreshToken", Context.MODE_PRIVATE); 
            		Editor editor = sp.edit();					
					editor.putString(appKey, sso.getRefreshToken());
					editor.commit();
                }
            }        	
        } 
        
        if (signonInfo == null) {
            return null;
        }
        MyLog.d(TAG, "result.getReply()"+signonInfo.getReply()+"anony=="+anonymous);
        // Only a zero reply sets the flag, is stored in Global and schedules a re-sign-on; a
        // non-zero reply is returned untouched.
        if (signonInfo.getReply() == 0) {
            if (anonymous) {
                signonInfo.setSignonFlag(2);
            } else {
            	//获取用户信息并存储
            	signonInfo.setSignonFlag(0);
            	
            	AccountService mService = AccountApplication.getAccountService();
            	// Customer info is stored only when its reply is 0; a failure here does not change
            	// the sign-on result.
            	CustomerInfo cusInfo = mService.getCustomerInfo(signonInfo.getToken());
				
				if ( cusInfo != null && cusInfo.getReply() == 0) {
					Global.setCustomerInfo(cusInfo);	
				} 
            }
            Global.setSignonInfo(signonInfo);            
            // Schedules the next sign-on from the token's expiry time.
            ResignonThread.getInstance().startAtDelayedTime(signonInfo
                    .getTokenExpireTime());
        }
        
        return signonInfo;
	}
	
}
