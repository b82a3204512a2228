/*
 * Table of string keys and codes used when building data reports and exception reports. It holds
 * only constants plus two instance fields, grouped by purpose: reporting tags, query keys,
 * exception type and code values, and request type codes. Several groups reuse the same literal,
 * for example "channelid" under CHANNELID, SCHEDULE_CHANNEL_ID and KEY_CHANNEL_ID, so a key taken
 * from any of those groups writes the same field.
 */
package com.zalmevik.webcastSDK.utils;

import android.content.Context;

import com.zalmevik.hitv.hicloud.util.ExceptionReport;

public class DataReportStats {

	private static final String TAG = "WebcastSDK-DataReportStats";
    private static final boolean DEBUG = true;

    //tags on reporting
    public static final String TIMESTAMP = "timestamp";
    /**
     * Reporting tags use capitalised names; keys are case-sensitive, so DEVICE_ID ("DeviceId"),
     * DEVICEID ("deviceId") and KEY_DEVICE_ID ("deviceid") name three distinct fields.
     */
    public static final String OBJECT_TYPE = "ObjectType";
    public static final String PRODUCT_TYPE = "ProductType";
    public static final String CUSTOMER_ID = "CustomerId";
    public static final String SUBSCRIBER_ID = "SubscriberId";
    public static final String DEVICE_ID = "DeviceId";
    public static final String LICENSE = "Lisense";
    public static final String PRODUCT_IDS = "goodsIdList";
    public static final String OBJECT_ID = "ObjectId";
    public static final String OBJECT_DETAIL = "ObjectDetail";
    public static final String OPERATION_DETAIL = "OperationDetail";
    public static final String SOURCE_ID = "SourceID";
    public static final String SOURCE_DETAIL = "SourceDetail";
    public static final String SOURCE_TYPE = "SourceType";
    public static final String ACTION_TYPE = "Actiontype";
    public static final String CANTEGORY_ID = "CategoryId";
    public static final String CHANNEL_ID = "ChannelId";
    public static final String APP_TYPE = "AppType";
    public static final String PLAY_END_TYPE = "EndType";
    public static final String THIRD_APP_PACKAGE = "ThirdAppPackage";

    /**
     * EXCEPTION_ACTION_TYPE is "ActionType" while ACTION_TYPE above is "Actiontype"; they differ
     * in case and so are separate keys.
     */
    public static final String EXCEPTION_ACTION_TYPE = "ActionType";
    public static final String EXCEPTION_CODE = "ExceptionCode";
    public static final String EXCEPTION_MSG = "ExceptionMsg";

    /**
     * ROWID, COLUMNID, CHANNELID and ISALL share their literals with KEY_ROW_ID, KEY_COLUMN_ID,
     * KEY_CHANNEL_ID and KEY_IS_ALL in the query group.
     */
    public static final String ROWID = "rowid";
    public static final String DEVICEID = "deviceId";
    public static final String APPKEY = "appKey";
    public static final String APPNAME = "appName";
    public static final String APPVERSION = "appVersion";
    public static final String COLUMNID = "columnid";
    public static final String CHANNELID = "channelid";
    public static final String RESULT_CODE = "resultCode";
    public static final String RESPONSE = "response";
    public static final String ISALL = "isall";
    public static final String IP = "ip";
    public static final String MAC = "mac";

    /**
     * Exception detail keys in lower camel case; EXCEPTIONMSG ("exceptionMessage") is a different
     * key from EXCEPTION_MSG ("ExceptionMsg") above.
     */
    public static final String EXCEPTIONINFO = "exceptionInfo";
    public static final String EXCEPTIONNAME = "exceptionName";
    public static final String EXCEPTIONMSG = "exceptionMessage";
    public static final String OPERATIONNAME = "operationName";
    public static final String STARTUPSOURCE = "startupSource";
    public static final String FUNCTIONTYPE = "functiontype";
    public static final String SRCFUNCTIONTYPE = "srcfunctiontype";
    public static final String EXTRAMSG = "extraMessage";
    public static final String STARTPACKAGENAME = "startpackagename";
    public static final String STARTPACKAGEVERSION = "startpackageversion";
    public static final String TIME = "time";
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String RETENTION_TIME = "retentionTime";
    /**
     * Same literal "type" as KEY_LOG_TYPE below.
     */
    public static final String TYPE = "type";
    
    /**
     * SCHEDULE_CHANNEL_ID repeats the "channelid" literal, so it writes the same field as
     * CHANNELID.
     */
    public static final String SCHEDULE_CHANNEL_ID = "channelid";
    public static final String SCHEDULE_DATE = "date";
    public static final String PLAYING_CHANNEL_IDS = "channelids";

    /**tags on quary*/
    public static final String KEY_SRC_APP_PACKAGE = "srcapppackage";
    /**
     * Query keys are lowercase apart from KEY_EVENT_POS and KEY_EVENT_TYPE; KEY_API_VERSION maps
     * to "version" and KEY_LOG_TYPE to "type".
     */
    public static final String KEY_APP_VERSION_CODE = "appversioincode";
    public static final String KEY_PLAY_TYPE = "playtype";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_CHANNEL_ID = "channelid";
    public static final String KEY_CATEGORY_ID = "categoryid";
    public static final String KEY_MEDIA_ID = "mediaid";
    public static final String KEY_SRC_CHANNEL_ID = "srcchannelid";
    public static final String KEY_SRC_MEDIA_ID = "srcmediaid";
    public static final String KEY_SRC_CATEGORY_ID = "srccategoryid";
    public static final String KEY_SUBSCRIBER_ID = "subscriberid";
    public static final String KEY_VIP_ID = "vipid";
    public static final String KEY_OPEN_ID = "openid";
    public static final String KEY_UNION_ID = "unionid";
    public static final String KEY_DEVICE_ID = "deviceid";
    public static final String KEY_LICENSE = "license";
    public static final String KEY_TOPIC_ID = "topicid";
    public static final String KEY_COLUMN_ID = "columnid";
    public static final String KEY_EVENT_POS = "eventPos";
    public static final String KEY_EVENT_TYPE = "eventType";
    public static final String KEY_ROW_ID = "rowid";
    public static final String KEY_CATEGORY_LIST = "categorylist";
    public static final String KEY_SRC_CATEGORY_LIST = "srccategorylist";
    public static final String KEY_API_VERSION = "version";
    public static final String KEY_LOG_TYPE = "type";
    public static final String KEY_IS_ALL = "isall";
    public static final String KEY_FUNCTION_CODE = "functioncode";
    public static final String KEY_PLAY_EXIT_TYPE = "playexittype";
    public static final String KEY_SRC_FUNCTION_CODE = "srcfunctioncode";
    public static final String KEY_OBJECT_TYPE =  "objecttype";
    public static final String KEY_CUSTOMER_ID =  "customerid";
    public static final String KEY_APP_PACKAGE = "apppackage";
    public static final String KEY_3RD_PACKAGE_CONTENT = "3rdpackagecontent";

    /** ExceptionReport type */
    public static final String REQUEST_EXCEPTION_TYPE = "REQUEST_EXCEPTION";
    /**
     * Two-digit codes "00" to "04": one for request failures, then one per player vendor named in
     * the constant.
     */
    public static final String REQUEST_EXCEPTION = "TIMEOUT";
    public static final String REQUEST_EXCEPTION_CODE = "00";
    public static final String QIYI_PLAYER_EXCEPTION_CODE = "01";
    public static final String TENCENT_PLAYER_EXCEPTION_CODE = "02";
    public static final String OVP_PLAYER_EXCEPTION_CODE = "03";
    public static final String WASU_PLAYER_EXCEPTION_CODE = "04";
    /**
     * Three-digit codes; HI_CONNECT_OVP_EXCEPTION and HI_M3U8_NOT_UPDATE both hold "003", so only
     * their names, not their values, tell them apart.
     */
    public static final String HI_CONNECT_OVP_EXCEPTION = "003";
    public static final String HI_TS_DOWNLOAD_FAILER = "004";
    public static final String HI_PLAYING_ERR = "005";
    public static final String HI_CONNECT_OVP_TIMEOUT = "007";
    public static final String HI_PLAYING_ONCOMPLETE = "006";
    public static final String HI_M3U8_NOT_UPDATE = "003";
    /**
     * A single-digit type string, unlike the two- and three-digit codes around it.
     */
    public static final String HI_CAROUSEL_APP_EXCEPTION_TYPE = "4";
    public static final String HI_PLAYING_LOADING_TIMEOUT_3S = "001";
    public static final String HI_PLAYING_LOADING_TIMEOUT_60S = "002";

    /**
     * Request type
     */
    public static final String HI_SYSTEM_PARAMETERS_REQUEST_TYPE = "101";
    /**
     * Request types run as sequential three-digit strings from "101" to "108", each distinct.
     */
    public static final String HI_SYSTEM_TIME_REQUEST_TYPE = "102";
    public static final String HI_SINGLE_CHANNEL_REQUEST_TYPE= "103";
    public static final String HI_CLASS_CHANNEL_REQUEST_TYPE = "104";
    public static final String HI_PROGRAM_PLAYING_REQUEST_TYPE = "105";
    public static final String HI_PROGRAM_LIST_REQUEST_TYPE = "106";
    public static final String HI_CLASS_REQUEST_TYPE = "107";
    public static final String HI_CHANNEL_REQUEST_TYPE = "108";
    /**
     * Unlike the request codes, this app type is the single digit "0".
     */
    public static final String HI_TV_APP_TYPE = "0";
    public static final String HI_RPODUCT_INFO_REQUEST_TYPE = "";

    /**
     * Key "PFAPPCode", a different literal from KEY_APP_VERSION_CODE, so the two never collide.
     */
    public static final String PF_APP_VERSION_CODE = "PFAPPCode";

    private Context mContext;
    private ExceptionReport mExceptionReport;

}
