package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class ChooseChannel implements Serializable {
    private String tags;

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

}
