/*
 * Presents the carousel-first row with one SpecialFirstView passed in from outside, reused for
 * every view holder. Unbinding releases the view's content and sets a flag. The next bind clears
 * the flag and asks the view to refresh, so data is reloaded only after a release, not on every
 * bind.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.util.Log;
import android.view.ViewGroup;

import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.tvui.newhome.view.SpecialFirstView;
import com.zalmevik.tvui.utils.Utils;

/**
 *@description:解决轮播图
 */
public class SpecialFirstRowPresenter extends Presenter {
    private static final String TAG = SpecialFirstRowPresenter.class.getSimpleName();
    /**
     * Every ViewHolder wraps this same instance instead of a new view.
     */
    private final SpecialFirstView mFirstLineView;
    private boolean mUnBind;

    public SpecialFirstRowPresenter(SpecialFirstView view) {
        mFirstLineView = view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mFirstLineView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        Log.i(TAG, "onBindViewHolder" + o + ",isUnbind=" + mUnBind);
        // The first bind after construction does not refresh, because mUnBind starts false.
        if (mUnBind) {
            mUnBind = false;
            if (mFirstLineView != null) {
                mFirstLineView.refreshData();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.i(TAG, "onUnbindViewHolder");
        if (mFirstLineView != null) {
            mFirstLineView.release(false);
            Utils.releaseViewGroup(mFirstLineView, false);
            // Set only when a view exists to release, which is what lets the next bind trigger a
            // refresh.
            mUnBind = true;
        }
    }
}
