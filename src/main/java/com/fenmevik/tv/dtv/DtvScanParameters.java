package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.ScanParametersBase;

/**
 * Scan parameters of a DTV scan: the kind of scan travels in the base's scan type.
 */
public class DtvScanParameters extends ScanParametersBase implements Parcelable {

    public static final Parcelable.Creator<DtvScanParameters> CREATOR = new Parcelable.Creator<DtvScanParameters>() {
        @Override
        public DtvScanParameters createFromParcel(Parcel source) {
            DtvScanParameters params = new DtvScanParameters();
            params.readFromParcel(source);
            return params;
        }

        @Override
        public DtvScanParameters[] newArray(int size) {
            return new DtvScanParameters[size];
        }
    };
}
