package com.zalmevik.hitv.hicloud.service;

import static org.junit.Assert.assertEquals;

import com.zalmevik.hitv.das.util.PsLogParser;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.bean.pslog.PolicyContent;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.HiCloudBackend;

@RunWith(RobolectricTestRunner.class)
public class HiCloudPsLogServiceTest {

    /** As das's AppStrategyTask uses the service, at its default URL. */
    @Test
    public void strategyOfTheLogServerParses() throws Exception {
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
        assertEquals("1.3|5011", strategy.getAppStrategyList().get(1).getLogId());
    }

    /** As AppStrategyTask asks for the strategy at the address of the domain list, an HTTPS one. */
    @Test
    public void strategyAtTheDomainListsAddressParses() throws Exception {
        HiCloudBackend.start();
        String url = HiCloudServiceFactory.getBaspService(new HiSDKInfo()).getAppServiceDomainList("00.002.003")
                .getDomainMap().get("strategy_all").get(0);
        PolicyContent policy = HiCloudServiceFactory.getHiCloudPsLogService(new HiSDKInfo()).getAppStrategyList(url,
                HiCloudService.params("deviceType", "1", "policyFlag", "2", "policySeq", "0"));
        assertEquals("0", PsLogParser.getAppStrategy(policy.getPolicyContent()).getResultCode());
    }
}
