/*
 * Holds one analog channel's tuning settings on top of the fields of AbstractChannelInfo: TV,
 * audio and color system codes, a fine-tune value and the auto fine-tune flag. It carries them
 * across processes as a Parcelable. CREATOR builds instances through the private Parcel
 * constructor, which calls readFromParcel, so the order of reads there must match the order
 * writeToParcel writes.
 */
package com.fenmevik.tv.atv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AbstractChannelInfo;

/**
 * A class which contains info needed for an ATV channel.
 * See also {@link com.fenmevik.tv.common.AbstractChannelInfo} for more info.
 */
public final class AtvChannelInfo extends AbstractChannelInfo {
    private int mTvSystem = 0;
    private int mAudioSystem = 0;
    private int mColorSystem = 0;
    /**
     * -1 is the starting value. The four-argument constructor leaves it unchanged, and a copy read
     * from a parcel keeps it too, since this field is neither written nor read.
     */
    private int mFineTuneAdjust = -1;
    private boolean mIsAutoFineTuneEnabled = false;

    public static final Parcelable.Creator<AtvChannelInfo> CREATOR = new Parcelable.Creator<AtvChannelInfo>() {

        @Override
        public AtvChannelInfo createFromParcel(Parcel source) {
            return new AtvChannelInfo(source);
        }

        @Override
        public AtvChannelInfo[] newArray(int size) {
            return new AtvChannelInfo[size];
        }
    };

    /**
     * The TV and audio systems start at TvAudioSystemOption.TV_AUTO and the color system at
     * COLOR_SYS_AUTO, all 0, the same as the field initializers.
     */
    public AtvChannelInfo() {
        mTvSystem = TvAudioSystemOption.TV_AUTO;
        mAudioSystem = TvAudioSystemOption.TV_AUTO;
        mColorSystem = ColorSystemOption.COLOR_SYS_AUTO;

        mFineTuneAdjust = -1;

        mIsAutoFineTuneEnabled = false;
    }

    /**
     * Fine tune and the auto fine-tune flag keep their initializer values, -1 and false;
     * mFrequency is the inherited field.
     */
    public AtvChannelInfo(int tvSys, int audSys, int colorSys, int freq) {
        mTvSystem = tvSys;
        mAudioSystem = audSys;
        mColorSystem = colorSys;
        mFrequency = freq;
    }

    private AtvChannelInfo(Parcel source) {
        readFromParcel(source);
    }

    public int getTvSystem() {
        return mTvSystem;
    }

    /**
     * Like the other setters here, stores the new code and returns the one it replaced.
     */
    public int setTvSystem(int val) {
        int pre = mTvSystem;
        mTvSystem = val;

        return pre;
    }

    public int getAudioSystem() {
        return mAudioSystem;
    }

    public int setAudioSystem(int val) {
        int pre = mAudioSystem;
        mAudioSystem = val;

        return pre;
    }

    public int getColorSystem() {
        return mColorSystem;
    }

    public int setColorSystem(int val) {
        int pre = mColorSystem;
        mColorSystem = val;

        return pre;
    }

    public int getFineTune() {
        return mFineTuneAdjust;
    }

    public int setFineTune(int val) {
        int pre = mFineTuneAdjust;
        mFineTuneAdjust = val;

        return pre;
    }

    public boolean isAutoFineTuneEnabled() {
        return mIsAutoFineTuneEnabled;
    }

    public void setAutoFineTuneEnabled(boolean enable) {
        mIsAutoFineTuneEnabled = enable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, and readFromParcel reads them back first as well.
        super.writeToParcel(dest, flags);

        dest.writeInt(mTvSystem);
        dest.writeInt(mAudioSystem);
        dest.writeInt(mColorSystem);

        dest.writeInt (mFrequency);
        // The boolean travels as an int; readFromParcel treats only 1 as true, so any other value
        // reads as false.
        dest.writeInt(mIsAutoFineTuneEnabled ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        
        mTvSystem = in.readInt();
        mAudioSystem = in.readInt();
        mColorSystem = in.readInt();

        mFrequency = in.readInt();
        mIsAutoFineTuneEnabled = in.readInt() == 1 ? true : false;
    }

    @Override
    public String toString() {
        return "AtvChannelInfo [mTvSystem=" + mTvSystem + "][mAudioSystem=" + mAudioSystem
                + "][mColorSystem=" + mColorSystem + "][mFrequency=" + mFrequency
                + "][mIsAutoFineTuneEnabled=" + mIsAutoFineTuneEnabled + "]";
    }
}
