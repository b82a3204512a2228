package com.zalmevik.android.ovp.control;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PreloadTask {

    private static volatile boolean sStop = false;

    /**
     * Each call creates a new single-thread scheduler. Its task first runs after 5 s and then
     * every 10 s. After stop(), the next run shuts its scheduler down.
     */
    public static void run(List<String> m3u8Urls) {
        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        Runnable runnable = new Runnable() {
            public void run() {
                if (sStop) {
                    scheduler.shutdown();
                    return;
                }
            }
        };

        scheduler.scheduleAtFixedRate(runnable, 5L, 10L, TimeUnit.SECONDS);
    }

    public static void stop() {
        sStop = true;
    }
}
