package com.ju.plat.businessframe.manager;

import android.content.Context;

import com.ju.lib.utils.file.Assets;
import com.ju.lib.utils.jsonxml.JsonUtil;
import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.BusinessLogicImp;
import com.ju.plat.businessframe.base.IBusinessLogic;
import com.ju.plat.businessframe.base.ICallback;
import com.ju.plat.businessframe.configure.ComponentEntity;
import com.ju.plat.businessframe.configure.PlatConfigureEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the business components named in the plat configure on their first request, by the
 * class name given there, and keeps them until they are unbound.
 */
public class ComponentManager {

    private static final String TAG = "ComponentManager";

    private static final String CONFIG_FILE = "BusinessLogic/plat_configure.json";

    private final Context mContext;
    private final PlatConfigureEntity mPlatConfigureEntity;
    private final ModuleManager mModuleManager;
    private final Map<String, IBusinessLogic> mLogics = new HashMap<>();

    public ComponentManager(Context context) {
        mContext = context.getApplicationContext();
        mPlatConfigureEntity = JsonUtil.parse(Assets.getFromAssets(mContext, CONFIG_FILE),
                PlatConfigureEntity.class);
        mModuleManager = new ModuleManager(mContext);
    }

    public synchronized IBusinessLogic getBusinessLogic(String componentName) throws BusinessLogicException {
        IBusinessLogic logic = mLogics.get(componentName);
        if (logic != null) {
            return logic;
        }
        ComponentEntity entity = findComponent(componentName);
        if (entity == null) {
            throw new BusinessLogicException(16, ICallback.ResultCode.getResultMessage(16) + ": " + componentName);
        }
        try {
            Object object = Class.forName(entity.getClassName()).newInstance();
            if (object instanceof BusinessLogicImp) {
                BusinessLogicImp logicImp = (BusinessLogicImp) object;
                logicImp.attach(entity, mModuleManager);
                logicImp.onCreate(mContext);
                mLogics.put(componentName, logicImp);
                LogUtil.d(TAG, "getBusinessLogic() created ", entity);
                return logicImp;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getBusinessLogic() ", entity, " ", e);
        }
        throw new BusinessLogicException(17, ICallback.ResultCode.getResultMessage(17) + ": " + componentName);
    }

    public synchronized void unBindLogic(String componentName) throws BusinessLogicException {
        IBusinessLogic logic = mLogics.remove(componentName);
        if (logic == null) {
            throw new BusinessLogicException(16, "component is not bound: " + componentName);
        }
        logic.onDestroy();
    }

    public synchronized void onDestroy() {
        for (IBusinessLogic logic : mLogics.values()) {
            logic.onDestroy();
        }
        mLogics.clear();
    }

    private ComponentEntity findComponent(String componentName) {
        if (mPlatConfigureEntity == null || mPlatConfigureEntity.getComponents() == null) {
            return null;
        }
        for (ComponentEntity entity : mPlatConfigureEntity.getComponents()) {
            if (componentName.equals(entity.getKey())) {
                return entity;
            }
        }
        return null;
    }
}
