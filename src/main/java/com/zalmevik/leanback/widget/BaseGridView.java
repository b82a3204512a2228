package com.zalmevik.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView on a GridLayoutManager whose items are spaced by the horizontal and vertical
 * margins.
 */
public abstract class BaseGridView extends RecyclerView {

    final GridLayoutManager mLayoutManager;
    private int mHorizontalMargin;
    private int mVerticalMargin;

    BaseGridView(Context context, AttributeSet attrs, int orientation) {
        super(context, attrs);
        mLayoutManager = new GridLayoutManager(context, orientation);
        setLayoutManager(mLayoutManager);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, mHorizontalMargin, mVerticalMargin);
            }
        });
    }

    /**
     * The space after each item along a row; negative lets items overlap. Set it before the items
     * are laid out (presenters do so as they make their views).
     */
    public void setHorizontalMargin(int margin) {
        mHorizontalMargin = margin;
        requestLayout();
    }

    /**
     * The space below each item.
     */
    public void setVerticalMargin(int margin) {
        mVerticalMargin = margin;
        requestLayout();
    }
}
