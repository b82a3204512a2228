/*
 * A vertical LinearLayoutManager for TV-style key navigation between rows. On an up or down focus
 * search it looks for the next focusable view three levels above the focused view. If that view
 * sits directly inside a RecyclerView, it returns that row's remembered mSelectedView, or the
 * row's first attached child, so focus lands back on the item last selected in the row. Left and
 * right focus failures keep focus where it is. When a child asks to be shown, it is recorded as
 * mSelectedView and the list scrolls so the child's rectangle is centred vertically.
 */
package com.zalmevik.hicloud.edca.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class VerLayoutManager extends LinearLayoutManager {

    /**
     * Holds the last non-null child passed to requestChildRectangleOnScreen, and stays null until
     * one has been scrolled to.
     */
    public View mSelectedView = null;

    public VerLayoutManager(Context context) {
        super(context);
    }

    public VerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Returning null means no interception, so RecyclerView falls back to its default focus
        // search.
        View targetFocus = null;
        if(direction == View.FOCUS_UP || direction == View.FOCUS_DOWN){//拦截上下焦点裁决
            //查找下一个焦点的子View
            FocusFinder ff =FocusFinder.getInstance();
            // The search runs in the focused view's great-grandparent, so it can reach views in
            // neighbouring rows and not only the current row. This needs the focused view to have
            // three ancestors, the third being a ViewGroup.
            View nextFocus = ff.findNextFocus((ViewGroup) focused.getParent().getParent().getParent(), focused,direction);
            //需要判断子View所在的RecylcerView走向，判断下一个item是否在本RecylcerView内
            if(nextFocus != null) {
                ViewParent parent = nextFocus.getParent();
                // Only a view that is a direct child of a RecyclerView is redirected; otherwise
                // targetFocus stays null and default handling applies.
                if(parent instanceof RecyclerView)
                {
                    RecyclerView rv =(RecyclerView) nextFocus.getParent();
                    // The target row's layout manager is cast to HorLayoutManager so its
                    // remembered selection can be read.
                    HorLayoutManager hlm = (HorLayoutManager)rv.getLayoutManager();
                    targetFocus = hlm.mSelectedView;//取上一次选中的子View
                    if(null == targetFocus) {//防止第一次null
                        // getChildAt(0) is the first attached child, which is the first laid-out
                        // item and not necessarily adapter position 0.
                        targetFocus = hlm.getChildAt(0);//取第一个子View
                    }

                }
            }else {
                Log.d("ywt", "nextFocus = null");
            }
        }
        return targetFocus;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {

        if(focusDirection == View.FOCUS_RIGHT || focusDirection == View.FOCUS_LEFT){
            // Returning the focused view keeps focus in place at a row's horizontal ends, so it
            // does not escape the list.
            return focused;
        }
        return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    }

    /**
     * focus小部件的时候调用，实现smoothScrollBy使小部件时居中显示
     */
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        if (child != null){
            mSelectedView = child;
        }

        // 当item处于焦点时，板块整体垂直滑动，使item居中
        int parentCenter = getHeight()/2;
        // Example: with a height of 1080, parentCenter is 540. A child with top 800, rect.top 0
        // and rect.height 200 gives childCenter 900 and top 360, so the list scrolls down 360
        // pixels.
        int childTop = child.getTop() + rect.top ;
        int childCenter = childTop + rect.height()/2;
        int top = childCenter - parentCenter;
        if (top != 0){
            parent.smoothScrollBy(0, top);
        }

        // True tells RecyclerView that the request was handled by scrolling; when the child is
        // already centred nothing moves and false is returned.
        return top != 0;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        return super.onRequestChildFocus(parent, state, child, focused);
    }

}
