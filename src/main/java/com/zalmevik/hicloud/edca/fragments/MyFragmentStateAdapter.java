/*
 * Pager adapter that hands fragment creation and caching to MyFragmentManager's static cache. The
 * cache is cleared when the adapter is constructed, and a position is dropped from it whenever the
 * pager destroys that page. setParam must supply the sliding pane, left-key listener and figure
 * list before pages are requested, because getItem and getCount read them. Saved pager state is
 * discarded, since saveState returns null and restoreState ignores its input, so pages are rebuilt
 * rather than restored.
 */
package com.zalmevik.hicloud.edca.fragments;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.Log;
import android.view.ViewGroup;

import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.view.tabview.Figure;

import java.util.List;

/***************
 * Fragment 由 MyFragmentManager 缓存，销毁时从缓存中移除
 **/
public class MyFragmentStateAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = MyFragmentStateAdapter.class.getSimpleName();
    private List<Figure> mFigureList;
    private boolean mForceRefresh = false;
    private SlidingPaneLayout mSlidingPanelLayout;
    private OnLeftKeyListener mOnLeftKeyListener;

    public MyFragmentStateAdapter(FragmentManager fm) {
        super(fm);
        Log.i(TAG, "create --");
        // The cache is static, so clearing it here keeps a new adapter from handing out fragments
        // cached by an earlier one.
        MyFragmentManager.clear();
    }

    @Override
    public int getItemPosition(Object object) {
        Log.i(TAG, "getItemPosition object = " + object + ", mForceRefresh = " + mForceRefresh);
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        Log.i(TAG, "getItem: " + position);
        Fragment fragment = MyFragmentManager.getFragment(position, mOnLeftKeyListener, mFigureList, mSlidingPanelLayout);
        return fragment;
    }

    @Override
    public int getCount() {
        Log.i(TAG, "getCount");
        // The figure list already begins with the search and user-centre figures of pages 0
        // and 1. With no list set, only those two pages are counted.
        return mFigureList != null ? mFigureList.size() : 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
        Log.i(TAG, "destroyItem " + position);
        // Once the cached entry is removed after the superclass has handled the page, a later
        // getItem for this position builds a fresh fragment.
        MyFragmentManager.remove(position);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
       
    }

    /**
     * Reads the cache only and never creates a fragment, unlike getItem, so it can yield nothing
     * for a page not yet built or already destroyed.
     */
    public Fragment getFragmentByPos(int pos) {
        return MyFragmentManager.getCacheFragment(pos);
    }

    public void setParam(SlidingPaneLayout slidingPanelLayout, OnLeftKeyListener onLeftKeyListener, List<Figure> serviceFigures) {
        mSlidingPanelLayout = slidingPanelLayout;
        mOnLeftKeyListener = onLeftKeyListener;
        mFigureList = serviceFigures;
    }

    public void onTrimMemory(int level) {
        Log.i(TAG, "onTrimMemory(): level = " + level);
        MyFragmentManager.onTrimRelease(level);
    }
}
