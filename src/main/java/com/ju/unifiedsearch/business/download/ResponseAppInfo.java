package com.ju.unifiedsearch.business.download;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Where an app's APK is fetched from, the file name it is saved under and its MD5.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class ResponseAppInfo implements Serializable {

    String appDownloadUrl;
    String apkName;
    String md5Key;

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public String getApkName() {
        return apkName;
    }

    public String getMd5Key() {
        return md5Key;
    }

    @Override
    public String toString() {
        return "ResponseAppInfo{appDownloadUrl='" + appDownloadUrl + "', apkName='" + apkName + "', md5Key='"
                + md5Key + "'}";
    }
}
