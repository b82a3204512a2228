/*
 * Small helpers for debug logging gated by the tag's log level and for deleting a file with a
 * bounded number of retries.
 */
package com.zalmevik.hitv.das.util;

import android.util.Log;

import java.io.File;

public class CommonUtil {

    public static void LogI(String tag, String log) {
        // Nothing is printed unless the tag is loggable at DEBUG, so these messages are off by
        // default.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, log);
        }
    }

    public static void deleteFile() {
        new Thread(new Runnable() {

            @Override
            public void run() {
            }
        }).start();

    }

    public static void deleteFile(String fileZipName) {
        delete(fileZipName);
    }

    // Retries the deletion up to 10 times, 100 ms apart
    private static void delete(String path) {
        try {
            File file = new File(path);
            int flag = 0;
            while (flag < 10) {
                // File.delete returns false instead of throwing, so only a success returns early;
                // after ten failures the method ends silently, and an interrupted sleep is caught
                // and printed.
                if (file.delete()) {
                    LogI("DASLIB", " delete file success ...  " + file.getAbsolutePath());
                    return;
                }
                Thread.sleep(100);
                flag++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
