package com.zalmevik.leanback.widget;

import android.view.View;

public interface FocusHighlightHandler {

    /**
     * Notify when any of views states change. Note that the framework makes
     * no guarantee that they will change together.
     *
     * @param view The view having any of the states changed, note that view
     *             type must not change.
     * @param focused True if change has happened in the focused/activated states.
     */
    void onItemFocused(View view, boolean focused);

    /**
     * Called during initializing views of FocusHighlightHandler.
     */
    void onInitializeView(View view);

}
