package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AudioLang;

/**
 * DtvSubtitleInfo class is used for store the subtitle language info
 * and some other info discripting the subtitle language information of the channel.
 *
 * @hide
 */
public class DtvSubtitleInfo implements Parcelable {

    /** The subtitle language of the channel. */
    protected String mSubtitleLang;

    /** The current subtitle language setting */
    protected String mCurrentSubtitleLang;

    public DtvSubtitleInfo() {
    }

    /**
     * Get the subtitle language lable name.
     *
     * @return The subtitle language lable. null if not set.
     */
    public String getSubtitleLang() {
        return mSubtitleLang;
    }

    /**
     * Set the subtitle language lable.
     *
     * @param[in] subtitleLang The subtitle language lable to set.
     */
    public void setSubtitleLang(String subtitleLang) {
        mSubtitleLang = subtitleLang;
    }

    /**
     * Set the subtitle language lable with language id.
     *
     * @param[in] subtitleLang The subtitle language lable index array to set.
     */
    public void setSubtitleLang(int[] subtitleLang) {
        String subtitle;
        // Starts from "" so an empty array yields "" rather than null. A null array throws at
        // subtitleLang.length.
        mSubtitleLang = "";
        for (int i = 0; i < subtitleLang.length; i++) {
            subtitle = AudioLang.getAudioLangLabel(subtitleLang[i]);
            if (null != subtitle) {
                // Labels are joined with no separator, e.g. labels "A" and "B" give "AB". Ids
                // whose label lookup returns null are skipped.
                mSubtitleLang += subtitle;
            }
        }
    }

    /**
     * Get current the subtitle language lable that user set, null if no user set.
     *
     * @return The audio subtitle language lable.
     */
    public String getCurrentSubtitleLang() {
        return mCurrentSubtitleLang;
    }

    /**
     * Set current the subtitle language lable.
     *
     * @param[in] currentSubtitleLang The subtitle language lable to set.
     */
    public void setCurrentSubtitleLang(String currentSubtitleLang) {
        mCurrentSubtitleLang = currentSubtitleLang;
    }

    /**
     * Set current the subtitle language lable with index.
     *
     * @param[in] currentSubtitleLang The subtitle language lable index to set.
     */
    public void setCurrentSubtitleLang(int currentSubtitleLang) {
        // Uses the same AudioLang label lookup as setSubtitleLang(int[]).
        mCurrentSubtitleLang = AudioLang.getAudioLangLabel(currentSubtitleLang);
    }

    private DtvSubtitleInfo(Parcel source) {
        readFromParcel(source);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The write order (channel language, then current setting) must match readFromParcel.
        out.writeString(mSubtitleLang);
        out.writeString(mCurrentSubtitleLang);
    }

    /**
     * Overwrites both fields in the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel in) {
        mSubtitleLang = in.readString();
        mCurrentSubtitleLang = in.readString();
    }

    public static final Creator<DtvSubtitleInfo> CREATOR = new Creator<DtvSubtitleInfo>() {
        public DtvSubtitleInfo createFromParcel(Parcel source) {
            return new DtvSubtitleInfo(source);
        }

        public DtvSubtitleInfo[] newArray(int size) {
            return new DtvSubtitleInfo[size];
        }
    };

}
