/*
 * A ListRowPresenter that, as each row view holder is initialized, gives its grid a negative
 * horizontal spacing and a vertical spacing read from dimension resources. NewPresenterSelector
 * uses it with one row as the fallback row presenter.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.content.Context;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.leanback.widget.ListRowPresenter;
import com.zalmevik.leanback.widget.RowPresenter;

public class SinleLineListRowPresenter extends ListRowPresenter {

    //初始化ViewHolder
    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder vh) {

        // getDimensionPixelOffset converts to pixels and truncates, and the negative horizontal
        // spacing makes neighboring cards overlap slightly.
        super.initializeRowViewHolder(vh);
        Context context = vh.view.getContext();
        ((ListRowPresenter.ViewHolder)vh).getGridView().setHorizontalMargin(context.getResources().getDimensionPixelOffset(R.dimen.dimen_minus10));
        ((ListRowPresenter.ViewHolder)vh).getGridView().setVerticalMargin(context.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_30));

    }

}
