package com.zalmevik.hitv.hicloud.bean.account;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * How to start the app that a coupon or a tile points at (see StartAppUtil).
 */
public class StartupInfo extends BaseInfo {
    private int startupType;
    private String startupUrl;
    private String startupCommand;
    private String packageName;
    private String category;
    private String className;
    private int intentFlags;
    private String intentType;

    public int getStartupType() {
        return startupType;
    }

    public void setStartupType(int startupType) {
        this.startupType = startupType;
    }

    public String getStartupUrl() {
        return startupUrl;
    }

    public void setStartupUrl(String startupUrl) {
        this.startupUrl = startupUrl;
    }

    public String getStartupCommand() {
        return startupCommand;
    }

    public void setStartupCommand(String startupCommand) {
        this.startupCommand = startupCommand;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCategory() {
        return category;
    }

    public String getClassName() {
        return className;
    }

    public int getIntentFlags() {
        return intentFlags;
    }

    public String getIntentType() {
        return intentType;
    }
}
