package com.zalmevik.leanback.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays out a HorizontalGridView's or VerticalGridView's items in rows (or columns) on the support
 * library's grid layout, and selects (focuses) an item by position.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    private boolean mScrollEnabled = true;
    private int mPendingSelection = RecyclerView.NO_POSITION;

    GridLayoutManager(Context context, int orientation) {
        super(context, 1, orientation, false);
    }

    void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }

    /**
     * Focuses the item at the position, scrolling to it first if it is not laid out.
     */
    public void setSelection(int position, int subposition) {
        View view = findViewByPosition(position);
        if (view != null) {
            view.requestFocus();
        } else {
            mPendingSelection = position;
            scrollToPosition(position);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (mPendingSelection != RecyclerView.NO_POSITION) {
            View view = findViewByPosition(mPendingSelection);
            mPendingSelection = RecyclerView.NO_POSITION;
            if (view != null) {
                view.requestFocus();
            }
        }
    }
}
