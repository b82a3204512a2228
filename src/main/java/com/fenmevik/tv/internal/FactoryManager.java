package com.fenmevik.tv.internal;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.net.ethernet.EthernetManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.service.IAtvRemoteService;
import com.fenmevik.tv.service.IConfigurationRemoteService;
import com.fenmevik.tv.service.IConfigurationServiceObserver;
import com.fenmevik.tv.service.IDtvRemoteService;
import com.fenmevik.tv.service.IFactoryRemoteService;
import com.fenmevik.tv.service.ISourceRemoteService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The generic factory manager interface
 */
public class FactoryManager extends BaseManager {
    private static final String TAG = FactoryManager.class.getSimpleName();
    /**
     * Gates only the log calls wrapped in if (DEBUG); the unconditional Log.e, Log.w and Log.i
     * calls are emitted regardless of this flag.
     */
    private static boolean DEBUG = false;
    /**
     * Packages whose user data CleanAppsThread clears whenever the package manager knows them,
     * whether or not they were launched; names not found on the device are skipped with a warning.
     */
    private static final String[] BLACKLIST_PACKAGES = {
        "com.android.settings",
        "com.android.providers.settings",
        "com.android.browser",
        "com.android.gallery3d",
        "com.android.music",
        "com.fenmevik.tv.vod",
        "com.fenmevik.tv.appcenter",
        "com.zalmevik.service.ad"};
    /**
     * Names removed from the clean list after the blacklist, launch counts and mLaunchedPackages
     * have been merged, so their user data is not cleared by CleanAppsThread; this list plays no
     * part in the uninstall pass, which looks only at FLAG_SYSTEM.
     */
    private static final String[] WHITELIST_PACKAGES = {
        "android",
        "com.fenmevik.tv.livetv",
        "com.fenmevik.tv.service",
        "com.fenmevik.tv.resources",
        "com.fenmevik.tv.fte",
        "com.android.provision"};
    /**
     * Six two-digit hex groups joined by five separators give 6 * 2 + 5 = 17 characters, as in
     * AA:BB:CC:DD:EE:FF; both getMACAddress and setMACAddress reject any other length.
     */
    private static final int MAC_LENGTH = 17;
    /**
     * Exact length enforced on both read and write of the serial number; it matches the {10}
     * quantifier in setSerialNumber's pattern.
     */
    private static final int SERIAL_NUMBER_LENGTH = 10;

    /**
     * Instance handed out by getInstance; the constructor is public, so other code can still build
     * separate managers, each with its own five bindings.
     */
    private static FactoryManager mFactoryManager = null;
    /**
     * Kept in a field because the object registered in onServiceConnected is the one disconnect
     * must pass to unregisterObserver.
     */
    private IConfigurationServiceObserver mConfigurationServiceObserver;
    /**
     * Each remote service field is null until its connection's onServiceConnected runs and is set
     * back to null on disconnect; the methods below either hand it to BaseManager helpers or test
     * it with checkServiceBound before calling it.
     */
    private IConfigurationRemoteService mConfigurationRemoteService;
    private IFactoryRemoteService mFactoryRemoteService;
    private ISourceRemoteService mSourceRemoteService;
    private IAtvRemoteService mAtvRemoteService;
    private IDtvRemoteService mDtvRemoteService;
    /**
     * Launched-package names fetched from the factory service on the first doFactoryOKReset and
     * reused by later resets; CleanAppsThread reads it from its own thread. It stays null if the
     * factory service was unavailable at that moment, and the next reset then fetches it again.
     */
    private String[] mLaunchedPackages;

    public static final String PERFORM_MASTER_CLEAR = "factory_manager_perform_mc";
    /**
     * Code passed to the listener's notifyError when clearing a package's user data fails or
     * throws; uninstall failures pass the package manager's return code instead.
     */
    public static final int CLEAN_DATA_ERROR = -3;
    /**
     * doFactoryOKReset deletes this file when it exists, after starting the background clean-up
     * work.
     */
    public static final String ADVERTISEMENT_BOOTANIMATION_FILE = "/data/local/misc/third_party_bootanimation.zip";

    /** If this is set to "1" the aging mode will be enabled
    * Possible setting values for this key:
    *    0
    *    1
    */
    public static final String SETTING_TV_AGING_MODE = "com.fenmevik.setting.TV_AGING_MODE";

    /**
     * Lazily creates the shared instance on the first call; the context passed on any later call
     * is ignored because the existing instance is returned as is.
     */
    public static FactoryManager getInstance(Context context){
        if (mFactoryManager == null) {
            mFactoryManager = new FactoryManager(context);
        }
        return mFactoryManager;
    }

    /**
     * The generic factory interface
     *
     * @param context The application context
     */
    public FactoryManager(Context context) {
        // mContext, used throughout this class, is inherited from BaseManager and comes from this
        // call.
        super(context);
        
        // The configuration connection does more than store its proxy: it also registers an
        // observer, which is why disconnect is overridden to unregister it.
        ServiceConnection con = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                // asInterface turns the raw binder into a typed proxy for the configuration
                // service's calls.
                mConfigurationRemoteService = IConfigurationRemoteService.Stub.asInterface(binder);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mConfigurationRemoteService);
                }
                // A new observer is created on every reconnect, replacing the object that
                // disconnect will later unregister.
                mConfigurationServiceObserver = new ConfigurationServiceObserver();
                try {
                    if( mConfigurationRemoteService != null) {
                        mConfigurationRemoteService.registerObserver(mConfigurationServiceObserver);
                        if (DEBUG) {
                            Log.d(TAG, "RegisterObserver Finished.....");
                        }
                    }
                }catch (RemoteException e) {
                    // A failed registration is only logged; the proxy stays set, so the service
                    // still counts as bound in checkAllServicesBound.
                    Log.e(TAG, "registerObserver failed!:",e);
                }
                // Each of the five connections calls onServiceBound on its own, so it can run up
                // to five times; checkAllServicesBound is what tells whether the whole set is
                // present.
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // onServiceUnbound runs before the field is cleared, so the debug log below still
                // prints the old proxy.
                onServiceUnbound();
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mConfigurationRemoteService);
                }
                mConfigurationRemoteService = null;
            }
        };
        // A failed binding is only logged; the field stays null and every method that depends on
        // this service falls back to its failure value.
        if (!createServiceBinding(con, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.ConfigurationService")) {
            Log.e(TAG, "ConfigurationService binding FAILED.");
        }

        ServiceConnection factoryServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                // Factory proxy, used for blue mute, snow display, auto color adjustment, LVDS,
                // DDR, amplifier gain, launched-package listing and master clear.
                mFactoryRemoteService = IFactoryRemoteService.Stub.asInterface(binder);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mFactoryRemoteService);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                onServiceUnbound();
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mFactoryRemoteService);
                }
                mFactoryRemoteService = null;
            }
        };
        // As with the configuration service, failure to bind leaves mFactoryRemoteService null
        // rather than stopping construction.
        if (!createServiceBinding(factoryServiceConnection, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.FactoryService")) {
            Log.e(TAG, "FactoryService binding FAILED.");
        }

        //Initialize the SourceRemoteService
        ServiceConnection sourceServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                // Source proxy, used by getCurrentInputSource and stopOutput during
                // cleanChannelList.
                mSourceRemoteService = ISourceRemoteService.Stub.asInterface(binder);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mSourceRemoteService);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                onServiceUnbound();
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mSourceRemoteService);
                }
                mSourceRemoteService = null;
            }
        };
        if (!createServiceBinding(sourceServiceConnection, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.SourceService")) {
           Log.e(TAG, "SourceService binding FAILED.");
        }

        //Initialize the DtvRemoteService
        ServiceConnection dtvServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                // DTV proxy, used for the channel list setup and for cleaning the channels of each
                // DTV standard.
                mDtvRemoteService = IDtvRemoteService.Stub.asInterface(binder);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mDtvRemoteService);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                onServiceUnbound();
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mDtvRemoteService);
                }
                mDtvRemoteService = null;
            }
        };
        if (!createServiceBinding(dtvServiceConnection, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.DtvService")) {
           Log.e(TAG, "DtvService binding FAILED.");
        }

        //Initialize the AtvRemoteService
        ServiceConnection atvServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                // ATV proxy, used only by setChannelList and cleanChannelList.
                mAtvRemoteService = IAtvRemoteService.Stub.asInterface(binder);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: "
                            + mAtvRemoteService);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                onServiceUnbound();
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: "
                            + mAtvRemoteService);
                }
                mAtvRemoteService = null;
            }
        };
        if (!createServiceBinding(atvServiceConnection, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.AtvService")) {
           Log.e(TAG, "AtvService binding FAILED.");
        }
    }

    @Override
    public void disconnect() {
        // The observer is unregistered before super.disconnect, while the configuration proxy is
        // still non-null; a RemoteException here is logged and does not keep the base disconnect
        // from running.
        if ( mConfigurationRemoteService != null) {
            try {
                mConfigurationRemoteService.unregisterObserver(mConfigurationServiceObserver);
            }catch (RemoteException e) {
                    Log.e(TAG, "unregisterObserver failed!:",e);
            }
        }
        super.disconnect();
    }

    /**
     * Returns "true" if all of the service objects were successfully bound to their remote services
     */
    @Override
    protected boolean checkAllServicesBound() {
        // The configuration service goes through checkServiceBound, which can throw
        // RemoteException, while the other four are only null-checked; a throw counts as not
        // bound, so the method returns false.
        boolean isConfigServiceBound = false;
        try {
            isConfigServiceBound = checkServiceBound(mConfigurationRemoteService);
        }
        catch (RemoteException e) {
            Log.e(TAG, "Exception occured checking ConfigurationRemoteService binding", e);
        }
        return isConfigServiceBound && (mFactoryRemoteService != null)
                && (mSourceRemoteService != null) && (mDtvRemoteService != null)
                && (mAtvRemoteService != null);
    }

    /**
     * Factory mode setting
     */
    public boolean isFactoryMode(){
        // The integer is an option key passed to the configuration service unchanged; a missing or
        // wrongly typed value reads as false.
        return getOptionBool(16777226);
    }
    
    public boolean setFactoryMode(boolean data){
        return setOptionBool(16777226, data);
    }

    /**
     * Aging mode setting
     */
    public boolean isAgingMode(){
        return getOptionBool(16777227);
    }
    
    public boolean setAgingMode(boolean data){
        // Settings.System is written only after the configuration service accepts the value, so
        // SETTING_TV_AGING_MODE follows the stored option; a failed set leaves the system setting
        // as it was.
        boolean bResult = setOptionBool(16777227, data);
        if ( bResult ) {
            ContentResolver cr = mContext.getContentResolver();
            // Encoded as 1 or 0 to match the values documented for SETTING_TV_AGING_MODE.
            int value = (data == true) ? 1 : 0;
            Settings.System.putInt(cr, SETTING_TV_AGING_MODE, value);
        }
        
        return bResult;
    }
    
    /**
     * To factory mode setting
     */
    public int getToFacMode(){
        // getOptionInt returns 0 on a missing value or an unbound service, so a stored 0 cannot be
        // told apart from a failed read.
        return getOptionInt(16777228);
     }
     
    public boolean setToFacMode(int data){
        return setOptionInt(16777228, data);
    }

    /**
     * MAC address
     * @return NULL if MAC address is invalid, or the MAC Address Read
     */
    public String getMACAddress() {
        // Requested as type 32, the string type; the type is checked again on the result before
        // getStringValue is called.
        ConfigValue value = getConfigOption(16777230, 32);
        String macValue = null;

        if (value != null && value.getType() == 32) {
            macValue = value.getStringValue();
            // A stored value of any other length, for example twelve hex digits with no
            // separators, is logged and reported as null instead of being returned.
            if (macValue != null && macValue.length() != MAC_LENGTH) {
                Log.e(TAG, "getMACAddress: length error,MAC address = "
                            + macValue + " , len = " + macValue.length());
                macValue = null;
            }
        }
        
        return macValue;
    }

    public boolean setMACAddress(String data) {
        boolean result = false;
        
        // The length test runs before the pattern match and rejects wrong-length input with false;
        // data must be non-null, since length() is called on it directly.
        if (data.length() != MAC_LENGTH) {
            Log.e(TAG, "setMACAddress: length error,MAC address = " + data + " , len = " + data.length());
            return false;
        }

        // The pattern needs exactly six hex pairs separated by '-' or ':', for example
        // 00:1A:2b:3C:4d:5E passes and 00:1A:2B:3C:4D:5G fails on G; each separator is matched on
        // its own, so a mix such as 00-1A:2B:3C:4D:5E also passes.
        if (data.matches("([a-fA-F0-9]{2}[-:]){5}[a-fA-F0-9]{2}")) {
            result = setConfigOption(16777230, new ConfigValue(data));
        }
        else {
           Log.e(TAG, "format of input MAC address is wrong, input = " + data);
        }
        
        return result;
    }
    
    /**
     * Power Manager of factory
     */
    public int getPowerManager(){
        // Like the other int options, an unread value comes back as 0.
        return getOptionInt(16777229);
     }
     
    public boolean setPowerManager(int data){
        return setOptionInt(16777229, data);
    }
    
    /**
     * Serial Number
     */
    public String getSerialNumber(){
        // Same read-and-validate steps as getMACAddress, with a 10-character length check in place
        // of 17.
        ConfigValue value = getConfigOption(16777231, 32);
        String snValue = null;

        if (value != null && value.getType() == 32) {
            snValue = value.getStringValue();
            if (snValue != null && snValue.length() != SERIAL_NUMBER_LENGTH) {
                Log.e(TAG, "getSerialNumber: length error, Serial Number = "
                            + snValue + " , len = " + snValue.length());
                snValue = null;
            }
        }
        
        return snValue;
    }

    public boolean setSerialNumber(String data) {
        boolean result = false;
        
        if (data.length() != SERIAL_NUMBER_LENGTH) {
            Log.e(TAG, "setSerialNumbe: length error, Serial Number = " + data + " , len = " + data.length());
            return false;
        }

        // Only ASCII letters and digits are accepted, for example AB12CD34EF passes while
        // AB-12CD34E fails despite having length 10.
        if (data.matches("[A-Za-z0-9]{10}")) {
            result = setConfigOption(16777231, new ConfigValue(data));
        }
        else {
           Log.e(TAG, "format of input SerialNumber is wrong, input = " + data);
        }
        
        return result;
    }
    
    /**
     * IS Descramble Box or Descramble Box Plus
     */
    public boolean isDescrambleBox(){
        // Both descramble flags are separate boolean options, read as false when they are absent.
        return getOptionBool(16777233);
    }
    
    public boolean setDescrambleBox(boolean data){
        return setOptionBool(16777233, data);
    }

    public boolean isDescrambleBoxPlus(){
        return getOptionBool(16777234);
     }
     
    public boolean setDescrambleBoxPlus(boolean data){
        return setOptionBool(16777234, data);
    }
    
    /**
     * Panel Type
     */
    public int getPanelType(){
        // Stored globally with source 0, like the factory-mode options above.
        return getOptionInt(50331683);
     }
     
    public boolean setPanelType(int data){
        return setOptionInt(50331683, data);
    } 
    
    /**
     * BackLightCurve
     */
    public boolean setBacklightCurve(int[] data) {
        // The array is stored whole with no length check here; getBacklightCurve returns null when
        // nothing of type 8 is stored.
        return setOptionIntArray(50331693, data);
    }
    
    public int[] getBacklightCurve() {
        return getOptionIntArray(50331693);
    }
    
    /**
     * PICTURE MODE
     */
    public boolean setPictureMode(int[] data) {
        return setOptionIntArray(50331694, data);
    }
    
    /**
     * The picture-mode table is read back as one int array, or null when missing.
     */
    public int[] getPictureMode() {
        return getOptionIntArray(50331694);
    }
    
    /**
     * COLOR TEMPERATURE GAIN
     */
    public boolean setColorTemperatureGain(int[] data) {
        return setOptionIntArray(50331686, data);
    }
    
    public int[] getColorTemperatureGain() {
        return getOptionIntArray(50331686);
    }
    
    /**
     * COLOR TEMPERATURE OFFSET
     */
    public boolean setColorTemperatureOffset(int[] data) {
        return setOptionIntArray(50331687, data);
    }
    
    public int[] getColorTemperatureOffset() {
        return getOptionIntArray(50331687);
    }
    
    /**
     * SOUND MODE
     */
    public boolean setSoundMode(int[] data) {
        return setOptionIntArray(33554455, data);
    }
    
    public int[] getSoundMode() {
        return getOptionIntArray(33554455);
    }

    /**
     * WB GAIN
     */
    public boolean setWBGain(int source, int[] data) {
        // Per-source variant: the same key holds a separate array for each source value the caller
        // passes.
        return setOptionIntArray(source, 50331684, data);
    }
    
    public int[] getWBGain(int source) {
        return getOptionIntArray(source, 50331684);
    }
    
    /**
     * WB OFFSET
     */
    public boolean setWBOffset(int source, int[] data) {
        return setOptionIntArray(source, 50331685, data);
    }
    
    public int[] getWBOffset(int source) {
        return getOptionIntArray(source, 50331685);
    }
    
    /**
     * PICTURE CURVE
     */
    public boolean setPictureCurve(int source, int key, int[] data) {
        // Both source and key come from the caller, so this is a direct pass-through to the
        // per-source int array store.
        return setOptionIntArray(source, key, data);
    }

    public int[] getPictureCurve(int source, int key) {
        return getOptionIntArray(source, key);
    }

    /**
     * SPEAKER CURVE
     */    
    public boolean setSoundCurve(int source, int[] data) {
        // Per-source sound curve, stored and read as an int array under one key.
        return setOptionIntArray(source, 33554454, data);
    }

    public int[] getSoundCurve(int source) {
        return getOptionIntArray(source, 33554454);
    }

    /**
     * OVERSCAN
     */    
    public boolean setOverscan(int source, int[] data) {
        return setOptionIntArray(source, 50331695, data);
    }

    /**
     * Returns null when the source has no overscan array of type 8.
     */
    public int[] getOverscan(int source) {
        return getOptionIntArray(source, 50331695);
    }

    /**
     * Audio pre-scaler
     */   
    public int getAudioPreScaler(int source) {
        // Returns 0 when the value is missing, as getOptionInt does.
        return getOptionInt(source, 33554456);
    }
    
    public boolean setAudioPreScaler(int source, int data) {
        return setOptionInt(source, 33554456, data);
    }

    /* ============================================================================*
     *                           Config section end                                *
     *=============================================================================*/

    /**
     * Set specified channel list for Dtv and Atv
     * @param cityname City name
     * @return true if set channel list successfully
     */
    public boolean setChannelList(String cityname) {
        // Both start at -1, so an unbound service or a RemoteException makes the overall result
        // false; the DTV call is still attempted after the ATV call fails.
        int ret1 = -1, ret2 = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                ret1 = mAtvRemoteService.setChannelList(cityname);
            }
            else {
                Log.e(TAG, "The AtvRemoteService object is null,");
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "Exception occured on AtvRemoteService setChannelList", e);
        }

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret2 =  mDtvRemoteService.setChannelList(cityname);
            }
            else {
                Log.e(TAG, "The DtvRemoteService object is null,");
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "Exception occured on DtvRemoteService setChannelList", e);
        }

        // True only when both services returned 0 for the city name.
        return (ret1 == 0) && (ret2 == 0);
    }

    public int cleanChannelList() {
        // Starting at -1, which is none of 0, -16 and -10001, makes an unreachable service end in
        // the final -10001 branch; for example ATV 0 and DTV -16 give -16, ATV -16 and DTV -10001
        // give -10001, and ATV -1 with DTV 0 gives -10001.
        int retAtvClean = -1;
        int retDtvClean = -1;

            try {
                if (checkServiceBound(mAtvRemoteService)) {
                    retAtvClean = mAtvRemoteService.cleanChannel();
                } else {
                    Log.e(TAG, "The AtvRemoteService object is null,");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured on AtvRemoteService cleanChannel", e);
            }

            try {
                if (checkServiceBound(mDtvRemoteService)) {
                   // The current standard is read first so it can be restored after the loop has
                   // switched through the others.
                   int currentdtvStandardType= mDtvRemoteService.getDtvStandardType();
                   // clean the channels of every DTV standard, then restore the current one
                   Set<Integer> availableChannelSources= new HashSet<Integer>(
                       Arrays.asList(400, 600));

                   // The first clean covers the standard that is active on entry.
                   retDtvClean = mDtvRemoteService.cleanChannel();
                   // Removing the active standard from {400, 600} leaves the rest, for example
                   // active 400 leaves {600}; if the active value is neither, both are switched to
                   // and cleaned.
                   availableChannelSources.remove(currentdtvStandardType);
                   for(Integer channelSource : availableChannelSources)
                   {
                       mDtvRemoteService.setDtvStandardType(channelSource);
                       // Each pass overwrites retDtvClean, so the final status reflects the last
                       // clean performed.
                       retDtvClean = mDtvRemoteService.cleanChannel();
                   }
                   // Switches back to the standard read at the start so the device ends on the
                   // same standard it began with.
                   mDtvRemoteService.setDtvStandardType(currentdtvStandardType);
                } else {
                    Log.e(TAG, "The DtvRemoteService object is null,");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured on DtvRemoteService cleanChannel", e);
            }

        // source category of the current input: 256 TV, 512 radio
        int src = getCurrentInputSource() & ~0xff;
        // The mask above clears the low 8 bits to get the category, for example 259 becomes 256;
        // the fallback 0 from getCurrentInputSource matches neither category, so output is then
        // left alone.
        if (src == 256 || src == 512) {
            if (DEBUG) {
                Log.d(TAG, "stop TV output after channel having been deleted");
            }
            // Output is stopped and a blue mute set on window 0 so deleted channels are not left
            // on screen; failures only log warnings and do not change the returned code.
            boolean retStopOutput = stopOutput();
            int retBlueMute = setBlueMute(0, true);
            if (!retStopOutput) {
                Log.w(TAG, "stopOutput() failed");
            }
            if (retBlueMute != 0) {
                Log.w(TAG, "setBlueMute() failed");
            }
        }

       // -10001: unspecified error, -16: channel database locked
       return ((retAtvClean == 0 && retDtvClean == 0) ? 0 : (retAtvClean == -10001
            || retDtvClean == -10001 ? -10001
            : (retAtvClean == -16 || retDtvClean == -16 ? -16 : -10001)));
    }

    /**
     * Returns -1 when the factory service is unbound or throws, otherwise the service's own code,
     * which cleanChannelList treats as success only when it is 0.
     */
    public int setBlueMute(int focusWindowID, boolean blueMute) {
        int ret = -1;
        try {
            if (DEBUG) {
                Log.d(TAG, "setBlueMute focusWindowID=" + focusWindowID
                        + ", blueMute=" + blueMute);
            }
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.setBlueMute(focusWindowID, blueMute);
            }
            else {
                Log.e(TAG, "The FactoryRemoteService object for setBlueMute is null,");
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService setBlueMute", e);
        }
        
        return ret;
    }
    
    /**
     * Same call pattern and -1 fallback as setBlueMute, forwarding the snow flag for the given
     * window.
     */
    public int showSnowAsNoSignal(int focusWindowID, boolean bSnow) {
        int ret = -1;
        try {
            if (DEBUG) {
                Log.d(TAG, "showSnowAsNoSignal focusWindowID=" + focusWindowID
                        + ", bSnow=" + bSnow);
            }
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.showSnowAsNoSignal(focusWindowID, bSnow);
            }
            else {
                Log.e(TAG, "The FactoryRemoteService object for showSnowAsNoSignal is null,");
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService showSnowAsNoSignal", e);
        }
        
        return ret;
    }
    
    /**
     * The debug dump joins the array with trailing commas, for example {10, 20} logs as 10,20,;
     * the array itself goes to the service's autoAdc call unchanged.
     */
    public int autoAdjustColor(int[] colors) {
        int ret = -1;
        try {
            if (DEBUG) {
                StringBuffer sb = new StringBuffer();
                for (int temp : colors) {
                    sb.append(temp).append(",");
                }
                Log.d(TAG, "autoAdc data=" + sb);
            }
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.autoAdc(colors);
            }
            else {
                Log.e(TAG, "The FactoryRemoteService object for autoAdc is null,");
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService autoAdc", e);
        }
        return ret;
    }

    /* ============================================================================*
     *                               System Config option                               *
     *=============================================================================*/
    private boolean setConfigOption(int key, ConfigValue value) {
        // Source 0 addresses the global, non-source-specific store; getConfigOption reads from the
        // same place.
        return setConfiguration(mConfigurationRemoteService, 0, key, value);
    }
    
    private boolean setSourceConfigOption(int source, int key, ConfigValue value) {
        return setConfiguration(mConfigurationRemoteService, source, key, value);
    }
    
    /**
     * type tells the service which ConfigValue type is expected; callers still compare getType on
     * the result before reading it.
     */
    private ConfigValue getConfigOption(int key, int type) {
        return getConfiguration(mConfigurationRemoteService, 0, key, type);
    }
    
    private ConfigValue getSourceConfigOption(int source, int key, int type) {
        return getConfiguration(mConfigurationRemoteService, source, key, type);
    }

    /**
     * Get current input source
     * @return the current source, 0 if it could not be read
     */
    private int getCurrentInputSource() {
        // The source service is asked directly; its value is returned as is, with no mapping.
        try {
            if (checkServiceBound(mSourceRemoteService)) {
                return mSourceRemoteService.getCurrentInputSource();
            } else {
                Log.e(TAG, "The SourceRemoteService object for getCurrentInputSource is null,");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on SourceRemoteService getCurrentInputSource", e);
        }

        // 0 is the fallback for an unbound service or a RemoteException.
        return 0;
    }

    /**
     * False when the source service is unbound or throws, otherwise the service's own result.
     */
    private boolean stopOutput() {
        boolean ret = false;

        try {
            if (DEBUG) Log.d(TAG, "stopOutput");
            if (checkServiceBound(mSourceRemoteService)) {
                ret = mSourceRemoteService.stopOutput();
            }
            else {
                Log.e(TAG, "The SourceRemoteService object for stopOutput is null,");
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "Exception occured on SourceRemoteService stopOutput", e);
        }

        return ret;
    }

    /**
     * The ConfigValue constructor is chosen by the argument's type, so int, boolean, String and
     * int[] values each get their matching stored type.
     */
    public boolean setOptionInt(int key, int value) {
        return setConfigOption(key, new ConfigValue(value));
    }
    
    public boolean setOptionBool(int key, boolean value) {
        return setConfigOption(key, new ConfigValue(value));
    }
    
    public boolean setOptionString(int key, String value) {
        return setConfigOption(key, new ConfigValue(value));
    }
    
    public boolean setOptionIntArray(int key, int[] value) {
        return setConfigOption(key, new ConfigValue(value));
    }
    
    // value types: 1 int, 8 int array, 32 string, 64 boolean
    public int getOptionInt(int key) {
        // Every typed getter falls back to 0, false or null when the service is unbound, the value
        // is missing or its stored type differs from the one requested.
        ConfigValue value = getConfigOption(key, 1);
        
        if (value != null && value.getType() == 1) {
            return value.getIntValue();
        }
        
        return 0;
    }
    
    public boolean getOptionBool(int key) {
        ConfigValue value = getConfigOption(key, 64);
        
        if (value != null && value.getType() == 64) {
            return value.getBooleanValue();
        }
        
        return false;
    }
    
    public String getOptionString(int key) {
        ConfigValue value = getConfigOption(key, 32);
        
        if (value != null && value.getType() == 32) {
            return value.getStringValue();
        }
        
        return null;
    }
    
    public int[] getOptionIntArray(int key) {
        ConfigValue value = getConfigOption(key, 8);
        
        if (value != null && value.getType() == 8) {
            return value.getIntArrayValue();
        }
        
        return null;
    }

    /**
     * These source-scoped overloads mirror the global ones but pass the caller's source instead of
     * 0.
     */
    public boolean setOptionInt(int source, int key, int value) {
        return setSourceConfigOption(source, key, new ConfigValue(value));
    }
    
    public boolean setOptionBool(int source, int key, boolean value) {
        return setSourceConfigOption(source, key, new ConfigValue(value));
    }
    
    public boolean setOptionString(int source, int key, String value) {
        return setSourceConfigOption(source, key, new ConfigValue(value));
    }
    
    public boolean setOptionIntArray(int source, int key, int[] value) {
        return setSourceConfigOption(source, key, new ConfigValue(value));
    }
    
    /**
     * Same 0 fallback as the global getOptionInt, applied to one source's value.
     */
    public int getOptionInt(int source, int key) {
        ConfigValue value = getSourceConfigOption(source, key, 1);
        
        if (value != null && value.getType() == 1) {
            return value.getIntValue();
        }
        
        return 0;
    }
    
    public boolean getOptionBool(int source, int key) {
        ConfigValue value = getSourceConfigOption(source, key, 64);
        
        if (value != null && value.getType() == 64) {
            return value.getBooleanValue();
        }
        
        return false;
    }
    
    public String getOptionString(int source, int key) {
        ConfigValue value = getSourceConfigOption(source, key, 32);
        
        if (value != null && value.getType() == 32) {
            return value.getStringValue();
        }
        
        return null;
    }
    
    public int[] getOptionIntArray(int source, int key) {
        ConfigValue value = getSourceConfigOption(source, key, 8);
        
        if (value != null && value.getType() == 8) {
            return value.getIntArrayValue();
        }
        
        return null;
    }

    /* ============================================================================*
     *                               device management                            *
     *=============================================================================*/

    public boolean doFactoryOKReset(boolean needUninstallApps) {
        // Passes no listener, so CleanAppsThread reports neither progress nor completion.
        return doFactoryOKReset(needUninstallApps, null);
    }

    public boolean doFactoryOKReset(boolean needUninstallApps,
            final IFactoryCleanAppsListener cleanListener) {
        if (DEBUG) {
            Log.i(TAG, "doFactoryOKReset, setting factory configuration with resetType=0");
        }
        // The launch list is fetched before the configuration reset and app cleaning start, then
        // read later by CleanAppsThread on another thread.
        if (mLaunchedPackages == null) {
            mLaunchedPackages = getLaunchedPackages();
        }
        // The return value covers only the configuration reset; app cleaning, service data
        // clearing and network wiping all run asynchronously and do not affect it.
        boolean ret = setFactoryConfiguration(0);
        // Starts CleanAppsThread and returns at once, so the steps below run while cleaning
        // proceeds.
        cleanApps(needUninstallApps, cleanListener);
        ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Clears the service package's user data through ActivityManager; the observer only logs
        // when removal succeeds, and a false return is logged below.
        boolean res = am.clearApplicationUserData("com.fenmevik.tv.service",new IPackageDataObserver.Stub(){
            @Override
            public void onRemoveCompleted(final String packageName, final boolean succeeded)
             throws RemoteException
            {
                    if(succeeded)
                    Log.e(TAG, packageName + " removed " +succeeded);
            }
        });
        if(!res) Log.e(TAG, "Couldnt clear application user data for com.fenmevik.tv.service");
        // Network wiping runs on its own thread because it sleeps 5 seconds for Wi-Fi and 1 second
        // for Ethernet.
        Thread t = new Thread() {
            @Override
            public void run() {
                // bluetooth
                BluetoothAdapter adpt = BluetoothAdapter.getDefaultAdapter();
                if (adpt == null) {
                    Log.w(TAG, "Fail to get BluetoothAdapter");
                }
                else {
                    Set<BluetoothDevice> ds = adpt.getBondedDevices();
                    if (ds == null) {
                        Log.w(TAG, "Fail to get bonded BluetoothDevices");
                    }
                    else {
                        for (BluetoothDevice d : ds) {
                            int state = d.getBondState();
                            Log.d(TAG, "removing " + d.getName() + "  state = " + state);
                            // A bond still in progress is cancelled first; any state other than
                            // BOND_NONE then gets removeBond, so a device in BOND_BONDING receives
                            // both calls.
                            if (state == BluetoothDevice.BOND_BONDING) {
                                if (!d.cancelBondProcess()) {
                                    Log.e(TAG, "BluetoothDevice cancelBondProcess failed");
                                }
                            }
                            if (state != BluetoothDevice.BOND_NONE && !d.removeBond()) {
                                Log.e(TAG, "BluetoothDevice removeBond failed");
                            }
                        }
                    }
                }
                // wifi
                WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    Log.d(TAG, "Deleting WiFi configuration");
                    // Wi-Fi is enabled and given 5 seconds before its networks are listed, then
                    // disabled after the removals are saved, so it ends switched off either way.
                    wifi.setWifiEnabled(true);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) { }
                    // A null list skips the removals, but the configuration is still saved and
                    // Wi-Fi disabled.
                    List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
                    if (configs != null) for (WifiConfiguration config : configs) {
                        if (DEBUG) {
                            Log.d(TAG, "Deleting network " + config.BSSID
                                    + " id: " + config.networkId);
                        }
                        wifi.removeNetwork(config.networkId);
                    }
                    wifi.saveConfiguration();
                    wifi.setWifiEnabled(false);
                }
                // ethernet
                EthernetManager emgr = (EthernetManager)mContext.getSystemService("ethernet");
                if (emgr != null) {
                    Log.d(TAG, "Deleting Ethernet configuration");
                    // Ethernet is enabled and given 1 second before setDefaultConf is applied;
                    // unlike Wi-Fi it is left enabled.
                    emgr.setEnabled(true);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) { }
                    emgr.setDefaultConf();
                }
            }
        };
        t.start();
        // Runs on the calling thread while the network thread and CleanAppsThread may still be
        // working.
        File advertisement = new File(ADVERTISEMENT_BOOTANIMATION_FILE);
        if (advertisement.exists()) {
            boolean resv = advertisement.delete();
            Log.i(TAG, "advertisement animation exist, delete return: " + resv);
         }
        return ret;
    }

    /**
     * Performs the same configuration reset as doFactoryOKReset but without app cleaning, data
     * clearing, network wiping or file deletion.
     */
    public boolean doFactoryOkClear() {
        if (DEBUG) {
            Log.i(TAG, "doFactoryOkClear, setting factory configuration with resetType=0");
        }
        return setFactoryConfiguration(0);
    }

    private void cleanApps(boolean needUninstallApps, final IFactoryCleanAppsListener cleanListener) {
        // A new thread is made on each call, so overlapping resets run independent clean passes.
        CleanAppsThread jobCleanApps =  new CleanAppsThread(mContext,needUninstallApps, cleanListener);
        jobCleanApps.start();
    }

    public boolean doProtectedClear() {
        if (DEBUG) {
            Log.i(TAG, "doProtectedClear, setting factory configuration with resetType=2");
        }
        // Only the reset type differs from doUnprotectedClear and doFactoryOkClear; the result
        // comes straight from resetConfig.
        return setFactoryConfiguration(2);
    }

    public boolean doUnprotectedClear() {
        if (DEBUG) {
            Log.i(TAG, "doUnprotectedClear, setting factory configuration with resetType=1");
        }
        return setFactoryConfiguration(1);
    }

    /**
     * Builds the list of packages whose user data is cleared, optionally uninstalls every
     * non-system app, and reports progress to the listener. Results arrive on binder callbacks
     * after the calls return, so the counters are volatile, their increments are synchronized on
     * this thread, and completion is checked in each callback as well as at the end of run().
     */
    private class CleanAppsThread extends Thread {

        /**
         * Chosen at construction; when false, run skips the uninstall pass and sets
         * mUninstalledCount to its target at once.
         */
        private boolean mNeedUninstallNonSystemPackage = false;
        private Context mContext = null;
        private IFactoryCleanAppsListener mListener;
        private List<String> mCleanList;
        /**
         * Counts uninstall-pass results plus every system package skipped in that pass; its target
         * is total, the number of installed applications listed.
         */
        private volatile int mUninstalledCount = 0;
        /**
         * Counts clear-data results, including packages counted as failures after an exception;
         * its target is the clean-list size.
         */
        private volatile int mCleanedCount = 0;

        public CleanAppsThread(Context context,boolean needUninstallNonSystemPackage, IFactoryCleanAppsListener cleanListener) {
            // Names the thread "CleanApps" for easier identification in thread dumps and logs.
            super("CleanApps");
            mContext =context;
            mNeedUninstallNonSystemPackage = needUninstallNonSystemPackage;
            mListener = cleanListener;
            mCleanList = new ArrayList<String>();
        }

        @Override
        public void run(){
            // Thread.run does nothing here because no Runnable was given to the constructor.
            super.run();
            ActivityManager am = (ActivityManager)mContext.
                            getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager pm = mContext.getPackageManager();
            // With either manager missing, the thread stops before doing anything, and no listener
            // call is made.
            if( am == null || pm == null ) {
                Log.w(TAG,"stop cleaning due to null android manager");
                return;
            }

            // GET_UNINSTALLED_PACKAGES also lists packages that were uninstalled but kept their
            // data; a null list stops the thread with no listener call.
            List<ApplicationInfo> installedAppList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (installedAppList == null) {
                Log.w(TAG, "stop cleaning due to null app list");
                return;
            }
            // Progress is computed over total plus the clean-list size, for example 40 installed
            // apps and 10 packages to clean give a denominator of 50, so 25 finished results
            // report 50 percent.
            final int total = installedAppList.size();

            // Blacklisted names enter the list only when getApplicationInfo finds them; a
            // NameNotFoundException skips that name.
            for(String packageName : BLACKLIST_PACKAGES) {
                try {
                    pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w(TAG,"package:" +packageName+ "not exist");
                    continue;
                }
                // the specified package exists
                mCleanList.add(packageName);
            }
            // getAllPackageLaunchCounts needs PACKAGE_USAGE_STATS; without it the map stays null
            // and only the blacklist and mLaunchedPackages feed the list.
            Map<String,Integer> usageMap = null;
        try{
        	usageMap = am.getAllPackageLaunchCounts();
        }catch(SecurityException e){
        	Log.w(TAG,"no permission android.permission.PACKAGE_USAGE_STATS" ,e);
        }
            if (usageMap != null) {
                // Installed packages with a launch-count entry are added with no duplicate check,
                // so a blacklisted package that was also launched is listed, cleared and counted
                // twice.
                for(ApplicationInfo info : installedAppList) {
                    String packageName = info.packageName;
                    if (usageMap.containsKey(packageName)) {
                        mCleanList.add(packageName);
                    }
                }
            }
            // Names from the outer manager's launch snapshot are added only when not already
            // present.
            if(mLaunchedPackages != null) {
                for (String packageName : mLaunchedPackages) {
                    if(!mCleanList.contains(packageName)){
                    mCleanList.add(packageName);
                    }
                }
            }
            // remove(Object) drops the first matching entry; the contains check just skips names
            // that are absent.
            for(String packageName : WHITELIST_PACKAGES) {
                if (mCleanList.contains(packageName)){
                    mCleanList.remove(packageName);
                }
            }
            // remove current package from the list
            String thisPackage = mContext.getPackageName();
            if (mCleanList.contains(thisPackage)){
                mCleanList.remove(thisPackage);
            }
            if (DEBUG) {
                for (String s : mCleanList) {
                    Log.d(TAG, "clean list contains: " + s);
                }
            }
            // Fixed once the list is final; each callback compares mCleanedCount against it.
            final int totalPackagesNumberNeedClean = mCleanList.size();
            // clean user data
            Iterator<String> nextPackage = mCleanList.iterator();
            while(nextPackage.hasNext()){
                String currentPackage = nextPackage.next();
                try {
                    // The call returns before the result arrives; the observer runs later on a
                    // binder thread, so counting happens in the callback rather than in this loop.
                    am.clearApplicationUserData(currentPackage,
                        new IPackageDataObserver.Stub() {
                            @Override
                            public void onRemoveCompleted(String packageName, boolean succeeded)
                                    throws RemoteException {
                                // Counted whether or not the clear succeeded, so a failed package
                                // still moves toward completion; the increment is synchronized
                                // because several callbacks may run at once.
                                synchronized (CleanAppsThread.this) { mCleanedCount ++; }
                                if(mListener != null) {
                                    if (succeeded){
                                        // Both counters feed the percentage, for example 3 cleaned
                                        // plus 27 uninstall-pass results over 10 + 40 gives 30 *
                                        // 100 / 50 = 60; integer division rounds down.
                                        int progress = (mUninstalledCount + mCleanedCount) * 100 / (totalPackagesNumberNeedClean +total);
                                        if( progress < 0){
                                            progress = 0;
                                        }
                                        mListener.notifyProgress(progress);
                                    }else{
                                        //notify the progress listener that an error has occurred with some given package
                                        mListener.notifyError(packageName, CLEAN_DATA_ERROR);
                                    }

                                    // Completion needs both passes finished; the callback that
                                    // finds both counters at their targets sends notifyCompleted.
                                    if ((mCleanedCount == totalPackagesNumberNeedClean) && (mUninstalledCount == total)) {
                                        Log.i(TAG, "clean app completed");
                                        mListener.notifyCompleted();
                                    }
                                }
                                Log.i(TAG, "clean data of package: " + packageName + " return " + succeeded);
                            }
                        });
                } catch (Exception e) {
                    Log.e(TAG, "Exception occurred when clean app " + currentPackage + ", e = " + e);
                    // No callback comes for this package: it counts as a failed clear, and a later
                    // callback or the end of run() reports completion.
                    synchronized (this) { mCleanedCount ++; }
                    if (mListener != null) {
                        mListener.notifyError(currentPackage, CLEAN_DATA_ERROR);
                    }
                }
            }
            // uninstall 3rd party apps
            if(mNeedUninstallNonSystemPackage) {

            // Walks the same installed list whose size is total, so each entry adds one to
            // mUninstalledCount either here or in its callback.
            Iterator<ApplicationInfo> nextApp = installedAppList.iterator();
            while(nextApp.hasNext()){
            ApplicationInfo info =  nextApp.next();
                // Only packages without FLAG_SYSTEM are uninstalled; system packages are counted
                // straight away in the else branch so the counter can still reach total.
                if((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
                String currentPackage =  info.packageName;
                    try {
                        // Flags 0 asks for a plain uninstall; the result arrives later in
                        // packageDeleted on a binder thread.
                        pm.deletePackage(currentPackage,
                            new IPackageDeleteObserver.Stub() {
                                @Override
                                public void packageDeleted(String packageName, int returnCode)
                                        throws RemoteException {
                                    if(mListener != null) {
                                        synchronized (CleanAppsThread.this) { mUninstalledCount++; }
                                        if( returnCode == PackageManager.DELETE_SUCCEEDED){
                                            // Same progress formula as the clear callback; a
                                            // failed uninstall forwards the package manager's
                                            // returnCode to notifyError instead of
                                            // CLEAN_DATA_ERROR.
                                            int progress = (mUninstalledCount + mCleanedCount) * 100/(totalPackagesNumberNeedClean +total);
                                            if( progress < 0){
                                                progress = 0;
                                            }
                                            mListener.notifyProgress(progress);

                                        }else{
                                            mListener.notifyError(packageName, returnCode);
                                        }
                                        if ((mCleanedCount == totalPackagesNumberNeedClean) && (mUninstalledCount == total)) {
                                            Log.i(TAG, "clean app completed");
                                            mListener.notifyCompleted();
                                        }
                                    }
                                    Log.i(TAG, "uninstall non-system package " + packageName
                                            + " return " + returnCode);
                                }
                            }, 0);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception occurred when uninstall app " + currentPackage + ", e = " + e);
                    }
                }else{
                synchronized (this) { mUninstalledCount++; }
                }
            }
            }
            else{
            // With uninstalling disabled the counter jumps to its target, so completion then
            // depends only on the clear-data callbacks.
            mUninstalledCount = total;
            }
            // Covers the case where every result has already arrived before run gets here, or none
            // was awaited, for example an empty clean list with uninstalling disabled gives 0 == 0
            // and total == total and completes at once.
            if ((mCleanedCount == totalPackagesNumberNeedClean) && (mUninstalledCount == total)) {
                Log.i(TAG, "clean app completed");
                if (mListener != null) {
                    mListener.notifyCompleted();
                }
            }
        }
    }

    /**
     * Perform a "master clear". Destroys all the user data on the device
     */
    public boolean doMasterClear() {
        // True means the request reached the factory service; no result from masterClear is
        // examined.
        try {
            if (DEBUG) {
                Log.d(TAG, "doMasterClear");
            }
            if (checkServiceBound(mFactoryRemoteService)) {
                mFactoryRemoteService.masterClear();
                return true;
            }
            Log.e(TAG, "The FactoryRemoteService object for masterClear is null,");
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService masterClear", e);
        }

        return false;
    }

    /**
     * @param path The path of file need deleted (For example path = "a/b" means /data/a/b will be deleted)
     * @return true if the file is deleted successfully
     */
    public boolean clearDataDirectory(String path) {
        // The path is trimmed and placed under /data, for example " a/b " becomes /data/a/b.
        String pth = File.separator + "data" + File.separator + path.trim();
        File file = new File(pth);
        // deleteFile removes directories recursively and returns false when the path does not
        // exist.
        return deleteFile(file);
    }

    /**
     * @param controlType the LVDS control type
     * @param value the value will be set
     * @return true if the value is set successfully
     */
    public boolean setLvdsData(int controlType, int value) {
        // False when the factory service is unbound or throws; unlike most methods here, an
        // unbound service is not logged.
        boolean ret = false;
        try {
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.setLvdsData(controlType, value);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService setLvdsData", e);
        }

        return ret;
    }

    /**
     * @param controlType the LVDS control type
     * @return the value, -1 on failure
     */
    public int getLvdsData(int controlType) {
        // -1 doubles as the failure marker, so a stored value of -1 cannot be told apart from a
        // failed read.
        try {
            if (checkServiceBound(mFactoryRemoteService)) {
                return mFactoryRemoteService.getLvdsData(controlType);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService getLvdsData", e);
        }

        return -1;
    }

    /**
     * @param controlType the DDR control type
     * @param value the value will be set
     * @return true if the value is set successfully
     */
    public boolean setDdrData(int controlType, int value) {
        // Same pattern as setLvdsData, forwarding the DDR control type and value.
        boolean ret = false;
        try {
            if (checkServiceBound(mFactoryRemoteService)) {
                ret = mFactoryRemoteService.setDdrData(controlType, value);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService setDdrsData", e);
        }

        return ret;
    }

    /**
     * @param controlType the DDR control type
     * @return the value, -1 on failure
     */
    public int getDdrData(int controlType) {
        // Returns the service's value, or -1 when the service is unbound or throws.
        try {
            if (checkServiceBound(mFactoryRemoteService)) {
                return mFactoryRemoteService.getDdrData(controlType);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService getDdrData", e);
        }

        return -1;
    }

    /**
     * Delete a file
     * @param file the file which will be deleted
     * @return true if the file is deleted successfully
     */
    private static boolean deleteFile(File file) {
        // Files are deleted directly; directories are emptied depth-first with each child failure
        // logged but not stopping the rest, and the directory's own delete decides the result,
        // which is false if any child remained.
        boolean result = false;
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    result = file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        boolean res = deleteFile(files[i]);
                        if (!res) {
                            Log.e(TAG, "delete file: " + files[i].getPath() + " failed.");
                        }
                    }
                    result = file.delete();
                } else {
                    // A path that exists but is neither a file nor a directory counts as deleted
                    // without any call.
                    result = true;
                }
            } else {
                Log.e(TAG, "File:" + file.getPath() + "is not exisits");
            }
        } catch (Exception e) {
            // Any exception during the walk is logged and the method returns false.
            Log.e(TAG, "Exception occurred when deleteing file");
        }

        return result;
    }

    /**
     * @return packages' name which have been launched this time
     */
    private String[] getLaunchedPackages() {
        // Returns null when the factory service is unbound or throws, which leaves
        // mLaunchedPackages null so a later reset fetches it again.
        try {
            if (checkServiceBound(mFactoryRemoteService)) {
                return mFactoryRemoteService.getLaunchedPackages();
            }
            else {
                Log.e(TAG, "The FactoryRemoteService object is null,");
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "Exception occured on FactoryRemoteService getLaunchedPackages", e);
        }

        return null;
    }

    /**
     * Set the factory configuration with a specified reset type
     *
     * @param resetType The reset type: 0 OK reset, 1 unprotected clear, 2 protected clear
     * @return true if the configuration was successfully set. False otherwise.
     */
    private boolean setFactoryConfiguration(int resetType) {
        // Logged regardless of DEBUG, so every reset request appears in the log.
        Log.d(TAG, "setFactoryConfiguration RESET_TYPE: " + resetType);
        boolean ret = false;
        try {
            if (checkServiceBound(mConfigurationRemoteService)) {
                // The configuration service performs the reset; its boolean result is returned
                // unchanged.
                ret = mConfigurationRemoteService.resetConfig(resetType);
            }
            else {
                Log.e(TAG, "The ConfigurationRemoteService object for resetConfig is null,");
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "Exception occured on ConfigurationRemoteService resetConfig", e);
        }

        return ret;
    }

    /**
     * Returns -1 when the factory service is unbound or throws; type, length and value reach the
     * service unchanged.
     */
    public int setAmpGain(int type, int length, int[] value) {
        int result = -1;
        try {
            if (DEBUG) {
                Log.d(TAG, "setAmpGain type is " + type + "length is " + length);
            }
            if (checkServiceBound(mFactoryRemoteService)) {
                result = mFactoryRemoteService.setAmpGain(type, length, value);
            }
            else {
                Log.e(TAG, "FactoryRemoteService is not ready");
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "factory setAmpGain error", e);
        }
        return result;
    }

    public int[] getAmpGain(int type, int length) {
        // A zero-filled array of the requested length is returned when the service cannot be
        // reached, so callers get zeros rather than null; otherwise the service's array replaces
        // it, whatever its length, and length must not be negative.
        int value[] = new int[length];
        try {
            if (DEBUG) {
                Log.d(TAG, "getAmpGain type is " + type + "length is " + length);
            }
            if (checkServiceBound(mFactoryRemoteService)) {
                value = mFactoryRemoteService.getAmpGain(type, length);
            }
            else {
                Log.e(TAG, "FactoryRemoteService is not ready");
            }
        }
        catch (RemoteException e) {
            Log.e(TAG, "factory getAmpGain error", e);
        }
        return value;
    }

    public boolean setUARTSwitch(boolean isUARTOn) {
        // Writes !isUARTOn, matching the inverted read in isUARTSwitchOn; for example
        // setUARTSwitch(true) stores false.
        return setConfigOption(16777251,
                new ConfigValue(!isUARTOn));
    }

    public boolean isUARTSwitchOn() {
        ConfigValue value = getConfigOption(16777251, 64);

        if (value != null &&
                value.getType() == 64) {
            // the stored option is inverted: true means the UART is off
            return !value.getBooleanValue();
        }

        // A missing or non-boolean option reports the UART as on, the same result as a stored
        // false.
        return true;
    }
}
