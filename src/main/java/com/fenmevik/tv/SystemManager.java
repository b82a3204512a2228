package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.IConfigurationRemoteService;
import com.fenmevik.tv.service.IConfigurationServiceObserver;
import com.fenmevik.tv.service.IFactoryRemoteService;
import com.fenmevik.tv.service.ISystemRemoteService;
import com.fenmevik.tv.service.ISystemServiceObserver;
import com.fenmevik.tv.system.IExternalCommandListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages the system level operations.
 */
public class SystemManager extends BaseManager {

    private static final String TAG = SystemManager.class.getSimpleName();

    private static boolean DEBUG = false;

    private static final int MAC_LENGTH = 17;

    private ISystemRemoteService mSystemRemoteService;

    private ISystemServiceObserver mServiceObserver;

    private IConfigurationRemoteService mConfigurationRemoteService;

    private IConfigurationServiceObserver mConfigurationServiceObserver;

    private IFactoryRemoteService mFactoryRemoteService;

    // Status change listeners
    private OnSleepTimerExpirationWarningListener mOnSleepTimerExpirationWarningListener = null;

    private List<IExternalCommandListener> mOnReadFromExternalControlListeners = new CopyOnWriteArrayList<IExternalCommandListener>();

    /**
     * The constructor extends the base and binds to the required remote
     * services.
     *
     * @param context Context of the owning entity.
     */
    SystemManager(Context context) {

        super(context);

        ServiceConnection sc = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                mSystemRemoteService = ISystemRemoteService.Stub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + mSystemRemoteService);

                mServiceObserver = new ServiceObserver();
                try {
                    mSystemRemoteService.registerObserver(mServiceObserver);
                } catch (RemoteException e) {
                    Log.e(TAG, "registerObserver failed!:", e);
                }

                onServiceBound();
            }

            public void onServiceDisconnected(ComponentName className) {
                onServiceUnbound();
                mSystemRemoteService = null;
                if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + mSystemRemoteService);
            }
        };

        if (!createServiceBinding(sc, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.SystemService")) {
            Log.e(TAG, "Service binding (SystemService) FAILED.");
        }

        ServiceConnection ConfigurationSc = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                mConfigurationRemoteService = IConfigurationRemoteService.Stub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + mConfigurationRemoteService);

                mConfigurationServiceObserver = new ConfigurationServiceObserver();
                try {
                    if (mConfigurationRemoteService != null) {
                        mConfigurationRemoteService.registerObserver(mConfigurationServiceObserver);
                        if (DEBUG) Log.d(TAG, "RegisterObserver Finished.....");
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "registerObserver failed!:", e);
                }

                onServiceBound();
            }

            public void onServiceDisconnected(ComponentName className) {
                onServiceUnbound();
                mConfigurationRemoteService = null;
                if (DEBUG) Log.d(TAG, "onServiceDisonnected... remote service: " + mConfigurationRemoteService);
            }
        };

        if (!createServiceBinding(ConfigurationSc, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.ConfigurationService")) {
            Log.e(TAG, "Service binding (ConfigurationService) FAILED.");
        }

        ServiceConnection FactorySC = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                mFactoryRemoteService = IFactoryRemoteService.Stub.asInterface(service);
                if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: "
                        + mFactoryRemoteService);
                onServiceBound();
            }

            public void onServiceDisconnected(ComponentName className) {
                onServiceUnbound();
                mFactoryRemoteService = null;
                if (DEBUG) Log.d(TAG, "onServiceDisonnected... remote service: "
                        + mFactoryRemoteService);
            }
        };

        if (!createServiceBinding(FactorySC, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.FactoryService")) {
            Log.e(TAG, "Service binding FactoryService FAILED.");
        }
     }


    @Override
    protected boolean checkAllServicesBound() {
        boolean isConfigServiceBound = false;
        try {
            isConfigServiceBound = checkServiceBound(mConfigurationRemoteService);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured checking " + "ConfigurationRemoteService"
                    + " binding", e);
        }
        return isConfigServiceBound && mSystemRemoteService != null && mFactoryRemoteService != null;
    }

    @Override
    public void disconnect() {

        if (mSystemRemoteService != null) {
            try {
                mSystemRemoteService.unregisterObserver(mServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        if (mConfigurationRemoteService != null) {
            try {
                mConfigurationRemoteService.unregisterObserver(mConfigurationServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }

        super.disconnect();
    }

   /**
    * public interface for raw oem command interface
    *
    * Does a check for allowed OEM commands before forwarding to system remote service for raw
    * command execution if allowed.
    *
    * @param command The raw command to execute
    * @param response The response to be returned
    * @return a status for the result
    */
    public final int oemCommandInterface(String command, String[] response) {

        int result = -10001;

        if (response == null) {
            throw new IllegalArgumentException("String[] for response must be initialized");
        }

        if (!isOemCommandAllowed(command)) {
            throw new IllegalArgumentException("Command not permitted: " + command);
        }

        try {
            if (checkServiceBound(mSystemRemoteService)) {
                Log.d("OEM_CMD", " >> " + command);
                result = mSystemRemoteService.oemCommandInterface(command, response);
                for(int i = 0; i < response.length; i++){
                    Log.d("OEM_CMD", " << " + response[i]);
                }
            } else {
                Log.e(TAG, "The SystemRemoteService for oemCommandInterface is null");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured during oemCommandInterface execution", e);
        }
        return result;
    }

    private boolean isOemCommandAllowed(String command) {
        boolean allowed = true;

        return allowed;
    }
    /**
     * Set the status of whether Blue mute should be on or off.
     *
     * @param isMuted Whether blue mute mode should be on
     * @return whether the request is submitted successfully.
     */
    public boolean setBlueMuteMode(boolean isMuted) {
        return setConfigurationBooleanValue(mConfigurationRemoteService,
                 0,
                 16777217,
                 isMuted);
    }

    /**
     * Get the status of if Blue mute is on or off.
     *
     * @return whether the Blue mute of system is currently enabled
     */
    public boolean isBlueMuteModeEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                 0,
                 16777217);
    }

    /**
     * Turn on/off market mode.
     *
     * @param isMarketMode Whether market mode should be on.
     * @return Whether the market mode setting is successfully set.
     */
    public boolean setMarketMode(boolean isMarketMode) {
        return setConfigurationBooleanValue(mConfigurationRemoteService,
                 0,
                 16777221,
                 isMarketMode);
    }

    /**
     * Get market mode status.
     *
     * @return whether the market mode of system is currently enabled.
     */
    public boolean isMarketModeEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                 0,
                 16777221);
    }

    /**
     * Turn on/off boot music mode.
     *
     * @return Whether boot music mode is successfully set.
     */
    public boolean setBootMusicMode(boolean isBootMusicMode) {
         return setConfigurationBooleanValue(mConfigurationRemoteService,
                0,
                16777218,
                isBootMusicMode);
    }

     /**
      * Get whether boot music mode is enabled.
      *
      * @return whether the flag is set.
      */
    public boolean isBootMusicModeEnabled() {
         return getConfigurationBooleanValue(mConfigurationRemoteService,
                0,
                16777218);
    }

    /**
     * Turn MEMC module on/off.
     * @param enable whether MemC should be on/off
     * @return Whether MEMC module is successfully set to on/off.
     */
    public boolean setMEMCModule(boolean enable) {
        Log.d(TAG, "Turn MEMC " + (enable? "ON": "OFF"));
        setConfigurationBooleanValue(mConfigurationRemoteService,
               0,
               16777240,
               enable);
        return setConfigurationBooleanValue(mConfigurationRemoteService,
               0,
               16777236,
               enable);

    }

     /**
      * Is MEMC module enabled
     *
     * @return whether the MEMC of system is currently enabled
     */
    public boolean isMEMCModuleEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                 0,
                 16777236);
    }

     /**
     * Save MEMC mode
     * @param mode MEMC mode
     * @return true if doCommand success, otherwise return false.
     */
    public boolean saveMemcMode(int mode) {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.saveMemcMode(mode);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in saveMemcMode():", e);
        }
        return false;
    }

    /**
     * Load MEMC mode
     * @param isCustomSource whether the custom source mode is loaded
     * @return MEMC mode, -1 means invalid
     */
    public int loadMemcMode(boolean isCustomSource) {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.loadMemcMode(isCustomSource);
            } else {
                Log.e(TAG, "Remote service is not bound in loadMemcMode()");
            }

        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in loadMemcMode():", e);
        }
        return -1;
    }

    /**
     * Get first power on.
     * @return whether the first power on of system is currently enabled.
     */
    public boolean isFirstTimePowerOn() {
        try {
            if (checkServiceBound(mConfigurationRemoteService)) {
                return mConfigurationRemoteService.isFirstTimePowerOn();
            } else {
                Log.e(TAG, "Remote service is not bound in isFirstTimePowerOn()");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isFirstTimePowerOn():", e);
        }
        return false;

    }

    /**
     * Check if ota upgrade is succeed.
     * @return Return ture if ota upgrade is succeed.
     */
    public boolean isOtaUpgradeSucceed() {
        try {
            if (checkServiceBound(mConfigurationRemoteService)) {
                return mConfigurationRemoteService.isOtaUpgradeSucceed();
            } else {
                Log.e(TAG, "Remote service is not bound in isOtaUpgradeSucceed()");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isOtaUpgradeSucceed():", e);
        }
        return false;
    }

    /**
     * Get First Experience Guide lock
     * @return whether the first time guide enable status is currently enabled
     */
    public boolean isFirstTimeExperienceEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                0,
                16777239);
    }

    /**
     * Set First Experience Guide Enable
     *
     * @param enable enable/disable first time guide status
     * @return Whether the/disable first time guide successfully set
     */
    public boolean setFirstTimeExperience(boolean enable) {
        Log.d(TAG, "setFirstTimeExperience, enable=" + enable);
        return setConfigurationBooleanValue(mConfigurationRemoteService,
                0,
                16777239,
                enable);
    }

    /**
     * Get the system property form property key.
     * @param key Property key.
     * @param def Default property value.
     * @return System property value.
     */
    public static String getSystemProperty(String key, String def) {
        String result = def;

        try {
            result = SystemProperties.get(key, def);
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, " IllegalArgumentException when getting property: " + key);
        }

        return result;
    }

    public boolean isFactoryMode (){
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                0,
                16777226);
    }

    public int getToFacMode(){
        return getConfigurationIntValue(mConfigurationRemoteService,
                0,
                16777228);
    }

    /**
     * get MAC Address
     * <p/>
     * Note: please retry this function after certain time when return null.
     *
     * @return host MAC address
     */

    public String getMACAddress (){
        String mac = getConfigurationStringValue(
                mConfigurationRemoteService,
                0,
                16777230);

        if (DEBUG) Log.d(TAG, "got MAC address: " + mac);

        if (mac != null && mac.length() != MAC_LENGTH) {
            Log.e(TAG, "getMACAddress: length error,"
                + "MAC address = " + mac + " , len = " + mac.length());
            mac = null;
        }

        return mac;
    }

    /**
      * get Product Name
      * @return Product Name
      */

    public String getProductName(){
        String str = getConfigurationStringValue(mConfigurationRemoteService,
                0,
                16777223);

        if (DEBUG) Log.d(TAG, "got product name:" + str);

        return str;
    }

    public boolean is3DSupported(){
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                0,
                16777235);
    }

     /**
      * get Software version
      * @return SW version
      */

    public String getSoftwareVersion(){
        String softwareVersion =
            getConfigurationStringValue(mConfigurationRemoteService,
            0,
            16777224);

        if(DEBUG) {
            Log.d(TAG, "got product name:" + softwareVersion);
        }
        return softwareVersion;
    }
     /**
      * get PLM Number
      * @return PLM Number
      */

    public String getPLMNumber(){
        String str = getConfigurationStringValue(mConfigurationRemoteService,
                0,
                16777225);

        if (DEBUG) Log.d(TAG, "got product name:" + str);

        return str;
    }

    /**
     * get Saved Startup Mode
     * @return Current Startup Mode
     */

    public int getStartupMode (){
        return getConfigurationIntValue(mConfigurationRemoteService,
                0,
                16777219);
    }

    /**
     * Set Startup Mode
     * @param mode System Startup Mode
     * @return whether set Startup Mode passed
     */

    public boolean setStartupMode(int mode){
        return setConfigurationIntValue(mConfigurationRemoteService,
                0,
                16777219,
                mode);
    }

    /**
     * get Startup Logo
     * @return Current Startup Logo
     */

    public int getStartupLogo (){
        return getConfigurationIntValue(mConfigurationRemoteService,
                0,
                16777220);
    }

    /**
     * Set Startup Logo
     * @param Index System Startup Logo
     * @return whether set Startup Logo passed
     */

    public boolean setStartupLogo(int Index){
        return setConfigurationIntValue(mConfigurationRemoteService,
                0,
                16777220,
                Index);
    }

    public String getMEMCSoftwareVersion (){
        String str = getConfigurationStringValue(mConfigurationRemoteService,
                0,
                16777237);

        if (DEBUG) Log.d(TAG, "MEMC software version:" + str);

        return str;
    }


    /**
     * Get front panel LED active mode
     *
     * @return front panel LED active mode
     */

    public int getFrontPanelLedActiveMode() {
            return getConfigurationIntValue(mConfigurationRemoteService,
            0,
            16777241);
    }

    /**
     * Set front panel LED active mode
     *
     * @param  mode front panel LED active mode
     * @return Boolean flag
     */

    public boolean setFrontPanelLedActiveMode(int mode){
        return setConfigurationIntValue(mConfigurationRemoteService,
                0,
                16777241,
                mode);
    }

    public int getFrontPanelLedStandbyMode() {
        return getConfigurationIntValue(mConfigurationRemoteService,
        0,
        16777242);
    }

    /**
     * Set front panel LED standby mode
     *
     * @param  mode front panel LED standby mode
     * @return Boolean flag
     */

    public boolean setFrontPanelLedStandbyMode(int mode){
        return setConfigurationIntValue(mConfigurationRemoteService,
                0,
                16777242,
                mode);
    }

    /**
     * set blue 3d delay advance value
     *
     * @param  delay blue 3d delay advance value
     * @return whether set blue 3d delay advance value passed
     */

    public boolean setBluetooth3dDelay(int delay){
        return setConfigurationIntValue(mConfigurationRemoteService,
                0,
                16777243,
                delay);
    }

    /**
     * get blue 3d delay advance value
     *
     * @return blue 3d delay advance value
     */

    public int getBluetooth3dDelay(){
        return getConfigurationIntValue(mConfigurationRemoteService,
            0,
            16777243);
    }

    /**
     * set Upgrade Flag
     *
     * @param upgrade is can upgrade
     * @return whether updating Upgrade Flag passed
     */

    public boolean setForceUpgrade (boolean upgrade){
        return setConfigurationBooleanValue(mConfigurationRemoteService,
            0,
            16777244,
            upgrade);
    }


    /**
     * set screen shutdown state and audio shutdown state when stop system service
     *
     * @param screenOff screen state when shutdown
     * @param audioOff  audio state when shutdown
     * @param powerFlag power flag
     * @return whether the setting is successfully set into the system.
     */
    public boolean setScreenShutdownState(boolean screenOff, boolean audioOff, int powerFlag) {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.setScreenShutdownState(screenOff, audioOff, powerFlag);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getLeftSleepTime():", e);
        }
        return false;
    }

    /**
     * Set the status of whether sleep timer should be enabled.
     *
     * @param enabled       Whether sleep timer should be enabled.
     * @param waitTimeInSec Time interval in seconds when the system should be
     *                      turned off after calling this funciton.
     * @return whether the setting is successfully set into the system.
     */
    public boolean setSleepTimerMode(boolean enabled, int waitTimeInSec) {
        if (enabled && waitTimeInSec < 0) {
            return false;
        }

        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.setSleepTimerMode(enabled, waitTimeInSec);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setSleepTimerMode():", e);
        }
        return false;
    }

    /**
     * Get the left time before system will be turned off when sleep timer is
     * enabled.
     *
     * @return the left seconds before sleep timer was invoked;negative value
     * means invalid
     */
    public int getLeftTimeToSleepMode() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.getLeftTimeToSleepMode();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getLeftSleepTime():", e);
        }
        return -1;
    }

    /**
     * Get the status wheter the sleep timer is enabled.
     *
     * @return whether the sleep timer of system is currently enabled
     */
    public boolean isSleepTimerModeEnabled() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.isSleepTimerModeEnabled();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isSleepTimerModeEnabled():", e);
        }
        return false;
    }

    /**
     * Register the listener for sleep timer expiration warnings
     *
     * @param listener Listener to receive the warning
     */
    public void setOnSleepTimerExpirationWarningListener(OnSleepTimerExpirationWarningListener listener) {
        mOnSleepTimerExpirationWarningListener = listener;
    }

    /**
     * Listener of sleep timer expiration warning.
     */
    public interface OnSleepTimerExpirationWarningListener {
        /**
         * Called when sleep timer is about to expire.
         *
         * @param systemManager System manager which is related.
         */
        void onSleepTimerExpirationWarning(SystemManager systemManager);
    }

    /* SystemServiceObserver implementation */
    private class ServiceObserver extends ISystemServiceObserver.Stub {
        /**
         * Called when system is almost shutting down.
         */
        @Override
        public void onSleepTimerExpirationWarning() {
            if (mOnSleepTimerExpirationWarningListener != null) {
                mOnSleepTimerExpirationWarningListener.onSleepTimerExpirationWarning(SystemManager.this);
            }
        }

        @Override
        public void onReadFromExternalControl(int action, ConfigValue value) {
            byte[] data = value.getByteArrayValue();
            byte[] result = new byte[1];

            if (DEBUG) Log.d(TAG, "OnReadFromExternalControl SystemManager: action=" + action
                    + "data" + value.getByteArrayValue());

            for (IExternalCommandListener l : mOnReadFromExternalControlListeners) {
                switch (action) {
                    // reset command
                    case -1593704448:
                        if (data[0] == 0x06) {
                            if (doUserReset()) {
                                result[0] = 1;
                                writeToExternalControl(action, result, 1);
                                return;
                            } else {
                                result[0] = 0;
                                writeToExternalControl(action, result, 1);
                                return;
                           }
                        }
                        break;

                    // LCD state command
                    case -1593245696:
                        if(setConfigurationIntValue(mConfigurationRemoteService,
                                                 0,
                                                 33554446,
                                                 (int)data[0])) {
                            result[0] = 1;
                            writeToExternalControl(action, result, 1);
                            return;
                      } else {
                            result[0] = 0;
                            writeToExternalControl(action, result, 1);
                            return;
                      }
                    default:
                        break;
                }
                Log.w(TAG, "The action can not be recognized");
                l.onReadFromExternalControl(action, value);
            }
        }
    }

    /**
     * Perform a user reset - this resets configuration and performs master clear.
     *
     * @return true if both the configuration reset and the master clear succeeded.
     */
    public  boolean doUserReset() {
        if (DEBUG) Log.i(TAG, "doUserReset, setting user configuration with resetType=3");
        int resetConfigType = 3;
        boolean result = true;

        result &= setUserConfiguration(resetConfigType);
        result &= doUserMasterClear();

        return result;
    }

    private boolean setUserConfiguration(int resetType) {
        Log.d(TAG, "setUserConfiguration RESET_TYPE: " + resetType);
        boolean result = false;

        try {
            if (checkServiceBound(mConfigurationRemoteService)) {
                result = mConfigurationRemoteService.resetConfig(resetType);
            } else {
                Log.e(TAG, "The ConfigurationRemoteService object for resetConfig is null,");
            }
        } catch(RemoteException e) {
            Log.e(TAG, "Exception occured on ConfigurationRemoteService resetConfig", e);
        }
        return result;
    }

    private boolean doUserMasterClear() {
        try {
            if (DEBUG) Log.d(TAG, "doUserMasterClear");

            if (checkServiceBound(mFactoryRemoteService)) {
                mFactoryRemoteService.masterClear();
                return true;
            } else {
                Log.e(TAG, "The FactoryRemoteService object for masterClear is null,");
            }
        } catch(RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService masterClear", e);
        }
        return false;
    }

    public void updateFrc() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                mSystemRemoteService.updateFrc();
            }
        } catch(RemoteException e) {
            Log.e(TAG, "RemoteException caught in updateFrc...", e);
        }
    }

    public String getFrcVersion() {
        String frcVersion =
            getConfigurationStringValue(mConfigurationRemoteService,
            0,
            16777246);

        return frcVersion;
    }

    /**
     * Upgrade peripheral devices
     * @param path upgrade file path
     * @param deviceType device type
     * @param selector TV name
     * @return true if upgrade is successfully started, otherwise return false.
     */
    public boolean upgradePeripheralDevice(String path, int deviceType, String selector) {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                if (mSystemRemoteService.upgradePeripheralDevice(path, deviceType, selector)) {
                    return true;
                }
            } else {
                Log.e(TAG, "The SystemRemoteService object for upgradePeripheralDevice is null,");
            }
        } catch(RemoteException e) {
            Log.e(TAG, "RemoteException caught in upgradePeripheralDevice...", e);
        }
        return false;
    }

    /**
    * Get software version of a peripheral device
    * @param deviceType device type
    * @return device software version.
    */
    public String getPeripheralDeviceVersion(int deviceType) {
        String DeviceVersion = null;

        try {
            if (checkServiceBound(mSystemRemoteService)) {
                DeviceVersion = mSystemRemoteService.getPeripheralDeviceVersion(deviceType);
            } else {
                Log.e(TAG, "The SystemRemoteService object for getPeripheralDeviceVersion is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException caught in getPeripheralDeviceVersion...", e);
        }
      return DeviceVersion;
    }

    public void updateBacklightDriver() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                mSystemRemoteService.updateBacklightDriver();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException caught in updateBacklightDriver...", e);
        }
    }

    public String getBacklightDriverVersion() {
        String driverVersion =
        getConfigurationStringValue(mConfigurationRemoteService,
            0,
            16777247);

        return driverVersion;
    }

   /**
    * Check whether LCM is running or not.
    * @return LCM running status
    */
   public int getLCMRunningStatus() {
        int public_int_id = 16777248;
        return getConfigurationIntValue(mConfigurationRemoteService,
               0,
               public_int_id);
    }

    /**
     * Get status of whether STR mode is enabled
     *
     * @return true if STR mode is enabled
     */
    public boolean isSTRModeEnabled() {
        return getConfigurationBooleanValue(mConfigurationRemoteService,
               0,
               16777250);
    }

    /**
     * Set STR mode.
     *
     * @param isStrMode True or false to set whether STR mode should be enabled
     * @return whether the setting is successfully set into the system.
     */
    public boolean setSTRMode(boolean isStrMode) {
        return setConfigurationBooleanValue(mConfigurationRemoteService,
                0,
                16777250,
                isStrMode);
    }

    /**
    * Query wifi wakeup mode status
    * @return wifi wakeup mode status
    */
    public boolean getWifiWakeupModeStatus(){
        return getConfigurationBooleanValue(mConfigurationRemoteService,
                0,
                16777249);

    }

   /**
    * Set wifi wakeup mode enble or disable
    * @param bflag wifi wakeup mode enble or disable
    * @return whether the setting is successfully set into the system.
    */
    public boolean setWifiWakeupModeStatus(boolean bflag){
        return setConfigurationBooleanValue(mConfigurationRemoteService,
                    0,
                    16777249,
                    bflag);
    }

    /**
    * Add external command listener.
    * @param listener listener to be added
    * @return true if the listener was added, otherwise return false.
    */
    public boolean addExternalCommandListener(IExternalCommandListener listener) {
        boolean result = false;
        if (listener == null) return result;

        if (!mOnReadFromExternalControlListeners.contains(listener)) {
            mOnReadFromExternalControlListeners.add(listener);
            result = true;
        }

        return result;
    }

    /**
     * Remove external command listener
     * @param listener listener to be removed.
     * @return true if the listener was removed, otherwise return false.
     */
    public boolean removeExternalCommandListener(IExternalCommandListener listener) {
        boolean result = false;
        if (listener == null) return result;
        if (mOnReadFromExternalControlListeners.contains(listener)) {
            mOnReadFromExternalControlListeners.remove(listener);
            result = true;
        }

        return result;
    }

    /**
    * Get whether external control is on or off
    * @return true if external control is on, otherwise return false.
    */
    public boolean getExternalControlStatus() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.getExternalControlStatus();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception caught in getExternalControlStatus():", e);
        }
        return false;
    }

   /**
    * Turn off external control
    * @return true if doCommand success, otherwise return false.
    */
    public boolean turnOffExternalControl() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.turnOffExternalControl();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception caught in turnOffExternalControl():", e);
        }
        return false;
    }

    public boolean writeToExternalControl(int action, byte[] data, int length) {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.writeToExternalControl(action, data, length);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception caught in writeToExternalControl():", e);
        }
        return false;
    }

    /**
    * Initialize external control
    * @return true if doCommand success, otherwise return false.
    */
    public boolean initExternalControl() {
        try {
            if (checkServiceBound(mSystemRemoteService)) {
                return mSystemRemoteService.initExternalControl();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception caught in initExternalCommandControl():", e);
        }
        return false;
    }

    /**
     * get standby config time.
     * @return the time of standby.
     */
    public int getStandbyTime() {
        int result = getConfigurationIntValue(mConfigurationRemoteService,
        0,
        16777252);
        Log.d(TAG, "getStandbyTime, result:" + result);
        return result;
    }


}
