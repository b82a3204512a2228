package com.zalmevik.logger;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DefaultLoggerServiceTest {

    @Test
    public void capturedLogIsPostedToTheUploadUrl() throws Exception {
        final String[] received = new String[1];
        StubServer.start().handle("/admin/api/log/upload", ex -> {
            received[0] = new String(StubServer.body(ex), StandardCharsets.UTF_8);
            StubServer.reply(ex, 200, "text/plain", "ok");
        });
        // the arguments as Logger hands them on for a LOGGER_UPLOAD broadcast of the video SDK
        Bundle args = new Bundle();
        args.putString(Constants.EXT_MODULE, "player_stat");
        args.putString(Constants.EXT_FILE_NAME, "dev1_block");
        args.putString(Constants.EXT_URL, "http://log-upload.example/admin/api/log/upload");
        final boolean[] uploaded = new boolean[1];
        DefaultLoggerService service = Robolectric.buildService(DefaultLoggerService.class).create().get();
        service.upload((success, progress) -> uploaded[0] = success, "12-15 03:00 I/player: block".getBytes(), args);

        assertTrue(uploaded[0]);
        assertTrue(received[0].contains("player_stat"));
        assertTrue(received[0].contains("filename=\"dev1_block.log\""));
        assertTrue(received[0].contains("12-15 03:00 I/player: block"));
    }
}
