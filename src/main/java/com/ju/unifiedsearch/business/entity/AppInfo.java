package com.ju.unifiedsearch.business.entity;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of a first search answer: the app type and its name, the total hits, the category or
 * role the hits belong to, and the first page of them.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class AppInfo implements Serializable {

    String appName;
    int appType;
    int category;
    int role;
    int objChildType;
    int total;
    ArrayList<MediaInfo> data;

    public String getAppName() {
        return appName;
    }

    public int getAppType() {
        return appType;
    }

    public int getCategory() {
        return category;
    }

    public int getRole() {
        return role;
    }

    public int getObjChildType() {
        return objChildType;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<MediaInfo> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppInfo{appName='" + appName + "', appType=" + appType + ", category=" + category + ", role="
                + role + ", objChildType=" + objChildType + ", total=" + total + ", data=" + data + '}';
    }
}
