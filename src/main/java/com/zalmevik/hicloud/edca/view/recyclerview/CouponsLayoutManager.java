/*
 * A horizontal-list layout manager for remote-control focus. Left and right moves stay within the
 * list, while up and down jump to another RecyclerView and restore the child last focused there.
 * requestChildRectangleOnScreen stores each focused child in mSelectedView and smooth-scrolls to
 * centre it. onInterceptFocusSearch reads that field from the target list's manager, so lists
 * reached this way must also use this class. onMeasure shrinks the width to an estimate from the
 * first item when the items need less than the offered size.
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

public class CouponsLayoutManager extends LinearLayoutManager {

    private static final String TAG = "CouponsLayoutManager";
    /**
     * Child most recently brought on screen; other instances read it when focus arrives from above
     * or below.
     */
    public View mSelectedView = null;

    public CouponsLayoutManager(Context context) {
        super(context);
    }

    public CouponsLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            FocusFinder focusFinder = FocusFinder.getInstance();
            // The search root is the third ancestor of the focused view, so the item must sit that
            // deep inside the container that holds the neighbouring lists.
            View nextFocus = focusFinder.findNextFocus((ViewGroup) focused.getParent().getParent().getParent(), focused, direction);
            if (nextFocus == null) {
                Log.d(TAG, "nextFocus = null");
            } else {
                View view = null;
                if (!(nextFocus.getParent() instanceof RecyclerView)) {
                    // Returning null from this hook lets the framework's normal focus search
                    // continue.
                    return null;
                }
                RecyclerView recyclerView = (RecyclerView) nextFocus.getParent();
                if (recyclerView == null) {
                    return null;
                }
                if (recyclerView.getLayoutManager() == null) {
                    return null;
                }
                // The cast requires the target list to use a CouponsLayoutManager as well.
                CouponsLayoutManager horLayoutManager = (CouponsLayoutManager) recyclerView.getLayoutManager();
                View last = horLayoutManager.mSelectedView;
                if (last != null) {
                    return last;
                } else {
                    // With no saved child, this falls back to the first attached child, which is
                    // not necessarily adapter position 0.
                    view = horLayoutManager.getChildAt(0);
                    return view;
                }
            }
        }
        return null;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean handle = (focusDirection == View.FOCUS_RIGHT || focusDirection == View.FOCUS_LEFT);
        if (handle) {
            // Returning the focused view when a left or right search fails keeps focus on the end
            // item instead of leaving the list.
            return focused;
        } else {
            return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        boolean handle = false;
        if (child != null) {
            mSelectedView = child;

            int parentCenter = getWidth() / 2;
            int childCenter = child.getLeft() + rect.left + rect.width() / 2;
            // Example: width 1000 gives a centre of 500; a child at left 620 with a 200-wide rect
            // at offset 0 has centre 720, so the list scrolls 220.
            int distance = childCenter - parentCenter;

            if (distance != 0) {
                parent.smoothScrollBy(distance, 0);
                handle = true;
            }

        }
        return handle;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = state.getItemCount();
        if (count > 0) {
            // Only the first item is fetched and measured, and its size is taken as the size of
            // every item.
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, 0, 0);
                int width = 0;
                int marginLeft = ((RecyclerView.LayoutParams) view.getLayoutParams()).leftMargin;
                // The left margin is counted twice to cover both sides. Example: 5 items 100 wide
                // with left margin 10 give (20 + 100) * 5 + 182 = 782, so an offered 1000 shrinks
                // to 782.
                width = (marginLeft * 2 + view.getMeasuredWidth()) * count + 182;
                int measureWidth = View.MeasureSpec.getSize(widthSpec);  //获取系统推荐的宽度
                if (width < measureWidth) {
                    measureWidth = width;
                }

                int measureHeight = View.MeasureSpec.getSize(heightSpec);  //获取系统推荐的高度
                // The height comes straight from the spec's size, whatever its mode.
                setMeasuredDimension(measureWidth, measureHeight);
            }
        } else {
            // With no items the parent class measures as usual.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
