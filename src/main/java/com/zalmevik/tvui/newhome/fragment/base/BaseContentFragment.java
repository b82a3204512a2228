/*
 * Base for the home screen's content tabs. Each tab shows rows in a vertical leanback grid fed by
 * an ItemBridgeAdapter, and its data is fetched lazily through a handler message once the tab is
 * visible. setUserVisibleHint and onViewCreated both go through tryVisibleAndCreateView, which
 * either reattaches an adapter already filled with data or posts MSG_GET_DATA; the handler then
 * calls the subclass's getServiceData. Going invisible pauses Glide, cancels the presenter's HTTP
 * calls and drops any pending load message. Memory trimming releases the view tree and caches and
 * records the level, so the next visible pass reloads instead of reusing the adapter.
 */
package com.zalmevik.tvui.newhome.fragment.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.leanback.widget.ArrayObjectAdapter;
import com.zalmevik.leanback.widget.HorizontalGridView;
import com.zalmevik.leanback.widget.ItemBridgeAdapter;
import com.zalmevik.leanback.widget.ListRowPresenter;
import com.zalmevik.leanback.widget.ListRowView;
import com.zalmevik.leanback.widget.OnChildSelectedListener;
import com.zalmevik.leanback.widget.OnChildViewHolderSelectedListener;
import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.leanback.widget.RowContainerView;
import com.zalmevik.leanback.widget.RowPresenter;
import com.zalmevik.leanback.widget.VerticalGridView;
import com.zalmevik.tvui.newhome.HomeMainActivity;
import com.zalmevik.tvui.newhome.fragment.content.RoleContentFragment;
import com.zalmevik.tvui.newhome.fragment.search.SearchHomeFragment;
import com.zalmevik.tvui.newhome.fragment.usercenter.UserCenterFragment;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.presenter.HeadNewPresenter;
import com.zalmevik.tvui.newhome.presenter.HeaderListRow;
import com.zalmevik.tvui.newhome.presenter.NewPresenterSelector;
import com.zalmevik.tvui.newhome.view.SpecialFirstView;
import com.zalmevik.tvui.newhome.view.header.view.CommonHeader;
import com.zalmevik.tvui.newhome.view.header.utils.Config;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.newhome.view.tabview.TabConstans;
import com.zalmevik.tvui.utils.StaticHandler;
import com.zalmevik.tvui.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 内容碎片基类，用于封装公共方法
 * <p>
 * 1. 构造Presenter
 * 2. 可见时延时加载数据，响应lifecycle的一系列方法，释放内存
 *
 */
public abstract class BaseContentFragment extends Fragment
        implements BaseContentInterface {

    public static final String TAG = BaseContentFragment.class.getSimpleName();
    /**
     * The only message handleMessage acts on; lazyLoadData posts it and onInvisibleToUser and
     * onDetach remove it.
     */
    private static final int MSG_GET_DATA = 1;
    /**
     * Delay in milliseconds before a load that is not the first. A tab passed over within 200 ms
     * has its pending load removed by onInvisibleToUser or by a later lazyLoadData before it
     * fires.
     */
    private static final long TIME_DELAY = 200L;

    /**
     * Same value as ComponentCallbacks2.TRIM_MEMORY_BACKGROUND. onTrimRelease ignores lower
     * levels, and a recorded level at or above it forces a reload on the next visible pass or in
     * onRestart.
     */
    private static final int TRIM_MEMORY_BACKGROUND = 40;
    /**
     * Zero until onTrimRelease records a level of 40 or more. While it is nonzero,
     * tryVisibleAndCreateView will not take the adapter reuse path.
     */
    protected int mTrimLevel;
    /**
     * True while initial focus still has to be placed. initChildFocus clears it once focus lands,
     * and refreshView and the adapter reuse path set it again.
     */
    protected boolean mIsFirstIn = true;

    private View mRootView;
    protected VerticalGridView mRecyclerView;
    public ProgressBar mLoadingProgressBar;
    protected ViewStub mErrorViewStub;

    protected OnLeftKeyListener mOnLeftKeyListener;
    protected ItemBridgeAdapter.AdapterListener mBridgeAdapterListener;
    /**
     * Row currently highlighted; handleItemSelected unhighlights it before another row takes its
     * place.
     */
    private ItemBridgeAdapter.ViewHolder mSelectedViewHolder;
    protected NewPresenterSelector newPresenterSelector;
    /**
     * Presenter mapper taken from the first list row created and handed to every later row. It is
     * reset in onViewCreated, so each new view tree picks a fresh one.
     */
    private ArrayList<Presenter> mPresenterMapper;
    /**
     * Recycled view pool taken from the first list row's horizontal grid and shared with later
     * rows; reset together with mPresenterMapper.
     */
    private RecyclerView.RecycledViewPool mRecyclerViewPool;

    protected ItemBridgeAdapter mItemBridgeAdapter;
    protected ArrayObjectAdapter mRowsAdapter;
    protected CommonHeader mCommonHeader;
    protected SpecialFirstView mFristLineView;

    protected boolean mHasShortVideo = false;

    protected boolean mIsVisibleToUser; // 是否对用户可见
    /**
     * Only cleared in this class: in onDestroyView, and when the grid is visible but has no
     * children. While it is false, a visible pass with a created view posts a load.
     */
    protected boolean mHasLoadData = false;

    /**
     * Host activity, held from onAttach to onDetach. While it is null, the Glide and HTTP-cancel
     * calls in this class are skipped.
     */
    protected Activity mMainActivity;
    protected SlidingPaneLayout mContainerLayout;

    protected BasePresenter mBasePresenter;
    /**
     * Exists only between onAttach and onDetach, so lazyLoadData does nothing outside that window.
     */
    private Handler mStaticHandler;

    public static boolean sIsVertialScrolling; // 全局静态标识recyclerview的滚动状态

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreate " + this);
        super.onCreate(null);

        // The presenter comes from the subclass and may be null; every later presenter call checks
        // for null.
        mBasePresenter = createPresenter();
        if (mBasePresenter != null) {
            mBasePresenter.attachView(this);
        }
    }

    /**
     * 构建实际的Presenter，由子类实现，子类根据需要设定
     *
     * @return Presenter
     */
    protected abstract BasePresenter createPresenter();

    protected void showLoadingView() {
        Log.i(TAG, "showLoadingView");
        // Visibility is changed only when it differs, and nothing happens before initView has
        // found the bar.
        if (mLoadingProgressBar != null && mLoadingProgressBar.getVisibility() != View.VISIBLE) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingView() {
        Log.i(TAG, "hideLoadingView");
        if (mLoadingProgressBar != null && mLoadingProgressBar.getVisibility() != View.GONE) {
            mLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 可见状态变化时，可见则尝试加载数据，不可见则暂停加载
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d(TAG, "setUserVisibleHint() isVisibleToUser = " + isVisibleToUser
                + ", last status = " + mIsVisibleToUser
                + ", hasload = " + mHasLoadData + " " + this);

        // The presenter learns the new state before any load is posted below.
        if (mBasePresenter != null) {
            mBasePresenter.setUserVisibleHint(isVisibleToUser);
        }

        if (isVisibleToUser) {
            if (mRecyclerView != null) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    Log.i(TAG, "layoutManager.getChildCount():" + layoutManager.getChildCount());
                    if (layoutManager.getChildCount() == 0) {
                        // 界面中没有子View，需要重新加载
                        mHasLoadData = false;
                        Log.i(TAG, "layoutManager has no child");
                    }
                }
            }
            // Only the visible branch can load; the invisible branch never fetches.
            tryVisibleAndCreateView(isVisibleToUser);
        } else { // 切为不可见，要做后端处理
            onInvisibleToUser();
        }
        // Stored last, so during the calls above mIsVisibleToUser still holds the previous state.
        mIsVisibleToUser = isVisibleToUser;
    }

    /**
     * 当从可见切到不可见的时候，有一系列需要处理的内容
     */
    private void onInvisibleToUser() {
        // 这里为onAttach到onDetach之间
        if (mMainActivity != null) {
            // Glide.with(fragment) needs an attached fragment, and the mMainActivity check stands
            // for that.
            Glide.with(this).pauseRequests();

            if (mBasePresenter != null) {
                mBasePresenter.httpCallCancel();
            }
        }

        hideLoadingView();

        // Drops a load still waiting out its 200 ms delay, so a tab left quickly never fetches.
        if (mStaticHandler != null && mStaticHandler.hasMessages(MSG_GET_DATA)) {
            mStaticHandler.removeMessages(MSG_GET_DATA);
        }
    }

    /**
     * Chooses between reusing the adapter and posting a lazy load. For example, a tab that has
     * loaded, was not trimmed and already placed its initial focus (mIsFirstIn false) takes the
     * first branch: the adapter is reattached without a network call, and mIsFirstIn becomes true
     * so initChildFocus places focus again. A first visit (mHasLoadData false) with a created root
     * view takes the second branch. SearchHomeFragment reuses the adapter even while mIsFirstIn is
     * true.
     */
    private void tryVisibleAndCreateView(boolean isVisible) {
        Log.i(TAG, "tryVisibleAndCreateView: visible status = " + isVisible
                + ", hasload = " + mHasLoadData
                + ", mIsViewInit = " + (mRootView != null)
                + ", mTrimLevel = " + mTrimLevel
                + ",isFirst = " + mIsFirstIn + " " + this);

        // 已加载过数据时，直接重新设置adapter，不重新加载数据
        if (mHasLoadData && mTrimLevel == 0 && mRecyclerView != null && mItemBridgeAdapter != null
                && (!mIsFirstIn || (this instanceof SearchHomeFragment))) {
            Log.i(TAG, "refresh recyclerview");
            mRecyclerView.setAdapter(mItemBridgeAdapter);
            initDataAfterSetAdapter();
            mIsFirstIn = true;
        }
        // 在可见且没有加载过数据或内存已回收的情况下，需要lazyLoad
        else if (isVisible && mRootView != null && (!mHasLoadData || mTrimLevel >= TRIM_MEMORY_BACKGROUND)) {
            lazyLoadData();
        }

        // Runs on every pass, whichever branch was taken, with the visibility passed in.
        setBackGround(isVisible);

        if (mMainActivity != null) {
            // Undoes a pause made by onInvisibleToUser, onPause or scrolling.
            Glide.with(this).resumeRequests();
        }
    }
    
    /**
     * Hook run right after the adapter is reattached on the reuse path; the base version only
     * logs.
     */
    protected void initDataAfterSetAdapter(){
        Log.d(TAG, "initDataAfterSetAdapter ===>:执行了滚动");
    }
    
    /**
     * 发送加载数据的消息，首次进入时立即发送，否则延时发送
     */
    private void lazyLoadData() {
        Log.i(TAG, "onVisibleAndAttach: lazyLoadData");
        if (mStaticHandler != null) {
            // Removing the old message first keeps at most one MSG_GET_DATA queued, so repeated
            // calls restart the delay instead of stacking loads.
            if (mStaticHandler.hasMessages(MSG_GET_DATA)) {
                mStaticHandler.removeMessages(MSG_GET_DATA);
            }
            // HomeMainActivity.sIsFirstIn is static and shared by all tabs. The first lazy load
            // that sees it set is sent at once and clears it; while it stays false, every other
            // load waits TIME_DELAY.
            if (HomeMainActivity.sIsFirstIn){
                mStaticHandler.sendEmptyMessage(MSG_GET_DATA);
                HomeMainActivity.sIsFirstIn = false;
            }else {
                mStaticHandler.sendEmptyMessageDelayed(MSG_GET_DATA, TIME_DELAY);
            }
        }
    }
    /**
     * 让第一个子View获取焦点
     */
    public boolean intHeaderFocus(){
        boolean isFocused = false;
        // Requires the tab to be visible and loaded. The log event is reported even when no child
        // exists; then the grid's first child gets focus (the header row when addHeaderView put it
        // at position 0), and the result says whether focus was requested.
        if (mIsVisibleToUser && mHasLoadData) {
            upLoadData();
            if (mRecyclerView != null && mRecyclerView.getChildAt(0) != null ) {
                mRecyclerView.getChildAt(0).requestFocus();
                isFocused = true;
            }
        }
        return isFocused;
    }

    /**
     * 该页首次进入时设置焦点
     *
     * @return 焦点设置成功返回10，未加载或视图不存在返回11，其余返回12
     */
    public int initChildFocus() {
        // Child 1 is the row after position 0, where addHeaderView inserts the header. With
        // visible, loaded data and mIsFirstIn true: no child 1 gives
        // STATUS_CONTENT_NOT_READY_FIRST_IN; a plain tab focuses child 1, clears mIsFirstIn and
        // gives STATUS_CONTENT_READY_FIRST_IN. If the user-center or role branch finds nothing to
        // focus, mIsFirstIn stays true and STATUS_NOT_FIRST_IN is returned.
        Log.i(TAG, "initChildFocus"+mIsFirstIn+",recyclerview="+mRecyclerView+"====---mIsVisibleToUser:"+mIsVisibleToUser+"-------"+this);
        int property = TabConstans.STATUS_CONTENT_READY_FIRST_IN;
        if (mIsVisibleToUser && mHasLoadData) {
            upLoadData();
            if (mIsFirstIn){
                if (mRecyclerView != null && mRecyclerView.getChildAt(1) != null ) {
                    if (this instanceof UserCenterFragment){
                        Log.d(TAG, "initChildFocus FirstView is not null");
                        // User center: child 1 must be a RowContainerView, and focus goes to the
                        // first item of the first ListRowView inside it that has one.
                        if (mRecyclerView.getChildAt(1) instanceof RowContainerView){
                            Log.d(TAG, "initChildFocus RowContainerView");
                            RowContainerView view = (RowContainerView)mRecyclerView.getChildAt(1);
                            for (int i=0;i<view.getChildCount();i++){
                                if (view.getChildAt(i) instanceof ListRowView){
                                    Log.d(TAG, "initChildFocus ListRowView===="+">"+i);
                                    ListRowView listRowView = (ListRowView)view.getChildAt(i);
                                    if (listRowView != null && listRowView.getGridView() != null) {
                                        Log.d(TAG, "initChildFocus requestFocus");
                                        if (listRowView.getGridView().getChildAt(0)!=null){
                                            listRowView.getGridView().getChildAt(0).requestFocus();
                                            property = TabConstans.STATUS_CONTENT_READY_FIRST_IN;
                                            mIsFirstIn = false;
                                            return property;
                                        }
                                    }
                                }
                            }
                        }
                    }else if (!(this instanceof RoleContentFragment)){
                        // Every tab except the user-center and role tabs focuses the whole child 1
                        // view.
                        mRecyclerView.getChildAt(1).requestFocus();
                        mIsFirstIn = false;
                        return property;
                    }else {
                        Log.d(TAG, "initChildFocus firstlineview===>:"+mRecyclerView.getChildAt(1));
                        // Role tab: focus is placed by SpecialFirstView.setHistoryRequestFocus,
                        // and only when child 1 is that view.
                        if (mRecyclerView.getChildAt(1) instanceof SpecialFirstView){
                            SpecialFirstView view = (SpecialFirstView)mRecyclerView.getChildAt(1);
                            view.setHistoryRequestFocus();
                            mIsFirstIn = false;
                            return property;
                        }
                    }
                } else {
                    return TabConstans.STATUS_CONTENT_NOT_READY_FIRST_IN;
                }
            }
            // Reached when focus was placed on an earlier call, or when a branch above found
            // nothing to focus.
            property = TabConstans.STATUS_NOT_FIRST_IN;
        } else {
            property = TabConstans.STATUS_CONTENT_NOT_READY_FIRST_IN;
        }
        return property;
    }

    /**
     * 上报日志数据
     */
    private void upLoadData(){
        // Each key gets a value: both tab ids are the current channel ID as text, and the other
        // three are "-1".
        Map<String, String> map = new HashMap<String, String>();
        map.put("srctabid", "" + BaseApplication.currentChannelID);
        map.put("columnid", "-1");
        map.put("groupid", "-1");
        map.put("rowid","-1");
        map.put("tabid", "" + BaseApplication.currentChannelID);
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("201000", "232000", map);
    }

    protected void showErrorView() {
        // initView must have run first. Making a ViewStub visible inflates its layout on the first
        // call.
        mErrorViewStub.setVisibility(View.VISIBLE);
    }

    protected void hideErrorView() {
        mErrorViewStub.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView " + mIsVisibleToUser + ", " + this);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.frag_content_layout, container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated" + this);

        // Fresh view tree: the next row created becomes the donor of the shared pool and mapper,
        // instead of rows adopting ones from the discarded tree.
        mRecyclerViewPool = null;
        mPresenterMapper = null;

        // The presenter gets the current visibility even when the hint was set before the view
        // existed.
        if (mBasePresenter != null) {
            mBasePresenter.setUserVisibleHint(mIsVisibleToUser);
        }

        // setUserVisibleHint(true) can arrive while mRootView is still null, when no load can be
        // posted; this call catches up once the view exists.
        tryVisibleAndCreateView(mIsVisibleToUser);
    }

    private void initView(View rootView) {
        mLoadingProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_loading);
        mErrorViewStub = (ViewStub) rootView.findViewById(R.id.viewstub_error);
        mRecyclerView = (VerticalGridView) rootView.findViewById(R.id.recyclerview_content);
        // Selection events reach handleItemSelected through a weak reference.
        mRecyclerView.setOnChildSelectedListener(new ContentChildSelectedListener(this));
        // With clipping off, children may draw beyond the grid's bounds and into its padding.
        mRecyclerView.setClipChildren(false);
        mRecyclerView.setClipToPadding(false);
        int mPadding = getResources().getDimensionPixelOffset(R.dimen.dimen_10);
        int mHeaderHeight = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_20);
        int mBottom = getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_60);
        // setPadding takes left, top, right, bottom: dimen_10 for left and top, dimen_20 on the
        // right and dimen_60 at the bottom.
        mRecyclerView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10), mPadding, mHeaderHeight, mBottom);
        mRecyclerView.setVerticalMargin(getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_25));
        mRecyclerView.setScrollEnabled(true);
        // Scroll state switches Glide pausing on and off; see ContentScrollListener.
        mRecyclerView.addOnScrollListener(new ContentScrollListener(this));
    }

    protected void handleItemSelected(ViewGroup viewGroup, View v, int position) {
        // v is null when the selection is cleared: the previous row is then unhighlighted and
        // nothing new is highlighted. The cast expects every child to come from an
        // ItemBridgeAdapter.
        ItemBridgeAdapter.ViewHolder newSelected = null;
        if (v != null) {
            newSelected = (ItemBridgeAdapter.ViewHolder) mRecyclerView.getChildViewHolder(v);
        }
        // Reselecting the same row skips the unhighlight and only sets it selected again.
        if (mSelectedViewHolder != newSelected && mSelectedViewHolder != null) {
            setRowViewSelected(mSelectedViewHolder, false);
        }
        mSelectedViewHolder = newSelected;
        if (mSelectedViewHolder != null) {
            setRowViewSelected(mSelectedViewHolder, true);
        }
    }

    /**
     * 添加头部View
     */
	protected void addHeaderView() {
        // newPresenterSelector and mRowsAdapter must be set before this is called. The header row
        // is inserted at index 0, which shifts every existing row down by one.
        if (getActivity() == null){
            Log.e(TAG, "addHeaderView activity null");
            return;
        }
        mCommonHeader = new CommonHeader(getContext());
        if (BaseApplication.sIsOffLine){
            mCommonHeader.setOfflineVisibility(View.VISIBLE);
        }else {
            mCommonHeader.setOfflineVisibility(View.GONE);
        }

        // Without a container layout, the header keeps its default tab status.
        if (mContainerLayout != null){
            if (!mContainerLayout.isOpen()){
                Log.d(TAG, "这是header logo状态为没有打开");
                // A closed pane selects the fixed closed-state code; an open pane picks one of two
                // codes from getFigure in setHeaderLogoStatus.
                mCommonHeader.onTabStatusChanged(40000);
            }else {
                setHeaderLogoStatus();
            }
        }
        mCommonHeader.setOnLeftHandler(mOnLeftKeyListener);
        mCommonHeader.setCommonHeadListener(new ContentCommonHeadClickListener(this));
        newPresenterSelector.setHeadNewPresenter(new HeadNewPresenter(mCommonHeader));
        // The header row carries one placeholder item, while the CommonHeader itself reaches the
        // selector through HeadNewPresenter.
        ArrayObjectAdapter headerAdapter	= new ArrayObjectAdapter();
        headerAdapter.add("1");
        HeaderListRow headerRow = new HeaderListRow(null, headerAdapter);
        mRowsAdapter.add(0,headerRow);
    }

    protected void setHeaderLogoStatus(){
        if (mCommonHeader != null){
            Figure figure = getFigure();
            if (figure != null) {
                // More than one channel selects one code; a single channel, an empty or null list,
                // or a null figure selects the other. getFigure returns null here, so a subclass
                // must override it to get the first.
                if (figure.getChannel_list() != null && figure.getChannel_list().size()>1){
                    Log.d(TAG, "这是header logo状态为two open");
                    mCommonHeader.onTabStatusChanged(40002);
                }else {
                    Log.d(TAG, "这是header logo状态为one open");
                    mCommonHeader.onTabStatusChanged(40001);
                }
            }else {
                Log.d(TAG, "这是header logo状态为one open");
                mCommonHeader.onTabStatusChanged(40001);
            }

        }
    }

    /**
     * 创建ItemBridgeAdapter的监听
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated " + this);
        // This listener is null before onActivityCreated, so it cannot be handed to an adapter
        // earlier.
        mBridgeAdapterListener = new ContentBridgeAdapterListener(this);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach " + this);
        // The cast expects the host context to be an Activity.
        mMainActivity = (Activity) context;
        // onAttach中创建，onDetach中释放
        mStaticHandler = new StaticHandler<Context>(context) {
            @Override
            protected void handleMessage(Context context, Message msg) {
                // Only MSG_GET_DATA does anything; it calls the subclass's getServiceData.
                if (msg != null) {
                    switch (msg.what) {
                        case MSG_GET_DATA:
                            Log.i(TAG, "MSG_GET_DATA: handle lazy load");
                            getServiceData();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * 由子类实现，获取数据
     */
    protected abstract void getServiceData();

    @Override
    public void setInitialSavedState(SavedState state) {
        Log.i(TAG, "setInitialSavedState" + state);
    }

    public void onTrimRelease(final int level) {
        Log.i(TAG, "onTrimRelease level = " + level + " " + this);
        // Example: level 20 is ignored entirely. Level 60 is recorded, the view tree is released
        // through Utils.releaseViewGroup and onCacheRelease runs, after which the next visible
        // pass or onRestart loads again instead of reusing the adapter.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            mTrimLevel = level;
            Utils.releaseViewGroup(mRootView, false, true, true);
            onCacheRelease();
        }
    }

    /**
     * 系统内存不足时触发该方法
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.i(TAG, "onLowMemory " + this);
    }

    /**
     * 暂停时的回调，子类可重写
     */
    public void setPauseHint() {
        Log.d(TAG, "setPauseHint(): ");
    }

    /**
     * 内存回收时释放缓存，由子类实现
     */
    protected abstract void onCacheRelease();

    /**
     * 设置背景，由子类实现
     *
     * @param isShow 是否可见
     */
    protected abstract void setBackGround(boolean isShow);

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach " + this);
        // With mMainActivity null, later Glide and cancel calls in onInvisibleToUser and
        // tryVisibleAndCreateView are skipped.
        mMainActivity = null;
        if (mStaticHandler != null) {
            // Clearing every queued message stops a delayed load from reaching getServiceData
            // after detach.
            mStaticHandler.removeCallbacksAndMessages(null);
            mStaticHandler = null;
        }
        if (mBasePresenter != null) {
            // The presenter is detached and dropped, so later presenter calls in this class are
            // skipped.
            mBasePresenter.detachView();
            mBasePresenter = null;
        }
        Utils.releaseViewGroup(mRootView, true, true, true);
        mRootView = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart " + this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause " + this);
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume " + this);

        Glide.with(this).resumeRequests();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy " + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView " + this);
        // A recreated view then cannot take the adapter reuse path and must load again.
        mHasLoadData = false;

        if (mCommonHeader != null) {
            mCommonHeader.release();
            mCommonHeader = null;
        }
    }

    public void onRestart() {
        Log.i(TAG, "onRestart " + this);
        // Only a trimmed tab reloads on restart; any other tab keeps its content.
        if (mTrimLevel >= TRIM_MEMORY_BACKGROUND) {
            lazyLoadData();
        }
    }

    public void refreshView() {
        // Setting the same adapter again rebinds its rows, and mIsFirstIn true lets initChildFocus
        // place focus again.
        if (mRecyclerView != null && mItemBridgeAdapter != null) {
            mRecyclerView.setAdapter(mItemBridgeAdapter);
            mIsFirstIn = true;
        }
    }

    /**
     * 让各行的GridView共享同一个view pool和presenter映射
     *
     * @param bridgeVh vh
     */
    private void setUpSharedViewPool(ItemBridgeAdapter.ViewHolder bridgeVh) {
        // Example with three list rows: row one's grid donates its pool and mapper, and rows two
        // and three adopt them, so item views can be recycled across rows. Holders whose presenter
        // is not a RowPresenter, or whose row holder is not a ListRowPresenter.ViewHolder, are
        // skipped.
        if (bridgeVh != null && bridgeVh.getPresenter() instanceof RowPresenter) {
            Log.i(TAG, "setUpSharedViewPool" + bridgeVh);
            RowPresenter p = (RowPresenter) bridgeVh.getPresenter();
            RowPresenter.ViewHolder rowVh = p.getRowViewHolder(bridgeVh.getViewHolder());
            if (rowVh instanceof ListRowPresenter.ViewHolder) {
                HorizontalGridView hv = ((ListRowPresenter.ViewHolder) rowVh).getGridView();
                if (mRecyclerViewPool == null) {
                    mRecyclerViewPool = hv.getRecycledViewPool();
                    Log.i(TAG, "create view pool");
                } else {
                    hv.setRecycledViewPool(mRecyclerViewPool);
                    Log.i(TAG, "share view pool");
                }

                ItemBridgeAdapter adapter = ((ListRowPresenter.ViewHolder) rowVh).getBridgeAdapter();
                if (mPresenterMapper == null) {
                    mPresenterMapper = adapter.getPresenterMapper();
                } else {
                    adapter.setPresenterMapper(mPresenterMapper);
                }
            }
        }
    }

    /**
     * Hook for setHeaderLogoStatus; null here selects the single-channel code.
     */
    protected Figure getFigure() {
        return null;
    }

    /**
     * 设置Row动画
     *
     * @param viewHolder vh
     * @param select     boolean
     */
    private void setRowViewSelected(ItemBridgeAdapter.ViewHolder viewHolder, boolean select) {
        Log.i(TAG, "setRowViewSelected" + viewHolder + ",isSelected" + select);
        // Only holders given a RowViewHolderExtra in ContentBridgeAdapterListener.onCreate are
        // animated; all others are skipped.
        if (viewHolder != null && viewHolder.getExtraObject() instanceof RowViewHolderExtra) {
            RowViewHolderExtra extra = (RowViewHolderExtra) viewHolder.getExtraObject();
            extra.animateSelect(select, true);
        }
    }

    @Override
    public String toString() {
        // The simple class name is what the many log lines that append this print.
        return this.getClass().getSimpleName();
    }

    @Override
    public Object getViewTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean isVisibleToUser() {
        return mIsVisibleToUser;
    }

    /**
     * Stored on each row's bridge holder as its extra object, so selection can reach the row
     * presenter and row holder directly.
     */
    private static final class RowViewHolderExtra {

        final RowPresenter mRowPresenter;
        final Presenter.ViewHolder mRowViewHolder;

        /**
         * Constructor for RowViewHolderExtra.
         *
         * @param ibvh Adapter vh extends RowVh
         */
        RowViewHolderExtra(ItemBridgeAdapter.ViewHolder ibvh) {
            mRowPresenter = (RowPresenter) ibvh.getPresenter();
            mRowViewHolder = ibvh.getViewHolder();
        }

        /**
         * 设置行高亮动画
         */
        void animateSelect(boolean select, boolean immediate) {
            // The select level jumps straight to 1 or 0.
            float end = select ? 1f : 0f;
            mRowPresenter.setSelectLevel(mRowViewHolder, end);
        }

    }

    /**
     * Holds the fragment weakly, so the grid's listener does not keep a detached fragment
     * reachable; once it is collected, callbacks do nothing.
     */
    private static class ContentScrollListener extends RecyclerView.OnScrollListener {

        private WeakReference<BaseContentFragment> mRef;
        private boolean mIsViewPageScrolling;

        ContentScrollListener(BaseContentFragment outter) {
            mRef = new WeakReference<>(outter);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            BaseContentFragment f = mRef.get();
            if (f != null) {
                // 拖动或惯性滚动时暂停glide加载，停止滚动后恢复
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    sIsVertialScrolling = true;
                    Glide.with(f).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && sIsVertialScrolling) {
                    Glide.with(f).resumeRequests();
                    sIsVertialScrolling = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }


    }


    private static class ContentChildSelectedListener implements OnChildSelectedListener {
        private WeakReference<BaseContentFragment> mRef;

        ContentChildSelectedListener(BaseContentFragment outter) {
            mRef = new WeakReference<>(outter);
        }

        @Override
        public void onChildSelected(ViewGroup parent, View view, int position, long id) {
            BaseContentFragment f = mRef.get();
            if (f != null) {
                f.handleItemSelected(parent, view, position);
            }
        }
    }

    /**
     * Receives holder callbacks from the bridge adapter; only onCreate does work here, and the
     * rest log or defer to super.
     */
    private static class ContentBridgeAdapterListener extends ItemBridgeAdapter.AdapterListener {

        private static final String CurrentTag = ContentBridgeAdapterListener.class.getSimpleName();

        private WeakReference<BaseContentFragment> mRef;

        public ContentBridgeAdapterListener(BaseContentFragment data) {
            mRef = new WeakReference<>(data);
        }

        @Override
        public void onAddPresenter(Presenter presenter, int type) {
            super.onAddPresenter(presenter, type);
            Log.i(CurrentTag, "onAddPresenter " + type);
        }

        @Override
        public void onCreate(ItemBridgeAdapter.ViewHolder viewHolder) {
            super.onCreate(viewHolder);
            Log.i(CurrentTag, "onCreate " + viewHolder);
            BaseContentFragment frag = mRef.get();
            if (frag != null) {
                // 设置GridView的共享池
                frag.setUpSharedViewPool(viewHolder);

                // 给ListRow设置一下动画参数
                if (viewHolder.getPresenter() instanceof RowPresenter) {
                    // The extra must be set before setRowViewSelected, which ignores holders
                    // without it; new rows start unhighlighted.
                    viewHolder.setExtraObject(new RowViewHolderExtra(viewHolder));
                    frag.setRowViewSelected(viewHolder, false);
                }
            }

        }

        @Override
        public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder viewHolder) {
            super.onAttachedToWindow(viewHolder);
            Log.i(CurrentTag, "onAttachedToWindow " + viewHolder);
        }

        @Override
        public void onDetachedFromWindow(ItemBridgeAdapter.ViewHolder viewHolder) {
            super.onDetachedFromWindow(viewHolder);
            Log.i(CurrentTag, "onDetachedFromWindow " + viewHolder);
        }

        @Override
        public void onBind(ItemBridgeAdapter.ViewHolder viewHolder) {
            super.onBind(viewHolder);
            Log.i(CurrentTag, "onBind ");
        }

        @Override
        public void onUnbind(ItemBridgeAdapter.ViewHolder viewHolder) {
            super.onUnbind(viewHolder);
        }
    }


    private static class ContentChildViewHolderSelectedListener extends OnChildViewHolderSelectedListener {

        private WeakReference<BaseContentFragment> mRef;

        ContentChildViewHolderSelectedListener(BaseContentFragment outter) {
            mRef = new WeakReference<>(outter);
        }

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
        }
    }

    /**
     * The person icon opens the account page through GetInItDataUtil, only while the fragment is
     * still reachable and attached.
     */
    private static class ContentCommonHeadClickListener implements CommonHeader.OnCommonHeadClickListener {
        private WeakReference<BaseContentFragment> mRef;

        ContentCommonHeadClickListener(BaseContentFragment outter) {
            mRef = new WeakReference<>(outter);
        }

        @Override
        public void onPersonIconClick(View view) {
            BaseContentFragment f = mRef.get();
            if (f == null) {
                return;
            }
            if (f.mMainActivity != null)
                GetInItDataUtil.gotoAccount(f.mMainActivity);
        }


    }
}
