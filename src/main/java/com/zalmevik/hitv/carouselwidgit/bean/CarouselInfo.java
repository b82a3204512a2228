package com.zalmevik.hitv.carouselwidgit.bean;

/**
 * One item of a carousel list. Type 1 is a picture, 2 a live channel, 3 a video.
 */
public abstract class CarouselInfo {

    private int type;
    private String smallPoster;
    private boolean fullScreenEnable;
    private boolean playing;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSmallPoster() {
        return smallPoster;
    }

    public void setSmallPoster(String smallPoster) {
        this.smallPoster = smallPoster;
    }

    public boolean isFullScreenEnable() {
        return fullScreenEnable;
    }

    public void setFullScreenEnable(boolean fullScreenEnable) {
        this.fullScreenEnable = fullScreenEnable;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** Whether the other item plays the same thing, so a switch to it needs no new play. */
    public abstract boolean isSameChannelId(CarouselInfo sourceInfo);
}
