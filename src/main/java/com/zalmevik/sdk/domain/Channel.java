/*
 * Holds a channel's name, numeric id and icon URL through plain accessors; an unset channel_id
 * reads as 0, and unset strings read as null.
 */
package com.zalmevik.sdk.domain;

public class Channel {
    private String channel_name;
    private int channel_id;
    private String icon_url;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
