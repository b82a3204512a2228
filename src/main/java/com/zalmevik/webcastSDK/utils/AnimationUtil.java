/*
 * Runs a pulsing animation on one view, alternating a show phase (alpha 0.3 to 1, sliding 20 px
 * toward the chosen side over 1000 ms) and a hide phase (alpha back to 0.3, sliding from 20 to 30
 * px over 800 ms). prepare builds the four animators, so it must run before start. start(n) plays
 * show, and each phase's end callback chains the next until the repeat count is spent. stop
 * cancels the current set, whose cancel callback zeroes the count so the chain halts.
 */
package com.zalmevik.webcastSDK.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 控件的消失和显示动画
 */
public class AnimationUtil {

    /**
     * RIGHT uses positive translationX offsets, LEFT the mirrored negative ones.
     */
    public enum DIRECTION {
        LEFT,
        RIGHT
    }

    private ObjectAnimator mAlphaShow;
    private ObjectAnimator mAlphaHide;
    private ObjectAnimator mTransShow;
    private ObjectAnimator mTransHide;
    private View mView;
    private AnimatorSet mAnimatorSet;
    /**
     * Remaining show-hide cycles, read by the end callbacks to decide whether another phase
     * follows.
     */
    private int mRepeatCount;
    private DIRECTION mDirection;

    public AnimationUtil(View view, DIRECTION direction) {
        mView = view;
        mDirection = direction;
    }

    /**
     * Also resets the repeat count and makes the view visible before the animators are built.
     */
    public void prepare() {
        mRepeatCount = 0;

        mView.setVisibility(View.VISIBLE);
        //透明度
        mAlphaShow = ObjectAnimator.ofFloat(mView, "alpha", 0.3F, 1F);
        mAlphaHide = ObjectAnimator.ofFloat(mView, "alpha", 1F, 0.3F);
        //平移
        mTransShow = ObjectAnimator.ofFloat(mView, "translationX", 0F, mDirection == DIRECTION.RIGHT ? 20 : -20);
        mTransHide = ObjectAnimator.ofFloat(mView, "translationX", mDirection == DIRECTION.RIGHT ? 20 : -20, mDirection == DIRECTION.RIGHT ? 30 : -30);
    }

    /**
     * With repeat 2 the phases run show, hide, show, hide, show: each hide end decrements 2 to 1,
     * then 1 to 0, and the last show ends at count 0, so no hide follows; repeat 0 plays a single
     * show.
     */
    public void start(int repeat) {
        mRepeatCount = repeat;
        show();
    }

    public void stop() {
        mView.clearAnimation();
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    private void show() {
        // The previous set's listeners are detached first, so its callbacks can no longer drive
        // the chain once it is replaced.
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet = null;
        }

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.setDuration(1000);
        mAnimatorSet.playTogether(mAlphaShow, mTransShow);
        mAnimatorSet.start();
        mAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (mRepeatCount > 0) {
                    hide();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                // Android still calls onAnimationEnd after a cancel, so zeroing the count here
                // keeps that end callback from starting the next phase.
                mRepeatCount = 0;
                if (mAnimatorSet != null) {
                    mAnimatorSet.end();
                }
                mView.clearAnimation();
            }
        });
    }

    private void hide() {
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet = null;
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.setDuration(800);
        mAnimatorSet.playTogether(mAlphaHide, mTransHide);
        mAnimatorSet.start();
        mAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                mView.clearAnimation();
                if (mRepeatCount > 0) {
                    mRepeatCount--;
                    show();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                mRepeatCount = 0;
                if (mAnimatorSet != null) {
                    mAnimatorSet.end();
                }
                mView.clearAnimation();
            }
        });
    }
}
