/*
 * Shows the content page for one figure's selected channel as a vertical list of rows. Channel
 * data comes from a HomeDataPresenter and arrives as a SelectionBean in setMasterData. Its first
 * item becomes a special first-view row, and each later item with tiles becomes a ListRow or
 * TwoLineListRow in mRowsAdapter. Rows whose navigation id is one of two recommendation ids are
 * indexed in mRecommandMap, so addRecommandData can later merge recommended tiles into them; that
 * lookup only works after setMasterData has filled the map and mSelectionItemBeanList. A handler
 * created in onAttach and cleared in onDetach loads the channel background after a delay, and
 * visibility changes and row moves post CarouselControlBean events on the bus.
 */
package com.zalmevik.tvui.newhome.fragment.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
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
import com.zalmevik.tvui.newhome.bean.CarouselControlBean;
import com.zalmevik.tvui.newhome.bean.SelectionBean;
import com.zalmevik.tvui.newhome.bean.SelectionItemBean;
import com.zalmevik.tvui.newhome.bean.TileBean;
import com.zalmevik.tvui.newhome.bean.TrailerBean;
import com.zalmevik.tvui.newhome.fragment.base.BaseContentFragment;
import com.zalmevik.tvui.newhome.fragment.base.BasePresenter;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.presenter.CardSelectionPresenter;
import com.zalmevik.tvui.newhome.presenter.NewPresenterSelector;
import com.zalmevik.tvui.newhome.presenter.SpecialFirstListRow;
import com.zalmevik.tvui.newhome.presenter.SpecialFirstRowPresenter;
import com.zalmevik.tvui.newhome.presenter.TwoLineListRow;
import com.zalmevik.tvui.newhome.view.SpecialFirstView;
import com.zalmevik.tvui.newhome.view.ViewType;
import com.zalmevik.tvui.newhome.view.tabview.Channel;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.utils.StaticHandler;
import com.zalmevik.tvui.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class RoleContentFragment extends BaseContentFragment implements HomeViewInterface {

    /**
     * Arguments key for the serialized Figure; newInstance writes it and onCreate reads it back
     * into mFigure.
     */
    private static final String KEY_ARGU = "key_figure";
    /**
     * Navigation ids whose rows setMasterData records in mRecommandMap so addRecommandData can
     * find and replace them.
     */
    public static final String NAVIGATION_ID_ALL = "10003";
    public static final String NAVIGATION_ID_GUESS = "10002";

    /**
     * Message code for the delayed background load that setBackGround schedules and the handler in
     * onAttach performs.
     */
    private static final int MSG_SET_BACKGROUND = 2;
    private static final String TAG = RoleContentFragment.class.getSimpleName();


    private Figure mFigure;
    /**
     * Maps one of the two recommendation navigation ids to the row's index in
     * mSelectionItemBeanList; if two rows share an id, the later index overwrites the earlier one.
     */
    private HashMap<String,Integer> mRecommandMap = new HashMap<>();
    /**
     * Last SelectionBean that had at least one item; the background load and the once-only
     * recommendation request both read it.
     */
    private SelectionBean mSelectionBean;


    // change statuspos from in to out
    private int mLastChildSelection;

    /**
     * Created in onAttach and set to null in onDetach, so every user checks it for null first.
     */
    private StaticHandler<Context> mRoleHandler;

    private String mBackgroundUrl;

    /**
     * Only the figure goes into the arguments Bundle, and only when non-null; the listener and
     * container are assigned straight to fields, and a null figure leaves mFigure null after
     * onCreate.
     */
    public static RoleContentFragment newInstance(OnLeftKeyListener onLeftKeyListener, Figure figure, SlidingPaneLayout containerLayout) {
        RoleContentFragment fragment = new RoleContentFragment();
        fragment.mOnLeftKeyListener = onLeftKeyListener;
        fragment.mContainerLayout = containerLayout;
        //set argument
        if (figure != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_ARGU, figure);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
    /**
     * A subList view of the bean's item list without its first element, so removals made through
     * it also change the bean's own list; indices stored in mRecommandMap refer to positions in
     * this view.
     */
    private List<SelectionItemBean> mSelectionItemBeanList;

    @SuppressLint("HandlerLeak")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The background URL is read from mSelectionBean when the message is handled, not when it
        // is sent, so the most recent data is used; the image is loaded with Glide tied to this
        // fragment and set on the activity's slide_layout view.
        mRoleHandler = new StaticHandler<Context>(context) {
            @Override
            protected void handleMessage(Context context, Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case MSG_SET_BACKGROUND:
                            final View parentView = getActivity().findViewById(com.zalmevik.hicloud.edca.R.id.slide_layout);
                            if(null == mSelectionBean){
                                Log.e(TAG,"setbackground selectionbean = null");
                                return;
                            }
                            final String mBackgroundUrl = mSelectionBean.getChannel_bk_url();
                            Log.i(TAG, "setBackGroundUrl=" + mBackgroundUrl + ",view=" + parentView);
                            if (null != parentView && !TextUtils.isEmpty(mBackgroundUrl)) {
                                Glide.with(RoleContentFragment.this)
                                        .load(mBackgroundUrl)
                                        .into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                // Setting the drawable is guarded because, as the
                                                // log says, the resource may be backed by a recycled
                                                // bitmap; a failure is logged and the old background
                                                // stays.
                                                try {
                                                    parentView.setBackgroundDrawable(resource);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Log.d(TAG, "onResourceReady ===>:maybe use a bitmap recycled");
                                                }
                                                Log.i(TAG, "onResourceReady" + resource);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                super.onLoadFailed(e, errorDrawable);
                                                Log.i(TAG,"onLoadFailed",e);
                                            }
                                        });
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        };
    }





    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visibility change is forwarded to the carousel as a turn-visible or turn-gone
        // event for this channel.
        sendCarouselControlMsg(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the figure only if newInstance stored one; otherwise mFigure stays null and the
        // data calls below log an error.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(KEY_ARGU)) {
                Figure figure = (Figure) bundle.getSerializable(KEY_ARGU);
                mFigure = figure;
            }
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        // getPresenter casts mBasePresenter to HomeDataPresenter, which is valid because this is
        // the presenter created here.
        return new HomeDataPresenter();
    }

    //page is change , according to the figure
    public void changeFigure(Figure figure) {
        Log.i(TAG, "changeFigure :" + figure);
        if (figure != null) {
            showLoadingView();
            mIsFirstIn = true;
            mFigure = figure;
            getPresenter().refreshData(mFigure.getSelectChannelId());
        }
    }

    //changeChannel
    public void changeChannel(int channelPos) {
        Log.i(TAG, "changeChannel: " + channelPos);
        if (mFigure != null) {
            showLoadingView();
            mIsFirstIn = true;
            mHasLoadData = false;
            mFigure.setSelectedChannelIndex(channelPos);
            getPresenter().refreshData(mFigure.getSelectChannelId());
        }else{
        	Log.e(TAG, "changeChannel figure=null");
        }
    }


    /**
     * First load for the page, which uses getContentData rather than the refreshData used when the
     * figure or channel changes.
     */
    protected void getServiceData() {
        showLoadingView();
        if(mFigure != null){
	        getPresenter().getContentData(mFigure.getSelectChannelId());
	        Log.i(TAG, "getServiceData: " + mFigure.getSelectChannelId());
        }else{
        	Log.e(TAG, "getServiceData figure=null");
        }
    }

    //return this figure
    protected Figure getFigure() {
        return mFigure;
    }

    @Override
    protected void onCacheRelease() {
        Log.i(TAG, "onCacheRelease: ----");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //if a true value comes,send a carousercontrol msg true
    private void sendCarouselControlMsg(boolean isVisibleToUser){
        CarouselControlBean carouselControlBean = new CarouselControlBean();
        if(isVisibleToUser){
            carouselControlBean.setHasTurnVisible(true);
        }else {
            carouselControlBean.setHasTurnGone(true);
        }
        if(mFigure != null) {
            carouselControlBean.setChannelId(mFigure.getSelectChannelId());
        }
        BusProvider.getInstance().post(carouselControlBean);
    }


    //for viewpagerviewholder tag
    public Object getViewTag(){
        if(mFigure != null){
            String figure_name = mFigure.getFigure_name();
            if(!TextUtils.isEmpty(figure_name)){
                return getClass().getSimpleName()+figure_name+mFigure.getSelectChannelId();
            }
        }
        return getClass().getSimpleName()+hashCode();
    }

    /**
     * Runs before a refresh rebuilds the rows, so old rows and old recommendation indices cannot
     * mix with the new data.
     */
    private void releaseResource(){
        //release data, view, etc;

        if(mRowsAdapter!=null){
            mRowsAdapter.clear();
        }
        if(mItemBridgeAdapter!=null){
            mItemBridgeAdapter.clear();
        }
        if(mRecommandMap!=null){
            mRecommandMap.clear();
        }
        Utils.releaseViewGroup(mRecyclerView,true);

    }

	/**
	 * A new presenter selector and rows adapter are created on every call, including the error
	 * path. The header and the special first row are added before the tile rows, which is why
	 * addRecommandData adds an offset to row indices.
	 */
	@Override
    public void setMasterData(SelectionBean selectionBean, boolean isRefresh,
			boolean isOnlineData) {
		Log.i(TAG, "setMasterData isRefresh="+isRefresh);
		hideErrorView();
        if (isRefresh) {
            releaseResource();
        }
        newPresenterSelector = new NewPresenterSelector();
		mRowsAdapter = new ArrayObjectAdapter(newPresenterSelector);
        CardSelectionPresenter cardPresenter = new CardSelectionPresenter(RoleContentFragment.this,mOnLeftKeyListener);
        addHeaderView();
        modifyHeaderTitile();

        // At least one item is needed, because item 0 always goes to the special first view;
        // anything less takes the error branch.
        if (null != selectionBean && selectionBean.getSelectionBeanList() != null && selectionBean.getSelectionBeanList().size() > 0) {
            mSelectionBean  = selectionBean;
            // Sets an app-wide flag, so the last loaded page decides whether the channel question
            // is displayed.
            BaseApplication.sIsChannelQuestionDisplay = selectionBean.getQuestion_display() == 1;
            mHasShortVideo = selectionBean.hasShortVideos();
            List<SelectionItemBean> selectionItemBeanList = selectionBean.getSelectionBeanList();
            addFirstSpecialView(selectionItemBeanList.get(0));
            //remove the first object, it is shown by the special first view
            mSelectionItemBeanList = selectionItemBeanList.subList(1,selectionItemBeanList.size());
            Log.i("size","size="+selectionItemBeanList.size());
            // Null and tile-less items are dropped before any index is assigned, so lineIndex
            // below equals the row's position in mSelectionItemBeanList, which is what
            // mRecommandMap stores.
            handleDataValidate();

            // Count after filtering; each tile stores it as the total number of tile rows.
            int totalSize = mSelectionItemBeanList.size();
            for (int lineIndex = 0; lineIndex < totalSize; lineIndex++) {
                SelectionItemBean selectionItemBean = mSelectionItemBeanList.get(lineIndex);
                List<TileBean> tileList = selectionItemBean.getTiles();
                if (tileList != null && tileList.size() > 0) {
                    final ArrayObjectAdapter listObjectAdapter = new ArrayObjectAdapter(cardPresenter);
                    // A columns value of 1 means two-line tiles and a TwoLineListRow; any other
                    // value gives single-line tiles in a plain ListRow.
                    int rowNum = selectionItemBean.getColumns();
                    int itemCount = tileList.size();
                    for (int columIndex = 0; columIndex < tileList.size(); columIndex++) {
                        TileBean tileBean = tileList.get(columIndex);
                        // Each tile carries its own position: row height, column index, tile
                        // count, row index and row total. Original "0" marks tiles from master
                        // data, and addRecommandData uses "1".
                        tileBean.setHeight(selectionItemBean.getHeight());
                        tileBean.setHorizontalIndex(columIndex);
                        tileBean.setIndexCount(itemCount);
                        tileBean.setVerIndex(lineIndex);
                        tileBean.setTotalSize(totalSize);
                        tileBean.setShowTitle(selectionItemBean.showTitle());
                        tileBean.setNavigationId(selectionItemBean.getNavigationId());
                        tileBean.setOriginal("0");
                        tileBean.setShowHeader(selectionItemBean.showHeader());
                        // Only the first tile of a row carries the row title.
                        if (columIndex == 0) {
                            tileBean.setmHeaderTitle(selectionItemBean.getTitle());
                        }
                        if (rowNum == 1) {
                            tileBean.setTwoLine(true);
                        } else {
                            tileBean.setTwoLine(false);
                        }
                        listObjectAdapter.add(tileBean);
                    }
                    // The header stays null when the row hides it, so the row is drawn without a
                    // title.
                    HeaderItem header = null;
                    if(selectionItemBean.showHeader()){
                        header = new HeaderItem(lineIndex, selectionItemBean.getTitle());
                    }
                    if(selectionItemBean.getColumns()==1) {
                        TwoLineListRow twoLineListRow = new TwoLineListRow(header, listObjectAdapter);
                        mRowsAdapter.add(twoLineListRow);
                    }
                    else {
                        ListRow listRow = new ListRow(header, listObjectAdapter);
                        mRowsAdapter.add(listRow);
                    }


                    // Remembers where the recommendation rows sit so the tiles returned later can
                    // be merged into the right row.
                    if(NAVIGATION_ID_ALL.equals( selectionItemBean.getNavigationId())){
                        mRecommandMap.put(NAVIGATION_ID_ALL,lineIndex);
                    }else if(NAVIGATION_ID_GUESS.equals(selectionItemBean.getNavigationId())){
                        mRecommandMap.put(NAVIGATION_ID_GUESS,lineIndex);
                    }

                }
            }

            // Built only after every row has been added, and then attached to the RecyclerView if
            // it exists.
            mItemBridgeAdapter = new ItemBridgeAdapter(mRowsAdapter);
            mItemBridgeAdapter.setAdapterListener(mBridgeAdapterListener);


            if (null != mRecyclerView) {
                mRecyclerView.setAdapter(mItemBridgeAdapter);
                Log.i(TAG, "set recyclerview adapter");
            }else{
                Log.i(TAG, "mFirstLineRecyclerView=null");
            }
           // Recommendations are fetched at most once per SelectionBean, because addRecommandData
           // sets this flag after a merge.
           if(null!=mSelectionBean){
	            if(!mSelectionBean.hasGotRecommandData()){
	                Log.i(TAG, "has not get  recommand data");
	                getRecommandData();
	            }else{
	            	Log.i(TAG, "has get recommand data");
	            }
           }
            setPagerDataFlag();
        } else {
            // On empty or failed data the loading view is swapped for the error view, and an
            // adapter over the new, empty rows adapter is still attached.
            hideLoadingView();
            showErrorView();
            mItemBridgeAdapter = new ItemBridgeAdapter(mRowsAdapter);
            if (null != mRecyclerView) {
                mRecyclerView.setAdapter(mItemBridgeAdapter);
            }else{
                Log.i(TAG, "mFirstLineRecyclerView=null");
            }
        }
    }

    /**
     * mHasLoadData must be set before setBackGround runs, because setBackGround only schedules a
     * load for a page that is loaded.
     */
    private void setPagerDataFlag(){
        mHasLoadData = true;
        mTrimLevel = 0;
        setBackGround(mIsVisibleToUser);
        hideLoadingView();
    }
    
    /**
     * Removes invalid items in place and steps n back one so the item that shifted into slot n is
     * checked too; for example, [A, null, null, B] becomes [A, B].
     */
    private void handleDataValidate(){
    	SelectionItemBean selectionItemBean;
    	List<TileBean> tileList;
    	for(int n=0;n<mSelectionItemBeanList.size();n++){
    		selectionItemBean = mSelectionItemBeanList.get(n);
    		if(null==selectionItemBean){
    			mSelectionItemBeanList.remove(n);
    			n--;
    		}else{
    			tileList = selectionItemBean.getTiles();
    			if(null==tileList||tileList.size()<=0){
    				 mSelectionItemBeanList.remove(n);
    				 n--;
    			}
    		}
    	}
    }

	/**
	 * Only pages other than the choice channel page show the selected channel's name as the header
	 * logo text.
	 */
	private void modifyHeaderTitile(){
        if(mCommonHeader!=null&&!isChoosedPage()){
            if(null!=mFigure && null!=mFigure.getSelectedChannel()){
            	Channel selectedChannel = mFigure.getSelectedChannel();
	            String channelName = "";
	            if(selectedChannel!=null){
	                channelName =  selectedChannel.getChannel_name();
	            }
	            mCommonHeader.setLogoTextInfo(channelName);
	
	            Log.i(TAG,"modifyHeaderTitile" + channelName);
            }
        }
    }

    /**
     * True when the selected channel id equals the app-wide choice channel id held in
     * BaseApplication.
     */
    private boolean isChoosedPage(){
        return mFigure!=null && mFigure.getSelectChannelId() == BaseApplication.sChoiceChannelId;
    }

    @Override
    public void getDataError(String msg) {
        Log.i(TAG, "getDataError" + msg);
        // Errors go through setMasterData with null data as a refresh, so old rows are released
        // and the error view is shown.
        setMasterData(null,true,false);
    }

    //recommand data succ,add it to its group
    @Override
    public void addRecommandData(SelectionBean selectionBean) {
        List<SelectionItemBean> selectionBeanList = selectionBean.getSelectionBeanList();
        //selectionBean has a aligId
        Log.i(TAG,"recommandlist="+mRecommandMap);

        if(mRecommandMap != null && selectionBeanList!=null&&selectionBeanList.size()>0) {
            String algid = selectionBean.getLogAligId();
            for(int lineIndex=0;lineIndex<selectionBeanList.size();lineIndex++){
                String navigationId = selectionBeanList.get(lineIndex).getNavigationId();
                // Ids that were not recorded in setMasterData are skipped; the size check below
                // also skips an index that no longer fits the current list.
                if(mRecommandMap.get(navigationId)!=null) {
                    int originPos = mRecommandMap.get(navigationId);
                    Log.i(TAG,"lineIndex="+lineIndex+",id="+navigationId+",pos="+originPos);
                    if(null!=mSelectionItemBeanList&&mSelectionItemBeanList.size()>originPos&&mSelectionItemBeanList.get(originPos)!=null) {
                        final CardSelectionPresenter cardSelectionPresenter = new CardSelectionPresenter(RoleContentFragment.this,mOnLeftKeyListener);
                        ArrayObjectAdapter adapter = new ArrayObjectAdapter(cardSelectionPresenter);

                        SelectionItemBean oldSelectionItemBean = mSelectionItemBeanList.get(originPos);
                        SelectionItemBean newSelectionItemBean = selectionBeanList.get(lineIndex);
                        if (newSelectionItemBean.getTiles() != null) {
                            // addAll changes the stored item's own list, so both the original
                            // tiles and the appended ones are re-tagged below as recommended with
                            // Original "1".
                            oldSelectionItemBean.getTiles().addAll(newSelectionItemBean.getTiles());
                        }
                        List<TileBean> tileList = oldSelectionItemBean.getTiles();
                        if (tileList != null && tileList.size() > 0) {

                            int lines = oldSelectionItemBean.getColumns();

                            int addItemSize = tileList.size();
                            for (int columIndex = 0; columIndex < addItemSize; columIndex++) {
                                TileBean tileBean = tileList.get(columIndex);
                                tileBean.setIsFromRecommand(true);
                                tileBean.setAlgid(algid);
                                tileBean.setHeight(oldSelectionItemBean.getHeight());
                                tileBean.setHorizontalIndex(columIndex);
                                tileBean.setIndexCount(tileList.size());
                                tileBean.setVerIndex(originPos);
                                tileBean.setTotalSize(mSelectionItemBeanList.size());
                                tileBean.setOriginal("1");
                                tileBean.setNavigationId(oldSelectionItemBean.getNavigationId());
                                tileBean.setShowTitle(oldSelectionItemBean.showHeader());

                                if (columIndex == 0) {
                                    tileBean.setmHeaderTitle(oldSelectionItemBean.getTitle());
                                }
                                if (lines == 1) {
                                    tileBean.setTwoLine(true);
                                } else {
                                    tileBean.setTwoLine(false);
                                }
                                adapter.add(tileBean);
                            }

                            // Unlike setMasterData, a header is always created here, and its id is
                            // the index in the recommendation list rather than the row index.
                            HeaderItem headerItem = new HeaderItem(lineIndex,oldSelectionItemBean.getTitle());
                            ListRow listRow = new ListRow(headerItem, adapter);
                            if(oldSelectionItemBean.getColumns() == 1){
                                listRow = new TwoLineListRow(headerItem, adapter);
                            }
                            Log.i(TAG,",addItemSize="+addItemSize);
                            // Adds one for each of mCommonHeader and mFristLineView that exists;
                            // for example, originPos 2 with both present replaces row 4.
                            int offest = (mCommonHeader!= null?1:0)+(mFristLineView!=null?1:0);
                            Log.i(TAG,"origin pos="+originPos);
                            Log.i(TAG,"offset pos="+offest);
                            Log.i(TAG,"array size="+mRowsAdapter.size());
                            // A failed replace is only logged; the flag below is still set, so no
                            // second request is made for this bean.
                            try {
                                mRowsAdapter.replace(originPos+offest, listRow);
                            } catch (Exception e) {
                                Log.e(TAG, "add recommand error", e);
                            }

                            if(mSelectionBean!=null) {
                                mSelectionBean.setHasGotRecommandData(true);
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * add the first view line
     * */
    private void addFirstSpecialView(SelectionItemBean selectionItemBean) {
        if(null == selectionItemBean){
            Log.e(TAG,"addFirstSpecialView selectionItemBean==null");
            return;
        }
        if(null == getActivity()){
            Log.e(TAG,"addFirstSpecialView getActivity == null");
            return;
        }
        mFristLineView = new SpecialFirstView(getActivity());
        mFristLineView.setFragment(this);

        // Runs before setData, so on low-memory devices the first view receives the trailers
        // already converted into tiles.
        removeCarouser(selectionItemBean);

        if(isChoosedPage()){
            mFristLineView.setData(ViewType.TypeThree,selectionItemBean,mOnLeftKeyListener,mFigure.getSelectChannelId());
	    }else {
	        if(selectionItemBean.isOffline()){
	            mFristLineView.setData(ViewType.TypeTwo,selectionItemBean,mOnLeftKeyListener,mFigure.getSelectChannelId());
	        }else{
	            mFristLineView.setData(ViewType.TypeTwo,selectionItemBean,mOnLeftKeyListener,mFigure.getSelectChannelId());
	        }
	    }
        newPresenterSelector.setSpecialFirstRowPresenter(new SpecialFirstRowPresenter(mFristLineView));
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter();
        SpecialFirstListRow specialFirstRowPresenter = new SpecialFirstListRow(null, arrayObjectAdapter);
        mRowsAdapter.add(specialFirstRowPresenter);
    }

    /**
     * On low-memory devices, trailers become leading tiles and the trailer list is set to null. An
     * even count first drops the last trailer; for example, T0 to T3 loses T3, and inserting T2,
     * T1 and then T0 at index 0 leaves the tiles starting T0, T1, T2 in order.
     */
    private void removeCarouser(SelectionItemBean selectionItemBean) {
        if(Utils.isLowMemoryDevices()){
            List<TileBean> tiles = selectionItemBean.getTiles();
            List<TrailerBean> trailers = selectionItemBean.getTrailers();
            if(null == trailers || trailers.size()<1) return;
            if(trailers.size()%2 == 0) trailers.remove(trailers.size()-1);
            for(int i=trailers.size()-1;i>=0;i--){
                TrailerBean trailerBean = trailers.get(i);
                TileBean tileBean = trailerBean.translate2FacetNew();
                tiles.add(0,tileBean);
            }
            selectionItemBean.setTrailers(null);
        }
    }

    @Override
    protected void initDataAfterSetAdapter() {
        super.initDataAfterSetAdapter();
        // After the adapter is set, the first-line view is scrolled back to its start.
        if (null != mFristLineView) {
            mFristLineView.scroll2Zero();
        }
    }

    @Override
    protected void setBackGround(boolean isVisible) {
        Log.i(TAG, "setBackGround ：,isVisible=" + isVisible+",hasload="+mHasLoadData);
        if(Utils.isLowMemoryDevices()){
            return;
        }

        if (mSelectionBean != null && getActivity() != null&&mRoleHandler!=null) {

            if(mRoleHandler.hasMessages(MSG_SET_BACKGROUND)){
                mRoleHandler.removeMessages(MSG_SET_BACKGROUND);
            }
            if (isVisible && mHasLoadData) {
                mRoleHandler.sendEmptyMessageDelayed(MSG_SET_BACKGROUND,600);
            }
        }
    }

    @Override
    protected void handleItemSelected(ViewGroup viewGroup,View currentView,int position){
        super.handleItemSelected(viewGroup,currentView,position);

        Log.i(TAG, "onChildSelected:" + position+",lastPos="+mLastChildSelection);
        CarouselControlBean carouselControlBean;
        if(mLastChildSelection == 1 && position == 2 ){
            carouselControlBean = new CarouselControlBean();
            carouselControlBean.setVerPosStatus(CarouselControlBean.PositionStatus.Out);
            if(mFigure != null) {
                carouselControlBean.setChannelId(mFigure.getSelectChannelId());
            }
            BusProvider.getInstance().post(carouselControlBean);
        }else if(mLastChildSelection == 2 && position == 1 && mHasShortVideo){
            carouselControlBean = new CarouselControlBean();
            carouselControlBean.setVerPosStatus(CarouselControlBean.PositionStatus.In);
            if(mFigure != null) {
                carouselControlBean.setChannelId(mFigure.getSelectChannelId());
            }
            BusProvider.getInstance().post(carouselControlBean);
        }
        mLastChildSelection = position;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Makes the request only if setMasterData recorded at least one recommendation row and both
     * the presenter and the figure exist.
     */
    private void getRecommandData(){
        if(mRecommandMap!=null&&mRecommandMap.size()>0) {
            if(getPresenter()!=null&&mFigure!=null) {
            	getPresenter().getRecommandData(mFigure.getSelectChannelId());
            	Log.i(TAG, "real get recommand data");
            }
        }
    }
    
    private HomeDataPresenter getPresenter(){
    	return ((HomeDataPresenter)mBasePresenter);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	 // The first-line view is released along with the fragment's view, with true passed to its
    	 // release method.
    	 if (null != mFristLineView) {
	    		mFristLineView.release(true);
		  }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending background messages are dropped and the handler is set to null, so later
        // setBackGround calls schedule nothing.
        if(null != mRoleHandler){
        	mRoleHandler.removeCallbacksAndMessages(null);
	        mRoleHandler = null;
        }
    }

    @Override
    public String toString() {
        // Shows the selected channel's name when one exists, and otherwise the default fragment
        // description.
        if(mFigure != null && mFigure.getSelectedChannel() != null) return mFigure.getSelectedChannel().getChannel_name();
        return super.toString();
    }
    
    @Override
	public void setPauseHint() {
		super.setPauseHint();
		// The first-line view is paused together with the page.
		if (null != mFristLineView) {
		    mFristLineView.pause();
		}
	}
}
