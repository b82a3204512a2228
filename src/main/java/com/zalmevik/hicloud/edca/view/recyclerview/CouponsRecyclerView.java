package com.zalmevik.hicloud.edca.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row of coupons, which overlap: the focused one is drawn on top (see HorRecyclerView).
 */
public class CouponsRecyclerView extends HorRecyclerView {

    public CouponsRecyclerView(Context context) {
        super(context);
    }

    public CouponsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
