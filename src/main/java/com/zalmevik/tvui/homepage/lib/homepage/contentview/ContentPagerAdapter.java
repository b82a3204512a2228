/*
 * Pager adapter base whose page count is the size of the list given to update, with each page
 * built by the subclass's createFragment. It records whichever page the pager marks primary, when
 * that page is a BaseFragment, so the pager can tell the current page it is about to be hidden or
 * hand it a parameter. Until a first primary page is recorded, both of those calls only log a
 * warning.
 */
package com.zalmevik.tvui.homepage.lib.homepage.contentview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.base.BaseFragment;

import java.util.List;

/**
 * base adapter of FragmentStatePagerAdapter, used to character of base  MainPageFragment
 */

public abstract class ContentPagerAdapter<T> extends FragmentStatePagerAdapter {

    private static final String TAG ="ContentPagerAdapter";

    private Context mContext=null;
    private List<T> mList =null;
    /**
     * Set in setPrimaryItem; a primary page that is not a BaseFragment leaves the previous value
     * in place.
     */
    private BaseFragment mCurrentFragment = null ;

    public ContentPagerAdapter(FragmentManager fm, Context context){
        super(fm);
        Log.d(TAG,"ContentPagerAdapter ");
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        Log.d(TAG, "getItem() position : " +position);
        // FragmentStatePagerAdapter calls this only for positions with no live fragment, restoring
        // any saved state into the new one.
        return createFragment(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Log.d(TAG, "destroyItem() position : " +position);
    }

    @Override
    public int getCount() {
        // A null list, before the first update, gives zero pages.
        return mList==null?0:mList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Log.d(TAG, "setPrimaryItem() , object : " +object);

        if(object != null){
            try {
                // The thrown UIException is caught and printed here, so a wrong page type never
                // stops paging.
                mCurrentFragment = checkObject(object);
            } catch (UIException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract Fragment createFragment(int position);

    /**
     * A new list replaces the stored one, and the pager is refreshed.
     */
    public void update(List<T> list){

        // Passing the same list instance after changing it in place still refreshes, since
        // notifyDataSetChanged runs either way.
        if(mList != list){
            mList = list;
        }
        Log.d(TAG, "update() mList : " +mList);
        notifyDataSetChanged();
    }

    public void preProcessOnWillChanged(){

        if(mCurrentFragment == null){
            Log.w(TAG, "preProcessOnWillChanged() mCurrentFragment is null");
            return;
        }

        mCurrentFragment.onWillInvisible();
    }

    public void setCurrentViewParameter(Object o){

        if(mCurrentFragment == null){
            Log.w(TAG, "setCurrentViewParameter() mCurrentFragment is null");
            return;
        }

        mCurrentFragment.setParameter(o);
    }

    public Context getContext(){
        return  mContext;
    }

    public List<T> getList(){
        return  mList;
    }

    private BaseFragment checkObject(Object o ) throws UIException {

        if(!(o instanceof BaseFragment)){
            throw new UIException(0,"obj is not BaseFragment");
        }
        return  (BaseFragment)o;
    }
}
