/*
 * Extends the generic main-page contract with tab refreshes after a channel VIP purchase, a data
 * reload and an account change, and lets the view return its typed presenter.
 */
package com.zalmevik.tvui.homepage;

import com.zalmevik.tvui.homepage.lib.homepage.IMainPageContract;

public interface IEDUMainPageContract {

    interface IPresenter extends IMainPageContract.IPresenter {

        void notifyAfterBuyChannelVip(int channelId, int curMainIndex, int defaultIndex);

        void refreshData();

        void accountChange();

    }

    interface IView extends IMainPageContract.IView {

        IPresenter getPresenter();

    }

}
