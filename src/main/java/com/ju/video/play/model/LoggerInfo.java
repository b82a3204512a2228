package com.ju.video.play.model;

/** The iQiyi ids and play state handed to its network diagnosis. */
public class LoggerInfo {
    public String mAlbumId;
    public String mTvId;
    public String mVid;
    public boolean mIsVip;
    public int mPosition;
    public String mResolution;
    public int mDrmType;
}
