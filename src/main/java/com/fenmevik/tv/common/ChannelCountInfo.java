/*
 * Holds a channel count and an array of channel ids. They start as -1 and null until set, and the
 * setter keeps the caller's array reference.
 */
package com.fenmevik.tv.common;

public class ChannelCountInfo {

    public static final int UNKNOWN_VALUE = -1;

    protected int mChannelCount = UNKNOWN_VALUE;

    protected int[] mChannelIds = null;

    public int getChannelCount() {
        return mChannelCount;
    }

    public void setChannelCount(int count) {
        mChannelCount = count;
    }

    public int[] getChannelIds() {
        return mChannelIds;
    }

    public void setChannelIds(int[] channelIds) {
        mChannelIds = channelIds;
    }
}
