/*
 * Holds one channel parsed from a JSON object, together with the category id passed in by its
 * caller and a list of pictures. The constructor copies string fields when their keys are present,
 * maps the numeric "type" string to a Config.Vendor value, and replaces the picture list with the
 * result of parsePicListData. equals compares the string fields through checkParamEqual, then the
 * vendor, then the pictures pairwise in order using PicInfo.equals. hashCode folds the fields
 * together with the multiplier 31. The playing program, update time, signature and result code are
 * public fields that the constructor does not fill.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.util.Log;

import com.zalmevik.webcastSDK.data.entity.HiCloudContracts.ChannelConstants;
import com.zalmevik.webcastSDK.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ChannelInfo based on each basic channel
 */
public class ChannelInfo {
    private static final String TAG = "WebcastSDK-"
            + ChannelInfo.class.getSimpleName();
    /**
     * Numeric values of the "type" key. The constructor's switch maps them onto vendors, with four
     * of them mapping to the same vendor.
     */
    private static final int CHANNEL_TYPE_QIYI = 1;
    private static final int CHANNEL_TYPE_TENCENT = 2;
    private static final int CHANNEL_TYPE_JUXIANGGOU = 3;
    private static final int CHANNEL_TYPE_JUHAOXUE = 4;
    private static final int CHANNEL_TYPE_THIRD_SPECIAL = 5;
    private static final int CHANNEL_TYPE_JUHAOYONG = 6;
    private static final int CHANNEL_TYPE_JUHAOWAN = 7;

    /**
     * picture information in the channel
     */
    public class PicInfo {
        /** pic type */
        public String mPicType;
        /** pic url address */
        public String mPicURL;

        /**
         * Either argument may be null; parsePicListData passes null for a missing type or url key.
         */
        public PicInfo(String type, String url) {
            mPicType = type;
            mPicURL = url;
        }

        @Override
        public int hashCode() {
            // The outer channel is left out: its hash covers mPicList, which holds this picture.
            final int prime = 31;
            int result = 1;
            // Example: with both fields null, result goes 1 → 31 * 1 + 0 = 31 → 31 * 31 + 0 = 961.
            result = prime * result
                    + ((mPicType == null) ? 0 : mPicType.hashCode());
            result = prime * result
                    + ((mPicURL == null) ? 0 : mPicURL.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // The getClass test makes a PicInfo unequal to any other type. Both fields are then
            // compared null-safely through the outer class's checkParamEqual, which this inner,
            // non-static class can call.
            if (getClass() != obj.getClass())
                return false;
            PicInfo other = (PicInfo) obj;
            if (!checkParamEqual(mPicType, other.mPicType))
                return false;
            if (!checkParamEqual(mPicURL, other.mPicURL))
                return false;
            return true;
        }
    }

    /** channel id */
    public String mChannelId;
    /** channel vendor id */
    public String mVendorChannelId;
    /** channel vendor */
    public Config.Vendor mChannelVendor;
    /** channel name */
    public String mChannelName;
    /** channel serial number */
    public String mChannelNum;
    /** current channel playing program */
    public String mPlayingProgram;
    /** channel play url */
    public String mPlayURL;
    /**
     * Starts as an empty list but becomes null when "piclist" is present with an empty array,
     * because parsePicListData returns null then. equals, hashCode and toString each handle the
     * null.
     */
    public ArrayList<PicInfo> mPicList = new ArrayList<PicInfo>();
    /**
     * Taken from the constructor argument, not from the JSON object.
     */
    public String mCategoryId;

    public String mUpdatedTime;
    public String mSignature;
    public String mResultCode;

    public ChannelInfo(JSONObject jsonObject, String categoryID) {
        // Set before the try, so the category id survives a parse failure.
        mCategoryId = categoryID;
        try {
            if (jsonObject.has(ChannelConstants.CHANNEL_ID)) {
                mChannelId = jsonObject.getString(ChannelConstants.CHANNEL_ID);
            }
            if (jsonObject.has(ChannelConstants.VENDOR_CHANNEL_ID)) {
                mVendorChannelId = jsonObject
                        .getString(ChannelConstants.VENDOR_CHANNEL_ID);
            }
            if (jsonObject.has(ChannelConstants.TYPE)) {
                String type = jsonObject.getString(ChannelConstants.TYPE);
                // Example: "6" gives HISENSE, "5" gives THIRD_SPECIAL, and an unlisted number such
                // as "9" falls to the default, also HISENSE. A type string that is not an integer
                // makes parseInt throw NumberFormatException, which the JSONException handler here
                // does not catch. Without the "type" key, the vendor stays null.
                switch (Integer.parseInt(type)) {
                case CHANNEL_TYPE_QIYI:
                    this.mChannelVendor = Config.Vendor.QIYI;
                    break;
                case CHANNEL_TYPE_TENCENT:
                    this.mChannelVendor = Config.Vendor.TENCENT;
                    break;
                case CHANNEL_TYPE_JUHAOYONG:
                case CHANNEL_TYPE_JUHAOXUE:
                case CHANNEL_TYPE_JUXIANGGOU:
                case CHANNEL_TYPE_JUHAOWAN:
                    this.mChannelVendor = Config.Vendor.HISENSE;
                    break;
                case CHANNEL_TYPE_THIRD_SPECIAL:
                    this.mChannelVendor = Config.Vendor.THIRD_SPECIAL;
                    break;
                default:
                    this.mChannelVendor = Config.Vendor.HISENSE;
                    break;
                }
            }
            if (jsonObject.has(ChannelConstants.CHANNEL_NAME)) {
                mChannelName = jsonObject
                        .getString(ChannelConstants.CHANNEL_NAME);
            }
            if (jsonObject.has(ChannelConstants.CHANNEL_NUM)) {
                mChannelNum = jsonObject.getString(ChannelConstants.CHANNEL_NUM);
            }
            if (jsonObject.has(ChannelConstants.PLAY_URL)) {
                mPlayURL = jsonObject.getString(ChannelConstants.PLAY_URL);
            }
            if (jsonObject.has(ChannelConstants.PIC_LIST)) {
                JSONArray jsonArray = jsonObject
                        .getJSONArray(ChannelConstants.PIC_LIST);
                // Replaces the initial empty list; an empty array yields null here.
                mPicList = parsePicListData(jsonArray);
            }
        } catch (JSONException e) {
            // Fields read before the failure keep their values, and the rest stay at their
            // defaults.
            Log.e("ChannelInfo", "JSON data of ChannelInfo parse failed." + e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChannelInfo other = (ChannelInfo) obj;
        // The category id is compared first, so the same channel listed under two categories
        // counts as two unequal channels.
        if (!checkParamEqual(mCategoryId, other.mCategoryId))
            return false;
        if (!checkParamEqual(mChannelId, other.mChannelId))
            return false;
        if (!checkParamEqual(mVendorChannelId, other.mVendorChannelId))
            return false;
        if (!checkParamEqual(mChannelName, other.mChannelName))
            return false;
        if (!checkParamEqual(mChannelNum, other.mChannelNum))
            return false;
        if (!checkParamEqual(mPlayURL, other.mPlayURL))
            return false;
        if (!checkParamEqual(mUpdatedTime, other.mUpdatedTime))
            return false;
        if (!checkParamEqual(mPlayingProgram, other.mPlayingProgram))
            return false;
        // The vendor is compared separately because it is an enum rather than a String; two null
        // vendors count as equal.
        if (mChannelVendor == null) {
            if (other.mChannelVendor != null)
                return false;
        } else if (!mChannelVendor.equals(other.mChannelVendor)) {
            return false;
        }
        // Picture lists are equal when both are null, or when both have the same size and matching
        // pictures at each index. Order matters, so the same pictures in a different order make
        // the channels unequal.
        if (mPicList == null) {
            if (other.mPicList != null)
                return false;
        } else if (other.mPicList == null || mPicList.size() != other.mPicList.size()) {
            return false;
        } else if (mPicList.size() > 0) {
            PicInfo info;
            PicInfo otherInfo;
            for (int i = 0; i < mPicList.size(); i++) {
                info = mPicList.get(i);
                otherInfo = other.mPicList.get(i);
                if (!info.equals(otherInfo)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((mCategoryId == null) ? 0 : mCategoryId.hashCode());
        result = prime * result
                + ((mChannelId == null) ? 0 : mChannelId.hashCode());
        result = prime * result
                + ((mChannelName == null) ? 0 : mChannelName.hashCode());
        result = prime * result
                + ((mChannelNum == null) ? 0 : mChannelNum.hashCode());
        result = prime
                * result
                + ((mChannelVendor == null) ? 0 : mChannelVendor.hashCode());
        // ArrayList.hashCode folds each PicInfo.hashCode in list order, so picture order affects
        // the hash just as it affects equals.
        result = prime * result
                + ((mPicList == null) ? 0 : mPicList.hashCode());
        result = prime * result
                + ((mPlayURL == null) ? 0 : mPlayURL.hashCode());
        result = prime * result
                + ((mPlayingProgram == null) ? 0 : mPlayingProgram.hashCode());
        result = prime * result
                + ((mResultCode == null) ? 0 : mResultCode.hashCode());
        result = prime * result
                + ((mSignature == null) ? 0 : mSignature.hashCode());
        result = prime * result
                + ((mUpdatedTime == null) ? 0 : mUpdatedTime.hashCode());
        result = prime * result
                + ((mVendorChannelId != null) ? mVendorChannelId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[ ");
        builder.append("mChannelId = ").append(mChannelId).append("; ");
        builder.append("mVendorChannelId = ").append(mVendorChannelId)
                .append("; ");
        builder.append("mChannelVendor = ").append(mChannelVendor)
                .append("; ");
        builder.append("mChannelName = ").append(mChannelName).append("; ");
        builder.append("mChannelNum = ").append(mChannelNum).append("; ");
        builder.append("mPlayingProgram = ").append(mPlayingProgram)
                .append("; ");
        builder.append("mPlayURL = ").append(mPlayURL).append("; ");
        // PicInfo does not override toString, so each picture prints in the default Object form,
        // and a null list prints as "null".
        builder.append("mPicList = ").append(mPicList);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Parse pic list data
     * 
     * @param array
     * @return parsed pictures, or null if the array is empty
     */
    private ArrayList<PicInfo> parsePicListData(JSONArray array) {
        // Returns null, not an empty list, for a missing or empty array; the constructor stores
        // that result directly in mPicList.
        if (array == null || array.length() == 0)
            return null;

        ArrayList<PicInfo> pics = new ArrayList<PicInfo>();
        try {
            for (int i = 0; i < array.length(); i++) {
                if (array.get(i) == null)
                    continue;
                // A non-object element makes getJSONObject throw, which ends the loop; the
                // pictures built so far are still returned.
                JSONObject jsonObject = array.getJSONObject(i);
                String type = null;
                String url = null;
                if (jsonObject.has(ChannelConstants.PIC_TYPE)) {
                    type = jsonObject.getString(ChannelConstants.PIC_TYPE);
                }
                if (jsonObject.has(ChannelConstants.PIC_URL)) {
                    url = jsonObject.getString(ChannelConstants.PIC_URL);
                }
                // Every object becomes a picture even when both keys are missing, giving a PicInfo
                // with two null fields.
                pics.add(new PicInfo(type, url));
            }
        } catch (JSONException e) {
            Log.e(TAG, "parsePicListData(), JSONException when parse picList, e = ",
                    e);
        }
        return pics;
    }

    /**
     * Null-safe comparison: two nulls are equal, while a null and a non-null value are not.
     */
    private boolean checkParamEqual(String val, String otherVal) {
        return (val == null) ? otherVal == null : val.equals(otherVal);
    }
}
