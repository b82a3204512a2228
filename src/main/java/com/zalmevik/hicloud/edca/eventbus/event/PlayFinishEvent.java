package com.zalmevik.hicloud.edca.eventbus.event;

public class PlayFinishEvent {
    private String tag;
    private int value;

    public PlayFinishEvent(String tag, int value) {
        this.tag = tag;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public int getValue() {
        return value;
    }
}
