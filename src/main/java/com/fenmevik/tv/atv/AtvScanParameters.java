package com.fenmevik.tv.atv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.ScanParametersBase;

/**
 * The parameters for initiating an ATV scanning operation.
 * The scan type can be either auto or manual. <br>
 * To do auto ATV channels scan, you can create AtvScanParameters object via [AtvScanParameters::AtvScanParameters()]  or [AtvScanParameters::AtvScanParameters(int,int,int,int)]. <br>
 * To do channel manual scan, you can create AtvScanParameters object via [AtvScanParameters::AtvScanParameters(int, int)]. <br>
 */

public class AtvScanParameters extends ScanParametersBase implements Parcelable {    
    public static final int ATV_SCAN_FREQ_RANGE_START = 48000000;// lower bound of the ATV scan frequency range
    public static final int ATV_SCAN_FREQ_RANGE_END =  858000000;// upper bound of the ATV scan frequency range
    protected int atvSystem;
    protected int atvAudioSystem;
    protected int atvColorSystem;
    protected int atvBroadcastMedium;
    protected int startFreq;// start freq of manual scan.
    protected int endFreq;// end freq of manual scan.
    protected boolean userInterventionEnabled;
    /**
     * No constructor sets this field, so it keeps Java's default 0 unless clone or a Parcel
     * supplies a value.
     */
    protected int atvNegativeDirection;
    
    protected int getStartFreq() {
        return startFreq;
    }

    protected int getEndFreq() {
        return endFreq;
    }

    protected int getTvSystem() {
        return atvSystem;
    }

    protected int getAudioSystem() {
        return atvAudioSystem;
    }

    protected int getColorSystem() {
        return atvColorSystem;
    }

    protected int getBroadcastMediumSystem() {
        return atvBroadcastMedium;
    }
    
    protected boolean getUserInterventionEnabled() {
        return userInterventionEnabled;
    }
    
    /**
     * Shared by every public constructor, each of which then overwrites only what it sets. The
     * Parcel constructor skips it and takes every value from the stream.
     */
    private void initDefaultValues() {
        // 1 is the auto scan kept by the no-argument and four-system constructors. The manual
        // constructors replace it with 2.
        mScanType = 1;
        // Integer.MIN_VALUE is the value color_sys_tbl and tv_sys_tbl give their AUTO entries, so
        // an unset system matches auto.
        atvSystem = Integer.MIN_VALUE;
        atvAudioSystem = Integer.MIN_VALUE;
        atvColorSystem = Integer.MIN_VALUE;
        atvBroadcastMedium = 16;
        
        // Both stay 0 for auto scans; only the manual constructors set a range.
        startFreq =  0;// default start freq of manual scan
        endFreq =  0;// default end freq of manual scan. 

        userInterventionEnabled =  false;
    }
    
    /**
     * Constructs a parlist object - auto scan mode for searching all ATV channels for all supported color systems.
     */
    public AtvScanParameters() {
        initDefaultValues();
    }

    /**
     * Constructs manual scan mode parameters for searching ATV channels between the given start & end freq.
     * @param startFreq start frequency of the range.
     * @param endFreq end frequency of the range. 
     */
    public AtvScanParameters(int startFreq, int endFreq) {
        // Manual scans keep the MIN_VALUE systems and the default medium set by initDefaultValues.
        initDefaultValues();
        
        this.startFreq = startFreq;
        this.endFreq = endFreq;
        mScanType = 2;   /*to do channel manual scan*/
    }
    
    /**
     * Constructs manual scan mode parameters for searching ATV channels between the given start & end freq.
     * @param startFreq start frequency of the range.
     * @param endFreq end frequency of the range.
     * @param enableUserIntervention if true, user intervention is allowed.
     */
    public AtvScanParameters(int startFreq, int endFreq, boolean enableUserIntervention) {
        initDefaultValues();
        
        this.startFreq = startFreq;
        this.endFreq = endFreq;
        userInterventionEnabled = enableUserIntervention;
        mScanType =  2;   
    }
    
    /**
     * Constructs auto scan mode parameters for specific tv, audio and color system & broadcast medium.
     * @param atvSystem the tv system.
     * @param atvAudioSystem the audio system.
     * @param atvColorSystem the color system.
     * @param atvBroadcastMedium the broadcast medium.
     */
    public AtvScanParameters(//@formatter:off
            int atvSystem,
            int atvAudioSystem,
            int atvColorSystem, 
            int atvBroadcastMedium) {//@formatter:on
        
        // Auto scan with explicit systems. startFreq and endFreq stay 0.
        initDefaultValues();
        
        this.atvSystem = atvSystem;
        this.atvAudioSystem = atvAudioSystem;
        this.atvColorSystem = atvColorSystem;
        this.atvBroadcastMedium = atvBroadcastMedium;
    }
    
    /**
     * Copies from originalPara into clonePara and ignores this object. Only mScanType and the
     * fields declared in this class are copied, and it always returns 0.
     */
    public int clone(AtvScanParameters originalPara, AtvScanParameters clonePara) {
        clonePara.mScanType =  originalPara.mScanType;
        clonePara.atvSystem =  originalPara.atvSystem;
        clonePara.atvAudioSystem =  originalPara.atvAudioSystem;
        clonePara.atvColorSystem =  originalPara.atvColorSystem;
        clonePara.startFreq =  originalPara.startFreq;
        clonePara.endFreq =  originalPara.endFreq;
        clonePara.userInterventionEnabled =  originalPara.userInterventionEnabled;
        clonePara.atvBroadcastMedium =  originalPara.atvBroadcastMedium;
        clonePara.atvNegativeDirection =  originalPara.atvNegativeDirection;
        return 0;
    }

    @Override
    public String toString() {
        return "AtvScanParameters [startFreq=" 
                + startFreq + ", endFreq=" 
                + endFreq + ", userInterventionEnabled=" 
                + userInterventionEnabled + ", atvSystem=" 
                + atvSystem + ", atvAudioSystem=" 
                + atvAudioSystem + ", atvColorSystem=" 
                + atvColorSystem + ", atvBroadcastMedium=" 
                + atvBroadcastMedium + ", atvNegativeDirection=" 
                + atvNegativeDirection + "] " + super.toString();
    }

    public static final Parcelable.Creator<AtvScanParameters> CREATOR = new Parcelable.Creator<AtvScanParameters>() {
        @Override
        public AtvScanParameters createFromParcel(Parcel source) {
            return new AtvScanParameters(source);
        }

        @Override
        public AtvScanParameters[] newArray(int size) {
            return new AtvScanParameters[size];
        }
    };

    private AtvScanParameters(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // After the base class, the order is the three systems, start and end frequency, the
        // user-intervention flag as 1 or 0, medium, then negative direction. readFromParcel must
        // mirror it field for field.
        super.writeToParcel(out, flags);
        
        out.writeInt(atvSystem);
        out.writeInt(atvAudioSystem);
        out.writeInt(atvColorSystem);
        
        out.writeInt(startFreq);
        out.writeInt(endFreq);
        out.writeInt(userInterventionEnabled ? 1 : 0);

        out.writeInt(atvBroadcastMedium);
        out.writeInt(atvNegativeDirection);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        
        atvSystem = in.readInt();
        atvAudioSystem = in.readInt();
        atvColorSystem = in.readInt();

        startFreq = in.readInt();
        endFreq = in.readInt();
        // Any value other than 1 reads as false.
        userInterventionEnabled = (in.readInt() == 1) ? true : false;

        atvBroadcastMedium = in.readInt();
        atvNegativeDirection = in.readInt();
    }
}
