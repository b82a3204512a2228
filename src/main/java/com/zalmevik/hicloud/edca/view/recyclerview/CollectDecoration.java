/*
 * Gives each RecyclerView item a bottom gap taken from the dimen_40 resource. The one exception is
 * the item at layout position 0, which gets the dimen_10 gap when the decoration was built with
 * collect set to false.
 */
package com.zalmevik.hicloud.edca.view.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmevik.hicloud.edca.R;

public class CollectDecoration extends RecyclerView.ItemDecoration {

    private int mColumns;
    /**
     * When true, position 0 keeps the same dimen_40 gap as every other item.
     */
    private boolean isCollect;

    public CollectDecoration(boolean collect) {
        isCollect = collect;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40);
        int currentPos = parent.getChildLayoutPosition(view);
        if (currentPos == 0 && !this.isCollect) {
            outRect.bottom = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10);
        }
    }
}
