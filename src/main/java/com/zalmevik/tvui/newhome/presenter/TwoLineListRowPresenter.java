/*
 * A ListRowPresenter with the same grid spacing as the single-line presenter, applied as each row
 * view holder is initialized. NewPresenterSelector sets it to two rows. createRowViewHolder only
 * delegates to the base class.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.content.Context;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.leanback.widget.ListRowPresenter;
import com.zalmevik.leanback.widget.RowPresenter;

/**
 *@description:twolinelistrowpresenter
 */
public class TwoLineListRowPresenter extends ListRowPresenter {

    //初始化ViewHolder
    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder vh) {

        // getDimensionPixelOffset truncates to whole pixels, and the negative horizontal spacing
        // makes neighboring cards overlap slightly.
        super.initializeRowViewHolder(vh);
        Context context = vh.view.getContext();
        ((ListRowPresenter.ViewHolder) vh).getGridView().setHorizontalMargin(context.getResources().getDimensionPixelOffset(R.dimen.dimen_minus10));
        ((ListRowPresenter.ViewHolder) vh).getGridView().setVerticalMargin(context.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_30));

    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        return super.createRowViewHolder(parent);
    }


}
