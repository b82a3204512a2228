/*
 * Mutable, Serializable bundle of the inputs for one ad content request, handed to getAdContent or
 * getContent. Every field except codeType is a String, so the pay and package flags carry text
 * rather than booleans. No field is validated here.
 */
package com.ju.lib.adhelper.admanager.bean;

import java.io.Serializable;

public class AdContentRequestParam implements Serializable {

    private String adCode;
    private String packageName;
    private String objectId;
    private String aspectratio;

    private String topicId;

    private String providerId;
    private String isPayFlag; // 是否付费
    private String isBuyPack; // 是否已购买套餐

    /**
     * codeType is a primitive int that reads as 0 when never set.
     */
    private int codeType;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getAspectratio() {
        return aspectratio;
    }

    public void setAspectratio(String aspectratio) {
        this.aspectratio = aspectratio;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getIsPayFlag() {
        return isPayFlag;
    }

    public void setIsPayFlag(String isPayFlag) {
        this.isPayFlag = isPayFlag;
    }

    public String getIsBuyPack() {
        return isBuyPack;
    }

    public void setIsBuyPack(String isBuyPack) {
        this.isBuyPack = isBuyPack;
    }

    /**
     * Builds a report that carries only adCode and packageName. adId stays 0, policyId stays null
     * and recordType stays 0, so any record type has to be set on the result afterwards.
     */
    public AdReportParam trans2AdReportParam() {
        AdReportParam reportParam = new AdReportParam();
        reportParam.setAdCode(adCode);
        reportParam.setPackageName(packageName);
        return reportParam;
    }
}
