package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class ApimappingValue implements Serializable {
    private String api;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

}
