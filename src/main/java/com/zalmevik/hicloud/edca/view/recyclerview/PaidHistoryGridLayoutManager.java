/*
 * A grid layout manager that centres the focused child on both axes and holds focus at the left
 * and right edges. For up and down it asks FocusFinder, searching within the focused view's direct
 * parent. It keeps the result only when that view's parent is a RecyclerView whose manager is this
 * class; otherwise it returns null, so the default search runs. requestChildRectangleOnScreen
 * measures the horizontal and vertical distances from the list centre to the child centre and
 * smooth-scrolls by both. onMeasure, isSmoothScrolling and onRequestChildFocus only defer to the
 * parent class.
 */
package com.zalmevik.hicloud.edca.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.util.VodLog;

public class PaidHistoryGridLayoutManager extends GridLayoutManager {

    public View mSelectedView = null;

    public PaidHistoryGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public PaidHistoryGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler,state,widthSpec,heightSpec);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View nextFocus = null;

        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            FocusFinder focusFinder = FocusFinder.getInstance();
            // Unlike the list managers, this searches from the focused view's direct parent rather
            // than a higher ancestor.
            nextFocus = focusFinder.findNextFocus((ViewGroup) focused.getParent(), focused, direction);
            if (nextFocus == null) {
                VodLog.i("nextFocus = null");
            } else {
                if (!(nextFocus.getParent() instanceof RecyclerView)) {
                    // A target outside any RecyclerView yields null, and the framework's own
                    // search takes over.
                    return null;
                }
                RecyclerView recyclerView = (RecyclerView) nextFocus.getParent();
                if (recyclerView == null) {
                    return null;
                }
                if (recyclerView.getLayoutManager() == null) {
                    return null;
                }
                // The found view's list must use this class, because its manager is cast to it.
                PaidHistoryGridLayoutManager horLayoutManager = (PaidHistoryGridLayoutManager) recyclerView.getLayoutManager();

                if (nextFocus == null) {
                    return nextFocus = horLayoutManager.getChildAt(0);
                }

            }
        }

        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            // Sideways moves are only logged; nextFocus stays null for them, so the default search
            // runs.
            VodLog.i("onInterceptFocusSearch ==LEFT or RIGHT==");
        }

        // For up and down this is the FocusFinder result once the checks pass, or null when
        // nothing was found.
        return nextFocus;

    }

    @Override
    public boolean isSmoothScrolling() {
        return super.isSmoothScrolling();
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean handle = (focusDirection == View.FOCUS_RIGHT
                || focusDirection == View.FOCUS_LEFT);

        if (handle) {
            // Returning the focused view keeps focus on the edge item when nothing lies to the
            // left or right.
            return focused;
        }
        return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        boolean handle = false;

        // Both distances are measured against the layout manager's own size, so the child is
        // centred in width and height together.
        int parentWidth = getWidth();
        int parentCenterWidth = parentWidth / 2;
        int childCenterWidth = child.getLeft() + rect.left + rect.width() / 2;
        int distanceWidth = childCenterWidth - parentCenterWidth;

        int parentHeight = getHeight();
        int parentCenterHeight = parentHeight / 2;
        int childCenterHeight = child.getTop() + rect.top + rect.height() / 2;
        // Example: height 800 gives a centre of 400; a child whose rect centre is at 250 yields
        // -150, moving the content down by 150.
        int distanceHeight = childCenterHeight - parentCenterHeight;

        // A scroll starts when either the horizontal or the vertical distance is non-zero. Example: width 1200 and a
        // child centred at 700 give distanceWidth 100, and the vertical distance is added
        // alongside it.
        if (distanceWidth != 0 || distanceHeight != 0) {
            if (distanceHeight == 0) {
                parent.smoothScrollBy(distanceWidth, 0);
            } else {
                parent.smoothScrollBy(distanceWidth, distanceHeight);
            }
            handle = true;
        }

        // True whenever a scroll was started on either axis.
        return handle;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        return super.onRequestChildFocus(parent, state, child, focused);
    }
}
