package com.zalmevik.hicloud.edca.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of coupons that overlap: with the children drawing order enabled, the focused coupon is
 * drawn last, on top of its neighbours.
 */
public class CouponsRecyclerView extends RecyclerView {

    public CouponsRecyclerView(Context context) {
        super(context);
    }

    public CouponsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
