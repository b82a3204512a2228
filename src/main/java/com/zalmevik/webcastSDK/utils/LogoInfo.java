package com.zalmevik.webcastSDK.utils;

/**
 * The logo watermark a player reports: whether to show it, its size and position in video
 * pixels, and the size of the video they refer to.
 */
public class LogoInfo {

    private boolean isShow;
    private int logoWidth;
    private int logoHeight;
    private int xaxis;
    private int yaxis;
    private int videoWidth;
    private int videoHeight;

    public boolean getIsShow() {
        return isShow;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public int getXaxis() {
        return xaxis;
    }

    public int getYaxis() {
        return yaxis;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
