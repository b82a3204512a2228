/*
 * Runs AsyncTask subclasses on a private bounded pool instead of AsyncTask's default executor;
 * subclasses call exec rather than execute. The pool keeps up to two threads and adds a third or
 * fourth only once 128 tasks are queued, because ThreadPoolExecutor grows past its core size only
 * when the queue is full.
 */
package com.ju.video.util;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class VideoTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = VideoTask.class.getSimpleName();

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "PlayerTask #" + mCount.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    /**
     * When four threads are busy and 128 tasks wait, the oldest queued task is dropped silently,
     * so its AsyncTask never runs doInBackground or onPostExecute.
     */
    private static final RejectedExecutionHandler sRejectPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();

    /**
     * Idle threads, core ones included through the static block, end after 10 seconds, so an
     * unused pool holds no threads.
     */
    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(2 /* core pool size 线程池的基本大小 */,
            4 /* max pool size 线程池最大数量*/, 10 /* keepalive */,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, sRejectPolicy) {
        @Override
        public void execute(Runnable command) {
            Log.i(TAG, "ThreadPoolExecutor execute : " + getQueue().size() + " " + command);
            super.execute(command);
        }
    };

    static {
        ((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
    }

    public AsyncTask<Params, Progress, Result> exec(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
