package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class VideoQuestion implements Serializable {
    private List<Videos> videos;

    public List<Videos> getVideos() {
        return videos;
    }

    public void setVideos(List<Videos> videos) {
        this.videos = videos;
    }

}
