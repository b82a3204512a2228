package com.zalmevik.sdk.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's worker threads for AbsThreadTask: tasks run by their order (lower first, then in the
 * order they came), and the results that belong to the main thread are posted there.
 */
public class ThreadManager {

    private static final int POOL_SIZE = 4;
    private static final AtomicLong sSequence = new AtomicLong();
    private static ThreadPoolExecutor sExecutor;
    private static Handler sMainHandler;

    public static synchronized void init() {
        if (sExecutor != null) {
            return;
        }
        sExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        sExecutor.allowCoreThreadTimeOut(true);
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    static void execute(AbsThreadTask<?> task) {
        init();
        task.sequence = sSequence.getAndIncrement();
        sExecutor.execute(task);
    }

    static void postToMain(Runnable runnable) {
        init();
        sMainHandler.post(runnable);
    }
}
