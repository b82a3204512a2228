package com.zalmevik.hitv.hicloud.account.exceptionreport;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.global.Global;

import java.util.HashMap;

/**
 * The account module's exception report: a report given as a query string (k=v&k=v) is sent
 * through the SDK's {@link com.zalmevik.hitv.hicloud.util.ExceptionReport} of the module's app key.
 */
public class ExceptionReport {
    private static final ExceptionReport instance = new ExceptionReport();

    public static ExceptionReport getExceptionReport() {
        return instance;
    }

    public void reportException(String report) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String pair : report.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        com.zalmevik.hitv.hicloud.util.ExceptionReport
                .getExceptionReport(AccountApplication.mApp, Global.getAppKey(), Global.getDeviceId()).reportInfo(map);
    }
}
