package com.zalmevik.hicloud.edca.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.ReportBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class HiSDKLogReportTest {

    /** The home's report of a failed bought-VIP fetch, as HomeMainActivity sends it. */
    @Test
    public void exceptionReportReachesTheAddressOfTheStrategy() throws Exception {
        ReportBackend server = ReportBackend.start();
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("002", "132", "MainPage",
                "GetPaidVipFailed", "NetworkError", "timeout");
        Map<String, String> report = null;
        for (int i = 0; i < 100 && report == null; i++) {
            Thread.sleep(100);
            for (Map<String, String> received : server.reports("excAddress")) {
                report = "132".equals(received.get("eventPos")) ? received : report;
            }
        }

        assertNotNull("no report 002132 received", report);
        assertEquals("002", report.get("eventType"));
        assertEquals("GetPaidVipFailed", report.get("exceptionMessage"));
    }
}
