/*
 * ViewPager that follows the tab menu: a position change jumps straight to the main-index page and
 * later hands the sub-index to the current page through the adapter, and a pending change tells
 * the current page it will be hidden. Left D-pad presses are left unhandled by the pager.
 */
package com.zalmevik.tvui.homepage.lib.homepage.contentview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.zalmevik.tvui.homepage.lib.homepage.tabview.TabMenuView;

/**
 * base  view page of MainPageFragment buttom view
 */

public class ContentViewPage extends ViewPager implements TabMenuView.PositionChangedListener{
    private static final String TAG ="ContentViewPage";

    private Handler mHandler = new Handler();

    public  ContentViewPage(Context context){
        super(context);
    }

    public ContentViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPositionChanged(final int mainIndex,final int subIndex) {

        int index = getCurrentItem();
        Log.d(TAG, "onPositionChanged(), mainIndex : "+mainIndex+",  subIndex : "+subIndex+",  currentIndex : "+index);

        if(index!=mainIndex){
            setCurrentItem(mainIndex,false);
        }

        if(this.getAdapter() instanceof ContentPagerAdapter){
            // Because the runnable is posted 10 ms later on this view's handler, the parameter
            // goes to whichever page the adapter holds as current when the runnable runs, not when
            // this method is called.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ContentPagerAdapter)getAdapter()).setCurrentViewParameter(subIndex);
                }
            },10);

        }
    }

    @Override
    public void onPrepareChange(){

        if(this.getAdapter() instanceof ContentPagerAdapter){
            ((ContentPagerAdapter)getAdapter()).preProcessOnWillChanged();
        }
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        Log.d(TAG, "executeKeyEvent(), event : "+event);
        // Returning false skips ViewPager's own arrow-key paging for left only; right and other
        // keys keep the default handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
            return false;
        }
        return super.executeKeyEvent(event);

    }
}
