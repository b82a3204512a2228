/*
 * Parcelable carrier that tells a voice handler which channel to open, holding a channel id,
 * channel name and a third-party package name. The id and name are written to a Parcel and rebuilt
 * through CREATOR. The package name has only a getter and setter and is not part of the parcel.
 */
package com.zalmevik.sdk.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语音数据源回调类
 *
 */
public class VoiceHomeBean implements Parcelable {
    //频道ID,-1表示从首页开始
    private int channelId = -1;
    //频道名称
    private String channelName;
    //第三方语音控制包名
    private String thirdPackage;

    /**
     * Leaves channelId at its initial -1 and channelName null.
     */
    public VoiceHomeBean() {

    }

    /**
     * The id and name can only be set here or by unparcelling, because neither has a setter.
     */
    public VoiceHomeBean(int channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getThirdPackage() {
        return thirdPackage;
    }

    public void setThirdPackage(String thirdPackage) {
        this.thirdPackage = thirdPackage;
    }

    /**
     * Writes the id first and the name second. The Parcel constructor must read them in exactly
     * this order, or the values shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelId);
        dest.writeString(channelName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only an int and a String and no file descriptors.
        return 0;
    }

    /**
     * After this constructor runs, thirdPackage is null because writeToParcel never writes it.
     */
    protected VoiceHomeBean(Parcel in) {
        channelId = in.readInt();
        channelName = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild the object. newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<VoiceHomeBean> CREATOR = new Creator<VoiceHomeBean>() {
        @Override
        public VoiceHomeBean createFromParcel(Parcel in) {
            return new VoiceHomeBean(in);
        }

        @Override
        public VoiceHomeBean[] newArray(int size) {
            return new VoiceHomeBean[size];
        }
    };

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
