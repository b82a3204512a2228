package com.zalmevik.leanback.widget;

/**
 * Interface for receiving notification when an item view in a row is selected.
 */
public interface BaseOnItemViewSelectedListener<T> {

    /**
     * Notifies that an item View in a row has been selected.
     *
     * @param itemViewHolder ViewHolder for the item View that has been selected.
     * @param item The item data being associated with the selected View.
     * @param rowViewHolder ViewHolder for the row.
     * @param row The row item associated with the selected View.
     */
    void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
            RowPresenter.ViewHolder rowViewHolder, T row);
}
