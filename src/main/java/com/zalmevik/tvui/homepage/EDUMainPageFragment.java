/*
 * Hosts the education home page, supplies the adapter that builds its pages, and refreshes the
 * tabs after a channel VIP purchase. A ChannelEvent from the event bus is stored and the tab menu
 * is shown. On the next onResume, the stored channel id goes to the presenter together with the
 * tab menu's last-selected and default positions, and the event is then cleared. The fragment is
 * registered on the bus from onActivityCreated until onDestroyView.
 */
package com.zalmevik.tvui.homepage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.ChannelEvent;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.homepage.lib.homepage.MainPageFragment;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.ContentPagerAdapter;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.ContentViewPage;
import com.zalmevik.tvui.homepage.lib.homepage.tabview.TabMenuView;
import com.zalmevik.tvui.homepage.lib.homepage.topview.TabSlidingPaneLayout;
import com.squareup.otto.Subscribe;

public class EDUMainPageFragment extends MainPageFragment implements IEDUMainPageContract.IView {

    private final static String TAG = "MainPageFragment";
    private TabMenuView mTabView = null;
    private ContentViewPage mViewPage = null;
    private TabSlidingPaneLayout mPaneLayout;
    private IEDUMainPageContract.IPresenter mPresenter;
    private ChannelEvent upDateEvent;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public ContentPagerAdapter createViewPageAdapter(FragmentManager fm, Context context) {
        return new EduContentPageAdapter(fm, context);
    }

    @Override
    public void setPresenter(IBasePresenter presenter) throws UIException {
        super.setPresenter(presenter);
        // The type check comes after super.setPresenter, so a rejected presenter has already been
        // passed to the base class when the exception is thrown.
        if (!(presenter instanceof IEDUMainPageContract.IPresenter)) {
            throw new UIException(0, "presenter is not IMainPageContract.IPresenter");
        }
        this.mPresenter = (IEDUMainPageContract.IPresenter) presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each new ChannelEvent overwrites upDateEvent, so only the latest one is applied.
        // Clearing it afterwards stops later resumes from repeating the refresh.
        if (upDateEvent != null) {
            mPresenter.notifyAfterBuyChannelVip(upDateEvent.getId(), mTabView.getmTabLastSelected(), mTabView.getmDefaultPos());
        }
        upDateEvent = null;
    }

    /**
     * Called by the otto bus. It only records the event and shows the tab menu, and leaves the
     * data refresh to onResume.
     */
    @Subscribe
    public void buyVipRefresh(ChannelEvent channel) {
        upDateEvent = channel;
        mTabView.show();
    }

    @Override
    public IEDUMainPageContract.IPresenter getPresenter() {
        return this.mPresenter;
    }
}
