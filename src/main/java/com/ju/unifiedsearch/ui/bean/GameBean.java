package com.ju.unifiedsearch.ui.bean;

import java.util.List;

/**
 * Game card. The app name holds the package name, which the card uses to check the install.
 */
public class GameBean extends BaseCardBean {
    private String loadCount;
    private String size;
    private String appIcon;
    private int appType;
    private List<String> categoryName;
    private String appVersioncode;
    private String slogan;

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

    public List<String> getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(List<String> categoryName) {
        this.categoryName = categoryName;
    }

    public String getAppVersioncode() {
        return appVersioncode;
    }

    public void setAppVersioncode(String appVersioncode) {
        this.appVersioncode = appVersioncode;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}
