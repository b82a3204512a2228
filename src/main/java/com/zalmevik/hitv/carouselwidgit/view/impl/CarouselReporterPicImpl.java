/*
 * Records carousel picture-mode events by keeping the latest CarouselLogInfo and sending it
 * through the CarouselDataReportManager singleton when the view goes full screen or jumps away.
 * onStartPlay stores the log info, and onShortScreen and onFullScreen toggle its full-screen flag,
 * so a full-screen report is sent only on a switch from small to full screen. onJump then picks
 * its source code from that flag. The playback, buffering, error and exception callbacks are
 * empty, and its reports pass no previous log info.
 */
package com.zalmevik.hitv.carouselwidgit.view.impl;

import android.content.Context;
import android.util.Log;

import com.zalmevik.android.ovp.vo.Channel;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.carouselwidgit.utils.CarouselDataReportManager;
import com.zalmevik.hitv.carouselwidgit.view.ICarouselReporter;

public class CarouselReporterPicImpl implements ICarouselReporter, ICarouselReporter.OnCarouselPlayEventListener {

	private static final String TAG = "Carousel-" + CarouselReporterPicImpl.class.getSimpleName();
	private Context mContext;
	/**
	 * Shared by all callbacks: each report sends this same object after its codes are overwritten,
	 * so codes set by one event stay until the next event changes them.
	 */
	private CarouselLogInfo mCurrentLogInfo;
	public CarouselReporterPicImpl(Context context) {
		this.mContext = context;
	}

	@Override
	public void onStartPlay(CarouselLogInfo currentLogInfo) {
		this.mCurrentLogInfo = currentLogInfo;
	}
	@Override
	public void onFirstFrame() {
	}
	@Override
	public void onBufferingStart() {
	}
	@Override
	public void onBufferingEnd() {
	}
	@Override
	public void onStopPlay() {
	}
	@Override
	public void onError(String what, String extra) {
	}
	@Override
	public void onInfo(String what, String extra, Channel channel) {
		Log.d(TAG, "onInfo!");
	}
	@Override
	public void onShortScreen() {
		if (mCurrentLogInfo != null) {
			mCurrentLogInfo.setFullScreen(false);
		}
	}
	@Override
	public void onFullScreen(CarouselLogInfo currentLogInfo) {
		// Takes the passed log info only when onStartPlay stored nothing; an already stored object
		// keeps priority.
		if (mCurrentLogInfo == null) {
			mCurrentLogInfo = currentLogInfo;
		}
		boolean isFullScreen = mCurrentLogInfo.isFullScreen();
		Log.d("Carousel-log_pic-", "isFullScreen:" + isFullScreen);
		if (!isFullScreen) {
			mCurrentLogInfo.setFullScreen(true);
			mCurrentLogInfo.setSrcEventCode("280000");
			mCurrentLogInfo.setEventCode("279000");
			reportCarouselPlayLog(0L);
		}
	}
	@Override
	public void onJump(CarouselLogInfo currentLogInfo) {
		if (mCurrentLogInfo == null) {
			return;
		}
		boolean isFullScreen = mCurrentLogInfo.isFullScreen();
		Log.d("Carousel-log_pic-", "isFullScreen:" + isFullScreen);
		// Only the object id is copied from the argument. The report still sends the stored info,
		// with its source code chosen from the full-screen flag as it was before the jump.
		mCurrentLogInfo.setObjectId(currentLogInfo.getObjectId());
		if (isFullScreen) {
			mCurrentLogInfo.setSrcEventCode("279000");
			mCurrentLogInfo.setEventCode("277000");
		} else {
			mCurrentLogInfo.setSrcEventCode("280000");
			mCurrentLogInfo.setEventCode("277000");
		}
		reportCarouselPlayLog(0L);
	}
	@Override
	public void onLoadingTimeout() {
	}
	@Override
	public void onCarouselRequestException() {
	}
	@Override
	public void reportCarouselPlayLog(long duration) {
		CarouselDataReportManager.getInstance(mContext).reportCarouselPlayLog(mCurrentLogInfo, null, duration);
	}
	@Override
	public void reportCarouselExceptionLog(String what, String extra, String gearType, String exceptionType) {
	}

	@Override
	public void reportCarouselExceptionLog(String what, String extra, String gearType, String exceptionType,
			Channel channel) {
	}
}
