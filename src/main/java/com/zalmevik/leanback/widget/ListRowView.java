package com.zalmevik.leanback.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The view of a ListRow: its HorizontalGridView.
 */
public class ListRowView extends LinearLayout {

    private final HorizontalGridView mGridView;

    public ListRowView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mGridView = new HorizontalGridView(context);
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public HorizontalGridView getGridView() {
        return mGridView;
    }
}
