/*
 * Decides, by filter type, whether a channel is kept in a list; only the filter type is written to
 * and read from a Parcel.
 */
package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.dtv.DtvChannelInfo;

public class ChannelFilter implements Parcelable {

    /**
     * An inner class holding only compile-time constants, which the switch in filter uses as case
     * labels.
     */
    public class FilterOptions {
        public static final int FILTER_TYPE_NONE = 0;

        public static final int FILTER_TYPE_NOT_SKIPPED = 1;

        public static final int FILTER_TYPE_FAVOURITES = 2;

        public static final int FILTER_TYPE_RADIO = 3;
    }

    public static final Parcelable.Creator<ChannelFilter> CREATOR
            = new Parcelable.Creator<ChannelFilter>() {
        @Override
        public ChannelFilter createFromParcel(Parcel source) {
            return new ChannelFilter(source);
        }

        @Override
        public ChannelFilter[] newArray(int size) {
            return new ChannelFilter[size];
        }
    };

    private int mFilterType;

    public ChannelFilter(int filterType) {
        mFilterType = filterType;
    }

    public int getFilterType() {
        return mFilterType;
    }

    public boolean filter(IChannelInfo channelInfo) {
        boolean keep = true;
        // FILTER_TYPE_NONE and any unrecognised type keep every channel, because keep starts as
        // true.
        switch (mFilterType) {
        case FilterOptions.FILTER_TYPE_FAVOURITES:
            keep = channelInfo.isFavorite();
            break;
        case FilterOptions.FILTER_TYPE_NOT_SKIPPED:
            keep = !channelInfo.isSkipped();
            break;
        case FilterOptions.FILTER_TYPE_RADIO:
            // Only DtvChannelInfo instances that report isRadio are kept; every other kind of
            // channel is dropped.
            keep = channelInfo instanceof DtvChannelInfo ? ((DtvChannelInfo)channelInfo).isRadio() : false;
            break;
        }
        return keep;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by CREATOR; it reads back the single int that writeToParcel writes.
     */
    private ChannelFilter(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mFilterType);
    }

    private void readFromParcel(Parcel in) {
        mFilterType = in.readInt();
    }
}
