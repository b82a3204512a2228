/*
 * Defines the contract between presenter and view for the search home page: the presenter is asked
 * to load line data, and the view either receives the lines or shows an error.
 */
package com.zalmevik.tvui.homepage.contentview.search;

import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenterView;
import com.zalmevik.tvui.newhome.bean.HomeLineBean;

import java.util.ArrayList;

public interface ISearchContract {
    interface IPresenter extends IBasePresenter {
        void getMasterData();
    }

    interface IView extends IBasePresenterView {
        void updateView(ArrayList<HomeLineBean> homeLineBeens);
        void showErrorInformation();
    }
}
