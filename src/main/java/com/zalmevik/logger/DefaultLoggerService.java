package com.zalmevik.logger;

import android.os.Bundle;

/**
 * The app's logger service: keeps the logcat ring buffer that the LOGGER_START, LOGGER_END and
 * LOGGER_UPLOAD broadcasts (com.ju.video.stat.logcat.LoggerUtil) control, and uploads it with the
 * DefaultUploadPolicy.
 */
public class DefaultLoggerService extends LoggerService {
    private static final String TAG = DefaultLoggerService.class.getSimpleName();

    private final UploadPolicy policy = new DefaultUploadPolicy();

    @Override
    public void onUpload(boolean success, float progress) {
        Log.d(TAG, "log upload " + (success ? "done" : "failed") + ": " + progress);
    }

    @Override
    public void upload(UploadListener listener, byte[] log, Bundle args) {
        policy.upload(listener, log, args);
    }
}
