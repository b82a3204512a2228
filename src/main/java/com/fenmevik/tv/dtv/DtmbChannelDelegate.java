package com.fenmevik.tv.dtv;

/**
 * 
 * Channel delegate for DTMB channels, available as a singleton through {@link #getInstance()}.
 * 
 */
public class DtmbChannelDelegate extends DtvChannelDelegate {

    /**
     * Tag for log message.
     */
    @SuppressWarnings("unused")
    private static final String TAG = DtmbChannelDelegate.class.getSimpleName();

    /**
     * Private constructor; use {@link #getInstance()} to obtain the instance.
     */
    private DtmbChannelDelegate() {
        // The keys are assigned here, before SingletonHolder publishes the instance, so every
        // caller of getInstance sees them set.
        mPrefKeyChannelsUserdata = "dtv_dtmb_channels_userdata";
        mPrefKeyPrefixChannelCustomLabel = "dtv_dtmb_custom_channel_label_";
        mPrefKeyPrefixChannelLastSubtitle = "dtv_dtmb_channel_last_subtitle_";
        mPrefKeyPrefixChannelLastAudioTrack = "dtv_dtmb_channel_last_audiotrack_";
    }

    /**
     * 
     * According to Initialization of declared characteristics of a class, the singleton requested
     * by multiple methods or objects is only instanced on the first call, and statement static is
     * used to be thread-safe. getInstance get instance.
     * 
     * @return DtmbChannelDelegate for return
     */
    public static DtmbChannelDelegate getInstance() {
        // The JVM initializes SingletonHolder once, on first access, under its class-init lock, so
        // all callers get the same constructed instance without explicit locking.
        return SingletonHolder.instance;
    }

    /**
     * 
     * Holder class for the lazily created singleton.
     * 
     */
    static class SingletonHolder {

        /**
         *     SingletonHolder.instance is singleton of {@link DtmbChannelDelegate}.
         */
        static DtmbChannelDelegate instance = new DtmbChannelDelegate();
    }
}
