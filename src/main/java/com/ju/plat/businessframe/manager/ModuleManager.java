/*
 * Loads module definitions from a JSON asset and hands out shared ILogicModule instances, keyed by
 * a string built from the class name, a caller hash code and the module's life-cycle type.
 * bindModule either reuses the mapped instance and adds a reference, or creates it by reflection
 * with a count of one. unBindModule removes a reference and, once the life-cycle manager reports
 * destroy, calls onDestroy and drops the instance. The module map and reference counts change only
 * while the manager's monitor is held.
 */
package com.ju.plat.businessframe.manager;

import android.content.Context;

import com.ju.lib.utils.file.Assets;
import com.ju.lib.utils.jsonxml.JsonUtil;
import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.ILogicModule;
import com.ju.plat.businessframe.configure.ModuleConfigureEntity;
import com.ju.plat.businessframe.configure.ModuleEntity;

import java.util.HashMap;
import java.util.Map;

/**
 *  The module management class
 */
public class ModuleManager {

    private static final String TAG = "ModuleManager";

    /**
     * The modules configuration file location
     */
    private static final String CONFIG_FILE = "BusinessLogic/module_configure.json";

    /**
     * Parsed once in the constructor; its getModules map, keyed by class name, decides which
     * modules bindModule accepts.
     */
    private ModuleConfigureEntity mModuleConfigureEntity;

    private Context mContext;

    /**
     * Live instances by life-cycle key; an entry stays from creation until unBindModule's
     * isDestroy check passes.
     */
    private Map<String , ILogicModule> mModuleMap;


    /**
     * Builds the keys and keeps the per-key reference counts; every count change here happens
     * under this manager's lock.
     */
    private ModuleLifeCycleManager mLifeCycleManager;


    public ModuleManager(Context context) {
        mContext = context;
        // The asset is read through the application context, while mContext keeps the context
        // passed in and is what created modules receive in onCreate.
        mModuleConfigureEntity = JsonUtil.parse(Assets.getFromAssets(
                context.getApplicationContext(), CONFIG_FILE), ModuleConfigureEntity.class);
        LogUtil.d(TAG, "ModuleManager() mModuleConfigureEntity : ", mModuleConfigureEntity != null
                ? mModuleConfigureEntity.toString() : "null");
        mModuleMap = new HashMap<>();
        mLifeCycleManager = new ModuleLifeCycleManager();

    }


    /**
     *  Unbind module
     *
     * @param module
     * @param logicHashCode
     *
     * @throws BusinessLogicException
     */
    public void unBindModule(ILogicModule module, long logicHashCode) throws
                                                                            BusinessLogicException {
        // A null module is rejected with code 0 before any count changes.
        if(module == null) {
            throw new BusinessLogicException(0, "not find the module") ;
        }
        ModuleEntity moduleEntity = module.getModuleEntity();
        // The key is rebuilt from the module's own entity, so the caller must pass the
        // logicHashCode used at bind time, or another entry's count is changed.
        String key = mLifeCycleManager.getKey(moduleEntity.getClassName(),
                logicHashCode, moduleEntity.getLifeCycleType());
        synchronized (this) {
            // The decrement and the destroy check share one lock, so a concurrent bind cannot pick
            // up the instance between them.
            mLifeCycleManager.subReferenceCount(key);
            LogUtil.d(TAG, "unBindModule() key : ", key, ", " +
                    " life cycle type : " ,moduleEntity.getLifeCycleType(),
                    ", " +
                    " isDestroy : ", mLifeCycleManager.isDestroy(key, moduleEntity.getLifeCycleType()));
            // onDestroy runs before removal and still inside the lock, so no binder can obtain the
            // module while it is being torn down.
            if(mLifeCycleManager.isDestroy(key, moduleEntity.getLifeCycleType())) {
                module.onDestroy();
                mModuleMap.remove(key);
            }
        }
    }


    /**
     *  Bind module, according to the module's life cycle type to decide wether creating a new module instance.
     *
     * @param moduleClassName
     * @param logicHashCode
     * @param relyModule
     *
     * @return
     *
     * @throws BusinessLogicException
     */
    public ILogicModule bindModule(String moduleClassName, long logicHashCode,
                                Map<String, ILogicModule> relyModule) throws BusinessLogicException {
        LogUtil.d(TAG, "bindModule() moduleClassName : ", moduleClassName,
                "  , logicHashCode : ", logicHashCode);
        // Only class names listed in the configuration can be bound; anything else fails with code
        // 0.
        ModuleEntity moduleEntity = getModuleEntity(moduleClassName);
        if (moduleEntity == null) {
            throw new BusinessLogicException(0,  "can not find the module in th module configure file");
        }
        // Callers whose keys are equal share one instance; how the life-cycle type shapes the key
        // is decided by ModuleLifeCycleManager.
        String key = mLifeCycleManager.getKey(moduleClassName, logicHashCode, moduleEntity.getLifeCycleType());
        
        // This lookup shares the lock with create and unbind. create repeats it under the lock, so
        // two racing binders still end up with one instance.
        ILogicModule logicModule;
        synchronized (this) {
            logicModule = mModuleMap.get(key);
            // A hit counts as another reference, which a later unBindModule must release.
            if(logicModule != null) {
                mLifeCycleManager.addReferenceCount(key);
            }
        }
        if(logicModule == null) {
            // Dependencies are validated only when no instance was found; a reused instance keeps
            // the rely map it was created with, and relyModule is ignored.
            checkRelyModules(moduleEntity, relyModule);
            logicModule =  create(moduleClassName, logicHashCode, moduleEntity, relyModule);
            // create returns null when the class cannot be found or instantiated, or does not
            // implement ILogicModule, because it swallows those exceptions.
            if(logicModule == null) {
                throw new BusinessLogicException(0, "not find the module : " + moduleClassName);
            }
        }

        return logicModule;
    }


    /**
     * Check the rely modules
     *
     * Rule1: All the rely modules must must execute with the same execute type.
     *
     * @param moduleEntity
     * @param relyModules
     * @throws BusinessLogicException
     */
    private void checkRelyModules(ModuleEntity moduleEntity, Map<String, ILogicModule> relyModules) throws BusinessLogicException {
        // A null or empty map skips every check, even a null execute type.
        if(relyModules != null && relyModules.size() != 0) {
            String executeType = moduleEntity.getExecuteType();
            if(executeType == null) {
                throw new BusinessLogicException(0, "execute type is null");
            }
            
            for(Map.Entry< String , ILogicModule> entry : relyModules.entrySet()) {
                ILogicModule logicModule = entry.getValue();
                if(logicModule == null) {
                    throw new BusinessLogicException(1, entry.getKey() + " is null");
                }
                ModuleEntity relyEntity = logicModule.getModuleEntity();
                if(relyEntity == null) {
                    throw new BusinessLogicException(2, entry.getKey() + " ModuleEntity is null");
                }
                String relyExecuteType = relyEntity.getExecuteType();
                // A rely entity with a null type also fails here; for example a module typed
                // "executor" with a rely module typed "handler thread" raises code 3.
                if(!executeType.equals(relyExecuteType)) {
                    throw new BusinessLogicException(3, entry.getKey() + " and  " +
                            moduleEntity.getClassName() + " is the same execute type");
                }
            }
            
        }
    }
    
    



    private ModuleEntity getModuleEntity(String moduleClassName) {
        // Returns null for an unlisted name, which bindModule turns into an exception.
        return mModuleConfigureEntity.getModules().get(moduleClassName);
    }

    /**
     * Locks the same monitor as the blocks in bindModule and unBindModule.
     */
    private synchronized ILogicModule create(String moduleClassName, long logicHashCode,
                                             ModuleEntity entity, Map<String, ILogicModule> relyModules) throws BusinessLogicException {
        String key = mLifeCycleManager.getKey(moduleClassName, logicHashCode, entity.getLifeCycleType());

        // Second lookup under the lock: if another thread created the module after bindModule's
        // check, this call only adds a reference instead of building a duplicate.
        ILogicModule logicModule = mModuleMap.get(key);
        if(logicModule == null) {
            try {
                // newInstance needs an accessible no-argument constructor.
                Class<?> clazz = Class.forName(moduleClassName);
                Object obj = clazz.newInstance();
                if(obj instanceof ILogicModule){
                    logicModule = (ILogicModule) obj;
                    // Entity and rely map are set before onCreate because
                    // AbstractLogicModule.onCreate reads getModuleEntity for its log line.
                    logicModule.setModuleEntity(entity);
                    logicModule.setRelyModules(relyModules);
                    logicModule.onCreate(mContext);
                    mModuleMap.put(key, logicModule);
                    // The count starts at one, for the binder that triggered creation.
                    mLifeCycleManager.setReferenceCount(key, 1);
                }
            } catch (Exception e) {
                // The failure is only printed; the caller sees whatever logicModule holds at that
                // point.
                e.printStackTrace();
            }
        } else {
            mLifeCycleManager.addReferenceCount(key);
        }

        return logicModule;
    }


}
