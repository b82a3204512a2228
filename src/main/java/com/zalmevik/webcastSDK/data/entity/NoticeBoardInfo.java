/*
 * Parses a notice-board reply into a result code and a notice title, content and button flag. The
 * result code is read from a nested "response" object when present and from the top level
 * otherwise, the same rule AllChannelsInfo uses. The notice fields come from the "notice" object.
 * A JSONException ends parsing and leaves the remaining fields at their defaults.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.util.Log;

import com.zalmevik.webcastSDK.data.entity.HiCloudContracts.NoticeBoardConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Notice board information
 * 
 */
public class NoticeBoardInfo {
    /**
     * Notice tile
     */
     public String mNoticeTile;
    /**
     * Notice content
     */
     public String mNoticeContent;
    /**
     * Entry flag
     */
     public boolean mEntryFlag;

    public String mSignature;
    public String mResultCode;

    public NoticeBoardInfo(JSONObject jsonObject) {
        try {
            if (jsonObject.has(NoticeBoardConstants.RESPONSE)) {
                JSONObject j = jsonObject.getJSONObject(NoticeBoardConstants.RESPONSE);
                if (j != null) {
                    if (j.has(NoticeBoardConstants.RESULT_CODE)) {
                        mResultCode = j
                                .getString(NoticeBoardConstants.RESULT_CODE);
                    }
                }
            } else {
                if (jsonObject.has(NoticeBoardConstants.RESULT_CODE)) {
                    mResultCode = jsonObject
                            .getString(NoticeBoardConstants.RESULT_CODE);
                }
            }

            // Each notice key is optional; a missing title, content or button leaves null, null or
            // false.
            if (jsonObject.has(NoticeBoardConstants.NOTICE_OBJECT)) {
                JSONObject j = jsonObject
                        .getJSONObject(NoticeBoardConstants.NOTICE_OBJECT);
                if (j != null) {
                    if (j.has(NoticeBoardConstants.NOTICE_TILE)) {
                        mNoticeTile = j.getString(NoticeBoardConstants.NOTICE_TILE);
                    }
                    if (j.has(NoticeBoardConstants.NOTICE_CONTENT)) {
                        mNoticeContent = j.getString(NoticeBoardConstants.NOTICE_CONTENT);
                    }
                    if (j.has(NoticeBoardConstants.NOTICE_BUTTON_FLAG)) {
                        // optBoolean gives false when the value cannot be read as a boolean, so
                        // this line does not throw.
                        mEntryFlag = j.optBoolean(NoticeBoardConstants.NOTICE_BUTTON_FLAG);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("NoticeBoardInfo","JSON data of NoticeBoardInfo parse failed." + e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[ ");
        builder.append("mNoticeTile = ").append(mNoticeTile).append("; ");
        // Prints the content's length rather than its text, such as 120 for a 120-character
        // notice, or null when there is no content.
        builder.append("mNoticeContent = ").append(mNoticeContent == null ? null : mNoticeContent.length()).append("; ");
        builder.append("mEntryFlag = ").append(mEntryFlag);
        builder.append("]");
        return builder.toString();
    }
}
