package com.zalmevik.leanback.widget;

import java.util.ArrayList;

/**
 * The items of a list of rows or of a row, with the presenters that show them. Observers (the
 * ItemBridgeAdapter showing it) are told of every change.
 */
public abstract class ObjectAdapter {

    interface DataObserver {
        void onItemRangeChanged(int positionStart, int itemCount);

        void onItemRangeInserted(int positionStart, int itemCount);

        void onItemRangeRemoved(int positionStart, int itemCount);
    }

    private final ArrayList<DataObserver> mObservers = new ArrayList<>();
    private PresenterSelector mPresenterSelector;
    private Presenter mPresenter;

    public ObjectAdapter(PresenterSelector presenterSelector) {
        mPresenterSelector = presenterSelector;
    }

    public ObjectAdapter(Presenter presenter) {
        mPresenter = presenter;
    }

    public ObjectAdapter() {
    }

    public abstract int size();

    public abstract Object get(int position);

    /**
     * The selector's presenter for the item, else the adapter's one presenter.
     */
    public final Presenter getPresenter(Object item) {
        return mPresenterSelector != null ? mPresenterSelector.getPresenter(item) : mPresenter;
    }

    final void registerObserver(DataObserver observer) {
        mObservers.add(observer);
    }

    final void unregisterObserver(DataObserver observer) {
        mObservers.remove(observer);
    }

    protected final void notifyItemRangeChanged(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
        }
    }

    protected final void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
        }
    }

    protected final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
        }
    }
}
