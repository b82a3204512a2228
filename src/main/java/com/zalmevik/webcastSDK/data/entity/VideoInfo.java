/*
 * Abstract base for one playable video. The constructor copies channel identity and the play URL
 * from a ChannelInfo and picks a cover image from its picture list, while each subclass supplies
 * the player through getPlayer and resetPlayer. Vendor, vendor id, resolution, the URL map and the
 * category can be set later through setters. Two instances are equal only when this one has
 * non-empty program and episode ids that match the other's.
 */
package com.zalmevik.webcastSDK.data.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.zalmevik.webcastSDK.interfaces.IPlayController;
import com.zalmevik.webcastSDK.interfaces.IPlayListener;
import com.zalmevik.webcastSDK.utils.Config;

import java.util.HashMap;

public abstract class VideoInfo {
    private final static String TAG = "WebcastSDK-" + VideoInfo.class.getSimpleName();

    private String mResolution;

    private HashMap<String, String> mUrls;

    private String mEpisodeId;

    private String mIsLive;

    private boolean mFee;

    private boolean mIsSeriesFee = false;

    private String mTitle;

    private String mSubTitle;

    private String mPrice;

    private Config.Vendor mVendor;

    private String mVendorId;

    private String mProgramId;

    /**
     * This is a boxed Boolean that starts as true; getReportVideo unboxes it.
     */
    private Boolean mReportVideo = true;

    private String mChannelId;

    private Config.Vendor mChannelVendor;

    private String mChannelName;

    private String mChannelNum;

    private String mVendorChannelId;

    private String mPlayURL;

    private String mCoverImageURL;
    private String mCategoryId;

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public VideoInfo(ChannelInfo channelInfo) {

        // A null ChannelInfo leaves every field at its default (null, false, or true for
        // mReportVideo), with only a log entry.
        if (channelInfo == null) {
            Log.e(TAG, "VideoInfo(), ChannelInfo is NULL.");
            return;
        }

        setCategoryId(channelInfo.mCategoryId);
        setChannelId(channelInfo.mChannelId);
        setChannelName(channelInfo.mChannelName);
        setChannelNum(channelInfo.mChannelNum);
        setChannelVendor(channelInfo.mChannelVendor);
        setVendorChannelId(channelInfo.mVendorChannelId);
        // cover image is the first picture of type "1" with a non-empty URL
        if (channelInfo.mPicList != null && channelInfo.mPicList.size() > 0) {
            for (ChannelInfo.PicInfo picInfo : channelInfo.mPicList) {
                if (picInfo.mPicType.equals("1") && !TextUtils.isEmpty(picInfo.mPicURL)) {
                    setCoverImageURL(picInfo.mPicURL);
                    break;
                }
            }
        }
        setPlayURL(channelInfo.mPlayURL);

    }

    /**
     * Every resolution change is logged at info level before it is stored.
     */
    public void setResolution(String resolution) {
        Log.i(TAG, "video info set resolution called, res=" + resolution);
        this.mResolution = resolution;
    }

    public String getResolution() {
        return mResolution;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public String getEpisodeId() {
        return mEpisodeId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTtle() {
        return mSubTitle;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setVendor(Config.Vendor vendor) {
        mVendor = vendor;
    }

    public Config.Vendor getVendor() {
        return mVendor;
    }

    public boolean getFee() {
        return mFee;
    }

    public boolean getSeriesFee() {
        return mIsSeriesFee;
    }

    public void setVendorId(String vendorId) {
        mVendorId = vendorId;
    }

    public String getVendorId() {
        return mVendorId;
    }

    /**
     * Only the exact string "1" counts as live, so null, "0" and "true" all give false.
     */
    public boolean getIsLive() {
        return "1".equals(mIsLive);
    }

    /**
     * Returns the stored map itself, not a copy, so a caller's changes show up here. setUrls
     * likewise keeps the caller's map.
     */
    public HashMap<String, String> getUrls() {
        return mUrls;
    }

    public boolean getReportVideo() {
        return mReportVideo.booleanValue();
    }


    public void setUrls(HashMap<String, String> urls) {
        mUrls = urls;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof accepts any VideoInfo subclass, so instances of two different subclasses can
        // be equal.
        if (o == null || !(o instanceof VideoInfo)) {
            return false;
        } else {
            VideoInfo videoInfo = (VideoInfo) o;
            // The result is true only when this side's program and episode ids are both non-empty
            // and each equals the other's. ("p1", "e2") against ("p1", "e2") is true, while ("p1",
            // "") against ("p1", "") is false.
            if (!TextUtils.isEmpty(this.mProgramId)
                    && !TextUtils.isEmpty(this.mEpisodeId)
                    && this.mProgramId.equals(videoInfo.mProgramId)
                    && this.mEpisodeId.equals(videoInfo.mEpisodeId))
                return true;
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same two ids as equals, with null counting as 0, so equal objects hash alike.
        int result = mProgramId != null ? mProgramId.hashCode() : 0;
        return 31 * result + (mEpisodeId != null ? mEpisodeId.hashCode() : 0);
    }

    public String getVendorChannelId() {
        return mVendorChannelId;
    }

    public void setVendorChannelId(String vendorChannelId) {
        this.mVendorChannelId = vendorChannelId;
    }

    public String getPlayURL() {
        return mPlayURL;
    }

    public void setPlayURL(String playURL) {
        this.mPlayURL = playURL;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public Config.Vendor getChannelVendor() {
        return mChannelVendor;
    }

    public void setChannelVendor(Config.Vendor channelVendor) {
        this.mChannelVendor = channelVendor;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    public String getChannelNum() {
        return mChannelNum;
    }

    public void setChannelNum(String channelNum) {
        this.mChannelNum = channelNum;
    }

    public String getCoverImageURL() {
        return mCoverImageURL;
    }

    public void setCoverImageURL(String coverImageURL) {
        this.mCoverImageURL = coverImageURL;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("[ ");
        sb.append("mChannelVendor = ").append(mChannelVendor).append("; ");
        sb.append("mVendorChannelId = ").append(mVendorChannelId).append("; ");
        sb.append("mChannelId = ").append(mChannelId).append("; ");
        sb.append("mChannelName = ").append(mChannelName).append("; ");
        sb.append("mChannelNum = ").append(mChannelNum).append("; ");
        sb.append("mPlayURL = ").append(mPlayURL).append("; ");
        sb.append("mCoverImageURL = ").append(mCoverImageURL);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns the controller that plays this video, given the layout, context and listener; each
     * subclass defines how that controller is made.
     */
    public abstract IPlayController getPlayer(FrameLayout layout, Context context, IPlayListener listener);

    public abstract void resetPlayer();

}
