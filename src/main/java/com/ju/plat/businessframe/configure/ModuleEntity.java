package com.ju.plat.businessframe.configure;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * One logic module of module_configure.json. The mapper below fills className, executeType and
 * lifeCycleType through their setters.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class ModuleEntity implements Serializable {
    private String className;
    // Refer to ComponentEntity.ExecuteTypes; modules that rely on each other share one
    private String executeType = ComponentEntity.ExecuteTypes.HANDLER_THREAD;
    // Refer to LifeCycleTypes
    private String lifeCycleType = LifeCycleTypes.FOLLOW_LOGIC;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getExecuteType() {
        return executeType;
    }

    public void setExecuteType(String executeType) {
        this.executeType = executeType;
    }

    public String getLifeCycleType() {
        return lifeCycleType;
    }

    public void setLifeCycleType(String lifeCycleType) {
        this.lifeCycleType = lifeCycleType;
    }

    @Override
    public String toString() {
        return "ModuleEntity{" +
                "className='" + className + '\'' +
                ", executeType='" + executeType + '\'' +
                ", lifeCycleType='" + lifeCycleType + '\'' +
                '}';
    }

    /**
     * How long a module instance lives.
     */
    public static final class LifeCycleTypes {
        /**
         * One instance per business logic, destroyed when that logic's last bind is undone.
         */
        public static final String FOLLOW_LOGIC = "follow logic";
        /**
         * One instance for all business logics, kept while the service runs.
         */
        public static final String SINGLETON = "singleton";
    }
}
