/*
 * Event carrying a channel id and a renewal flag; the id is exposed through getId and setId, both
 * backed by channelId.
 */
package com.zalmevik.hicloud.edca.eventbus.event;

public class ChannelEvent {
    private boolean isRenewall;
    private int channelId;


    public boolean isRenewall() {
        return isRenewall;
    }

    public void setRenewall(boolean renewall) {
        isRenewall = renewall;
    }

    public int getId() {
        return channelId;
    }

    public void setId(int id) {
        this.channelId = id;
    }
}
