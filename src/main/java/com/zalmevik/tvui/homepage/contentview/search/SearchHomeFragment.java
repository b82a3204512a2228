/*
 * Fragment that shows the search home page as a vertical list of rows and receives data from the
 * presenter through ISearchContract.IView. Each non-empty list rebuilds the row adapter from
 * scratch: first the base header row, then a search entry row when the fragment is attached to an
 * activity, then one card row per line, and finally the new adapter is set on the RecyclerView.
 * The search entry row opens the search activity on click, hands left-key presses to
 * mOnLeftKeyListener and changes its icon and hint on focus. Errors hide the loading view and show
 * the error view.
 */
package com.zalmevik.tvui.homepage.contentview.search;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.leanback.widget.ArrayObjectAdapter;
import com.zalmevik.leanback.widget.HeaderItem;
import com.zalmevik.leanback.widget.ItemBridgeAdapter;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.sdk.domain.OtherSearch;
import com.zalmevik.tvui.homepage.contentview.base.BaseContentFragment;
import com.zalmevik.tvui.newhome.bean.HomeItemBean;
import com.zalmevik.tvui.newhome.bean.HomeLineBean;
import com.zalmevik.tvui.newhome.bean.LineType;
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

public class SearchHomeFragment extends BaseContentFragment
        implements ISearchContract.IView {
    private static final String TAG = SearchHomeFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Last non-empty list passed to updateMasterView; an empty or null list leaves both this field
     * and the shown rows as they were.
     */
    private ArrayList<HomeLineBean> mHomeLineBeanList;
    private ArrayList<OtherSearch.OtherSearchItem> mSearchResultList;
    private String mParam1;
    private String mParam2;
    private CommonHeader mCommonHeader;

    private OnFragmentInteractionListener mListener;

    /**
     * Puts both strings into the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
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
     * Assigns the inherited left-key listener and container layout directly instead of through
     * arguments; the listener is then used by the card presenter and by the search row.
     */
    public static SearchHomeFragment newInstance(OnLeftKeyListener listener,
                                              SlidingPaneLayout slidingPanelLayout) {
        SearchHomeFragment fragment = new SearchHomeFragment();
        fragment.mOnLeftKeyListener = listener;
        fragment.mContainerLayout = slidingPanelLayout;
        return fragment;
    }

    public SearchHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the interaction listener so that the fragment keeps no reference to it after
        // detaching.
        mListener = null;
    }

    @Override
    public void showErrorInformation() {
        // Hides the loading indicator before showing the error view; rows already on screen are
        // not removed here.
        hideLoadingView();
        showErrorView();
    }

    @Override
    public void setParameter(Object o) {

    }

    @Override
    public void updateView(ArrayList<HomeLineBean> homeLineBeens) {
        updateMasterView(homeLineBeens);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void updateMasterView(ArrayList<HomeLineBean> homeLineBeen) {
        // Returning here keeps the rows already on screen, so an empty server result does not
        // clear a page that was filled from the cache.
        if (homeLineBeen == null || homeLineBeen.size() == 0) {
            return;
        } else {
            mHomeLineBeanList = homeLineBeen;
        }
        // A single card presenter serves every row and receives the left-key listener.
        CardPresenter cardPresenterEight = new CardPresenter(mOnLeftKeyListener);
        // A new selector and rows adapter are created on every call, so the rows are rebuilt
        // rather than merged with the previous ones.
        newPresenterSelector = new NewPresenterSelector();
        mRowsAdapter = new ArrayObjectAdapter(newPresenterSelector);

        // The order fixes the row positions: header first, then the search row, then the data
        // lines; without an activity the search row is left out and the lines move up by one.
        addHeaderView();

        if (getActivity() != null) {
            addFirstSpecialView();
        }

        for (int i = 0; i < mHomeLineBeanList.size(); i++) {
            HomeLineBean homeLineBean = mHomeLineBeanList.get(i);
            ArrayList<HomeItemBean> homeItemBeanList = homeLineBean.getHomeItemBeanArrayList();
            ArrayObjectAdapter listObjectAdapter = new ArrayObjectAdapter(cardPresenterEight);
            // Item indexes are reset to their position in the row, which overwrites any index the
            // item already carried.
            for (int j = 0; j < homeItemBeanList.size(); j++) {
                HomeItemBean homeItemBean = homeItemBeanList.get(j);
                homeItemBean.setIndex(j);
                listObjectAdapter.add(homeItemBean);
            }
            // The header id is the line's position in the list; for example, the third line gets
            // id 2.
            HeaderItem headerItem = new HeaderItem(i, homeLineBean.getTitle());
            // Only NORMAL_TWO and NORMAL_ONE lines produce a row; a line of any other type is
            // skipped but still uses up its header id.
            if (homeLineBean.getLineType() == LineType.NORMAL_TWO) {
                TwoLineListRow bannerListRow = new TwoLineListRow(headerItem, listObjectAdapter);
                mRowsAdapter.add(bannerListRow);
            } else if (homeLineBean.getLineType() == LineType.NORMAL_ONE) {
                ListRow bannerListRowTemporary = new ListRow(headerItem, listObjectAdapter);
                mRowsAdapter.add(bannerListRowTemporary);
            }
        }

        // The bridge adapter wraps the new rows adapter and replaces any adapter previously set on
        // the RecyclerView.
        mItemBridgeAdapter = new ItemBridgeAdapter(mRowsAdapter);
        mItemBridgeAdapter.setAdapterListener(mBridgeAdapterListener);
        mRecyclerView.setAdapter(mItemBridgeAdapter);
    }

    /**
     * 为RecyclerView添加头部特殊布局
     */
    private void addFirstSpecialView() {
        // The view is created here and handed to SearchViewRowPresenter, which the selector uses
        // for search rows, so the listeners set below belong to that view.
        final SearchLineView searchLineView = new SearchLineView(getActivity());
        SearchViewRowPresenter specialRowPresenter = new SearchViewRowPresenter(searchLineView);
        newPresenterSelector.setSearchRowPresenter(specialRowPresenter);
        CommonRowPresenter commonRowPresenter = new CommonRowPresenter();
        ArrayObjectAdapter firstRowObjectAdapter = new ArrayObjectAdapter(commonRowPresenter);
        // The row holds a single placeholder string so that its adapter is not empty; the row has
        // no header.
        firstRowObjectAdapter.add("1");
        SearchListRow specialFirstRowPresenter = new SearchListRow(null, firstRowObjectAdapter);
        mRowsAdapter.add(specialFirstRowPresenter);
        searchLineView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down of DPAD_LEFT is handled: with a listener present, focus is
                // cleared and the press is consumed; without one, returning false leaves the event
                // to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (mOnLeftKeyListener != null) {
                                v.clearFocus();
                                mOnLeftKeyListener.onLeftKeyHandle();
                                return true;
                            } else {
                                return false;
                            }
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        searchLineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startSearchActivity(getActivity());
            }
        });
        searchLineView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focus change swaps the icon and the hint text between their focused and normal
                // resources.
                if (hasFocus) {
                    searchLineView.mSearchImage.setBackgroundResource(R.drawable.btn_search_focused);
                    searchLineView.mSearchTextTip.setText(getActivity().
                            getResources().getString(R.string.click_ok_to_search));
                } else {
                    searchLineView.mSearchImage.setBackgroundResource(R.drawable.btn_search_normal);
                    searchLineView.mSearchTextTip.setText(getActivity().
                            getResources().getString(R.string.home_search_text));
                }

            }
        });
    }
}
