package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class ComboGift implements Serializable {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

}
