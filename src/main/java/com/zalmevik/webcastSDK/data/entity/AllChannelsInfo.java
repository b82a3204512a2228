/*
 * Parses an all-channels JSON reply into a result code, an update time and a list of categories.
 * The constructor reads the result code from a nested "response" object when that key exists, and
 * from the top level otherwise. It then hands the "categorylist" array to parseCategoryList, which
 * builds a CategoryInfo from each element and keeps only the categories left with at least one
 * channel. A JSONException stops parsing at that point: fields read before it stay set, while the
 * category list becomes null.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.util.Log;

import com.zalmevik.webcastSDK.data.entity.HiCloudContracts.AllChannelsConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All channels information
 * 
 */
public class AllChannelsInfo {
    private static final String TAG = "WebcastSDK-"
            + AllChannelsInfo.class.getSimpleName();

    /**
     * Null when the reply has no category list, when that array is empty, or when parsing throws.
     * An array whose categories all end up with no channels gives an empty, non-null list instead.
     */
    public ArrayList<CategoryInfo> mCategoryList;
    public String mLastUpdatedTime;

    public String mSignature;
    public String mResultCode;

    public AllChannelsInfo(JSONObject jsonObject) {
        try {
            if (jsonObject.has(AllChannelsConstants.RESPONSE)) {
                JSONObject j = jsonObject
                        .getJSONObject(AllChannelsConstants.RESPONSE);
                if (j != null) {
                    if (j.has(AllChannelsConstants.RESULT_CODE)) {
                        mResultCode = j
                                .getString(AllChannelsConstants.RESULT_CODE);
                    }
                }
            } else {
                if (jsonObject.has(AllChannelsConstants.RESULT_CODE)) {
                    mResultCode = jsonObject
                            .getString(AllChannelsConstants.RESULT_CODE);
                }
            }

            // The update time is always read from the top level, even when the result code sat
            // under "response".
            if (jsonObject.has(AllChannelsConstants.UPDATE_TIME)) {
                mLastUpdatedTime = jsonObject
                        .getString(AllChannelsConstants.UPDATE_TIME);
            }

            if (jsonObject.has(AllChannelsConstants.CATEGORY_LIST)) {
                // Starts as a fresh list filled from the parsed categories, or is reset to null
                // below when parseCategoryList returned null.
                mCategoryList = new ArrayList<CategoryInfo>();
                JSONArray jsonArray = jsonObject
                        .getJSONArray(AllChannelsConstants.CATEGORY_LIST);
                ArrayList<CategoryInfo> categorys = parseCategoryList(jsonArray);
                if (categorys != null) {
                    mCategoryList.addAll(categorys);
                    Log.d(TAG, "Categorys size:" + categorys.size());
                } else {
                    mCategoryList = null;
                    Log.d(TAG, "Categorys is null.");
                }
            } else {
                mCategoryList = null;
                Log.d(TAG, "Not categorylist tag.");
            }
        } catch (JSONException e) {
            mCategoryList = null;
            Log.e(TAG, "JSON data of EPGInfo parse failed." + e);
        }
    }

    @Override
    public String toString() {
        // Reports only the update time, not the categories.
        return "mLastUpdatedTime:" + mLastUpdatedTime;
    }

    /**
     * Parse categorylist data
     * 
     * @param array
     * @return categories that have channels, or null if the array is empty
     */
    private ArrayList<CategoryInfo> parseCategoryList(JSONArray array) {
        // A missing or empty array returns null, which the constructor stores as a null
        // mCategoryList rather than an empty one.
        if (array == null || array.length() == 0) {
            Log.e(TAG, "parseCategoryList():  JSONArray is empty.");
            return null;
        }

        ArrayList<CategoryInfo> categorys = new ArrayList<CategoryInfo>();
        try {
            for (int i = 0; i < array.length(); i++) {
                if (array.get(i) == null)
                    continue;
                // getJSONObject throws when an element is not an object. The catch below then ends
                // the loop, and the categories built so far are still returned.
                CategoryInfo category = new CategoryInfo(array.getJSONObject(i));
                // getChannelList never returns null, so size() needs no guard. Example: for three
                // categories where every channel of the second is filtered out, this returns a
                // list of two.
                if (category.getChannelList().size() > 0) {
                    Log.d(TAG, "Add category:" + category.mCategoryId);
                    categorys.add(category);
                } else {
                    Log.d(TAG, "No need add category:" + category.mCategoryId);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseCategoryList(), JSONException when parse carousel, e = ",
                    e);
        }

        return categorys;
    }
}
