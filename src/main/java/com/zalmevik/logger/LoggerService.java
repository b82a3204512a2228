/*
 * Base service whose subclass supplies both the upload behaviour and the result callback; creating
 * the service builds or fetches the shared Logger with itself as listener and policy, and
 * destroying it releases that Logger.
 */
package com.zalmevik.logger;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class LoggerService extends Service implements UploadListener, UploadPolicy {
    private static final String TAG = LoggerService.class.getSimpleName();
    
    private Logger logger;
    
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound: binding yields no binder.
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        logger = Logger.getInstance(this,this,this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.release();
        logger = null;
    }

    @Override
    public abstract void onUpload(boolean success, float progress);

    @Override
    public abstract void upload(UploadListener listener, byte[] log, Bundle args);
}
