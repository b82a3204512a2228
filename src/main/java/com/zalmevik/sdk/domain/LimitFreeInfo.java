package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class LimitFreeInfo implements Serializable {
    private int startTime;
    private int endTime;
    private String platForm;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getPlatForm() {
        return platForm;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

}
