/*
 * A view that draws a scroll indicator: a background drawable stretched over the whole view, and a
 * foreground thumb placed from a location and a count. The setters store their values and call
 * invalidate, so onDraw repaints with them. The orientation picks either a fixed-height thumb
 * sliding vertically or an equal horizontal segment.
 */
package tv.quaritix.android.appupdate.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ScrollBar extends View {
	private final String TAG = "ScrollBar";
	private Drawable mBackground;
	private Drawable mForeground; 
	/**
	 * -1 matches neither VERTICAL nor HORIZONTAL, so an unset orientation falls into the
	 * horizontal branch.
	 */
	private int mOrientation = -1;
	private int mLocation;
	private int mCount;
	
	public ScrollBar(Context context) {
		super(context);
	}
	 
	public ScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}
	
	public void setLocation(int location, int count) {
		mLocation = location;
		mCount = count;
		
		invalidate();
		Log.i(TAG, "mLocation=" + mLocation );
		Log.i(TAG, "mCount=" +mCount );

	}
	@Override
	@SuppressLint("Override")
	public void setBackground(Drawable bg) {
		mBackground = bg;
		invalidate();
	}
	
	@Override
	public void setForeground(Drawable fg) {
		mForeground = fg; 
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// setBackground must be called before the view first draws, because it is used here
		// without a null check.
		mBackground.setBounds(0, 0, getWidth(), getHeight());
		mBackground.draw(canvas);
		Log.i(TAG, "mForeground=" + mForeground);
		Log.i(TAG, "mBackground=" + mBackground);

		Log.i(TAG, "mCount=" + mCount);

		// The thumb is drawn only with at least two positions, a non-negative location and a
		// foreground. A count above 1 also keeps count - 1 from being zero in the vertical branch.
		if(mCount > 1 && mLocation > -1 && mForeground != null) {
			
			if(mOrientation == Orientation.VERTICAL){
				// A fixed 59-pixel thumb slides over the height minus 59. For example, height 359,
				// count 4 and location 2 give a track of 300, a top of 200 and a bottom of 259.
				// Location 3 reaches 300 to 359, the bottom edge.
				int scrollImageHeight =59;
				int width = getWidth();
				int height = getHeight() - scrollImageHeight;
				mForeground.setBounds(0, mLocation * height / (mCount - 1), width, mLocation * height / (mCount - 1) + scrollImageHeight);
				mForeground.draw(canvas);
			}else{
				int width = getWidth();
				int height = getHeight();
				Log.i(TAG, "mLocation * width / mCount=" + mLocation * width / mCount);
				Log.i(TAG, "(mLocation + 1) * width / mCount=" +(mLocation + 1) * width / mCount );
				Log.i(TAG, "getHeight()=" +getHeight() );
	
				// The width is split into count equal slots, and the thumb fills the slot at
				// location. For example, width 400, count 4 and location 1 give 100 to 200, using
				// integer division.
				mForeground.setBounds(mLocation * width / mCount, 0, (mLocation + 1) * width / mCount, getHeight());
				mForeground.draw(canvas);
			}
		}
	}
	
	/**
	 * Values for setOrientation.
	 */
	public static class Orientation {
		public static final int  VERTICAL = 1;
		public static final int  HORIZONTAL = 2;
	} 

}
