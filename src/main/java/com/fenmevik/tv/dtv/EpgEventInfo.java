package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.fenmevik.tv.service.handlers.TvNative;

/**
 * EpgEventInfo class describes an epg event and we can query infomation from an epg event
 * using it's public interfaces. <br>
 *
 */
public class EpgEventInfo implements Parcelable {
    private int mEventId;

    private String mName;

    private String mDescription;

    private short mGenre;

    private short mParentalRating;

    private boolean mIsScrambled;

    private long mOriginalStartTime;

    private long mStartTime;

    private long mDurationTime;// seconds

    private long mEndTime;

    public EpgEventInfo() {
    }

    /**
     * Constructs a copy of an EpgEventInfo.
     *
     * @param[in] in source EpgEventInfo
     */
    public EpgEventInfo(EpgEventInfo in) {
        mEventId = in.mEventId;
        mName = (in.mName == null) ? null : new String(in.mName);
        mDescription = (in.mDescription == null) ? null : new String(in.mDescription);
        mGenre = in.mGenre;
        mParentalRating = in.mParentalRating;
        mIsScrambled = in.mIsScrambled;
        mOriginalStartTime = in.mOriginalStartTime;
        mStartTime = in.mStartTime;
        mDurationTime = in.mDurationTime;
        mEndTime = in.mEndTime;
    }

    /**
     * Constructs a EpgEventInfo from a Parcel.
     *
     * @param[in] source Parcel that contains a EpgEventInfo.
     */
    private EpgEventInfo(Parcel source) {
        readFromParcel(source);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Flatten an EpgEventInfo and write it to a Parcel.
     *
     * @param[in] out target Parcel where the EpgEventInfo writes to.
     * @param[in] flags See {@link Parcelable#writeToParcel(Parcel, int)}.
     */
    public void writeToParcel(Parcel out, int flags) {
        // The field order must mirror readFromParcel. The short fields are widened to int, and the
        // boolean is sent as 1 or 0.
        out.writeInt(mEventId);
        out.writeString(mName);
        out.writeString(mDescription);
        out.writeInt(mGenre);
        out.writeInt(mParentalRating);
        out.writeInt(mIsScrambled ? 1 : 0);
        out.writeLong(mOriginalStartTime);
        out.writeLong(mStartTime);
        out.writeLong(mDurationTime);
        out.writeLong(mEndTime);
    }

    /**
     * Reads the EpgEventInfo from the Parcel.
     *
     * @param[in] in source Parcel which contains the vale of the EpgEventInfo.
     */
    private void readFromParcel(Parcel in) {
        mEventId = in.readInt();
        mName = in.readString();
        mDescription = in.readString();
        // Narrowing back to short restores the values exactly, because they were written from
        // short fields.
        mGenre = (short)in.readInt();
        mParentalRating = (short)in.readInt();
        // Only 1 reads as true. writeToParcel only ever writes 1 or 0.
        mIsScrambled = (in.readInt() == 1) ? true : false;
        mOriginalStartTime = in.readLong();
        mStartTime = in.readLong();
        mDurationTime = in.readLong();
        mEndTime = in.readLong();
    }

    public static final Creator<EpgEventInfo> CREATOR = new Creator<EpgEventInfo>() {
        public EpgEventInfo createFromParcel(Parcel source) {
            return new EpgEventInfo(source);
        }

        public EpgEventInfo[] newArray(int size) {
            return new EpgEventInfo[size];
        }
    };

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        sb.append(" [eventId=").append(mEventId);
        sb.append(", name=").append(mName);
        sb.append(", description=").append(mDescription);
        sb.append(", genre=").append(mGenre);
        sb.append(", parentalRating=").append(mParentalRating);
        sb.append(", isScrambled=").append(mIsScrambled);
        sb.append(", originalStartTime=").append(mOriginalStartTime);
        // Times are seconds since 1970 and DateFormat expects milliseconds, hence * 1000L, e.g.
        // 1,000,000 s becomes 1,000,000,000 ms. "kk" prints hours 1-24.
        sb.append("(").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", mOriginalStartTime * 1000L)).append(")");
        sb.append(", startTime=").append(mStartTime);
        sb.append("(").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", mStartTime * 1000L)).append(")");
        sb.append(", durationTime=").append(mDurationTime);
        sb.append(", endTime=").append(mEndTime);
        sb.append("(").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", mEndTime * 1000L)).append(")");
        // Each system-time getter below calls calculateDiffTime, so one toString queries the DTV
        // clock four times. The printed system times may therefore come from slightly different
        // offsets.
        sb.append(", getStartTimeOnDtvTime=").append(getStartTimeOnDtvTime());
        sb.append("(").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", getStartTimeOnDtvTime() * 1000L)).append(")");
        sb.append(", getEndTimeOnDtvTime=").append(getEndTimeOnDtvTime());
        sb.append("(").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", getEndTimeOnDtvTime() * 1000L)).append(")");
        sb.append(", getStartTimeOnSystemTime=").append(getStartTimeOnSystemTime());
        sb.append("(").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", getStartTimeOnSystemTime() * 1000L)).append(")");
        sb.append(", getEndTimeOnSystemTime=").append(getEndTimeOnSystemTime());
        sb.append("(").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", getEndTimeOnSystemTime() * 1000L)).append(")");
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns a simple describing string of the current EpgEventInfo.
     *
     * @return A simple string describing the current EpgEventInfo.
     */
    public String toShortString() {
        // Unlike toString, this uses only the DTV-time getters, so it makes no native clock query.
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        sb.append(" [eventId: ").append(mEventId);
        sb.append(", originalStartTime: ").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", mOriginalStartTime * 1000L));
        sb.append(", startTime: ").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", mStartTime * 1000L));
        sb.append(", durationTime: ").append(mDurationTime);
        sb.append(", endTime: ").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", mEndTime * 1000L));
        sb.append(", getStartTimeOnDtvTime: ").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", getStartTimeOnDtvTime() * 1000L));
        sb.append(", getEndTimeOnDtvTime: ").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", getEndTimeOnDtvTime() * 1000L));
        sb.append("]");
        return sb.toString();
    }

    /**
     * Gets the unique identify of the current EpgEventInfo.
     *
     * @return the unique identify of the current EpgEventInfo.
     */
    public int getEventId() {
        return mEventId;
    }

    /**
     * Sets the unique event identify of the current EpgEventInfo with the input eventId.
     *
     * @param[in] eventId unique identify of the epg event.
     */
    public void setEventId(int eventId) {
        mEventId = eventId;
    }

    /**
     * Gets the name of the current EpgEventInfo.
     *
     * @return the name of the current EpgEventInfo.
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of the current EpgEventInfo.
     *
     * @param[in] name name of the current EpgEventInfo.
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Gets the description of the current EpgEventInfo.
     *
     * @return the description of the current EpgEventInfo.
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Sets the description of the current EpgEventInfo.
     *
     * @param[in] description description of the current EpgEventInfo.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Gets the genre bit fields of the current EpgEventInfo.
     *
     * @return the genre bit fields of the current EpgEventInfo.
     */
    public short getGenre() {
        return mGenre;
    }

    /**
     * Set the genre of the current EpgEventInfo.
     *
     * @param[in] genre genre of the EpgEventInfo.
     */
    public void setGenre(short genre) {
        mGenre = genre;
    }

    /**
     * Gets the parental rating of the current EpgEventInfo.
     *
     * @return the parental rating of the current EpgEventInfo.
     */
    public short getParentalRating() {
        return mParentalRating;
    }

    /**
     * Sets the parental rating of the current EpgEventInfo.
     *
     * @param[in] parentalRating parental rating of the EpgEventInfo.
     */
    public void setParentalRating(short parentalRating) {
        mParentalRating = parentalRating;
    }

    /**
     * Gets whether the current EpgEventInfo has scrambled or not.
     *
     * @return true if the current EpgEventInfo is scrambled, false else.
     */
    public boolean isScrambled() {
        return mIsScrambled;
    }

    /**
     * Sets whether the current EpgEventInfo has scrambled or not.
     *
     * @param[in] isScrambled True if the current EpgEventInfo is scrambled, false else.
     */
    public void setIsScrambled(boolean isScrambled) {
        mIsScrambled = isScrambled;
    }

    /**
     * Gets the start time of current EpgEventInfo from Dtv.
     *
     * @return the start time of current EpgEventInfo from Dtv, since 1970-1-1 in second.
     */
    public long getOriginalStartTime() {
        return mOriginalStartTime;
    }

    /**
     * Set the start time of current EpgEventInfo.
     *
     * @param[in] originalStartTime original start time of the EpgEventInfo
     * , since 1970-1-1 in second.
     */
    public void setOriginalStartTime(long originalStartTime) {
        mOriginalStartTime = originalStartTime;
    }

    /**
     * Gets the start time of current EpgEventInfo.
     *
     * @return the start time of current EpgEventInfo, since 1970-1-1 in second.
     */
    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Sets the start time of current EpgEventInfo.
     *
     * @param[in] startTime start time of the EpgEventInfo, since 1970-1-1 in second.
     */
    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    /**
     * Gets the duration time of current EpgEventInfo.
     *
     * @return the duration time of current EpgEventInfo, second.
     */
    public long getDurationTime() {
        return mDurationTime;
    }

    /**
     * Set the duration time of current EpgEventInfo.
     *
     * @param[in] durationTime duration timeof the EpgEventInfo, second.
     */
    public void setDurationTime(long durationTime) {
        mDurationTime = durationTime;
    }

    /**
     * Gets the end time of current EpgEventInfo.
     *
     * @return the end time of current EpgEventInfo, since 1970-1-1 in second.
     */
    public long getEndTime() {
        return mEndTime;
    }

    /**
     * Set the end time of current EpgEventInfo.
     *
     * @param[in] endTime end time of the EpgEventInfo, since 1970-1-1 in second.
     */
    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    /**
     * Adjusts epg start and end time to dtv time.
     * Update this internal @startTime and @endTime from @originalStartTime and @durationTime.
     */
    public void adjustToDtvTime() {
        // End is derived from start, e.g. original 1000 and duration 1800 give start 1000 and end
        // 2800.
        mStartTime = mOriginalStartTime;
        mEndTime = mStartTime + mDurationTime;
    }

    /**
     * The DTV-time getters derive from mOriginalStartTime and mDurationTime only. They ignore
     * mStartTime and mEndTime, whatever adjustment was last applied.
     */
    public long getStartTimeOnDtvTime() {
        // no need to adjust, just regard the original start time as the tv time
        return mOriginalStartTime;
    }

    public long getEndTimeOnDtvTime() {
        return mOriginalStartTime + mDurationTime;
    }

    /**
     * System time is DTV time plus the clock offset, e.g. original 1000 with the system clock 30 s
     * ahead of the DTV clock gives 1030.
     */
    public long getStartTimeOnSystemTime() {
        return mOriginalStartTime + calculateDiffTime();
    }

    public long getEndTimeOnSystemTime() {
        return mOriginalStartTime + mDurationTime + calculateDiffTime();
    }

    /**
     * This overwrites mStartTime and mEndTime, which equals and hashCode compare. Two copies of
     * one event adjusted at different moments may therefore stop comparing equal if the offset has
     * changed.
     */
    public void adjustToSystemTime() {
        mStartTime = mOriginalStartTime + calculateDiffTime();
        mEndTime = mStartTime + mDurationTime;
    }

    /**
     * Returns seconds, positive when the system clock is ahead of the DTV time. Both values are
     * treated as milliseconds. Integer division truncates toward zero, e.g. 30,999 ms gives 30.
     */
    public long calculateDiffTime() {
        long currentTime = System.currentTimeMillis();
        Long dtvTime = new Long(0);

        // Calculate the diff of dtv time and system time
        TvNative.dtv_getDtvCurrentTime_native(dtvTime);
        return (currentTime - dtvTime) / 1000;// seconds
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if ((null != obj) && (obj instanceof EpgEventInfo)) {
            EpgEventInfo epg = (EpgEventInfo) obj;
            // Every field takes part, including the adjusted start and end times. Name and
            // description compare by value, and two nulls count as equal.
            ret = (epg.getEventId() == this.getEventId())
                    && (epg.getStartTime() == this.getStartTime())
                    && (epg.getEndTime() == this.getEndTime())
                    && (epg.getDurationTime() == this.getDurationTime())
                    && (epg.getOriginalStartTime() == this.getOriginalStartTime())
                    && (epg.getGenre() == this.getGenre())
                    && (epg.getParentalRating() == this.getParentalRating())
                    && (epg.isScrambled() == this.isScrambled())
                    && ((epg.getName() == null) ? (this.getName() == null) :
                        epg.getName().equals(this.getName()))
                    && ((epg.getDescription() == null) ? (this.getDescription() == null) :
                        epg.getDescription().equals(this.getDescription()));
        } else {
            // Object identity, which is always false for null or a non-EpgEventInfo argument.
            ret = super.equals(obj);
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // This hashes the same fields as equals, so equal objects hash equal. Each long is folded
        // by XOR of its high and low 32 bits, and the int arithmetic wraps on overflow.
        return ((((((((((this.mIsScrambled ? 1 : 0) + 155)*31 + this.mEventId)*31 + this.mGenre)*31
                + this.mParentalRating)*31 + (int) (mOriginalStartTime ^ (mOriginalStartTime >>> 32)))*31
                + (int) (mStartTime ^ (mStartTime >>> 32)))*31
                + (int) (mDurationTime ^ (mDurationTime >>> 32)))*31
                + (int) (mEndTime ^ (mEndTime >>> 32)))*31
                + ((mName == null) ? 0 : mName.hashCode()))*31
                + ((mDescription == null) ? 0 : mDescription.hashCode());
    }
}
