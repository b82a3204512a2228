/*
 * Keeps one shared IBusinessLogicApi, created lazily on the application context, behind
 * synchronized static methods so that concurrent callers get the same object. destroyInstance
 * tears it down and empties the slot, so the next getInstance builds a new one. getInstance does
 * not bind; callers still call initialize.
 */
package com.ju.plat.businessframe;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.api.BusinessLogicApiNativeImp;
import com.ju.plat.businessframe.api.IBusinessLogicApi;

/**
 * 业务逻辑管理类,采用单例模式管理IBusinessLogicApi的api
 */
public class BusinessLogicManager {

    /** 日志 TAG **/
    private final static String TAG = "BusinessLogicManager";
    private static IBusinessLogicApi INSTANCE;

    /**
     * 获取IBusinessLogicApi实例
     *
     * @param context
     * @return
     */
    public static synchronized IBusinessLogicApi getInstance(@NonNull Context context) {
        LogUtil.d(TAG, "getInstance() enter");
        if (INSTANCE == null) {
            INSTANCE = new BusinessLogicApiNativeImp(context.getApplicationContext());
        }
        LogUtil.d(TAG, "getInstance() logic : ", INSTANCE);
        return INSTANCE;
    }

    public static synchronized void destroyInstance() {
        LogUtil.d(TAG, "destroyInstance() enter");
        if (INSTANCE != null) {
            // onDestroy runs before the slot is cleared, and anyone still holding the old
            // reference keeps a destroyed object.
            INSTANCE.onDestroy();
            INSTANCE = null;
        }
    }
}
