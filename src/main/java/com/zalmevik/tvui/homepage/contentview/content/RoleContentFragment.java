/*
 * Shows one figure's content page as leanback rows and keeps a carousel informed over the event
 * bus. newInstance stores the figure, listener and sliding container. setParameter picks a channel
 * and asks the presenter for master data. The presenter's answer goes to updateView, which
 * rebuilds the rows from a SelectionBean: a header, a special first row from the first group, then
 * one row per non-empty group. Groups tagged with the two navigation ids are recorded so that
 * updateRecommendInformation can later merge fetched tiles into them and replace just those rows.
 * Visibility changes, panel slides and selection moving between positions 1 and 2 each post a
 * CarouselControlBean.
 */
package com.zalmevik.tvui.homepage.contentview.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.leanback.widget.ArrayObjectAdapter;
import com.zalmevik.leanback.widget.HeaderItem;
import com.zalmevik.leanback.widget.ItemBridgeAdapter;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.tvui.homepage.contentview.base.BaseContentFragment;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.newhome.bean.CarouselControlBean;
import com.zalmevik.tvui.newhome.bean.SelectionBean;
import com.zalmevik.tvui.newhome.bean.SelectionItemBean;
import com.zalmevik.tvui.newhome.bean.TileBean;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.presenter.CardSelectionPresenter;
import com.zalmevik.tvui.newhome.presenter.NewPresenterSelector;
import com.zalmevik.tvui.newhome.presenter.SpecialFirstListRow;
import com.zalmevik.tvui.newhome.presenter.SpecialFirstRowPresenter;
import com.zalmevik.tvui.newhome.presenter.TwoLineListRow;
import com.zalmevik.tvui.newhome.view.SpecialFirstView;
import com.zalmevik.tvui.newhome.view.ViewType;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class RoleContentFragment extends BaseContentFragment implements IContentContract.IView {
    private static final String TAG = RoleContentFragment.class.getSimpleName();
    /**
     * Figure whose selected channel drives every data request, the bus messages and the header
     * title; newInstance refuses a null one.
     */
    protected Figure mFigure;
    /**
     * Position passed to the previous handleItemSelected call, starting at 0, so that direction of
     * movement between positions 1 and 2 can be detected.
     */
    private int mLastChildSelection;

    /**
     * Navigation ids of the groups whose tiles are completed later by getRecommendData and
     * updateRecommendInformation.
     */
    public static final String NAVIGATION_ID_GUESS = "10002";
    public static final String NAVIGATION_ID_ALL = "10003";
    /**
     * Navigation id to group index in mSelectionItemBeanList, counting empty groups; indexes tiles
     * and the bean list in updateRecommendInformation.
     */
    private HashMap<String,Integer> mRecommandMap = new HashMap<String,Integer>();
    /**
     * Navigation id to the index among rows actually added, i.e. the group index minus empty
     * groups before it; used to find the row to replace.
     */
    private HashMap<String,Integer> mRecommandRowMap = new HashMap<String,Integer>();
    /**
     * Last bean with at least one group; holds the flag that stops recommendation data being
     * requested twice.
     */
    private SelectionBean mSelectionBean;

    /**
     * All groups after the first one, which is the head shown by the special first row.
     */
    private List<SelectionItemBean> mSelectionItemBeanList;

    private IContentContract.IPresenter mPresenter;

    /**
     * Throws UIException with code 0 for a null figure; listener and container may be null, and
     * setPanelListener and setBackGround check the container before use.
     */
    public static RoleContentFragment newInstance(OnLeftKeyListener onLeftKeyListener,
                                                  Figure figure, SlidingPaneLayout
                                                          containerLayout) throws UIException {
        if (figure == null) {
            throw new UIException(0, "figure is null");
        }
        RoleContentFragment roleContentFragment = new RoleContentFragment();
        roleContentFragment.mOnLeftKeyListener = onLeftKeyListener;
        roleContentFragment.mFigure = figure;
        roleContentFragment.mContainerLayout = containerLayout;
        return roleContentFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the slide listener each time the view is built; SlidingPaneLayout keeps only
        // one such listener, so this replaces any earlier one.
        setPanelListener();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts a carousel message on every call, for both true and false.
        sendCarouselControlMsg(isVisibleToUser);
    }

    @Override
    public void setPresenter(IBasePresenter presenter) throws UIException {
        // The base class receives the presenter before the type check; if the check fails,
        // mPresenter keeps its earlier value and the exception propagates.
        super.setPresenter(presenter);
        if(!(presenter instanceof IContentContract.IPresenter)){
            throw new UIException(0, "presenter is not IContentContract.IPresenter");
        }
        mPresenter = (IContentContract.IPresenter)presenter;
    }

    /**
     * 错误提示
     */
    @Override
    public void showErrorInformation() {
        // A null bean with refresh set clears the old rows and then takes the error branch of
        // updateView.
        updateView(null, true, false);
    }

    @Override
    public int getCurrentChannelId() {
        // No null check; relies on the non-null figure stored by newInstance.
        return mFigure.getSelectChannelId();
    }

    /**
     * 获取tag
     */
    @Override
    public Object getViewTag() {
        // Tag is the class name plus the figure name, e.g. "RoleContentFragment" + "Kids"; without
        // a name the hash code keeps tags distinct per instance.
        String figure_name = "";
        if (mFigure != null) {
            figure_name = mFigure.getFigure_name();
        }

        if (!TextUtils.isEmpty(figure_name)) {
            return getClass().getSimpleName().concat(figure_name);
        } else {
            return getClass().getSimpleName().concat(hashCode() + "");
        }
    }

    /**
     * 更新频道数据,用来展示频道信息
     */
    @Override
    public void updateView(SelectionBean selectionBean, boolean isRefresh, boolean isOnlineData) {
        Log.i(TAG, "setMasterData isRefresh=" + isRefresh);
        // Marked as loaded even when the bean is empty and the error view follows.
        mHasLoadData = true;
        hideLoadingView();
        hideErrorView();
        // Refresh clears the old adapters and views; without it they are still replaced below by
        // new ones, just not cleared first.
        if (isRefresh) {
            if (mRowsAdapter != null) {
                mRowsAdapter.clear();
            }
            if (mItemBridgeAdapter != null) {
                mItemBridgeAdapter.clear();
            }
            if (null != mRecyclerView) {
                mRecyclerView.removeAllViews();
            }
        }

        // Positions from an earlier build must not be reused by updateRecommendInformation, which
        // reads both maps.
        mRecommandMap.clear();
        mRecommandRowMap.clear();

        // A fresh selector each time, because addFirstSpecialView registers the special row
        // presenter on it and must find the new one.
        newPresenterSelector = new NewPresenterSelector();

        mRowsAdapter = new ArrayObjectAdapter(newPresenterSelector);
        final CardSelectionPresenter cardPresenter = new CardSelectionPresenter(
                RoleContentFragment.this, mOnLeftKeyListener);

        // Header and special row go in before the group rows; updateRecommendInformation counts
        // one row for each when computing the row to replace.
        addHeaderView();

        modifyHeaderTitle();

        // Only a bean with at least one group is built; otherwise the error branch runs.
        if ((selectionBean != null) && (null != selectionBean.getSelectionBeanList())
                && (selectionBean.getSelectionBeanList().size() > 0)) {

            mSelectionBean = selectionBean;
            //更新频道是否显示问题
            BaseApplication.sIsChannelQuestionDisplay = (selectionBean.getQuestion_display() == 1)
                            ? true : false;

            List<SelectionItemBean> selectionItemBeanList = selectionBean.getSelectionBeanList();
            //第一个数据是头部

            mSelectionItemBeanList = selectionItemBeanList
                    .subList(1, selectionItemBeanList.size());

            Log.i("size", "size=" + mSelectionItemBeanList.size());
            mHasShortVideo = selectionBean.hasShortVideos();
            setBackGround(selectionBean);

            addFirstSpecialView(selectionItemBeanList.get(0));

            int listRowPosition;
            int skippedGroups = 0;
            int size = mSelectionItemBeanList.size();
            long stamp = System.currentTimeMillis();
            // listRowPosition counts every group, skippedGroups only the empty ones, so their
            // difference is the row index among added group rows.
            for (listRowPosition = 0; listRowPosition < size; listRowPosition++) {

                SelectionItemBean selectionItemBean = mSelectionItemBeanList
                        .get(listRowPosition);
                List<TileBean> tileList = selectionItemBean.getTiles();

                // Groups with null or no tiles produce no row but still occupy a group index.
                if ((null == tileList) || (tileList.size() <= 0)) {
                    skippedGroups++;
                    continue;
                }

                ArrayObjectAdapter listObjectAdapter = new ArrayObjectAdapter(cardPresenter);
                int rowNum = selectionItemBean.getColumns();

                int indexCount;

                indexCount = tileList.size();

                // Each tile is stamped with its group's height, its place in the group, the group
                // index and the number of groups, all read by the card presenter.
                for (int position = 0; position < tileList.size(); ++position) {
                    TileBean tileBean = tileList.get(position);
                    tileBean.setHeight(selectionItemBean.getHeight());

                    tileBean.setHorizontalIndex(position);

                    tileBean.setIndexCount(indexCount);
                    // Vertical index is the group index including empty groups, not the adapter
                    // row.
                    tileBean.setVerIndex(listRowPosition);
                    tileBean.setTotalSize(size);
                    tileBean.setShowTitle(selectionItemBean.showTitle());
                    tileBean.setNavigationId(selectionItemBean.getNavigationId());
                    tileBean.setShowHeader(selectionItemBean.showHeader());

                    // One column marks tiles two-line, matching the TwoLineListRow chosen below.
                    if (rowNum == 1) {
                        tileBean.setTwoLine(true);
                    } else {
                        tileBean.setTwoLine(false);
                    }
                    listObjectAdapter.add(tileBean);
                }

                //collect all groups
                if (NAVIGATION_ID_ALL.equals(selectionItemBean.getNavigationId())) {
                    mRecommandMap.put(NAVIGATION_ID_ALL,listRowPosition);
                    mRecommandRowMap.put(NAVIGATION_ID_ALL, listRowPosition - skippedGroups);
                } else if (NAVIGATION_ID_GUESS.equals(selectionItemBean.getNavigationId())) {
                    mRecommandMap.put(NAVIGATION_ID_GUESS,listRowPosition);
                    mRecommandRowMap.put(NAVIGATION_ID_GUESS, listRowPosition - skippedGroups);
                }
                HeaderItem header = null;
                if (selectionItemBean.showHeader()) {
                    // Header id is the group index; groups that don't show a header get a row with
                    // a null header.
                    header = new HeaderItem(listRowPosition, selectionItemBean.getTitle());
                }

                if (selectionItemBean.getColumns() == 1) {
                    TwoLineListRow twoLineListRow = new TwoLineListRow(header, listObjectAdapter);
                    mRowsAdapter.add(twoLineListRow);
                } else {
                    ListRow listRow = new ListRow(header, listObjectAdapter);
                    mRowsAdapter.add(listRow);
                }
            }

            Log.d(TAG, "setMasterData() assembly duration : " +
                    (System.currentTimeMillis() - stamp));

            // The bridge adapter wraps the rows adapter and routes view binding through the shared
            // listener.
            mItemBridgeAdapter = new ItemBridgeAdapter(mRowsAdapter);

            mItemBridgeAdapter.setAdapterListener(mBridgeAdapterListener);

            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(mItemBridgeAdapter);
            } else {
                Log.i(TAG, "mFirstLineRecyclerView=null");
            }


            hideLoadingView();

            // Recommendation data is fetched once per bean and only when a tagged group was found.
            if (mSelectionBean != null && !mSelectionBean.hasGotRecommandData()
                    && null != mRecommandMap && mRecommandMap.size() > 0) {
                mPresenter.getRecommendData(mFigure.getSelectChannelId());
            }
        } else {
            // Error branch still attaches a bridge over the new rows adapter, so rows added before
            // this point, such as the header, remain.
            showErrorView();
            mItemBridgeAdapter = new ItemBridgeAdapter(mRowsAdapter);
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(mItemBridgeAdapter);
            } else {
                Log.i(TAG, "mFirstLineRecyclerView=null");
            }
        }
    }

    @Override
    public void updateRecommendInformation(List<SelectionItemBean> selectionBeanList){
        Log.i(TAG, "recommandlist=" + mRecommandMap);

        int pos = 0;
        // Incoming groups are matched to recorded ones by navigation id, not by list position.
        if(null != mRecommandMap && null!= selectionBeanList && selectionBeanList.size() > 0 ) {
            // Only the first mRecommandMap.size() incoming entries, at most two, are examined.
            for (; pos < mRecommandMap.size() && pos < selectionBeanList.size(); pos++) {
                String id = selectionBeanList.get(pos).getNavigationId();
                // Ids not recorded by updateView are skipped.
                if(null == mRecommandMap.get(id)){
                    continue;
                }
                int originPos = mRecommandMap.get(id);
                Log.i(TAG, "lineIndex=" + pos + ",id=" + id + ",pos=" + originPos);

                // Guards against a recorded index beyond the current group list or a null group
                // there.
                if (null != mSelectionItemBeanList && mSelectionItemBeanList.size() > originPos
                        && null != mSelectionItemBeanList.get(originPos)) {
                    CardSelectionPresenter cardSelectionPresenter =
                            new CardSelectionPresenter(
                                    this, mOnLeftKeyListener);
                    ArrayObjectAdapter adapter = new ArrayObjectAdapter
                            (cardSelectionPresenter);
                    final SelectionItemBean oldSelectionItemBean = mSelectionItemBeanList.get(originPos);

                    SelectionItemBean newSelectionItemBean = selectionBeanList.get
                            (pos);
                    if (newSelectionItemBean.getTiles() != null) {
                        // Appends to the stored group's own tile list, so the merged tiles also
                        // stay in mSelectionItemBeanList and mSelectionBean.
                        oldSelectionItemBean.getTiles().addAll(newSelectionItemBean.getTiles());
                    }

                    List<TileBean> tileList = oldSelectionItemBean.getTiles();
                    if(null != tileList && tileList.size() >0) {
                        int addItemSize = tileList.size();
                        // Every tile, old and appended, is restamped, so horizontal indexes and
                        // counts cover the merged list, e.g. 4 old plus 6 new gives indexes 0 to 9
                        // and count 10.
                        for (int position = 0; position < addItemSize; position++) {
                            TileBean tileBean = tileList.get(position);
                            tileBean.setHeight(oldSelectionItemBean.getHeight());

                            tileBean.setHorizontalIndex(position);
                            tileBean.setIndexCount(tileList.size());
                            tileBean.setVerIndex(originPos);
                            // Total size counts all groups, as in updateView.
                            tileBean.setTotalSize(mSelectionItemBeanList.size());
                            tileBean.setNavigationId(oldSelectionItemBean.getNavigationId());
                            tileBean.setShowTitle(oldSelectionItemBean.showTitle());
                            tileBean.setShowHeader(oldSelectionItemBean.showHeader());
                            tileBean.setTwoLine(oldSelectionItemBean.getColumns() == 1);

                            adapter.add(tileBean);
                        }

                        HeaderItem headerItem = null;
                        if (oldSelectionItemBean.showHeader()) {
                            headerItem = new HeaderItem(pos,
                                    oldSelectionItemBean.getTitle
                                            ());
                        }
                        // One-column groups become a TwoLineListRow, as in updateView, so the
                        // replacement row type matches the original.
                        ListRow listRow = new ListRow(headerItem,
                                adapter);
                        if (oldSelectionItemBean.getColumns() == 1) {
                            listRow = new TwoLineListRow(headerItem, adapter);
                        }

                        Log.i(TAG, ",addItemSize=" + addItemSize);

                        // The adapter index is shifted past the header row and the first special
                        // row when they exist. For example, group row 3 with both present gives
                        // row 5.
                        final int headerNum = (mCommonHeader != null) ? 1 : 0;
                        final int firstItemNum = (mFristLineView != null) ? 1: 0;

                        // Both maps are filled together in updateView, so an id found in
                        // mRecommandMap is also found here.
                        final int rowPos = mRecommandRowMap.get(id);
                        mRowsAdapter.replace( rowPos + headerNum + firstItemNum
                                , listRow);
                        Log.i(TAG, "relpace pos=" + (rowPos + headerNum + firstItemNum));

                        if(mSelectionBean != null){
                            // Stops updateView from requesting recommendation data again for this
                            // bean.
                            mSelectionBean.setHasGotRecommandData(true);
                        }
                    }

                }
            }
        }
    }

    /**
     * 参数为频道位置
     * @param parameter
     */
    @Override
    public void setParameter(Object parameter) {
        // Only an Integer channel position is accepted; anything else is logged and ignored.
        if(!(parameter instanceof Integer)){
            Log.w(TAG, "setParameter() parameter is not Integer : " + parameter);
        }else{
            changeChannel((Integer)parameter);
        }
    }

    /**
     * 换台
     * @param channelPos
     */
    private void changeChannel(int channelPos) {
        Log.i(TAG, "changeChannel: " + channelPos);
        // Loading view shows until updateView runs again, which hides it.
        showLoadingView();

        // The figure's selection is updated first, so the id passed to the presenter and later
        // getCurrentChannelId both give the new channel.
        mFigure.setSelectedChannelIndex(channelPos);
        mPresenter.getMasterData(mFigure.getSelectChannelId());
    }

    /**
     * 发送中间3d可见消息
     * @param isVisibleToUser
     */
    private void sendCarouselControlMsg(boolean isVisibleToUser) {

        // Exactly one of the visible or gone flags is set; the channel id is added only when a
        // figure is present.
        CarouselControlBean carouselControlBean = new CarouselControlBean();
        if (isVisibleToUser) {
            carouselControlBean.setHasTurnVisible(true);
        } else {
            carouselControlBean.setHasTurnGone(true);
        }
        if (mFigure != null) {
            carouselControlBean.setChannelId(mFigure.getSelectChannelId());
        }

        BusProvider.getInstance().post(carouselControlBean);
    }

    /**
     * Without a container no slide messages are posted.
     */
    private void setPanelListener() {
        if (mContainerLayout != null) {
            mContainerLayout.setPanelSlideListener(new SlidingPaneLayout
                    .PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    Log.i(TAG, "onPanelSlide"
                            + slideOffset + "---left：" + panel.getLeft());
                    CarouselControlBean carouselControlBean = new CarouselControlBean();
                    // Every slide callback posts a scroll request for the current channel, so a
                    // single drag posts many messages.
                    carouselControlBean.setShoudScroll(true);

                    if (mFigure != null) {
                        carouselControlBean.setChannelId(mFigure.getSelectChannelId());
                    }

                    BusProvider.getInstance().post(carouselControlBean);
                }

                @Override
                public void onPanelOpened(View panel) {
                    Log.i(TAG, "onPanelOpened---left："
                            + panel.getLeft());
                }

                @Override
                public void onPanelClosed(View panel) {
                    Log.i(TAG, "onPanelClosed---left："
                            + panel.getLeft());
                }
            });
        }
    }

    /**
     * Title is the figure name plus the channel name when the figure has more than one channel and
     * its name doesn't end in "VIP", e.g. "Kids" and "Cartoons" give "KidsCartoons"; the choice
     * page keeps its header unchanged.
     */
    private void modifyHeaderTitle() {

        if ((mCommonHeader != null) && !isChoosedPage()
                && mFigure != null && mFigure.getSelectedChannel() != null) {
                String figureName = mFigure.getFigure_name();
                String channelName = mFigure.getSelectedChannel().getChannel_name();
                String fullName = figureName;
                if(!TextUtils.isEmpty(figureName) && !figureName.endsWith("VIP")
                        && mFigure.getChannel_list() != null &&
                        mFigure.getChannel_list().size() > 1){
                    fullName += channelName;
                }
                mCommonHeader.setLogoTextInfo(fullName);
                Log.i(TAG, "modifyHeaderTitle"+fullName);

            }
        }

    /**
     * The choice page is the one whose selected channel id equals
     * BaseApplication.sChoiceChannelId.
     */
    private boolean isChoosedPage() {
        if(mFigure != null && mFigure.getSelectChannelId() == BaseApplication.sChoiceChannelId){
            return true;
        }
        return false;
    }

    /**
     * 添加头部二级页面
     * @param selectionItemBean
     */
    private void addFirstSpecialView(SelectionItemBean selectionItemBean) {
        // On these early returns no special row is added and mFristLineView keeps whatever it
        // held, which updateRecommendInformation reads for its row offset.
        if (selectionItemBean == null) {
            Log.e(TAG, "addFirstSpecialView selectionItemBean==null");
            return;
        }
        if (getActivity() == null) {
            Log.e(TAG, "addFirstSpecialView getActivity == null");
            return;
        }
        mFristLineView = new SpecialFirstView(getActivity());
        mFristLineView.setFragment(this);
        // The choice page uses TypeThree; other pages use TypeTwo.
        if (isChoosedPage()) {
            mFristLineView.setData(ViewType.TypeThree, selectionItemBean, mOnLeftKeyListener, mFigure.getSelectChannelId());
        } else {
            if (selectionItemBean.isOffline()) {
                mFristLineView.setData(ViewType.TypeTwo, selectionItemBean, mOnLeftKeyListener, mFigure.getSelectChannelId());
            } else {
                mFristLineView.setData(ViewType.TypeTwo, selectionItemBean, mOnLeftKeyListener, mFigure.getSelectChannelId());
            }
        }

        // The view is supplied through the selector's special presenter; the row added here
        // carries only an empty adapter and no header.
        newPresenterSelector.setSpecialFirstRowPresenter(new
                SpecialFirstRowPresenter(mFristLineView));
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter();
        SpecialFirstListRow specialFirstRowPresenter = new SpecialFirstListRow(null,arrayObjectAdapter);
        mRowsAdapter.add(specialFirstRowPresenter);

    }
    /**
     *
     * 设置背景图
     *
     * @param selectionBean 数据
     */
    private void setBackGround(SelectionBean selectionBean) {
        Log.i(TAG, "setBackGround");
        // Low memory devices skip the background image.
        if(Utils.isLowMemoryDevices()){
            return;
        }
        if (selectionBean == null) {
            return;
        }
        String backgroundUrl = selectionBean.getChannel_bk_url();
        Log.i(TAG, "setBackGroundUrl="+backgroundUrl);
        if (mContainerLayout != null && !TextUtils.isEmpty(backgroundUrl)) {
            // Glide ties the request to this fragment's lifecycle; a failed load is only logged
            // and leaves the background unchanged.
            Glide.with(this).load(backgroundUrl)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable>
                                                            glideAnimation) {
                            mContainerLayout.setBackgroundDrawable(resource);
                            Log.i(TAG, "onResourceReady" + resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            Log.i(TAG, "onLoadFailed", e);
                        }
                    });
        }
    }

    /**
     * 处理tab页面滚动事件
     * @param parent
     * @param child
     * @param position
     */
    @Override
    protected void handleItemSelected(ViewGroup parent, View child, int position) {
        super.handleItemSelected(parent, child, position);
        Log.i(TAG, "onChildSelected:" + position + ",lastPos=" + mLastChildSelection);
        // Moving from position 1 to 2 posts Out; moving back from 2 to 1 posts In only when the
        // page has short videos, e.g. 1 then 2 then 1 posts Out then possibly In.
        if (mLastChildSelection == 1 && position == 2) {
            CarouselControlBean carouselControlBean = new CarouselControlBean();
            carouselControlBean.setVerPosStatus(CarouselControlBean.PositionStatus.Out);
            if (mFigure != null) {
                carouselControlBean.setChannelId(mFigure.getSelectChannelId());
            }
            BusProvider.getInstance().post(carouselControlBean);
        } else if (mLastChildSelection == 2 && position == 1) {
            if (mHasShortVideo) {
                CarouselControlBean carouselControlBean = new CarouselControlBean();
                carouselControlBean.setVerPosStatus(CarouselControlBean.PositionStatus.In);
                if (mFigure != null) {
                    carouselControlBean.setChannelId(mFigure.getSelectChannelId());
                }
                BusProvider.getInstance().post(carouselControlBean);
            }
        }
        // Recorded after the checks so the next call compares against this position.
        mLastChildSelection = position;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Casts the base presenter to HomeDataPresenter; a presenter of another type would throw
     * ClassCastException here.
     */
    private HomeDataPresenter getPresenter() {
        return (HomeDataPresenter) mBasePresenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the header and special first views built for this view; both may be null if no
        // data was shown.
        if (null != mCommonHeader) {
            mCommonHeader.release();
        }

        if (null != mFristLineView) {
            mFristLineView.release(true);
        }
    }

    @Override
    public String toString() {
        // Uses the figure name when a figure is set.
        return mFigure == null ? super.toString() : mFigure.getFigure_name();
    }

}
