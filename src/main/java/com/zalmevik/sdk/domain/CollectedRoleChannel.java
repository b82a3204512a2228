package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class CollectedRoleChannel implements Serializable {
    private List<Channel> data;

    public List<Channel> getData() {
        return data;
    }

    public void setData(List<Channel> data) {
        this.data = data;
    }

}
