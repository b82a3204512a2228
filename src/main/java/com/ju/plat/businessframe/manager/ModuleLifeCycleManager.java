package com.ju.plat.businessframe.manager;

import com.ju.plat.businessframe.configure.ModuleEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Reference counts of the bound module instances, by instance key.
 */
public class ModuleLifeCycleManager {

    private final Map<String, Integer> mReferenceCounts = new HashMap<>();

    /**
     * A singleton module has one key for all business logics; any other has one per logic.
     */
    public String getKey(String moduleClassName, long logicHashCode, String lifeCycleType) {
        if (ModuleEntity.LifeCycleTypes.SINGLETON.equals(lifeCycleType)) {
            return moduleClassName;
        }
        return moduleClassName + "@" + logicHashCode;
    }

    public synchronized void setReferenceCount(String key, int count) {
        mReferenceCounts.put(key, count);
    }

    public synchronized void addReferenceCount(String key) {
        mReferenceCounts.put(key, getReferenceCount(key) + 1);
    }

    public synchronized void subReferenceCount(String key) {
        int count = getReferenceCount(key) - 1;
        if (count > 0) {
            mReferenceCounts.put(key, count);
        } else {
            mReferenceCounts.remove(key);
        }
    }

    /**
     * Whether the instance is to be destroyed: a singleton never is, any other once nothing holds
     * it.
     */
    public synchronized boolean isDestroy(String key, String lifeCycleType) {
        return !ModuleEntity.LifeCycleTypes.SINGLETON.equals(lifeCycleType)
                && getReferenceCount(key) <= 0;
    }

    private int getReferenceCount(String key) {
        Integer count = mReferenceCounts.get(key);
        return count == null ? 0 : count;
    }
}
