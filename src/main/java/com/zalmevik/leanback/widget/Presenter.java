package com.zalmevik.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the views for items of one kind and binds items to them.
 */
public abstract class Presenter {

    /**
     * Holds the view a presenter made.
     */
    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder viewHolder, Object item);

    public abstract void onUnbindViewHolder(ViewHolder viewHolder);

    /**
     * Called when the holder's view leaves the window.
     */
    public void onViewDetachedFromWindow(ViewHolder holder) {
    }
}
