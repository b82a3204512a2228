package com.zalmevik.hicloud.edca.eventbus.event;

public class SlidingStatusEvent {
    private float offset;

    public SlidingStatusEvent(float offset) {
        this.offset = offset;
    }

    public float getOffset() {
        return offset;
    }
}
