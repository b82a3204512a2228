/*
 * Builds the shared request parameters sent with search calls. Each setter stores one value under
 * a fixed key through addParamter, so a null or empty string argument leaves that parameter unset
 * or unchanged. The int setters always store a value, since String.valueOf of an int is never
 * empty. isEquals falls back to Object.equals, which neither this class nor its base overrides, so
 * only the same instance compares equal.
 */
package com.ju.unifiedsearch.business.common;

import com.ju.unifiedsearch.business.base.BaseRequestParam;

public class CommonRequestParam extends BaseRequestParam {
    /**
     * These strings are the parameter names as they appear in the map; the protected ones are
     * visible only to subclasses and this package, while the public ones can be read from
     * anywhere.
     */
    public static final String KEY_API_VERSION = "apiVersion";
    public static final String KEY_APP_VERSION_NAME = "appVersionName";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_SRC_PACKAGE_NAME = "srcPackageName";
    public static final String KEY_MODEL_ID = "modelId";
    public static final String KEY_SEARCH_VERSION = "searchVersion";
    public static final String KEY_CUSTOMER_ID = "customerId";
    protected static final String KEY_APP_TYPE = "appType";
    public static final String KEY_DEVICE_MSG = "deviceMsg";
    public static final String KEY_SUBSCRIBER_ID = "subscriberId";
    protected static final String KEY_DEVICE_ID = "deviceId";
    protected static final String KEY_APP_VERSION_CODE = "appVersionCode";
    protected static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_WECHAT_VERSION_CODE = "wechatVersionCode";
    protected static final String KEY_ACCESS_TOKEN = "accessToken";
    protected static final String KEY_LICENSE = "license";
    public static final String KEY_SESSION_ID = "sessionId";

    public void setKeySessionId(String keySessionId) {
        addParamter(KEY_SESSION_ID, keySessionId);
    }

    public void setKeyDeviceMsg(String deviceMsg) {
        addParamter(KEY_DEVICE_MSG, deviceMsg);
    }

    public void setPackageName(String packageName) {
        addParamter(KEY_PACKAGE_NAME, packageName);
    }

    public void setKeySrcPackageName(String keySrcPackageName) {
        addParamter(KEY_SRC_PACKAGE_NAME, keySrcPackageName);
    }

    public void setSubscriberId(String keySubscriberId) {
        addParamter(KEY_SUBSCRIBER_ID, keySubscriberId);
    }

    public void setKeySearchVersion() {
        // The search version is fixed, so this call always writes "1.0".
        addParamter(KEY_SEARCH_VERSION, "1.0");
    }

    public void setCustomerId(String keyCustomerId) {
        addParamter(KEY_CUSTOMER_ID, keyCustomerId);
    }

    public void setAppType(int keyAppType) {
        // Example: an app type of 6 is stored as "6"; Constants.AppType holds the known values.
        addParamter(KEY_APP_TYPE, String.valueOf(keyAppType));
    }

    public void setLicense(String keyLicense) {
        addParamter(KEY_LICENSE, keyLicense);
    }

    public void setDeviceId(String keyDeviceId) {
        addParamter(KEY_DEVICE_ID, keyDeviceId);
    }

    public void setAppVersionCode(String keyAppVersion) {
        addParamter(KEY_APP_VERSION_CODE, keyAppVersion);
    }

    public void setDeviceType(int keyDeviceType) {
        // Stored as decimal text, for example Constants.DeviceType.PHONE becomes "2".
        addParamter(KEY_DEVICE_TYPE, String.valueOf(keyDeviceType));
    }

    public void setAccessToken(String keyAccessToken) {
        addParamter(KEY_ACCESS_TOKEN, keyAccessToken);
    }


    public void setApiVersion(String keyApiVersion) {
        addParamter(KEY_API_VERSION, keyApiVersion);
    }

    public void setAppVersionName(String keyAppVersionName) {
        addParamter(KEY_APP_VERSION_NAME, keyAppVersionName);
    }

    public void setWechatVersionCode(String keyWeChatVersionCode) {
        addParamter(KEY_WECHAT_VERSION_CODE, keyWeChatVersionCode);
    }

    public void setModelId(String keyModelId) {
        addParamter(KEY_MODEL_ID, keyModelId);
    }

    @Override
    public boolean isEquals(Object searchBaseRequestParam) {
        return this.equals(searchBaseRequestParam);
    }
}
