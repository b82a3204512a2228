package com.zalmevik.leanback.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Interface for receiving notification when a child ViewHolder is selected.
 */
public abstract class OnChildViewHolderSelectedListener {
    /**
     * Called when a child item is selected.
     *
     * @param parent   The RecyclerView the new child is selected on.
     * @param child    The new selected ViewHolder, null if no holder is selected.
     * @param position Position in the adapter.
     * @param subposition Position inside this item.
     */
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
            int position, int subposition) {
    }
}
