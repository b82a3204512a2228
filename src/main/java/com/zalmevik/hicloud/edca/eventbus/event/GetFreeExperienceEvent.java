package com.zalmevik.hicloud.edca.eventbus.event;

public class GetFreeExperienceEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
