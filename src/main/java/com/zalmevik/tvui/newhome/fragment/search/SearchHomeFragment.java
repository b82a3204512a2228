/*
 * Shows the search home tab: a fixed search-entry row, followed by rows of content cards built
 * from an OtherSearch result. getServiceData shows a loading view and asks SearchHomeDataPresenter
 * for data, and the presenter answers through setMasterData or getDataError. setMasterData turns
 * each search group with at least one facet into a HomeLineBean of HomeItemBeans. setMasterView
 * then rebuilds the whole row adapter from those beans and installs it on the recycler view. A
 * single SearchLineView lives for each view lifetime and gets its key, click and focus listeners
 * again on every rebuild.
 */
package com.zalmevik.tvui.newhome.fragment.search;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.leanback.widget.ArrayObjectAdapter;
import com.zalmevik.leanback.widget.HeaderItem;
import com.zalmevik.leanback.widget.ItemBridgeAdapter;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.OtherSearch;
import com.zalmevik.tvui.newhome.bean.HomeItemBean;
import com.zalmevik.tvui.newhome.bean.HomeLineBean;
import com.zalmevik.tvui.newhome.bean.LineType;
import com.zalmevik.tvui.newhome.fragment.base.BaseContentFragment;
import com.zalmevik.tvui.newhome.fragment.base.BasePresenter;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.presenter.CardPresenter;
import com.zalmevik.tvui.newhome.presenter.CommonRowPresenter;
import com.zalmevik.tvui.newhome.presenter.NewPresenterSelector;
import com.zalmevik.tvui.newhome.presenter.SearchListRow;
import com.zalmevik.tvui.newhome.presenter.SearchViewRowPresenter;
import com.zalmevik.tvui.newhome.presenter.TwoLineListRow;
import com.zalmevik.tvui.newhome.view.SearchLineView;
import com.zalmevik.tvui.newhome.view.header.view.CommonHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view for SearchHomeDataPresenter; createPresenter supplies the presenter and
 * getServiceData starts its load.
 */
public class SearchHomeFragment extends BaseContentFragment implements SearchHomeViewInterface {

    private static final String TAG = SearchHomeFragment.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    /**
     * Rebuilt from scratch on each setMasterData call; setMasterView reads it to create the
     * content rows.
     */
    private ArrayList<HomeLineBean> mHomeLineBeanList;
    private ArrayList<OtherSearch.OtherSearchItem> mSearchResultList;

    private CommonHeader mCommonHeader;
    /**
     * Created in onCreateView and placed at the top of every rebuilt adapter.
     */
    SearchLineView mSearchLineView;
    private String mParam1;
    private String mParam2;

    /**
     * The two strings are stored only in the arguments Bundle, which the framework keeps across
     * fragment recreation.
     */
    public static SearchHomeFragment newInstance(String param1, String param2) {
        SearchHomeFragment fragment = new SearchHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * These values are assigned straight to fields rather than to arguments, so they exist only on
     * this instance.
     */
    public static SearchHomeFragment newInstance(OnLeftKeyListener onLeftKeyListener, SlidingPaneLayout
            slidingPanelLayout) {
        SearchHomeFragment searchHomeFragment = new SearchHomeFragment();
        searchHomeFragment.mOnLeftKeyListener = onLeftKeyListener;
        searchHomeFragment.mContainerLayout = slidingPanelLayout;
        return searchHomeFragment;
    }


    @Override
    protected void initDataAfterSetAdapter() {
        super.initDataAfterSetAdapter();
        Log.d(TAG, "initDataAfterSetAdapter ===>:do");
        if (null != mSearchLineView) {
            // 设置初始获焦颜色
            int searchBg = R.drawable.btn_search_normal;
            if (mSearchLineView.hasFocus()) {
                Log.d(TAG, "initDataAfterSetAdapter ===>:set focus bg");
                searchBg = R.drawable.btn_search_focused;
            }
            mSearchLineView.setSearchBg(searchBg);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void setBackGround(boolean isBackgroundSet) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSearchLineView = new SearchLineView(getActivity());
        if (null != mSearchLineView) {
            // 设置初始获焦颜色
            int searchBg = R.drawable.btn_search_normal;
            if (mSearchLineView.hasFocus()) {
                Log.d(TAG, "onCreateView ===>:set focus bg");
                searchBg = R.drawable.btn_search_focused;
            }
            mSearchLineView.setSearchBg(searchBg);
        }
        // Registration happens per view and is paired with the unregister in onDestroyView, so
        // each view lifetime registers once.
        BusProvider.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        Log.v(TAG, "tabstatus onDestroyView ");
        super.onDestroyView();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SearchHomeDataPresenter();
    }

    @Override
    protected void getServiceData() {
        // The loading view stays up until setMasterData or getDataError hides it; if a cache hit
        // meets a hidden view, neither is called.
        showLoadingView();
        ((SearchHomeDataPresenter) mBasePresenter).getSearchData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mSearchLineView) {
            // 设置初始获焦颜色
            int searchBg = R.drawable.btn_search_normal;
            if (mSearchLineView.hasFocus()) {
                Log.d(TAG, "onResume ===>:set focus bg");
                searchBg = R.drawable.btn_search_focused;
            }
            mSearchLineView.setSearchBg(searchBg);
        }
    }

    @Override
    protected void onCacheRelease() {
        Log.i(TAG, "onCacheRelease: ----");
    }


    /**
     * Builds the search-entry row and attaches its listeners. It must run after setMasterView
     * creates the new selector, because the row presenter is set on that selector.
     */
    private void addFirstSpecialView() {
        SearchViewRowPresenter searchViewRowPresenter = new SearchViewRowPresenter(mSearchLineView);
        newPresenterSelector.setSearchRowPresenter(searchViewRowPresenter);
        CommonRowPresenter rowPresenter = new CommonRowPresenter();
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(rowPresenter);
        // A single placeholder item gives the search row exactly one cell, which
        // SearchViewRowPresenter renders with mSearchLineView.
        rowAdapter.add("1");
        SearchListRow header = new SearchListRow(null, rowAdapter);
        mRowsAdapter.add(header);
        mSearchLineView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean isHandled = false;
                // Only a DPAD_LEFT key-down is consumed, and only when a listener exists. Focus is
                // cleared before the callback so the search view does not keep it. Any other key,
                // or a missing listener, returns false and default focus handling goes on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (null != mOnLeftKeyListener) {

                            view.clearFocus();
                            mOnLeftKeyListener.onLeftKeyHandle();
                            isHandled = true;
                        }
                    }

                }
                return isHandled;
            }
        });

        mSearchLineView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks from the search entry carry -1 for row, column and group because the
                // entry is not a content card.
                Map<String, String> logMap = new HashMap<>();
                logMap.put("srcrowid", "-1");
                logMap.put("srccolumnid", "-1");
                logMap.put("srcgroupid", "-1");
                // The empty-string concatenation turns the channel id into the string the log map
                // requires.
                logMap.put("srctabid", "" + BaseApplication.currentChannelID);
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport
                        ("232000", "234000", logMap);
                CommonUtils.startSearchActivity(getContext());
            }
        });

        mSearchLineView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int searchBg;
                // The cast relies on the icon's parent being a FrameLayout. The same params object
                // is changed and then passed back to setLayoutParams so that the new margins
                // trigger a layout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSearchLineView
                        .mSearchIconImage.getLayoutParams();
                // Focus moves the icon to the dimen_725 left margin and shows the press-OK tip,
                // while blur moves it back to dimen_466 with the default text. The top margin
                // stays at dimen_84 in both cases.
                if (hasFocus) {
                    mSearchLineView.mSearchImage.setBackgroundResource(R.drawable.btn_search_focused);
                    mSearchLineView.mSearchTextTip.setText(getContext().getResources().getString(R
                            .string.click_ok_to_search));
                    layoutParams.setMargins(getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen
                            .dimen_725), getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_84), 0, 0);
                    mSearchLineView.mSearchIconImage.setLayoutParams(layoutParams);
                    searchBg = R.drawable.btn_search_focused;

                } else {
                    mSearchLineView.mSearchImage.setBackgroundResource(R.drawable.btn_search_normal);
                    mSearchLineView.mSearchTextTip.setText(getContext().getResources().getString(R
                            .string.home_search_text));
                    layoutParams.setMargins(getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen
                            .dimen_466), getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_84), 0, 0);
                    mSearchLineView.mSearchIconImage.setLayoutParams(layoutParams);
                    searchBg = R.drawable.btn_search_normal;
                }

                mSearchLineView.setSearchBg(searchBg);
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach means the fragment holds no reference to its former
        // host.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setMasterData(OtherSearch otherSearch) {
        // Both a response and the null sent after a failure land here, so the loading view is
        // hidden in every case.
        hideLoadingView();
        // SearchHomeDataPresenter follows a failure's getDataError with setMasterData(null), so
        // only a response hides the failure layout.
        if (otherSearch != null) {
            hideErrorView();
        }
        mHomeLineBeanList = new ArrayList<>();
        // A null result, or one with no search groups, skips the conversion, and the adapter is
        // still rebuilt with only the header and search rows.
        if (null != otherSearch && null != otherSearch.getSearching() && otherSearch.getSearching().size() > 0) {
            mSearchResultList = otherSearch.getSearching();
            String algid = otherSearch.getAlgid();
            for (int i = 0; i < mSearchResultList.size(); i++) {
                boolean islastLine = false;
                // Only the last group's items are marked as the last line, e.g. with three groups
                // only index 2 sets it.
                if (i == mSearchResultList.size() - 1) {
                    islastLine = true;
                }
                HomeLineBean homeLineBean = new HomeLineBean();
                ArrayList<HomeItemBean> homeItemList = new ArrayList<>();
                homeLineBean.setLineType(LineType.NORMAL_TWO);
                // Groups with no facets are dropped. The row id and line index keep the original
                // position i, e.g. facet counts of 3, 0 and 1 give lines indexed 0 and 2.
                if (mSearchResultList.get(i).getFacets().size() > 0) {
                    for (int j = 0; j < mSearchResultList.get(i).getFacets().size(); j++) {
                        FacetNew itemVedio = mSearchResultList.get(i).getFacets().get(j);
                        // Copies the facet's raw type code into its own typeCode field before the
                        // facet is stored on the item.
                        itemVedio.setTypeCode(itemVedio.getType_code());
                        HomeItemBean homeItemBean = new HomeItemBean();
                        homeItemBean.setIndex(j);
                        homeItemBean.setAlgid(algid);
                        homeItemBean.setGroupId(mSearchResultList.get(i).getFigure_id());
                        homeItemBean.setRowId(i);
                        homeItemBean.setColumnId(j);
                        homeItemBean.setFacets(itemVedio);
                        homeItemBean.setLastLine(islastLine);
                        homeItemBean.setId(String.valueOf(itemVedio.getId()));
                        homeItemBean.setTitle(itemVedio.getTitle());
                        homeItemBean.setTypeCode(itemVedio.getType_code());
                        homeItemBean.setImgUrl(itemVedio.getImage_icon_url_new());
                        homeItemBean.setIndexCount(mSearchResultList.get(i).getFacets().size());
                        homeItemList.add(homeItemBean);
                        // Each item copies the line type as it stands at this point, which is
                        // still NORMAL_TWO. The switch below to NORMAL_ONE is made only on the
                        // line.
                        homeItemBean.setLineType(homeLineBean.getLineType());
                    }
                    // A group with exactly one facet becomes a single-line row, and two or more
                    // facets keep the two-line row.
                    if (mSearchResultList.get(i).getFacets().size() < 2) {
                        homeLineBean.setLineType(LineType.NORMAL_ONE);
                    }
                    homeLineBean.setHomeItemBeanArrayList(homeItemList);
                    homeLineBean.setIndex(String.valueOf(i));
                    homeLineBean.setTitle(mSearchResultList.get(i).getTitle());
                    if (null != mHomeLineBeanList) {
                        mHomeLineBeanList.add(homeLineBean);
                    }
                }
            }
        } else {
            VodLog.i(TAG, "getOthersSearch request fail.");
        }
        // The rows are rebuilt before the flags are set, so the data counts as loaded only once
        // the new adapter is installed.
        setMasterView();
        setPagerDataFlag();
    }

    private void setPagerDataFlag() {
        mHasLoadData = true;
        mTrimLevel = 0;
    }

    @Override
    public void getDataError(String errorCode) {
        hideLoadingView();
        // While offline, the loading view is hidden but no error layout is shown.
        if (!BaseApplication.sIsOffLine) {
            showErrorView();

        }
    }

    @Override
    protected void showErrorView() {
        super.showErrorView();
        if (null != mErrorViewStub) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                    .LayoutParams) mErrorViewStub.getLayoutParams();
            // The error layout is pushed down 400 px, a raw pixel value rather than a dimension
            // resource.
            layoutParams.setMargins(0, 400, 0, 0);
            mErrorViewStub.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != mRecyclerView) {
            mRecyclerView.setVerticalMargin(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        }
    }

    @Override
    public Object getViewTag() {
        return super.getViewTag();
    }

    /**
     * Rebuilds every row on each call. The order is the header from addHeaderView, then the search
     * row, then one row per HomeLineBean.
     */
    private void setMasterView() {
        CardPresenter cardPresenter = new CardPresenter(mOnLeftKeyListener);
        // A new selector and adapter replace the old ones, so no rows from an earlier result
        // remain.
        newPresenterSelector = new NewPresenterSelector();

        mRowsAdapter = new ArrayObjectAdapter(newPresenterSelector);
        addHeaderView();
        // Without an activity the search row is skipped, and only the header and content rows are
        // added.
        if (getActivity() != null) {
            addFirstSpecialView();
        }
        if (null != mHomeLineBeanList) {
            for (int i = 0; i < mHomeLineBeanList.size(); i++) {
                HomeLineBean homeLineBean = mHomeLineBeanList.get(i);
                ArrayList<HomeItemBean> homeItemBeanList = homeLineBean.getHomeItemBeanArrayList();
                ArrayObjectAdapter listObjectAdapter = new ArrayObjectAdapter(cardPresenter);
                for (int j = 0; j < homeItemBeanList.size(); j++) {
                    HomeItemBean homeItemBean = homeItemBeanList.get(j);
                    // Resets each card's position to its place in the row, the same j that was
                    // stored as its column while building.
                    homeItemBean.setIndex(j);
                    listObjectAdapter.add(homeItemBean);
                }
                // The header id is the position in mHomeLineBeanList, which can differ from the
                // line's index when empty groups were dropped, e.g. index 2 becomes header 1.
                HeaderItem headerItem = new HeaderItem(i, homeLineBean.getTitle());
                if (homeLineBean.getLineType() == LineType.NORMAL_TWO) {
                    TwoLineListRow twoLineListRow = new TwoLineListRow(headerItem, listObjectAdapter);
                    mRowsAdapter.add(twoLineListRow);

                } else if (homeLineBean.getLineType() == LineType.NORMAL_ONE) {
                    ListRow listRow = new ListRow(headerItem, listObjectAdapter);
                    mRowsAdapter.add(listRow);

                }
            }
        }

        // The bridge adapter connects the rebuilt rows to the recycler view; setting it replaces
        // whatever the recycler view showed before.
        mItemBridgeAdapter = new ItemBridgeAdapter(mRowsAdapter);
        mItemBridgeAdapter.setAdapterListener(mBridgeAdapterListener);
        mRecyclerView.setAdapter(mItemBridgeAdapter);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
