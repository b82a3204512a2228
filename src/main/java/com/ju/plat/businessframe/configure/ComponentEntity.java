/*
 * Holds one configured component: a key, the class name to run and how its logic is executed.
 * executeType starts as HANDLER_THREAD and keeps that value unless a setter or the JSON mapper
 * replaces it.
 */
package com.ju.plat.businessframe.configure;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Non-private fields and accessors are detected, so these private fields are reached through the
 * getters and setters.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class ComponentEntity implements Serializable {
    private String key;
    private String className;
    // Refer to ExecuteTypes
    private String executeType = ExecuteTypes.HANDLER_THREAD;


    public String getKey() {
        return key;
    }

    public String getExecuteType() {
        return executeType;
    }

    /**
     * The value is not checked against ExecuteTypes; any string, null included, is stored.
     */
    public void setExecuteType(String executeType) {
        this.executeType = executeType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        return "ComponentEntity{" +
                "key='" + key + '\'' +
                ", className='" + className + '\'' +
                ", executeType='" + executeType + '\'' +
                '}';
    }


    /**
     * Execute type
     */
    public static final class ExecuteTypes {
        /**
         * HANDLER_THREAD: It mean the logic will execute by handlerThread.
         * EXECUTOR:  It mean the logic will execute by threadPoolService.
         */
        public static final String HANDLER_THREAD = "handler thread";
        /**
         * These strings are the values executeType is expected to hold, so configuration entries
         * must spell them exactly.
         */
        public static final String EXECUTOR = "executor";
    }
}
