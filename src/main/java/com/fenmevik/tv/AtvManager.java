package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.atv.IAtvListener;
import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.common.IChannelContentProvider;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.IAtvRemoteService;
import com.fenmevik.tv.service.IAtvServiceObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The AtvManager provides APIs to browse, edit and scan analog TV channels.
 * <p>
 * The AtvManager interface uses the services that are provided by the ATV
 * Service of the TV service package.
 */
public final class AtvManager extends BaseManager
        implements IChannelContentProvider<AtvChannelInfo, AtvScanParameters> {

    private static final String TAG = AtvManager.class.getSimpleName();
    /**
     * Not final and false by default, so the debug logging blocks run only if this flag is
     * changed.
     */
    private static boolean DEBUG = false;

    private IAtvRemoteService mAtvRemoteService;
    private IAtvServiceObserver mServiceObserver;
    private List<IAtvListener> mListeners = new CopyOnWriteArrayList<IAtvListener>();

    /**
     * Get an instance of AtvManager
     *
     * @param context the application context
     */
    AtvManager(Context context) {
        // The base class must be set up before createServiceBinding() below uses it.
        super(context);

        ServiceConnection sc = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                mAtvRemoteService = IAtvRemoteService.Stub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + mAtvRemoteService);
                }
                // A new observer is created on every connect, so a reconnect after a service
                // restart registers a fresh one. The old one is dropped with the old binder.
                mServiceObserver = new ServiceObserver();
                try {
                    mAtvRemoteService.registerObserver(mServiceObserver);
                } catch (RemoteException e) {
                    // A failed registration is only logged. onServiceBound() still runs, so the
                    // manager counts as bound even though no scan events will arrive.
                    Log.e(TAG, "registerObserver failed!:", e);
                }
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // onServiceUnbound() runs while mAtvRemoteService is still set, so it can see the
                // old reference. The field is cleared only afterwards.
                onServiceUnbound();
                mAtvRemoteService = null;
                if (DEBUG) {
                    // mAtvRemoteService has already been set to null here, so this always logs
                    // null.
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mAtvRemoteService);
                }
            }
        };

        // A failed binding is only logged and the constructor still returns. mAtvRemoteService
        // then stays null, and checkAllServicesBound() keeps reporting false.
        if (!createServiceBinding(sc, "com.fenmevik.tv.service",
                "com.fenmevik.tv.service.AtvService")) {
            Log.e(TAG, "Service binding FAILED.");
        }
    }

    @Override
    protected boolean checkAllServicesBound() {
        // Bound means only that the remote reference is non-null. It is set in onServiceConnected
        // and cleared in onServiceDisconnected.
        return mAtvRemoteService != null;
    }

    @Override
    public void disconnect() {
        // The observer is unregistered before super.disconnect() so the remote reference is still
        // usable. If the service is already gone, unregistering is skipped and the observer is
        // just dropped.
        if (mAtvRemoteService != null) {
            try {
                mAtvRemoteService.unregisterObserver(mServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        super.disconnect();
    }

    /**
     * Add an IAtvListener listener to handle events from scan progress
     *
     * @param listener the IAtvListener
     */
    public void addListener(IAtvListener listener) {
        // Null and duplicate listeners are ignored, so each registered listener receives each
        // event at most once.
        if (null != listener && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Remove an IAtvListener listener
     *
     * @param listener the IAtvListener
     */
    public void removeListener(IAtvListener listener) {
        // Removing an unknown or null listener does nothing. Because duplicates are never added,
        // one remove takes the listener out completely.
        if (null != listener && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Get the number of channels. The channels counted depend on the
     * ChannelFilter passed in.
     * <p>
     * If the ChannelFilter is null, a ChannelFilter of type 0 is used.
     *
     * @param channelFilter the <code>ChannelFilter</code>
     * @return the number of channels, or 0 on fail
     * @see {@link ChannelFilter}
     */
    @Override
    public int getChannelCount(ChannelFilter channelFilter) {
        // 0 is returned both when unbound or on a RemoteException and when the service reports no
        // channels. Callers cannot tell these apart.
        int ret = 0;
        // check channel filter
        if (channelFilter == null) {
            // A null filter is replaced with type 0 before the service call, so the service never
            // receives null here.
            channelFilter = new ChannelFilter(0);
        }
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                ret = mAtvRemoteService.getChannelCount(channelFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelCount():", e);
        }
        return ret;
    }

    /**
     * Gets the number of the current channel.
     * 
     * @return the channel number of the current channel, or -1 on fail
     */
    @Override
    public int getCurrentChannelNumber() {
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // -1 stands for unbound or RemoteException; otherwise the service's value is
                // returned as is.
                return mAtvRemoteService.getCurrentChannelNumber();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentChannelNumber():", e);
        }
        return -1;
    }

    /**
     * Change to the previous channel by context as set in the ChannelFilter.
     * 
     * @param channelFilter the filter to apply to this channel down
     * @return true if the change was successful, false otherwise
     * @see ChannelFilter
     */
    @Override
    public boolean channelDown(ChannelFilter channelFilter) {
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // Unlike getChannelCount and getChannelList, the filter is passed through as
                // given, null included.
                return mAtvRemoteService.channelDown(channelFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in channelDown():", e);
        }
        return false;
    }

    /**
     * Change to the next channel by context as set in the ChannelFilter.
     * 
     * @param channelFilter the filter to apply to this channel up
     * @return true if the change was successful, false otherwise
     * @see ChannelFilter
     */
    @Override
    public boolean channelUp(ChannelFilter channelFilter) {
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // The filter is passed through as given, null included, as in channelDown.
                return mAtvRemoteService.channelUp(channelFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in channelUp():", e);
        }
        return false;
    }

    /**
     * Selects a channel on the current context.
     * 
     * @param channelNumber the channel number to select
     * @return the current channelNumber if the change was successful, or -1
     *         otherwise
     */
    @Override
    public int selectChannel(int channelNumber) {
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // The service's result is returned unchanged; this method adds -1 only for unbound
                // or RemoteException.
                return mAtvRemoteService.selectChannel(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in selectChannel():", e);
        }
        return -1;
    }

    /**
     * Go back to the previous channel.
     * 
     * @return the current channelNumber if the change was successful, or -1
     *         otherwise
     */
    @Override
    public int swapPreviousChannel() {
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                return mAtvRemoteService.swapPreviousChannel();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in swapPreviousChannel():", e);
        }
        return -1;
    }

    /**
     * Enable or disable auto finetune of a channel.
     * 
     * @param channelNumber the channel number to change the auto fine tune value
     * @param autoFineTune set to true to enable auto finetune for the channel,
     *            or false to disable it
     * @return true if the update was successful, false otherwise
     */
    public boolean enableAutoFineTune(int channelNumber, boolean autoFineTune) {
        if (DEBUG) {
            Log.d(TAG, "enableAutoFineTune called: channel[" + channelNumber + "] " + autoFineTune);
        }
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                return mAtvRemoteService.enableAutoFineTune(channelNumber, autoFineTune);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in enableAutoFineTune():", e);
        }
        return false;
    }

    /**
     * Set the channel finetune adjustment without storing it.
     * 
     * @param channelNumber the channel number to set fine tune adjust to
     * @param normalizedFineTune the normalized fine tune value of the current
     *            tune frequency to be adjusted
     * @return true if the update was successful, false otherwise
     * @see #getChannelInfo(int)
     */
    public boolean setFineTuneAdjust(int channelNumber, int normalizedFineTune) {
        if (DEBUG) {
            Log.d(TAG, "setFineTuneAdjust called: channel[" + channelNumber + "] "
                    + normalizedFineTune);
        }
        boolean success = false;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // Any non-negative service result counts as success here. The scan calls below
                // accept only exactly 0.
                success = (mAtvRemoteService.setFineTuneAdjust(channelNumber, normalizedFineTune) >= 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setFineTuneAdjust():", e);
        }
        return success;
    }

    /**
     * Set the channel finetune adjustment and store it.
     * 
     * @param channelNumber the channel number to set fine tune adjust to
     * @param normalizedFineTune the normalized fine tune value of the current
     *            tune frequency to be adjusted
     * @return true if the update was successful, false otherwise
     * @see #getChannelInfo(int)
     */
    public boolean setFineTuneAdjustSave(int channelNumber, int normalizedFineTune) {
        if (DEBUG) {
            Log.d(TAG, "setFineTuneAdjustSave called: channel[" + channelNumber + "] "
                    + normalizedFineTune);
        }
        boolean success = false;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // Same success rule as setFineTuneAdjust: a result >= 0 is success, but this
                // variant asks the service to store the value.
                success = (mAtvRemoteService.setFineTuneAdjustSave(channelNumber, normalizedFineTune) >= 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setFineTuneAdjust():", e);
        }
        return success;
    }
    
    /**
     * Update the channel with the information of the AtvChannelInfo passed in.
     *
     * @param atvChannelInfo the AtvChannelInfo object holding the new values
     * @return true if the update was successful, false otherwise
     */
    @Override
    public boolean updateChannelInfo(AtvChannelInfo atvChannelInfo) {
        if (DEBUG) {
            Log.d(TAG, "updateChannelInfo called");
        }
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // The channel info object is passed to the service unchecked, null included.
                return mAtvRemoteService.updateChannelInfo(atvChannelInfo);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in updateChannelInfo():", e);
        }
        return false;
    }

    /**
     * Move the specified channel number to the targetChannelNumber.
     * 
     * @param fromChannelNumber the channel number to move
     * @param targetChannelNumber the channel number to change to
     * @return the result of the service, or -1 on fail
     */
    @Override
    public int moveChannel(int fromChannelNumber, int targetChannelNumber) {
        // -1 is returned when unbound or on a RemoteException. Any other value, including a
        // negative one, is the service's own result.
        int ret = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                ret = mAtvRemoteService.moveChannel(fromChannelNumber, targetChannelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in moveChannel():", e);
        }
        return ret;
    }

    /**
     * Rename the channel with the name provided.
     * 
     * @param channelNumber the channel number to rename
     * @param name the new name of the channel
     * @return the result of the service, or null on fail
     */
    @Override
    public String renameChannel(int channelNumber, String name) {
        // null covers both an unbound service and a RemoteException, and the service's own result
        // is returned unchanged.
        String ret = null;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                ret = mAtvRemoteService.renameChannel(channelNumber, name);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in renameChannel():", e);
        }
        return ret;
    }

    /**
     * Set the skip/unskip status of the specified channel.
     * 
     * @param channelNumber the channel number to skip
     * @param skipChannel set to true to enable skip, and false to unskip
     * @return the result of the service, or -1 on fail
     */
    @Override
    public int setSkipChannel(int channelNumber, boolean skipChannel) {
        int ret = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                ret = mAtvRemoteService.setSkipChannel(channelNumber, skipChannel);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setSkipChannel():", e);
        }
        return ret;
    }

    /**
     * Not supported.
     * 
     * @param channelNumber the channel number to add to favourites
     * @return always -1
     */
    public int addChannelToFavourites(int channelNumber) {
        // No service call is made, so this returns -1 whether or not the service is bound.
        return -1;
    }

    /**
     * Not supported.
     * 
     * @param channelNumber the channel number to remove from favourites
     * @return always -1
     */
    public int removeChannelFromFavourites(int channelNumber) {
        // As with addChannelToFavourites, this always returns -1 without contacting the service.
        return -1;
    }

    /**
     * Delete this channel from the list.
     * 
     * @param channelNumber the channel number to delete
     * @return the result of the service, or -1 on fail
     */
    @Override
    public int deleteChannel(int channelNumber) {
        int ret = -1;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                ret = mAtvRemoteService.deleteChannel(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in deleteChannel():", e);
        }
        return ret;
    }

    /**
     * Get information about the specified channel
     * 
     * @param channelNumber the channel number to get info for
     * @return an AtvChannelInfo for manipulating ATV-specific info, or null on
     *         fail
     */
    @Override
    public AtvChannelInfo getChannelInfo(int channelNumber) {
        AtvChannelInfo ret = null;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                ret = mAtvRemoteService.getChannelInfo(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelInfo():", e);
        }
        return ret;
    }

    /**
     * Get a list of channels. The channels returned depend on the
     * ChannelFilter passed in.
     * <p>
     * If the ChannelFilter is null, a ChannelFilter of type 0 is used.
     * 
     * @param channelFilter the <code>ChannelFilter</code>
     * @return List of channels, or null on fail
     * @see {@link ChannelFilter}
     */
    @Override
    public List<AtvChannelInfo> getChannelList(ChannelFilter channelFilter) {
        // null, not an empty list, means unbound or a RemoteException. An empty list can only come
        // from the service.
        List<AtvChannelInfo> ret = null;
        // check channel filter
        if (channelFilter == null) {
            // Same null handling as getChannelCount: a null filter becomes type 0.
            channelFilter = new ChannelFilter(0);
        }

        try {
            if (checkServiceBound(mAtvRemoteService)) {
                ret = mAtvRemoteService.getChannelList(channelFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelList():", e);
        }
        return ret;
    }

    /**
     * Perform an automatic channel scan. Progress is reported to the
     * registered IAtvListener listeners.
     * 
     * @param scanParams the scan parameters
     * @return false if the scan start fails, true otherwise
     * @throws IllegalArgumentException if AtvScanParameters is null.
     */
    @Override
    public boolean autoScan(AtvScanParameters scanParams) {
        boolean success = false;

        // The null check comes before the binding check, so a null scanParams throws even while
        // the service is unbound.
        if (scanParams == null) {
            throw new IllegalArgumentException("AtvScanParameters cannot be null for automatic scan");
        }

        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // Only a service result of exactly 0 means the scan started. Any other value, an
                // unbound service or a RemoteException gives false.
                success = (mAtvRemoteService.autoScan(scanParams) == 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in autoScan():", e);
        }
        return success;
    }

    /**
     * Perform a manual channel scan with the provided ATV parameters. Progress
     * is reported to the registered IAtvListener listeners.
     * 
     * @param scanParams the scan parameters
     * @throws IllegalArgumentException if the scanParams is null.
     * @return false if the scan start fails, true otherwise
     */
    @Override
    public boolean manualScan(AtvScanParameters scanParams) {
        boolean success = false;

        // As in autoScan, null is rejected before the service state is looked at.
        if (scanParams == null) {
            throw new IllegalArgumentException(
                    "AtvScanParameters cannot be null for manual scan");
        }

        try {
            if (checkServiceBound(mAtvRemoteService)) {
                success = (mAtvRemoteService.manualScan(scanParams) == 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in manualScan():", e);
        }
        return success;
    }

    /**
     * Cancel a running scan.
     * 
     * @return true if the service accepted the cancel, false otherwise
     */
    @Override
    public boolean cancelScan() {
        boolean success = false;
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // Only a service result of 0 counts as an accepted cancel.
                success = (mAtvRemoteService.cancelScan() == 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in cancelScan():", e);
        }
        return success;
    }

    /**
     * Check whether a scan is in progress.
     * 
     * @return true if a scan is running, false otherwise
     */
    @Override
    public boolean isScanInProgress() {
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // false means either that no scan is running or that the state could not be read,
                // because unbound and RemoteException also give false.
                return mAtvRemoteService.isScanInProgress();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isScanInProgress():", e);
        }
        return false;
    }

    /**
     * Start a manual frequency scan at the input frequency.
     * 
     * @param frequency the frequency to start the scan at
     * @param ascending true to scan up to 858000000, false to scan down to
     *            48000000
     * @return true indicates the scan has started, false otherwise
     * @see #manualScan(AtvScanParameters)
     */
    public boolean manualScanStart(int frequency, boolean ascending) {
        boolean success = false;
        if (DEBUG) {
            Log.d(TAG, "manualScanStart called, freq=" + frequency + ", ascending=" + ascending);
        }
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // The direction picks the end of the range: ascending scans from frequency up to
                // 858000000, descending from frequency down to 48000000. For example, frequency
                // 200000000 with ascending=true sends (200000000, 858000000, true).
                int maxFreq = ascending ? 858000000 : 48000000;
                // This is built only after the binding check passes, so no parameters are created
                // while unbound.
                AtvScanParameters scanParams = new AtvScanParameters(frequency, maxFreq, true);
                success = (mAtvRemoteService.manualScan(scanParams) == 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in manualScan():", e);
        }
        return success;
    }

    /**
     * Continue a manual scan after a user intervention.
     * 
     * @param reqInfo the data passed to the service to continue the scan
     * @return true if the service accepted the request, false otherwise
     * @see #manualScan(AtvScanParameters)
     */
    public boolean manualScanContinue(int reqInfo) {
        boolean success = false;
        if (DEBUG) {
            Log.d(TAG, "manualScanContinue called");
        }
        try {
            if (checkServiceBound(mAtvRemoteService)) {
                // reqInfo is passed through unchanged; only a result of 0 counts as accepted.
                success = (mAtvRemoteService.manualScanContinue(reqInfo) == 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in manualScanContinue():", e);
        }
        return success;
    }

    /**
     * Incoming calls from the remote service run on a binder thread, not the main thread, so every
     * listener below is invoked on that thread. Listeners that touch UI must post to the main
     * thread themselves. Events reach listeners in the order they were added.
     */
    private class ServiceObserver extends IAtvServiceObserver.Stub {
        @Override
        public void notifyScanStarted() {
            for (IAtvListener listener : mListeners) {
                listener.notifyScanStarted();
            }
        }

        @Override
        public void notifyScanProgress(AtvChannelInfo atvChannelInfo) {
            if (DEBUG) {
                Log.d(TAG, "notifyScanProgress called:");
                // The null check only guards the debug output; listeners still receive a null
                // atvChannelInfo unchanged.
                if(atvChannelInfo != null) {
                    Log.d(TAG, "channelNumber: " + atvChannelInfo.getChannelNumber());
                    Log.d(TAG, "channelId: " + atvChannelInfo.getChannelId());
                    Log.d(TAG, "channelFreq: " + atvChannelInfo.getFrequency());
                }
            }
            for (IAtvListener listener : mListeners) {
                listener.notifyScanProgress(atvChannelInfo);
            }
        }

        @Override
        public void notifyScanPercentageProgress(int percent, int channelsFound) {
            if (DEBUG) {
                Log.d(TAG, "notifyScanPercentageProgress called: percent: " + percent
                        + ", channels: " + channelsFound);
            }
            for (IAtvListener listener : mListeners) {
                listener.notifyScanPercentageProgress(percent, channelsFound);
            }
        }

        @Override
        public void notifyScanFrequency(int frequency) {
            if (DEBUG) {
                Log.d(TAG, "notifyScanFrequency called: freq: " + frequency);
            }
            for (IAtvListener listener : mListeners) {
                listener.notifyScanFrequency(frequency);
            }
        }

        @Override
        public void notifyScanCompleted() {
            if (DEBUG) {
                Log.d(TAG, "notifyScanCompleted called");
            }
            for (IAtvListener listener : mListeners) {
                listener.notifyScanCompleted();
            }
        }

        @Override
        public void notifyScanCanceled() {
            if (DEBUG) {
                Log.d(TAG, "notifyScanCanceled called");
            }
            for (IAtvListener listener : mListeners) {
                listener.notifyScanCanceled();
            }
        }

        @Override
        public void notifyScanError() {
            if (DEBUG) {
                Log.d(TAG, "notifyScanError called");
            }
            for (IAtvListener listener : mListeners) {
                listener.notifyScanError();
            }
        }

        @Override
        public void notifyScanUserIntervention(int frequency, int channels, int data) {
            if (DEBUG) {
                Log.d(TAG, "notifyScanUserIntervention called: frequency: " + frequency
                        + ", channels: " + channels + ", data: " + data);
            }
            for (IAtvListener listener : mListeners) {
                listener.notifyScanUserIntervention(frequency, channels, data);
            }
        }

        @Override
        public void notifyChannelSelect(int messageType, int messageData) {
            // Forwarded without a debug log, unlike the scan events above.
            for (IAtvListener listener : mListeners) {
                listener.notifyChannelSelect(messageType, messageData);
            }
        }
    }
}
