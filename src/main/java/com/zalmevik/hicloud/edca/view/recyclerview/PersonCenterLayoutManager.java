/*
 * A horizontal-list layout manager that holds focus at the left and right ends, centres the
 * focused child by smooth scrolling, and sizes its width to the summed width of its items. Up and
 * down searches look in the focused view's third ancestor. When the result sits in a RecyclerView,
 * they return the child that list's CouponsLayoutManager last recorded, or its first attached
 * child. This class sets its own mSelectedView in requestChildRectangleOnScreen, but the up/down
 * path reads the field from a CouponsLayoutManager.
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

public class PersonCenterLayoutManager extends LinearLayoutManager {

    private static final String TAG = "PersonCenterLayManager";
    public View mSelectedView = null;

    public PersonCenterLayoutManager(Context context) {
        super(context);
    }

    public PersonCenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN){
            FocusFinder focusFinder = FocusFinder.getInstance();
            // The focused view needs three ancestors, the third a ViewGroup, for this search root.
            View nextFocus = focusFinder.findNextFocus((ViewGroup) focused.getParent().getParent().getParent(), focused, direction);
            if(nextFocus == null){
                Log.d(TAG,"nextFocus = null");
            }else {
                View view = null;
                if(!(nextFocus.getParent() instanceof RecyclerView)){
                    return null;
                }
                RecyclerView recyclerView = (RecyclerView) nextFocus.getParent();
                if(recyclerView == null){
                    return null;
                }
                if(recyclerView.getLayoutManager() == null){
                    return null;
                }
                // The target list's manager is cast to CouponsLayoutManager, so that list must use
                // that class.
                CouponsLayoutManager horLayoutManager = (CouponsLayoutManager) recyclerView.getLayoutManager();
                View last = horLayoutManager.mSelectedView;
                if (last != null){
                    return last;
                }else {
                    view = horLayoutManager.getChildAt(0);
                    return view;
                }
            }
        }
        // Null also results for left and right and when nothing was found, letting the default
        // search proceed.
        return null;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean handle = ( focusDirection == View.FOCUS_RIGHT
                || focusDirection == View.FOCUS_LEFT );
        if (handle){
            // Keeps focus on the end item when a sideways search finds nothing.
            return focused;
        }else {
            return  super.onFocusSearchFailed(focused,focusDirection,recycler,state);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        boolean handle = false;
        if (child != null) {
            mSelectedView = child;

            int parentCenter = getWidth() / 2;
            int childCenter = child.getLeft() + rect.left+rect.width()/2;
            // Example: width 1200 gives a centre of 600; a child rect centred at 450 gives -150,
            // so the content scrolls right by 150.
            int distance = childCenter - parentCenter;

            if (distance != 0) {
                parent.smoothScrollBy(distance, 0);
                handle = true;
            }

        }
        return handle;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = state.getItemCount();
        if(count>0){
            int measureWidth = View.MeasureSpec.getSize(widthSpec);  //获取系统推荐的宽度
            int measureHeight = View.MeasureSpec.getSize(heightSpec);  //获取系统推荐的高度
            int width = 0;
            // Every item is fetched and measured, not just the first, so the cost grows with the
            // item count.
            for (int i = 0; i < count; i++) {
                View child = recycler.getViewForPosition(i);
                if(child != null){
                    measureChild(child,0,0);
                    int marginLeft =  ((RecyclerView.LayoutParams) child.getLayoutParams()).leftMargin;
                    int marginRight =  ((RecyclerView.LayoutParams) child.getLayoutParams()).rightMargin;
                    width += child.getMeasuredWidth() + marginLeft + marginRight;
                }
            }
            // The sum replaces the offered width only when it is positive and smaller. Example:
            // three items 150 wide with margins 10 and 10 give 510, so an offered 1000 becomes 510
            // and an offered 400 stays 400.
            if (width > 0 && width < measureWidth ){
                measureWidth = width;
            }

            // The height always comes straight from the spec's size.
            setMeasuredDimension(measureWidth,measureHeight);
        }else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

}
