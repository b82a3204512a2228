package com.ju.plat.businessframe.base;

import android.content.Context;

import com.ju.plat.businessframe.configure.ModuleEntity;

import java.util.Map;

/**
 *  All module must implement ILogicModule.
 *  Module lifecycle and dependencies are defined here
 */
public interface ILogicModule {

    /**
     *  Call when the module declare
     */
    void onCreate(Context context);

    /**
     *  Call when the module destroy
     */
    void onDestroy();

    /**
     *  Get the information about the module from "module_configure.json"
     * @return
     */
    ModuleEntity getModuleEntity();

    /**
     *  Get the rely module based on the class name
     *
     * @param className
     * @return
     */
    ILogicModule getRelyModule(String className);
    
    /**
     * Must be called before onCreate, because the base class reads the entity while logging in
     * onCreate.
     */
    void setModuleEntity(ModuleEntity moduleEntity);
    
    /**
     * Keys are the names later passed to getRelyModule. The map may be null.
     */
    void setRelyModules(Map<String, ILogicModule> modules);
}
