package com.zalmevik.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for receiving notification when a child item is selected.
 */
public interface OnChildSelectedListener {
    /**
     * Called when a child item is selected.
     *
     * @param parent   The RecyclerView the new child is selected on.
     * @param view     The new selected child view.
     * @param position Position in the adapter.
     * @param id       Id in the adapter.
     */
    void onChildSelected(ViewGroup parent, View view, int position, long id);
}
