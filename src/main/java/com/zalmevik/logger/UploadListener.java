/*
 * Callback for an upload's result and its progress value.
 */
package com.zalmevik.logger;

public interface UploadListener {

    void onUpload(boolean success, float progress);

}
