package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.PolicyContent;
import com.zalmevik.hitv.hicloud.bean.pslog.ReportLogInfo;
import com.zalmevik.hitv.hicloud.http.Request2;

import java.util.HashMap;

/**
 * The client of the log servers (pslog): an app's log strategy and the reports of its logs and
 * exceptions. Each call posts to the whole URL its caller took from the domain list.
 */
public class HiCloudPsLogService extends HiCloudService {

    public HiCloudPsLogService(HiSDKInfo hiSDKInfo) {
        super(hiSDKInfo, "");
    }

    public PolicyContent getAppStrategyList(String url, HashMap<String, String> params) {
        return send(Request2.POST, url, params, PolicyContent.class);
    }

    public ReportLogInfo reportTerminal(String url, HashMap<String, String> params) {
        return send(Request2.POST, url, params, ReportLogInfo.class);
    }

    public ReportLogInfo reportException(String url, HashMap<String, String> params) {
        return send(Request2.POST, url, params, ReportLogInfo.class);
    }
}
