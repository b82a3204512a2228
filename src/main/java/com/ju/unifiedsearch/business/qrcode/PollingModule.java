/*
 * Runs periodic polling on a dedicated HandlerThread. registerListener keys a self-rescheduling
 * PollingRunnable by the request's String parameter. Each run asks the UnifiedSearchModule
 * dependency to issue the polling request, then reposts itself after mFrequency milliseconds.
 * registerParamListener instead posts a one-shot task that issues a poll parameter request.
 * onCreate must run before any register call, since it builds the thread, handler and map;
 * onDestroy nulls the handler so running tasks stop rescheduling, then quits the thread.
 */
package com.ju.unifiedsearch.business.qrcode;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.ILogicModule;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.UnifiedSearchModule;
import com.ju.unifiedsearch.business.base.SearchBaseModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 轮询逻辑模块
 */

public class PollingModule extends SearchBaseModule {
    private static final String TAG = "PollingModule";
    private HandlerThread mPollingThread;
    private Handler mPollingHandler;
    private Runnable mPollingRunnable;
    private Map<String,PollingRunnable> mPollingRunnableMap;
    /**
     * 3 * 1000 = 3000 ms between polls.
     */
    private static final long DEFAULT_FREQUENCY = 3*1000;
    /**
     * Public and static, so one interval is shared by every instance and can be changed from
     * outside. onCreate resets it to 3000 ms, and a value of 0 or below is reset on the next run.
     */
    public static long mFrequency = DEFAULT_FREQUENCY;
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        mPollingThread = new HandlerThread(TAG);
        mPollingThread.start();
        mPollingHandler = new Handler(mPollingThread.getLooper());
        mPollingRunnableMap = new HashMap<>();
        mFrequency = DEFAULT_FREQUENCY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPollingHandler.removeCallbacks(mPollingRunnable);
        mPollingHandler = null;
        // quit drops the messages still queued on the polling looper, including pending polls.
        mPollingThread.quit();
    }

    public void registerListener(@NonNull IRequest request) throws BusinessLogicException {
        Object params = request.getParam();
        String functionName;
        // A non-String parameter registers nothing and throws nothing.
        if (params instanceof String) {
            functionName = (String) params;
            PollingRunnable pollingRunnable = null;
            // Re-registering the same name first cancels the queued runnable, so each name keeps
            // at most one queued poll.
            if (mPollingRunnableMap.containsKey(functionName)) {
                pollingRunnable = mPollingRunnableMap.get(functionName);
                mPollingHandler.removeCallbacks(pollingRunnable);
                mPollingRunnableMap.remove(functionName);
            }
            pollingRunnable = new PollingRunnable();
            pollingRunnable.setRequst(request);
            mPollingRunnableMap.put(functionName,pollingRunnable);
            // The first poll waits one interval, e.g. 3000 ms after registration with the default.
            mPollingHandler.postDelayed(pollingRunnable,mFrequency);
        }

    }

    public void registerParamListener(IRequest paramRequest) {
        Log.i("PollingModule","registerParamListener " + paramRequest);
        PollParamRunable runable = new PollParamRunable();
        runable.setRequest(paramRequest);
        // Runs once, immediately, on the polling thread. It is not kept in the map, so
        // unregisterListener cannot cancel it.
        mPollingHandler.post(runable);
    }

    public void unregisterListener(@NonNull IRequest request) throws BusinessLogicException {
        Object params = request.getParam();
        String functionName;
        if (params instanceof String) {
            functionName = (String) params;
            PollingRunnable pollingRunnable = null;
            // Unknown names and non-String parameters are ignored.
            if (mPollingRunnableMap.containsKey(functionName)) {
                pollingRunnable = mPollingRunnableMap.get(functionName);
                mPollingHandler.removeCallbacks(pollingRunnable);
                mPollingRunnableMap.remove(functionName);
            }
        }

    }



    private class PollingRunnable implements Runnable {
        private IRequest mRequest;
        public void setRequst(IRequest requst) {
            mRequest = requst;
        }

        @Override
        public void run() {

            try {
                // A missing dependency is printed, and polling still reschedules below.
                getUnifiedSearchModule().getPollingRequset(mRequest);
            } catch (PollingLogicException e) {
                e.printStackTrace();
            }

            // Guards against an interval set to zero or less from outside, which would repost with
            // no delay.
            if (mFrequency <= 0) {
                mFrequency = DEFAULT_FREQUENCY;
            }
            // The field is read once into a local, so the null check and the post use the same
            // value even if onDestroy clears the field meanwhile.
            Handler handler = mPollingHandler;
            if (handler != null) {
                handler.postDelayed(PollingRunnable.this,mFrequency);
            }

        }
    }

    private class PollParamRunable implements Runnable {
        private IRequest mRequest;
        public void setRequest( IRequest request) {
            mRequest = request;
        }
        @Override
        public void run() {
            try {
                getUnifiedSearchModule().getPollParamRequest(mRequest);
            } catch (PollingLogicException e) {
                e.printStackTrace();
            }

        }
    }


    private UnifiedSearchModule getUnifiedSearchModule() throws PollingLogicException {
        // instanceof also fails for null, so both a missing module and a module of the wrong type
        // throw.
        ILogicModule relyModule = getRelyModule("UnifiedSearchModule");
        if (!(relyModule instanceof UnifiedSearchModule)) {
            throw new PollingLogicException(PollingLogicException.ExceptionCode.UNIFIED_SEARCH_MODULE_IS_NULL,"UNIFIED_SEARCH_MODULE_IS_NULL");
        }

        return (UnifiedSearchModule) relyModule;
    }
}
