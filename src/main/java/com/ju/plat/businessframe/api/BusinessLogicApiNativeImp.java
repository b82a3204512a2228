/*
 * Client of PlatEngineService: it binds to that service by an action limited to its own package
 * and, once connected, keeps the returned PlatEngineBinder as a plain object. The four async calls
 * are checked on the caller's thread, which also gives each request the callback handler. They are
 * then posted to a private request thread that waits briefly for the binder, forwards the call and
 * posts any failure to the request's callback. Sync calls and unBindBusinessLogic forward straight
 * away on the caller's thread. The order of use is: construct (starts both threads), initialize to
 * bind, issue requests, then onDestroy.
 */
package com.ju.plat.businessframe.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.ICallback;
import com.ju.plat.businessframe.base.IRequest;

/**
 * IBusinessLogicApi的实现类
 */
public class BusinessLogicApiNativeImp implements IBusinessLogicApi {

    private final static String TAG = "BusinessLogicApiNativeImp";
    //on回调adapter线程handler
    private HandlerThread mCallbackHandlerThread = null;
    /**
     * Passed to each async request through setDefaultHandler in checkParameter; it is null after
     * onDestroy.
     */
    private Handler mCallbackHandler = null;
    //业务请求单独线程
    private HandlerThread mRequestHandlerThread = null;
    /**
     * Runs asyncProcess tasks one at a time in posting order, so a request that is waiting for the
     * binder delays every request queued after it.
     */
    private Handler mRequestHandler = null;
    /**
     * Tells the task posted by asyncProcess which binder method to call.
     */
    public enum FunctionType {
        GET, SET, REGISTER_LISTENER, UNREGISTER_LISTENER
    }

    /**
     * Same string as PlatEngineService.ACTION, which is how bindService finds that service.
     */
    private static final String ACTION = "com.ju.lib.business.api.plat.service.action";
    private ServiceConnection mConnect;
    /**
     * Null until onServiceConnected, and null again after a disconnect or onDestroy;
     * isInitializationSuccessful and checkBinder both read it.
     */
    private PlatEngineService.PlatEngineBinder mBinder;
    private Context mContext;
    /**
     * Set as soon as the bind is requested, not when the connection arrives; onDestroy unbinds
     * only when it is true.
     */
    private boolean mBound = false;
    /**
     * With 5 tries of 200 ms each, asyncProcess waits at most about one second for the connection.
     */
    private final static int WAIT_SERVICE_COUNT = 5;
    private final static int WAIT_SERVICE_CREATE_SLEEP_TIME = 200;
    /**
     * 原生实现
     *
     * @param context
     */
    public BusinessLogicApiNativeImp(Context context) {
        // The constructor only sets up the connection object and the two threads; nothing is bound
        // until initialize.
        mConnect = new ServiceConnection() {
            //与Service连接成功时回调该方法
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.i(TAG, "onServiceConnected");
                // The binder is cast and used directly, so only a PlatEngineBinder is accepted;
                // anything else leaves mBinder null, and later calls fail with code 11.
                if (service instanceof PlatEngineService.PlatEngineBinder) {
                    //获取Service的onBind方法所返回的PlatEngineBinder对象
                    mBinder = (PlatEngineService.PlatEngineBinder) service;
                } else {
                    LogUtil.d(TAG, "onServiceConnected: mBinder is inValid");
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.i(TAG, "onServiceDisconnected");
                // After a disconnect, sync calls fail with 11, and async calls wait the full
                // second and then fail with 11 through their callback.
                mBinder = null;
            }
        };
        mContext  = context;
        LogUtil.d(TAG, "BusinessLogicApiNativeImp()   mContext : ", mContext);
        // Threads start here so that mCallbackHandler exists before the first request reaches
        // checkParameter.
        startHandlerThread();
    }

    private void startHandlerThread() {
        LogUtil.i(TAG, "startHandlerThread() mCallbackHandlerThread : ", mCallbackHandlerThread);
        // Each thread is created only if it is missing, and its Handler is built from the Looper
        // after start(), since a HandlerThread has no Looper until it runs.
        if (mCallbackHandlerThread == null) {
            mCallbackHandlerThread = new HandlerThread("BusinessLogicApiNativeImpCallback Thread");
            mCallbackHandlerThread.start();
            mCallbackHandler = new Handler(mCallbackHandlerThread.getLooper());
        }
        LogUtil.i(TAG, "startHandlerThread() mRequestHandlerThread : ", mRequestHandlerThread);
        if (mRequestHandlerThread == null) {
            mRequestHandlerThread = new HandlerThread("BusinessLogicApiNativeImpRequest Thread");
            mRequestHandlerThread.start();
            mRequestHandler = new Handler(mRequestHandlerThread.getLooper());
        }
    }

    private void bindService() {
        LogUtil.i(TAG, "bindService");
        // setPackage restricts the intent to this app, so only a service in the same package can
        // match the action. BIND_AUTO_CREATE starts the service if needed, but the connection
        // arrives later, so mBinder is still null when this returns.
        String packageName = mContext.getApplicationContext().getPackageName();
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.setPackage(packageName);
        LogUtil.d(TAG, "packageName : ", packageName);
        mContext.bindService(intent, mConnect, Context.BIND_AUTO_CREATE);
        mBound = true;
    }

    /**
     * 在页面生命周期结束之时，停止线程并解除与服务的绑定
     */
    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "destroy() mCallbackHandler : ", mCallbackHandler);
        if (mCallbackHandler != null) {
            // Queued messages are dropped before quitting, so async requests still pending are
            // discarded with no callback.
            mCallbackHandler.removeCallbacksAndMessages(null);
            mCallbackHandlerThread.quit();
            mCallbackHandler = null;
            mCallbackHandlerThread = null;
        }
        LogUtil.d(TAG, "destroy() mRequestHandler : ", mRequestHandler);
        if (mRequestHandler != null) {
            mRequestHandler.removeCallbacksAndMessages(null);
            mRequestHandlerThread.quit();
            mRequestHandler = null;
            mRequestHandlerThread = null;
        }
        // Unbinds once a bind was requested. mConnect is cleared, so this instance cannot
        // bind again.
        if(mBound) {
            mBound = false;
            mContext.unbindService(mConnect);
            mConnect = null;
            mBinder = null;
        }
    }

    @Override
    public void initialize() {
        // Only starts the bind; the binder arrives asynchronously, so check
        // isInitializationSuccessful later or rely on the wait in asyncProcess.
        bindService();
    }

    @Override
    public boolean isInitializationSuccessful() {
        return mBinder != null;
    }

    @Override
    public void get(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException {
        LogUtil.d(TAG, "get : ", request.toString());
        // get and registerListener demand a callback and a handler, because their result only
        // comes back through them; set and unregisterListener skip that check.
        checkParameter(componentName, request, true, false);
        asyncProcess(FunctionType.GET, componentName, request);

    }

    @Override
    public void set(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException {
        LogUtil.d(TAG, "set : ", request.toString());
        checkParameter(componentName, request, false, false);
        asyncProcess(FunctionType.SET, componentName, request);

    }

    @Override
    public void registerListener(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException {
        LogUtil.d(TAG, "registerListener : ", request.toString());
        checkParameter(componentName, request, true, false);
        asyncProcess(FunctionType.REGISTER_LISTENER, componentName, request);
    }

    @Override
    public void unregisterListener(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException {
        LogUtil.d(TAG, "unregisterListener : ", request.toString());
        checkParameter(componentName, request, false, false);
        asyncProcess(FunctionType.UNREGISTER_LISTENER, componentName, request);
    }

    @Override
    public Object syncGet(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException {
        LogUtil.d(TAG, "syncGet : ", request.toString());
        checkParameter(componentName, request, false, true);
        // Nothing waits here, so a sync call made right after initialize, before the connection
        // arrives, throws code 11.
        return checkBinder().syncGet(componentName, request);
    }

    @Override
    public Object syncSet(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException {
        LogUtil.d(TAG, "syncSet : ", request.toString());
        checkParameter(componentName, request, false, true);
        return checkBinder().syncSet(componentName, request);
    }

    @Override
    public void unBindBusinessLogic(@NonNull String componentName) throws BusinessLogicException {
        // @NonNull is only an annotation, so null is checked at run time, with the same code 12
        // that checkParameter uses.
        if (componentName == null) {
            throw new BusinessLogicException(12, ICallback.ResultCode.getResultMessage(12));
        }
        checkBinder().unBindBusinessLogic(componentName);
    }

    private PlatEngineService.PlatEngineBinder checkBinder() throws BusinessLogicException {
        // Throws code 11 rather than returning null, so callers fail fast; async tasks turn the
        // exception into a callback failure.
        if (mBinder == null) {
            LogUtil.e(TAG, "checkBinder() mService is null ");
            throw new BusinessLogicException(11, ICallback.ResultCode.getResultMessage(11));
        }
        LogUtil.i(TAG, "checkBinder  mBinder = ", mBinder);
        return mBinder;
    }

    private void checkParameter(Object componentName, IRequest request, boolean isCheckCallback, boolean isSync) throws BusinessLogicException {
        // Errors here are thrown straight to the caller before anything is queued: 12 for a null
        // name, 13 for a null request, 14 for no callback and 15 for no handler.
        if (componentName == null) {
            throw new BusinessLogicException(12, ICallback.ResultCode.getResultMessage(12));
        }
        if (request == null) {
            throw new BusinessLogicException(13, ICallback.ResultCode.getResultMessage(13));
        }
        if (!isSync) {
            // Applied before the callback checks, so getHandler below reads the request after the
            // default handler has been given to it.
            request.setDefaultHandler(mCallbackHandler);
        }
        //该逻辑主要在注册监听、获取数据时判定
        if (isCheckCallback) {
            if (request.getCallback() == null) {
                throw new BusinessLogicException(14, ICallback.ResultCode.getResultMessage(14));
            }
            if (request.getHandler() == null) {
                throw new BusinessLogicException(15, ICallback.ResultCode.getResultMessage(15));
            }
        }
    }

    private void asyncProcess(final FunctionType type, final @NonNull String componentName, final @NonNull IRequest request) {
        // The caller returns at once; all further work and any error reporting happen on the
        // request thread.
        mRequestHandler.post(new Runnable() {
            @Override
            public void run() {
                // Waits for the asynchronous connection for up to 5 × 200 ms = 1 s. If the binder
                // is still null, checkBinder throws code 11, which the request's callback is told
                // of. An interrupt cuts one sleep short, but the loop goes on.
                for (int count = 0; count < WAIT_SERVICE_COUNT; count++) {
                    if (mBinder != null) {
                        break;
                    }
                    try {
                        Thread.sleep(WAIT_SERVICE_CREATE_SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Each case calls checkBinder again, which reads mBinder afresh after the
                    // wait, so a disconnect in between still becomes code 11.
                    switch (type) {
                        case GET:
                            checkBinder().get(componentName, request);
                            break;
                        case SET:
                            checkBinder().set(componentName, request);
                            break;
                        case UNREGISTER_LISTENER:
                            checkBinder().unregisterListener(componentName, request);
                            break;
                        case REGISTER_LISTENER:
                            checkBinder().registerListener(componentName, request);
                            break;
                    }
                } catch (final BusinessLogicException e) {
                    e.printStackTrace();
                    // The failure goes to the request's callback on its handler, as the service
                    // reports its own; set and unregisterListener may have no callback.
                    try {
                        // getCallback and getHandler can throw BusinessLogicException themselves;
                        // that exception is only printed, and the caller hears nothing.
                        final ICallback callback = request.getCallback();
                        if (callback != null) {
                            // For get and registerListener, checkParameter has already required a
                            // handler, so the failure is delivered on it.
                            request.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(e.getCode(), e.getMessage(), request);
                                }
                            });
                        }
                    } catch (BusinessLogicException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }
}
