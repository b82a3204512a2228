/*
 * Mutable record of one channel: id, URL, current program name, host IP, last HTTP response code
 * and an error code. The public constants 1001 to 1008 form a block of codes, but setErrorCode
 * accepts any int, not only these.
 */
package com.zalmevik.android.ovp.vo;

public class Channel {
    public static final int M3U8_UPDATE_STOPED             = 1001;
    public static final int M3U8_DOWNLOAD_FAILED           = 1002;
    public static final int TS_DOWNLOAD_FAILED             = 1003;
    public static final int CONN_HTTPSEVER_TIMEOUT         = 1004;
    public static final int M3U8_REQUEST_FAILED            = 1005;
    public static final int TS_REQUEST_FAILED              = 1006;
    public static final int M3U8_DOWNLOAD_TIMEOUT          = 1007;
    public static final int TS_DOWNLOAD_TIMEOUT            = 1008;

    /**
     * Starts at -1, outside the 1001 to 1008 block, so an unset code can be told apart from any of
     * those constants.
     */
    private int mErrorCode                                 = -1;
    private String mId                                     = null;
    private String mUrl                                    = null;
    private String mCurrentProgramName                     = null;
    private String mHostIp                                 = null;
    /**
     * Starts at -1, a value no HTTP status uses, until setHttpResponseCode stores one.
     */
    private int    mHttpResponseCode                       = -1;

    public String getHostIp() {
        return mHostIp;
    }

    public void setHostIp(String mHostIp) {
        this.mHostIp = mHostIp;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public void setHttpResponseCode(int mHttpResponseCode) {
        this.mHttpResponseCode = mHttpResponseCode;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getCurrentProgramName() {
        return mCurrentProgramName;
    }

    /**
     * The parameter name differs from the field, so the this. prefix is not needed for correctness
     * here.
     */
    public void setCurrentProgramName(String currentProgrameName) {
        this.mCurrentProgramName = currentProgrameName;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }
}
