/*
 * Service that handles the ad_recmd code. It unpacks the messenger, request and key from the
 * intent and, when the request is an AdContentRequestParam, passes them to loadAdContent, which
 * sends the reply.
 */
package com.ju.lib.adhelper.admanager.impl;

import android.content.Intent;
import android.os.Messenger;
import android.util.Log;

import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;

import java.io.Serializable;

/**
 * 获取每个 推荐广告 的具体信息
 */
public class AdRecmdIntentService extends AdBaseIntentService {
    private static final String TAG = "AdRecmdIntentService";
    public AdRecmdIntentService() {
        super();
    }

    @Override
    protected void onHandleIntent1(final Intent intent) {
        Messenger messenger = (Messenger) intent.getExtras().get(KEY_MESSAGER);
        Serializable param = intent.getSerializableExtra(KEY_REQUEST_PARAM);
        // -1 marks a missing key; AdHelperImpl's keys start at 1, so -1 matches no waiting
        // listener.
        final int hashCode = intent.getIntExtra(KEY_HASHCODE, -1);
        if (param == null) {
            Log.d(TAG, "onHandleIntent ===>:request param is null");
        } else {
            Log.d(TAG, "param=" + param);
            Log.d(TAG, "hashCode=" + hashCode);
            if (param instanceof AdContentRequestParam) {
                loadAdContent((AdContentRequestParam) param, hashCode, messenger);
            }

        }
    }

}
