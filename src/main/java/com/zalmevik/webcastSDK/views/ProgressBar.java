/*
 * Draws a spinning arc whose length grows and shrinks, animated by a runnable that show() posts on
 * the view every 80 ms. Each run updates the start and sweep angles, requests a redraw and calls
 * show() again to queue the next frame. dismiss() or detaching from the window removes the pending
 * runnable and ends the loop. show, dismiss and the runnable's body all synchronize on the view.
 */
package com.zalmevik.webcastSDK.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalmevik.hitv.carouselwidgit.R;

/**
 * 进度条
 * 
 */
public class ProgressBar extends View {

    private static final int MIN_ANGLE = 2;
    
    private static final int WIDTH = 12;
    private static final int MAX_ANGLE = 270;
    private static final int ROUND_COLOR = 0xff1888E8;   

    private static final int ROUND_SPEED = 15;
    private static final int BOTTOM_SPEED = 30;
        
    private Paint mRoundPaints;   
    private RectF mRoundOval;  
    private int mStartAngle;
    private int mSweepAngle;
    /**
     * True while the sweep is growing; it starts false, so the first frames shrink the arc from
     * the full 270 degrees.
     */
    private boolean mIscreasing = false;
    private Runnable mRunnable;
    
    public ProgressBar(Context context) {
        this(context,null);
    }   

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.webcast_progressbarbg);
        mRoundPaints = new Paint();   
        mRoundPaints.setAntiAlias(true);   
        
        mRoundOval = new RectF(0f,0f,0f,0f);   
        mRoundPaints.setStyle(Paint.Style.STROKE);   
        mRoundPaints.setStrokeWidth(WIDTH);
        mRoundPaints.setColor(ROUND_COLOR);   
        mRoundPaints.setStrokeCap(Paint.Cap.ROUND);
        mStartAngle = 0;
        mSweepAngle = MAX_ANGLE;
        mIscreasing = false;
    }   
    
    public synchronized void dismiss() {
        if (mRunnable != null) {
            removeCallbacks(mRunnable);
            mRunnable = null;
        }   
    }

    public synchronized void show() {
        if (mRunnable == null) {
            mRunnable = new RefreshProgressRunnable();
        }
        // Removing before posting keeps at most one frame pending, even when show() is called
        // repeatedly.
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, 80);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRunnable != null) {
            removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    private class RefreshProgressRunnable implements Runnable {
    
        public void run() {
            synchronized (ProgressBar.this) {   
                                 
                // The runnable runs on the UI thread, so the redraw requested here happens after
                // this method returns and shows the updated angles.
                invalidate();
                
                // The start moves 23 degrees per frame while growing and 37 while shrinking. For
                // example, from sweep 270 at start 0, the first frame gives sweep 255 and start
                // 37.
                if (mIscreasing) {
                    mSweepAngle += ROUND_SPEED;
                    mStartAngle += 23;
                }else {
                    mSweepAngle -= ROUND_SPEED;
                    mStartAngle += 37;
                }  
                
                // Shrinking from 270 takes 18 frames: the 18th gives 0, which is clamped to 2 and
                // flips to growing. Growing for 18 frames reaches 272, which is clamped to 270.
                if (mSweepAngle <= MIN_ANGLE) {   
                    mIscreasing = true;
                    mSweepAngle = MIN_ANGLE;
                }   
                
                if (mSweepAngle >= MAX_ANGLE) {   
                    mSweepAngle = MAX_ANGLE;
                    mIscreasing = false;
                }   
                
                // The largest step is 37, so one subtraction keeps the start between 0 and 359.
                if (mStartAngle >= 360) {
                    mStartAngle = mStartAngle - 360;
                }
                show();
            }   
        }   
    }

    @Override 
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {   
            super.onSizeChanged(w, h, oldw, oldh);   
            // Insets the oval by padding plus 5, plus half the 12-pixel stroke, so the stroke
            // stays inside the view. For example, w = 100 with no padding gives left 11 and right
            // 89. Until this runs the oval is empty and nothing is drawn.
            int sl = getPaddingLeft() + 5;   
            int sr = getPaddingRight() + 5;
            int st = getPaddingTop() + 5;
            int sb = getPaddingBottom() + 5;
            mRoundOval.set(
                    sl + WIDTH/2, st+ WIDTH/2,
                    w - sr - WIDTH/2,
                    h - sb - WIDTH/2);
    }   

    @Override 
    public void onDraw(Canvas canvas) {   
        super.onDraw(canvas);   
        canvas.drawArc(mRoundOval, mStartAngle, mSweepAngle, false, mRoundPaints);
    }

}
