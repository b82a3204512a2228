/*
 * Leanback row presenter that wraps one header view, given at construction, in a row view holder;
 * every createRowViewHolder call returns a new holder around that same view instance.
 */
package com.zalmevik.tvui.newhome.view.header.view;

import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.leanback.widget.RowPresenter;

public class HeadFirstViewPresenter extends RowPresenter {
    private View mCommonHeaderView;
    public HeadFirstViewPresenter(View view){
        mCommonHeaderView = view;
    }
    @Override
    protected ViewHolder createRowViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mCommonHeaderView);
    }

}
