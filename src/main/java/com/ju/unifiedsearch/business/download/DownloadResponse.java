/*
 * Holds the reply to a download query: a result code, a signature, a total count and a list of
 * ResponseAppInfo entries. The annotation lets LoganSquare find the fields through these
 * accessors, and DownloadResponse$$JsonObjectMapper reads and writes every field through the
 * setters and getters.
 */
package com.ju.unifiedsearch.business.download;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class DownloadResponse {
    private String signature;
    private String resultCode;
    /**
     * Kept as text, as received in the reply, not parsed into a number.
     */
    private String totalCount;
    private List<ResponseAppInfo> appList;

    public String getSignature() {
        return signature;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public List<ResponseAppInfo> getAppList() {
        return appList;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setAppList(List<ResponseAppInfo> appList) {
        this.appList = appList;
    }

    @Override
    public String toString() {
        // Builds a text form for logging; null fields print as "null" and the list uses its own
        // toString.
        StringBuffer sb = new StringBuffer("DownloadResponse{");
        sb.append("signature='").append(signature).append('\'');
        sb.append(", resultCode='").append(resultCode).append('\'');
        sb.append(", totalCount='").append(totalCount).append('\'');
        sb.append(", appList=").append(appList);
        sb.append('}');
        return sb.toString();
    }
}
