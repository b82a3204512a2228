package com.zalmevik.leanback.widget;

import android.view.ViewGroup;

/**
 * Presents a ListRow: its items in a HorizontalGridView of one or more rows.
 */
public class ListRowPresenter extends RowPresenter {

    /**
     * Holds a ListRowView, its grid and the adapter that shows the row's items in it.
     */
    public static class ViewHolder extends RowPresenter.ViewHolder {
        final HorizontalGridView mGridView;
        final ItemBridgeAdapter mItemBridgeAdapter = new ItemBridgeAdapter();

        public ViewHolder(ListRowView rowView) {
            super(rowView);
            mGridView = rowView.getGridView();
        }

        public final HorizontalGridView getGridView() {
            return mGridView;
        }

        public final ItemBridgeAdapter getBridgeAdapter() {
            return mItemBridgeAdapter;
        }
    }

    private int mNumRows = 1;

    public void setNumRows(int numRows) {
        mNumRows = numRows;
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        return new ViewHolder(new ListRowView(parent.getContext()));
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        ViewHolder vh = (ViewHolder) holder;
        vh.mGridView.setNumRows(mNumRows);
        vh.mGridView.setAdapter(vh.mItemBridgeAdapter);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        ((ViewHolder) holder).mItemBridgeAdapter.setAdapter(((ListRow) item).getAdapter());
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        ((ViewHolder) holder).mItemBridgeAdapter.clear();
    }
}
