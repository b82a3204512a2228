package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class SearchFilter implements Serializable {
    private long category_id;
    private String name;

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
