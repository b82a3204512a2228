/*
 * Receiver for fetched network results: each method delivers one kind of parsed entity (server
 * time, system parameters, products, playing programs, a switch image bitmap, program schedules or
 * category trees) to the implementer.
 */
package com.zalmevik.webcastSDK.interfaces;

import android.graphics.Bitmap;

import com.zalmevik.webcastSDK.data.entity.CategoryInfo;
import com.zalmevik.webcastSDK.data.entity.ProductInfo;
import com.zalmevik.webcastSDK.data.entity.ProgramInfo;
import com.zalmevik.webcastSDK.data.entity.ServerTimeInfo;
import com.zalmevik.webcastSDK.data.entity.SystemParameterInfo;
import com.zalmevik.webcastSDK.data.internal.ProgramScheduleDataManager;

import java.util.ArrayList;

public abstract interface INetworkDataListener {

	public abstract void notifyServerTimeData(ServerTimeInfo data);

	public abstract void notifySystemParametersData(SystemParameterInfo data);

	public abstract void notifyProductInfoData(String channelId, ArrayList<ProductInfo> data);

	public abstract void notifyPlayingProgramData(ArrayList<ProgramInfo> data);

	public abstract void notifySwitchImageData(Bitmap data);

	/**
	 * Alongside a channel's program list it passes a
	 * ProgramScheduleDataManager.OnProgramLoadedListener, so the implementer receives the schedule
	 * and that listener object together in one call.
	 */
	public abstract void notifyProgramsData(String channelId, ArrayList<ProgramInfo> data,
          ProgramScheduleDataManager.OnProgramLoadedListener onProgramLoadedListener);

	public abstract void notifyAllChannelsData(String treeId, ArrayList<CategoryInfo> data);

}
