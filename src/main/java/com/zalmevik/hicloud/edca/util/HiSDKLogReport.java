/*
 * Builds maps of device, app and sign-on fields and hands them to an ExceptionReport for upload,
 * through one shared instance per process. Each public report method starts from a private
 * base-map builder (exception, process, business, or the system map built on oldParams), adds its
 * own event fields, logs the map and passes it to reportInfo. Sign-on values are read from
 * BaseApplication's SignonInfo on every call, while MAC, app version, package name and device ID
 * are read once and cached in instance fields. A later put with an existing key replaces the
 * earlier value, so the order of puts decides what is sent.
 */
package com.zalmevik.hicloud.edca.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.ExceptionReport;

import java.util.HashMap;
import java.util.Map;

public class HiSDKLogReport {
	
	/**
	 * Static and set by the constructor; getMac and getExceptionReport read it, so both depend on
	 * getInstance having run first.
	 */
	private static Application sApplication;
	private final String DEVICE_ID = "devid";
    private final String MAC = "mac";
    private final String APP_VERSION = "APPVersionName";
    private final String PACKAGE_NAME = "APPPackage";
    private final String TIME = "requesttime";
    /** 日志事件类型**/
	private final String EVENT_TYPE = "eventType";
	/** 日志事件代号**/
	private final String EVENT_POS = "eventPos";
	/**日志版本**/
	private final String LOG_VERSION = "logversion";
	
	private final String SUBSCRIBER_ID = "subscriberId";
	
	private final String CUSTOMER_ID = "customerId";
	
	private final String MODEL_Id = "model_id";
	
	private final String API_VERSION = "APIversion";
	
    private final String APP_KEY = "appKey";
	/** 在此请输入调用的操作名称**/
	private final String OPERATION_NAME = "operationName";
	/** 在此请输入错误异常的类名称**/
	private final String EXCEPTION_MESSAGE = "exceptionMessage";
	/** 在此请输入异常的信息**/
	private final String EXCEPTION_INFO = "exceptionInfo";
	/** 在此请输入额外的异常信息**/
	private final String EXTRA_MESSAGE = "extraMessage";
	
	private final String EVENT_MESSAGE = "eventMessage";
	
	private final String PROCESS_VALUE1 = "value1";
	
	private final String PROCESS_VALUE2 = "value2";
	
	private final String EXTRA1 = "extra1";
	
	private final String EXTRA2 = "extra2";
	
	private final String EXTRA3 = "extra3";
	
	private final String EXTRA4 = "extra4";
	
	private final String TAG = "HiSDKLogReport";
	
	/**
	 * These caches use the empty string to mean "not read yet"; the matching getters refill them
	 * while they stay empty, so an empty source value is looked up again on each call.
	 */
	private String mDeviceId = "";
	
	private String mAppVersion = "";
	
	private String mAppName = "";
	
	private String mMac = "";
	/**
	 * Sent under "logversion" by the business and public maps only.
	 */
	private String mLogReportVersion="2.2";
    /**
     * Created lazily by getExceptionReport on the first report and reused afterwards.
     */
    private ExceptionReport mExceptionReport;
    
    private static volatile HiSDKLogReport sInstance;
    
    private HiSDKLogReport(Application application){
    	sApplication = application;
    }
    
    /**
     * Double-checked creation: the application argument is used only by the call that creates the
     * instance, and later calls return that instance whatever they pass.
     */
    public static HiSDKLogReport getInstance(Application application){
    	if(sInstance == null){
    		synchronized ("") {
    			if(sInstance == null){
    				sInstance = new HiSDKLogReport(application);
    			}
			}
    	}
    	
    	return sInstance;
    }
    
    /**
     * 广告等系统特征的公共参数
     */
    public HashMap<String, String> getSysPublicParam(String srceventcode, String eventcode){
    	// The base map comes from getPublicParam, which already holds requesttime; requestid is a
    	// new UUID on each call.
    	HashMap<String, String> map = getPublicParam();
    	map.put("requestid", CommonUtils.createUUID());
		map.put("sessionid", BaseApplication.mSessionId);
		// Only a code of exactly six characters is split, e.g. "101002" gives eventType "101" and
		// eventPos "002"; any other code sends no type or position keys.
		if(!TextUtils.isEmpty(eventcode) && eventcode.length() == 6) {
            map.put(EVENT_TYPE, eventcode.substring(0,3));
            map.put(EVENT_POS, eventcode.substring(3,6));
        }
		// eventcode is stored even when it is null or not six characters long.
		map.put("srceventcode", srceventcode);
        map.put("eventcode", eventcode);
        map.put("issysrepo", "1");
    	return map;
    }
    /**
     * 异常日志上报的公共参数
     */
    private HashMap<String, String> getExceptionLogReportParam(){
    	// Subscriber and customer IDs default to "0" when there is no sign-on info or it carries
    	// an error.
    	HashMap<String, String> map = new HashMap<String, String>();
    	String subCriberId = "0";
		int customId = 0;
		SignonInfo signonInfo = BaseApplication
				.getInstace().getmSignonInfo();
		if (signonInfo != null && null == signonInfo.getError()) {
			subCriberId = signonInfo.getSubscriberId() + "";
			customId = signonInfo.getCustomerId();
		} else {
			Log.e(TAG, "22 some one time ,to get 3A signoninfo,but return signon has Error!!!");
		}
    	map.put("mac", BaseApplication.macAddress);// 在此请输入Mac地址
    	map.put("devid", BaseApplication.decviceID);// 在此请输入设备ID
		map.put("version", "00.002.003");// 在此请输入产品版本
		map.put("subscriberId", subCriberId);// 在此请输入用户标识符
		map.put("customerId", customId+"");// 在此请输入用户标识符
		map.put("APPPackage",BaseApplication.pkgname);// 在此请输入自己的包名
		map.put("APPVersionName", BaseApplication.versionName);// 在此请输入版本名
		map.put("softwareVersion", BaseApplication.getOperationDetail());//系统版本信息
		map.put("tv_distribute_id", BaseApplication.getDistributeId());
		map.put("APIversion", "501");
    	
    	// These puts reuse keys set above: "mac" becomes the cached DeviceConfig MAC,
    	// "APPVersionName" the cached version, and "APPPackage" the context package name instead
    	// of BaseApplication.pkgname.
    	map.put(DEVICE_ID, BaseApplication.decviceID);
    	map.put(MAC, getMac());
    	map.put(APP_VERSION, getAppVersion());
    	map.put(PACKAGE_NAME, getAppName());
    	map.put(SUBSCRIBER_ID,subCriberId);
    	map.put(CUSTOMER_ID, customId+"");
    	return map;
    }
    
    /**
     * 流程日志上报的公共参数
     */
    private HashMap<String, String> getProcessLogReportParam(){
    	// Puts the same keys and values in the same order as getExceptionLogReportParam.
    	HashMap<String, String> map = new HashMap<String, String>();
    	String subCriberId = "0";
		int customId = 0;
		SignonInfo signonInfo = BaseApplication
				.getInstace().getmSignonInfo();
		if (signonInfo != null && null == signonInfo.getError()) {
			subCriberId = signonInfo.getSubscriberId() + "";
			customId = signonInfo.getCustomerId();
		} else {
			Log.e(TAG, "22 some one time ,to get 3A signoninfo,but return signon has Error!!!");
		}
    	map.put("mac", BaseApplication.macAddress);// 在此请输入Mac地址
    	map.put("devid", BaseApplication.decviceID);// 在此请输入设备ID
		map.put("version", "00.002.003");// 在此请输入产品版本
		map.put("subscriberId", subCriberId);// 在此请输入用户标识符
		map.put("customerId", customId+"");// 在此请输入用户标识符
		map.put("APPPackage",BaseApplication.pkgname);// 在此请输入自己的包名
		map.put("APPVersionName", BaseApplication.versionName);// 在此请输入版本名
		map.put("softwareVersion", BaseApplication.getOperationDetail());//系统版本信息
		map.put("tv_distribute_id", BaseApplication.getDistributeId());
		map.put("APIversion", "501");
    	
    	map.put(DEVICE_ID, BaseApplication.decviceID);
    	map.put(MAC, getMac());
    	map.put(APP_VERSION, getAppVersion());
    	map.put(PACKAGE_NAME, getAppName());
    	map.put(SUBSCRIBER_ID,subCriberId);
    	map.put(CUSTOMER_ID, customId+"");
    	return map;
    }

	/**
	 * 统计用公共参数
	 */
    private HashMap<String, String> getBusinessLogReportParam(){
    	HashMap<String, String> map = new HashMap<String, String>();
    	String subCriberId = "0";
		int customId = 0;
		SignonInfo signonInfo = BaseApplication
				.getInstace().getmSignonInfo();
		// Unlike the exception and process builders, a missing or failed sign-on is not logged
		// here.
		if (signonInfo != null && null == signonInfo.getError()) {
			subCriberId = signonInfo.getSubscriberId() + "";
			customId = signonInfo.getCustomerId();
		} 

    	map.put(DEVICE_ID, BaseApplication.decviceID);
		map.put("subscriberId", subCriberId);// 在此请输入用户标识符
		map.put("customerId", customId+"");// 在此请输入用户标识符
		map.put(MODEL_Id, BaseApplication.getModelId()); 

		// Overwritten by the later put with getAppVersion, which caches this same field the first
		// time it is non-empty.
		map.put(APP_VERSION, BaseApplication.versionName);
		map.put("softwareVersion", BaseApplication.getOperationDetail());//系统版本信息
		map.put("tv_distribute_id", BaseApplication.getDistributeId());
    	 map.put(DEVICE_ID, BaseApplication.decviceID);
    	map.put(APP_VERSION, getAppVersion());
    	// The business map has no "mac" or "APPPackage" key, unlike the other builders.
    	map.put(LOG_VERSION,mLogReportVersion);
    	map.put(SUBSCRIBER_ID,subCriberId);
    	map.put(CUSTOMER_ID, customId+"");
    	map.put(MODEL_Id, BaseApplication.getModelId());
    	return map;
    }
    private HashMap<String, String> getPublicParam(){
		HashMap<String, String> map = new HashMap<String, String>();
		
		// The empty map made above is replaced by the oldParams map, which this method then
		// extends.
		map = oldParams();
		map.put("devid", BaseApplication.decviceID); 
		map.put(MAC, getMac());
        map.put(APP_VERSION, getAppVersion());
        map.put(PACKAGE_NAME, getAppName());
        // Request time in milliseconds since the epoch, taken when the map is built.
        map.put(TIME,String.valueOf(System.currentTimeMillis()));
        map.put(LOG_VERSION, mLogReportVersion);
        String subCriberId = "0";
		int customId = 0;
		SignonInfo signonInfo = BaseApplication
				.getInstace().getmSignonInfo();
		if (signonInfo != null && null == signonInfo.getError()) {
			subCriberId = signonInfo.getSubscriberId() + "";
			customId = signonInfo.getCustomerId();
		}

		map.put(SUBSCRIBER_ID,subCriberId);
    	map.put(CUSTOMER_ID, customId+"");
    	map.put(MODEL_Id, BaseApplication.getModelId());
    	// Same key and value oldParams already put, so the entry is unchanged.
    	map.put(API_VERSION, "501");
		return map;
	}
    

	/**
	 * @param eventType
	 * @param eventPose
	 * @param operationName
	 * @param exceptionMessage
	 * @param exceptionInfo
	 * @param extraMessage
	 */
	public void exceptionLogReport(String eventType, String eventPose, String operationName,
			String exceptionMessage, String exceptionInfo, String extraMessage)
	{
		// Event arguments are stored as given; a null argument becomes a null value in the
		// HashMap.
		HashMap<String, String> map = getExceptionLogReportParam();
		map.put(EVENT_TYPE, eventType);
		map.put(EVENT_POS, eventPose);
		map.put(OPERATION_NAME, operationName);
		map.put(EXCEPTION_MESSAGE, exceptionMessage);
		map.put(EXCEPTION_INFO, exceptionInfo);
		map.put(EXTRA_MESSAGE, extraMessage);
		map.put(APP_KEY, "YOUR_APP_KEY");
		Log.d(TAG, "hiSDKExceptionLogReport-log : " + map.toString());
		getExceptionReport().reportInfo(map);
	}
	
	/**
	 * extra 多字段
	 * @param eventType
	 * @param eventPose
	 * @param operationName
	 * @param exceptionMessage
	 * @param exceptionInfo
	 * @param extraMessage
	 */
	public void exceptionExtraLogReport(String eventType, String eventPose, String operationName,
			String exceptionMessage, String exceptionInfo, String extraMessage, String extra1, String extra2,
			String extra3, String extra4)
	{
		HashMap<String, String> map = getExceptionLogReportParam();
		map.put(EVENT_TYPE, eventType);
		map.put(EVENT_POS, eventPose);
		map.put(OPERATION_NAME, operationName);
		map.put(EXCEPTION_MESSAGE, exceptionMessage);
		map.put(EXCEPTION_INFO, exceptionInfo);
		map.put(EXTRA_MESSAGE, extraMessage);
		// Null extras are sent as empty strings, unlike the other arguments, which are stored as
		// passed.
		map.put(EXTRA1, extra1 == null ? "" : extra1);
		map.put(EXTRA2, extra2 == null ? "" : extra2);
		map.put(EXTRA3, extra3 == null ? "" : extra3);
		map.put(EXTRA4, extra4 == null ? "" : extra4);
		map.put(APP_KEY, "YOUR_APP_KEY");
		Log.d(TAG, "hiSDKExtraExceptionLogReport-log : " + map.toString());
		getExceptionReport().reportInfo(map);
	}
	
    
	
	/**
     * 统计日志上传接口
     * @param srcEventCode
     * @param eventCode
     * @param logMap
     */
    public void businessLogReport(String srcEventCode, String eventCode, Map<String, String> logMap){
		HashMap<String, String> map = getBusinessLogReportParam();
        map.put("sessionid", BaseApplication.mSessionId);
        // Same six-character split as getSysPublicParam.
        if(!TextUtils.isEmpty(eventCode) && eventCode.length() == 6) {
            map.put(EVENT_TYPE, eventCode.substring(0,3));
            map.put(EVENT_POS, eventCode.substring(3,6));
        }
        // Here srceventcode is left out when empty, whereas getSysPublicParam always puts it.
        if(!TextUtils.isEmpty(srcEventCode)) {
            map.put("srceventcode", srcEventCode);
        }
        map.put("eventcode", eventCode);

        // The caller's entries go in last, so a key such as "sessionid" or "eventcode" in logMap
        // overrides the value set above.
        if (logMap!=null && !logMap.isEmpty()){
            map.putAll(logMap);
        }

		try {
            Log.d(TAG, "businessLogReport-log : " + map.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
		getExceptionReport().reportInfo(map);
	}
    /**
	 * @param eventType
	 * @param eventPose
	 * @param eventMessage
	 * @param keyValue1
	 * @param keyValue2
	 */
	public void processLogReport(String eventType, String eventPose, String eventMessage, 
			String keyValue1,String keyValue2){
		// Base map has the same content as the exception map; the event message and two values
		// replace the exception fields.
		HashMap<String, String> map = getProcessLogReportParam();
		map.put(EVENT_TYPE, eventType);
		map.put(EVENT_POS, eventPose);
		map.put(EVENT_MESSAGE, eventMessage);
		map.put(PROCESS_VALUE1, keyValue1);
		map.put(PROCESS_VALUE2, keyValue2);
		map.put(APP_KEY, "YOUR_APP_KEY");
		Log.d(TAG,"processLogReport-log : " + map.toString());
		getExceptionReport().reportInfo(map);
	}

	
	private ExceptionReport getExceptionReport(){
        if(mExceptionReport == null){
        		// The device ID is taken once, when the reporter is created; a later change in
        		// getDeviceId's result does not reach the existing reporter.
        		mExceptionReport= ExceptionReport.getExceptionReport(sApplication, "YOUR_APP_KEY", getDeviceId());
        }
        return mExceptionReport;
    }
	
    private HashMap<String, String> oldParams(){
		String subCriberId = "0";
		int customId = 0;
		// "-1" is sent when sign-on fails or has no token.
		String accessToken = "-1";
		SignonInfo signonInfo = BaseApplication
				.getInstace().getmSignonInfo();
		if (signonInfo != null && null == signonInfo.getError()) {
			subCriberId = signonInfo.getSubscriberId() + "";
			customId = signonInfo.getCustomerId();
			if(!TextUtils.isEmpty(signonInfo.getToken())){
				accessToken = signonInfo.getToken();
			}else{
				Log.d(TAG, "default token is -1,signonInfo flag:"+signonInfo.getSignonFlag());
			}
		} else {
			Log.e(TAG, "22 some one time ,to get 3A signoninfo,but return signon has Error!!!");
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uuid", (BaseApplication.getInstace().getUserId()) + "");// 在此请输入用户ID
		map.put("mac", BaseApplication.macAddress);// 在此请输入Mac地址
		map.put("devid", BaseApplication.decviceID);// 在此请输入设备ID
		map.put("version", "00.002.003");// 在此请输入产品版本
		map.put("subscriberId", subCriberId);// 在此请输入用户标识符
		map.put("customerId", customId+"");// 在此请输入用户标识符
		map.put("model_id", BaseApplication.getModelId());// 在此请输入型号
		map.put("APPPackage", BaseApplication.pkgname);// 在此请输入自己的包名
		map.put("PFAPPCode", BaseApplication.versioncode+"");// 在此请输入app版本号
		map.put("APPVersionName", BaseApplication.versionName);// 在此请输入版本名
		map.put("ChannelId", BaseApplication.currentChannelID + "");// 在此请输入频道Id
		map.put("softwareVersion", BaseApplication.getOperationDetail());//系统版本信息
		map.put("tv_distribute_id", BaseApplication.getDistributeId());//电视渠道id

		map.put("devType", "11");//在此请输入设备类型
		map.put("APIversion", "501");//在此请输入对接web服务器APIVersion
		if(TextUtils.isEmpty(accessToken)){
			accessToken = "";
		}
		map.put("accessToken", accessToken);
		// "APIVersion" (capital V) is a different key from "APIversion" above, so the map carries
		// both "600" and "501".
		map.put("APIVersion", "600");
		return map;
	}

	private String getDeviceId(){
        // Asks JhxLoginUtils for the ID each time the cache is still empty.
        if (TextUtils.isEmpty(mDeviceId)){
            JhxLoginUtils jhxLoginUtils = JhxLoginUtils.getInstance();
            mDeviceId = jhxLoginUtils.getDeviceId();
        }

        return mDeviceId;
    }

    private String getAppVersion(){
        if (TextUtils.isEmpty(mAppVersion)){
            mAppVersion = BaseApplication.versionName;
        }
        return mAppVersion;
    }

    private String getAppName(){
        if (TextUtils.isEmpty(mAppName)){
            mAppName = BaseApplication.getInstace().getPackageName();
        }
        return mAppName;
    }

    private String getMac(){
        if (TextUtils.isEmpty(mMac)){
            // Reads the MAC through sApplication, so it needs the instance to have been created
            // with a non-null application.
            mMac = DeviceConfig.getMacAddress(sApplication);
        }
        return mMac;
    }

}
