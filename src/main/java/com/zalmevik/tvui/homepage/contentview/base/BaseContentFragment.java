/*
 * Base fragment for a TV home content page. It inflates a layout with a vertical grid of rows, a
 * loading bar and a failure layout, and attaches selection, scroll and adapter listeners to the
 * grid. It can also insert a header row at the top. The static nested listeners hold the fragment
 * through weak references and call its private helpers: the adapter listener shares one recycled
 * view pool and presenter list across horizontal rows and gives each row a select-level helper,
 * and the child-selected listener moves the selected state from row to row. Glide requests are
 * paused while the page is going invisible or the grid scrolls, and resumed when it is visible or
 * idle again. Lifecycle order matters: onViewCreated clears the shared pool, onActivityCreated
 * builds the adapter listener, and onDestroyView releases the header and views.
 */
package com.zalmevik.tvui.homepage.contentview.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.leanback.widget.ArrayObjectAdapter;
import com.zalmevik.leanback.widget.HorizontalGridView;
import com.zalmevik.leanback.widget.ItemBridgeAdapter;
import com.zalmevik.leanback.widget.ListRowPresenter;
import com.zalmevik.leanback.widget.OnChildSelectedListener;
import com.zalmevik.leanback.widget.OnChildViewHolderSelectedListener;
import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.leanback.widget.RowPresenter;
import com.zalmevik.leanback.widget.VerticalGridView;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.base.BaseFragment;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.base.BaseFragmentPresenter;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.presenter.HeadNewPresenter;
import com.zalmevik.tvui.newhome.presenter.HeaderListRow;
import com.zalmevik.tvui.newhome.presenter.NewPresenterSelector;
import com.zalmevik.tvui.newhome.view.CardItemView;
import com.zalmevik.tvui.newhome.view.SpecialFirstView;
import com.zalmevik.tvui.newhome.view.header.view.CommonHeader;
import com.zalmevik.tvui.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseContentFragment extends BaseFragment {

    public static final String TAG = BaseContentFragment.class.getSimpleName();

    private static final int MSG_GET_DATA = 1;
    private static final long TIME_DELAY = 200;

    protected boolean isFirstIn = true;
    /**
     * Static, so one flag is shared by every instance; ContentScrollListener sets it while the
     * grid drags or settles and clears it when the grid goes idle.
     */
    public static boolean sIsVertialScrolling = false;

    protected boolean mIsVisibleToUser;
    protected Activity mMainActivity;
    public ProgressBar mLoadingProgressBar;
    protected RelativeLayout mFailLayout;

    protected ArrayObjectAdapter mRowsAdapter;
    protected NewPresenterSelector newPresenterSelector;

    protected SlidingPaneLayout mContainerLayout;
    protected BaseFragmentPresenter mBasePresenter;
    protected VerticalGridView mRecyclerView;
    /**
     * The row last marked selected, kept so the next selection can deselect it first.
     */
    private ItemBridgeAdapter.ViewHolder mSelectedViewHolder;
    /**
     * Taken from the first horizontal row created after onViewCreated; every later row is given
     * this pool, so item views can be reused across rows.
     */
    private RecyclerView.RecycledViewPool mRecyclerViewPool;
    /**
     * The presenter list of the first horizontal row, shared with later rows in the same way as
     * the pool.
     */
    private ArrayList<Presenter> mPresenterMapper;
    protected ItemBridgeAdapter.AdapterListener mBridgeAdapterListener;
    protected CommonHeader mCommonHeader;
    protected OnLeftKeyListener mOnLeftKeyListener;
    private Handler mStaticHandler;
    protected ItemBridgeAdapter mItemBridgeAdapter;
    protected SpecialFirstView mFristLineView;
    protected boolean mHasShortVideo = false;
    /**
     * Cleared in onDestroyView, so a later view starts with the flag false.
     */
    protected boolean mHasLoadData = false;
    /**
     * Kept so that onDestroyView and onTrimRelease can pass the inflated tree to
     * Utils.releaseViewGroup; it is null between onDestroyView and the next onCreateView.
     */
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView " + mIsVisibleToUser + ", " + this);
        // attachToRoot is false because the fragment's container adds the returned view itself.
        mRootView = inflater.inflate(R.layout.frag_content_layout, container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated" + this);
        // Shared pool and mapper are reset so rows of a new view do not adopt ones captured from
        // an earlier, destroyed view.
        mRecyclerViewPool = null;
        mPresenterMapper = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated " + this);
        // Holds the fragment only weakly, so keeping the listener in an adapter does not keep the
        // fragment alive.
        mBridgeAdapterListener = new ContentBridgeAdapterListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView " + this);
        mHasLoadData = false;
        // The header is released and nulled so that a later addHeaderView builds a new one.
        if (mCommonHeader != null) {
            mCommonHeader.release();
            mCommonHeader = null;
        }
        Utils.releaseViewGroup(mRootView, true);
        mRootView = null;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) throws UIException {
        super.setPresenter(presenter);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Resumes image loads that onWillInvisible or a scroll paused.
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onWillInvisible() {
        super.onWillInvisible();
        // Any loading bar still showing is hidden before the page leaves the screen.
        hideLoadingView();
        Glide.with(this).pauseRequests();
    }

    protected void showLoadingView() {
        Log.i(TAG,"showLoadingView");
        // The visibility check skips setVisibility when the bar is already shown; hideLoadingView
        // does the same for GONE.
        if (mLoadingProgressBar != null && mLoadingProgressBar.getVisibility() != View.VISIBLE) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingView() {
        Log.i(TAG,"hideLoadingView");
        if (mLoadingProgressBar != null && mLoadingProgressBar.getVisibility() != View.GONE) {
            mLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    protected void showErrorView() {
        if (mFailLayout != null) {
            mFailLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideErrorView() {
        if (mFailLayout != null) {
            mFailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The layout must contain these ids; mRecyclerView is used without a null check, so a missing
     * recyclerview_content id throws a NullPointerException here.
     */
    private void initView(View rootView) {
        mLoadingProgressBar = rootView.findViewById(R.id.progress_loading);
        mFailLayout = rootView.findViewById(R.id.layout_fail);

        mRecyclerView = rootView.findViewById(R.id.recyclerview_content);
        mRecyclerView.setOnChildViewHolderSelectedListener(new ContentChildViewHolderSelectedListener(this));
        mRecyclerView.setOnChildSelectedListener(new ContentChildSelectedListener(this));

        // With clipping off, rows may draw outside their bounds and into the 15 px side and 30 px
        // top and bottom padding set below; the vertical margin puts 20 px between rows.
        mRecyclerView.setClipChildren(false);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(15, 30, 15, 30);
        mRecyclerView.setVerticalMargin(20);

        mRecyclerView.setScrollEnabled(true);
        // The scroll listener pauses Glide while the grid moves and refreshes focus when it stops.
        mRecyclerView.addOnScrollListener(new ContentScrollListener(this));
    }


    /**
     * The selection moves from the old row to the new one. Example: with row A selected, selecting
     * row B sets A's level to 0 and B's to 1. Selecting A again skips the deselect and reapplies
     * level 1. A null view deselects A and leaves no row selected.
     */
    protected void handleItemSelected(ViewGroup viewGroup, View currentView, int position) {
        ItemBridgeAdapter.ViewHolder currentVH = null;
        if (currentView != null) {
            // The cast relies on the grid's adapter creating ItemBridgeAdapter view holders.
            currentVH = (ItemBridgeAdapter.ViewHolder) mRecyclerView.getChildViewHolder(currentView);
        }
        if (mSelectedViewHolder != currentVH) {
            if (mSelectedViewHolder != null) {
                setRowViewSelected(mSelectedViewHolder, false);
            }
        }

        mSelectedViewHolder = currentVH;

        if (mSelectedViewHolder != null) {
            setRowViewSelected(mSelectedViewHolder, true);
        }
    }

    //crown display
    protected void addHeaderView() {
        // newPresenterSelector and mRowsAdapter must already be set before this is called; they
        // are dereferenced without checks.
        if (getActivity() == null) {
            Log.e(TAG, "addHeaderView activity null");
            return;
        }
        mCommonHeader = new CommonHeader(getActivity());
        // A customer info reply of 0 counts as logged in; missing customer info counts as logged
        // out.
        if (BaseApplication.getInstace().getmCustomerInfo() != null && BaseApplication.getInstace().getmCustomerInfo().getReply() == 0) {
            mCommonHeader.loginResult(true, null);
        } else {
            mCommonHeader.loginResult(false, null);
        }
        if (BaseApplication.sIsOffLine) {
            mCommonHeader.setOfflineVisibility(View.VISIBLE);
        } else {
            mCommonHeader.setOfflineVisibility(View.GONE);
        }
        mCommonHeader.setOnLeftHandler(mOnLeftKeyListener);
        mCommonHeader.setCommonHeadListener(new ContentCommonHeadClickListener(this));
        // The header presenter is registered on the selector before the header row is added, so
        // the row can be presented.
        newPresenterSelector.setHeadNewPresenter(new HeadNewPresenter(mCommonHeader));
        // The header row holds one string item and goes in at index 0, so it becomes the top row.
        ArrayObjectAdapter contentAdapter = new ArrayObjectAdapter();
        contentAdapter.add("1");
        HeaderListRow headerListRow = new HeaderListRow(null, contentAdapter);
        mRowsAdapter.add(0, headerListRow);
    }

    /**
     * Releases the view tree like onDestroyView does, but keeps mRootView and the header.
     */
    public void onTrimRelease() {
        Log.i(TAG, "onCacheRelease: ----");
        Utils.releaseViewGroup(this.mRootView, true);
    }

    /**
     * The first ListRow created supplies the pool and presenter mapper, and each later row adopts
     * them. Example: row 1 gives its pool to mRecyclerViewPool, then row 2's grid is set to that
     * same pool. View holders that are not rows, or not ListRowPresenter rows, are left alone.
     */
    private void setUpSharedViewPool(ItemBridgeAdapter.ViewHolder bridgeVh) {
        if (bridgeVh == null || !(bridgeVh.getPresenter() instanceof RowPresenter)) {
            return;
        }
        Log.i(TAG, "setUpSharedViewPool" + bridgeVh);

        RowPresenter rowPresenter = (RowPresenter) bridgeVh.getPresenter();
        RowPresenter.ViewHolder rvh = rowPresenter.getRowViewHolder(bridgeVh.getViewHolder());
        if (rvh instanceof ListRowPresenter.ViewHolder) {
            HorizontalGridView gridView = ((ListRowPresenter.ViewHolder) rvh).getGridView();

            if (mRecyclerViewPool == null) {
                mRecyclerViewPool = gridView.getRecycledViewPool();
            } else {
                gridView.setRecycledViewPool(mRecyclerViewPool);
            }
            ItemBridgeAdapter itemBridgeAdapter = ((ListRowPresenter.ViewHolder) rvh).getBridgeAdapter();

            if (mPresenterMapper == null) {
                mPresenterMapper = itemBridgeAdapter.getPresenterMapper();
            } else {
                itemBridgeAdapter.setPresenterMapper(mPresenterMapper);
            }
        }

    }

    /**
     * Acts only on view holders that onCreate gave a RowViewHolderExtra; any other view holder is
     * ignored.
     */
    private void setRowViewSelected(ItemBridgeAdapter.ViewHolder vh, boolean selected) {

        Log.i(TAG, "setRowViewSelected" + vh + ",isSelected" + selected);

        if (vh != null && vh.getExtraObject() instanceof RowViewHolderExtra) {
            ((RowViewHolderExtra) vh.getExtraObject()).animateSelect(selected, true);
        }
    }

    /**
     * Captures a row's presenter and view holder when the row is created. Selection maps to select
     * level 1f, deselection to 0f.
     */
    private static final class RowViewHolderExtra {
        final RowPresenter mRowPresenter;
        final Presenter.ViewHolder mRowViewHolder;

        RowViewHolderExtra(ItemBridgeAdapter.ViewHolder ibvh) {
            mRowPresenter = (RowPresenter) ibvh.getPresenter();
            mRowViewHolder = ibvh.getViewHolder();
        }

        void animateSelect(boolean selected, boolean immediate) {
            float selectLevel = selected ? 1f : 0f;
            mRowPresenter.setSelectLevel(mRowViewHolder, selectLevel);
        }
    }

    @Override
    public String toString() {
        // Only the simple class name is returned, and the lifecycle log lines print this value.
        return this.getClass().getSimpleName();
    }

    /**
     * Adapter callbacks for row view holders. Only onCreate does work: it shares the pool and
     * attaches the selection helper. The other callbacks log and defer to the base class.
     */
    private static class ContentBridgeAdapterListener extends ItemBridgeAdapter.AdapterListener {

        private static final String CurrentTag = ContentBridgeAdapterListener.class.getSimpleName();
        private WeakReference<BaseContentFragment> mRef;

        public ContentBridgeAdapterListener(BaseContentFragment ref) {
            mRef = new WeakReference<>(ref);
        }

        @Override
        public void onAddPresenter(Presenter presenter, int type) {
            super.onAddPresenter(presenter, type);
            Log.i(CurrentTag, "onAddPresenter " + type);
        }

        @Override
        public void onCreate(ItemBridgeAdapter.ViewHolder vh) {
            super.onCreate(vh);
            Log.i(CurrentTag, "onCreate " + vh);
            // The fragment may already have been collected, in which case the new row gets no
            // sharing or helper.
            BaseContentFragment theFragment = mRef.get();
            if (theFragment != null) {
                // Pool sharing runs first; then the row gets its helper and starts deselected at
                // level 0.
                theFragment.setUpSharedViewPool(vh);

                if (vh.getPresenter() instanceof RowPresenter) {
                    vh.setExtraObject(new RowViewHolderExtra(vh));
                    theFragment.setRowViewSelected(vh, false);
                }
            }
        }

        @Override
        public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder vh) {
            super.onAttachedToWindow(vh);
            Log.i(CurrentTag, "onAttachedToWindow " + vh);
        }

        @Override
        public void onDetachedFromWindow(ItemBridgeAdapter.ViewHolder vh) {
            super.onDetachedFromWindow(vh);
            Log.i(CurrentTag, "onDetachedFromWindow " + vh);
        }

        @Override
        public void onBind(ItemBridgeAdapter.ViewHolder viewHolder) {
            super.onBind(viewHolder);
            Log.i(CurrentTag,"onBind ");
        }

        @Override
        public void onUnbind(ItemBridgeAdapter.ViewHolder viewHolder) {
            super.onUnbind(viewHolder);

        }
    }

    /**
     * Forwards grid child selection to handleItemSelected while the fragment is still reachable.
     */
    private static class ContentChildSelectedListener implements OnChildSelectedListener {

        private WeakReference<BaseContentFragment> mRef;

        ContentChildSelectedListener(BaseContentFragment ref) {
            mRef = new WeakReference<>(ref);
        }

        @Override
        public void onChildSelected(ViewGroup parent, View view, int position, long id) {
            BaseContentFragment theFragment = mRef.get();
            if (theFragment != null) {
                theFragment.handleItemSelected(parent, view, position);
            }
        }
    }

    private static class ContentChildViewHolderSelectedListener extends OnChildViewHolderSelectedListener {

        private WeakReference<BaseContentFragment> mRef;

        ContentChildViewHolderSelectedListener(BaseContentFragment ref) {
            mRef = new WeakReference<>(ref);
        }

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
        }
    }

    /**
     * Pauses Glide requests while the grid drags or settles and resumes them when it goes idle.
     */
    private static class ContentScrollListener extends RecyclerView.OnScrollListener {

        private boolean mIsViewPageScrolling;
        private WeakReference<BaseContentFragment> mRef;

        ContentScrollListener(BaseContentFragment ref) {
            mRef = new WeakReference<>(ref);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    //moving
                    BaseContentFragment theFragment = mRef.get();
                    if (theFragment != null) {
                        // Because the flag is static, a scroll in one content fragment is visible
                        // to every other instance.
                        sIsVertialScrolling = true;
                        Glide.with(theFragment).pauseRequests();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    //stop
                    theFragment = mRef.get();
                    if (theFragment != null) {
                        // Requests are resumed only if a drag or settle set the flag, so an idle
                        // state with no movement before it changes nothing.
                        if (sIsVertialScrolling == true) {
                            Glide.with(theFragment).resumeRequests();
                            sIsVertialScrolling = false;
                            if (theFragment.getActivity() != null) {
                                // Once scrolling stops, the focused card gets handleFocus called
                                // again; focus held by any other view type is ignored.
                                View focusedView = theFragment.getActivity().getCurrentFocus();
                                if (focusedView instanceof CardItemView) {
                                    CardItemView eventCardFocus = (CardItemView) focusedView;
                                    eventCardFocus.handleFocus();

                                }
                            }
                        }

                    }

                    break;
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Opens the account screen when the header's person icon is clicked. Nothing happens if the
     * fragment was collected or mMainActivity is null.
     */
    private static class ContentCommonHeadClickListener implements CommonHeader.OnCommonHeadClickListener {

        private WeakReference<BaseContentFragment> mRef;

        ContentCommonHeadClickListener(BaseContentFragment ref) {
            mRef = new WeakReference<>(ref);

        }

        @Override
        public void onPersonIconClick(View view) {
            BaseContentFragment theFragment = mRef.get();
            if (theFragment != null && theFragment.mMainActivity != null) {
                GetInItDataUtil.gotoAccount(theFragment.mMainActivity);
            }
        }
    }


}
