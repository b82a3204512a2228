/*
 * Event callbacks from a player back to its controller, registered through
 * IPlayController.setPlayListener: lifecycle, buffering, ads, first frame, logo position, pay and
 * auth results, and limited-preview states.
 */
package com.zalmevik.webcastSDK.interfaces;

import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.utils.LogoInfo;

public interface IPlayListener {

	public abstract void onMovieStart();
	public abstract void onMovieComplete();
	/**
	 * The only callback here that returns a value; its code and detail arrive as strings, while
	 * onInfo carries ints, both tagged with a Config.Vendor.
	 */
	public abstract boolean onError(Config.Vendor vendor, String what, String extra);
	public abstract void onInfo(Config.Vendor vendor, int what, int extra);
	public abstract void onBufferStart();
	public abstract void onBufferEnd();
	public abstract void onPrepared();
	public abstract void onAdStart();
	public abstract void onAdEnd();
	public abstract void onFirstFrameStart();
	public abstract void onLogoInfo(LogoInfo logoInfo);
	public abstract void actionNotSupport(String message);
	public abstract void updateLogo(int x,int y);
	public abstract void onPayResult(String payResult);
	public abstract void onAuthCompleted(String value);
	public abstract void onPlayLimitedPreView(Integer time);
	public abstract void onPlayLimitedExceed();
	public abstract void onPlayLimitedPayed();
}
