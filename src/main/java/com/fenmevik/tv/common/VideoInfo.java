package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class that holds various parameters relevant to the current video frame.
 * 
 */
public class VideoInfo implements Parcelable {

    //
    // Fields
    //

    /**
     * The width of the video frame.
     */
    protected int mWidth;

    /**
     * The height of the video frame.
     */
    protected int mHeight;

    /**
     * The frame rate of the current video.
     */
    protected int mFrameRate;

    /**
     * {@code true} if the current video is progressive, otherwise, {@code false}.
     */
    protected boolean mIsProgressive;

    /**
     * {@code true} if the current video is High Definition, otherwise, {@code false}.
     */
    protected boolean mIsHD;

    /**
     * The video aspect ratio of the active video.
     */
    protected int mAspectRatio;

    /**
     * The 3D format tag of the current video.
     *
     * @see VideoOption#V3D_INVALID
     * @see VideoOption#V3D_FRAME_PACKING
     * @see VideoOption#V3D_TOP_AND_BOTTOM
     * @see VideoOption#V3D_SIDE_BY_SIDE_HALF
     */
    protected int m3DTag;

    /**
     * The analog video color system of the current input.
     */
    protected int mColorSystem;

    /**
     * The input timing type of the current input.
     */
    protected int mTimingType;

    /**
     * {@code true} if the current video is supported by the TV system, otherwise, {@code false}.
     */
    protected boolean mIsSupported;

    //
    // Public methods
    //

    /**
     * Constructor.
     */
    public VideoInfo() {
    }

    /**
     * Public access methods.
     */

    /**
     * Gets the width of the video frame.
     *
     * @return the horizontal resolution
     */
    public int getVideoWidth() {
        // The public constructor sets nothing, so every int reads 0 and every flag reads false
        // until its setter is called.
        return mWidth;
    }

    /**
     * Sets the width of the video frame.
     *
     * @param width the horizontal resolution
     */
    public void setVideoWidth(int width) {
        // The setters store values as given, with no range or constant check. Zero or negative
        // values are parcelled unchanged.
        mWidth = width;
    }

    /**
     * Gets the height of the video frame.
     *
     * @return the vertical resolution
     */
    public int getVideoHeight() {
        return mHeight;
    }

    /**
     * Sets the height of the video frame.
     *
     * @param height the vertical resolution
     */
    public void setVideoHeight(int height) {
        mHeight = height;
    }

    /**
     * Gets the frame rate of the current video.
     *
     * @return the frame rate
     */
    public int getVideoFrameRate() {
        return mFrameRate;
    }

    /**
     * Sets the frame rate of the current video.
     *
     * @param frameRate the frame rate
     */
    public void setVideoFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    /**
     * Checks if the current video is progressive.
     *
     * @return {@code true} if the current video is progressive, otherwise, {@code false}
     */
    public boolean isProgressive() {
        return mIsProgressive;
    }

    /**
     * Sets the current video to be progressive.
     *
     * @param isProgressive {@code true} to make the current video progressive, otherwise {@code
     *            false}
     */
    public void setEnableProgressive(boolean isProgressive) {
        mIsProgressive = isProgressive;
    }

    /**
     * Checks if the current video is High Definition.
     *
     * @return {@code true} if the current video is High Definition, otherwise {@code false}
     */
    public boolean isHD() {
        return mIsHD;
    }

    /**
     * Sets the current video to be High Definition.
     *
     * @param isHD {@code true} to make the current video High Definition, otherwise {@code false}
     */
    public void setEnableHD(boolean isHD) {
        mIsHD = isHD;
    }

    /**
     * Gets the aspect ratio of the current video frame.
     *
     * @return the asect ratio
     * @see com.fenmevik.tv.common.VideoOption#ASPECT_RATIO_4X3 ASPECT_RATIO_4X3
     * @see com.fenmevik.tv.common.VideoOption#ASPECT_RATIO_5X4 ASPECT_RATIO_5X4
     * @see com.fenmevik.tv.common.VideoOption#ASPECT_RATIO_16X9 ASPECT_RATIO_16X9
     * @see com.fenmevik.tv.common.VideoOption#ASPECT_RATIO_16X10 ASPECT_RATIO_16X10
     */
    public int getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Sets the aspect ratio of the current video frame.
     *
     * @param aspect the asect ratio
     * @see com.fenmevik.tv.common.VideoOption#ASPECT_RATIO_4X3 ASPECT_RATIO_4X3
     * @see com.fenmevik.tv.common.VideoOption#ASPECT_RATIO_5X4 ASPECT_RATIO_5X4
     * @see com.fenmevik.tv.common.VideoOption#ASPECT_RATIO_16X9 ASPECT_RATIO_16X9
     * @see com.fenmevik.tv.common.VideoOption#ASPECT_RATIO_16X10 ASPECT_RATIO_16X10
     */
    public void setAspectRatio(int aspect) {
        // The value is not checked against the VideoOption aspect constants; any int is kept.
        mAspectRatio = aspect;
    }

    /**
     * Gets the 3D format tag of the current video frame, if any.
     *
     * @return the 3D format tag
     * @see com.fenmevik.tv.common.VideoOption#V3D_INVALID
     * @see com.fenmevik.tv.common.VideoOption#V3D_FRAME_PACKING
     * @see com.fenmevik.tv.common.VideoOption#V3D_TOP_AND_BOTTOM
     * @see com.fenmevik.tv.common.VideoOption#V3D_SIDE_BY_SIDE_HALF
     */
    public int getVideo3DTag() {
        return m3DTag;
    }

    /**
     * Sets the 3D format tag of the current video frame, if any.
     * 
     * @param tag the 3D format tag
     * @see com.fenmevik.tv.common.VideoOption#V3D_INVALID
     * @see com.fenmevik.tv.common.VideoOption#V3D_FRAME_PACKING
     * @see com.fenmevik.tv.common.VideoOption#V3D_TOP_AND_BOTTOM
     * @see com.fenmevik.tv.common.VideoOption#V3D_SIDE_BY_SIDE_HALF
     */
    public void setVideo3DTag(int tag) {
        m3DTag = tag;
    }

    /**
     * Gets the analog video color system of the current RF input.
     *
     * @return the color system
     * @see com.fenmevik.tv.common.VideoOption#COLOR_SYS_NTSC
     * @see com.fenmevik.tv.common.VideoOption#COLOR_SYS_PAL
     * @see com.fenmevik.tv.common.VideoOption#COLOR_SYS_HM
     * @see com.fenmevik.tv.common.VideoOption#COLOR_SYS_HN
     * @see com.fenmevik.tv.common.VideoOption#COLOR_SYS_SECAM
     */
    public int getColorSystem() {
        return mColorSystem;
    }

    /**
     * Sets the analog video color system of the current RF input.
     * 
     * @param colorSystem the color system
     * @see com.fenmevik.tv.common.VideoOption#COLOR_SYS_NTSC
     * @see com.fenmevik.tv.common.VideoOption#COLOR_SYS_PAL
     * @see com.fenmevik.tv.common.VideoOption#COLOR_SYS_HM
     * @see com.fenmevik.tv.common.VideoOption#COLOR_SYS_HN
     * @see com.fenmevik.tv.common.VideoOption#COLOR_SYS_SECAM
     */
    public void setColorSystem(int colorSystem) {
        mColorSystem = colorSystem;
    }

    /**
     * Gets the input timing type of the current input.
     *
     * @return the timing type
     * @see com.fenmevik.tv.common.VideoOption#INPUT_TIMING_TS
     * @see com.fenmevik.tv.common.VideoOption#INPUT_TIMING_HDMI
     * @see com.fenmevik.tv.common.VideoOption#INPUT_TIMING_STORAGE
     * @see com.fenmevik.tv.common.VideoOption#INPUT_TIMING_DVD
     * @see com.fenmevik.tv.common.VideoOption#INPUT_TIMING_VGA
     * @see com.fenmevik.tv.common.VideoOption#INPUT_RF_NTSC
     * @see com.fenmevik.tv.common.VideoOption#INPUT_NTSC
     * @see com.fenmevik.tv.common.VideoOption#INPUT_PAL
     * @see com.fenmevik.tv.common.VideoOption#INPUT_SECAM
     * @see com.fenmevik.tv.common.VideoOption#INPUT_YPBPR
     * @see com.fenmevik.tv.common.VideoOption#INPUT_RVU
     * @see com.fenmevik.tv.common.VideoOption#INPUT_MFC
     * @see com.fenmevik.tv.common.VideoOption#INPUT_VF
     */
    public int getTimingType() {
        return mTimingType;
    }

    /**
     * Sets the input timing type of the current input.
     * 
     * @param timingType the timing type
     * @see com.fenmevik.tv.common.VideoOption#INPUT_TIMING_TS
     * @see com.fenmevik.tv.common.VideoOption#INPUT_TIMING_HDMI
     * @see com.fenmevik.tv.common.VideoOption#INPUT_TIMING_STORAGE
     * @see com.fenmevik.tv.common.VideoOption#INPUT_TIMING_DVD
     * @see com.fenmevik.tv.common.VideoOption#INPUT_TIMING_VGA
     * @see com.fenmevik.tv.common.VideoOption#INPUT_RF_NTSC
     * @see com.fenmevik.tv.common.VideoOption#INPUT_NTSC
     * @see com.fenmevik.tv.common.VideoOption#INPUT_PAL
     * @see com.fenmevik.tv.common.VideoOption#INPUT_SECAM
     * @see com.fenmevik.tv.common.VideoOption#INPUT_YPBPR
     * @see com.fenmevik.tv.common.VideoOption#INPUT_RVU
     * @see com.fenmevik.tv.common.VideoOption#INPUT_MFC
     * @see com.fenmevik.tv.common.VideoOption#INPUT_VF
     */
    public void setTimingType(int timingType) {
        mTimingType = timingType;
    }

    /**
     * Checks if the current video is supported by the TV system.
     *
     * @return {@code true} if the current video is supported, otherwise, {@code false}.
     */
    public boolean isVideoSupported() {
        return mIsSupported;
    }

    /**
     * Sets the current video to be supported by the TV system.
     *
     * @param isSupported {@code true} to make the current video supported, otherwise {@code false}
     */
    public void setEnableVideoSupported(boolean isSupported) {
        mIsSupported = isSupported;
    }

    //
    // Implements Parcelable
    //

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel locates this field reflectively by the name CREATOR when unmarshalling, so it must
     * stay public static final with that name.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {

        /**
         * {@inheritDoc}
         */
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            // Construction goes through readFromParcel, so the field order is defined in one
            // place.
            return new VideoInfo(source);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public VideoInfo[] newArray(int size) {
            // The array holds nulls; the caller fills the entries.
            return new VideoInfo[size];
        }
    };

    /**
     * Private constructor for {@link Parcel}.
     *
     * @param source {@link Parcel}
     */
    private VideoInfo(Parcel source) {
        readFromParcel(source);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of writes is the wire format: ten ints in total. readFromParcel must read the
        // same fields in the same order, or every later field shifts.
        out.writeInt(mWidth);
        out.writeInt(mHeight);
        out.writeInt(mFrameRate);
        // Booleans travel as int 1 or 0.
        out.writeInt(mIsProgressive ? 1 : 0);
        out.writeInt(mIsHD ? 1 : 0);
        out.writeInt(mAspectRatio);
        out.writeInt(m3DTag);
        out.writeInt(mColorSystem);
        out.writeInt(mTimingType);
        out.writeInt(mIsSupported ? 1 : 0);
    }

    /**
     * Reads the fields in the order written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in {@link Parcel}
     */
    public void readFromParcel(Parcel in) {
        // This is public, so an existing object can be refilled; every field is overwritten.
        mWidth = in.readInt();
        mHeight = in.readInt();
        mFrameRate = in.readInt();
        // Only 1 reads as true, matching the 1/0 encoding; any other value reads as false.
        mIsProgressive = (in.readInt() == 1);
        mIsHD = (in.readInt() == 1);
        mAspectRatio = in.readInt();
        m3DTag = in.readInt();
        mColorSystem = in.readInt();
        mTimingType = in.readInt();
        mIsSupported = (in.readInt() == 1);
    }
}
