package com.zalmevik.leanback.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows an ObjectAdapter in a RecyclerView: each item's presenter makes and binds its view. The
 * presenters seen so far (the presenter mapper) give the view types, so grids that share a view
 * pool share the mapper too.
 */
public class ItemBridgeAdapter extends RecyclerView.Adapter<ItemBridgeAdapter.ViewHolder> {

    /**
     * Told of the adapter's view holders as they are made, bound and attached.
     */
    public static class AdapterListener {
        public void onAddPresenter(Presenter presenter, int type) {
        }

        public void onCreate(ViewHolder viewHolder) {
        }

        public void onBind(ViewHolder viewHolder) {
        }

        public void onUnbind(ViewHolder viewHolder) {
        }

        public void onAttachedToWindow(ViewHolder viewHolder) {
        }

        public void onDetachedFromWindow(ViewHolder viewHolder) {
        }
    }

    /**
     * The RecyclerView's holder around a presenter's holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final Presenter mPresenter;
        final Presenter.ViewHolder mHolder;
        private Object mExtraObject;

        ViewHolder(Presenter presenter, Presenter.ViewHolder holder) {
            super(holder.view);
            mPresenter = presenter;
            mHolder = holder;
        }

        public final Presenter getPresenter() {
            return mPresenter;
        }

        public final Presenter.ViewHolder getViewHolder() {
            return mHolder;
        }

        public final Object getExtraObject() {
            return mExtraObject;
        }

        public final void setExtraObject(Object object) {
            mExtraObject = object;
        }
    }

    private ObjectAdapter mAdapter;
    private AdapterListener mAdapterListener;
    private ArrayList<Presenter> mPresenters = new ArrayList<>();

    private final ObjectAdapter.DataObserver mDataObserver = new ObjectAdapter.DataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    };

    public ItemBridgeAdapter(ObjectAdapter adapter) {
        setAdapter(adapter);
    }

    ItemBridgeAdapter() {
    }

    final void setAdapter(ObjectAdapter adapter) {
        if (adapter == mAdapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerObserver(mDataObserver);
        }
        notifyDataSetChanged();
    }

    /**
     * Lets go of the ObjectAdapter; the RecyclerView then shows nothing.
     */
    public void clear() {
        setAdapter(null);
    }

    public void setAdapterListener(AdapterListener listener) {
        mAdapterListener = listener;
    }

    public ArrayList<Presenter> getPresenterMapper() {
        return mPresenters;
    }

    public void setPresenterMapper(ArrayList<Presenter> presenters) {
        mPresenters = presenters;
    }

    @Override
    public int getItemCount() {
        return mAdapter != null ? mAdapter.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Presenter presenter = mAdapter.getPresenter(mAdapter.get(position));
        int type = mPresenters.indexOf(presenter);
        if (type < 0) {
            mPresenters.add(presenter);
            type = mPresenters.size() - 1;
            if (mAdapterListener != null) {
                mAdapterListener.onAddPresenter(presenter, type);
            }
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Presenter presenter = mPresenters.get(viewType);
        ViewHolder viewHolder = new ViewHolder(presenter, presenter.onCreateViewHolder(parent));
        if (mAdapterListener != null) {
            mAdapterListener.onCreate(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.mPresenter.onBindViewHolder(viewHolder.mHolder, mAdapter.get(position));
        if (mAdapterListener != null) {
            mAdapterListener.onBind(viewHolder);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder viewHolder) {
        viewHolder.mPresenter.onUnbindViewHolder(viewHolder.mHolder);
        if (mAdapterListener != null) {
            mAdapterListener.onUnbind(viewHolder);
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder viewHolder) {
        if (mAdapterListener != null) {
            mAdapterListener.onAttachedToWindow(viewHolder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder viewHolder) {
        viewHolder.mPresenter.onViewDetachedFromWindow(viewHolder.mHolder);
        if (mAdapterListener != null) {
            mAdapterListener.onDetachedFromWindow(viewHolder);
        }
    }
}
