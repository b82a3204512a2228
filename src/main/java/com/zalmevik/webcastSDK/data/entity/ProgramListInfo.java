/*
 * Parses a program-list response into a result code and ProgramInfo entries. The result code is
 * read from a nested "response" object when that key exists, otherwise from the top level. The
 * "programList" array goes through parseProgramList, and mProgramList, which starts empty,
 * receives the parsed list only when it is non-empty, so it is never null. JSON failures are
 * logged, and whatever was read before the failure is kept.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListInfo {
    private final static String TAG = "WebcastSDK-" + ProgramListInfo.class.getSimpleName();
    public String mSignature;
    public String mResultCode;
    //节目列表
    public ArrayList<ProgramInfo> mProgramList = new ArrayList<ProgramInfo>();

    public ProgramListInfo(JSONObject jsonObj) {

        try {
            // When "response" exists, the top-level "resultCode" is never consulted. If the nested
            // object lacks the key, mResultCode stays null.
            if (jsonObj.has("response")) {
                JSONObject res = jsonObj.getJSONObject("response");
                if (res != null && res.has("resultCode")) {
                    this.mResultCode = res.getString("resultCode");
                }
            } else if (jsonObj.has("resultCode")) {
                this.mResultCode = jsonObj.getString("resultCode");
            }

            if (jsonObj.has("programList")) {
                JSONArray programListJsonObj = jsonObj.getJSONArray("programList");

                ArrayList<ProgramInfo> programList = parseProgramList(programListJsonObj);
                // parseProgramList returns null for a null or empty array, so the null check must
                // come before addAll.
                if (programList != null && programList.size() > 0) {
                    mProgramList.addAll(programList);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSON data of ProgramListInfo parse failed." + e);
        }

    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[ ");
        // Prints only the number of programs, not their contents; three programs print as "[
        // mProgramList = 3]".
        strBuilder.append("mProgramList = ").append(mProgramList.size());
        strBuilder.append("]");
        return strBuilder.toString();
    }

    /**
     * parse program list; returns null for a null or empty array
     */
    private ArrayList<ProgramInfo> parseProgramList(JSONArray jsonArray) {
        ArrayList<ProgramInfo> list = null;

        if (jsonArray == null || 0 == jsonArray.length()) {
            Log.e(TAG, "parseCategoryList():  JSONArray is empty.");
            return list;
        }

        list = new ArrayList<ProgramInfo>();
        try {
            // An element that is not an object throws and ends the loop, and the programs built
            // before it are still returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (null != jsonArray.get(i)) {
                    list.add(new ProgramInfo(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseProgramList(), JSONException when parse carousel, e = ", e);
        }

        return list;
    }
}
