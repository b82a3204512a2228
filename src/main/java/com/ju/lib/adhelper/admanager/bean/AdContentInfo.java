/*
 * Mutable, Serializable holder of one ad's fields, delivered through
 * OnLoadingListener.onResourceReady and passed back to performAdClick. Apart from plain accessors,
 * it can convert itself into an AdReportParam so the same ad can be logged with a chosen record
 * type. Its toString dumps every field. Nothing is synchronized, so an instance shared across
 * threads needs outside locking.
 */
package com.ju.lib.adhelper.admanager.bean;

import java.io.Serializable;

public class AdContentInfo implements Serializable {

    /**
     * Integer codes 27 to 30 that can be passed as the recordtype argument of trans2AdReportParam,
     * which copies whatever int it is given without checking it.
     */
    public static final class AdLogType {

        public static final int AD_LOG_SHOW = 27;
        public static final int AD_LOG_CLICK = 28;
        public static final int AD_LOG_PLAY_VIDEO = 29;
        public static final int AD_LOG_SKIP = 30;

    }


    private String packageName;
    private String adCode;
    /**
     * adId is a primitive long, so an unset id reads as 0 rather than null, unlike the String
     * fields around it.
     */
    private long adId;
    private String policyId;
    private int adType;
    private int clicktype;
    private String clickPath;
    private String clickPkgName;
    private String adPath;
    private String miniAdPath;

    private String objectId;
    private int index;
    private long startTime;
    private long relativeTime;
    private String adUrl;
    private String text;
    private String bgUrl;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getClicktype() {
        return clicktype;
    }

    public void setClicktype(int clicktype) {
        this.clicktype = clicktype;
    }

    public String getClickPath() {
        return clickPath;
    }

    public void setClickPath(String clickPath) {
        this.clickPath = clickPath;
    }

    public String getAdPath() {
        return adPath;
    }

    public void setAdPath(String adPath) {
        this.adPath = adPath;
    }

    public String getMiniAdPath() {
        return miniAdPath;
    }

    public void setMiniAdPath(String miniAdPath) {
        this.miniAdPath = miniAdPath;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(long relativeTime) {
        this.relativeTime = relativeTime;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getClickPkgName() {
        return clickPkgName;
    }

    public void setClickPkgName(String clickPkgName) {
        this.clickPkgName = clickPkgName;
    }

    /**
     * Copies adCode, adId, packageName and policyId into a fresh AdReportParam and sets recordType
     * from the argument. adType, objectId, topicId and effectiveDuration are not copied and stay
     * null or 0, and the error fields stay at 0, null and false. For example, an info with adId 7
     * passed AD_LOG_CLICK yields a param with adId 7 and recordType 28.
     */
    public AdReportParam trans2AdReportParam(int recordtype) {
        AdReportParam reportParam = new AdReportParam();
        reportParam.setAdCode(adCode);
        reportParam.setAdId(adId);
        reportParam.setRecordType(recordtype);
        reportParam.setPackageName(packageName);
        reportParam.setPolicyId(policyId);
        return reportParam;
    }

    @Override
    public String toString() {
        // A null String field is appended as the text null inside the quotes, for example
        // adCode:'null', so an unset field and the literal string "null" print alike.
        final StringBuffer sb = new StringBuffer("AdContentInfo{");
        sb.append("packageName:'").append(packageName).append('\'');
        sb.append(", adCode:'").append(adCode).append('\'');
        sb.append(", adId:").append(adId);
        sb.append(", policyId:'").append(policyId).append('\'');
        sb.append(", adType:").append(adType);
        sb.append(", clicktype:").append(clicktype);
        sb.append(", clickPath:'").append(clickPath).append('\'');
        sb.append(", clickPkgName:'").append(clickPkgName).append('\'');
        sb.append(", adPath:'").append(adPath).append('\'');
        sb.append(", miniAdPath:'").append(miniAdPath).append('\'');
        sb.append(", objectId:'").append(objectId).append('\'');
        sb.append(", index:").append(index);
        sb.append(", startTime:").append(startTime);
        sb.append(", relativeTime:").append(relativeTime);
        sb.append(", adUrl:'").append(adUrl).append('\'');
        sb.append(", text:'").append(text).append('\'');
        sb.append(", bgUrl:'").append(bgUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
