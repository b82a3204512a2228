package com.zalmevik.tvui.homepage.contentview.content;

import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenterView;
import com.zalmevik.tvui.newhome.bean.SelectionBean;
import com.zalmevik.tvui.newhome.bean.SelectionItemBean;

import java.util.List;

public interface IContentContract {


    interface IView extends IBasePresenterView {
        int getCurrentChannelId();

        /**
         * bean may be null; the failure path and failed offline parsing both pass null.
         */
        void updateView(SelectionBean bean, boolean refresh, boolean isOnlineData);

        void showErrorInformation();

        void updateRecommendInformation(List<SelectionItemBean> data);

        /***
         * return ViewTag for task query
         * tag is the unique Object for querying task
         * @return the view tag
         */
        Object getViewTag();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * Loads the channel's main content; results arrive through IView.updateView.
         */
        void getMasterData(int channelId);
        /**
         * to pack cache.
         */
        void getRecommendData(int channelId);
    }

}
