/*
 * Holds the reporting attributes shared across the player in one lazily created instance, with
 * string fields defaulting to "unknown" and numbers to zero. LogReport writes ids during setup and
 * reads them when building tracking URLs, either directly or through clone() snapshots. getRandom
 * draws a fresh value on every call instead of returning a stored field.
 */
package com.zalmevik.android.ovp.logreport;

import java.util.Random;

public class State implements Cloneable {
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static State mInstance = null;

    private String mPublisherId;
    private String mManagerId;
    private String mChannelId;
    private String mPlayerId;
    private String mVideoId;
    private int    mDuration;
    private long   mTime;
    private int    mPercent;
    private String mUuid;
    private long   mBytesLoaded;
    private String mCdn;
    private int    mTimeLoaded;
    /**
     * Written only by clone; getRandom never reads it.
     */
    private int    mRandom;
    private Random mRandomGenerator;
    private String mSdkVersion;

    private long   mAdBytesLoaded;
    private int    mAdTimeLoaded;

    /**
     * Unset string fields stay "unknown", so URLs built before ids are known carry that literal
     * text.
     */
    public State() {
        mPublisherId = "unknown";
        mManagerId   = "unknown";
        mChannelId   = "unknown";
        mPlayerId    = "unknown";
        mVideoId     = "unknown";
        mDuration    = 0;
        mTime        = 0;
        mPercent     = 0;
        mUuid        = "unknown";
        mBytesLoaded = 0;
        mCdn         = "unknown";
        mTimeLoaded  = 0;
        mRandom      = 0;
        mRandomGenerator = new Random();
        mSdkVersion  = "unknown";

        mAdBytesLoaded = 0;
        mAdTimeLoaded = 0;
    }

    public static State getInstance() {
        if (mInstance == null) {
            mInstance = new State();
        }
        return mInstance;
    }

    public String getPublisherId() {
        return mPublisherId;
    }

    public void setPublisherId(String publisherId) {
        mPublisherId = publisherId;
    }

    public String getManagerId() {
        return mManagerId;
    }

    public void setManagerId(String managerId) {
        mManagerId = managerId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public void setPlayerId(String playerId) {
        mPlayerId = playerId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getPercent() {
        return mPercent;
    }

    public void setPercent(int percent) {
        mPercent = percent;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public long getBytesLoaded() {
        return mBytesLoaded;
    }

    public void setBytesLoaded(long bytesLoaded) {
        mBytesLoaded = bytesLoaded;
    }

    public String getCdn() {
        return mCdn;
    }

    public void setCdn(String cdn) {
        mCdn = cdn;
    }

    public int getTimeLoaded() {
        return mTimeLoaded;
    }

    public void setTimeLoaded(int timeLoaded) {
        mTimeLoaded = timeLoaded;
    }

    /**
     * Returns 0 to 9999 and advances the shared generator, so two requests built in a row usually
     * carry different values.
     */
    public int getRandom() {
        return mRandomGenerator.nextInt(10000);
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        mSdkVersion = sdkVersion;
    }

    public long getAdBytesLoaded() {
        return mAdBytesLoaded;
    }

    public void setAdBytesLoaded(long adBytesLoaded) {
        mAdBytesLoaded = adBytesLoaded;
    }

    public int getAdTimeLoaded() {
        return mAdTimeLoaded;
    }

    public void setAdTimeLoaded(int adTimeLoaded) {
        mAdTimeLoaded = adTimeLoaded;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    @Override
    public State clone() {
        State clone = new State();
        clone.mPublisherId = mInstance.getPublisherId();
        clone.mManagerId   = mInstance.getManagerId();
        clone.mPlayerId    = mInstance.getPlayerId();
        clone.mVideoId     = mInstance.getVideoId();
        clone.mAdBytesLoaded = mInstance.getAdBytesLoaded();
        clone.mAdTimeLoaded  = mInstance.getAdTimeLoaded();
        clone.mBytesLoaded   = mInstance.getBytesLoaded();
        clone.mTimeLoaded    = mInstance.getTimeLoaded();
        clone.mCdn           = mInstance.getCdn();
        clone.mChannelId     = mInstance.getChannelId();
        clone.mDuration      = mInstance.getDuration();
        clone.mPercent       = mInstance.getPercent();
        clone.mSdkVersion    = mInstance.getSdkVersion();
        clone.mUuid          = mInstance.getUuid();
        clone.mTime          = mInstance.getTime();
        clone.mRandom        = mInstance.getRandom();
        return clone;
    }
}
