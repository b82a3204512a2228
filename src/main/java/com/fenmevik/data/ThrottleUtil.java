/*
 * Samples overall CPU load from /proc/stat every 20 seconds on a background thread and turns it
 * into a sleep delay that worker code applies by calling throttle(). start() creates the thread
 * when needed and schedules the sampling task, which reposts itself; stop() cancels the task,
 * quits the thread and restores the 5000 ms default. The delay is volatile because the sampling
 * thread writes it while other threads read it. Load is measured from the change in busy and idle
 * counters since the previous sample.
 */
package com.fenmevik.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ThrottleUtil {

    private static final String TAG = "ThrottleUtil";
    private static final boolean DEBUG = false;

    private static volatile int sThrottleDelay = 5000;
    private static Handler sHandler;
    private static HandlerThread sHandlerThread;
    private static final int CPU_STATS_PERIOD = 1000 * 20; // in ms

    /**
     * Cumulative counters from the previous sample; they start at zero, so the first computed load
     * covers all time since boot.
     */
    private static long sCpuBusy = 0;
    private static long sCpuIdle = 0;

    /**
     * Start the CPU load reporting.
     */
    public synchronized static void start() {
        // A thread is created only if there is none or the old one has died. Callbacks are removed
        // before posting so that repeated start() calls leave a single self-reposting chain.
        if (null == sHandlerThread || !sHandlerThread.isAlive()) {
            sHandlerThread = new HandlerThread("Throttle Util");
            sHandlerThread.start();
            sHandler = new Handler(sHandlerThread.getLooper());
        }
        sHandler.removeCallbacks(sCPUStatsTask);
        sHandler.postDelayed(sCPUStatsTask, CPU_STATS_PERIOD);
    }

    /**
     * Stop the CPU Load reporting.
     */
    public synchronized static void stop() {
        if (null != sHandlerThread) {
            sHandler.removeCallbacks(sCPUStatsTask);
            sHandlerThread.quit();
            sHandlerThread = null;
        }
        sThrottleDelay = 5000;
    }

    private static Runnable sCPUStatsTask = new Runnable() {
        @Override
        public void run() {
            calculateThrottleDelay();
            sHandler.postDelayed(sCPUStatsTask, CPU_STATS_PERIOD);
        }
    };

    private static void calculateThrottleDelay() {
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = null;
            load = reader.readLine();

            String[] toks = load.split(" ");

            // The aggregate "cpu" line has two spaces after its label, so split(" ") leaves an
            // empty token at index 1 and the counters begin at index 2. Index 5 is idle, and user,
            // nice, system, iowait, irq and softirq are summed as busy.
            long idle = Long.parseLong(toks[5]);
            long busy = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);


            reader.close();

            // Example: if busy rose by 600 and busy plus idle rose by 1000 since the last sample,
            // the load is 100 * 600 / 1000 = 60.
            int cpuload = (int) (100 * (busy - sCpuBusy) / ((busy + idle) - (sCpuBusy + sCpuIdle)));

            // An implausible load keeps the previous delay.
            if (cpuload <= 100) {
                int newDelay = 0;
                if (cpuload >= 25) {
                    // The delay grows with the square of half the load: 25 gives 100 + 12 * 12 =
                    // 244 ms, 60 gives 1000 ms and 100 gives 2600 ms. Below 25 the delay is 0, so
                    // throttle() returns at once.
                    newDelay = 100 + (cpuload / 2) * (cpuload / 2);
                } else {
                    newDelay = 0;
                }

                sThrottleDelay = newDelay;
            }

            // The counters are stored even when the load was discarded, so the next sample
            // measures from here.
            sCpuIdle = idle;
            sCpuBusy = busy;
        } catch (IOException ex) {
            Log.d(TAG, "Unable to calculate CPU load: " + ex.getMessage());
        }
    }

    /**
     * Pause the current thread for the pre-calculated number of milliseconds.
     */
    public static void throttle() {
        throttle(1);
    }

    /**
     * Pause the current thread for the pre-calculated number of milliseconds times
     * the specified multiplier.
     *
     * @param multiplier The multiplying factor.
     */
    public static void throttle(int multiplier) {
        try {
            if (sThrottleDelay == 0 || multiplier < 1) {
                return;
            }
            // The multiplier scales the delay, so 1000 ms with a multiplier of 3 sleeps 3 seconds.
            // An interrupt ends the sleep early and is swallowed.
            Thread.sleep((long) (sThrottleDelay * multiplier));
        } catch (Exception e) {
        }
    }

    /**
     * Throttles for the length of time set by <tt>length</tt>.
     *
     * @param length The length (in ms) to throttle for.
     */
    public static void throttle_ms(int length) {
        try {
            // Negative lengths are clamped because Thread.sleep throws on a negative argument.
            if (length < 0)
                length = 0;
            Thread.sleep(length);
        } catch (Exception e) {
        }
    }
}
