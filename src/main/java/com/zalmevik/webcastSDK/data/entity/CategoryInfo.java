/*
 * Represents one channel category, built either from an id and a name or from a JSON object. The
 * JSON constructor reads the id and name, then passes the "channellist" array with that id to
 * parseChannelList. That method builds a ChannelInfo for each element and drops those whose vendor
 * is QIYI or TENCENT; the survivors are appended to the private channel list. That list starts
 * empty and is never replaced, so getChannelList never returns null, which AllChannelsInfo relies
 * on when it checks the size.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.util.Log;

import com.zalmevik.webcastSDK.data.entity.HiCloudContracts.CategoryConstants;
import com.zalmevik.webcastSDK.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category information
 * 
 */
public class CategoryInfo {
    private static final String TAG = "WebcastSDK-"
            + CategoryInfo.class.getSimpleName();

    public String mCategoryId;
    public String mCategoryName;
    /**
     * Only ever appended to, so an absent or empty "channellist" leaves it empty rather than null.
     */
    private ArrayList<ChannelInfo> mChannelList = new ArrayList<ChannelInfo>();

    public String mSignature;
    public String mResultCode;

    /**
     * The channel list comes from the field initializer, which has run before this body, and stays
     * empty; only the JSON constructor adds channels.
     */
    public CategoryInfo(String categoryID, String categoryName) {
        this.mCategoryId = categoryID;
        this.mCategoryName = categoryName;
        if (mChannelList == null) {
            this.mChannelList = new ArrayList<ChannelInfo>();
        }
    }

    public CategoryInfo(JSONObject jsonObject) {
        try {
            // The id is read before the channel list because each ChannelInfo is given it. Without
            // the "categoryid" key, every channel gets a null category id.
            if (jsonObject.has(CategoryConstants.CATEGORY_ID)) {
                mCategoryId = jsonObject
                        .getString(CategoryConstants.CATEGORY_ID);
            }
            if (jsonObject.has(CategoryConstants.CATEGORY_NAME)) {
                mCategoryName = jsonObject
                        .getString(CategoryConstants.CATEGORY_NAME);
            }
            if (jsonObject.has(CategoryConstants.CHANNEL_LIST)) {
                JSONArray jsonArray = jsonObject
                        .getJSONArray(CategoryConstants.CHANNEL_LIST);
                // parse array;
                ArrayList<ChannelInfo> channels = parseChannelList(jsonArray,
                        mCategoryId);
                // parseChannelList returns an empty list rather than null, so size() is called
                // without a check.
                Log.d(TAG, "Channels after filter size:" + channels.size());
                if (channels.size() > 0) {
                    mChannelList.addAll(channels);
                }
            }
        } catch (JSONException e) {
            // An id or name read before the failure stays set, and the channel list stays empty.
            Log.e(TAG, "JSON data of CategoryInfo parse failed." + e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[ ");
        builder.append("mCategoryId = ").append(mCategoryId).append("; ");
        builder.append("mCategoryName = ").append(mCategoryName).append("; ");
        // Prints the channel count rather than the channels themselves.
        builder.append("mChannelList = ").append(mChannelList.size());
        builder.append("]");
        return builder.toString();
    }

    /**
     * get current category's channel list
     * 
     * @return current category's channel list
     */
    public ArrayList<ChannelInfo> getChannelList() {
        // Returns the list held by this category, so a caller's changes to it show up here.
        return mChannelList;
    }

    /**
     * parse channel list in the category
     * 
     * @param array
     * @param categoryID
     * @return channels whose vendor is neither QIYI nor TENCENT
     */
    private ArrayList<ChannelInfo> parseChannelList(JSONArray array,
            String categoryID) {
        // Returned empty, not null, for a missing or empty array.
        ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
        if (array == null || array.length() == 0) {
            Log.e(TAG,"parseChannelList array is null.");
            return channels;
        }

        try {
            for (int i = 0; i < array.length(); i++) {
                if (array.get(i) == null)
                    continue;
                // A non-object element makes getJSONObject throw; the catch below ends the loop
                // and returns the channels built so far.
                ChannelInfo channel = new ChannelInfo(array.getJSONObject(i),
                        categoryID);
                // Example: types "1", "6" and "2" map to QIYI, HISENSE and TENCENT, so only the
                // second is kept. A channel with no "type" key has a null vendor and is kept.
                if (channel.mChannelVendor != Config.Vendor.QIYI
                        && channel.mChannelVendor != Config.Vendor.TENCENT) {
                    channels.add(channel);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG,"parseChannelList,JSONException when parse carousel, e = ", e);
        }
        return channels;
    }
}
