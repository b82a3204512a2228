/*
 * A horizontal-list layout manager that keeps focus on the current item when a left or right
 * search fails. Up and down searches look for a view in a neighbouring RecyclerView and hand focus
 * to the child that list's HorLayoutManager last centred. requestChildRectangleOnScreen records
 * that child in mSelectedView and smooth-scrolls so its centre meets the middle of the list. Lists
 * reached by up and down must use HorLayoutManager, since their manager is cast to it.
 */
package com.zalmevik.hicloud.edca.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

public class HorLayoutManager extends LinearLayoutManager {

    public View mSelectedView = null;

    public HorLayoutManager(Context context) {
        super(context);
    }

    public HorLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {

        View nextFocus = null;

        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            FocusFinder focusFinder = FocusFinder.getInstance();
            // The search root is the third ancestor of the focused view, which must be a ViewGroup
            // for the cast to hold.
            nextFocus = focusFinder.findNextFocus((ViewGroup) focused.getParent().getParent().getParent(), focused, direction);
            if (nextFocus == null) {
                Log.d("ywt", "nextFocus = null");
            } else {
                if (!(nextFocus.getParent() instanceof RecyclerView)) {
                    // A target that is not a direct child of a RecyclerView yields null, handing
                    // the search back to the framework.
                    return null;
                }
                RecyclerView recyclerView = (RecyclerView) nextFocus.getParent();
                if (recyclerView == null) {
                    return null;
                }
                if (recyclerView.getLayoutManager() == null) {
                    return null;
                }
                HorLayoutManager horLayoutManager = (HorLayoutManager) recyclerView.getLayoutManager();
                if (horLayoutManager.mSelectedView != null) {
                    nextFocus = horLayoutManager.mSelectedView;
                    return nextFocus;
                } else {
                    // getChildAt(0) is the first attached child, not necessarily the first adapter
                    // item.
                    return nextFocus = horLayoutManager.getChildAt(0);
                }

            }
        }
        // Null here means nothing lay in that direction, or the move was left or right, so the
        // default search runs.
        return nextFocus;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean handle = (focusDirection == View.FOCUS_RIGHT
                || focusDirection == View.FOCUS_LEFT);

        if (handle) {
            // Holding focus on a failed sideways search stops it from leaving the list at either
            // end.
            return focused;
        }
        return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        boolean handle = false;
        if (child != null) {
            mSelectedView = child;

            int parentCenter = getWidth() / 2;
            int childCenter = child.getLeft() + rect.left + rect.width() / 2;
            // A positive distance means the child sits right of centre, so the content scrolls
            // left by that amount.
            int distance = childCenter - parentCenter;
            if (distance != 0) {
                parent.smoothScrollBy(distance, 0);
                handle = true;
            }

        }
        // False when the child is null or already centred, telling the caller no scroll was
        // started.
        return handle;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        return super.onRequestChildFocus(parent, state, child, focused);
    }
}
