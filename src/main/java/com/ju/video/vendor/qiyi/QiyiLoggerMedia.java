/*
 * Holds a fixed set of media fields and serves them through the SDK's IMedia interface. The fields
 * come either from a LoggerInfo or from arguments passed one by one. Carousel id is always null,
 * live type is always 0 and HDR is always false. The requested resolution code becomes a BitStream
 * only when getExtra is called, which stores it under the bitstream setting key.
 */
package com.ju.video.vendor.qiyi;

import com.ju.video.play.model.LoggerInfo;
import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IMedia;

import java.util.HashMap;
import java.util.Map;

public class QiyiLoggerMedia implements IMedia {
    private Map<String, Object> mExtra;
    private String mAlbumId;
    private String mTvId;
    private String mVid;
    private boolean mIsVip;
    /**
     * Starts at 100, but both constructors overwrite it with the caller's value.
     */
    private int mDrmType = 100;
    private String mResolution;
    private int mPosition;

    private static final String BITSTREAM_KEY = "bitstream_setting";

    /**
     * Copies each field straight from info, so info must not be null.
     */
    public QiyiLoggerMedia(LoggerInfo info) {
        mAlbumId = info.mAlbumId;
        mVid = info.mVid; //可不传
        mIsVip = info.mIsVip;
        mDrmType = info.mDrmType;
        mResolution = info.mResolution;
        mTvId = info.mTvId;
        mPosition = info.mPosition;
    }
    /**
     * @param albumId  专辑ID(若保留）
     * @param tvid     tvID(若保留）
     * @param vid      vID
     * @param isVip    是否是VIP
     * @param position 开始播放位置
     * @param drmType  加密类型
     * @param res      码流
     */
    public QiyiLoggerMedia(String albumId, String tvid, String vid, boolean isVip,
                           int position, int drmType, String res) {
        mAlbumId = albumId;
        mVid = vid;
        mIsVip = isVip;
        mDrmType = drmType;
        mResolution = res;
        mTvId = tvid;
        mPosition = position;
    }

    @Override
    public String getAlbumId() {
        return mAlbumId;
    }

    @Override
    public String getTvId() {
        return mTvId;
    }

    @Override
    public String getCarouselChannelId() {
        return null;
    }

    @Override
    public boolean isVip() {
        return mIsVip;
    }

    @Override
    public int getDrmType() {
        return mDrmType;
    }

    @Override
    public String getVid() {
        return mVid;
    }

    public int getStartPosition() {
        return mPosition;
    }


    @Override
    public int getLiveType() {
        return 0;
    }


    public boolean isHDR() {
        return false;
    }


    /**
     * Creates the map on the first call and reuses it afterwards. Every call recomputes the
     * bitstream entry from mResolution and overwrites it, so callers always get the same map
     * object.
     */
    public Map<String, Object> getExtra() {
        if (mExtra == null) {
            mExtra = new HashMap<>();
        }

        mExtra.put(BITSTREAM_KEY, getQiyiDefinition(mResolution));

        return mExtra;
    }

    /**
     * Maps a resolution code to a BitStream. "11" and "21" both give HIGH, "31" gives 720P and
     * "41" gives 1080P. Anything else, including "51", null or an unknown code, falls through to
     * 4K.
     */
    public BitStream getQiyiDefinition(String res){
        return "11".equals(res)?BitStream.BITSTREAM_HIGH
                : "21".equals(res)?BitStream.BITSTREAM_HIGH
                : "31".equals(res)?BitStream.BITSTREAM_720P
                : "41".equals(res)?BitStream.BITSTREAM_1080P
                : BitStream.BITSTREAM_4K;
    }
}
