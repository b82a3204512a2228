package com.zalmevik.hitv.hicloud.service;

import static org.junit.Assert.assertEquals;

import com.zalmevik.hitv.das.util.PsLogParser;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.HiCloudBackend;

@RunWith(RobolectricTestRunner.class)
public class HiCloudPsLogServiceTest {

    /** As das's AppStrategyTask and DataReportInterface use the service, at their default URLs. */
    @Test
    public void strategyParsesAndAReportWithAWrongChecksumIsRefused() throws Exception {
        HiCloudBackend.start();
        HiCloudPsLogService service = HiCloudServiceFactory.getHiCloudPsLogService(new HiSDKInfo());
        HashMap<String, String> ask = new HashMap<>();
        ask.put("deviceType", "1");
        ask.put("policyFlag", "2");
        ask.put("policySeq", "0");
        AppStrategyInfoList strategy = PsLogParser.getAppStrategy(service.getAppStrategyList(
                "http://api.vendor.example/get_strategy_all?type=YOUR_TYPE_ID", ask).getPolicyContent());
        assertEquals("0", strategy.getResultCode());
        assertEquals(20260101L, strategy.getPolicySeq());
        assertEquals(2, strategy.getMsgInfoList().size());
        assertEquals("200102", strategy.getAppStrategyList().get(1).getLogId());

        HashMap<String, String> report = new HashMap<>();
        report.put("msgId", "34");
        report.put("logVersion", strategy.getLogVersion());
        report.put("logContent", "line");
        report.put("md5Sum", "6438c669e0d0de98e6929c2cc0fac474");
        String url = "http://api.tvcloud.example/aaa/signon?type=YOUR_SIGNON_TYPE";
        assertEquals("0", service.reportException(url, report).getResultCode());
        report.put("logContent", "line changed");
        assertEquals("1", service.reportException(url, report).getResultCode());
    }
}
