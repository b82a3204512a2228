package com.ju.unifiedsearch.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ju.unifiedsearch.ui.R;

/**
 * Vertical gap between the result tabs; the first tab has none above it.
 */
public class TabDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = parent.getResources().getDimensionPixelOffset(R.dimen.dimen_10);
        }
    }
}
