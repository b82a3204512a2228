package com.zalmevik.leanback.widget;

import android.support.v7.widget.RecyclerView;

/**
 * A task to be run on a ViewHolder.
 */
public interface ViewHolderTask {

    /**
     * Runs a task on the given ViewHolder.
     */
    void run(RecyclerView.ViewHolder holder);
}
