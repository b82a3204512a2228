package com.zalmevik.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for receiving notification when a child item is laid out.
 */
public interface OnChildLaidOutListener {
    /**
     * Called when a child item is laid out.
     *
     * @param parent    The RecyclerView the child is laid out on.
     * @param view      The child view.
     * @param position  Position in the adapter.
     * @param id        Id in the adapter.
     */
    void onChildLaidOut(ViewGroup parent, View view, int position, long id);
}
