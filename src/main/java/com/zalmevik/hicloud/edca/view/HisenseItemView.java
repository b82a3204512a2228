/*
 * Wraps a list card whose first child, cast to CircleCornerHListItemView, changes its background
 * between a default and a focused drawable. setAsCurrent scales the whole item up or back down
 * with a 250 ms animation. An optional badge view, found by an id taken from attributes, is inset
 * by the shadow width and scaled along with the item. A low-memory device configuration swaps in a
 * fixed focused drawable.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;

/**
 * 列表item封装
 */
public class HisenseItemView extends FrameLayout {

    /**
     * Last state applied by setAsCurrent, used to skip repeated calls with the same value.
     */
    private boolean lastSelected;
    private int alienViewId;
    private View alienView;//新到标识View，编课主页封装角标view

    private int shadowWidth;//阴影宽度
    private int defaultBgResId;
    private int focusedBgResId;


    public HisenseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HisenseListView);
        try {
            // Attributes are read by index from the HisenseListView styleable, each with its own
            // fallback when unset.
            shadowWidth = a.getDimensionPixelSize(0,
                    getResources().getDimensionPixelOffset(R.dimen.item_shadow_width));
            defaultBgResId = a.getResourceId(2, android.R.drawable.toast_frame);
            // On low-memory configurations the focused drawable from attributes is ignored.
            if (GetDeviceConfig.isLowMemoryConfiguration()) {
                focusedBgResId = R.drawable.card_item_bg_focused_green;
            } else {
                focusedBgResId = a.getResourceId(1, android.R.drawable.toast_frame);
            }
            alienViewId = a.getResourceId(5, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
        lastSelected = false;
        // Zero duration snaps the scale to normal as soon as the view is built.
        ViewCompat.animate(this).scaleX(1f).scaleY(1f).setDuration(0).start();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Requires a first child with FrameLayout params; each time the item's own params are set,
        // that child's top margin is reset.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
        p.topMargin = getResources().getDimensionPixelOffset(R.dimen.custom_dp_12px);
        super.setLayoutParams(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The badge is looked up on attach, when the child views exist.
        alienView = findViewById(alienViewId);
        getChildAt(0).setBackgroundResource(defaultBgResId);
        if (alienView != null) {
            FrameLayout.LayoutParams alienParam = (LayoutParams) alienView.getLayoutParams();
            // Insets the badge by the shadow width on left, right and top so it sits over the card
            // instead of its shadow.
            alienParam.leftMargin = shadowWidth;
            alienParam.topMargin = getResources().getDimensionPixelOffset(R.dimen.item_view_margintop) + shadowWidth;
            alienParam.rightMargin = shadowWidth;
        }
    }

    public void setAsCurrent(boolean selected) {
        super.setSelected(selected);
        //只有之前和现在的选中状态不一样才执行以下操作
        if (lastSelected != selected) {
            ((CircleCornerHListItemView) getChildAt(0)).setCurrentItem(selected);
            if (selected) {
                scaleBigger();
                getChildAt(0).setBackgroundResource(focusedBgResId);
            } else {
                scaleSmaller();
                getChildAt(0).setBackgroundResource(defaultBgResId);
            }
            lastSelected = selected;
        }
    }

    public void scaleBigger() {
        ViewCompat.animate(this).scaleX(1.15f).scaleY(1.15f).setDuration(250).start();
        if (alienView != null && alienView.getVisibility() == VISIBLE) {
            // Pivot at bottom centre, e.g. a 40 x 20 badge pivots at (20, 20), so it grows upward
            // and stays attached to the card's edge.
            ViewCompat.setPivotX(alienView, alienView.getWidth() / 2);
            ViewCompat.setPivotY(alienView, alienView.getHeight());
            ViewCompat.animate(alienView).scaleX(1.15f).scaleY(1.2f).setDuration(250).start();
        }
    }

    public void scaleSmaller() {
        ViewCompat.animate(this).scaleX(1f).scaleY(1f).setDuration(250).start();
        if (alienView != null && alienView.getVisibility() == VISIBLE) {
            ViewCompat.animate(alienView).scaleX(1f).scaleY(1f).setDuration(250).start();
        }
    }
}
