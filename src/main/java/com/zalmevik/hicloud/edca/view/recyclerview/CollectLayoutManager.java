/*
 * A grid layout manager for remote-control focus that keeps up and down moves inside the
 * RecyclerView given to setRecycler, and scrolls so the focused child sits at a fixed point. Up
 * and down searches use FocusFinder over that RecyclerView. When nothing is found, or no
 * RecyclerView has been set, they return the current view, so focus stays put.
 * requestChildRectangleOnScreen records the child in mSelectedView and smooth-scrolls so its
 * centre lands in the middle of the width, or in vertical mode at half the height plus mOffset.
 */
package com.zalmevik.hicloud.edca.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.FocusFinder;
import android.view.View;
import android.widget.LinearLayout;

public class CollectLayoutManager extends GridLayoutManager {
    /**
     * Pixels added to half the height to get the vertical target point; only the three-argument
     * constructor sets it, so it stays 0 with the four-argument one.
     */
    private int mOffset;
    private Context mContext;
    private RecyclerView mRecycler;

    /**
     * Updated with every non-null child passed to requestChildRectangleOnScreen.
     */
    public View mSelectedView = null;

    public CollectLayoutManager(Context context, int spanCount, int offset) {
        super(context, spanCount);
        this.mContext = context;
        this.mOffset = offset;
    }

    public CollectLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Until this is called, up and down searches find nothing and simply return the focused view.
     */
    public void setRecycler(RecyclerView recycler) {
        mRecycler = recycler;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View nextFocus = null;
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            if (mRecycler != null) {
                nextFocus = FocusFinder.getInstance().findNextFocus(mRecycler, focused, direction);
            }
            if (nextFocus == null) {
                // Returning the focused view itself keeps focus where it is instead of letting the
                // search move it out of the list.
                return focused;
            } else return nextFocus;
        }
        return super.onInterceptFocusSearch(focused, direction);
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
            int parentWidth = getWidth();
            int parentCenter = parentWidth / 2;
            // Centre of the requested rectangle in the list's coordinates: the child's left edge,
            // plus the rect offset, plus half the rect width.
            int childCenter = child.getLeft() + rect.left + rect.width() / 2;
            int distance = childCenter - parentCenter;

            if (distance != 0) {
                parent.smoothScrollBy(distance, 0);
                return true;
            }
        } else {
            int parentHeight = getHeight();
            int parentCenter = parentHeight / 2 + mOffset;  //+ mOffset 是为了让焦点在距离顶部多少的位置
            int childCenter = child.getTop() + rect.top + rect.height() / 2;
            // Example: height 1000 and mOffset 100 give a target of 600; a child centred at 450
            // gives -150, so the content scrolls back by 150.
            int distance = childCenter - parentCenter;

            if (distance != 0) {
                parent.smoothScrollBy(0, distance);
                return true;
            }
        }

        // Reached only when the child is already at the target, so no scroll was started.
        return false;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        return super.onRequestChildFocus(parent, state, child, focused);
    }
}
