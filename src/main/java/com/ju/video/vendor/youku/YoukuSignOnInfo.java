/*
 * Holds one sign-on result: an error code and message plus the Youku token and user id. Callers
 * use the accessors and also read the public fields directly.
 */
package com.ju.video.vendor.youku;

import android.text.TextUtils;

import java.io.Serializable;

public class YoukuSignOnInfo implements Serializable {
    private static final String TAG = "YoukuSignOnInfo";
    private static final long serialVersionUID = 1L;
    public String errorCode;
    public String errorMsg;
    public String youkuToken;
    public String youkuUserId;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getYoukuToken() {
        return youkuToken;
    }

    public void setYoukuToken(String youkuToken) {
        this.youkuToken = youkuToken;
    }

    public String getYoukuUserId() {
        return youkuUserId;
    }

    public void setYoukuUserId(String youkuUserId) {
        this.youkuUserId = youkuUserId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public YoukuSignOnInfo() {
        super();
    }

    /**
     * Leaves errorMsg null.
     */
    public YoukuSignOnInfo(String errCode, String accessToken, String userId) {

        this.errorCode = errCode;
        this.youkuToken = accessToken;
        this.youkuUserId = userId;
    }

    @Override
    public String toString() {
        // The token itself is masked because this text ends up in logs
        return "YoukuSignOnInfo{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", youkuToken='" + (TextUtils.isEmpty(youkuToken) ? "" : "***") + '\'' +
                ", youkuUserId='" + youkuUserId + '\'' +
                '}';
    }

    /**
     * Clears every field, so the next state report built from this object carries a null token.
     */
    public void reset() {
        errorCode = null;
        errorMsg = null;
        youkuToken = null;
        youkuUserId = null;
    }

    /**
     * Merges a newer result into this one. Only non-empty fields overwrite, so an absent value
     * never clears one already held. For example, if a success stored a token and a later failure
     * brings code "-102" and no token, the code and message change but the token stays. A null
     * info throws.
     */
    public void saveRefreshInfo(YoukuSignOnInfo info) {
        if (!TextUtils.isEmpty(info.errorCode)) {
            errorCode = info.errorCode;
        }
        if (!TextUtils.isEmpty(info.errorMsg)) {
            errorMsg = info.errorMsg;
        }
        if (!TextUtils.isEmpty(info.youkuToken)) {
            youkuToken = info.youkuToken;
        }
        if (!TextUtils.isEmpty(info.youkuUserId)) {
            youkuUserId = info.youkuUserId;
        }
    }
}
