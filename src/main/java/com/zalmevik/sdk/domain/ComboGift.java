package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class ComboGift implements Serializable {
    private List<String> picUrl;

    public List<String> getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }

}
