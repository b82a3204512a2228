package com.zalmevik.hicloud.edca.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The screens' RecyclerView for rows and grids of focusable items.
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
}
