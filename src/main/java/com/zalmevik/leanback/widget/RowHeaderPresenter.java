package com.zalmevik.leanback.widget;

import android.view.ViewGroup;

/**
 * Presents a row's header: the name of the ListRow's HeaderItem in a RowHeaderView.
 */
public class RowHeaderPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new RowHeaderView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        HeaderItem header = item instanceof ListRow ? ((ListRow) item).getHeaderItem() : null;
        ((RowHeaderView) viewHolder.view).setText(header != null ? header.getName() : null);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((RowHeaderView) viewHolder.view).setText(null);
    }
}
