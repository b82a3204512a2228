/*
 * Static, process-wide cache of pager fragments keyed by position, backed by a SoftFragmentList.
 * getFragment returns the cached fragment or builds one by position and caches it: 0 gives
 * SearchHomeFragment, 1 gives UserCenterFragment, 2 up to below the figure list size gives a
 * RoleContentFragment for that figure, and anything else gives an empty Fragment. The remaining
 * methods pass removal, clearing and memory-trim requests straight to the cache.
 */
package com.zalmevik.hicloud.edca.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SlidingPaneLayout;

import com.zalmevik.tvui.newhome.fragment.content.RoleContentFragment;
import com.zalmevik.tvui.newhome.fragment.search.SearchHomeFragment;
import com.zalmevik.tvui.newhome.fragment.usercenter.UserCenterFragment;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.utils.SoftFragmentList;

import java.util.List;

public class MyFragmentManager {
    private static SoftFragmentList mFragmentList = new SoftFragmentList();

    public static Fragment getFragment(int pos, OnLeftKeyListener onLeftKeyListener, List<Figure> figureList
            , SlidingPaneLayout slidingPaneLayout) {
        Fragment fragment = mFragmentList.fetchCacheFragment(pos);
        if (fragment == null) {
            if (pos == 0) {
                fragment = SearchHomeFragment.newInstance(onLeftKeyListener, slidingPaneLayout);//搜索
            } else if (pos == 1) {
                fragment = UserCenterFragment.newInstance(onLeftKeyListener, slidingPaneLayout);//用户中心
            } else if (pos >= 2 && pos < figureList.size()) {
                fragment = RoleContentFragment.newInstance(onLeftKeyListener, figureList.get(pos), slidingPaneLayout);//默认角色
            } else {
                fragment = new Fragment();
            }
            mFragmentList.addToCache(pos, fragment);
        }

        return fragment;
    }

    public static Fragment getCacheFragment(int pos) {
        return mFragmentList.fetchCacheFragment(pos);
    }

    public static void onTrimRelease(int level) {
        mFragmentList.onTrimRelease(level);
    }

    public static void remove(int position) {
        mFragmentList.remove(position);
    }

    public static void clear() {
        mFragmentList.clearCacheFragment();
    }
}
