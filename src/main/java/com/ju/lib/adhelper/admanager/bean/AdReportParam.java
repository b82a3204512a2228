/*
 * Mutable, Serializable record of one ad log entry, passed to reportLog and, for IAdProvider, to
 * reprotErrorLog. It is filled by hand or by the trans2AdReportParam methods of AdContentInfo and
 * AdContentRequestParam. Those methods set only some fields and leave the rest at Java defaults.
 * The isErrorLog flag is only state the object carries; nothing in this class acts on it.
 */
package com.ju.lib.adhelper.admanager.bean;

import java.io.Serializable;

public class AdReportParam implements Serializable {

    private String packageName;
    private String adCode;
    private long adId;
    private String policyId;
    /**
     * recordType accepts any int. AdContentInfo.AdLogType holds the values 27 to 30 that can go
     * here.
     */
    private int recordType;
    /**
     * effectiveDuration is a long that defaults to 0 when neither converter nor caller sets it.
     */
    private long effectiveDuration;
    private int adType;
    private String topicId;
    /**
     * errorCode and errormsg default to 0 and null, which toString prints as errorCode:0 and
     * errormsg:'null'.
     */
    private int errorCode;
    private String errormsg;
    private String objectId;
    /**
     * The explicit false equals the field default. Its accessors follow the JavaBeans boolean
     * pattern isErrorLog/setErrorLog, so bean tools see a property named errorLog.
     */
    private boolean isErrorLog = false;

    public boolean isErrorLog() {
        return isErrorLog;
    }

    public void setErrorLog(boolean errorLog) {
        isErrorLog = errorLog;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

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

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public long getEffectiveDuration() {
        return effectiveDuration;
    }

    public void setEffectiveDuration(long effectiveDuration) {
        this.effectiveDuration = effectiveDuration;
    }

    /**
     * Prints every field, with isErrorLog last. String fields are wrapped in single quotes and
     * primitives are not, so a null topicId shows as topicId:'null'.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AdReportParam{");
        sb.append("packageName:'").append(packageName).append('\'');
        sb.append(", adCode:'").append(adCode).append('\'');
        sb.append(", adId:").append(adId);
        sb.append(", policyId:'").append(policyId).append('\'');
        sb.append(", recordType:").append(recordType);
        sb.append(", effectiveDuration:").append(effectiveDuration);
        sb.append(", adType:").append(adType);
        sb.append(", topicId:'").append(topicId).append('\'');
        sb.append(", errorCode:").append(errorCode);
        sb.append(", errormsg:'").append(errormsg).append('\'');
        sb.append(", objectId:'").append(objectId).append('\'');
        sb.append(", isErrorLog:").append(isErrorLog);
        sb.append('}');
        return sb.toString();
    }
}
