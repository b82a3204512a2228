/*
 * Carries the context shared by all carousel log records, source column, group, row and tab ids,
 * object and session ids, license and device message, as plain nullable strings with getters and
 * setters.
 */
package com.zalmevik.hitv.carouselwidgit.bean;

public class CarouselLogBaseInfo {

    /**
     * Protected so subclasses' copy constructors can assign these fields directly from another log
     * object; each starts null.
     */
    protected String srcColumnId;
    protected String srcGroupId;
    protected String srcRowId;
    protected String srcTabId;
    protected String objectId;
    protected String sessionId;
    protected String license;
    protected String deviceMsg;

    public String getSrcColumnId() {
        return srcColumnId;
    }

    public void setSrcColumnId(String srcColumnid) {
        this.srcColumnId = srcColumnid;
    }

    public String getSrcGroupId() {
        return srcGroupId;
    }

    public void setSrcGroupId(String srcGroupId) {
        this.srcGroupId = srcGroupId;
    }

    public String getSrcRowId() {
        return srcRowId;
    }

    public void setSrcRowId(String srcRowid) {
        this.srcRowId = srcRowid;
    }

    public String getSrcTabId() {
        return srcTabId;
    }

    public void setSrcTabId(String srcTabId) {
        this.srcTabId = srcTabId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getDeviceMsg() {
        return deviceMsg;
    }

    public void setDeviceMsg(String deviceMsg) {
        this.deviceMsg = deviceMsg;
    }

}
