/*
 * Holds system parameters from a JSON response: two intervals, a default picture for channel
 * switching, a play id, and upload-log and notice flags, all kept as raw strings without numeric
 * or boolean conversion. The result code follows the same rule as the other responses: the nested
 * "response" object first, and the top level only when "response" is absent. Missing keys leave
 * fields null, and a JSON error is logged and leaves the remaining fields unread.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemParameterInfo {

    public String mResultCode;
    public String mSignature;

    public String mCategoryInternal;

    public String mServerTimeInternal;

    public String mTencentPlayId;

    public String mUploadLogFlag;

    public String mSwitchPic;

    public String mNoticeBoardFlag;

    public SystemParameterInfo(JSONObject jsonObj) {
        try {
            if (jsonObj.has("response")) {
                JSONObject res = jsonObj.getJSONObject("response");
                if (res != null && res.has("resultCode")) {
                    this.mResultCode = res.getString("resultCode");
                }
            } else if (jsonObj.has("resultCode")) {
                this.mResultCode = jsonObj.getString("resultCode");
            }

            // Keys are matched case-sensitively exactly as written. "ChannelSwitchdefaultPic",
            // "TencentPlayRoundId" and "NoticeShow" begin with capitals while the other keys do
            // not.
            if (jsonObj.has("categoryChannelTimeInterval")) {
                this.mCategoryInternal = jsonObj.getString("categoryChannelTimeInterval");
            }
            if (jsonObj.has("timeSynInterval")) {
                this.mServerTimeInternal = jsonObj.getString("timeSynInterval");
            }
            if (jsonObj.has("ChannelSwitchdefaultPic")) {
                this.mSwitchPic = jsonObj.getString("ChannelSwitchdefaultPic");
            }
            if (jsonObj.has("TencentPlayRoundId")) {
                this.mTencentPlayId = jsonObj.getString("TencentPlayRoundId");
            }
            if (jsonObj.has("allowUploadLogFile")) {
                this.mUploadLogFlag = jsonObj.getString("allowUploadLogFile");
            }
            if (jsonObj.has("NoticeShow")) {
                this.mNoticeBoardFlag = jsonObj.getString("NoticeShow");
            }
        } catch (JSONException e) {
            Log.e("SystemParameterInfo", "JSON data of SystemParameterInfo parse failed." + e);
        }

    }

    @Override
    public String toString() {
        // mNoticeBoardFlag, mResultCode and mSignature do not appear in this output.
        final StringBuffer sb = new StringBuffer("[ ");
        sb.append("mCategoryInternal = ").append(mCategoryInternal).append("; ");
        sb.append("mServerTimeInternal = ").append(mServerTimeInternal).append("; ");
        sb.append("mTencentPlayId = ").append(mTencentPlayId).append("; ");
        sb.append("mUploadLogFlag = ").append(mUploadLogFlag).append("; ");
        sb.append("mSwitchPic = ").append(mSwitchPic);
        sb.append("]");
        return sb.toString();
    }

}
