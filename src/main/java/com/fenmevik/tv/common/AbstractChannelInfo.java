/*
 * Holds the state of one TV channel: its identity and tuning values, five yes/no flags packed as
 * bits in an option mask, the last chosen subtitle and audio track, and a private data buffer.
 * writeToParcel and readFromParcel move a fixed subset of these fields in one shared order, and
 * the protected Parcel constructor rebuilds an instance through readFromParcel. Equality and
 * hashing use only channel id, frequency and broadcast medium, so the other fields can change
 * without changing a channel's identity in sets or maps.
 */
package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbstractChannelInfo implements IChannelInfo, Parcelable {

    public static final int UNKNOWN_VALUE = -1;

    /**
     * Sets the length of the default private data buffer. readFromParcel fills the existing array
     * in place, so the array length written to the parcel has to match.
     */
    private static int PRIVATE_DATA_LEN = 20;

    /**
     * Bit flags for each channel: 0x0001 hidden, 0x0002 skipped, 0x0004 locked, 0x0008 favorite
     * and 0x0010 deleted.
     */
    protected int mOptionMask = 0;

    protected int mNetworkMask = 0;

    protected int mChannelNumber = UNKNOWN_VALUE;

    protected String mChannelLabel = "";

    protected int mChannelId = UNKNOWN_VALUE;

    protected int mOriginalChannelId = UNKNOWN_VALUE;

    protected int mFrequency = UNKNOWN_VALUE;

    protected int mBroadcastMedium = 0;

    protected String mServiceName = "";

    protected byte[] mPrivateData = new byte[PRIVATE_DATA_LEN];

    /**
     * The last subtitle and audio track indices are never parcelled, so a copy rebuilt from a
     * Parcel keeps UNKNOWN_VALUE for both.
     */
    protected int mLastSubtitleIndex = UNKNOWN_VALUE;

    protected int mLastAudioTrackIndex = UNKNOWN_VALUE;

    protected AbstractChannelInfo() {
    }

    protected AbstractChannelInfo(Parcel source) {
        // Field initializers run before this call, so mPrivateData already holds a 20-byte array
        // for readByteArray to fill.
        readFromParcel(source);
    }

    @Override
    public int getLastSubtitleIndex() {
        return mLastSubtitleIndex;
    }

    @Override
    public void setLastSubtitleIndex(int lastSubtitleIndex) {
        mLastSubtitleIndex = lastSubtitleIndex;
    }

    @Override
    public int getLastAudioTrackIndex() {
        return mLastAudioTrackIndex;
    }

    @Override
    public void setLastAudioTrackIndex(int lastAudioTrackIndex) {
        mLastAudioTrackIndex = lastAudioTrackIndex;
    }

    @Override
    public int getChannelNumber() {
        return mChannelNumber;
    }

    @Override
    public String getChannelLabel() {
        return mChannelLabel;
    }

    @Override
    public String setChannelLabel(String channelLabel) {
        // Returns the previous label so a caller can compare it with the new one or restore it.
        String preChannelLabel = mChannelLabel;
        mChannelLabel = channelLabel;
        return preChannelLabel;
    }

    @Override
    public int getFrequency() {
        return mFrequency;
    }

    @Override
    public int setFrequency(int fre) {
        int preFrequency = mFrequency;
        mFrequency = fre;
        // Returns the previous frequency, but maps zero or negative values to UNKNOWN_VALUE; a
        // previous 0 returns -1, and a previous 474000 returns 474000.
        return preFrequency <= 0 ? UNKNOWN_VALUE : preFrequency;
    }

    @Override
    public int setChannelNumber(int channelNumber) {
        int preChannelNumber = mChannelNumber;
        mChannelNumber = channelNumber;
        return preChannelNumber;
    }

    @Override
    public void setHidden(boolean hide) {
        // Each flag setter sets or clears only its own bit and leaves the other four flags
        // unchanged.
        if (hide) {
            mOptionMask |= 0x0001;
        } else {
            mOptionMask &= ~0x0001;
        }
    }

    @Override
    public boolean isHidden() {
        // The flag bits are small positive values, so the > 0 test is the same as testing for a
        // set bit.
        return (mOptionMask & 0x0001) > 0 ? true : false;
    }

    @Override
    public void setSkipped(boolean skip) {
        if (skip) {
            mOptionMask |= 0x0002;
        } else {
            mOptionMask &= ~0x0002;
        }
    }

    @Override
    public boolean isSkipped() {
        return (mOptionMask & 0x0002) > 0 ? true : false;
    }

    @Override
    public void setLocked(boolean lock) {
        if (lock) {
            mOptionMask |= 0x0004;
        } else {
            mOptionMask &= ~0x0004;
        }
    }

    @Override
    public boolean isLocked() {
        return (mOptionMask & 0x0004) > 0 ? true : false;
    }

    @Override
    public void setFavorite(boolean favorite) {
        if (favorite) {
            mOptionMask |= 0x0008;
        } else {
            mOptionMask &= ~0x0008;
        }
    }

    @Override
    public boolean isFavorite() {
        return (mOptionMask & 0x0008) > 0 ? true : false;
    }

    @Override
    public void setDeleted(boolean deleted) {
        if (deleted) {
            mOptionMask |= 0x0010;
        } else {
            mOptionMask &= ~0x0010;
        }
    }

    @Override
    public boolean isDeleted() {
        return (mOptionMask & 0x0010) > 0 ? true : false;
    }

    public int getNetworkMask() {
        return mNetworkMask;
    }

    public int getOptionMask() {
        return mOptionMask;
    }

    public void setOptionMask(int optionMask) {
        // Replaces all five flags at once, along with any other bits in the mask.
        mOptionMask = optionMask;
    }

    public void setNetworkMask(int networkMask) {
        mNetworkMask = networkMask;
    }

    public int getBroadcastMedium() {
        return mBroadcastMedium;
    }

    public void setBroadcastMedium(int broadcastMedium) {
        this.mBroadcastMedium = broadcastMedium;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    public int getOriginalChannelId() {
        return mOriginalChannelId;
    }

    public void setOriginalChannelId(int originalChannelId) {
        this.mOriginalChannelId = originalChannelId;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public void setServiceName(String serviceName) {
        mServiceName = serviceName;
    }

    public byte[] getPrivateData() {
        return mPrivateData;
    }

    public void setPrivateData(byte[] privateData) {
        // Stores the caller's array reference; a later readFromParcel writes into that same array,
        // and its length must equal the parcelled length.
        this.mPrivateData = privateData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match readFromParcel field for field; reordering or adding a field
        // on only one side shifts every later value.
        out.writeInt(mOptionMask);
        out.writeInt(mNetworkMask);
        out.writeInt(mChannelNumber);
        out.writeString(mChannelLabel);
        out.writeInt(mChannelId);
        out.writeInt(mOriginalChannelId);
        out.writeInt(mFrequency);
        out.writeInt(mBroadcastMedium);
        out.writeString(mServiceName);
        out.writeByteArray(mPrivateData);
    }

    public void readFromParcel(Parcel in) {
        mOptionMask = in.readInt();
        mNetworkMask = in.readInt();
        mChannelNumber = in.readInt();
        mChannelLabel = in.readString();
        mChannelId = in.readInt();
        mOriginalChannelId = in.readInt();
        mFrequency = in.readInt();
        mBroadcastMedium = in.readInt();
        mServiceName = in.readString();
        // Parcel.readByteArray fills the existing array and throws if the parcelled length differs
        // from mPrivateData.length.
        in.readByteArray(mPrivateData);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        // Any two AbstractChannelInfo subclasses with the same id, frequency and medium compare
        // equal, even if their numbers, labels or flags differ.
        if (obj != null && obj instanceof AbstractChannelInfo) {
            AbstractChannelInfo ci = (AbstractChannelInfo) obj;
            result = (ci.getChannelId() == getChannelId())
                    && (ci.getFrequency() == getFrequency())
                    && (ci.getBroadcastMedium() == getBroadcastMedium());
        } else {
            // For null or any other type, Object.equals compares references, so the result is
            // false.
            result = super.equals(obj);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal channels get equal hashes.
        int hash = 17;
        hash = 31 * hash + getChannelId();
        hash = 31 * hash + getFrequency();
        hash = 31 * hash + getBroadcastMedium();
        return hash;
    }

}
