package com.ju.plat.businessframe.base;

import android.content.Context;

import com.ju.plat.businessframe.configure.ComponentEntity;
import com.ju.plat.businessframe.manager.ModuleManager;

import java.util.Map;

/**
 * Base of the business components that ComponentManager creates from the plat configure. A
 * component builds itself from the logic modules it binds.
 */
public abstract class BusinessLogicImp implements IBusinessLogic {

    private ComponentEntity mComponentEntity;
    private ModuleManager mModuleManager;

    /**
     * Called by ComponentManager before onCreate.
     */
    public void attach(ComponentEntity componentEntity, ModuleManager moduleManager) {
        mComponentEntity = componentEntity;
        mModuleManager = moduleManager;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public ComponentEntity getComponentEntity() {
        return mComponentEntity;
    }

    /**
     * Binds a module named in the module configure.
     *
     * @param logicHashCode the component's hash code, which keeps its modules apart from other
     *                      components'
     * @param relyModules   the modules it uses, by the names it asks them for
     */
    protected ILogicModule bindModule(String moduleClassName, long logicHashCode,
                                      Map<String, ILogicModule> relyModules) throws BusinessLogicException {
        return mModuleManager.bindModule(moduleClassName, logicHashCode, relyModules);
    }
}
