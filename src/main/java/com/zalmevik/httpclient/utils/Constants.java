/*
 * Collects fixed settings for the HTTP client: server hosts and per-environment IP sets, timeouts,
 * error type codes, endpoint URLs, data-format flags, language IDs and canned error bodies. The
 * request URLs are joined from DOMAIN_BASP_SERVER and end in ?, so callers append the query string
 * directly. The language IDs are the strings 0 to 13, and HttpSDKUtil.getLocaleLanguage returns
 * one of them. The SIT and UT names match the suffixes of the environment IP constants.
 */
package com.zalmevik.httpclient.utils;

/**
 * NETWORK_ERROR_JSON repeats result code, error code and description under camelCase and
 * all-lowercase keys, so a reader expecting either spelling finds them. NETWORK_ERROR_XML, fed to
 * either BaspParser method, gives result code 1 and error code 000000; both methods ignore its
 * error_code and error_name tags.
 */
public class Constants {

	/** Basp分配给服务器的Domain*/
	public static final String DOMAIN_BASP_SERVER = "api.tvservice.example";
	/** GSLB分配给服务器的Domain*/
	public static final String DOMAIN_GSLB_SERVER = "lb.tvservice.example";
	/** GSLB分配给服务器的Domain IP地址1*/
	public static final String IP1_GSLB_SERVER = "203.0.113.1";
	/** GSLB分配给服务器的Domain IP地址1 for SIT*/
	public static final String IP1_GSLB_SERVER_SIT = "10.18.217.70";
	/** GSLB分配给服务器的Domain IP地址1 for UAT*/
	public static final String IP1_GSLB_SERVER_UT = "10.18.210.145";
	
	/** GSLB分配给服务器的Domain IP地址2 */
	public static final String IP2_GSLB_SERVER = "203.0.113.2";
	/** GSLB分配给服务器的Domain IP地址2 for SIT*/
	public static final String IP2_GSLB_SERVER_SIT = "10.18.217.71";
	/** GSLB分配给服务器的Domain IP地址2 for UAT*/
	public static final String IP2_GSLB_SERVER_UT = "10.18.210.156";

	/** 连接超时时间，单位:秒*/
	public static final int CONNECT_TIMEOUT = 5; // SECONDS

	/** 读取超时时间，单位:秒*/
	public static final int READ_TIMEOUT = 5; // SECONDS
	
	/**
	 * Milliseconds, unlike the seconds of CONNECT_TIMEOUT and READ_TIMEOUT, so 1000 here is one
	 * second against their five.
	 */
	public static final int  DNS_CONNECT_TIMEOUT = 1000; // MS 
	
	/**
	 * Same millisecond unit as DNS_CONNECT_TIMEOUT.
	 */
	public static final int  DNS_READ_TIMEOUT = 1000; // MS
	/** 网络错误：IOException*/
	public static final int NETWORK_ERROR_TYPE_IOEXCEPTION = 0x01;
	/** 网络错误：服务器错误*/
	public static final int NETWORK_ERROR_TYPE_SERVERERROR = 0x02;
	/** 网络错误：签名校验出错*/
	public static final int NETWORK_ERROR_TYPE_SIGNATUREERROR = 0x03;
	/** 网络错误：解析出错*/
	public static final int NETWORK_ERROR_TYPE_ANALYZE = 0x04;
	/** 网络错误描述*/
	public static final String NETWORK_ERROR = "netwprkError";
	public static final String SIGNATUREERROR ="signatureError";
	/** 数据通道：获取用户帐号详细信息*/
	public static final String GET_CUSTERMINFO_URL = "http://" + DOMAIN_BASP_SERVER
			+ "/cam/user/get_customer_info?";
	/** 数据通道：获取服务器域名列表*/
	public static final String GET_DOMAINLIST_URL = "http://" + DOMAIN_BASP_SERVER
			+ "/pds/getAppServiceList?";
	/** 数据类型：1 json格式*/
	public static final int DATATYPE_JSON = 1;
	/** 数据类型：0 xml格式*/
	public static final int DATATYPE_XML = 0;
	/** 默认的编码类型 */
	public static final String DEFULT_ENCODER = "UTF-8";
	/** Basp的API版本号*/
	public static final String APIVERSION = "7.4";

	/** 网络错误json包 */
	public static final String NETWORK_ERROR_JSON = "{\"response\":{\"resultCode\":1,"
			+ "\"errorCode\":\"000000\",\"errorDesc\":\""+ NETWORK_ERROR
			+ "\",\"resultcode\":1,\"errorcode\":\"000000\"," + "\"errordesc\":\""
			+ NETWORK_ERROR + "\"}}";
	/** 网络错误xml包*/
	public static final String NETWORK_ERROR_XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response>"
			+ "<resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>networkError</errorDesc><error_code>"
			+ "000000</error_code><error_name>networkError</error_name></response>";
	
	/** 地区本地化:中文*/
	public static final String LANGUAGE_CHINESE = "0";
	/** 地区本地化：英语*/
	public static final String LANGUAGE_ENGLISH = "1";
	/** 地区本地化：法语*/
	public static final String LANGUAGE_FRENCH = "2";
	/** 地区本地化：韩语*/
	public static final String LANGUAGE_KOREAN = "3";
	/** 地区本地化：俄罗斯语*/
	public static final String LANGUAGE_RUSSIAN = "4";
	/** 地区本地化：日语*/
	public static final String LANGUAGE_JAPANESE = "5";
	/** 地区本地化：西班牙*/
	public static final String LANGUAGE_SPANISH = "6";
	/** 地区本地化：德语*/
	public static final String LANGUAGE_GERMAN = "7";
	/** 地区本地化：中文繁体*/
	public static final String LANGUAGE_CHINESE_T = "8";
	/** 地区本地化：阿拉伯*/
	public static final String LANGUAGE_ARABIC = "9";
	/** 地区本地化：波斯语*/
	public static final String LANGUAGE_PERSIAN = "10";
	/** 地区本地化：泰语*/
	public static final String LANGUAGE_THAI = "11";
	/** 地区本地化：意大利语*/
	public static final String LANGUAGE_ITALIAN = "12";
	/** 地区本地化：荷兰语*/
	public static final String LANGUAGE_DUTCH = "13";
	/** SIT */
	public final static String SIT = "SIT";
	/** UAT */
	public final static String UT = "UT";
}
