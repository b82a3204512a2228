/*
 * Holds parameter key strings, such as deviceId, sign and timeStamp, as public constants, so each
 * key is spelled in one place.
 */
package com.zalmevik.httpclient.utils;

/**
 * APIVERSION here is the key version; the value 7.4 is held in Constants.APIVERSION under the same
 * name.
 */
public class Params {
	
	/** 签名随机串 */
	public static final String RANDSTR = "randStr";
	
	/** app版本 */
	public static final String APPVERSION = "appVersion";
	
	/** 接口版本 */
	public static final String APIVERSION = "version";
	
	/** 访问令牌 */
	public static final String ACCESSTOKEN = "accessToken";
	
	/** 调用来源类型*/
	public static final String INVOKESOURCE = "sourceType";
	 
	/** 应用Key标识号 */
	public static final String REFAPPKEY = "refAppKey";
	
	/** 终端设备所在地区语言设置ID */
	public static final String  LANGUAGEID = "languageId";

	/** 时间戳 */
	public static final String  TIMESTAMP = "timeStamp";
	
	/** 签名 */
	public static final String  SIGN = "sign";
	
	/**
	 * 区分语言、地区等类型
	 */
	public static final String  QUERYTYPE = "queryType";
	
	/** 设备ID（唯一标识）*/
	public static final String  DEVIICEID = "deviceId";
	
	/** 格式化格式（xml/json）*/
	public static final String  FORMAT = "format";

	
}
