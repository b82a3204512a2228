/*
 * Control surface of the webcast player: channel switching, screen mode, key dispatch, EPG and
 * channel list display, and player start, stop and release.
 */
package com.zalmevik.webcastSDK.interfaces;

import android.view.KeyEvent;

import com.zalmevik.webcastSDK.data.entity.LbLogInfo;

public abstract interface IWebcastController {

	public abstract void onNetworkStatusChanged();

	/**
	 * This overload adds an int position; the other switchChannel omits it, and switchVoiceChannel
	 * takes an index but no LbLogInfo.
	 */
	public abstract void switchChannel(String channelId, String contentTitle, int position, LbLogInfo logInfo);

    public abstract void switchChannel(String newChannelId, String contentTitle, LbLogInfo logInfo);

	public abstract void switchVoiceChannel(String newChannelId, String contentTitle, int index);

	public abstract void recycleBitmaps();

	public abstract void setFullScreen();

	public abstract void setShortScreen();

	public abstract boolean onDispatchKeyEvent(KeyEvent event);

	public abstract void showEPG(boolean isShow, String columnId);

	public abstract void showChannelListView();

	public abstract void stopPlayer();

	public abstract void startPlayer();

	public abstract void releasePlayer();

}
