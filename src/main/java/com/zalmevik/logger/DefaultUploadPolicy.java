/*
 * Sends one captured log buffer in a single blocking HTTP POST and reports the result once to the
 * listener.
 */
package com.zalmevik.logger;

import android.os.Bundle;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the captured log to the upload request's url as a multipart form: the module, the name
 * and the log itself as a file.
 */
public class DefaultUploadPolicy implements UploadPolicy {
    private static final String TAG = DefaultUploadPolicy.class.getSimpleName();

    @Override
    public void upload(UploadListener listener, byte[] buffer, Bundle bundle) {
        Log.d(TAG, "begin upload string: " + bundle);
        boolean success = false;
        // The file name falls back to the module name when the name extra is absent, so both the
        // name part and the uploaded file are named after the module.
        String name = bundle.getString(Constants.EXT_FILE_NAME, bundle.getString(Constants.EXT_MODULE));
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(Constants.EXT_MODULE, bundle.getString(Constants.EXT_MODULE))
                .addFormDataPart(Constants.EXT_FILE_NAME, name)
                .addFormDataPart("file", name + ".log", RequestBody.create(MediaType.parse("text/plain"), buffer))
                .build();
        // try-with-resources closes the response; execute blocks the calling thread, which for
        // uploads passed through Uploader is its handler thread.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(bundle.getString(Constants.EXT_URL)).post(body).build()).execute()) {
            success = response.isSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "upload failed", e);
        }
        // Progress is reported as 1 whether or not the post succeeded; any exception while
        // building or sending the request leaves success false.
        if (listener != null) {
            listener.onUpload(success, 1f);
        }
    }
}
