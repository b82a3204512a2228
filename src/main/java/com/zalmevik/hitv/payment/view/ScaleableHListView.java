/*
 * A horizontal list that enlarges the selected item with a scale animation, shrinks the item it
 * leaves, and scrolls the selection to the screen's horizontal center. The item-selected listener
 * drives this. It shrinks lastSelectedView, clears any leftover animation on the other children
 * and records the new view. While the list has focus, it also grows that view and centers it. The
 * key listener starts the shrink as soon as left or right is pressed. Both animations are single
 * instances shared by all items, and setScale replaces them.
 */
package com.zalmevik.hitv.payment.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.payment.util.Utils;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

public class ScaleableHListView extends HListView {

    /**
     * The duration in milliseconds of both scale animations and of the centering scroll.
     */
    public static final int HORIZONTAL_LIST_SMOOTH_SCROLL_SPEED = 250;
    /**
     * The item currently shown enlarged. It is replaced on each selection and also read by the key
     * listener.
     */
    private View lastSelectedView;
    private ScaleAnimation bigAnim;
    private ScaleAnimation smallAnim;

    private Context context;

    @Override
    public void setDividerWidth(int dividerWidth) {
        super.setDividerWidth(dividerWidth);
    }

    public ScaleableHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnItemSelectedListener(new OnScaleableItemListener());
        setOnKeyListener(new OnScaleableKeyListener());
        // Adds a blank, unselectable footer, 1px high, as wide as pay_list_footer_width, which
        // leaves space after the last item.
        View view = new View(context);
        AbsHListView.LayoutParams params = new AbsHListView.LayoutParams(getResources()
                .getDimensionPixelOffset(R.dimen.pay_list_footer_width), 1);
        view.setLayoutParams(params);
        addFooterView(view, null, false);

        // Scales the divider by Utils.DENSITY / 1.5. For example, a 30px dimension at DENSITY 2.0
        // gives 40px, and at 1.5 it stays 30px. The cast truncates the result.
        setDividerWidth((int) (getResources().getDimensionPixelOffset(R.dimen.pay_list_divider_width) * 1.0f
                * Utils.DENSITY / 1.5f));

        // The grow animation runs from 1.0 to 1.15 about the view's center. Fill-after keeps the
        // enlarged size once it ends. The grow is drawn below other content and the shrink above
        // it.
        bigAnim = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        smallAnim = new ScaleAnimation(1.15f, 1.0f, 1.15f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        bigAnim.setFillAfter(true);
        bigAnim.setDuration(HORIZONTAL_LIST_SMOOTH_SCROLL_SPEED);
        bigAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        bigAnim.setZAdjustment(Animation.ZORDER_BOTTOM);
        smallAnim.setFillAfter(true);
        smallAnim.setDuration(HORIZONTAL_LIST_SMOOTH_SCROLL_SPEED);
        smallAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        smallAnim.setZAdjustment(Animation.ZORDER_TOP);
    }

    /**
     * Adds a blank, unselectable header of the given width. Each call adds another header.
     */
    public void setHeaderWidth(int width) {
        View headView = new View(context);
        AbsHListView.LayoutParams params = new AbsHListView.LayoutParams(width, 1);
        headView.setLayoutParams(params);
        addHeaderView(headView, null, false);
    }

    /**
     * Rebuilds both animations with the same settings as the constructor but a new peak. For
     * example, 1.2 grows items to 120% and shrinks them back from 120%.
     */
    public void setScale(float scale) {
        bigAnim = new ScaleAnimation(1.0f, scale, 1.0f, scale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        smallAnim = new ScaleAnimation(scale, 1.0f, scale, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        bigAnim.setFillAfter(true);
        bigAnim.setDuration(HORIZONTAL_LIST_SMOOTH_SCROLL_SPEED);
        bigAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        bigAnim.setZAdjustment(Animation.ZORDER_BOTTOM);
        smallAnim.setFillAfter(true);
        smallAnim.setDuration(HORIZONTAL_LIST_SMOOTH_SCROLL_SPEED);
        smallAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        smallAnim.setZAdjustment(Animation.ZORDER_TOP);
    }

    public ScaleAnimation getBitAnimation() {
        return bigAnim;
    }

    public ScaleAnimation getSmallAnimation() {
        return smallAnim;
    }

    /**
     * Sets the listener on the shared smallAnim each time, replacing any earlier one. When the
     * shrink ends, clearAnimation drops the filled-after transform from the view.
     */
    private void scaleSmaller(final View view) {

        smallAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                view.clearAnimation();
            }
        });

        if (view != null) {
            view.startAnimation(smallAnim);
        }

    }




    /**
     * Does nothing until a first selection has set lastSelectedView.
     */
    private void scaleBigger() {
        if (null != lastSelectedView) {
            lastSelectedView.startAnimation(bigAnim);
        }
    }

    /**
     * Smooth scroll when selected view not match the screen center.
     */
    private void scrollHorizontalListView() {
        // Compares the selected view's on-screen center with half of Utils.SCREEN_WIDTH and
        // scrolls by the difference. For example, a view spanning 900 to 1100 on a 1280-wide
        // screen has its center at 1000 against 640, so the list scrolls by 360.
        View currentSelectionView = getSelectedView();
        if (currentSelectionView != null) {
            int centerPointX = Utils.SCREEN_WIDTH / 2;
            Rect currentSelectionViewRect = new Rect();
            currentSelectionView.getGlobalVisibleRect(currentSelectionViewRect);
            int currentLeft = currentSelectionViewRect.left;
            int currentRight = currentSelectionViewRect.right;
            int viewCenter = (currentLeft + currentRight) / 2;
            if (viewCenter != centerPointX) {
                smoothScrollBy(viewCenter - centerPointX, HORIZONTAL_LIST_SMOOTH_SCROLL_SPEED, false);
            }
        }
    }

    public class OnScaleableKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On a left press the current item shrinks unless the selected position is 1. On a
            // right press it shrinks unless the position is getCount() - 2. Returning false leaves
            // the key to the list's own handling, which moves the selection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (getSelectedItemPosition() != 1) {
                    scaleSmaller(lastSelectedView);
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (getSelectedItemPosition() != getCount() - 2) {
                    scaleSmaller(lastSelectedView);
                }
            }
            return false;
        }
    }

    public class OnScaleableItemListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (lastSelectedView != null) {
                scaleSmaller(lastSelectedView);
            }


            // Clears animations on the visible children other than the old and new selection, so
            // that no other child keeps a filled-after scale.
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v != null && v != lastSelectedView && v != view) {
                    v.clearAnimation();
                }
            }

            lastSelectedView = view;


            // Without focus the selection is only recorded; nothing grows and nothing scrolls.
            if (hasFocus()) {
                scaleBigger();
                scrollHorizontalListView();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
