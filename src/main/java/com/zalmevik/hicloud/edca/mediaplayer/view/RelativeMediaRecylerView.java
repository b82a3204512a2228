package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zalmevik.hicloud.edca.R;

/**
 * The grid of related courses and of VIP choices on the detail page. Items are spaced by the
 * decoration for the number of rows, and the focused item, which grows, is drawn over its
 * neighbours.
 */
public class RelativeMediaRecylerView extends RecyclerView {

    private ItemDecoration mDecoration;
    private int mFocusPosition = -1;

    public RelativeMediaRecylerView(Context context) {
        this(context, null);
    }

    public RelativeMediaRecylerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeMediaRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    /** Spaces the items for a grid of the given number of rows. */
    public void setItemDecoration(final int rows) {
        if (mDecoration != null) {
            removeItemDecoration(mDecoration);
        }
        final int gap = getResources().getDimensionPixelOffset(R.dimen.dimen_40);
        mDecoration = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.right = gap;
                if (rows > 1 && parent.getChildLayoutPosition(view) % rows != rows - 1) {
                    outRect.bottom = gap;
                }
            }
        };
        addItemDecoration(mDecoration);
    }

    /** The adapter position of the focused item. */
    public void setItemOnFocusPosition(int position) {
        mFocusPosition = position;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focused = -1;
        for (int c = 0; c < childCount; c++) {
            if (getChildAdapterPosition(getChildAt(c)) == mFocusPosition) {
                focused = c;
                break;
            }
        }
        if (focused < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        return i < focused ? i : i + 1;
    }
}
