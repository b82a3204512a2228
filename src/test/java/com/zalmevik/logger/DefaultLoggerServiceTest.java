package com.zalmevik.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ju.video.stat.logcat.LoggerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import stubserver.ReportBackend;

@RunWith(RobolectricTestRunner.class)
public class DefaultLoggerServiceTest {

    @Test
    public void uploadBroadcastOfTheVideoSdkPostsTheCapturedLog() throws Exception {
        ReportBackend server = ReportBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DefaultLoggerService.class).create();
        LoggerUtil.loggerStart(context);
        android.util.Log.i("player", "block at 00:42");
        // the upload broadcast as LoggerUtil.loggerUpload sends it for a reported event
        context.sendBroadcast(new Intent("hisense.intent.action.LOGGER_UPLOAD")
                .putExtra("module", "player_stat").putExtra("name", "dev1_block"));
        for (int i = 0; i < 100 && server.uploads().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        LoggerUtil.loggerEnd(context);

        List<Map<String, String>> uploads = server.uploads();
        assertEquals(1, uploads.size());
        assertEquals("player_stat", uploads.get(0).get("module"));
        assertEquals("dev1_block", uploads.get(0).get("name"));
        assertTrue(uploads.get(0).get("file").contains("player: block at 00:42"));
        Thread.sleep(200);
        assertTrue(ShadowLog.getLogsForTag("DefaultLoggerService").toString().contains("log upload done"));
    }
}
