package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class UserHistory implements Serializable {
    private int userId;
    private long mediaId;
    private int videoId;
    private int contentProviderId;
    private int viewDuration;
    private long time;
    private int deleted;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getContentProviderId() {
        return contentProviderId;
    }

    public void setContentProviderId(int contentProviderId) {
        this.contentProviderId = contentProviderId;
    }

    public int getViewDuration() {
        return viewDuration;
    }

    public void setViewDuration(int viewDuration) {
        this.viewDuration = viewDuration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

}
