package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class FreeExperience implements Serializable {
    private boolean success;
    private int days;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

}
