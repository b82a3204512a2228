/*
 * Holds constants shared across the payment module: broadcast action names, user-facing fallback
 * messages, Handler message codes, server host names, task names sent with requests and
 * authorization state strings. Most fields are final, but a few static fields (the capture bitmap
 * and the app credentials) are plain mutable globals that any class can set and read. Nothing here
 * runs logic of its own; the values only mean something when other classes compare against them or
 * send them.
 */
package com.zalmevik.hitv.payment.util;

import android.graphics.Bitmap;

public class PayConst
{
	/**
	 * Broadcast action names for account changes: picture update, new login and logout.
	 */
	public static final String ACTION_USERINFO_CHANGE="com.zalmevik.hitv.hicloud.account.UPDATE_PIC";
    public static final String ACTION_LOGIN="com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";
    public static final String ACTION_LOGOUT="com.zalmevik.hitv.hicloud.account.LOGOUT";

    /**
     * The system broadcast action for a change in network connectivity.
     */
    public static final String ACTION_NETCHANG="android.net.conn.CONNECTIVITY_CHANGE";
	
	/**
	 * Names the card kinds a screen can show, covering both payment methods and other entries such
	 * as recharge, records, lock and help.
	 */
	public enum CardType{	
	coin,
	ali,
	wechat,
	point,
	remit,
	
	recharge,
	record,
	lock,
	help
	}
	
    /**
     * Chinese fallback messages for the user, meaning "server returned an exception", "server
     * returned no data" and "network connection error".
     */
    public static final String UNITE_ERROE_INSTANCEOF ="服务器返回异常";
    public static final String UNITE_ERROE_NODATA = "服务器无数据返回";
    public static final String UNITE_ERROE_NONET = "网络连接异常";
    /**
     * A network failure is reported as the string code "-11", which has no entry in ErrorcodeMap
     * and so would show the generic error_code_999 text.
     */
    public static final String DEFAULT_NETWORK_ERROR = "-11";
	/**
	 * Codes for which a request may be retried; 100030 is not in ErrorcodeMap, so its message
	 * lookup falls back to error_code_999.
	 */
	public static final String  RETRYERRORS[]={"100026","100027","100028","100030"};
	public static final int TYPE_RULE = 1;
	public static final int TYPE_HELP = 2;
    /**
     * Compared as a string, so the server's code must arrive as "4" and not as a number.
     */
    public static final String TOKEN_EXPIRED="4"; 

	/**
	 * The what values for one Handler's messages; they must stay distinct or a switch on msg.what
	 * would mix up the cases.
	 */
	public static final int HANDLER_SIGNON_ERROR = 2;
	public static final int HANDLER_SIGN = 1;
	public static final int HANDLER_HOME_UI = 4;
	public static final int HANDLER_ERROR = 3;
	public static final int HANDLER_START = 100;
	public static final int HANDLER_UPDATE = 5;
	public static final int HANDLER_GET_PAYPARAM = 101;

	/**
	 * TokenManager uses these two what values both to schedule a refresh and to remove a pending
	 * one, so they must differ.
	 */
	public static final int REFERSHTOKEN_SSO = 1;
	public static final int REFERSHTOKEN_NOT_SSO = 2;

    /**
     * A static reference keeps the bitmap in memory until some code sets this back to null.
     */
    public static Bitmap screenCaptBmp =null;
	public static final int PAYHTTPMSG_REPLY = 0;
	public static final int PAYHTTPMSG_REPLY2 = 0;
	/**
	 * Host names for the auth, payment and upgrade services; TokenManager writes the auth host as
	 * its own literal, so changing it here does not change token requests.
	 */
	public static final String domainName_auth = "auth.payment.example";
	public static final String domainName_pay = "api.payment.example";
	public static final String domainName_update = "upgrade.payment.example";

	public static final Boolean SDK_setDomainName = false;
	public static final Boolean DATA_setting = false;
	public static final Boolean devicdid_setting = false;
	/**
	 * Task names for each kind of request the payment module can make.
	 */
	public static final String TASK_GETPRODUCT= "GetProduct";
	public static final String TASK_PAY= "Pay";
	public static final String TASK_QUERYPAYRESULT= "QueryPayResult";

	public static final String TASK_GETCHILDLOCK = "GetChildLock";
	public static final String TASK_FINDCHILDLOCK = "FindChildLock";
	public static final String TASK_UPLOADCHILDLOCK = "UploadChildLock";

	public static final String TASK_UPDATECUSTOMERINFO= "UpdateCustomerInfo";
	public static final String TASK_GETAUTHORIZEINFO= "GetAuthorizeInfo";
	public static final String TASK_GETAUTHSTATE= "GetAuthState";
	public static final String TASK_GETCOMMENTPARAM= "GetCommentParam";
	public static final String TASK_REVOKEAUTH= "RevokeAuth";
	public static final String TASK_CREATETRADE= "CreateTrade";
	public static final String TASK_ALIPRECREATE= "PreCreate";
	public static final String TASK_ALIQUERY= "Query";
	public static final String TASK_GETCUSTOMERINFO= "GetCustomerInfo";
	public static final String TASK_GETREMITINFO= "GetRemitInfo";
 	public static final String TASK_UPLOADTRADEINFO= "UploadTradeInfo";
	public static final String TASK_VERTIFYMOBILE= "vertifyMobile";
	public static final String TASK_VERTIFYMOBILECODE= "vertifyMobileCode";
	public static final String TASK_GETCARDPAYINFO= "GetCardPayInfo";
	/**
	 * Authorization states, from INIT through waiting for user confirmation to completed,
	 * cancelled or expired.
	 */
	public static final String AUTHRESULT_INIT= "INIT";
	public static final String AUTHRESULT_WAIT_USER_CONFIRM= "WAIT_USER_CONFIRM";
	public static final String AUTHRESULT_COMPLATE_AUTH= "COMPLATE_AUTH";
	public static final String AUTHRESULT_CANCLE_AUTH= "CANCLE_AUTH";
	public static final String AUTHRESULT_EXPIRE_AUTH= "EXPIRE_AUTH";
	public static final String TASK_GETWHITELIST="GetWhiteList";
	public static final String TASK_GETRECORDLIST="GetRecordList";
	public static final String TASK_GETAUTHALIPAYUSER="GetAuthAliPayUser";
	public static final String TASK_GETUSERCOINNUM="GetUserCoinInfo";
	public static final String TASK_COINPRECREATE="PreCreateTrade";
	public static final String TASK_WX_QUERY="WXQuery";
	public static final String TASK_COINQUERY="CoinQuery";
	
	/**
	 * These credentials are unset here; TokenManager reads its own AppKey and AppSecret fields,
	 * not these.
	 */
	public static String AppKey;
	public static String AppSecret;
	public static String MD5key = "";
	
}
