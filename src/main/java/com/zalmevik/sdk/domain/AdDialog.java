package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class AdDialog implements Serializable {
    private int id;
    private String postUrl;
    private AdDialogDetail detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public AdDialogDetail getDetail() {
        return detail;
    }

    public void setDetail(AdDialogDetail detail) {
        this.detail = detail;
    }

}
