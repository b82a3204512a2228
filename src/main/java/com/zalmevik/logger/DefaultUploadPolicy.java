package com.zalmevik.logger;

import android.os.Bundle;

public class DefaultUploadPolicy implements UploadPolicy {
    private static final String TAG = DefaultUploadPolicy.class.getSimpleName();

    @Override
    public void upload(UploadListener listener, byte[] buffer, Bundle bundle) {
        Log.d(TAG, "begin upload string: " + bundle);
        
    }
}
