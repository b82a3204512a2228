/*
 * A frame holding a large poster image that reports D-pad presses to an ICarouselInternal
 * listener. init inflates the layout, keeps the poster ImageView for getBigPosterView, sets the
 * unfocused background and registers the view as its own key listener. onKey sorts key-down events
 * by direction before handing them on. Until setOnCarouselKeyDownListener is called, every key is
 * ignored and left to default handling.
 */
package com.zalmevik.hitv.carouselwidgit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;

public class CarouselDisplayPicLayout extends FrameLayout implements View.OnKeyListener {
	private static final String TAG = "Carousel-" + CarouselDisplayPicLayout.class.getSimpleName();
	
	private Context mContext;
	
	private ImageView mPoster;
	
	private ICarouselInternal.OnCarouselKeyDownListener mOnCarouselKeyDownListener;
	
	public CarouselDisplayPicLayout(Context context) {
		super(context);
		init(context);
	}

	public CarouselDisplayPicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CarouselDisplayPicLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		
		LayoutInflater.from(context).inflate(R.layout.carousel_diaplay_pic_area, this);
		
		mPoster = (ImageView) findViewById(R.id.imageView1);
		
		setBackgroundResource(R.drawable.carousel_unfocus_poster);
		setOnKeyListener(this);
	}
	
	public void setOnCarouselKeyDownListener(ICarouselInternal.OnCarouselKeyDownListener listener) {
		mOnCarouselKeyDownListener = listener;
	}
	
	public ImageView getBigPosterView() {
		return mPoster;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.d(TAG, "keyCode=" + keyCode);
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mOnCarouselKeyDownListener != null) {
					// Up, down and left are reported with the flag true but are not consumed, so
					// default focus movement still follows.
					mOnCarouselKeyDownListener.onCarouselKeyDown(this, true, keyCode, event);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mOnCarouselKeyDownListener != null) {
					// Right is reported with the flag false and consumed, but only when a listener
					// is set. Without a listener it falls through and returns false.
					mOnCarouselKeyDownListener.onCarouselKeyDown(this, false, keyCode, event);
					return true;
				}
				break;
			default:
				break;
			}
		}
		// Key-up events and any other keys are never consumed.
		return false;
	}

	
}
