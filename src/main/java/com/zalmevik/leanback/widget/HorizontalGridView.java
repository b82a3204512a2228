package com.zalmevik.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that scrolls horizontally, with its items in one or more rows.
 */
public class HorizontalGridView extends BaseGridView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs, HORIZONTAL);
    }

    public void setNumRows(int numRows) {
        mLayoutManager.setSpanCount(numRows);
    }
}
