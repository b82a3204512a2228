/*
 * Reads the result code and the "systemTime" value from a JSON response, keeping the time as the
 * raw string with no conversion. The result code comes from a nested "response" object when that
 * key exists, otherwise from the top level. Absent keys leave fields null, and JSON errors are
 * logged, not thrown.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeInfo {
    public String mResultCode;
    /**
     * The constructor does not set mSignature.
     */
    public String mSignature;

    public String mServerTime;

    public ServerTimeInfo(JSONObject jsonObj) {
        try {
            if (jsonObj.has("response")) {
                JSONObject res = jsonObj.getJSONObject("response");
                if (res != null && res.has("resultCode")) {
                    this.mResultCode = res.getString("resultCode");
                }
            } else if (jsonObj.has("resultCode")) {
                this.mResultCode = jsonObj.getString("resultCode");
            }

            if (jsonObj.has("systemTime")) {
                this.mServerTime = jsonObj.getString("systemTime");
            }
        } catch (JSONException e) {
            Log.e("ServerTimeInfo", "JSON data of ServerTimeInfo parse failed." + e);
        }

    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("[ ");
        sb.append("mServerTime = ").append(mServerTime);
        sb.append("]");
        return sb.toString();
    }

}
