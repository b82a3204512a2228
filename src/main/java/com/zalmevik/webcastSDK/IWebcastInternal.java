/*
 * Defines the contract behind the webcast facade. It covers starting the playback back ends,
 * creating and removing the player view, handing out a controller, registering listeners and
 * loading channel lists. Channel loading and change notices come back through the three nested
 * callback interfaces instead of return values.
 */
package com.zalmevik.webcastSDK;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmevik.webcastSDK.data.entity.AllChannelList;
import com.zalmevik.webcastSDK.interfaces.IWebcastController;
import com.zalmevik.webcastSDK.interfaces.IWebcastListener;
import com.zalmevik.webcastSDK.utils.Config;

import java.util.List;

public interface IWebcastInternal {

    void initQiyiSdk();

    void initTencentSdk(String pt, String licence, String channel, String pr, String appKey, String appId);

    boolean isSdkInited(Config.SdkType type);

    View getPlayerView(Activity container, FrameLayout parent);

    boolean removePlayerView(FrameLayout parent);

    IWebcastController createController();

    void setListener(IWebcastListener listener);

    void setToken(String token);

    void setSignonInfo(String subScriberId, String customerId);

    void onLowMemory();

    void onUncaughtException();

    void loadAllChannelsWithoutHistory(OnChannelLoadListener listener);

    void loadAllChannelsWithoutHistory(String citycode, String districtcode, OnChannelLoadListener listener);

    void preloadAllChannelList();

    void setOnSwitchChannelListener(OnSwitchChannelListener listener);

    void setOnDataChangeListener(OnDataChangeListener listener);

    /**
     * Receives the result of a channel list load: a list plus a group number on success, or a bare
     * failure notice.
     */
    interface OnChannelLoadListener {
        void onSucess(List<AllChannelList> os, int group);

        void onFail();
    }

    interface OnDataChangeListener {
        void onChannelListUpdate(List<AllChannelList> channelList, int status);
    }

    /**
     * Receives only an int version when a channel switch is signalled.
     */
    interface OnSwitchChannelListener {
        void onSwitchChannel(int version);
    }

}
