package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class ThirdPartnerEntry implements Serializable {
    private String typeCode;
    private String id;
    private String title;
    private String packageName;
    private boolean fromAd;
    private boolean backToMain;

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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isFromAd() {
        return fromAd;
    }

    public void setFromAd(boolean fromAd) {
        this.fromAd = fromAd;
    }

    public boolean isBackToMain() {
        return backToMain;
    }

    public void setBackToMain(boolean backToMain) {
        this.backToMain = backToMain;
    }

}
