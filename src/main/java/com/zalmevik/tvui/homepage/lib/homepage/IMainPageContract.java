/*
 * Contract between the home page fragment and its presenter: the view builds the content pager
 * adapter, refreshes tabs and pages from a figure list, and handles going back to the tab menu.
 */
package com.zalmevik.tvui.homepage.lib.homepage;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenterView;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.ContentPagerAdapter;
import com.zalmevik.tvui.newhome.view.tabview.Figure;

import java.util.List;

/**
 * interface between homepage(MainPageFragment) and its presenter
 */

public interface IMainPageContract {

    interface IView extends IBasePresenterView {

        ContentPagerAdapter createViewPageAdapter(FragmentManager fm, Context context);

        void updateView(List<Figure> figureList) ;

        void updateViewWithIndex(List<Figure> figureList, int index);

        boolean backToTabView();
    }

    /**
     * Adds nothing to the base presenter; the fragment only checks for this type in setPresenter.
     */
    interface IPresenter extends IBasePresenter {

    }
}
