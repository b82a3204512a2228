/*
 * Abstract home page fragment that lays out a left tab menu, a content pager and a sliding pane
 * wrapping both, with subclasses supplying the pager adapter. Tab position changes drive the pager
 * directly, and figure lists pushed in by the presenter go to both the tab menu and the adapter.
 * setPresenter must run before onActivityCreated, because the stored presenter is initialized
 * there and destroyed in onDestroyView.
 */
package com.zalmevik.tvui.homepage.lib.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.ContentPagerAdapter;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.ContentViewPage;
import com.zalmevik.tvui.homepage.lib.homepage.tabview.TabMenuView;
import com.zalmevik.tvui.homepage.lib.homepage.topview.TabSlidingPaneLayout;
import com.zalmevik.tvui.newhome.view.tabview.Figure;

import java.util.List;

/**
 * base fragment of HomePage, have TabMenuView & ContentViewPage
 */

public abstract class MainPageFragment extends Fragment implements IMainPageContract.IView{

    private static final String TAG = "MainPageFragment";
    private TabMenuView mTabView = null;
    private ContentViewPage mViewPage =null;
    private IMainPageContract.IPresenter mPresenter;
    private TabSlidingPaneLayout mPaneLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() enter");
        View rootView = inflater.inflate(R.layout.fragment_home_page, container, false);

        // init ViewPage
        mViewPage = (ContentViewPage) rootView.findViewById(R.id.view_page);
        // The child fragment manager keeps the page fragments nested in this fragment; the adapter
        // comes from the subclass's createViewPageAdapter.
        mViewPage.setAdapter(createViewPageAdapter(getChildFragmentManager(), getActivity()));

        // init TabView
        mTabView = (TabMenuView) rootView.findViewById(R.id.tabview_left);
        // The pager implements the tab menu's position listener, so moving through tabs switches
        // pages without going through the presenter.
        mTabView.setPositionChangedListener(mViewPage);
        mTabView.requestFocus();

        // init SlidingPaneLayout
        mPaneLayout = (TabSlidingPaneLayout) rootView.findViewById(R.id.slide_layout);
        mPaneLayout.setBackgroundResource(R.drawable.background_edca);
        // The pane starts open, so the tab menu is visible at launch; backToTabView reopens it
        // after it has been closed.
        mPaneLayout.openPane();
        mPaneLayout.setView(mTabView,mViewPage);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.initialize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.destroy();
    }

    @Override
    public void setPresenter(IBasePresenter presenter) throws UIException {

        // Any other presenter type is rejected with UIException code 0, and the previous
        // presenter, if any, stays.
        if (!(presenter instanceof IMainPageContract.IPresenter)) {
            throw new UIException(0,"presenter is not IMainPageContract.IPresenter");
        }
        mPresenter = (IMainPageContract.IPresenter) presenter;
    }

    @Override
    public void updateView(List<Figure> figureList) {

        mTabView.setFigureList(figureList);
        // The adapter's page count becomes the size of this same list, which the tab menu also
        // receives.
        ContentPagerAdapter adpater = (ContentPagerAdapter) mViewPage.getAdapter();
        adpater.update(figureList);
    }

    @Override
    public void updateViewWithIndex(List<Figure> list, int index) {

        mTabView.updateFigureListByVip(list,index);
        ContentPagerAdapter adpater = (ContentPagerAdapter) mViewPage.getAdapter();
        adpater.update(list);
    }

    @Override
    public boolean backToTabView(){

        // Returns true only when the pane was closed and has now been reopened with the tab menu
        // shown and focused; false means nothing was done.
        boolean result = false;

        if(!mPaneLayout.isOpen()){

            mPaneLayout.openPane();
            mTabView.show();
            mTabView.requesfocus();
            result = true;
        }

        return result;
    }
}
