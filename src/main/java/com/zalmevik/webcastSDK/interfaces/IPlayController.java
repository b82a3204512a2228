/*
 * Player abstraction the SDK drives: data source setup, playback control, preloading into a
 * FrameLayout, display size and resolution settings, and registration of an IPlayListener that
 * receives the player's events.
 */
package com.zalmevik.webcastSDK.interfaces;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.zalmevik.webcastSDK.data.entity.VideoInfo;
import com.zalmevik.webcastSDK.utils.Config;

public interface IPlayController {

	public abstract void setDataSource(String url);
	/**
	 * This overload takes a VideoInfo plus a voice-mode flag and a product type int, where the
	 * other takes only a URL string.
	 */
	public abstract void setDataSource(VideoInfo channel, boolean isVoiceChannelMode,
									   int mCurrentProductType);
	public abstract void canclePreload();
	public abstract boolean isPlaying();
	public abstract int getDuration();
	public abstract int getCurrentPosition();
	public abstract void start();
	public abstract void start(int position);
	public abstract void pause();
	public abstract void stop();
	public abstract void release();
	/**
	 * Both seek and seekWhenPrepared take an int position, which the msec parameter name gives in
	 * milliseconds.
	 */
	public abstract void seek(int msec);
	public abstract void seekWhenPrepared(int msec);
	public abstract void preload(Context context, VideoInfo channel, int mHitvType, FrameLayout mContainerLayout);
	public abstract void changePreLoadToPlayer(FrameLayout container, Activity activity);
	public abstract void setDisplaySize(Config.DisplaySize size);
	public abstract void setResolution(String value);
	public abstract void setPlayListener(IPlayListener listener);
	public abstract void requestVideoLayout();
    public abstract int getAdDownCount();
}
