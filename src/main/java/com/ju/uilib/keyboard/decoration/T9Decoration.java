/*
 * Gives each item dimen_10 on the left and right and twice that on top, caching any nonzero value
 * it reads.
 */
package com.ju.uilib.keyboard.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.ju.uilib.R;

public class T9Decoration extends RecyclerView.ItemDecoration {
    private int margin = 0;
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Bottom keeps whatever the base call set; the other three sides are overwritten.
        super.getItemOffsets(outRect, itemPosition, parent);
        if(margin==0)
            margin = (int) parent.getResources().getDimension(R.dimen.dimen_10);
        outRect.left = margin;
        outRect.right = margin;
        outRect.top = margin*2;
    }
}
