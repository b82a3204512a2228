package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class ExchangeReturn implements Serializable {
    private boolean success;
    private String errorcode;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

}
