/*
 * Builds the query parameters for an app-details request in one string map. The constructor seeds
 * package name, device id and a language id of "0", and the typed getters and setters read and
 * overwrite entries by the public key constants.
 */
package com.ju.unifiedsearch.business.download;

import com.ju.unifiedsearch.business.base.ISearchRequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取应用详情参数封装
 */

public class AppInfoRequestParam implements ISearchRequestParam {
    public static final String PACKAGE_NAME = "packageName";
    public static final String DEVICE_ID = "deviceId";
    public static final String TOKEN = "token";
    public static final String LANGUAGE_ID = "languageId";
    /**
     * Backing store for all parameters; a second put for the same key replaces the earlier value.
     */
    private HashMap<String, String> mUrlParamMap = new HashMap<>();

    public AppInfoRequestParam(final String packageName, final String deviceId) {
        addParamter(PACKAGE_NAME, packageName);
        addParamter(DEVICE_ID, deviceId);
        addParamter(LANGUAGE_ID, String.valueOf(0));
    }


    public String getDeviceId() {
        return getParamter(DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        addParamter(DEVICE_ID, deviceId);
    }

    public String getPackageName() {
        return getParamter(PACKAGE_NAME);
    }

    public void setPackageName(String packageName) {
        addParamter(PACKAGE_NAME, packageName);
    }

    public String getToken() {
        return getParamter(TOKEN);
    }

    public void setToken(String token) {
        addParamter(TOKEN, token);
    }

    /**
     * Returns the live map rather than a copy, so entries a caller adds or removes change this
     * object too.
     */
    @Override
    public Map<String, String> toUrlParamMap() {
        return mUrlParamMap;
    }

    @Override
    public String getParamter(String key) {
        return mUrlParamMap.get(key);
    }

    @Override
    public void addParamter(String key, String value) {
        mUrlParamMap.put(key, value);
    }

}
