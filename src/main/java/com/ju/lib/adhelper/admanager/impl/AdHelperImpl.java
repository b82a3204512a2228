/*
 * Client-side entry point for ads. Registration and clicks go straight to the AdProviderImpl
 * singleton, while content requests and log reports are sent as intents to worker services chosen
 * by ad code. Each content request gets a new key, and its listener waits under that key in
 * mHashMap. The service replies through a Messenger bound to MyHandler on the main looper, which
 * looks up the key, calls the listener and removes it.
 */
package com.ju.lib.adhelper.admanager.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.ju.lib.adhelper.admanager.IAdHelper;
import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;
import com.ju.lib.adhelper.admanager.bean.AdRegisterParam;
import com.ju.lib.adhelper.admanager.bean.AdReportParam;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdHelperImpl implements IAdHelper {

    private static final String TAG = "zxd-" + AdHelperImpl.class.getSimpleName();
    private Context mContext;
    private MyHandler mHandler;
    /**
     * Holds pending listeners keyed by a number of their own for each request. The same key is
     * sent as KEY_HASHCODE and comes back in arg1, so two requests with one listener each get
     * their reply.
     */
    private ConcurrentHashMap<Integer, OnLoadingListener> mHashMap;
    /**
     * incrementAndGet starts keys at 1, so a key never equals the -1 that a service uses when the
     * key extra is missing.
     */
    private final AtomicInteger mRequestKey = new AtomicInteger();

    public AdHelperImpl(Context context) {
        if (context == null) throw new RuntimeException("Context is null");
        // Only the application context is kept, so the helper does not hold an Activity in memory.
        this.mContext = context.getApplicationContext();
        // Using the main looper makes listener callbacks run on the main thread, whichever thread
        // the service replies from.
        mHandler = new MyHandler(Looper.getMainLooper());
        mHashMap = new ConcurrentHashMap<>();
    }

    @Override
    public void register(int adType, List<String> adCodeList, String license) {
        AdProviderImpl.getInstance(mContext).register(adType, adCodeList, license);
    }

    @Override
    public void register(int adType, List<String> adCodeList) {
        AdProviderImpl.getInstance(mContext).register(adType, adCodeList);
    }

    @Override
    public void register(List<AdRegisterParam> list) {
        AdProviderImpl.getInstance(mContext).register(list);

    }

    @Override
    public void getAdContent(AdContentRequestParam param, final OnLoadingListener listener) {
        Log.d(TAG, "getAdContent");
        final int key = mRequestKey.incrementAndGet();
        // The listener is stored before the service starts, so a reply can never arrive before its
        // entry exists.
        mHashMap.put(key, listener);
        Intent intent = new Intent();
        intent.putExtra(AdBaseIntentService.KEY_MESSAGER, new Messenger(mHandler));
        intent.putExtra(AdBaseIntentService.KEY_REQUEST_PARAM, param);
        intent.putExtra(AdBaseIntentService.KEY_HASHCODE, key);
        Class classz = getServiceByAdCode(param.getAdCode());
        // For an unsupported code the entry is removed and the failure is reported at once on the
        // caller's thread, and no service is started.
        if (classz == null) {
            mHashMap.remove(key);
            if (listener != null) listener.onLoadFailed();
        } else {
            intent.setClass(mContext, classz);
            mContext.startService(intent);
        }
    }


    @Override
    public void reportLog(AdReportParam param) {
        Intent intent = new Intent();
        intent.putExtra(AdBaseIntentService.KEY_MESSAGER, new Messenger(mHandler));
        intent.putExtra(AdBaseIntentService.KEY_REQUEST_PARAM, param);
        // Reports always go to the service mapped to the ad_log code, whatever code the report
        // itself carries.
        Class classz = getServiceByAdCode("ad_log");
        if (classz != null) {
            intent.setClass(mContext, classz);
            mContext.startService(intent);
        }
    }

    @Override
    public boolean performAdClick(AdContentInfo adContentInfo) {
        return AdProviderImpl.getInstance(mContext).performAdClick(adContentInfo);
    }

    /**
     * Maps the two content codes and the log code to their service classes. Any other code,
     * including null, gives null.
     */
    public Class getServiceByAdCode(String adCode) {
        Class clazz = null;
        if ("ad_recmd".equals(adCode)) {
            clazz = AdRecmdIntentService.class;
        } else if ("ad_topic".equals(adCode)) {
            clazz = AdTopicIntentService.class;
        } else if ("ad_log".equals(adCode)) {
            clazz = ReportLogIntentService.class;
        } else {
            Log.e(TAG, "unsupported adCode:" + adCode);
        }
        return clazz;
    }


    private final class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "msg=" + msg);
            Log.d(TAG, "arg1=" + msg.arg1);
            switch (msg.what) {
                case AdBaseIntentService.MSG_ACTION_ADCODE:
                    int hashcode = msg.arg1;
                    // A key with no entry, such as one already answered, finds no listener, and
                    // the message is ignored.
                    OnLoadingListener listener = mHashMap.get(hashcode);
                    if (listener != null) {
                        if (AdBaseIntentService.MSG_LOAD_SUCCEED == msg.arg2) {
                            AdContentInfo adContentInfo = (AdContentInfo) msg.obj;
                            // A success flag with no content object is treated as a failure.
                            if (adContentInfo != null) {
                                listener.onResourceReady(adContentInfo);
                            } else {
                                listener.onLoadFailed();
                            }

                        } else {
                            listener.onLoadFailed();
                        }
                        // Removing the entry after the callback means each request is answered at
                        // most once.
                        mHashMap.remove(hashcode);
                    }
                    break;
            }
        }

    }
}
