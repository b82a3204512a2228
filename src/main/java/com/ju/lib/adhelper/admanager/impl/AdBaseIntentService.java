/*
 * Base for the ad worker services: each queued intent reaches a subclass's onHandleIntent1 on the
 * IntentService worker thread, and subclasses call loadAdContent to fetch ad content from
 * AdProviderImpl within a per-code time limit. The result goes back through the Messenger carried
 * in the intent, tagged with the caller's request key, so AdHelperImpl can find the listener that
 * is waiting. A fetch that times out also files an error report through AdHelper.
 */
package com.ju.lib.adhelper.admanager.impl;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ju.lib.adhelper.admanager.AdHelper;
import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;
import com.ju.lib.adhelper.admanager.bean.AdReportParam;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class AdBaseIntentService extends IntentService {
    private static final String TAG = "zxd-" + AdBaseIntentService.class.getSimpleName();
    public static final String KEY_MESSAGER = "messenger";
    public static final String KEY_REQUEST_PARAM = "request_param";
    /**
     * Carries the request key chosen by AdHelperImpl, not an object hash code; the service sends
     * it back in arg1.
     */
    public static final String KEY_HASHCODE = "hashCode";
    public static final String KEY_ADCODE = "adCode";
    public static final int MSG_ACTION_ADCODE = 0x1;
    /**
     * MSG_ACTION_ADCODE and MSG_LOAD_SUCCEED both have the value 1 without clashing, because the
     * first goes in what and the second in arg2.
     */
    public static final int MSG_LOAD_SUCCEED = 0x1;
    public static final int MSG_LOAD_FAILED = 0x2;

    public AdBaseIntentService() {
        super(AdBaseIntentService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate!");
    }


    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        onHandleIntent1(intent);
    }


    /**
     * Runs on the worker thread for each queued intent, one at a time, so blocking here delays the
     * next intent in the queue.
     */
    protected abstract void onHandleIntent1(final Intent intent);

    /**
     * Fetches ad content with a time limit and always replies once through the messenger. The
     * reply has what = MSG_ACTION_ADCODE, arg1 = the caller's request key and arg2 = succeed or
     * failed. On failure obj is null.
     */
    protected void loadAdContent(final AdContentRequestParam param, final int hashCode, final Messenger messenger) {
        AdContentInfo adCotentInfo = null;
        // A one-thread pool lets future.get limit the wait: the fetch runs on that thread while
        // this worker thread waits for it.
        final ExecutorService mThreadPool = Executors.newFixedThreadPool(1);
        int msg = MSG_LOAD_FAILED;
        Callable<AdContentInfo> callable = new Callable<AdContentInfo>() {
            @Override
            public AdContentInfo call() throws Exception {
                return AdProviderImpl.getInstance(getBaseContext()).getContent(param);
            }
        };

        try {
            // 500 ms applies when param is null. Otherwise the provider supplies the code's
            // timeout, which is also 500 until it has loaded other values.
            int timeOutMs = 500;
            if (param != null) {
                timeOutMs = AdProviderImpl.getInstance(getBaseContext()).getTimeOutByAdCode(param.getAdCode());
            }
            final Future<AdContentInfo> future = mThreadPool.submit(callable);
            adCotentInfo = future.get(timeOutMs, TimeUnit.MILLISECONDS);
            // Reached only when get returns in time. A null result still counts as succeed here,
            // and the receiving handler turns it into a failure.
            msg = MSG_LOAD_SUCCEED;
            Log.d(TAG, "load adinfo succeed:" + adCotentInfo);
        } catch (TimeoutException e) {
            Log.d(TAG, "load adinfo timeout....");
            e.printStackTrace();
            msg = MSG_LOAD_FAILED;
            //上传日志
            if (param != null) {
                uploadTimeOutLog(param);
            }
        } catch (Exception e) {
            Log.d(TAG, "load adinfo failed.");
            e.printStackTrace();
            msg = MSG_LOAD_FAILED;
        } finally {
            // shutdown accepts no new work but does not stop a fetch that is still running after a
            // timeout; that late result is dropped.
            mThreadPool.shutdown();
        }

        Message result = Message.obtain();
        result.what = MSG_ACTION_ADCODE;
        result.arg1 = hashCode;
        result.arg2 = msg;
        result.obj = adCotentInfo;
        try {
            messenger.send(result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the timeout report from the request, copying topicId and using codeType as the ad
     * type, and passes it to AdHelper.reportLog.
     */
    private void uploadTimeOutLog(AdContentRequestParam param) {
        AdReportParam reprot = param.trans2AdReportParam();
        reprot.setTopicId(param.getTopicId());
        reprot.setErrorCode(1); // 设置为超时
        reprot.setAdType(param.getCodeType());
        reprot.setErrorLog(true); //设置是错误日志
        AdHelper.getInstance(getBaseContext()).reportLog(reprot);
    }
}
