/*
 * Grid layout manager that keeps the focused child centred. When the base focus search fails but
 * still yields a view, that view is given focus here. Any request to bring a child rectangle on
 * screen, with or without the focusedChildVisible flag, becomes a smooth scroll that puts the
 * rectangle's centre at the list's centre.
 */
package com.ju.unifiedsearch.ui.logic;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FocusGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection,
            RecyclerView.Recycler recycler, RecyclerView.State state) {
        View nextFocus = super.onFocusSearchFailed(focused, focusDirection,
                recycler, state);
        if (nextFocus != null) {
            nextFocus.requestFocus();
        }
        return nextFocus;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child,
                                                 Rect rect, boolean immediate, boolean focusedChildVisible) {
        // focusedChildVisible is ignored, so both overloads scroll the same way.
        return requestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    // 将获得焦点的子项滚动到列表中央
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child,
                                                 Rect rect, boolean immediate) {
        boolean isHorizontal = getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (isHorizontal) {
            // The target sits in the RecyclerView's coordinates: the child's left edge plus the
            // rectangle's centre inside the child. Example: width 1920, child left 1500 and a rect
            // at 0 with width 300 give 1650 - 960 = 690, so the list scrolls 690px forward.
            int leftDeta = getWidth() / 2;
            int rightDeta = child.getLeft() + rect.left + rect.width() / 2;
            int dx = rightDeta - leftDeta;
            if (dx != 0) {
                parent.smoothScrollBy(dx, 0);
            } else {
                return false;
            }
        } else {
            int topDeta = getHeight() / 2;
            int bottomDeta = child.getTop() + rect.top + rect.height() / 2;
            int dy = bottomDeta - topDeta;
            if (dy != 0) {
                parent.smoothScrollBy(0, dy);
            } else {
                return false;
            }
        }
        return true;
    }
}
