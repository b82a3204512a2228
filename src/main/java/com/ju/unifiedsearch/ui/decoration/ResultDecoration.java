/*
 * Adds spacing around each search-result item, chosen by the item's view type. The margin and the
 * adapter are cached on the first call, so the RecyclerView must already hold a ResultAdapter and
 * keep it.
 */
package com.ju.unifiedsearch.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.adapter.ResultAdapter;
import com.ju.unifiedsearch.ui.bean.BaseBean;

public class ResultDecoration extends RecyclerView.ItemDecoration {
    private ResultAdapter adapter;
    private int margin;

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        if (margin == 0) {
            margin = parent.getResources().getDimensionPixelOffset(R.dimen.dimen_10);
            adapter = (ResultAdapter) parent.getAdapter();
        }
        // With a 10px margin, a title gets 10 left and right and 20 below. An artist item whose
        // list position is not a multiple of 4 gets 40 on the right and 50 below, and every other
        // item gets 10 on each side and 50 below.
        if (adapter.getItemViewType(itemPosition) == BaseBean.CardType.TITLE) {
        	outRect.left = margin;
        	outRect.right = margin;
        	outRect.bottom = margin * 2;
		} else if (adapter.getItemViewType(itemPosition) == BaseBean.CardType.ARTIST && (itemPosition % 4) != 0) {
        	outRect.left = margin;
        	outRect.right = margin * 4;
        	outRect.bottom = margin * 5;
        } else {
        	outRect.left = margin;
        	outRect.right = margin;
        	outRect.bottom = margin * 5;
        }
    }


}
