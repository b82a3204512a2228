package com.ju.plat.businessframe.configure;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Map;

/**
 * module_configure.json: the logic modules, keyed by their fully qualified class names.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class ModuleConfigureEntity implements Serializable {
    private Map<String, ModuleEntity> modules;

    public Map<String, ModuleEntity> getModules() {
        return modules;
    }

    public void setModules(Map<String, ModuleEntity> modules) {
        this.modules = modules;
    }

    @Override
    public String toString() {
        return "ModuleConfigureEntity{modules=" + modules + '}';
    }
}
