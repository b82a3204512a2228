package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the first (carousel) line and of the special-subject, category and class
 * lists; its callers set the layout manager, decorations and adapter.
 */
public class FirstLineRecyclerView extends RecyclerView {

    public FirstLineRecyclerView(Context context) {
        super(context);
    }

    public FirstLineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstLineRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
