/*
 * Defines the view/presenter pair for paused content: a view that reports visibility transitions
 * and its pause state, and a presenter that caches data while paused and replays it later.
 */
package com.zalmevik.tvui.homepage.lib.homepage.contentview.base;

import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenterView;

public interface IBaseContract {
    interface IView extends IBasePresenterView {
        void onVisible();

        void onInvisible();

        void onWillVisible();

        void onWillInvisible();

        boolean isPauseRefresh();
    }
    interface IPresenter extends  IBasePresenter{
        boolean cacheDataOnWillInvisible(int msgId, Object obj);

        void resumeProcessCacheDataOnVisible();

    }
}
