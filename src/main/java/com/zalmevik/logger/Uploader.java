/*
 * Runs each upload policy call on one shared background looper thread, started when the class
 * loads, so sending does not block the capture thread.
 */
package com.zalmevik.logger;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class Uploader extends Handler {

    private static final String TAG = Uploader.class.getSimpleName();

    protected final UploadListener listener;
    protected final UploadPolicy policy;

    private volatile boolean uploading;

    private static HandlerThread RUNNER;
    static {
        RUNNER = new HandlerThread("LOGGER_UPLOADER");
        RUNNER.start();
    }

    public Uploader(UploadListener listener, UploadPolicy policy) {
        super(RUNNER.getLooper());
        this.listener = listener;
        this.policy = policy;        
    }

    /**
     * True only while a posted upload is executing, not while it waits in the queue.
     */
    boolean isUploading(){
        return uploading;
    }
    
    void upload(final byte[] buffer, final Bundle params) {
        // Buffer and bundle are captured by the runnable and used later on the handler thread.
        post(new Runnable() {
            @Override
            public void run() {
                uploading = true;
                policy.upload(listener, buffer, params);
                uploading = false;
            }
        });
    }
}
