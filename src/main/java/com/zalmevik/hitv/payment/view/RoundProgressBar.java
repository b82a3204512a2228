package com.zalmevik.hitv.payment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress of 0..100: a circle, and over it the part done, from the top clockwise. Style
 * STROKE draws a ring of the round width, FILL a disc. setProgress may be called off the UI
 * thread.
 */
public class RoundProgressBar extends View {
	public static final int FILL = 0;
	public static final int STROKE = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int style = STROKE;
	private int circleColor = 0xffcccccc;
	private int circleProgressColor = 0xff00a9a7;
	private float roundWidth = 5;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStyle(int style) {
		this.style = style;
		postInvalidate();
	}

	public void setCircleColor(int color) {
		circleColor = color;
		postInvalidate();
	}

	public void setCircleProgressColor(int color) {
		circleProgressColor = color;
		postInvalidate();
	}

	public void setRoundWidth(float width) {
		roundWidth = width;
		postInvalidate();
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = style == STROKE ? roundWidth / 2 : 0;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		paint.setStyle(style == STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(circleColor);
		canvas.drawOval(oval, paint);
		paint.setColor(circleProgressColor);
		canvas.drawArc(oval, -90, 360f * progress / 100, style == FILL, paint);
	}
}
