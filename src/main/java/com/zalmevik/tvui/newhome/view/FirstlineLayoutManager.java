/*
 * Grid layout manager that replaces the default focus scrolling with fixed-margin edge alignment
 * whenever a focused child's rectangle comes near either side.
 */
package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zalmevik.tvui.utils.Utils;
import com.ju.uilib.R;

public class FirstlineLayoutManager extends GridLayoutManager {
    private static final String TAG = FirstlineLayoutManager.class.getSimpleName();

    public FirstlineLayoutManager(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public FirstlineLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FirstlineLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Static cache of the dimen_20 offset, shared by all instances; 0 means it has not been read
     * yet.
     */
    private static int margin = 0;

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        boolean result = true;
        if (margin == 0) {
            margin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20);
        }
        // left and right are the rectangle's edges in parent coordinates.
        int left = child.getLeft() + rect.left;
        int right = left + rect.width();
        // For example, margin 20, screen 1920, left 1800 and width 300 give right 2100 ≥ 1900, so
        // it scrolls by 1780 and the rectangle's left lands at 20. The left branch instead aligns
        // the right edge to getWidth() minus margin.
        if (right >= Utils.SCREEN_WIDTH - margin) {
            //向右滚动
            parent.smoothScrollBy(left - margin, 0);
        } else if (left <= margin) {
            //向左滚动
            parent.smoothScrollBy(right + margin - getWidth(), 0);
        } else {
            result = super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        // Returns true whenever a custom scroll was started.
        return result;
    }
}
