package com.zalmevik.leanback.widget;

/**
 * Interface for receiving notification when an item view in a row is clicked.
 */
public interface BaseOnItemViewClickedListener<T> {

    /**
     * Notifies that an item View in a row has been clicked.
     *
     * @param itemViewHolder ViewHolder for the item View that has been clicked.
     * @param item The item data being associated with the clicked View.
     * @param rowViewHolder ViewHolder for the row.
     * @param row The row item associated with the clicked View.
     */
    void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
            RowPresenter.ViewHolder rowViewHolder, T row);
}
