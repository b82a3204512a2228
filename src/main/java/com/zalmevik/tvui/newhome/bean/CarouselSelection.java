/*
 * Pairs a channel id, 0 until set, with a public RecyclerView reference that callers assign
 * directly.
 */
package com.zalmevik.tvui.newhome.bean;

import android.support.v7.widget.RecyclerView;

public class CarouselSelection {

    public RecyclerView mFirstLineRecyclerView;

    private int mChannelId;

    public void setChannelId(int mChannelId) {
        this.mChannelId = mChannelId;
    }

    public int getChannelId() {
        return mChannelId;
    }

}
