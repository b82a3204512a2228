package com.ju.unifiedsearch.ui.bean;

import java.util.List;

/**
 * App store card. The app name holds the package name, which the card uses to check the install.
 */
public class AppBean extends BaseCardBean {
    private String loadCount;
    private String size;
    private String appIcon;
    private int appType;
    private String appVersioncode;
    private List<String> categoryNameList;

    public String getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(String loadCount) {
        this.loadCount = loadCount;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppVersioncode() {
        return appVersioncode;
    }

    public void setAppVersioncode(String appVersioncode) {
        this.appVersioncode = appVersioncode;
    }

    public List<String> getCategoryNameList() {
        return categoryNameList;
    }

    public void setCategoryNameList(List<String> categoryNameList) {
        this.categoryNameList = categoryNameList;
    }
}
