/*
 * Carries three channel counts (TV, app, radio) between processes as a Parcelable. The counts
 * start at 0, and the setters store any value without checks. CREATOR rebuilds an instance through
 * the private parcel constructor, which depends on readFromParcel using the same tv, app, radio
 * order that writeToParcel writes.
 */
package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

public class DtvChannelsStats implements Parcelable {

    protected int mTvCount;
    protected int mAppCount;
    protected int mRadioCount;

    public DtvChannelsStats() {

    }

    public int getTvChannelsCount() {
        return mTvCount;
    }

    public int getAppChannelsCount() {
        return mAppCount;
    }

    public int getRadioChannelsCount() {
        return mRadioCount;
    }
    
    public void setTvChannelsCount(int num) {
        mTvCount = num;
    }

    public void setAppChannelsCount(int num) {
        mAppCount = num;
    }

    public void setRadioChannelsCount(int num) {
        mRadioCount = num;
    }
    


    // Parcelable implementation
    public static final Parcelable.Creator<DtvChannelsStats> CREATOR = new Parcelable.Creator<DtvChannelsStats>()
    {
        @Override
        public DtvChannelsStats createFromParcel(Parcel in) {
            return new DtvChannelsStats(in);
        }

        @Override
        public DtvChannelsStats[] newArray(int size) {
            return new DtvChannelsStats[size];
        }
    };

    /**
     * Used only by CREATOR; every field comes from the parcel.
     */
    private DtvChannelsStats(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, since only ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {

        // write the properties for this class
        out.writeInt(mTvCount);
        out.writeInt(mAppCount);
        out.writeInt(mRadioCount);
    }

    /**
     * This order must match writeToParcel exactly; the parcel holds no field names.
     */
    public void readFromParcel(Parcel in) {

        // read the properties from parcel
        mTvCount = in.readInt();
        mAppCount = in.readInt();
        mRadioCount =  in.readInt();
    }
}
