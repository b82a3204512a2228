/*
 * Parcelable base for scan settings that carries only the scan type, which defaults to 1, and
 * writes it to a Parcel as a single int.
 */
package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A base class to store scan parameter information
 */
public class ScanParametersBase implements Parcelable {

    private static final String TAG = "ScanParametersBase";
    /**
     * Always builds a ScanParametersBase, so a subclass instance read through this creator comes
     * back as the base type holding only the scan type.
     */
    public static final Parcelable.Creator<ScanParametersBase> CREATOR =
        new Parcelable.Creator<ScanParametersBase>() {
            @Override
            public ScanParametersBase createFromParcel(Parcel source) {
                return new ScanParametersBase(source);
            }

            @Override
            public ScanParametersBase[] newArray(int size) {
                return new ScanParametersBase[size];
            }
    };

    /**
     * Protected so subclasses can set it; the base class has no setter.
     */
    protected int mScanType;

    public ScanParametersBase() {
        mScanType = 1;
    }

    public int getScanType() {
        return mScanType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private ScanParametersBase(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mScanType);
    }

    protected void readFromParcel(Parcel in) {
        mScanType = in.readInt();
    }

    @Override
    public String toString() {
        return "ScanParametersBase [mScanType=" + mScanType + "]";
    }
}
