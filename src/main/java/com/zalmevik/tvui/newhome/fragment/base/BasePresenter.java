/*
 * Base for presenters that hold their content view only through a weak reference, so a view that
 * goes away can be collected while a request is still running. attachView records the view's
 * visibility and request tag. Subclasses check isViewAttached and isVisibleToUser before touching
 * the view, and httpCallCancel uses the stored tag to cancel that view's pending requests.
 */
package com.zalmevik.tvui.newhome.fragment.base;

import android.util.Log;

import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseContentInterface> {

    private static final String TAG = BasePresenter.class.getSimpleName();

    protected Reference<V> mViewRef;
    protected Object mViewTag;
    protected boolean mIsVisibleToUser;

    public void attachView(V view) {
        // A null view leaves any earlier reference, tag and visibility unchanged.
        if (view != null) {
            mViewRef = new WeakReference<V>(view);
            mIsVisibleToUser = view.isVisibleToUser();
            mViewTag = view.getViewTag();
        }
        Log.i(TAG, "attachView(): isVisibleToUser = " + mIsVisibleToUser + ", mViewTag = " + mViewTag);
    }

    /**
     * Call only after isViewAttached returns true, because mViewRef is null before attach and
     * after detach.
     */
    protected V getView() {
        return mViewRef.get();
    }

    protected boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "setUserVisibleHint(): isVisibleToUser = " + isVisibleToUser + " " + mViewTag);
        mIsVisibleToUser = isVisibleToUser;
    }

    protected boolean isVisibleToUser() {
        return mIsVisibleToUser;
    }

    /**
     * The tag and visibility survive detaching, so httpCallCancel still reaches the view's
     * requests afterwards.
     */
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }


    public void httpCallCancel() {
        if (mViewTag != null) {
            // 开始清理该调用者相关的所有请求
            EduHttpDnsUtils.getInstance().callCancel(mViewTag);
        }
    }
}
