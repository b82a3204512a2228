/*
 * Provides one shared DVB-C channel delegate whose private constructor sets the preference key
 * names and key prefixes inherited from DtvChannelDelegate, reached only through getInstance.
 */
package com.fenmevik.tv.dtv;

public class DvbcChannelDelegate extends DtvChannelDelegate {
    private static final String TAG = DvbcChannelDelegate.class.getSimpleName();

    /***** Constructors *******************************************************************/

    private DvbcChannelDelegate() {
        mPrefKeyChannelsUserdata = "dtv_channels_userdata";
        mPrefKeyPrefixChannelCustomLabel = "dtv_custom_channel_label_";
        mPrefKeyPrefixChannelLastSubtitle = "dtv_dvbc_channel_last_subtitle_";
        mPrefKeyPrefixChannelLastAudioTrack = "dtv_dvbc_channel_last_audiotrack_";
    }

    /***** Singleton operations ***********************************************************/

    public static DvbcChannelDelegate getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the delegate is built
     * once, lazily, under class-initialization locking.
     */
    static class SingletonHolder {
        static DvbcChannelDelegate instance = new DvbcChannelDelegate();
    }
}
