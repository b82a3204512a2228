package com.zalmevik.leanback.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * The text of a row's header.
 */
public class RowHeaderView extends TextView {

    public RowHeaderView(Context context) {
        super(context);
    }
}
