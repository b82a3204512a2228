package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class HistoryMediaInfo implements Serializable {
    private String id;
    private String title;
    private String post_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

}
