package com.fenmevik.tv.atv;

import android.util.Log;

import com.fenmevik.tv.common.AbstractChannelDelegate;
import com.fenmevik.tv.common.IChannelInfoListStorageHelper;
import com.fenmevik.tv.common.NativeChannelInfoListStorageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The class creates delegation for Client side of ATV 
 * channels and is used to get channel info and sync 
 * data between the client side and native side.
 */
public class AtvChannelDelegate extends AbstractChannelDelegate<AtvChannelInfo> {
    private static final String TAG = AtvChannelDelegate.class.getSimpleName();

    /**
     * Holder idiom: the single delegate is built when getInstance first loads this class.
     */
    static class SingletonHolder {
        static AtvChannelDelegate instance = new AtvChannelDelegate();
    }

    public static AtvChannelDelegate getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A single native storage helper backs the channel list, created with a node size of 256.
     */
    private AtvChannelDelegate() {
        final int dbNodeSize = 256; /* size passed to the native storage helper */

        final IChannelInfoListStorageHelper storageHelper = new NativeChannelInfoListStorageHelper (dbNodeSize);

        final List<IChannelInfoListStorageHelper> storageHelpers = new ArrayList<IChannelInfoListStorageHelper>();

        storageHelpers.add (storageHelper);

        mStorageHelpers = storageHelpers;

        mPrefKeyChannelsUserdata = "atv_channels_userdata";

        mPrefKeyPrefixChannelCustomLabel = "atv_custom_channel_label_";
    }

    /**
     * To enable or disable auto fine tune feature for the specified ATV channel.
     * 
     * @param channelNumber channel number
     * @param enable true to enable auto fine tune, false to disable it
     * @return true on success; false on failure or if the flag is unchanged
     */
    public boolean enableAutoFineTune(int channelNumber, boolean enable) {
        // Returns false in three cases: no channel has this number, the flag already equals
        // enable, or update rejects the change.
        boolean ret = true;

        AtvChannelInfo chInfo = getChannelInfo (channelNumber);

        if (chInfo != null) {
            if (chInfo.isAutoFineTuneEnabled() != enable) {
                // The flag is changed on chInfo before update runs, so it stays changed on that
                // object even if update fails.
                chInfo.setAutoFineTuneEnabled (enable);
                
                // update takes a list, so a one-element list sends just this channel.
                final List<AtvChannelInfo> infoList = new ArrayList<AtvChannelInfo>();
                
                infoList.add (chInfo);
                
                if (!update (infoList)) {
                    ret = false;
                    Log.e (TAG, "enableAutoFineTune update failed:" + chInfo);
                }
            }
            else {
                ret = false;
                Log.e (TAG, "enableAutoFineTune with same previous enable flag, nothing done");
            }
        }
        else {
            ret = false;
            Log.e (TAG, "enableAutoFineTune with null atv channel info found");
        }

        return ret;
    }

}
