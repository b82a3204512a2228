package com.zalmevik.leanback.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A row under its header: child 0 is the dock that holds the header view, child 1 the row's view.
 */
public class RowContainerView extends LinearLayout {

    private final FrameLayout mHeaderDock;

    public RowContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderDock = new FrameLayout(context);
        addView(mHeaderDock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void addHeaderView(View headerView) {
        mHeaderDock.addView(headerView);
    }

    void addRowView(View rowView) {
        addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
