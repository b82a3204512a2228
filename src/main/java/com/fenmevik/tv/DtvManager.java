package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.Time;
import android.util.Log;

import com.fenmevik.tv.common.AudioLang;
import com.fenmevik.tv.common.ChannelFilter;
import com.fenmevik.tv.common.IChannelContentProvider;
import com.fenmevik.tv.dtv.DtvAudioInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelsStats;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.dtv.DtvSubtitleInfo;
import com.fenmevik.tv.dtv.EpgEventInfo;
import com.fenmevik.tv.dtv.IDtvListener;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.IDtvRemoteService;
import com.fenmevik.tv.service.IDtvServiceObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DtvManager extends BaseManager implements
        IChannelContentProvider<DtvChannelInfo, DtvScanParameters> {

    private static final String TAG = DtvManager.class.getSimpleName();
    private static boolean DEBUG = false;

    private IDtvRemoteService mDtvRemoteService;

    DtvManager(Context context) {
        super(context);
        ServiceConnection sc = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                mDtvRemoteService = IDtvRemoteService.Stub.asInterface(service);

                if (DEBUG)
                    Log.d(TAG, "onServiceConnected... remote service: " + mDtvRemoteService);

                // A new observer is created and registered on every connection, and disconnect()
                // unregisters the most recent one.
                mServiceObserver = new ServiceObserver();
                if (mDtvRemoteService != null) {
                    try {
                        mDtvRemoteService.registerObserver(mServiceObserver);
                    } catch (RemoteException e) {
                        Log.e(TAG, "registerObserver failed!:", e);
                    }
                }
                // onServiceBound() runs even when asInterface() gave null or registration threw,
                // so reporting the service as bound does not guarantee that events will arrive.
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // onServiceUnbound() is called while mDtvRemoteService is still set. Clearing it
                // afterwards makes checkAllServicesBound() and every call below treat the service
                // as unavailable.
                onServiceUnbound();
                mDtvRemoteService = null;

                if (DEBUG)
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mDtvRemoteService);

            }
        };

        // A binding failure is only logged. The manager is still constructed, and each call
        // returns its failure value while no connection exists.
        if (!createServiceBinding(sc, "com.fenmevik.tv.service", "com.fenmevik.tv.service.DtvService")) {
            Log.e(TAG, "Service binding FAILED.");
        }
    }

    /**
     * Forwards each callback from the remote service, unchanged, to every registered listener in
     * registration order. Incoming Binder calls arrive on Binder threads, not necessarily on the
     * main thread.
     */
    private class ServiceObserver extends IDtvServiceObserver.Stub {

        @Override
        public void notifyScanStarted() {
            for (IDtvListener l : mListeners) {
                l.notifyScanStarted();
            }
        }

        @Override
        public void notifyScanProgress(DtvChannelInfo dtvChannelInfo) {
            for (IDtvListener l : mListeners) {
                l.notifyScanProgress(dtvChannelInfo);
            }
        }

        @Override
        public void notifyScanPercentageProgress(int percentage, int foundChannelCount) {
            for (IDtvListener l : mListeners) {
                l.notifyScanPercentageProgress(percentage, foundChannelCount);
            }
        }

        @Override
        public void notifyScanFrequency(int channelFrequency) {
            for (IDtvListener l : mListeners) {
                l.notifyScanFrequency(channelFrequency);
            }
        }

        @Override
        public void notifyScanCompleted() {
            for (IDtvListener l : mListeners) {
                l.notifyScanCompleted();
            }
        }

        @Override
        public void notifyScanCanceled() {
            for (IDtvListener l : mListeners) {
                l.notifyScanCanceled();
            }
        }

        @Override
        public void notifyScanError() {
            for (IDtvListener l : mListeners) {
                l.notifyScanError();
            }
        }

        @Override
        public void notifyChannelSelect(int dtvSignalStatus, int channelID) {
            for (IDtvListener l : mListeners) {
                l.notifyChannelSelect(dtvSignalStatus, channelID);
            }

        }

        @Override
        public void notifyEventInfoUpdate(int reason, int originalChannelId) {
            if (DEBUG)
                Log.d(TAG, "call notifyEventInfoUpdate reason:" + reason + " originalChannelId:"
                        + originalChannelId);

            // Reason 0 fires both notifyPFEventInfoUpdate overloads on each listener, the
            // no-argument one first. Reason 1 fires only the scheduled update, and any other
            // reason is dropped. Every update first clears mEventMap.
            mEventMap.clear();
            switch (reason) {
                // present/following event update
                case 0:
                    for (IDtvListener l : mListeners) {
                        l.notifyPFEventInfoUpdate();
                        l.notifyPFEventInfoUpdate(originalChannelId);
                    }
                    break;

                // scheduled event update
                case 1:
                    for (IDtvListener l : mListeners) {
                        l.notifyScheduledEventInfoUpdate(originalChannelId);
                    }
                    break;

                default:
                    break;
            }

        }

        @Override
        public void notifyDtvStandardChanged(int standardType) {
            for (IDtvListener l : mListeners) {
                l.notifyDtvStandardChanged(standardType);
            }
        }
    }

    private IDtvServiceObserver mServiceObserver;
    private List<IDtvListener> mListeners = new CopyOnWriteArrayList<IDtvListener>();
    /**
     * Passed as maxEventInfoCount to request every event.
     */
    public static final int ALL_EVENT_INFO = -1;

    /**
     * Positions in the present/following list: 0 is the present event and 1 the following one.
     */
    private static final int CURRENT_EVENT_INDEX = 0;
    private static final int NEXT_EVENT_INDEX = 1;

    /**
     * EPG cache keyed by channel info. ConcurrentHashMap allows no null keys or values, and an
     * event update from the service clears it.
     */
    private Map<DtvChannelInfo, ArrayList<EpgEventInfo>> mEventMap = new ConcurrentHashMap<DtvChannelInfo, ArrayList<EpgEventInfo>>();

    @Override
    protected boolean checkAllServicesBound() {
        return mDtvRemoteService != null;
    }

    @Override
    public void disconnect() {
        // Unregistering needs the remote reference, so it is done before super.disconnect().
        if (mDtvRemoteService != null) {
            try {
                mDtvRemoteService.unregisterObserver(mServiceObserver);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterObserver failed!:", e);
            }
        }
        super.disconnect();
    }

    /**
     * Adds listener for observing DTV state updates, e.g. scan progress.
     */
    public void addListener(IDtvListener listener) {
        // Null and duplicate listeners are ignored, so each listener receives each event once.
        if (listener != null) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    /**
     * Removes listener from observing DTV state updates.
     */
    public void removeListener(IDtvListener listener) {
        // Null or unknown listeners are ignored.
        if (listener != null) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * Returns the total number of channels.
     *
     * @param channelFilter The channel filter specifies a single types of
     *            channels, or OR combination of values. If channelFilter is null,
     *            it specifies all channels, i.e. no filter.
     * @return Total number of channels.
     */
    @Override
    public int getChannelCount(ChannelFilter channelFilter) {
        int ret = 0;

        // A null filter becomes new ChannelFilter(0), so the service never receives null. Per the
        // contract above, this means no filtering.
        if (channelFilter == null) {
            channelFilter = new ChannelFilter(0);
        }

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.getChannelCount(channelFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelCount():", e);
        }

        return ret;
    }

    /**
     * Returns channel number of the currently tuned DTV channel.
     *
     * @return The channel number, or -1 if it can't be obtained.
     */
    @Override
    public int getCurrentChannelNumber() {
        int ret = -1;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.getCurrentChannelNumber();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentChannelNumber():", e);
        }

        return ret;
    }

    /**
     * Performs channel down operation.
     *
     * @return <code>true</code> if it succeeds.
     */
    @Override
    public boolean channelDown(ChannelFilter channelFilter) {
        // Unlike getChannelCount(), this forwards the filter as given, null included.
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                return mDtvRemoteService.channelDown(channelFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in channelDown()");
        }

        return false;
    }

    /**
     * Performs channel up operation.
     *
     * @return <code>true</code> if it succeeds.
     */
    @Override
    public boolean channelUp(ChannelFilter channelFilter) {
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                return mDtvRemoteService.channelUp(channelFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in channelUp()");
        }
        return false;
    }

    /**
     * Selects a channel by channel number.
     *
     * @param channelNumber The number of the channel to select.
     * @return 0 if if succeed.
     */
    @Override
    public int selectChannel(int channelNumber) {
        // -1 is returned both when unbound and after a RemoteException. Any other value comes from
        // the service.
        int ret = -1;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.selectChannel(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in selectChannel()");
        }

        return ret;
    }

    /**
     * Swap between previous channel and current channel
     *
     * @return 0 if if succeed.
     */
    @Override
    public int swapPreviousChannel() {
        int ret = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.swapPreviousChannel();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage() + "in swapPreviousChannel()");
        }
        return ret;
    }

    /**
     * Updates a channel info in the database.
     *
     * @param channelInfo The channel information to update.
     * @return <code>true</code> if it succeeds.
     */
    @Override
    public boolean updateChannelInfo(DtvChannelInfo channelInfo) {
        if (DEBUG)
            Log.d(TAG, "updateChannelInfo called");

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                return mDtvRemoteService.updateChannelInfo(channelInfo);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in updateChannelInfo():", e);
        }
        return false;
    }

    /**
     * Moves a channel in channel list.
     *
     * @param channelNumberFrom The number of the channel to move.
     * @param channelNumberTo The number of the channel to move to.
     * @return 0 if it succeeds.
     */
    @Override
    public int moveChannel(int channelNumberFrom, int channelNumberTo) {
        int ret = -1;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.moveChannel(channelNumberFrom, channelNumberTo);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in moveChannel():", e);
        }

        return ret;
    }

    /**
     * Assigns a name for a channel.
     *
     * @param channelNumber The number of the channel to asign name to.
     * @param channelName The name to assign to the channel.
     * @return The result returned by the service, or null if it fails.
     */
    @Override
    public String renameChannel(int channelNumber, String channelName) {
        // Null is returned both when unbound and after a RemoteException.
        String ret = null;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.renameChannel(channelNumber, channelName);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in renameChannel():", e);
        }

        return ret;
    }

    /**
     * <p>Skip or un-skip a channel from channel list.
     * <p>Skipped channels can NOT be selected through UI Navigation, but can
     * be selected through direct channel number input. If isSkip is
     * <code>false</code>, the channel can always be selected via UI
     * navigation.
     *
     * @param channelNumber The number of the channel to skip or un-skip.
     * @param isSkip <code>true</code> to skip the channel,
     *            <code>false</code> to unskip the channel.
     * @return 0 if it succeeds.
     */
    @Override
    public int setSkipChannel(int channelNumber, boolean isSkip) {
        int ret = -1;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.setSkipChannel(channelNumber, isSkip);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setSkipChannel():", e);
        }

        return ret;
    }

    /**
     * Adds the channel to favorite channels.
     *
     * @param channelNumber The number of the channel to add to favorite
     *            channels.
     * @return 0 if it succeeds.
     */
    public int addChannelToFavourites(int channelNumber) {
        int ret = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.addChannelToFavourites(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in addChannelToFavourites():", e);
        }
        return ret;
    }

    /**
     * Removes the channel from favorite channels.
     *
     * @param channelNumber The number of the channel to remove from favorite
     *            channels.
     * @return 0 if it succeeds.
     */
    public int removeChannelFromFavourites(int channelNumber) {
        int ret = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.removeChannelFromFavourites(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in removeChannelFromFavourites():", e);
        }
        return ret;
    }

    /**
     * Add a channel to specific favorite channel list.
     *
     * @return The result code from the service, or -1 on failure.
     */
    public int addChannelToFavoriteChannelList(int favoriteChannelListID, int channelNumber) {
        int ret = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.addChannelToFavoriteChannelList(favoriteChannelListID,
                        channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in addChannelToFavoriteChannelList():", e);
        }
        return ret;
    }

    /**
     * Remove a channel from specific favorite channel list.
     *
     * @return The result code from the service, or -1 on failure.
     */
    public int removeChannelFromFavoriteChannelList(int favoriteChannelListID, int channelNumber) {
        int ret = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.removeChannelFromFavoriteChannelList(favoriteChannelListID,
                        channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in removeChannelFromFavoriteChannelList():", e);
        }
        return ret;
    }

    /**
     * Get the favorite channel info of specific favorite channel list.
     */
    public List<DtvChannelInfo> getFavoriteChannelList(int favoriteChannelListID) {
        // Null when unbound or after a RemoteException. An empty list can only come from the
        // service.
        List<DtvChannelInfo> ret = null;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.getFavoriteChannelList(favoriteChannelListID);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getFavoriteChannelList():", e);
        }
        return ret;
    }

    /**
     * Add a new favorite channel list.
     */
    public int createFavoriteChannelList() {
        int ret = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.createFavoriteChannelList();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in createFavoriteChannelList():", e);
        }
        return ret;
    }

    /**
     * Delete the specific favorite channel list.
     */
    public boolean deleteFavoriteChannelList(int listID) {
        boolean ret = false;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.deleteFavoriteChannelList(listID);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in deleteFavoriteChannelList():", e);
        }
        return ret;
    }

    /**
     * Removes a channel from channel list.
     *
     * @param channelNumber The number of the channel to delete
     * @return 0 if it succeeds.
     */
    @Override
    public int deleteChannel(int channelNumber) {
        int ret = -1;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.deleteChannel(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in deleteChannel():", e);
        }

        return ret;

    }

    /**
     * Gets a DtvChannelInfo of a channel specified by channelNumber.
     *
     * @param channelNumber The number of the channel to acquire information.
     * @return Instance of DtvChannelInfo which is filled with information.
     */
    @Override
    public DtvChannelInfo getChannelInfo(int channelNumber) {
        DtvChannelInfo dtvChannelInfo = null;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                dtvChannelInfo = mDtvRemoteService.getChannelInfo(channelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelInfo():", e);
        }
        return dtvChannelInfo;
    }

    /**
     * Gets channel list that contains entries that matches the channelFilter.
     *
     * @param channelFilter The channel filter specifies a single types of
     *            channels, or OR combination of values If channelFilter is null,
     *            it specifies all channels are selected.
     * @return List of DtvChannelInfo.
     */
    @Override
    public List<DtvChannelInfo> getChannelList(ChannelFilter channelFilter) {
        List<DtvChannelInfo> ret = null;

        // Same null-filter substitution as getChannelCount(). Null is still returned when the
        // service is unbound or the call throws.
        if (channelFilter == null) {
            channelFilter = new ChannelFilter(0);
        }

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.getChannelList(channelFilter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getChannelList():", e);
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean autoScan(DtvScanParameters scanParameters) {
        boolean ret = false;

        // Null parameters are rejected without contacting the service. autoScan, manualScan and
        // fullScan all call startScan(), so the kind of scan has to be carried in scanParameters.
        // Only a service result of 0 counts as started.
        if (scanParameters != null) {
            try {
                if (checkServiceBound(mDtvRemoteService)) {
                    ret = (mDtvRemoteService.startScan(scanParameters) == 0);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Remote Exception caught in autoScan():", e);
            }
        }

        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean manualScan(DtvScanParameters scanParameters) {
        boolean ret = false;

        if (scanParameters != null) {
            try {
                if (checkServiceBound(mDtvRemoteService)) {
                    ret = (mDtvRemoteService.startScan(scanParameters) == 0);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Remote Exception caught in manualScan():", e);
            }
        }

        return ret;
    }

    /**
     * Cancels manual scan or auto scan operation.
     *
     * @return <code>false</code> if fails, otherwise <code>true</code>.
     */
    @Override
    public boolean cancelScan() {
        boolean ret = false;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                // Only a service result of 0 counts as success.
                ret = (mDtvRemoteService.cancelScan() == 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in cancelScan():", e);
        }

        return ret;
    }

    /**
     * Returns the status whether manual scan or auto scan is in progress.
     *
     * @return <code>true</code> if a scan operation is still in progress.
     *         otherwise <code>false</code>.
     */
    @Override
    public boolean isScanInProgress() {
        boolean ret = false;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.isScanInProgress();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in isScanInProgress():", e);
        }

        return ret;
    }

    /**
     * Starts a full scan with the given parameters.
     *
     * @return <code>true</code> if the scan was started.
     */
    public boolean fullScan(DtvScanParameters scanParameters) {
        boolean ret = false;
        if (scanParameters != null) {
            try {
                if (checkServiceBound(mDtvRemoteService)) {
                    ret = (mDtvRemoteService.startScan(scanParameters) == 0);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Remote Exception caught in fullScan():", e);
            }
        }
        return ret;
    }

    /**
     * Get Dvb Channels Statistics.
     */

    public DtvChannelsStats getChannelsStatistics() {
        // The service fills this object in place. When unbound or on a RemoteException the caller
        // gets the freshly constructed object, never null, so a failure looks the same as an
        // unfilled result.
        DtvChannelsStats chStats = new DtvChannelsStats();
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                mDtvRemoteService.getChannelStats(chStats);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSubtitleInfo():", e);
        }
        return chStats;
    }

    /**
     * Gets subtitle information.
     *
     * @return The subtitle information.
     */
    public DtvSubtitleInfo getSubtitleInfo() {
        // As with getChannelsStatistics(), the caller always gets a non-null object, filled in
        // only when the call succeeds.
        DtvSubtitleInfo subtitleInfo = new DtvSubtitleInfo();
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                mDtvRemoteService.getSubtitleInfo(subtitleInfo);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSubtitleInfo():", e);
        }
        return subtitleInfo;
    }

    /**
     * Sets current subtitles language to be displayed.
     * @param language The subtitle language to set
     * @return <code>0</code> if succeeds.
     */
    public int setSubtitleLang(String language) {
        int ret = -1;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                // The service takes a language index, not the string, and
                // AudioLang.getAudioLangIndex() does the conversion.
                ret = mDtvRemoteService.setSubtitleLang(AudioLang.getAudioLangIndex(language));
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setSubtitleLang():", e);
        }
        return ret;
    }

    /**
     * Get current audio infomation.
     *
     * @return Instance of DtvAudioInfo.
     */
    public DtvAudioInfo getCurrentAudioInfo() {
        // Filled in place like the other info getters. A NullPointerException from the call is
        // also caught, so the caller still gets a non-null object.
        DtvAudioInfo dtvAudioInfo = new DtvAudioInfo();
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                mDtvRemoteService.getCurrentAudioInfo(dtvAudioInfo);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentAudioInfo():", e);
        } catch (NullPointerException npe) {
            Log.e(TAG, "NullPointerException Exception caught in getCurrentAudioInfo():", npe);
        }

        return dtvAudioInfo;

    }

    /**
     * Get current audio path.
     *
     * @return Audio path for TV.
     */
    public int getCurrentAudioPath() {
        int audioPath = -1;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                audioPath = mDtvRemoteService.getCurrentAudioPath();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getCurrentAudioPath():", e);
        }
        return audioPath;
    }

    /**
     * Set current audio path.
     *
     * @param audioPath  The Audio path index for TV.
     * @return 0 if success, others are failure.
     */
    public int setCurrentAudioPath(int audioPath) {
        int ret = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.setCurrentAudioPath(audioPath);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setCurrentAudioPath():", e);
        }
        return ret;
    }

    /**
     * Get current audio stream type.
     *
     * @return audioStreamType, or -1 if it can't be obtained.
     */
    public int getCurrentAudioStreamType() {
        int audioStreamType = -1;

        try{
            if (checkServiceBound(mDtvRemoteService)) {
                audioStreamType = mDtvRemoteService.getCurrentAudioStreamType();
            }
        } catch (RemoteException e){
            Log.e(TAG, "Remote Exception caught in getCurrentAudioStreamType():", e);
        }

        return audioStreamType;

    }

    /**
     * Get current video stream type.
     *
     * @return videoStreamType, or -1 if it can't be obtained.
     */
    public int getCurrentVideoStreamType() {
        int videoStreamType = -1;

        try{
            if (checkServiceBound(mDtvRemoteService)) {
                videoStreamType = mDtvRemoteService.getCurrentVideoStreamType();
            }
        } catch (RemoteException e){
            Log.e(TAG, "Remote Exception caught in getCurrentVideoStreamType():", e);
        }

        return videoStreamType;

    }

    /**
     * Return if current channel audio is scrambled or not.
     *
     * @return <code>false</code> if audio is not scrambled, otherwise
     *         <code>true</code>.
     */

    public boolean isCurrentChannelAudioScrambled() {
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                return mDtvRemoteService.isCurrentChannelAudioScrambled();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage()
                    + "in isCurrentChannelAudioScrambled()");
        }

        return false;
    }

    /**
     * Return if current channel video is scrambled or not.
     *
     * @return <code>false</code> if video is not scrambled, otherwise
     *         <code>true</code>.
     */

    public boolean isCurrentChannelVideoScrambled() {
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                return mDtvRemoteService.isCurrentChannelVideoScrambled();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught: " + e.getMessage()
                    + "in isCurrentChannelVideoScrambled()");
        }

        return false;
    }

    /**
     * Set the Audio language by index.
     *
     * @param whichLang: the dtv audio lang index.
     * @return The result from the service, or <code>-1</code> if it fails.
     */
    public int setDtvAudioLangByIndex(int whichLang) {
        int ret = -1;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.setDtvAudioLangByIndex(whichLang);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setDtvAudioLangByIndex():", e);
        }

        return ret;
    }

    /**
     * Get the count of EPG events at a specific channel.
     *
     * @param channelNumber The channel number to query EPG events.
     * @param baseTime The start EPG event time. All EPG events end time is
     *            greater than this value by default.
     * @return The count of EPG events at the specific channel.
     */
    public int getEventCount(int channelNumber, Time baseTime) {
        int ret = 0;

        // Counts through getEventInfo(), so the number may come from the event cache. The result
        // is 0 when the channel is unknown or no events are available.
        List<EpgEventInfo> programEventList = getEventInfo(channelNumber, baseTime, ALL_EVENT_INFO);
        if (programEventList != null) {
            ret = programEventList.size();
        }

        return ret;
    }

    /**
     * Sets EPG channels in scheduled EPG operation.
     *
     * @param channelList The channel information to update.
     * @return 0 if successful.
     */
    public int setEpgChannels(List<DtvChannelInfo> channelList) {
        int ret = -1;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.setEpgChannels(channelList);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setEpgChannels:", e);
        }

        return ret;
    }

    /**
     * Get the EPG events of a channel. Cached events ending after baseTime are
     * returned when available; otherwise the events are queried from the service
     * and cached.
     *
     * @param channelNumber The channel number to query EPG events.
     * @param baseTime The start EPG event time. All EPG events end time is
     *            greater than this value by default.
     * @param maxEventInfoCount The maximum number of events to query,
     *            {@link #ALL_EVENT_INFO} for all events.
     * @return The counted EPG events.
     */
    public List<EpgEventInfo> getEventInfo(int channelNumber, Time baseTime, int maxEventInfoCount) {
        List<EpgEventInfo> ret = null;

        try {
            DtvChannelInfo dtvChannelInfo = getChannelInfo(channelNumber);
            if (dtvChannelInfo != null) {
                boolean isFoundVaildData = false;
                int indexValueOfEventDistance = 0;
                // Events are cached per DtvChannelInfo, not per channel number, so a cache hit
                // depends on how DtvChannelInfo compares and hashes.
                ArrayList<EpgEventInfo> mCacheEpgEventInfo = mEventMap.get(dtvChannelInfo);
                if (mCacheEpgEventInfo != null) {
                    for (int i = 0; i < mCacheEpgEventInfo.size(); i++) {
                        EpgEventInfo epgEventInfo = mCacheEpgEventInfo.get(i);
                        // Both sides are in seconds. toMillis(true) ignores the isDst field, and
                        // the division truncates. For a baseTime of 1700000030750 ms the bound is
                        // 1700000030, so an event ending exactly at 1700000030 counts as finished.
                        // Everything from the first matching index onward is returned, so the
                        // cached list is expected to be in time order.
                        if (epgEventInfo.getEndTimeOnDtvTime() > (baseTime.toMillis(true) / 1000)) {
                            indexValueOfEventDistance = i;
                            isFoundVaildData = true;
                            break;
                        }
                    }
                }

                // cache doesn't have the cached data
                if (!(isFoundVaildData && indexValueOfEventDistance < mCacheEpgEventInfo.size())) {
                    if (checkServiceBound(mDtvRemoteService)) {
                        // maxEventInfoCount limits only this service query. A later cache hit
                        // returns every cached event from the match onward, whatever count that
                        // later call asks for. The cached list is replaced only on a miss.
                        ret = mDtvRemoteService.getEventInfo(channelNumber,
                                baseTime.toMillis(true) / 1000,
                                maxEventInfoCount);
                    }
                    // ConcurrentHashMap rejects null values, so a null result, an unbound
                    // service or a limited query caches an empty list instead. An empty entry
                    // never produces a hit, so the next call queries the service again. A copy
                    // of the result is cached.
                    if (ret != null && maxEventInfoCount == ALL_EVENT_INFO)
                        mEventMap.put(dtvChannelInfo, new ArrayList<EpgEventInfo>(ret));
                    else
                        mEventMap.put(dtvChannelInfo, new ArrayList<EpgEventInfo>());
                } else {
                    // A cache hit returns a new list holding the tail, so callers may modify it.
                    // On a miss the caller receives the service result, not the cached copy.
                    ret = new ArrayList<EpgEventInfo>();
                    ret.addAll(mCacheEpgEventInfo.subList(indexValueOfEventDistance,
                            mCacheEpgEventInfo.size()));
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getEventInfo:", e);
        }

        return ret;
    }


    /**
     * Get the EPG events of a channel directly from the service.
     *
     * @param channelNumber The channel number to query EPG events.
     * @param baseTime The start EPG event time. All EPG events end time is
     *            greater than this value by default.
     * @param maxEventInfoCount The maximum number of events to query.
     * @return The counted EPG events.
     */
    public List<EpgEventInfo> getEventInfoEx(int channelNumber, Time baseTime, int maxEventInfoCount) {
        List<EpgEventInfo> ret = null;

        try {
            // Bypasses the event cache and never updates it.
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.getEventInfoEx(channelNumber, baseTime.toMillis(true) / 1000, maxEventInfoCount);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getEventInfoEx:", e);
        }

        return ret;
    }

    /**
     * Get the description of a specific EPG event on a channel.
     *
     * @param channelNumber The channel number to query EPG events.
     * @param eventID The specific EPG event ID.
     * @return The description of the specific EPG event on a channel.
     */
    public String getEventDescriptor(int channelNumber, int eventID) {
        String ret = null;

        Time baseTime = new Time();
        long time = getDtvCurrentTime();
        if (time <= 0) {
            // If the DTV time isn't available, use the start time of the current
            // program, or else the system time, as baseTime
            EpgEventInfo e = getCurrentEventInfo();
            if (e != null) {
                // EPG start times are in seconds and Time.set() takes milliseconds. For example, a
                // start of 1700000000 becomes 1700000000000 ms.
                time = e.getStartTimeOnDtvTime() * 1000;
            } else {
                time = System.currentTimeMillis();
            }
        }
        baseTime.set(time);

        // The lookup covers only events that have not ended at baseTime, so the description of a
        // finished event is not found and null is returned.
        List<EpgEventInfo> programEventList = getEventInfo(channelNumber, baseTime, ALL_EVENT_INFO);
        if (programEventList != null) {
            ret = getEventDescriptorFromMap(programEventList.iterator(), eventID);
        }

        return ret;
    }

    /**
     * Linear search. The first event with a matching ID wins, and null is returned when nothing
     * matches or the iterator is null.
     */
    private String getEventDescriptorFromMap(Iterator<EpgEventInfo> epgEventInfoIterator, int eventID) {
        String ret = null;

        if (epgEventInfoIterator != null) {
            while (epgEventInfoIterator.hasNext()) {
                EpgEventInfo epgEventInfo = epgEventInfoIterator.next();
                if (epgEventInfo.getEventId() == eventID) {
                    ret = epgEventInfo.getDescription();
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * -1 means no present/following channel has been set successfully.
     */
    private int mPFEpgChannelNumber = -1;

    /**
     * Set a DTV Channel as where the present/following event of is got.
     *
     * @param channelNumber The channel number to query EPG events.
     * @return 0 if it succeeds.
     *
     * @see IDtvListener#notifyPFEventInfoUpdate()
     */
    public int setPFEpgChannel(int channelNumber) {
        int ret = -1;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                // Cleared before the call so that a failed selection or a RemoteException leaves
                // -1 rather than the previous channel. Only a result of 0 stores the new number.
                mPFEpgChannelNumber = -1;
                ret = mDtvRemoteService.setPFEpgChannel(channelNumber);
                if (0 == ret) {
                    mPFEpgChannelNumber = channelNumber;
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setPFEpgChannel:", e);
        }

        return ret;
    }

    /**
     * Get the information about the current EPG event of a channel preset by calling
     * setPFEpgChannel(int).
     *
     * If the service provides no present/following events, the first element of the
     * list got by getEventInfo(int, Time, int) is returned.
     *
     * @return current EPG event of a channel.
     */
    public EpgEventInfo getCurrentEventInfo() {
        EpgEventInfo ret = getPFEventInfos(CURRENT_EVENT_INDEX);
        return ret;
    }

    /**
     * Get the information about the next EPG event of a channel preset by calling
     * setPFEpgChannel(int).
     *
     * If the service provides no present/following events, the second element of the
     * list got by getEventInfo(int, Time, int) is returned.
     *
     * @return next EPG event of a channel.
     */
    public EpgEventInfo getNextEventInfo() {
        EpgEventInfo ret = getPFEventInfos(NEXT_EVENT_INDEX);
        return ret;
    }

    private EpgEventInfo getPFEventInfos(int eventIndex) {
        EpgEventInfo ret = null;
        List<EpgEventInfo> channelPFEvents = null;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                channelPFEvents = mDtvRemoteService.getPFEventInfos(mPFEpgChannelNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getDefaultSymbolRate:", e);
        }

        // A non-null list from the service that is too short, including an empty one, yields null
        // without falling back to getEventInfo(). The fallback runs only on a null result, which
        // includes the unbound case and a RemoteException.
        if (channelPFEvents != null) {
            if (channelPFEvents.size() > eventIndex) {
                ret = channelPFEvents.get(eventIndex);
            }
        } else {
            Time baseTime = new Time();
            baseTime.set(getDtvCurrentTime());
            // Uses mPFEpgChannelNumber, which stays -1 until setPFEpgChannel() succeeds. The time
            // from getDtvCurrentTime() is used here without the -1 check that getEventDescriptor()
            // applies.
            List<EpgEventInfo> programEventList = getEventInfo(mPFEpgChannelNumber, baseTime,
                    ALL_EVENT_INFO);
            if (programEventList != null && programEventList.size() > eventIndex) {
                ret = programEventList.get(eventIndex);
            }
        }

        return ret;
    }

    /**
     * Set dtv standard type.
     *
     * @return 0 if succeed, -10001 if the service call failed.
     */
    public int setDtvStandardType(int standardType) {
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                return mDtvRemoteService.setDtvStandardType(standardType);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in setDtvStandardType:", e);
        }
        // Reached when the service is unbound or after a RemoteException. -10001 is also the
        // failure value of getDtvStandardType().
        return -10001;
    }

    /**
     * Get dtv standard type.
     *
     * @return <code>-10001</code> if failed, otherwise the standard type.
     */
    public int getDtvStandardType() {
        int ret = -10001;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.getDtvStandardType();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getDtvStandardType:", e);
        }
        return ret;
    }

    /**
     * Get the dtv current time.
     *
     * @return dtv clock time, or -1 if it can't be obtained.
     */
    public long getDtvCurrentTime() {
        // -1 when unbound or after a RemoteException. getEventDescriptor() also treats 0 as
        // unavailable.
        long ret = -1;

        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.getDtvCurrentTime();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getDtvCurrentTime:", e);
        }
        return ret;
    }

    /**
     * Request to lock digital tuner.
     *
     * @return The result from the service, -100 if the service isn't bound,
     *         or -101 if the service call failed.
     */
    public int lockDigitalTuner(int timeout) {
        // Starts at -101 so that a RemoteException leaves the "call failed" code. -100 is set only
        // when the service isn't bound.
        int ret = -101;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.lockDigitalTuner(timeout);
            } else {
                ret = -100;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in lockDigitalTuner():", e);
        }
        return ret;
    }

    /**
     * Release lock on digital tuner.
     *
     * @param requestId The lock request ID. You could get it through calling
     *            {@link #lockDigitalTuner(int)}
     * @return The result from the service, -100 if the service isn't bound,
     *         or -101 if the service call failed.
     */
    public int unlockDigitalTuner(int requestId) {
        // Same result codes as lockDigitalTuner(): -100 when unbound, -101 when the call throws.
        int ret = -101;
        try {
            if (checkServiceBound(mDtvRemoteService)) {
                ret = mDtvRemoteService.unlockDigitalTuner(requestId);
            } else {
                ret = -100;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in unlockDigitalTuner():", e);
        }
        return ret;
    }

    /**
     * Set exchange data for dvbc
     *
     * @return success 0 ,fail -1
     */
    public int setDvbcExchangeData(int length, int[] exchangeData) {
        int result = -1;
        try {
            if (DEBUG) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i : exchangeData) {
                    stringBuffer.append(i).append(",");
                }
                Log.d(TAG, "setDvbcExchangeData parameter: " + stringBuffer);
            }
            if (checkServiceBound(mDtvRemoteService)) {
                // length is forwarded as given and is not compared with exchangeData.length here.
                result = mDtvRemoteService.setDvbcExchangeData(length, exchangeData);
            } else {
                Log.e(TAG, "DtvRemoteService is not ready");
            }

        } catch (RemoteException e) {
            Log.e(TAG, "setDvbcExchangeData error", e);
        }
        return result;
    }
}
