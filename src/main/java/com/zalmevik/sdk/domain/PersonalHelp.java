package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class PersonalHelp implements Serializable {
    private String[] info;

    public String[] getInfo() {
        return info;
    }

    public void setInfo(String[] info) {
        this.info = info;
    }

}
