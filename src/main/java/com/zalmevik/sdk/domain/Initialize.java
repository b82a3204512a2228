package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class Initialize implements Serializable {
    private MediaInfo[] medias;
    private int total;

    public MediaInfo[] getMedias() {
        return medias;
    }

    public void setMedias(MediaInfo[] medias) {
        this.medias = medias;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
