/*
 * Horizontal list that enlarges the selected item by 15% over 250 ms while the list has focus, and
 * resets it when focus leaves. Two paths write mLastView: the focus handler and the item-selected
 * listener set up in init. The listener uses it to reset the previously enlarged item before
 * enlarging the new one. The getter and setter let callers read or replace that tracked view.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

public class MyHListView extends HListView {

    /**
     * Grows the view from 1.0 to 1.15 around its centre. fillAfter keeps it enlarged after the
     * animation ends.
     */
    private ScaleAnimation mScaleAnimation;
    /**
     * Both ends are 1.0, so this returns the view to normal size at once, and fillAfter replaces
     * the enlarged state left by mScaleAnimation.
     */
    private ScaleAnimation mResetScaleAnimation;

    private View mLastView;

    public MyHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyHListView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // On gaining focus the current selection is enlarged and recorded. If nothing is selected
        // yet, no view is scaled and mLastView is left as it was.
        if (gainFocus) {
            Log.e("HListDebug", "获得焦点");
            if (getSelectedView() != null) {
                mLastView = getSelectedView();
                mLastView.startAnimation(mScaleAnimation);
                Log.e("HListDebug", "选中的item" + getSelectedItemPosition());
            } else {
                Log.e("HListDebug", "获取焦点的时候还没有选中的view");
            }
        } else {
            // On losing focus the currently selected view is reset, not mLastView, and mLastView
            // keeps its value.
            if (getSelectedView() != null) {
                View view = getSelectedView();
                view.startAnimation(mResetScaleAnimation);
                Log.e("HListDebug", "变小的item" + getSelectedItemPosition());
            }
            Log.e("HListDebug", "没有获得焦点");
        }
    }

    public void init() {
        mScaleAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setFillAfter(true);
        mScaleAnimation.setDuration(250);
        mScaleAnimation.setInterpolator(new AccelerateInterpolator());

        mResetScaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mResetScaleAnimation.setFillAfter(true);
        mResetScaleAnimation.setDuration(250);
        mResetScaleAnimation.setInterpolator(new AccelerateInterpolator());

        this.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Selection changes while the list has no focus are ignored, so no item is scaled
                // and mLastView is not updated.
                if (parent.hasFocus()) {
                    if (mLastView != null) {
                        // Resets the item enlarged earlier before enlarging the new one, so only
                        // one item stays scaled.
                        mLastView.startAnimation(mResetScaleAnimation);
                    }
                    mLastView = view;
                    view.startAnimation(mScaleAnimation);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public View getmLastView() {
        return mLastView;
    }

    public void setmLastView(View mLastView) {
        this.mLastView = mLastView;
    }
}
