/*
 * Focus frame that slides and resizes to sit over a target view. runTranslateAnimation measures
 * the target and this frame in their parent's coordinates and derives a vertical offset and a
 * scaled width. It passes them to moveFocusView, which animates translationY and the background's
 * layout width together and cancels any move still running. One shared listener flips isAnimating
 * and forwards start and end to an onAnimateListener. Only the (Context, AttributeSet) constructor
 * inflates the layout, so mBg and mIcon are set only on views built that way.
 */
package com.zalmevik.tvui.newhome.view.tabview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmevik.hicloud.edca.R;

public class TabFocusBorderView extends RelativeLayout{

    private static final String TAG = "TabFocusBorderView";
    private FrameLayout mBg;
    private ImageView mIcon;

    /**
     * Static, so the value is shared by every instance; at 0 the border terms in
     * runTranslateAnimation add nothing to the width.
     */
    private static int X_BORDER_SIZE = 0;
    private static int Y_BORDER_SIZE = 0;

    private onAnimateListener mListener;
    private static int ANIMATE_DURATION = 100;
    private boolean isAnimating = false;
    private AnimatorSet mMoveAnimator;

    public TabFocusBorderView(Context context) {
        super(context);
    }

    public TabFocusBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabFocusBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 外部获得,是否处于动画之中
     */
    public boolean isAnimating(){
        return isAnimating;
    }

    private Interpolator mInterpolator = new LinearInterpolator();
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.tab_focus_borderview, this);
        mBg = (FrameLayout) findViewById(R.id.border_bg);
        mIcon = (ImageView) findViewById(R.id.tab_icon_iv);
    }

    /**
     * 以原始大小移动到目标view
     */
    public void runTranslateAnimation(View v){
        Log.d(TAG,"KESTREL runTranslateAnimation");
        // Null targets are ignored here; the three-argument overload needs a non-null view.
        if(v!=null)
            runTranslateAnimation(v,1.0f,1.0f);
    }

    public void runTranslateAnimation(View v,float scaleX,float scaleY){
        Log.d(TAG,"KESTREL runTranslateAnimation");
        Rect r1 = findLocationWithView(this);
        // Both rectangles are offsets inside this view's parent, so v must also be a descendant of
        // that parent.
        Rect r2 = findLocationWithView(v);
        int x_RectDiff = r2.left -r1.left;
        int y_RectDiff = r2.top -r1.top;

        //存在放大的情况，是原来view矩形的长宽差
        int x_ExactDiffScale = (v.getWidth() - this.getWidth())/2;
        int y_ExactDiffScale = (v.getHeight() - this.getHeight())/2;
        // Adding half the size difference lines up the centres: a frame 60 high and a target 80
        // high at top 100 give a y offset of 110, so the frame spans 110 to 170 inside the
        // target's 100 to 180.
        x_RectDiff += x_ExactDiffScale;
        y_RectDiff += y_ExactDiffScale;

        //存在放大的情况，是放大后的view bounds尺寸，这个数值向外拉伸
        float x_ScaleToWidth = v.getWidth() * scaleX;
        float y_ScaleToHeight = v.getHeight() * scaleY;

        // While this view is still 0 wide, this is Infinity or NaN, so it is only applied below
        // when a border size is set.
        float diffScaleX = x_ScaleToWidth / (this.getWidth() - X_BORDER_SIZE * 2);
        float diffScaleY = y_ScaleToHeight / (this.getHeight() - Y_BORDER_SIZE * 2);

        // Example: a target 200 wide with scaleX 1.1 gives 220. With X_BORDER_SIZE 10 and this
        // view 120 wide, diffScaleX is 220/100 = 2.2 and the width becomes 220 + 20*2.2 = 264;
        // with a border size of 0 it stays 220.
        int x_scaleExtendWidth = (int) (x_ScaleToWidth + (X_BORDER_SIZE == 0 ? 0 : X_BORDER_SIZE*2 *diffScaleX));
        int y_scaleExtendHeight = (int) (y_ScaleToHeight + Y_BORDER_SIZE*2 * diffScaleY);
        moveFocusView(x_scaleExtendWidth, y_scaleExtendHeight, x_RectDiff, y_RectDiff);
    }



    /**
     * Wrapper that lets ObjectAnimator drive a view's layout width through a "width" property;
     * setWidth writes LayoutParams.width and requests layout, so each frame is measured again.
     * When given only an end value, ObjectAnimator reads its start value from getWidth, which is
     * the layout parameter, not the measured width.
     */
    public class ScaleView {

        private View view;
        private int width;

        public ScaleView(View view) {
            this.view = view;
        }

        public int getWidth(){
            return view.getLayoutParams().width;
        }

        public void setWidth(int width){

            this.width = width;
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }


    // 仅仅改变width
    public void justchangeWidth(int width) {
        Log.d(TAG,"KESTREL justchangeWidth");
        int mWidth = mBg.getWidth();
        Log.d(TAG,"KESTREL width：：mWidth===>:"+width+"：："+mWidth);
        float scaleX = width / (float) mWidth;
        // Runs outside mMoveAnimator, so a later moveFocusView does not cancel it, but it shares
        // the listener and so also toggles isAnimating.
        ObjectAnimator leftAnimator = ObjectAnimator.ofInt(new ScaleView(mBg), "width", width);

        mBg.setPivotX(0);
        leftAnimator.setDuration(ANIMATE_DURATION);
        leftAnimator.setInterpolator(mInterpolator);
        leftAnimator.addListener(listener);
        leftAnimator.start();
    }


    private void moveFocusView(int width, int height, float x, float y) {
        Log.d(TAG,"KESTREL moveFocusView");

        int mWidth = mBg.getWidth();
        float scaleX = width / (float) mWidth;
        ObjectAnimator botAnimator = ObjectAnimator.ofFloat(this, "translationY",
                y);
        ObjectAnimator leftAnimator = ObjectAnimator.ofInt(new ScaleView(mBg), "width", width);
        mBg.setPivotX(0);
        // Cancelling a running set reports onAnimationCancel and then onAnimationEnd, so the
        // listener still sees an end before the new set starts.
        if (mMoveAnimator != null)
            mMoveAnimator.cancel();
        AnimatorSet play = new AnimatorSet();
        mMoveAnimator = play;
        play.play(botAnimator).with(leftAnimator);
        play.setDuration(ANIMATE_DURATION);
        play.setInterpolator(mInterpolator);
        play.addListener(listener);
        play.start();
    }

    /**
     * getTop is the layout position and does not include translationY, so onAnimationEnd reports
     * the same top however far the animation moved the frame.
     */
    private Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            Log.d(TAG,"KESTREL onAnimationStart");
            isAnimating = true;
            if (mListener != null)
                mListener.onAnimationStart();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Log.d(TAG,"KESTREL onAnimationEnd");
            TabFocusBorderView.this.isAnimating = false;
            if(mListener != null)
                mListener.onAnimationEnd(getTop());
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Log.d(TAG,"KESTREL onAnimationCancel");
            TabFocusBorderView.this.isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            Log.d(TAG,"KESTREL onAnimationRepeat");
            TabFocusBorderView.this.isAnimating = true;
        }
    };

    /**
     * 获得view相对于父布局的位置矩形
     */
    public Rect findLocationWithView(View view) {
        // Starting from an empty rect, offsetDescendantRectToMyCoords leaves left and top at the
        // view's offset in the parent. The parent must be a ViewGroup and view one of its
        // descendants, otherwise IllegalArgumentException is thrown.
        ViewGroup p = (ViewGroup) this.getParent();
        Rect rect = new Rect();
        p.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    public void setOnAnimateListener(onAnimateListener listener) {
        mListener = listener;
    }


    /**
     * 失去焦点底边框改变
     */
    public void looseFocus() {
        // Swaps in the unfocused drawables, and getFocus swaps the focused ones back. Both methods
        // need the mBg and mIcon that init sets.
        mBg.setBackgroundResource(R.drawable.tab_sub_focus);
        mIcon.setBackgroundResource(R.drawable.borderview2_icon_bg);
    }
    /**
     * 获取焦点的时候
     */
    public void getFocus() {
        mBg.setBackgroundResource(R.drawable.focus_view_border);
        mIcon.setBackgroundResource(R.drawable.borderview_icon_bg);
    }
    public interface onAnimateListener{
        public void onAnimationEnd(int top);
        public void onAnimationStart();
    }
}
