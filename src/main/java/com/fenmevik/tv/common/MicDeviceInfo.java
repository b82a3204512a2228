/*
 * Parcelable holder for a microphone device's name and description, sent between processes by
 * writing both strings to a Parcel and rebuilding them through CREATOR in the same order.
 */
package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class to store Mic device name information
 */
public class MicDeviceInfo implements Parcelable {
    public static final Parcelable.Creator<MicDeviceInfo> CREATOR =
        new Parcelable.Creator<MicDeviceInfo>() {
            @Override
            public MicDeviceInfo createFromParcel(Parcel source) {
                return new MicDeviceInfo(source);
            }

            @Override
            public MicDeviceInfo[] newArray(int size) {
                return new MicDeviceInfo[size];
            }
    };

    /**
     * Both fields start as empty strings, so the no-argument constructor never leaves them null.
     */
    private String mName = new String("");
    private String mDescription = new String("");

    public MicDeviceInfo() {
    }

    /**
     * A null argument keeps the empty default for that field rather than storing null.
     */
    public MicDeviceInfo(String DeviceName, String Description) {
        if (DeviceName != null) {
            mName = DeviceName;
        }
        if (Description != null) {
            mDescription = Description;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private MicDeviceInfo(Parcel source) {
        readFromParcel(source);
    }

    public String getMicDevicelName() {
        return mName;
    }

    /**
     * Unlike the constructor, the setters store null as given.
     */
    public void setMicDevicelName(String mDeviceName) {
        this.mName = mDeviceName;;
    }


    public String getMicDescription() {
        return mDescription;
    }

    public void setMicDescription(String mDescription) {
        this.mDescription = mDescription;;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Name must be written before description to match the read order in readFromParcel; a
        // null field is written as null and comes back null.
        out.writeString(mName);
        out.writeString(mDescription);
    }

    public void readFromParcel(Parcel in) {

        mName = in.readString();
        mDescription = in.readString();
    }
}
