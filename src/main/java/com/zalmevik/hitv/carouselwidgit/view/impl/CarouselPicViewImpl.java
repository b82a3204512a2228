/*
 * Shows a rotating picture carousel by filling the whole frame with an ImageCycleView and passing
 * it the picture list from a CarouselPicInfo, plus size changes, key events and jumps. startPlay
 * must run before stopPlay, onJump or jump, because those read mCarouselPicInfo and
 * mCarouselLogInfo, which only startPlay sets. Each start stamps a fresh random play-action id on
 * the log info and reports it through a CarouselReporterPicImpl. The cycle view calls back into
 * this class when it loads an image or when a jump is requested. Many controller methods here are
 * no-ops.
 */
package com.zalmevik.hitv.carouselwidgit.view.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicDetail;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselPicInfo;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselController;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselReporter;
import com.zalmevik.hitv.carouselwidgit.view.ImageCycleView;

import java.util.List;
import java.util.UUID;

public class CarouselPicViewImpl extends FrameLayout implements
		ICarouselController, ICarouselInternal.OnProductJumpListener {
	private static final String TAG =  "Carousel-" + CarouselPicViewImpl.class.getSimpleName();
	private ImageCycleView mCycleView;
	private CarouselPicInfo mCarouselPicInfo;
	private CarouselLogInfo mCarouselLogInfo;
    private ICarouselReporter.OnCarouselPlayEventListener mOnCarouselPlayEventListener;
	private ICarouselInternal.OnProductJumpListener mOnProductJumpListener;
	private ICarouselInternal.OnCarouselPlayInfoChangeListener mOnCarouselPlayInfoChangeListener;
    private String playActionUUID;
	private FrameLayout.LayoutParams mSmallParams;
	
	public CarouselPicViewImpl(Context context) {
		super(context);
		init(context);
	}
	
	public CarouselPicViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CarouselPicViewImpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		// The inflated layout's children are cleared by removeAllViews below, so mCycleView ends
		// up as the only child.
		LayoutInflater.from(context).inflate(R.layout.carousel_display_pic, this);
		mCycleView = new ImageCycleView(context);
		mCycleView.setOnProductJumpListener(this);
		// The same reporter instance is handed to the cycle view, so play events from both classes
		// go through one listener.
		mOnCarouselPlayEventListener = new CarouselReporterPicImpl(context);
		mCycleView.setOnCarouselPlayEventListener(mOnCarouselPlayEventListener);
        this.removeAllViews();
		FrameLayout.LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.addView(mCycleView, params);
	}

	/**
	 * No-op, like the other empty interface methods in this class.
	 */
	@Override
	public void setActivity(Activity act) {
	}

	@Override
	public void setToken(String accessToken) {
	}

	@Override
	public void setSignonInfo(String mac, String userId) {
	}

	/**
	 * startPlay normally.
	 */
    @Override
	public void startPlay(CarouselInfo carouselInfo, CarouselLogInfo carouselLogInfo) {
		Log.d("Carousel-log_pic-", "startPlay.");
		// The cast throws ClassCastException unless the caller passes a CarouselPicInfo.
		mCarouselPicInfo = (CarouselPicInfo) carouselInfo;
		List<CarouselPicDetail> imageContents = mCarouselPicInfo.getList();
		mCycleView.setImageResources(imageContents, mCycleViewListener);
        // A new id is generated on every call, so repeated starts are logged separately; jump logs
        // reuse the log info stored here, which carries the same id.
        playActionUUID = UUID.randomUUID().toString();
        carouselLogInfo.setPlayActionUUID(playActionUUID);
		this.mCarouselLogInfo = carouselLogInfo;
		mOnCarouselPlayEventListener.onStartPlay(carouselLogInfo);
	}

	@Override
	public void stopPlay() {
		// The list returned by reOrderData is written back into the info before pausing, so a
		// later startPlay with the same object reads that order from getList.
		mCarouselPicInfo.setList(mCycleView.reOrderData());
		mCycleView.pauseImageCycle();
	}
	
	/**
	 * The flag is ignored here; this always stops.
	 */
	@Override
	public void stopPlay(boolean onlyReportLogNotStop) {
		stopPlay();
	}
	
	/**
	 * setFullScreen
	 */
	@Override
	public void setFullScreen() {
		Log.d("Carousel-log_pic-", "setFullScreen.");
		mCycleView.setFullScreen();
	}

	/**
	 * set short screen
	 */
	@Override
	public void setShortScreen(int width, int height) {
		Log.d("Carousel-log_pic-", "setShortScreen.");
		mCycleView.setShortScreen(width, height);
	}
	
	@Override
	public boolean dispatchCarouselKeyEvent(KeyEvent event) {
		return mCycleView.dispatchCarouselKeyEvent(event);
	}

    @Override
    public void lowMemory() {
    }

    @Override
	public void setOnFirstFrameListener(ICarouselInternal.OnFirstFrameListener
			onFirstFrameListener) {
	}
	
	@Override
	public void setOnProductJumpListener(ICarouselInternal.OnProductJumpListener listener) {
		// May be null; the jump methods check for null before calling it.
		mOnProductJumpListener = listener;
	}

	@Override
	public void setOnCarouselPlayInfoChangeListener(
			ICarouselInternal.OnCarouselPlayInfoChangeListener listener) {
		mOnCarouselPlayInfoChangeListener = listener;
	}

	@Override
	public void showChannelListView() {
	}

	@Override
	public void onJump(CarouselInfo carouselInfo) {
		// The argument is ignored; the picture shown by the cycle view decides what is reported.
		CarouselPicDetail item = mCycleView.getCurrentItemInfo();
		mCarouselLogInfo.setObjectId(item.getPictId());
		// The jump log is sent only if the picture has a non-empty jump URL or a non-null jump
		// object; for example, an empty URL with a null object still sets the object id but sends
		// no log, and the outer listener is still notified below.
		if (!TextUtils.isEmpty(item.getJumpUrl()) || item.getJumpObj() != null) {
			Log.d("Carousel-log_pic-", "Valid jump params,need to report jump log.");
			mOnCarouselPlayEventListener.onJump(mCarouselLogInfo);
		}
		if (mOnProductJumpListener != null) {
			mOnProductJumpListener.onJump(mCarouselPicInfo);
		}
	}

	@Override
	public void switchVoiceChannel(String doNo, String musicNo, int productType) {
	}

	@Override
	public void jump() {
		// Same steps as onJump, for jumps started by the controller instead of by the cycle view.
		CarouselPicDetail item = mCycleView.getCurrentItemInfo();
		mCarouselLogInfo.setObjectId(item.getPictId());
		if (!TextUtils.isEmpty(item.getJumpUrl()) || item.getJumpObj() != null) {
			Log.d("Carousel-log_pic-", "Valid jump params,need to report jump log.");
			mOnCarouselPlayEventListener.onJump(mCarouselLogInfo);
		}
		if (mOnProductJumpListener != null) {
			mOnProductJumpListener.onJump(mCarouselPicInfo);
		}
	}

	@Override
	public void requestVideoLayout() {
		
	}

	@Override
	public void removeVideoView() {
		
	}
	
	@Override
	public void setActivityStopped(boolean isStoped) {
		
	}

	/**
	 * Passed to the cycle view in startPlay; the cycle view calls displayImage when a picture
	 * needs to be shown.
	 */
	private ImageCycleView.ImageCycleViewListener mCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void displayImage(String imageURL, ImageView imageView, int width, int height) {
			if (imageView == null) {
				Log.d("Carousel-log_pic-", "imageView == null");
			} else {
				// Records the displayed item before loading the image, so the play-info change
				// listener sees the new current item.
				mCarouselPicInfo.setCurrentItem(mCycleView.getCurrentItemInfo());
				// The default drawable is used as the fallback image while loading or if loading
				// fails.
				Utils.displayImage(getContext(), imageView, imageURL, R.drawable.carousel_default_image, width, height);
				if (mOnCarouselPlayInfoChangeListener != null) {
					mOnCarouselPlayInfoChangeListener.onCarouselPlayInfoChanged();
				}
			}
		}
	};
    
}
