package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.IAudioRemoteService;
import com.fenmevik.tv.service.IConfigurationRemoteService;
import com.fenmevik.tv.service.IConfigurationServiceObserver;
import com.fenmevik.tv.service.ISourceRemoteService;

/**
 * The AudioManager class provides access to audio related features. It is
 * not directly instantiable.
 *
 * <p> This class provides the ability to get and change system audio
 * settings programmatically.</p>
 */
public class AudioManager extends BaseManager {
    private static final String TAG = AudioManager.class.getSimpleName();
    private static boolean DEBUG = false;

    // services
    private IConfigurationRemoteService mConfigurationRemoteService;
    private ISourceRemoteService mSourceRemoteService;
    private IAudioRemoteService mAudioRemoteService;
    private IConfigurationServiceObserver mConfigurationServiceObserver;

    /**
     * Package-private, so instances come only from within com.fenmevik.tv. Three services are bound
     * here, and each connection callback calls onServiceBound(), so that hook runs once per
     * service as each one connects.
     */
    AudioManager(Context context) {
        super(context);

        // The configuration connection also registers the change observer, so it has more to do
        // than the audio and source connections.
        ServiceConnection sConfigurationConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                mConfigurationRemoteService =
                        IConfigurationRemoteService.Stub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mConfigurationRemoteService);
                }
                // A new observer is created on every connect. disconnect() unregisters only the
                // one held at that time.
                mConfigurationServiceObserver = new ConfigurationServiceObserver();
                try {
                    // If asInterface yields null, registration is skipped, but onServiceBound()
                    // below still runs. checkAllServicesBound() then reports the configuration
                    // service as not bound.
                    if (null != mConfigurationRemoteService) {
                        mConfigurationRemoteService
                                .registerObserver(mConfigurationServiceObserver);
                        if (DEBUG) {
                            Log.d(TAG, "RegisterObserver Finished.....");
                        }
                    }
                } catch (RemoteException e) {
                    // A failed registration is logged and not retried. The manager still reports
                    // the connection through onServiceBound().
                    Log.e(TAG, "registerObserver failed!:", e);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // onServiceUnbound() runs while mConfigurationRemoteService still holds the old
                // reference. The field is cleared afterwards.
                onServiceUnbound();
                mConfigurationRemoteService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mConfigurationRemoteService);
                }
            }
        };
        // A failed bind is only logged. The manager is still built, and calls that need this
        // service go through the base helpers with a null reference.
        boolean confirmationServiceBind = createServiceBinding(sConfigurationConn,
                "com.fenmevik.tv.service", "com.fenmevik.tv.service.ConfigurationService");
        if (!confirmationServiceBind) {
            Log.e(TAG, "ConfigurationService binding FAILED.");
        }
        ServiceConnection sAudioServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                mAudioRemoteService = IAudioRemoteService.Stub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + mAudioRemoteService);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // As with the configuration connection, the hook runs before the field is cleared.
                onServiceUnbound();
                mAudioRemoteService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mAudioRemoteService);
                }
            }
        };
        // All three bindings target the same package. Each is attempted even if an earlier one
        // failed.
        boolean audioServiceBind = createServiceBinding(sAudioServiceConn,
                "com.fenmevik.tv.service", "com.fenmevik.tv.service.AudioService");
        if (!audioServiceBind) {
            Log.e(TAG, "AudioService binding FAILED.");
        }

        // The source service has no AudioManager calls of its own. It is passed with the
        // configuration service into every get/set helper.
        ServiceConnection sourceServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mSourceRemoteService = ISourceRemoteService.Stub.asInterface(iBinder);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + mSourceRemoteService);
                }

                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                onServiceUnbound();
                mSourceRemoteService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mSourceRemoteService);
                }
            }
        };
        boolean sourceServiceBind = createServiceBinding(sourceServiceConn,
                "com.fenmevik.tv.service", "com.fenmevik.tv.service.SourceService");
        if (!sourceServiceBind) {
            Log.e(TAG, "SourceService binding FAILED.");
        }
    }

    @Override
    public void disconnect() {
        // The observer is unregistered only while the configuration service reference is set.
        // After onServiceDisconnected has cleared it, no unregister is attempted.
        if (mConfigurationRemoteService != null) {
            try {
                mConfigurationRemoteService.unregisterObserver(mConfigurationServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        // The unregister above runs before the base class disconnect logic.
        super.disconnect();
    }

    @Override
    protected boolean checkAllServicesBound() {
        // check all the required services are bound
        boolean configurationServiceBound = false;
        try {
            // Only the configuration service goes through checkServiceBound(), which can throw
            // RemoteException; that case counts as not bound. The audio and source services are
            // only checked for null.
            configurationServiceBound = checkServiceBound(mConfigurationRemoteService);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding", e);
        }

        // All three services must be present. With any one missing, the manager is reported as not
        // fully bound.
        return (configurationServiceBound && mAudioRemoteService != null && mSourceRemoteService != null);
    }

    /**
     * Gets the current audio setting mode.
     * @return The current audio setting mode.
     */
    public int getSoundMode() {
        // Each setting is addressed by an integer key. Every getter must use the same key as its
        // setter, and each key in this class belongs to exactly one setting. Reusing a key would
        // make two settings read and write the same value.
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554433);
    }

    /**
     * Sets the current audio setting mode.
     * @param mode - The new audio setting mode.
     * @return True if successful, false if otherwise.
     */
    public boolean setSoundMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554433, mode);
    }

    /**
     * Gets the current sound volume.
     * @return The current sound volume.
     */
    public int getVolume() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554446);
    }

    /**
     * Sets the current sound volume.
     * @param volume - The new sound volume.
     * @return True if successful, false if otherwise.
     */
    public boolean setVolume(int volume) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554446, volume);
    }

    /**
     * Gets the status of whether or not sound is currently muted.
     * @return True if sound is currently muted, false if otherwise.
     */
    public boolean getMuteFlag() {
        try {
            // Mute state goes to the audio service directly, not through a configuration key.
            if (checkServiceBound(mAudioRemoteService)) {
                return mAudioRemoteService.getMuteFlag();
            }
        } catch (RemoteException ignore) {
            Log.e(TAG, "Remote Exception caught in getMuteFlag():", ignore);
        }
        // false is returned both when the service is unbound and after a RemoteException, so
        // callers can't tell those cases from "not muted".
        return false;
    }

    /**
     * Sets the status of whether or not sound will be muted.
     * @param muteFlag - True will set sound to mute, false will set
     *          sound to not muted.
     * @return True if successful, false if otherwise.
     */
    public boolean setMuteFlag(boolean muteFlag) {
        try {
            if (checkServiceBound(mAudioRemoteService)) {
                return mAudioRemoteService.setMuteFlag(muteFlag);
            }
        } catch (RemoteException ignore) {
            Log.e(TAG, "Remote Exception caught in setMuteFlag():", ignore);
        }
        // false covers an unbound service, a RemoteException, and a false result from the service.
        return false;
    }

    /**
     * Gets the current bass effect setting.
     * @return The current bass effect setting.
     */
    public int getBass() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554445);
    }

    /**
     * Sets the current bass effect setting.
     * @param bassValue - The new bass effect setting.
     * @return True if successful, false if otherwise.
     */
    public boolean setBass(int bassValue) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554445, bassValue);
    }

    /**
     * Gets the current treble effect setting.
     * @return The current treble effect setting.
     */
    public int getTreble() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554444);
    }

    /**
     * Sets the current treble effect setting.
     * @param trebleValue - The new treble effect setting.
     * @return True if successful, false if otherwise.
     */
    public boolean setTreble(int trebleValue) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554444, trebleValue);
    }

    /**
     * Gets the status of whether or not auto volume is currently enabled.
     * @return True if auto volume is enabled, false if otherwise.
     */
    public boolean isAutoVolumeEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554435);
    }

    /**
     * Sets whether or not auto volume will be enabled.
     * @param enable - True will enable auto volume, false will
     *          disable auto volume.
     * @return True if successful, false if otherwise.
     */
    public boolean setAutoVolume(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554435, enable);
    }

    /**
     * Gets the current bass mode setting.
     * @return The current bass mode setting.
     */
    public int getBassMode() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554448);
    }

    /**
     * Sets the current bass mode setting.
     * @param mode - The new bass mode setting.
     * @return True if successful, false if otherwise.
     */
    public boolean setBassMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554448, mode);
    }

    /**
     * Gets the current bass volume setting.
     * @return The current bass volume setting.
     */
    public int getBassVolume() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554453);
    }

    /**
     * Sets the current bass volume setting.
     * @param volume - The new bass volume setting.
     * @return True if successful, false if otherwise.
     */
    public boolean setBassVolume(int volume) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554453, volume);
    }

    /**
     * Gets the status of whether or not separate hear mode is currently enabled.
     * @return True if separate hear mode is enabled, false if otherwise.
     */
    public boolean isSeparateHearEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554450);
    }

    /**
     * Sets whether or not separate hear mode will be enabled.
     * @param enable - True will enable separate hear mode, false
     *          will disable separate hear mode.
     * @return True if successful, false if otherwise.
     */
    public boolean setSeparateHear(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554450, enable);
    }

    /**
     * Gets the status of whether or not dialog clarity is currently enabled.
     * @return True if dialog clarity is enabled, false if otherwise.
     */
    public boolean isDialogClarityEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554451);
    }

    /**
     * Sets whether or not dialog clarity will be enabled.
     * @param enable - True will enable dialog clarity, false will
     *          disable dialog clarity.
     * @return True if successful, false if otherwise.
     */
    public boolean setDialogClarity(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554451, enable);
    }

    /**
     * Gets the status of whether or not trubass mode is enabled.
     * @return True if trubass mode is enabled, false if otherwise.
     */
    public boolean isTruBassEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554452);
    }

    /**
     * Sets whether or not trubass mode is enabled.
     * @param enable - True will enable trubass mode, false will
     *          disable trubass mode.
     * @return True if successful, false if otherwise.
     */
    public boolean setTruBass(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554452, enable);
    }

    /**
     * Gets the current audio balance effect setting.
     * @return The current audio balance effect setting.
     */
    public int getBalance() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554434);
    }

    /**
     * Sets the current audio balance effect setting.
     * @param balanceValue - The new audio balance effect setting.
     * @return True if successful, false if otherwise.
     */
    public boolean setBalance(int balanceValue) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554434, balanceValue);
    }

    /**
     * Gets the status of whether or not the surround sound mode is enabled.
     * @return True if the surround sound mode is enabled, false if otherwise.
     */
    public boolean isSurroundModeEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554436);
    }

    /**
     * Sets whether or not the surround sound mode will be enabled.
     * @param enable - True will enable surround sound mode, false
     *          will disable surround sound mode.
     * @return True if successful, false if otherwise.
     */
    public boolean setSurroundMode(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService, mSourceRemoteService,
                33554436, enable);
    }

    /**
     * Gets the current spdif out mode setting.
     * @return The current spdif out mode setting.
     */
    public int getSpdifOutMode() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554438);
    }

    /**
     * Sets the current spdif out mode setting.
     * @param mode - The new spdif out mode setting.
     * @return True if successful, false if otherwise.
     */
    public boolean setSpdifOutMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554438, mode);
    }

    /**
     * Gets the current equalizer values.
     * @return The current equalizer values.
     */
    public int[] getEqualizerValue() {
        // The array comes from getConfigurationIntArrayValue as it is, and no length is checked
        // here.
        return getConfigurationIntArrayValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554439);
    }

    /**
     * Sets the current equalizer value.
     * @param values - The new equalizer settings.
     * @return True if successful, false if otherwise.
     */
    public boolean setEqualizerValue(int[] values) {
        // The values array is handed to the helper unchanged, with no check on its length or
        // contents here.
        return setConfigurationIntArrayValue(mConfigurationRemoteService, mSourceRemoteService,
                33554439, values);
    }

    /**
     * Sets the current speaker mode setting.
     * @param mode - The new speaker mode setting.
     * @return True if successful, false if otherwise.
     */
    public boolean setSpeakerMode(int mode) {

        // Speaker mode uses the same key for get and set. The setter appears before the getter
        // only in source order.
        return setConfigurationIntValue(mConfigurationRemoteService, mSourceRemoteService,
                33554442, mode);
    }

    /**
     * Gets the current speaker mode setting.
     * @return The current speaker mode setting.
     */
    public int getSpeakerMode() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554442);
    }

    /**
     * Gets the current sound field mode.
     * @return The current sound field mode.
     */
    public int getSoundField() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554437);
    }

    /**
     * Sets the current sound field mode.
     * @param mode - The new sound field mode.
     * @return True if successful, false if otherwise.
     */
    public boolean setSoundField(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554437, mode);
    }

    /**
     * Sets the status of magic audio video system.
     * @param enable - True if the magic audio video system should be
     *          enabled, false if otherwise.
     * @return True if successful, false if otherwise.
     */
    public boolean setMagicAudioVideoSystem(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554440, enable);
    }

    /**
     * Gets the status of magic audio video system.
     * @return True if the magic audio video system is enabled,
     *          false if otherwise.
     */
    public boolean isMagicAudioVideoSystemEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554440);
    }

    /**
     * Gets the audio sync delay time.
     * @return The current audio sync delay time.
     */
    public int getAudioSyncDelay() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554441);
    }

    /**
     * Sets the audio sync delay time.
     * @param delay - The new delay time.
     * @return True if successful, false if otherwise.
     */
    public boolean setAudioSyncDelay(int delay) {
        return setConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554441, delay);
    }

    /**
     * Gets the value for ear phone volume.
     * @return The current ear phone volume.
     */
    public int getEarPhoneVolume() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554447);
    }

    /**
     * Set the new value for ear phone volume.
     * @param volume - The new value for the ear phone volume.
     * @return True if successful, false if otherwise.
     */
    public boolean setEarPhoneVolume(int volume) {
        return setConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554447, volume);
    }

    /**
     * Get the status of whether the system is currently recording.
     * @return The recording status reported by the audio service, false if
     *          the service is not bound or the call fails.
     */
    public boolean getIsRecording() {
        try {
            if (checkServiceBound(mAudioRemoteService)) {
                // This call goes straight to the audio service. false also stands for "unbound"
                // and "call failed".
                return mAudioRemoteService.getIsRecording();
            }
        } catch (RemoteException ignore) {
            Log.e(TAG, "Remote Exception caught in getIsRecording():", ignore);
        }
        return false;
    }

    /**
     * Gets the status of whether the pip screen will have audio output currently enabled.
     * @return True if the pip audio output is enabled, false if otherwise.
     */
    public boolean isPipAudioOutputEnabled() {
        try {
            if (checkServiceBound(mAudioRemoteService)) {
                // PiP audio state is held by the audio service, not by the configuration keys.
                return mAudioRemoteService.isPipAudioOutputEnabled();
            }
        } catch (RemoteException ignore) {
            Log.e(TAG, "Remote Exception caught in isPipAudioOutputEnabled():", ignore);
        }
        return false;
    }

    /**
     * Sets whether or not the pip screen will have audio output or not.
     * @param enable - True enables pip audio output, false disables.
     * @return True if successful, false if otherwise.
     */
    public boolean setPipAudioOutput(boolean enable) {
        try {
            if (checkServiceBound(mAudioRemoteService)) {
                // false is returned without a call when the audio service is unbound.
                return mAudioRemoteService.setPipAudioOutput(enable);
            }
        } catch (RemoteException ignore) {
            Log.e(TAG, "Remote Exception caught in setPipAudioOutput():", ignore);
        }
        return false;
    }

    /**
     * Gets the current HDMI ARC status.
     * @return True if the ARC status is ON, false if the ARC status is OFF.
     */
    public boolean getHdmiARCStatus() {
        // ARC status is stored as a configuration boolean, keyed like the other settings.
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554460);
    }

    /**
     * Sets the current HDMI ARC status.
     * @param enable - True for ARC ON, false for ARC OFF
     * @return True if successful, false if otherwise.
     */
    public boolean setHdmiARCStatus(boolean enable) {
        return setConfigurationBooleanValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554460, enable);
    }

    /**
     * Gets the active audio output device.
     * @return The int that corresponds to which technology output
     *          device is currently active.
     */
    public int getAudioOutputDevice() {
        // The returned int is whatever the configuration service stores for this key. No range is
        // checked here.
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554459);
    }

    /**
     * Sets the current active audio output device.
     * @param index - The new audio output device technology.
     * @return True if successful, false if otherwise.
     */
    public boolean setAudioOutputDevice(int index) {
        return setConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554459, index);
    }

    /**
     * Sets the microphone input device option.
     * @param micdeviceindex - The new microphone input device option.
     */
    public void setMicDevice(int micdeviceindex) {
        try {
            // The return type is void, so a caller has no result to check. Being unbound or
            // hitting a RemoteException leaves the device unchanged, and only the exception is
            // logged.
            if (checkServiceBound(mAudioRemoteService)) {
                mAudioRemoteService.setMicDevice(micdeviceindex);
                // This return ends the method once the call succeeds. Without it, control would
                // fall through to the end of the method, which does the same.
                return;
            }
        } catch (RemoteException ignore) {
            Log.e(TAG, "Remote Exception caught in setMicDevice():", ignore);
        }
    }

    /**
     * Gets the active microphone input device option.
     * @return The int that corresponds to which microphone input device
     *          option is currently active.
     */
    public int getMicDevice() {
        try {
            if (checkServiceBound(mAudioRemoteService)) {
                // Mic device is read from the audio service, not from a configuration key.
                return mAudioRemoteService.getMicDevice();
            }
        } catch (RemoteException ignore) {
            Log.e(TAG, "Remote Exception caught in getMicDevice():", ignore);
        }
        // 0 is returned both when the audio service is unbound and after a RemoteException.
        return 0;
    }

    /**
     * Sets the dolby compression mode setting.
     * @param mode - The new dolby compression mode setting.
     * @return True if successful, false if otherwise.
     */
    public boolean setDolbyCompressionMode(int mode) {
        return setConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554461, mode);
    }

    /**
     * Gets the dolby compression mode setting.
     * @return The current dolby compression mode.
     */
    public int getDolbyCompressionMode() {
        return getConfigurationIntValue(mConfigurationRemoteService,
                mSourceRemoteService, 33554461);
    }

    /**
     * Gets the current stream type.
     * @return The current stream type, or -1 if the audio service is not
     *          bound or the call fails.
     */
    public int getCurrentStreamType() {

        try {
            if (checkServiceBound(mAudioRemoteService)) {
                // The value from the audio service is returned unchanged.
                return mAudioRemoteService.getCurrentStreamType();
            }
        } catch (RemoteException ignore) {
            Log.e(TAG, "Remote Exception caught in getCurrentStreamType():", ignore);
        }
        // -1 marks an unbound service or a failed call.
        return -1;
    }
}
