/*
 * Carries app and device details as a serializable bean. The constructor fills the type,
 * subscriber, customer, key and device-message fields, and the remaining fields are filled later
 * through setters. hasVersionInfo reports whether the package name and both version fields have
 * all been supplied, and toString renders every field for logging.
 */
package com.ju.unifiedsearch.business.config;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 聚生态相关的信息
 */
public class JuAppInfo implements Serializable {

    /**
     * Fixed serialization id, so saved or transferred instances stay readable as long as this
     * value is unchanged.
     */
    private static final long serialVersionUID = 9161012978885068370L;

    /**
     * 用户设备归属关系标识
     */
    private int appType;

    /**
     * 设备sembId
     */
    private String license;

    /**
     * 用户包名
     */
    private String packageName;

    /**
     * 用户聚生态h5版本号
     */
    private String apiVersion;

    /**
     * app版本号
     */
    private String appVersionCode;

    /**
     * app版本名称
     */
    private String appVersionName;

    /**
     * sim号
     */
    private String subscriberId;

    /**
     * 第三方客户号
     */
    private String customerId;

    /**
     * 机型标识
     */
    private String modelId;

    /**
     * 微信版本号
     */
    private String wechatVersionCode;
    private String appkey;
    /**
     * Device message given at construction, read back through getDeviceMsg and replaceable through
     * setDeviceMsg.
     */
    private String devicemsg;

    public int getAppType() {
        return appType;
    }

    /**
     * Only five fields come from the constructor; license, package name, version code and name,
     * model id and WeChat version stay null until their setters run.
     */
    public JuAppInfo(int appType, String subscriberId, String customerId, String appkey, String devicemsg) {
        this.appType = appType;
        this.subscriberId = subscriberId;
        this.customerId = customerId;
        this.appkey = appkey;
        this.devicemsg = devicemsg;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getWechatVersionCode() {
        return wechatVersionCode;
    }

    public void setWechatVersionCode(String wechatVersionCode) {
        this.wechatVersionCode = wechatVersionCode;
    }

    /**
     * True only when package name, version code and version name are all non-null and non-empty,
     * since TextUtils.isEmpty treats both null and "" as empty; for example, a set package name
     * with an empty version name gives false.
     */
    public boolean hasVersionInfo() {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appVersionCode) && !TextUtils.isEmpty
                (appVersionName);
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getDeviceMsg() {
        return devicemsg;
    }

    public void setDeviceMsg(String deviceMsg) {
        this.devicemsg = deviceMsg;
    }

    @Override
    public String toString() {
        // Builds a one-line dump with string fields wrapped in single quotes; a field never set
        // prints as 'null' because StringBuffer appends a null string as that text.
        final StringBuffer sb = new StringBuffer("JuAppInfo{");
        sb.append("appType:").append(appType);
        sb.append(", license:'").append(license).append('\'');
        sb.append(", packageName:'").append(packageName).append('\'');
        sb.append(", apiVersion:'").append(apiVersion).append('\'');
        sb.append(", appVersionCode:'").append(appVersionCode).append('\'');
        sb.append(", appVersionName:'").append(appVersionName).append('\'');
        sb.append(", subscriberId:'").append(subscriberId).append('\'');
        sb.append(", customerId:'").append(customerId).append('\'');
        sb.append(", modelId:'").append(modelId).append('\'');
        sb.append(", wechatVersionCode:'").append(wechatVersionCode).append('\'');
        sb.append(", appkey:'").append(appkey).append('\'');
        sb.append(", devicemsg:'").append(devicemsg).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
