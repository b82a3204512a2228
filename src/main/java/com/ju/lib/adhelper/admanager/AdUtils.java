/*
 * Holds the string keys and content-provider URIs that ad requests, registrations and log reports
 * are addressed with, plus a check for whether the device's ad service app is present and new
 * enough. The five URIs share one authority and differ only in their last path segment. The key
 * constants are plain field names with no logic attached.
 */
package com.ju.lib.adhelper.admanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ju.lib.adhelper.R;

/**
 * 广告帮助类，用来判断当前环境是否支持广告
 */
public class AdUtils {

    /**
     * Each URI ends in a slash, so text appended to it becomes a new path segment; for example
     * AD_GET_URI + "123" ends in /adcontent/123.
     */
    public static final String AD_GET_URI = "content://com.zalmevik.service.ad/adcontent/";
    public static final String AD_GET_TIMEOUT = "content://com.zalmevik.service.ad/adtimeout/";
    public static final String AD_REGISTER_URI = "content://com.zalmevik.service.ad/adregister/";
    public static final String AD_LOG_REPORT = "content://com.zalmevik.service.ad/adreport/";
    public static final String AD_ERRORLOG_REPORT = "content://com.zalmevik.service.ad/errorreport/";

    public static final String POLICYID = "policyId";
    public static final String PACKAGENAME = "packageName";
    /**
     * ADCODE and AD_CODE_CONST hold the same string "adCode", so either name gives an identical
     * key.
     */
    public static final String ADCODE = "adCode";
    public static final String ADID = "adId";
    public static final String AD_TOPICID = "topicId";
    public static final String AD_OBJECTID = "objectId";

    public static final String RECORDTYPE = "recordType";
    public static final String EFFECTIVEDURATION = "effectiveDuration";
    public static final String AD_ERRORMSG = "errormsg";

    public static final String URL = "url";
    public static final String LICENSE = "license";
    /**
     * This is a resource id from the library's generated R class, so its int value is assigned by
     * the build and not fixed here.
     */
    public static final int VIEW_AD_BEAN_TAG = R.id.tag_ad_view;

    public static final String AD_CODE_CONST = "adCode";
    public static final String AD_TYPE_CONST = "adType";
    public static final String AD_RECMD = "ad_recmd";

    public static final String AD_LOG = "ad_log";
    public static final String AD_TOPIC = "ad_topic";
    public static final int AD_CODE_RECMD = 4;
    public static final int AD_CODE_TOPIC = 5;

    /**
     * True only when the context is non-null and "com.zalmevik.service.ad" is installed with
     * versionCode 500 or higher, so 499 gives false.
     */
    public static boolean isADServiceSupport(Context context) {

        boolean isSupport = false;
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.zalmevik.service.ad", 0);
                if (packageInfo.versionCode >= 500) {
                    isSupport = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package lands here and leaves isSupport false. The stack trace is only
                // printed and nothing is rethrown.
                e.printStackTrace();
            }
        }

        return isSupport;
    }

}
