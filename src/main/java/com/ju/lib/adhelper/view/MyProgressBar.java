/*
 * Draws an indeterminate spinner: one round-capped arc stroked around an oval inset from the
 * view's edges. The arc is animated by a Runnable that reposts itself every 80 ms. show starts or
 * restarts the loop, and dismiss or detaching from the window stops it. The angle fields are
 * shared between the tick and onDraw, and the tick changes them under the view's monitor.
 */
package com.ju.lib.adhelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ju.lib.adhelper.R;

public class MyProgressBar extends View {
	private int mWidth = 12;
	private Paint mRoundPaints;
	/**
	 * Field initializers run after the View super constructor, so getResources is already usable
	 * here.
	 */
	private int mRoundColor = getResources().getColor(R.color.color_ff1888e8);
	private RectF mRoundOval;
	private int mStartAngle;
	private int mSweepAngle;
	private static final int MAX_ANGLE = 270;
	private static final int MIN_ANGLE = 2;
	private static final int ROUND_SPEED = 15;
	private static final int BOTTOM_SPEED = 30;
	private boolean mIscreasing;
	private Runnable mRunnable;
	private int mPadding = 5;

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.spinner_inner_holo);
		mRoundPaints = new Paint();
		mRoundPaints.setAntiAlias(true);
		mRoundOval = new RectF(0, 0, 0, 0);
		mRoundPaints.setStyle(Paint.Style.STROKE);
		mRoundPaints.setStrokeWidth(mWidth);
		mRoundPaints.setColor(mRoundColor);
		mRoundPaints.setStrokeCap(Paint.Cap.ROUND);
		mStartAngle = 0;
		mSweepAngle = 270;
		mIscreasing = false;

	}

	/**
	 * Delegates to the two-argument constructor, which already does this setup, so the lines below
	 * rebuild an identical paint.
	 */
	public MyProgressBar(Context context) {
		this(context, null);
		setBackgroundResource(R.drawable.spinner_inner_holo);
		mRoundPaints = new Paint();
		mRoundPaints.setAntiAlias(true);
		mRoundOval = new RectF(0, 0, 0, 0);
		mRoundPaints.setStyle(Paint.Style.STROKE);
		mRoundPaints.setStrokeWidth(mWidth);
		mRoundPaints.setColor(mRoundColor);
		mRoundPaints.setStrokeCap(Paint.Cap.ROUND);
		mStartAngle = 0;
		mSweepAngle = 270;
		mIscreasing = false;

	}

	/**
	 * Stroke and color apply on the next draw, but the new width and padding reach the oval only
	 * when onSizeChanged runs again.
	 */
	public synchronized void setRoundPaintsWidthAndColor(int width, int color,
			int drawable, int padding) {
		mWidth = width;
		mPadding = padding;
		if (mRoundPaints != null) {
			mRoundPaints.setStrokeWidth(mWidth);
			mRoundPaints.setColor(color);
			setBackgroundResource(drawable);
		}
	}

	public synchronized void dismiss() {
		if (mRunnable != null) {
			removeCallbacks(mRunnable);
			mRunnable = null;
		}
		return;
	}

	/**
	 * Reuses one Runnable and removes any pending post first, so repeated calls keep a single tick
	 * queued.
	 */
	public synchronized void show() {
		if (mRunnable == null) {
			mRunnable = new RefreshProgressRunnable();
		}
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

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.i("", "W = " + w + ", H = " + h);
		int sl = getPaddingLeft() + mPadding;
		int sr = getPaddingRight() + mPadding;
		int st = getPaddingTop() + mPadding;
		int sb = getPaddingBottom() + mPadding;
		// Insets by padding plus half the stroke so the stroke stays inside the bounds. Example: a
		// 100x100 view with no view padding, mPadding 5 and width 12 gives the oval
		// (11,11)-(89,89).
		mRoundOval.set(sl + mWidth / 2, st + mWidth / 2, w - sr - mWidth / 2, h
				- sb - mWidth / 2);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawArc(mRoundOval, mStartAngle, mSweepAngle, false,
				mRoundPaints);
	}

	private class RefreshProgressRunnable implements Runnable {

		/**
		 * Invalidates, then advances: the start moves 37 degrees while shrinking and 23 while
		 * growing. The sweep is clamped to 2..270 and reverses direction at each bound, the start
		 * wraps below 360, and show queues the next tick.
		 */
		public void run() {
			synchronized (MyProgressBar.this) {
				MyProgressBar.this.invalidate();
				if (mIscreasing) {
					mSweepAngle += ROUND_SPEED;
					mStartAngle += 23;
				} else {
					mSweepAngle -= ROUND_SPEED;
					mStartAngle += 37;
				}
				if (mSweepAngle <= MIN_ANGLE) {
					mIscreasing = true;
					mSweepAngle = MIN_ANGLE;
				}

				if (mSweepAngle >= MAX_ANGLE) {
					mSweepAngle = MAX_ANGLE;
					mIscreasing = false;
				}

				if (mStartAngle >= 360) {
					mStartAngle -= 360;
				}
				show();
			}
		}
	}
}
