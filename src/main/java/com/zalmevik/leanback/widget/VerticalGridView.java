package com.zalmevik.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grid that scrolls vertically (the home's list of rows). It tells its listeners which child
 * holds the focus.
 */
public class VerticalGridView extends BaseGridView {

    private OnChildSelectedListener mOnChildSelectedListener;
    private OnChildViewHolderSelectedListener mOnChildViewHolderSelectedListener;

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs, VERTICAL);
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        mOnChildSelectedListener = listener;
    }

    public void setOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        mOnChildViewHolderSelectedListener = listener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mLayoutManager.setScrollEnabled(scrollEnabled);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (mOnChildSelectedListener != null) {
            mOnChildSelectedListener.onChildSelected(this, child, position, getChildItemId(child));
        }
        if (mOnChildViewHolderSelectedListener != null) {
            mOnChildViewHolderSelectedListener.onChildViewHolderSelected(this, getChildViewHolder(child), position, 0);
        }
    }
}
