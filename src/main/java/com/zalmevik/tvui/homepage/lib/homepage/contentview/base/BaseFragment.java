/*
 * A fragment base class that ties a presenter's life to the fragment's view and gates visibility
 * callbacks on whether that view exists. The presenter is initialized in onViewCreated and
 * destroyed in onDestroyView. onWillInvisible raises a pause flag, which the presenter reads to
 * decide whether to cache incoming data. onVisible clears the flag and asks the presenter to
 * replay what it cached. setPresenter has to run before the view is created, because both view
 * callbacks dereference the presenter.
 */
package com.zalmevik.tvui.homepage.lib.homepage.contentview.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.UIException;

public abstract class BaseFragment extends Fragment implements IBaseContract.IView {
    private static final String TAG = "BaseFragment";
    private BaseFragmentPresenter mPresenter;
    /**
     * Set by onWillInvisible and cleared by onVisible;
     * BaseFragmentPresenter.cacheDataOnWillInvisible reads it through isPauseRefresh to decide
     * whether to keep data for later.
     */
    private boolean mPauseRefresh = false;
    /**
     * True only between onViewCreated and onDestroyView, so visibility hints that arrive before
     * the view exists or after it is torn down do nothing.
     */
    private boolean mViewActive = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() , isVisibleToUser : " + isVisibleToUser + ", " + hashCode());
        if (mViewActive) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated()," + hashCode());
        mViewActive = true;
        // mPresenter must already have been set through setPresenter, or this throws.
        mPresenter.initialize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView()," + hashCode());
        mViewActive = false;
        mPresenter.destroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach()," + hashCode());
    }

    @Override
    public void setPresenter(IBasePresenter presenter) throws UIException {
        Log.d(TAG, "setPresenter(), " + hashCode());
        // Only a BaseFragmentPresenter is accepted, since initialize, destroy and the cache replay
        // are called on that type; any other presenter, null included, raises UIException with
        // code 0.
        if (presenter instanceof BaseFragmentPresenter) {
            mPresenter = (BaseFragmentPresenter) presenter;
        } else {
            throw new UIException(0, "presenter is not BaseFragmentPresenter");
        }
    }

    @Override
    public void onVisible() {
        Log.d(TAG, "onVisible()");
        // Clearing the flag first means any data that arrives during the replay is handled
        // directly rather than cached again.
        mPauseRefresh = false;
        mPresenter.resumeProcessCacheDataOnVisible();
    }

    @Override
    public void onInvisible() {
        Log.d(TAG, "onInvisible()");
    }

    @Override
    public void onWillVisible() {

    }

    @Override
    public void onWillInvisible() {
        Log.d(TAG, "onWillInvisible()");
        mPauseRefresh = true;
    }

    @Override
    public boolean isPauseRefresh() {
        return mPauseRefresh;
    }

    public abstract void setParameter(Object parameter);
}
