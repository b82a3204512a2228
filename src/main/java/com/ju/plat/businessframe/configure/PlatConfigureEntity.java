package com.ju.plat.businessframe.configure;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * plat_configure.json: the size of the thread pool for "executor" components, and the business
 * components by name.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class PlatConfigureEntity implements Serializable {
    private int threadPoolCount;
    private List<ComponentEntity> components;

    public int getThreadPoolCount() {
        return threadPoolCount;
    }

    public void setThreadPoolCount(int threadPoolCount) {
        this.threadPoolCount = threadPoolCount;
    }

    public List<ComponentEntity> getComponents() {
        return components;
    }

    public void setComponents(List<ComponentEntity> components) {
        this.components = components;
    }

    @Override
    public String toString() {
        return "PlatConfigureEntity{" +
                "threadPoolCount=" + threadPoolCount +
                ", components=" + components +
                '}';
    }
}
