/*
 * Holds the fields every search response shares: server result and error details, a signature, a
 * total count, and two values the callback fills in locally. Being abstract, it is only used
 * through subclasses that add the payload. Since all fields are private, the annotation's
 * detection policy maps them through these getters and setters.
 */
package com.ju.unifiedsearch.business.base;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * 搜索内容接口数据封装：分页信息、数据、异常信息
 */

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public abstract class SearchBaseResponse implements Serializable {

    /**
     * SearchBaseCallback compares this against Constants.ResultCode; 0 means success and anything
     * else goes down the failure path.
     */
    private int resultCode;
    private String errorDesc;
    private int errorCode;
    /**
     * 签名
     */
    private String signatureServer;
    private int total;

    /**
     * On success, SearchBaseCallback overwrites currentLength and appType with its own fields,
     * whatever the JSON held.
     */
    private int currentLength;
    private int appType;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(int currentLength) {
        this.currentLength = currentLength;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getSignatureServer() {
        return signatureServer;
    }

    public void setSignatureServer(String signatureServer) {
        this.signatureServer = signatureServer;
    }

    @Override
    public String toString() {
        // Leaves out total, currentLength and appType.
        return "Response{" +
                "resultCode=" + resultCode +
                ", errorDesc='" + errorDesc + '\'' +
                ", errorCode=" + errorCode +
                ", signatureServer='" + signatureServer + '\'' +
                '}';
    }
}
