package com.zalmevik.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Presents a row. With a header presenter the row's view is put under its header in a
 * RowContainerView.
 */
public abstract class RowPresenter extends Presenter {

    /**
     * Holds a row's view (and its header's holder, if it has one).
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        Presenter.ViewHolder mHeaderViewHolder;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the RowContainerView of a row with a header.
     */
    static class ContainerViewHolder extends Presenter.ViewHolder {
        final ViewHolder mRowViewHolder;

        ContainerViewHolder(RowContainerView view, ViewHolder rowViewHolder) {
            super(view);
            mRowViewHolder = rowViewHolder;
        }
    }

    private RowHeaderPresenter mHeaderPresenter;

    public final void setHeaderPresenter(RowHeaderPresenter headerPresenter) {
        mHeaderPresenter = headerPresenter;
    }

    protected abstract ViewHolder createRowViewHolder(ViewGroup parent);

    /**
     * Sets up a new row holder before it is shown.
     */
    protected void initializeRowViewHolder(ViewHolder vh) {
    }

    protected void onBindRowViewHolder(ViewHolder vh, Object item) {
    }

    protected void onUnbindRowViewHolder(ViewHolder vh) {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder vh = createRowViewHolder(parent);
        initializeRowViewHolder(vh);
        if (mHeaderPresenter == null) {
            return vh;
        }
        RowContainerView container = new RowContainerView(parent.getContext());
        vh.mHeaderViewHolder = mHeaderPresenter.onCreateViewHolder(container);
        container.addHeaderView(vh.mHeaderViewHolder.view);
        container.addRowView(vh.view);
        return new ContainerViewHolder(container, vh);
    }

    /**
     * The row's own holder inside the holder this presenter made.
     */
    public final ViewHolder getRowViewHolder(Presenter.ViewHolder holder) {
        return holder instanceof ContainerViewHolder ? ((ContainerViewHolder) holder).mRowViewHolder : (ViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder vh = getRowViewHolder(viewHolder);
        if (vh.mHeaderViewHolder != null) {
            mHeaderPresenter.onBindViewHolder(vh.mHeaderViewHolder, item);
        }
        onBindRowViewHolder(vh, item);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = getRowViewHolder(viewHolder);
        if (vh.mHeaderViewHolder != null) {
            mHeaderPresenter.onUnbindViewHolder(vh.mHeaderViewHolder);
        }
        onUnbindRowViewHolder(vh);
    }

    /**
     * How selected the row is, from 0 (not) to 1: an unselected row's header is dimmed.
     */
    public final void setSelectLevel(Presenter.ViewHolder viewHolder, float level) {
        ViewHolder vh = getRowViewHolder(viewHolder);
        if (vh.mHeaderViewHolder != null) {
            vh.mHeaderViewHolder.view.setAlpha(0.5f + level / 2);
        }
    }
}
