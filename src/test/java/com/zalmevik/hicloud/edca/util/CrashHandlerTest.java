package com.zalmevik.hicloud.edca.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.hicloud.edca.service.UploadlogService;
import com.zalmevik.hitv.das.DataReportInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;

/** A crash as the app reports it (CrashHandler, UploadlogService, das), signed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CrashHandlerTest {

    /** Starts the report service anew for the intent the app started, as the system would. */
    private static UploadlogService runReportService(Application app) {
        return Robolectric.buildService(UploadlogService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
    }

    /** TestBaseApplication.waitFor up to five times: the reports' threads sleep a second between their steps. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 5 && !done.call(); i++) {
            TestBaseApplication.waitFor(done);
        }
    }

    @Test
    public void anUncaughtExceptionIsWrittenAndSentOnTheReportServicesNextStart() throws Exception {
        Application app = TestBaseApplication.signedOnWithConfig();
        // a like starts the reports, which fetch the strategy
        Uploadlog.uploadMediaVote(app, "101");
        runReportService(app);
        waitFor(() -> DataReportInterface.getAppStrategyList() != null);

        // a thread dies of an exception: the JVM hands it to the default handler, the app's
        // CrashHandler, whose report writes the crash file
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("the lesson list is gone");
        });
        crashing.start();
        crashing.join();
        UploadlogService report = runReportService(app);
        waitFor(() -> shadowOf(report).isStoppedBySelf());
        File crash = new File(app.getSharedPreferences("errorfile", Context.MODE_PRIVATE).getString("filePath", ""));
        assertTrue("no crash file " + crash, crash.exists());

        // the service's next start sends it, and deletes it once the server has taken it
        Uploadlog.uploadMediaVote(app, "101");
        runReportService(app);
        waitFor(() -> !crash.exists());
        assertFalse("the crash report was not taken", crash.exists());
    }
}
