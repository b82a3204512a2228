package com.zalmevik.webcastSDK.data.entity;

/**
 * What the player plays: the video and the play log that goes with it.
 */
public class PlayerInfo {

    private VideoInfo videoInfo;
    private LbLogInfo lbLogInfo;

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public LbLogInfo getLbLogInfo() {
        return lbLogInfo;
    }

    public void setLbLogInfo(LbLogInfo lbLogInfo) {
        this.lbLogInfo = lbLogInfo;
    }
}
