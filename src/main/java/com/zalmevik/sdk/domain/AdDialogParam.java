package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class AdDialogParam implements Serializable {
    private String typeCode;
    private String id;
    private String title;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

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

}
