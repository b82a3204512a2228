/*
 * Gives each item dimen_10 on the left and right and twice that on top, for example 10, 10 and 20
 * when it is 10 pixels.
 */
package com.ju.uilib.keyboard.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.ju.uilib.R;

public class AllDecoration extends RecyclerView.ItemDecoration {
    private int margin = 0;
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if(margin==0)
            margin = (int) parent.getResources().getDimension(R.dimen.dimen_10);
        outRect.left = margin;
        outRect.right = margin;
        outRect.top = margin*2;
    }
}
