package com.zalmevik.hitv.hicloud.util;

import android.content.Context;

import java.util.HashMap;

/**
 * The SDK's name for the exception and event report of {@link com.zalmevik.httpclient.utils.ExceptionReport}:
 * one report per app key.
 */
public class ExceptionReport extends com.zalmevik.httpclient.utils.ExceptionReport {
    private static final HashMap<String, ExceptionReport> reports = new HashMap<String, ExceptionReport>();

    protected ExceptionReport(Context context, String appKey, String deviceId) {
        super(context, appKey, deviceId);
    }

    public static synchronized ExceptionReport getExceptionReport(Context context, String appKey, String deviceId) {
        if (!reports.containsKey(appKey)) {
            reports.put(appKey, new ExceptionReport(context, appKey, deviceId));
        }
        return reports.get(appKey);
    }
}
