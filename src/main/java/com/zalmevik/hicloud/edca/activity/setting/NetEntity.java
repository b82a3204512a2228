/*
 * Plain mutable holder that pairs a domain name with a normal-result text, an error-result text
 * and an int status. Nothing here limits or interprets the status value.
 */
package com.zalmevik.hicloud.edca.activity.setting;

public class NetEntity {

    private String mDomainName;
    private String mNormalResult;
    private String mErrorResult;
    private int mStatus;

    public NetEntity(){

    }
    /**
     * Fills all four fields in one call; the no-argument constructor leaves the strings null and
     * the status 0.
     */
    public NetEntity(String mDomainName, String mNormalResult, String mErrorResult,int mStatus) {
        super();
        this.mDomainName = mDomainName;
        this.mNormalResult = mNormalResult;
        this.mErrorResult = mErrorResult;
        this.mStatus = mStatus;
    }

    public String getDomainName() {
        return mDomainName;
    }
    public void setDomainName(String mDomainName) {
        this.mDomainName = mDomainName;
    }
    public String getNormalResult() {
        return mNormalResult;
    }
    public void setNormalResult(String mNormalResult) {
        this.mNormalResult = mNormalResult;
    }
    public String getErrorResult() {
        return mErrorResult;
    }
    public void setErrorResult(String mErrorResult) {
        this.mErrorResult = mErrorResult;
    }
    public int getStatus() {
        return mStatus;
    }
    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Debug text listing all four fields, with the strings in single quotes; a null string prints
     * as null.
     */
    @Override
    public String toString() {
        return "NetEntity{" +
                "mDomainName='" + mDomainName + '\'' +
                ", mNormalResult='" + mNormalResult + '\'' +
                ", mErrorResult='" + mErrorResult + '\'' +
                ", mStatus=" + mStatus +
                '}';
    }
}
