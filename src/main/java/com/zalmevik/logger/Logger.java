/*
 * Process-wide singleton that listens for the start, end and upload broadcasts and drives one
 * capture thread at a time. Start creates a fresh LThread, end asks it to exit, and upload passes
 * the request bundle on; end and upload do nothing unless a capture is running. release
 * unregisters the receiver, stops any capture and clears the singleton so a later getInstance
 * builds a new one.
 */
package com.zalmevik.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

public class Logger {
    private static final String TAG = Logger.class.getSimpleName();

    private boolean running;

    private final Context context;
    private final Receiver receiver;
    private final UploadListener uploadCallback;
    private final UploadPolicy uploadPolicy;
    private LThread thread;

    private static volatile Logger sLogger;

    private Logger(Context context, UploadListener callback, UploadPolicy policy) {

        // The application context is kept so the registered receiver does not hold on to a
        // shorter-lived component.
        this.context = context.getApplicationContext();
        this.uploadCallback = callback;
        // A null policy falls back to the multipart HTTP upload.
        this.uploadPolicy = policy == null ? new DefaultUploadPolicy() : policy;

        this.receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_LOGGER_START);
        filter.addAction(Constants.ACTION_LOGGER_END);
        filter.addAction(Constants.ACTION_LOGGER_UPLOAD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it.
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }

        Log.d(TAG, "logger create: " + receiver);
    }

    public static final Logger getInstance(Context context, UploadListener callback,
            UploadPolicy policy) {
        // Locks on the TAG string; callback and policy are used only by the first call, and later
        // calls get the existing instance unchanged.
        synchronized (TAG) {
            if (sLogger == null) {
                sLogger = new Logger(context, callback, policy);
            }
            return sLogger;
        }
    }

    public void release() {
        context.unregisterReceiver(receiver);
        end(null);

        Log.d(TAG, "logger release: " + this + " " + sLogger);

        synchronized (TAG) {
            sLogger = null;
        }
    }

    void start(Bundle bundle) {
        if (!running) {
            Log.d(TAG, "logger start: " + bundle);
            // A fresh thread is needed each time because a Java thread can be started only once.
            thread = new LThread(uploadCallback, uploadPolicy);
            thread.start(bundle);
            running = true;
        }
    }

    void end(Bundle bundle) {
        if (running) {
            Log.d(TAG, "logger end: " + bundle);
            thread.exit();
            running = false;
        }
    }

    void upload(Bundle bundle) {
        if (running) {
            Log.d(TAG, "logger upload: " + bundle);
            thread.upload(bundle);
        }
    }

    final class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Constants.ACTION_LOGGER_START:
                    start(intent.getExtras());
                    break;
                case Constants.ACTION_LOGGER_END:
                    end(intent.getExtras());
                    break;
                case Constants.ACTION_LOGGER_UPLOAD:
                    upload(intent.getExtras());
                    break;
                default:
                    break;
            }
        }
    }
}
