/*
 * Strategy that sends a captured log, given the upload request's bundle.
 */
package com.zalmevik.logger;

import android.os.Bundle;

public interface UploadPolicy {

    void upload(UploadListener listener, byte[] log, Bundle args);
}
