/*
 * Shared compile-time constants for payment requests: channel codes, gateway service names,
 * request keys, hosts, data-format codes, the text encoding and language codes.
 */
package com.zalmevik.hitv.paysdk.util;

public class Constants {
	
	/**
	 * Integer codes that tell the two payment channels apart; ALI is 1 and WECHAT is 2, so zero
	 * matches neither.
	 */
	public static final int ALI = 1;
	
	public static final int WECHAT = 2;
	
	/**
	 * Key paired with the SERVICE_ALI_* values below; Params.SERVICE holds the same string.
	 */
	public static final String SERVICE = "service";
	public static final String SERVICE_ALI_CREATETRADE = "alipay.tvprod.mobileauth.createtrade";
	public static final String SERVICE_ALI_PAY = "alipay.tvprod.mobileauth.pay";
	public static final String SERVICE_ALI_QUERY = "alipay.acquire.query";
	public static final String SERVICE_ALI_PRECREAT = "alipay.acquire.precreate";
	public static final String SERVICE_ALI_QUERYPAYRESULT = "alipay.tvprod.mobileauth.querypayresult";
 	public static final String SERVICE_ALI_GETQRCODE = "alipay.mobilesecurity.mobileauth.getqrcode";
	public static final String SERVICE_ALI_GETAUTHSTATE = "alipay.mobilesecurity.mobileauth.getauthstate";
	public static final String SERVICE_ALI_GETAUTHALIPAYUSER = "alipay.mobilesecurity.mobileauth.getauthalipayuser";
	public static final String SERVICE_ALI_REVOKEAUTH = "alipay.mobilesecurity.mobileauth.revokeauth";
	public static final String SERVICE_ALI_CLOSETRADE = "close_trade";


	/**
	 * Key paired with ACTION_WX_QUERY, the action name on the WeChat side.
	 */
	public static final String ACTION = "action";
	public static final String ACTION_WX_QUERY = "orderquery";
	
	public static final String COMPRESSCONTENTTAG = "compressContent";
	
	/**
	 * Same string as Params.TOKEN.
	 */
	public static final String TOKEN = "accessToken";
	
	public static final String LOGTAG = "TvPaySDK";
	
	/**
	 * These host strings hold a host and path with no scheme prefix.
	 */
	public static final String DEFAULT_DOMAINNAME = "api.tvvendor.example";
	
	public static final String ALI_DOMAINNAME = "mapi.alipay.com/gateway.do";
	
	public static final String WX_DOMAINNAME = "api.mch.weixin.qq.com/pay/";
	
	public static final String DEFAULTAPIVERSION = "6.2";
	public static final String INVOKESOURCE_TERMINAL = "1";
	
	/**
	 * Response format codes: 0 for XML, 1 for JSON.
	 */
	public static final int DATATYPE_XML = 0;
	public static final int DATATYPE_JSON = 1;
	
	/**
	 * Charset name in the form that String.getBytes(String) accepts.
	 */
	public static final String ENCODE = "UTF-8";
	
	/**
	 * Language codes are decimal strings from 0 to 13, not ints, so compare them with equals
	 * rather than by number.
	 */
	public static final String LANGUAGE_CHINESE = "0";
	public static final String LANGUAGE_ENGLISH = "1";
	public static final String LANGUAGE_FRENCH = "2";
	public static final String LANGUAGE_KOREAN = "3";
	public static final String LANGUAGE_RUSSIAN = "4";
	public static final String LANGUAGE_JAPANESE = "5";
	public static final String LANGUAGE_SPANISH = "6";
	public static final String LANGUAGE_GERMAN = "7";
	public static final String LANGUAGE_CHINESE_T = "8";
	public static final String LANGUAGE_ARABIC = "9";
	public static final String LANGUAGE_PERSIAN = "10";
	public static final String LANGUAGE_THAI = "11";
	public static final String LANGUAGE_ITALIAN = "12";
	public static final String LANGUAGE_DUTCH = "13";
	
	

}
