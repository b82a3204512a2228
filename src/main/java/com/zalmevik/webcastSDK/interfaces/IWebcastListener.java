/*
 * Callbacks the SDK raises to its host: playback lifecycle with titles, buffering, full and short
 * screen changes, and timeout, jump and carousel request exception signals.
 */
package com.zalmevik.webcastSDK.interfaces;

import com.zalmevik.android.ovp.vo.Channel;
import com.zalmevik.webcastSDK.data.entity.LbLogInfo;
import com.zalmevik.webcastSDK.utils.Config;

public abstract interface IWebcastListener{


	public abstract void onError(Config.Vendor vendor, String what, String extra);
	/**
	 * Besides the vendor and int codes it passes the ovp Channel current at that time; unlike
	 * IPlayListener.onError, onError here returns nothing.
	 */
	public abstract void onInfo(Config.Vendor vendor, int what, int extra,Channel mCurrentChannelInfo);
	public abstract void onFullScreen();
	public abstract void onShortScreen();
	public abstract void onPrepared(String title);
	public abstract void onMovieStart(String title);
	public abstract void onMovieCompleted();
	public abstract void onStopPlay();
    public abstract void onStartPlay(LbLogInfo logInfo);
	public abstract void onFirstFrameStart(String title);
	public abstract void onBufferStart();
	public abstract void onBufferEnd();
	public abstract void onViewInfo(int what, int extra);
	public abstract void onJump();
	public abstract void onLoadingTimeout();
	public abstract void onCarouselRequestException();
	public abstract void onFullScreenLostFocus();
}
