package com.zalmevik.hicloud.edca.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The screens' RecyclerView for rows and grids of focusable items. With the children drawing
 * order enabled (callers do it from outside, so it is public here), the focused item is drawn
 * last, on top of the neighbours it grows over.
 */
public class HorRecyclerView extends RecyclerView {

    public HorRecyclerView(Context context) {
        super(context);
    }

    public HorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChildrenDrawingOrderEnabled(boolean enabled) {
        super.setChildrenDrawingOrderEnabled(enabled);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        int focusedIndex = focused == null ? -1 : indexOfChild(focused);
        if (focusedIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focusedIndex;
        }
        return i < focusedIndex ? i : i + 1;
    }
}
