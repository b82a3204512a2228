/*
 * Draws a vertical scroll indicator: a background drawable fills the whole view, and a foreground
 * thumb drawable is placed over it. setProgress turns a position and an item count into the
 * thumb's height and top offset and asks for a redraw. onDraw uses those values to set the
 * drawable bounds. The drawables are optional, and whichever is null is skipped.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zalmevik.hicloud.edca.util.VodLog;

public class ScrollBarView extends View {
	private static final String TAG = "ScrollBarView";
	private Paint mPaint;
	private Drawable mForeDrawable;
	private Drawable mBackDrawable;
	/**
	 * Top edge of the thumb in pixels, measured from the view's top.
	 */
	private int mScrollY;
    /**
     * Thumb height in pixels; setProgress overwrites the starting value.
     */
    private int mScrollBarHeight=200;
    private int mScrollHeight;
    private int mScrollWidth;
    private final int STROKE_WIDTH=3;
    private final int MIN_SCROLL_BAR_HEIGHT=40;
    private int mTotalCount;
    private int mPosition;

	public ScrollBarView(Context context) {
		super(context);
		mPaint = new Paint();
		init(context);
	}
	public ScrollBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		init(context);
	}
	public ScrollBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		init(context);
	}

	private void init(Context context) {
		mPaint.setStrokeWidth(STROKE_WIDTH);
		mPaint.setColor(Color.argb(128, 32, 32, 32));
		setWillNotDraw(false);
	}
	
	public void setProgressDrawable(Drawable fore_drawable,Drawable back_drawable){
		mForeDrawable = fore_drawable;
		mBackDrawable = back_drawable;
	}
	
	/**
	 * With a height of 600 and 10 items the thumb is 60 px tall, and position 3 gives a top of
	 * 3*540/9 = 180. Called before layout, it sees a height of 0, so onDraw recomputes it.
	 */
	public void setProgress(int position, int item_count) {
		mPosition = position;
		mTotalCount = item_count;
		
		if(0==item_count){			
			mScrollBarHeight=0;
			mScrollY=0;	
		}else if(1==item_count){
		    mScrollBarHeight=mScrollHeight;
		    mScrollY=0;	
		}else{
		    mScrollBarHeight=mScrollHeight/item_count;        
	        // With 20 items the raw height of 30 is raised to 40, so the thumb stays visible when
	        // the list is long.
	        mScrollBarHeight=mScrollBarHeight>=MIN_SCROLL_BAR_HEIGHT?mScrollBarHeight:MIN_SCROLL_BAR_HEIGHT;
	        // Spreads positions over the track minus the thumb. The last position, item_count-1,
	        // puts the thumb's bottom exactly at the view's bottom.
	        mScrollY=position*(mScrollHeight-mScrollBarHeight)/(item_count-1);
		}
		invalidate();
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Size is only known after layout, so it is read here. A setProgress call made earlier
		// used the old size, so it is replayed whenever the size changes.
		if(getHeight()!=mScrollHeight||getWidth()!=mScrollWidth){
			mScrollHeight=getHeight();
			mScrollWidth=getWidth();		
			setProgress(mPosition, mTotalCount);
		}
		
		if (null != mBackDrawable) {
			mBackDrawable.setBounds(0, 0, mScrollWidth, mScrollHeight);
			mBackDrawable.draw(canvas);
		}

		if (null != mForeDrawable) {
			mForeDrawable.setBounds(0, mScrollY, mScrollWidth, mScrollY+ mScrollBarHeight);	
			mForeDrawable.draw(canvas);
		}
		
		VodLog.i(TAG, "onDraw :"+0+","+mScrollY+","+mScrollWidth+","+(mScrollY+ mScrollBarHeight));
		super.onDraw(canvas);
	}
}
