/*
 * Callback interface through which carousel data and state reach an implementer: three
 * argument-free refresh calls, and notify calls that hand over channel or product lists, a network
 * flag, a column id or a channel id.
 */
package com.zalmevik.webcastSDK.interfaces;

import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.entity.LbLogInfo;
import com.zalmevik.webcastSDK.data.entity.ProductInfo;
import com.zalmevik.webcastSDK.data.entity.VideoInfo;

import java.util.ArrayList;

public interface ICarouselListener {

	public void refreshLayoutPlayingPrograms();

	public void refreshLayoutProgramSchedules();

	public void refreshLayoutAllChannels();

	public void notifySiloChanged();

	public void notifyNetworkStatus(boolean isNetConnected);

	public void notifyPlayingProgram(ArrayList<ChannelInfo> mChannelInfoList);

	public void notifyProductInfo(String columnId, ArrayList<ProductInfo> mProductInfoList);

	public void reloadCurrentChannel(VideoInfo oldInfo);

	public void notifyShowChannelsView(boolean isShow, String columnId);

	/**
	 * Receives the previous VideoInfo, an int type and an LbLogInfo entry together in one call.
	 */
	public void changeAnotherChannel(VideoInfo oldInfo, int mHitvType, LbLogInfo logInfo);

    public void notifyChannelOffline(String channelId);
}
