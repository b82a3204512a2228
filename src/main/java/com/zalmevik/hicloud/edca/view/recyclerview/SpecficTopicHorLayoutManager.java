/*
 * A linear layout manager that keeps focus inside the list along its own axis and scrolls so the
 * focused child is centred. onFocusSearchFailed returns the focused view for left and right in
 * horizontal mode, and for up and down in vertical mode, so focus stays on the end item. Moves
 * across the axis take the default path. requestChildRectangleOnScreen stores the child in
 * mSelectedView and smooth-scrolls along the orientation until the child's centre meets the list's
 * centre.
 */
package com.zalmevik.hicloud.edca.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class SpecficTopicHorLayoutManager extends LinearLayoutManager {


    public View mSelectedView = null;

    public SpecficTopicHorLayoutManager(Context context) {
        super(context);
    }

    public SpecficTopicHorLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Interception is left to the parent, so no cross-list focus restore happens here.
        return super.onInterceptFocusSearch(focused, direction);
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean isHorizontalMode = false;

        if (getOrientation() == LinearLayout.HORIZONTAL) {
            isHorizontalMode = true;
        }
        // Example: a vertical list given FOCUS_LEFT is not handled here and goes to the default
        // search.
        boolean handle = isHorizontalMode ? (focusDirection == View.FOCUS_RIGHT
                || focusDirection == View.FOCUS_LEFT) : (focusDirection == View.FOCUS_UP
                || focusDirection == View.FOCUS_DOWN);

        if (handle) {
            return focused;
        }

        return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        if (child != null) {
            mSelectedView = child;
        }
        boolean isHorizontalMode = false;
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            isHorizontalMode = true;
        }
        if (isHorizontalMode) {

            if (child != null) {
                int parentCenter = getWidth() / 2;
                int childCenter = child.getLeft() + rect.left + rect.width() / 2;
                // Example: width 1000 gives a centre of 500; a rect centred at 650 gives 150,
                // scrolling the content left by 150.
                int distance = childCenter - parentCenter;

                if (distance != 0) {
                    parent.smoothScrollBy(distance, 0);
                    return true;
                }
            }
        } else {
            if (child != null) {
                int parentHeight = getHeight();
                int parentCenter = parentHeight / 2;
                int childCenter = child.getTop() + rect.top + rect.height() / 2;
                // Example: height 900 gives a centre of 450; a child centred at 300 gives -150,
                // scrolling back toward the start.
                int distance = childCenter - parentCenter;

                if (distance != 0) {
                    parent.smoothScrollBy(0, distance);
                    return true;
                }
            }

        }

        // Also reached when the child is null or already centred, telling the caller no scroll was
        // started.
        return false;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        return super.onRequestChildFocus(parent, state, child, focused);
    }
}
