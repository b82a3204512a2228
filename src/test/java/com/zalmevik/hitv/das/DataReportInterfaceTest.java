package com.zalmevik.hitv.das;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.service.UploadlogService;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.tvui.entry.EntryLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stubserver.GslbBackend;
import stubserver.HiCloudBackend;
import stubserver.PdsBackend;

/** The player's log lines as the app reports them (Uploadlog, UploadlogService, das), signed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DataReportInterfaceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Runs the service for the intent the app started, as the system would. */
    private void runReportService() {
        Intent sent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UploadlogService.class, sent).create().startCommand(0, 1);
    }

    private HashMap<String, String> played() {
        HashMap<String, String> log = new HashMap<>();
        log.put("mediaId", "101");
        log.put("videoId", "1001");
        log.put("sourceId", "0");
        log.put("resolution", "21");
        log.put("renditionTime", "30000");
        log.put("payType", "1");
        return log;
    }

    @Test
    public void playerLinesReachTheReportServerOnceTheStrategyIsIn() throws Exception {
        HiCloudBackend server = HiCloudBackend.start();
        PdsBackend.start();
        GslbBackend.start(app);
        EntryLogic.getInstance().initConfigrationData(false);
        waitFor(() -> BaseApplication.getInstace().getmSignonInfo() != null);

        // the start of the play starts the reports, which fetch the domain list and the strategy
        Uploadlog.uploadPlayerStartup(app, played());
        runReportService();
        waitFor(() -> DataReportInterface.getAppStrategyList() != null);
        Uploadlog.uploadPlayerExit(app, played());
        runReportService();
        waitFor(() -> server.reportedLines().toString().contains("1.3|5011|"));

        assertTrue(server.reportedLines().toString(), server.reportedLines().stream().anyMatch(line ->
                line.startsWith("1.3|5011|com.zalmevik.hicloud.edca|") && line.contains("|101|1001|0|21|30000|")));
    }
}
