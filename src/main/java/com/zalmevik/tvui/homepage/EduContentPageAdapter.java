/*
 * Builds the home page's fragments by position. Index 0 is a search page, index 1 is a user-center
 * page, and every other index is a content page for the Figure at that index in the adapter's
 * list. Each fragment gets a new presenter built from the adapter's context, with the fragment as
 * its view. A UIException from setup is printed and swallowed, so the fragment is still returned,
 * possibly without a presenter.
 */
package com.zalmevik.tvui.homepage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zalmevik.tvui.homepage.contentview.content.HomeDataPresenter;
import com.zalmevik.tvui.homepage.contentview.content.IContentContract;
import com.zalmevik.tvui.homepage.contentview.content.RoleContentFragment;
import com.zalmevik.tvui.homepage.contentview.search.ISearchContract;
import com.zalmevik.tvui.homepage.contentview.search.SearchHomeDataPresenter;
import com.zalmevik.tvui.homepage.contentview.search.SearchHomeFragment;
import com.zalmevik.tvui.homepage.contentview.usercenter.IUserCenterContract;
import com.zalmevik.tvui.homepage.contentview.usercenter.UserCenterFragment;
import com.zalmevik.tvui.homepage.contentview.usercenter.UserCenterPresenter;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.ContentPagerAdapter;
import com.zalmevik.tvui.newhome.view.tabview.Figure;

public class EduContentPageAdapter extends ContentPagerAdapter<Figure> {
    public EduContentPageAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Fragment createFragment(int index) {
        Fragment fragment;
        // For example, index 4 gives a RoleContentFragment for getList().get(4). This adapter
        // never reads the Figures at positions 0 and 1, because those indexes build the search and
        // user pages.
        switch (index) {
            case 0:
                fragment = createSearchFragment();
                break;
            case 1:
                fragment = createUserFragment();
                break;
            default:
                fragment = createContentFragment(index);
                break;
        }
        return fragment;
    }

    private Fragment createSearchFragment() {
        Fragment fragment = new SearchHomeFragment();
        ISearchContract.IView view = (ISearchContract.IView) fragment;
        try {
            view.setPresenter(new SearchHomeDataPresenter(getContext(), view));
        } catch (UIException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * getList().get(index) needs the list to hold at least index + 1 Figures. The first and third
     * arguments to newInstance are passed as null.
     */
    private Fragment createContentFragment(int index) {
        Fragment fragment = null;
        try {
            fragment = RoleContentFragment.newInstance(null,
                getList().get(index),null);
        } catch (UIException e) {
            e.printStackTrace();
        }
        IContentContract.IView view = (IContentContract.IView) fragment;
        try {
            view.setPresenter(new HomeDataPresenter(getContext(), view));
        } catch (UIException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    private Fragment createUserFragment() {
        Fragment fragment = new UserCenterFragment();
        IUserCenterContract.IView view = (IUserCenterContract.IView) fragment;
        try {
            view.setPresenter(new UserCenterPresenter(getContext(), view));
        } catch (UIException e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
