/*
 * Holds one digital-TV channel's tuning and service identifiers on top of the shared channel
 * fields, and moves them between processes as a Parcelable. Identifier fields start at
 * UNKNOWN_VALUE, while bandwidth and modulation start at 0. Each setter returns the value it
 * replaced. writeToParcel and readFromParcel handle the base fields first and then nine ints in
 * one fixed order, so a new field must be added at the same position in both methods.
 */
package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AbstractChannelInfo;

public final class DtvChannelInfo extends AbstractChannelInfo {
    /**
     * -1 marks an identifier that has not been set; bandwidth and modulation start at 0 instead,
     * so -1 is not a reliable "unset" test for those two.
     */
    public static final int UNKNOWN_VALUE = -1;

    public DtvChannelInfo() {
    }

    private int mSymbolRate = UNKNOWN_VALUE;

    private int mBandWidth = 0;

    private int mNetworkId = UNKNOWN_VALUE;

    private int mModulation = 0;

    private int mOriginalNetworkId = UNKNOWN_VALUE;

    private int mServiceId = UNKNOWN_VALUE;

    private int mTransportStreamId = UNKNOWN_VALUE;

    private int mLCN = UNKNOWN_VALUE;
    
    /**
     * Unlike the other fields this is protected; since the class is final, that only widens access
     * to code in the same package.
     */
    protected int mServiceType = UNKNOWN_VALUE;

    public int getSymbolRate() {
        return mSymbolRate;
    }

    /**
     * Returns the previous value so a caller can tell whether anything changed or restore it; on a
     * new object, setSymbolRate(x) returns -1.
     */
    public int setSymbolRate(int symbolrate) {
        int preSymbolRate = mSymbolRate;
        mSymbolRate = symbolrate;
        return preSymbolRate;
    }

    public int getBandwidth() {
        return mBandWidth;
    }

    public int setBandwidth(int bandwidth) {
        int preBandwidth = mBandWidth;
        mBandWidth = bandwidth;
        return preBandwidth;
    }

    public int getModulation() {
        return mModulation;
    }

    public int setModulation(int modulation) {
        int preModulation = mModulation;
        mModulation = modulation;
        return preModulation;
    }

    public int getNetworkId() {
        return mNetworkId;
    }

    public int setNetworkId(int networkId) {
        int preNetworkId = mNetworkId;
        mNetworkId = networkId;
        return preNetworkId;
    }

    public int getOriginalNetworkId() {
        return mOriginalNetworkId;
    }

    public int setOriginalNetworkId(int networkId) {
        int preOriginalNetworkId = mOriginalNetworkId;
        mOriginalNetworkId = networkId;
        return preOriginalNetworkId;
    }

    public int getServiceId() {
        return mServiceId;
    }

    public int setServiceId(int serviceId) {
        int preServiceId = mServiceId;
        mServiceId = serviceId;
        return preServiceId;
    }

    public int getTransportStreamId() {
        return mTransportStreamId;
    }

    public int setTransportStreamId(int transportStreamId) {
        int preTransportStreamId = mTransportStreamId;
        mTransportStreamId = transportStreamId;
        return preTransportStreamId;
    }

    public int getServiceType() {
        return mServiceType;
    }

    public int setServiceType(int serviceType) {
        int preServiceType = mServiceType;
        mServiceType = serviceType;
        return preServiceType;
    }
    
    public int getLogicalChannelNumber() {
        return mLCN;
    }

    /**
     * Only stores the LCN; whether it is used as the channel number is decided elsewhere by the
     * delegate's shared flag.
     */
    public int setLogicalChannelNumber(int lcn) {
        int preLcn = mLCN;
        mLCN = lcn;
        return preLcn;
    }

    // service type 2 is a radio service
    public boolean isRadio() {
        // An unset service type (-1) gives false, so a channel whose type was never filled in
        // counts as non-radio.
        return (mServiceType == 2);
    }

    // Parcelable implementation
    public static final Parcelable.Creator<DtvChannelInfo> CREATOR = new Parcelable.Creator<DtvChannelInfo>()
    {
        // Builds the object through the private parcel constructor, which reads the fields back in
        // the order writeToParcel wrote them.
        public DtvChannelInfo createFromParcel(Parcel in) {
            return new DtvChannelInfo(in);
        }

        public DtvChannelInfo[] newArray(int size) {
            return new DtvChannelInfo[size];
        }
    };

    private DtvChannelInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // delegate base class to write out it's properties
        super.writeToParcel(out, arg1);

        // write the properties for this class
        out.writeInt(mSymbolRate);
        out.writeInt(mBandWidth);
        out.writeInt(mNetworkId);
        out.writeInt(mModulation);
        out.writeInt(mOriginalNetworkId);
        out.writeInt(mServiceId);
        out.writeInt(mTransportStreamId);
        // Service type goes before LCN here, and readFromParcel must read them in the same order.
        out.writeInt(mServiceType);
        out.writeInt(mLCN);
    }

    @Override
    public void readFromParcel(Parcel in) {
        // delegate base class to read it's properties from parcel
        super.readFromParcel(in);

        // read the properties from parcel
        mSymbolRate = in.readInt();
        mBandWidth = in.readInt();
        mNetworkId = in.readInt();
        mModulation = in.readInt();
        mOriginalNetworkId = in.readInt();
        mServiceId = in.readInt();
        mTransportStreamId = in.readInt();
        // Both values are ints, so reading them out of order would not fail but would silently
        // swap service type and LCN.
        mServiceType = in.readInt();
        mLCN = in.readInt();
    }
}
