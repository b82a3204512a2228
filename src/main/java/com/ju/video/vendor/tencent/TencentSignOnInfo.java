/*
 * Carries either one sign-on lookup result or the manager's cached sign-on state: an error code
 * and message, a user id, two tokens, a session key and its validity in ms. The manager builds a
 * new instance per lookup, merges it in with saveRefreshInfo and clears the cache with reset.
 */
package com.ju.video.vendor.tencent;

import android.text.TextUtils;

import com.ju.video.util.Log;

public class TencentSignOnInfo {
    private static final String TAG = TencentSignOnInfo.class.getSimpleName();

    String error;
    String errMsg;
    String vuid;
    String vtoken;
    String atoken;
    String vuSession;
    long vuValidTime;

    public TencentSignOnInfo() {
    }

    TencentSignOnInfo(String error) {
        this(error, null, null, null);
    }

    TencentSignOnInfo(String error, String vuid, String vtoken, String atoken) {
        this.error = error;
        this.vuid = vuid;
        this.vtoken = vtoken;
        this.atoken = atoken;
    }

    /**
     * Compares only vuid and the two tokens; error, session and validity are ignored, and null
     * versus "" counts as a change.
     */
    boolean hasTokenChanged(TencentSignOnInfo result) {
        return !TextUtils.equals(this.vuid, result.vuid) || !TextUtils.equals(this.vtoken, result.vtoken)
                || !TextUtils.equals(this.atoken, result.atoken);
    }

    /**
     * Copies only non-empty fields and a positive validity, so missing values in the result keep
     * the old ones; only reset can clear a field.
     */
    void saveRefreshInfo(TencentSignOnInfo result) {
        Log.i(TAG, "saveRefreshInfo: pre = " + this + ", refresh result = " + result);
        if (!TextUtils.isEmpty(result.error)) {
            this.error = result.error;
        }
        if (!TextUtils.isEmpty(result.errMsg)) {
            this.errMsg = result.errMsg;
        }
        if (!TextUtils.isEmpty(result.vuid)) {
            this.vuid = result.vuid;
        }
        if (!TextUtils.isEmpty(result.vtoken)) {
            this.vtoken = result.vtoken;
        }
        if (!TextUtils.isEmpty(result.atoken)) {
            this.atoken = result.atoken;
        }
        if (!TextUtils.isEmpty(result.vuSession)) {
            this.vuSession = result.vuSession;
        }
        if (result.vuValidTime > 0) {
            this.vuValidTime = result.vuValidTime;
        }
    }

    // 隐藏令牌内容, 只保留是否为空
    private static String mask(String value) {
        return TextUtils.isEmpty(value) ? value : "***";
    }

    @Override
    public String toString() {
        // error, errMsg and vuid are printed as is, while the tokens and session are masked and
        // vuValidTime is left out.
        return "TencentSignOnInfo{" +
                "error=" + error +
                ", errMsg=" + errMsg +
                ", vuid=" + vuid +
                ", vtoken='" + mask(vtoken) + '\'' +
                ", atoken='" + mask(atoken) + '\'' +
                ", vuSession='" + mask(vuSession) + '\'' +
                '}';
    }

    public void reset() {
        this.error = null;
        this.errMsg = null;
        this.vuid = null;
        this.vtoken = null;
        this.atoken = null;
        this.vuSession = null;
        this.vuValidTime = 0;
    }

}
