/*
 * Bound service that routes each request by component name to an IBusinessLogic from
 * ComponentManager. onCreate reads a JSON configuration from assets, builds an optional fixed
 * thread pool sized by it and capped at four, starts one handler thread and creates the
 * ComponentManager. The async operations look up the logic on the binder caller's thread, then run
 * the real call on the pool or the handler thread chosen by the component's execute type. Lookup
 * and dispatch errors go to the request's callback on its handler. The sync operations run inline
 * and yield null on any BusinessLogicException.
 */
package com.ju.plat.businessframe.api;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.ju.lib.utils.file.Assets;
import com.ju.lib.utils.jsonxml.JsonUtil;
import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.IBusinessLogic;
import com.ju.plat.businessframe.base.ICallback;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.plat.businessframe.configure.PlatConfigureEntity;
import com.ju.plat.businessframe.manager.ComponentManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统一处理该App内所调用的PlatEngine请求，按统一规则来处理不同业务对象的组件能力
 */
public class PlatEngineService extends Service {

    /** 日志 TAG **/
    private final static String TAG = "PlatEngineService";
    /** 最大的任务执行线程池的数量 **/
    private final static int MAX_COUNT_OF_EXECUTORS = 4;
    /** 平台流程配置文件路径 **/
    private final static String CONFIG_FILE = "BusinessLogic/plat_configure.json";

    /**
     * BusinessLogicApiNativeImp binds with this same string, so the two must stay equal.
     */
    public final static String ACTION = "com.ju.lib.business.api.plat.service.action";

    /**
     * One binder serves every client, and its methods call into this service directly, so all
     * clients share the pool, the handler thread and the ComponentManager.
     */
    private final PlatEngineBinder mBinder = new PlatEngineBinder();
    private ComponentManager mComponentManager;
    private PlatConfigureEntity mPlatConfigureEntity;
    //按配置创建的异步线程池
    private ExecutorService mExecutorService = null;
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");
        // The null checks below treat a missing parsed entity like a thread count of zero.
        mPlatConfigureEntity = JsonUtil.parse(Assets.getFromAssets(getApplicationContext(), CONFIG_FILE), PlatConfigureEntity.class);
        LogUtil.d(TAG, "ComponentManager() mPlatConfigureEntity : ", mPlatConfigureEntity != null ? mPlatConfigureEntity.toString() : "null");
        //read configure then start threads
        int threadCount = mPlatConfigureEntity != null ? mPlatConfigureEntity.getThreadPoolCount() : 0;
        if (threadCount > 0) {
            // Example: a configured count of 6 becomes 4, a count of 2 stays 2, and 0 or a
            // negative value creates no pool.
            if (threadCount > MAX_COUNT_OF_EXECUTORS) {
                threadCount = MAX_COUNT_OF_EXECUTORS;
            }
            mExecutorService = Executors.newFixedThreadPool(threadCount);
        }
        // The handler thread is started whatever the configuration says, so 'handler thread'
        // components work even without a pool.
        mHandlerThread = new HandlerThread("PlatEngineServicePlatEngine Process Thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mComponentManager = new ComponentManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same binder instance, whatever the intent.
        LogUtil.d(TAG, "onBind() intent : ", intent.toString());
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        if (mHandler != null) {
            // quit discards messages still queued, so pending 'handler thread' tasks never run,
            // while shutdown still lets tasks already given to the pool finish.
            mHandlerThread.quit();
            mHandler = null;
            mHandlerThread = null;
        }
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        // mComponentManager is always set in onCreate, so it is released last without a null
        // check.
        mComponentManager.onDestroy();
    }

    /**
     * Each method forwards to the service method of the same name on the calling thread; the four
     * async ones only dispatch a task and return.
     */
    public class PlatEngineBinder extends Binder {

        public void set(@NonNull String componentName, @NonNull IRequest request) {
            PlatEngineService.this.set(componentName, request);
        }

        public void get(@NonNull String componentName, @NonNull IRequest request) {
            PlatEngineService.this.get(componentName, request);
        }

        public void registerListener(@NonNull String componentName, @NonNull IRequest request) {
            PlatEngineService.this.registerListener(componentName, request);
        }

        public void unregisterListener(@NonNull String componentName, @NonNull IRequest request) {
            PlatEngineService.this.unregisterListener(componentName, request);
        }

        public Object syncGet(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException {
            return PlatEngineService.this.syncGet(componentName, request);
        }

        public Object syncSet(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException {
            return PlatEngineService.this.syncSet(componentName, request);
        }

        public void unBindBusinessLogic(@NonNull String componentName) throws BusinessLogicException{
            PlatEngineService.this.unBindBusinessLogic(componentName);
        }
    }

    //****************************************************业务设置信息部分-START********************************************************
    public void set(@NonNull String componentName, @NonNull final IRequest request) {
        try {
            // Any BusinessLogicException in this block, including codes 18 and 19 from execute, is
            // reported to the request's callback instead of being thrown.
            final IBusinessLogic logic = mComponentManager.getBusinessLogic(componentName);
            LogUtil.d(TAG, "unregisterListener() logic name:", logic.getComponentEntity().getKey());
            execute(logic.getComponentEntity().getExecuteType(), new Runnable() {
                @Override
                public void run() {
                    // The task has no catch, so nothing from inside it goes through
                    // processWhenLogicIsNull.
                    logic.set(request);
                }
            });
        } catch (BusinessLogicException e) {
            processWhenLogicIsNull(request, e);
        }
    }
    //****************************************************业务设置信息部分-END********************************************************

    //****************************************************业务获取信息部分-START********************************************************
    public void get(@NonNull String componentName, @NonNull final IRequest request) {
        try {
            // Same flow as set: look up the logic, pick the executor by execute type, and report
            // lookup or dispatch errors through the callback.
            final IBusinessLogic logic = mComponentManager.getBusinessLogic(componentName);
            LogUtil.d(TAG, "unregisterListener() logic name:", logic.getComponentEntity().getKey());
            execute(logic.getComponentEntity().getExecuteType(), new Runnable() {
                @Override
                public void run() {
                    logic.get(request);
                }
            });
        } catch (BusinessLogicException e) {
            processWhenLogicIsNull(request, e);
        }
    }
    //****************************************************业务获取信息部分-END********************************************************

    //****************************************************业务注册监听部分-Start********************************************************/
    /**
     * 注册监听
     *
     * @param componentName 业务名称
     * @param request       请求体
     */
    public void registerListener(@NonNull String componentName, @NonNull final IRequest request) {
      try {
            // The logic is looked up on the binder caller's thread; only the registration itself
            // runs on the chosen executor.
            final IBusinessLogic logic = mComponentManager.getBusinessLogic(componentName);
            LogUtil.d(TAG, "unregisterListener() logic name:", logic.getComponentEntity().getKey());
            execute(logic.getComponentEntity().getExecuteType(), new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failure inside the task is reported through the request's callback,
                        // as are errors raised before dispatch.
                        logic.registerListener(request);
                    } catch (BusinessLogicException e) {
                        e.printStackTrace();
                        processWhenLogicIsNull(request, e);
                    }
                }
            });
        } catch (BusinessLogicException e) {
            processWhenLogicIsNull(request, e);
        }
    }
    //****************************************************业务注册监听部分-END********************************************************

    //***************************************************业务反注册监听部分-START********************************************************
    public void unregisterListener(@NonNull String componentName, @NonNull final IRequest request) {
        try {
            final IBusinessLogic logic = mComponentManager.getBusinessLogic(componentName);
            LogUtil.d(TAG, "unregisterListener() logic name:", logic.getComponentEntity().getKey());
            execute(logic.getComponentEntity().getExecuteType(), new Runnable() {
                @Override
                public void run() {
                    try {
                        // Errors the logic throws inside the task go to the same callback path as
                        // lookup errors.
                        logic.unregisterListener(request);
                    } catch (BusinessLogicException e) {
                        e.printStackTrace();
                        processWhenLogicIsNull(request, e);
                    }
                }
            });
        } catch (BusinessLogicException e) {
            processWhenLogicIsNull(request, e);
        }
    }
    //***************************************************业务反注册监听部分-END********************************************************/

    //***************************************************同步获取及设置数据需求部分-START********************************************************
    public Object syncGet(@NonNull String componentName, @NonNull IRequest request) {
        // Null is returned both when the logic yields null and when any BusinessLogicException
        // occurs, so callers cannot tell the two apart.
        Object ob = null;
        try {
            IBusinessLogic logic = mComponentManager.getBusinessLogic(componentName);
            LogUtil.d(TAG, "syncGet() logic name:", logic.getComponentEntity().getKey());
            ob = logic.syncGet(request);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
        return ob;

    }

    public Object syncSet(@NonNull String componentName, @NonNull IRequest request) {
        Object ob = null;
        try {
            IBusinessLogic logic = mComponentManager.getBusinessLogic(componentName);
            LogUtil.d(TAG, "syncGet() logic name:", logic.getComponentEntity().getKey());
            // Same handling as syncGet: the logic runs on the caller's thread, and errors are
            // printed and turned into null.
            ob = logic.syncSet(request);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
        return ob;

    }

    public void unBindBusinessLogic(@NonNull String componentName) {
        try {
            // Errors are only printed, so the client's unBindBusinessLogic, which declares the
            // exception, never receives one from here.
            mComponentManager.unBindLogic(componentName);
            LogUtil.d(TAG, "unBindBusinessLogic() logic name:", componentName);
        } catch (BusinessLogicException e) {
            e.printStackTrace();
        }
    }
    //***************************************************同步获取及设置数据需求部分-end********************************************************

    private void execute(String executeType, Runnable runnable) throws BusinessLogicException {
        LogUtil.d(TAG, "execute() executeType : ", executeType);
        // Example: 'executor' with a pool queues the task on the pool, 'executor' without a pool
        // throws 18, 'handler thread' posts to mHandler, and null or any other value throws 19.
        if ("executor".equals(executeType)) {
            if (mExecutorService != null) {
                mExecutorService.execute(runnable);
            } else {
                throw new BusinessLogicException(18, ICallback.ResultCode.getResultMessage(18));
            }
        } else if ("handler thread".equals(executeType)) {
            mHandler.post(runnable);
        } else {
            throw new BusinessLogicException(19, ICallback.ResultCode.getResultMessage(19));
        }
    }

    /**
     * Used for every async failure, not only a missing logic: it posts onFailure with the
     * exception's code and message to the request's handler.
     */
    private void processWhenLogicIsNull(final IRequest request, final BusinessLogicException e) {
        try {
            // getHandler and getCallback may throw BusinessLogicException; it is only printed, and
            // the caller then gets no callback.
            request.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        request.getCallback().onFailure(e.getCode(), e.getMessage(), request);
                    } catch (BusinessLogicException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (BusinessLogicException e1) {
            e1.printStackTrace();
        }
    }
}
