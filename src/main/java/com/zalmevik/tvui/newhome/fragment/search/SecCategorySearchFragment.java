/*
 * Shows a search page as a vertical grid of rows: a header row, a search-entry row, then one row
 * of cards per search result group. Loading starts from onCreateView when the user-visible hint is
 * already set, or from setUserVisibleHint once the fragment is visible. getServiceData shows the
 * progress bar and asks SearchSecDataPresenter for data, and the SearchHomeViewInterface callbacks
 * setMasterData and getDataError end the loading state. setMasterData turns the OtherSearch
 * response into HomeLineBean lines, and setMasterView then builds a new presenter selector, row
 * adapter and bridge adapter from those lines. The isFirstIn flag is shared by initChildFocus and
 * setFocus, so only the first successful focus request goes to the second child view.
 */
package com.zalmevik.tvui.newhome.fragment.search;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.leanback.widget.ArrayObjectAdapter;
import com.zalmevik.leanback.widget.HeaderItem;
import com.zalmevik.leanback.widget.ItemBridgeAdapter;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.leanback.widget.OnChildSelectedListener;
import com.zalmevik.leanback.widget.OnChildViewHolderSelectedListener;
import com.zalmevik.leanback.widget.VerticalGridView;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.OtherSearch;
import com.zalmevik.tvui.newhome.bean.HomeItemBean;
import com.zalmevik.tvui.newhome.bean.HomeLineBean;
import com.zalmevik.tvui.newhome.bean.LineType;
import com.zalmevik.tvui.newhome.presenter.CommonRowPresenter;
import com.zalmevik.tvui.newhome.presenter.HeadNewPresenter;
import com.zalmevik.tvui.newhome.presenter.HeaderListRow;
import com.zalmevik.tvui.newhome.presenter.NewPresenterSelector;
import com.zalmevik.tvui.newhome.presenter.SearchListRow;
import com.zalmevik.tvui.newhome.presenter.SearchSecDataPresenter;
import com.zalmevik.tvui.newhome.presenter.SearchViewRowPresenter;
import com.zalmevik.tvui.newhome.presenter.SecSearchCardPresenter;
import com.zalmevik.tvui.newhome.presenter.TwoLineListRow;
import com.zalmevik.tvui.newhome.view.SecSearchLineView;
import com.zalmevik.tvui.newhome.view.SpecialFirstView;
import com.zalmevik.tvui.newhome.view.header.view.CommonHeader;

import java.util.ArrayList;

public class SecCategorySearchFragment extends Fragment implements SearchHomeViewInterface {
	private static final String TAG = SecCategorySearchFragment.class.getSimpleName();
	
	/**
	 * Grid holding every row; found in initView, and its adapter is replaced on each setMasterView
	 * call.
	 */
	protected VerticalGridView mRecyclerView;

    /**
     * Bundle keys under which newInstance(String, String) stores its two arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Cleared in onDetach so the fragment holds no listener after it leaves its activity.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Null until initView runs, which is why showLoadingView and hideLoadingView check it first.
     */
    public ProgressBar mLoadingProgressBar;

    protected RelativeLayout mFailLayout;

    /**
     * Replaced in setMasterView; addHeaderView and addFirstSpecialView register their presenters
     * on it, so they only work after setMasterView has created it.
     */
    protected NewPresenterSelector newPresenterSelector;

    /**
     * Row order: header row at position 0, search-entry row at 1, then one row per result line.
     */
    protected ArrayObjectAdapter mRowsAdapter;
    protected SpecialFirstView mFristLineView;
    protected CommonHeader mCommonHeader;
    private View mRootView;

    protected ItemBridgeAdapter mItemBridgeAdapter;

    /**
     * Rebuilt as a new list on every setMasterView call, so lines from an earlier response never
     * carry over.
     */
    private ArrayList<HomeLineBean> mHomeLineBeanList;
    private ArrayList<OtherSearch.OtherSearchItem> mSearchResultList;// 搜索内容
    
	/**
	 * Last value passed to setUserVisibleHint, returned by isVisibleToUser.
	 */
	protected boolean mIsVisibleToUser;
	/**
	 * Stays true until a focus request actually lands on child 1; after that, focus calls no
	 * longer target that child.
	 */
	private boolean isFirstIn = true;
	
	protected SlidingPaneLayout mContainerLayout;
    protected void showLoadingView(){
        Log.i(TAG, "showLoadingView");
        if(mLoadingProgressBar != null){
            mLoadingProgressBar.setVisibility(View.VISIBLE);
        }
    }
    protected void hideLoadingView(){
        Log.i(TAG, "hideLoadingView");
        if(mLoadingProgressBar != null){
            mLoadingProgressBar.setVisibility(View.GONE);
        }
    }
    private SearchSecDataPresenter mSearchSecDataPresenter;

    /**
     * Both strings go into the arguments Bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static SecCategorySearchFragment newInstance(String param1, String param2) {
        SecCategorySearchFragment fragment = new SecCategorySearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SecCategorySearchFragment() {
    }
    
	/**
	 * Creates the fragment with no arguments Bundle set.
	 */
	public static SecCategorySearchFragment newInstance() {
		SecCategorySearchFragment fragment = new SecCategorySearchFragment();
        return fragment;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, so the getServiceData call made from onCreateView
        // already has a presenter to use.
        mSearchSecDataPresenter = new SearchSecDataPresenter();
        mSearchSecDataPresenter.attachView(this);
    }
    
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d(TAG, "isVisibleToUser:"+isVisibleToUser+",isVisible"+isVisible()+this);		
		mIsVisibleToUser = isVisibleToUser;
		// isVisible() is false until the view is attached and shown, so a hint that arrives before
		// that loads nothing here; onCreateView covers that case through getUserVisibleHint.
		if (isVisibleToUser && isVisible()) {
			getServiceData();
		}
	}
	
	/**
	 * Needs onCreateView to have run. Returns true only while isFirstIn holds and child 1 is not
	 * laid out yet (for example, before any rows exist), so the caller knows focus was not placed;
	 * otherwise returns false, including on every call after the first success.
	 */
	public boolean initChildFocus(){
		boolean result = false;
		if (isFirstIn){
			// getChildAt counts the currently attached children, so index 1 is the search-entry
			// row while the grid is scrolled to the top.
			if (mRecyclerView.getChildAt(1) != null){
				mRecyclerView.getChildAt(1).requestFocus();
				isFirstIn = false;
			}else{
				result = true;				
			}
		}

		return result;
	
	}
	
	private void showErrorView(){
		if(mFailLayout != null){
			mFailLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideErrorView(){
		if(mFailLayout != null){
			mFailLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Each call sends a new request; the progress bar stays up until setMasterData or getDataError
	 * hides it.
	 */
	protected void getServiceData(){
		showLoadingView();
    	mSearchSecDataPresenter.getSearchData();
    }
    /**
     * Only runs once setMasterView has created newPresenterSelector and mRowsAdapter. The
     * SearchListRow type lets the selector pick the SearchViewRowPresenter registered just before
     * it.
     */
    protected void addFirstSpecialView(){
    	if (getActivity() != null){
    		final SecSearchLineView searchLineView = new SecSearchLineView(getActivity());
    		newPresenterSelector.setSearchRowPresenter(new SearchViewRowPresenter(searchLineView));

			CommonRowPresenter commonRowPresenter = new CommonRowPresenter();
			ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(commonRowPresenter);
			// A single placeholder item gives the row exactly one element, so the search view is
			// bound once.
			arrayObjectAdapter.add("1");
			SearchListRow specialFirstRowPresenter = new SearchListRow(null,arrayObjectAdapter);
			mRowsAdapter.add(specialFirstRowPresenter);
			
    		searchLineView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Pressing OK on the search row opens the search screen.
					CommonUtils.startSearchActivity(getActivity());	
					
				}
			});
    		searchLineView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					// The cast needs the icon's parent to be a FrameLayout; any other layout
					// params type throws ClassCastException.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)searchLineView.mSearchIconImage.getLayoutParams();
					// On focus, the icon's left margin moves from dimen_376 to dimen_640; the top
					// margin stays dimen_84 in both states.
					if (hasFocus){					
						searchLineView.mSearchImage.setBackgroundResource(R.drawable.btn_search_focused);
						searchLineView.mSearchTextTip.setText(getActivity().getResources().getString(R.string.click_ok_to_search));
						params.setMargins(getResources().getDimensionPixelSize(com.ju.uilib.R.dimen.dimen_640), 
								getResources().getDimensionPixelSize(com.ju.uilib.R.dimen.dimen_84), 0, 0);
						searchLineView.mSearchIconImage.setLayoutParams(params);
					}else{
						searchLineView.mSearchImage.setBackgroundResource(R.drawable.btn_search_normal);
						searchLineView.mSearchTextTip.setText(getActivity().getResources().getString(R.string.home_search_text));
						params.setMargins(getResources().getDimensionPixelSize(com.ju.uilib.R.dimen.dimen_376),
								getResources().getDimensionPixelSize(com.ju.uilib.R.dimen.dimen_84), 0, 0);
						searchLineView.mSearchIconImage.setLayoutParams(params);
					}
					
				}
			});
    	}
    }
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView "+getUserVisibleHint() + "," + this);
        mRootView = inflater.inflate(R.layout.frag_content_layout, container, false);
        initView(mRootView);
        // Loads right away only when the fragment is already marked visible; otherwise
        // setUserVisibleHint starts loading later.
        if (getUserVisibleHint()){
        	getServiceData();
        }
		Log.i(TAG, "onCreateView "+ this);

        return mRootView;
    }

    private void initView (View rootView){

        mLoadingProgressBar = (ProgressBar)rootView.findViewById(R.id.progress_loading);
        mFailLayout = (RelativeLayout) rootView.findViewById(R.id.layout_fail);
        
        mRecyclerView = (VerticalGridView)rootView.findViewById(R.id.recyclerview_content);
        mRecyclerView.setOnChildViewHolderSelectedListener( new OnChildViewHolderSelectedListener(){
	        @Override
	        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
	        	super.onChildViewHolderSelected(parent, child, position, subposition);
	        }
        });
        mRecyclerView.setOnChildSelectedListener(new OnChildSelectedListener() {

			@Override
			public void onChildSelected(ViewGroup parent, View view, int position, long id) {
			}
		});
        mRecyclerView.setClipChildren(false);
        mRecyclerView.setClipToPadding(false);
        // Raw pixel values, not dimension resources, so the spacing does not scale with screen
        // density.
        mRecyclerView.setPadding(25, 0, 15, 30);
        mRecyclerView.setVerticalMargin(20);
        // Keeps up to 100 recycled views of view type 0.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 100);
        // Pauses Glide image loading while the grid is dragged or settling, and resumes it when
        // scrolling stops.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean mIsViewPageScrolling;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mIsViewPageScrolling = true;
                    Glide.with(SecCategorySearchFragment.this).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && mIsViewPageScrolling) {
                    Glide.with(SecCategorySearchFragment.this).resumeRequests();
                    mIsViewPageScrolling = false;
                }            
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Builds the header row at height dimen_130 with the logo hidden. A click on the person icon
     * opens the account screen. Like addFirstSpecialView, it adds a HeaderListRow holding one
     * placeholder item so the selector binds the HeadNewPresenter once.
     */
    protected void addHeaderView() {
    	if (getActivity() != null){
    		mCommonHeader = new CommonHeader(getActivity());
    		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
    				getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_130));
    		mCommonHeader.setLayoutParams(layoutParams);
    		mCommonHeader.setCommonHeadListener(new CommonHeader.OnCommonHeadClickListener() {
				
				@Override
				public void onPersonIconClick(View view) {
					GetInItDataUtil.gotoAccount(getActivity());
					
				}
			});
    		mCommonHeader.setLogoVisibility(View.GONE);
    		newPresenterSelector.setHeadNewPresenter(new HeadNewPresenter(mCommonHeader));
            ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter();
            arrayObjectAdapter.add("1");
    		HeaderListRow headerListRow = new HeaderListRow(null,arrayObjectAdapter);
    		mRowsAdapter.add(headerListRow);
    	
    	}
    }   
    
    
    
    
	/**
	 * Each result group becomes one line. A group with 12 facets gives 8 cards, each with
	 * indexCount 8; a group with 5 facets gives 5 cards with indexCount 5; a group with 1 facet
	 * becomes a NORMAL_ONE line; a group with 0 facets adds no line. A null or empty response
	 * still reaches setMasterView, which then shows only the header and search rows.
	 */
	@Override
    public void setMasterData(OtherSearch otherSearch) {
        hideLoadingView();
        // SearchSecDataPresenter follows a failure's getDataError with setMasterData(null), so
        // only a response hides the failure layout.
        if (otherSearch != null) {
            hideErrorView();
        }
        
        mHomeLineBeanList = new ArrayList<>();
        if (otherSearch != null 
                && null != otherSearch.getSearching() 
                && otherSearch.getSearching().size() > 0) {
            mSearchResultList = otherSearch.getSearching();
            String algid = otherSearch.getAlgid();
            // i counts every group, including skipped empty ones, so rowId and line index keep the
            // group's position in the response: if only groups 0 and 2 have facets, the lines get
            // rowIds 0 and 2.
            for (int i = 0; i < mSearchResultList.size(); i++) {
                HomeLineBean homeLineBean = new HomeLineBean();
                ArrayList<HomeItemBean> homeItemList = new ArrayList<>();
                homeLineBean.setLineType(LineType.NORMAL_TWO);
                if (mSearchResultList.get(i).getFacets().size() > 0){
                	if (mSearchResultList.get(i).getFacets().size() > 8){
                    	//大于8的取前8个
                        for(int j = 0; j < 8; j++){
                            FacetNew itemVedio = mSearchResultList.get(i).getFacets().get(j);
                            // Copies type_code into the facet's own typeCode, changing the
                            // response object that the card keeps.
                            itemVedio.setTypeCode(itemVedio.getType_code());                    	
                            HomeItemBean homeItemBean = new HomeItemBean();
                            homeItemBean.setIndex(j);
                            homeItemBean.setAlgid(algid);
                            // All cards of one line share the group's figure_id as their group id.
                            homeItemBean.setGroupId(mSearchResultList.get(i).getFigure_id());
                            homeItemBean.setRowId(i);
                            homeItemBean.setColumnId(j);
                            homeItemBean.setFacets(itemVedio);
                            homeItemBean.setId(String.valueOf(itemVedio.getId()));
                            homeItemBean.setTitle(itemVedio.getTitle());
                            homeItemBean.setTypeCode(itemVedio.getType_code());
                            homeItemBean.setImgUrl(itemVedio.getImage_icon_url_new());
                            homeItemBean.setIndexCount(8);
                            homeItemList.add(homeItemBean);
                            // Each card copies the line type at this point, which is still
                            // NORMAL_TWO; changing the line to NORMAL_ONE below does not update
                            // the cards.
                            homeItemBean.setLineType(homeLineBean.getLineType());
                        }
                	}else{
                    	// 小于的，计算个数
                        for(int j = 0; j < mSearchResultList.get(i).getFacets().size() ; j++){
                            FacetNew itemVedio = mSearchResultList.get(i).getFacets().get(j);
                            itemVedio.setTypeCode(itemVedio.getType_code());                 	
                            HomeItemBean homeItemBean = new HomeItemBean();
                            homeItemBean.setIndex(j);
                            homeItemBean.setAlgid(algid);
                            homeItemBean.setGroupId(mSearchResultList.get(i).getFigure_id());
                            homeItemBean.setRowId(i);
                            homeItemBean.setColumnId(j);
                            homeItemBean.setFacets(itemVedio);
                            homeItemBean.setId(String.valueOf(itemVedio.getId()));
                            homeItemBean.setTitle(itemVedio.getTitle());
                            homeItemBean.setTypeCode(itemVedio.getType_code());
                            homeItemBean.setImgUrl(itemVedio.getImage_icon_url_new());
                            homeItemBean.setIndexCount(mSearchResultList.get(i).getFacets().size());
                            homeItemList.add(homeItemBean);
                            homeItemBean.setLineType(homeLineBean.getLineType());
                        }
                	}
                    if (mSearchResultList.get(i).getFacets().size()<2){
                    	//数据小于2个时一行显示
                    	homeLineBean.setLineType(LineType.NORMAL_ONE);
                    }
                    homeLineBean.setHomeItemBeanArrayList(homeItemList);
                    homeLineBean.setIndex(String.valueOf(i));
                    homeLineBean.setTitle(mSearchResultList.get(i).getTitle());
                    // Always true here, because the list was created at the top of this method.
                    if (mHomeLineBeanList != null){
                        mHomeLineBeanList.add(homeLineBean);                    	
                    }
                    
                }
            }
        } else {
            VodLog.i(TAG, "getOthersSearch request fail.");
            
        }
        // Runs for both successful and failed responses, so the grid is rebuilt either way.
        setMasterView();
    
	}
	/**
	 * Hides the progress bar and shows the failure layout; the rows already in the grid stay as
	 * they are.
	 */
	@Override
	public void getDataError(String msg) {
		hideLoadingView();
		showErrorView();  
	}
	@Override
	public Object getViewTag() {
		// The tag is the class's simple name, so every instance of this fragment returns the same
		// tag.
		return this.getClass().getSimpleName();
	}
	@Override
	public boolean isVisibleToUser() {
		return mIsVisibleToUser;
	}
	   /**
	    * Creates a new selector and row adapter, which drops all earlier rows, then adds the
	    * header and search rows first so they keep positions 0 and 1. One SecSearchCardPresenter
	    * is shared by all result rows.
	    */
	   private void setMasterView() {
	        SecSearchCardPresenter cardPresenter = new SecSearchCardPresenter(null);	
			newPresenterSelector = new NewPresenterSelector();
			mRowsAdapter = new ArrayObjectAdapter(newPresenterSelector);
	        addHeaderView();
	        addFirstSpecialView();
	        if (mHomeLineBeanList != null){
	            for (int lineIndex = 0;  lineIndex < mHomeLineBeanList.size(); lineIndex++) {
	                HomeLineBean homeLineBean = mHomeLineBeanList.get(lineIndex);
	                ArrayList<HomeItemBean> homeItemBeanList = homeLineBean.getHomeItemBeanArrayList();
	                ArrayObjectAdapter listObjectAdapter = new ArrayObjectAdapter(cardPresenter);
	                for (int columIndex = 0;  columIndex < homeItemBeanList.size(); columIndex++) {
	                    HomeItemBean homeItemBean = homeItemBeanList.get(columIndex);
	                    // Reassigns each card's index to its column position, the same value
	                    // setMasterData gave it.
	                    homeItemBean.setIndex(columIndex);
	                    listObjectAdapter.add(homeItemBean);
	                }
	                // The header id is the line's position in mHomeLineBeanList, which can differ
	                // from the card rowId when empty groups were skipped: with groups 0 and 2, the
	                // header ids are 0 and 1.
	                HeaderItem header = new HeaderItem(lineIndex,homeLineBean.getTitle());
	                // setMasterData only produces NORMAL_TWO and NORMAL_ONE lines, so each line
	                // becomes a TwoLineListRow or a plain ListRow.
	                if(homeLineBean.getLineType() == LineType.NORMAL_TWO){
		                TwoLineListRow twoLineListRow =  new TwoLineListRow(header, listObjectAdapter);
		                mRowsAdapter.add(twoLineListRow);
	                }else if(homeLineBean.getLineType() == LineType.NORMAL_ONE){
		                ListRow listRow =  new ListRow(header, listObjectAdapter);;
		                mRowsAdapter.add(listRow);
	                }
	            }
	        }       
	       // Setting a new bridge adapter makes the grid rebind every row from mRowsAdapter.
	       mItemBridgeAdapter = new ItemBridgeAdapter(mRowsAdapter);
	       mRecyclerView.setAdapter(mItemBridgeAdapter);
	    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

	/**
	 * On the first entry, this moves focus to child 1 if it exists, and does nothing if it does
	 * not. After that, it focuses the grid itself. Unlike initChildFocus, it checks mRecyclerView
	 * for null, so it is harmless before onCreateView.
	 */
	public void setFocus() {
		if (isFirstIn && mRecyclerView != null ){
			if (mRecyclerView.getChildAt(1) != null){
				mRecyclerView.getChildAt(1).requestFocus();
				isFirstIn = false;
			}
		}else{
			if (mRecyclerView != null){
				mRecyclerView.requestFocus();
			}
		}
		
	}
}
