package com.ju.plat.businessframe.base;

import android.content.Context;

import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.configure.ModuleEntity;

import java.util.Map;

/**
 *  Base class for logic modules.
 */
public abstract class AbstractLogicModule implements ILogicModule {

    private static final String TAG = "AbstractLogicModule";

    private ModuleEntity moduleEntity;

    private Context context;

    
    private Map<String, ILogicModule> mRelyModules;

    /**
     *  Call when the module declare
     */
    @Override
    public void onCreate(Context context) {
        // Needs setModuleEntity to have been called first; if no entity is set, this line throws
        // NullPointerException.
        LogUtil.d(TAG, "onCreate() name : ", getModuleEntity().getClassName());
        this.context = context;
    }

    /**
     *  Call when the module destroy
     */
    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy() name : ", getModuleEntity().getClassName());
    }

    @Override
    public ModuleEntity getModuleEntity() {
        return moduleEntity;
    }

    /**
     * Parameters are passed through setters rather than constructors.
     *
     * @param moduleEntity
     */
    @Override
    public void setModuleEntity(ModuleEntity moduleEntity) {
        this.moduleEntity = moduleEntity;
    }


    /**
     *  Get the rely module based on the class name
     *
     * @param className
     * @return
     */
    @Override
    public ILogicModule getRelyModule(String className) {
        // Returns null both when no dependency map was set and when the class name is not in it.
        return mRelyModules == null ? null : mRelyModules.get(className);
    }

    @Override
    public void setRelyModules(Map<String, ILogicModule> moduleMap) {
        this.mRelyModules = moduleMap;
    }

    /**
     * Null until onCreate has run.
     */
    public Context getContext() {
        return context;
    }
}
