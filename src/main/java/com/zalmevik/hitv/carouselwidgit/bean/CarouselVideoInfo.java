/*
 * Video carousel item carrying the media id, play URL, video type, a pts value, a jump target
 * given both as a URL and as an arbitrary object, and its own big poster, all set through plain
 * accessors.
 */
package com.zalmevik.hitv.carouselwidgit.bean;

/**
 * Carousel video.
 */
public class CarouselVideoInfo extends CarouselInfo {
    private String mediaId;
    private String playUrl;
    private int videoType;
    private int pts;
    private String jumpUrl;
    private String bigPoster;
    /**
     * Untyped, so callers must know what they stored here and cast it back themselves.
     */
    private Object jumpObj;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getPts() {
        return pts;
    }

    public void setPts(int pts) {
        this.pts = pts;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getBigPoster() {
        return bigPoster;
    }

    public void setBigPoster(String bigPoster) {
        this.bigPoster = bigPoster;
    }

    @Override
    public boolean isSameChannelId(CarouselInfo sourceInfo) {
        // Delegates to equals, so whether two items match follows that equality, not the mediaId
        // or playUrl fields.
        return this.equals(sourceInfo);
    }

    public Object getJumpObj() {
        return jumpObj;
    }

    public void setJumpObj(Object jumpObj) {
        this.jumpObj = jumpObj;
    }

}
