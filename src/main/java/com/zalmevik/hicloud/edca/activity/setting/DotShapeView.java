/*
 * Draws a row of seven dots used as a busy indicator: while running, one enlarged dot steps one
 * place to the right every 250 ms and wraps back to the first. show starts a self-reposting
 * runnable on the view's message queue; each run advances mIndex and requests a redraw, and
 * disMiss or disNormal cancels it. mStatus picks what onDraw paints: 0 for the moving big dot, 1
 * for all small dots in mColor, and any other value for all small dots in mErrorColor.
 */
package com.zalmevik.hicloud.edca.activity.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DotShapeView extends View {
    /**
     * 半径-正常状态
     */
    private int mRadius = dp2px(3);
    /**
     * 半径-放大状态
     */
    private int mBigRadius = dp2px(5);
    /**
     * 间距
     */
    private int mMargin = dp2px(3);

    private Paint mPaint;

    /**
     * 最大显示个数
     */
    private int mMaxNum = 7;

    /**
     * 颜色
     */
    private int mColor = Color.WHITE;
    private int mErrorColor = Color.GRAY;

    private int mIndex;
    private Runnable mRunnable;

    private static final long DELAY_TIME = 250;
    /**
     * Stays -1 until show is called, so a freshly created view draws all dots in the error colour.
     */
    private int mStatus = -1;

    public DotShapeView(Context context) {
        super(context);
        init();
    }

    public DotShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
    }

    private class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            // 每次刷新重绘位置+1
            mIndex++;
            invalidate();
            show();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 超出最大位置时从头开始
        if (mIndex >= mMaxNum) {
            mIndex = 0;
        }

        for (int i = 0; i < mMaxNum; i++) {
            if (mStatus == 0) {
                mPaint.setColor(mColor);
                if (i == mIndex) {
                    drawCircle(canvas, i, true);
                } else {
                    drawCircle(canvas, i, false);
                }
            } else if (mStatus == 1)//完成
            {
                mPaint.setColor(mColor);
                drawCircle(canvas, i, false);
            } else {
                mPaint.setColor(mErrorColor);
                drawCircle(canvas, i, false);
            }
        }
    }

    /**
     * 画圆
     *
     * @param canvas
     * @param index
     */
    private void drawCircle(Canvas canvas, int index, boolean isBig) {
        float cx = 0, cy = 0, radius = isBig ? mBigRadius : mRadius;
        // Each slot is one margin plus one small diameter wide, and the first centre sits one
        // margin plus the big radius past the left padding, so the big dot never overruns the
        // padding. In dp, index 0 is at 3 + 5 = 8, each further index adds 3 + 6 = 9, and index 6
        // is at 62.
        cx = getPaddingLeft() + (mMargin + mRadius * 2) * index + mMargin
                + mBigRadius;
        cy = getHeight() / 2;
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = widthSize;
        int height = heightSize;
        // Unless the parent fixes the size, the width fits seven slots, a trailing margin and the
        // extra room the big dot needs: (6 + 3) * 7 + 3 + (5 - 3) * 2 = 70 dp plus padding. The
        // height is the big diameter, 10 dp, plus padding.
        if (widthMode != MeasureSpec.EXACTLY) {//wrap_content
            width = (mRadius * 2 + mMargin) * mMaxNum + getPaddingLeft()
                    + getPaddingRight() + mMargin + (mBigRadius - mRadius) * 2;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            height = mBigRadius * 2 + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    public void show()
    {
        setVisibility(View.VISIBLE);
        // The runnable is created once and reused. It calls show again, so each run reposts itself
        // and keeps the animation going until disMiss or disNormal removes it and clears
        // mRunnable.
        if(mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    mIndex++;
                    invalidate();
                    show();
                }
            };
        }
        mStatus = 0;
        // Removing before posting keeps a single pending callback, so calling show repeatedly does
        // not speed up the animation.
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, DELAY_TIME);
    }

    public void disMiss()
    {
        // Stops the loop and hides the view; INVISIBLE keeps the view's space in the layout.
        if (mRunnable != null){
            removeCallbacks(mRunnable);
            mRunnable = null;
        }
        setVisibility(View.INVISIBLE);
    }

    public void disNormal()
    {
        // Stops the loop but leaves the view visible, with whatever mStatus it already had.
        if (mRunnable != null){
            removeCallbacks(mRunnable);
            mRunnable = null;
        }

        setVisibility(View.VISIBLE);

    }

    public void setNormarl()
    {
        disNormal();
        // The view stays visible, and status 1 makes onDraw draw every dot small in mColor.
        mStatus = 1;
        invalidate();
    }

    public void setError()
    {
        // Besides switching to status -1, this hides the view, so the error-coloured dots appear
        // only once the view is made visible again, for example by disNormal.
        disMiss();
        mStatus = -1;
        invalidate();
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
