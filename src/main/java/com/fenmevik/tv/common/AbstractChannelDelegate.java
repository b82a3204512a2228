/*
 * Keeps an in-memory cache of TV channel records for one delivery type and lets callers edit,
 * list, select and step through them. The cache is loaded lazily by ensureChannelInfoLoaded
 * through get(), which asks the first storage helper for the list and then overlays user data held
 * in SharedPreferences: custom labels, last subtitle and audio-track indexes, and a flat array of
 * (id, option mask, position) triples. Every edit (move, rename, skip, delete, append, update)
 * changes the cached objects and then rewrites that user data through saveChannelListUserData.
 * mContext and the key prefixes must be set before any load or save, because the preference files
 * and keys are built from them.
 */
package com.fenmevik.tv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractChannelDelegate <T extends AbstractChannelInfo> {

    private static final String TAG = AbstractChannelDelegate.class.getSimpleName();

    protected final boolean DEBUG = false;

    /**
     * Doubles as the "not found" marker for List.indexOf results, which the code compares against
     * it, so it has to stay -1.
     */
    public static final int UNKNOWN_VALUE = -1;

    /**
     * mScanInProgressType holds this value whenever no scan is running; isScanInProgress tests
     * against it.
     */
    public static final int NO_SCAN_IN_PROGRESS = -1;
    
    //SharedPreferences keys
    public static final String PREF_KEY_CURR_DTV_CHANNEL = "current_dtv_channel";
    /**
     * Prefix constants below have the channel id appended, in the form prefix + id, to give one
     * key per channel.
     */
    public static final String PREF_KEY_CURR_ATV_CHANNEL = "current_atv_channel";
    public static final String PREF_KEY_DTV_LCN_AS_CHANNEL_NUMBER = "dtv_lcn_as_channel_number";
    public static final String PREF_KEY_CHANNELS_USERDATA_DTV = "dtv_channels_userdata";
    public static final String PREF_KEY_CHANNELS_USERDATA_ATV = "atv_channels_userdata";
    public static final String PREF_KEY_CHANNEL_LABEL_PREFIX_DTV = "dtv_custom_channel_label_";
    public static final String PREF_KEY_CHANNEL_LABEL_PREFIX_ATV = "atv_custom_channel_label_";
    public static final String PREF_KEY_CHANNEL_LAST_SUBTITLE_PREFIX_DTV = "dtv_dvbc_channel_last_subtitle_";
    public static final String PREF_KEY_CHANNEL_LAST_AUDIOTRACK_PREFIX_DTV = "dtv_dvbc_channel_last_audiotrack_";
   
    //DTMB
    public static final String PREF_KEY_CURR_DTV_DTMB_CHANNEL = "current_dtv_dtmb_channel";
    public static final String PREF_KEY_CHANNELS_USERDATA_DTV_DTMB = "dtv_dtmb_channels_userdata";
    public static final String PREF_KEY_CHANNEL_LABEL_PREFIX_DTV_DTMB = "dtv_dtmb_custom_channel_label_";
    public static final String PREF_KEY_CHANNEL_LAST_SUBTITLE_PREFIX_DTV_DTMB = "dtv_dtmb_channel_last_subtitle_";
    public static final String PREF_KEY_CHANNEL_LAST_AUDIOTRACK_PREFIX_DTV_DTMB = "dtv_dtmb_channel_last_audiotrack_";
    
    /**
     * Static, so the value is shared by every delegate in the process rather than held per
     * instance.
     */
    private static boolean sLcnAsChannelNumber = false;
    private static int sDtvStandardType = -1;
    
    /**
     * moveChannel uses this filter to bound the target index.
     */
    public static final ChannelFilter ALL_CHANNELS_FILTER = new ChannelFilter(0);
    
    /**
     * Key under which the (id, option mask, position) triple array is stored; this class never
     * assigns it, so it must be set before any load or save.
     */
    protected String mPrefKeyChannelsUserdata;

    /**
     * Static like the flags above, so all delegates share one previous-channel value, and
     * invalidate(true) on any one of them resets it.
     */
    private static int mPreviousChannelNumber = -1;
    
    // List containing all of the channel info for channels that the system has detected
    protected List<T> mChannelInfoList;

    /**
     * get() loads only from the first helper in this list, while append, update and clean write to
     * every helper.
     */
    protected List<IChannelInfoListStorageHelper> mStorageHelpers;
    
    protected Context mContext = null;
    
    /**
     * These prefixes get the channel id appended; the subtitle and audio-track prefixes are also
     * used as the names of their SharedPreferences files.
     */
    protected String mPrefKeyPrefixChannelCustomLabel;
    protected String mPrefKeyPrefixChannelLastSubtitle;
    protected String mPrefKeyPrefixChannelLastAudioTrack;
    
    /**
     * Opened lazily and cached by getChannelSubtitleSharedPreference and
     * getChannelAudioTrackSharedPreference.
     */
    protected SharedPreferences mChannelLastSubtitleSharedPreferences;
    protected SharedPreferences mChannelLastAudioTrackSharedPreferences;
    
    /**
     * Only the first non-null context sticks; once it is set, later calls are ignored.
     */
    public void setContext(Context context) {
        if (mContext == null) {
            mContext = context;
        }
    }
    
    /**
     * Guards only the lazy load in ensureChannelInfoLoaded; the other methods change the list
     * without taking it.
     */
    private Object mChannelInfoListLock = new Object();

    /**
     * Package-private; -1 (UNKNOWN_VALUE) means no channel has been selected.
     */
    int mCurrentChannelNumber;
    private int mScanInProgressType;
    private boolean mScanInProgressChannelsFound;

    /**
     * Starts with no current channel and no scan; the list stays null until its first access
     * triggers a load.
     */
    public AbstractChannelDelegate() {
        mCurrentChannelNumber = -1;
        mScanInProgressType = NO_SCAN_IN_PROGRESS;
        mScanInProgressChannelsFound = false;
    }

    public static boolean getLcnAsChannelNumber() {
        return sLcnAsChannelNumber;
    }
    
    public static void setsLcnAsChannelNumber(boolean sLcnAsChannelNumber) {
        AbstractChannelDelegate.sLcnAsChannelNumber = sLcnAsChannelNumber;
    }
    
    public static int getDtvStandardType() {
        return sDtvStandardType;
    }
    
    public static void setDtvStandardType(int sDtvStandardType) {
        AbstractChannelDelegate.sDtvStandardType = sDtvStandardType;
    }
    
    /**
     * Empties the list in place before dropping it, so a caller still holding the list object
     * returned by get() sees it empty. Without the flag, only the cache is dropped and the next
     * access reloads it.
     */
    public void invalidate(boolean clearCurrentChannel) {
        if (mChannelInfoList != null) {
            mChannelInfoList.clear();
            mChannelInfoList = null;
        }
        if (clearCurrentChannel) {
            mCurrentChannelNumber = UNKNOWN_VALUE;
            // Resets the static previous-channel value, which affects every delegate.
            mPreviousChannelNumber = UNKNOWN_VALUE;
            mScanInProgressType = NO_SCAN_IN_PROGRESS;
            mScanInProgressChannelsFound = false;
        }
    }
    
    /**
     * Reads element 0 of the full cached list; that element is not filtered, so it may be a
     * deleted channel.
     */
    public int getFirstChannelNumber() {
        int firstChannelNumber = UNKNOWN_VALUE;
        
        ensureChannelInfoLoaded();
        
        if (mChannelInfoList != null && mChannelInfoList.size() > 0) {
            firstChannelNumber = mChannelInfoList.get(0).getChannelNumber();
        }
        return firstChannelNumber;
    }
    
    /**
     * Counts only non-deleted channels that pass the filter, and returns 0 when nothing could be
     * loaded.
     */
    public int getChannelCount(ChannelFilter channelFilter) {
        int channelCount = 0;
        
        ensureChannelInfoLoaded();
        if (mChannelInfoList != null) {
            channelCount = getChannelList(channelFilter).size();
        }

        return channelCount;
    }
    
    /**
     * index is a position among undeleted channels, while currentIndex and the returned value are
     * raw positions in the full list, which includes soft-deleted entries.
     */
    public int moveChannel(int channelNumber, int index) {
        T channelInfo = null;
        
        ensureChannelInfoLoaded();
        
        if (mChannelInfoList == null ||
                        index >= getChannelCount(ALL_CHANNELS_FILTER) || index < 0) {
            // The specified index is invalid
            return UNKNOWN_VALUE;
        }

        channelInfo = getChannelInfo(channelNumber);
        int currentIndex;

        if (channelInfo == null ||
                        (currentIndex = mChannelInfoList.indexOf(channelInfo)) == UNKNOWN_VALUE) {
            // The specified channel number does not exist in the list of DTV
            // channels
            return UNKNOWN_VALUE;
        }
        
        // Counts the deleted entries that sit before the index-th undeleted one, so the visible
        // position can be turned into a raw one. Example: for [A, B(deleted), C, D], moving D to 1
        // counts 0, the while loop below steps past B to 2, and after removal and insert the list
        // is [A, B, D, C], so D is visible at position 1.
        int previousChannels = 0;
        int undeletedChannels = 0;
        for (AbstractChannelInfo aChannelInfo : mChannelInfoList) {
            if (aChannelInfo.isDeleted()) {
                previousChannels++;
            } else {
                undeletedChannels++;
                if (undeletedChannels >= index) {
                    break;
                }
            }
        }
        index+=previousChannels;
        
        // Steps past deleted entries so the moved channel lands just before the next visible one.
        while(index < mChannelInfoList.size() && mChannelInfoList.get(index).isDeleted()) {
                index++;
        }
        
        // The removal happens before the insert, so when moving forward the later entries shift
        // down by one first. Example: [A, B, C, D] with A moved to 2 gives [B, C, A, D].
        mChannelInfoList.remove(currentIndex);
        mChannelInfoList.add(index, channelInfo);

        // Persists the new order as positions in the triple array, which loadChannelListUserData
        // uses to rebuild this order after the next load.
        saveChannelListUserData(mChannelInfoList, false);

        return currentIndex;
    }

    /**
     * Returns the previous label when the update succeeds, or null when the channel is unknown or
     * the storage update fails.
     */
    public String renameChannel(int channelNumber, String newChannelLabel) {
        // If the given newChannelLabel is null, then we will treat this the
        // same as if the caller had specified a zero length string.
        if (newChannelLabel == null) {
            newChannelLabel = "";
        }

        ensureChannelInfoLoaded();
        
        if (mChannelInfoList == null) {
            return null;
        }
        
        T channelInfo = getChannelInfo(channelNumber);
        
        if (channelInfo == null || mChannelInfoList.indexOf(channelInfo) == UNKNOWN_VALUE) {
            // The specified channel number does not exist in the list of DTV
            // channels
            return null;
        }
        
        String oldName = channelInfo.getChannelLabel();
        
        // Changes the cached object in place, so the label is rolled back below if the storage
        // helpers reject it.
        channelInfo.setChannelLabel(newChannelLabel);
        
        // Need to use list object here
        List<T> newInfoList = new ArrayList<T>();
        newInfoList.add(channelInfo);
        if (!update(newInfoList)) {
            channelInfo.setChannelLabel(oldName);
            oldName = null;
        }
        
        return oldName;
    }

    /**
     * Returns the channel's raw list index when the skip flag changed; returns -1 when the channel
     * is missing, the flag already had that value, or the update failed.
     */
    public int setSkipChannel(int channelNumber, boolean skip) {
        
        ensureChannelInfoLoaded();

        if (mChannelInfoList == null) {
            return UNKNOWN_VALUE;
        }

        T channelInfo = getChannelInfo(channelNumber);
        
        if (channelInfo == null) {
            // The specified channel number does not exist in the list of DTV channels
            return UNKNOWN_VALUE;
        }
        
        int index = mChannelInfoList.indexOf(channelInfo);
        
        if (index == UNKNOWN_VALUE) {
            // The specified channel number does not exist in the list of DTV channels
            return UNKNOWN_VALUE;
        }
        
        if (channelInfo.isSkipped() == skip) {
            //No change in skip state
            return UNKNOWN_VALUE;
        }
        
        // Set before the save so update() writes the new flag; it is flipped back if any helper
        // fails.
        channelInfo.setSkipped(skip);
        
        // Need to use list object here
        List<T> newInfoList = new ArrayList<T>();
        newInfoList.add(channelInfo);
        if (!update(newInfoList)) {
            channelInfo.setSkipped(!skip);
            index = UNKNOWN_VALUE;
        }
        
        return index;
    }
    
    /**
     * Soft delete: the entry stays in the list with its deleted flag set, so lists and counts hide
     * it but getChannelInfo still finds it. The current channel cannot be deleted, and that case
     * returns -1.
     */
    public int deleteChannel(int channelNumber) {
        
        int index = UNKNOWN_VALUE;
        
        ensureChannelInfoLoaded();
        
        if (mChannelInfoList == null) {
            return index;
        }
        if (mCurrentChannelNumber == channelNumber) {
            return index;
        }
        
        T channelInfo = getChannelInfo(channelNumber);
        
        if (channelInfo != null) {
                
            index = mChannelInfoList.indexOf(channelInfo);
    
            channelInfo.setDeleted(true);

            // The deletion is persisted only through the user-data write, not through the storage
            // helpers.
            saveChannelListUserData(mChannelInfoList, false);
            
            if (mPreviousChannelNumber == channelNumber) {
                mPreviousChannelNumber = UNKNOWN_VALUE;
            }
        }
        return index;
    }
    
    /**
     * Returns a new list each time, so callers may change it without affecting the cache. Returns
     * null when nothing could be loaded.
     */
    public List<T> getChannelList(ChannelFilter channelFilter) {
        List<T> filteredChannelInfoList = null;

        ensureChannelInfoLoaded();
        
        if (mChannelInfoList != null) {
            
            filteredChannelInfoList = new ArrayList<T>();
            
            for (T channelInfo : mChannelInfoList) {
                if (!channelInfo.isDeleted() && channelFilter.filter(channelInfo)) {
                    filteredChannelInfoList.add(channelInfo);
                }
           }
        }
        
        return filteredChannelInfoList;
    }
    
    /**
     * Linear search over the full list, including deleted and hidden entries, that returns the
     * first entry with a matching number.
     */
    public T getChannelInfo(int channelNumber) {

        ensureChannelInfoLoaded();

        if (mChannelInfoList != null) {
            AbstractChannelInfo info;
            for (int position = 0; position < mChannelInfoList.size(); position++) {
                info = mChannelInfoList.get(position);
                if (info.getChannelNumber() == channelNumber) {
                    return (T) info;
                }
            }
        }
        return null;
    }
    
    /**
     * The loop body returns on its first pass, so only the first helper is ever read; with no
     * helpers it returns null. The returned list is the cache object itself.
     */
    public List<T> get() {
        for (IChannelInfoListStorageHelper s : mStorageHelpers) {
            mChannelInfoList = (List<T>) s.load();
            loadChannelListUserData(mChannelInfoList);
            return mChannelInfoList;
        }
        return null;
    }
    
    /**
     * Operator 0 is set on each helper before saving these records; &= does not short-circuit, so
     * every helper is written even after one fails.
     */
    public boolean append(List<? extends AbstractChannelInfo> channelInfos) {
        boolean result = true;

        ensureChannelInfoLoaded();
        
        for (IChannelInfoListStorageHelper s : mStorageHelpers) {
            s.setOperator(0);
            result &= s.save(channelInfos);
        }
        
        // The cache grows only when every helper succeeded, and then the user data, including the
        // new positions, is rewritten.
        if (result) {
            if (mChannelInfoList == null) {
                mChannelInfoList = new ArrayList<T>();
            }
            for (AbstractChannelInfo newChannelInfo : channelInfos) {
                mChannelInfoList.add((T) newChannelInfo);
            }
            
            saveChannelListUserData(mChannelInfoList, false);
        }
        
        return result;
    }
    
    /**
     * Operator 1 is set on each helper before saving. On success, each cached entry with the same
     * channel number is replaced by the passed object.
     */
    public boolean update(List<? extends AbstractChannelInfo> channelInfos) {
        boolean result = true;
        
        ensureChannelInfoLoaded();
        
        for (IChannelInfoListStorageHelper s : mStorageHelpers) {
            s.setOperator(1);
            result &= s.save(channelInfos);
        }
        
        if (result) {
            for (AbstractChannelInfo updatedChannelInfo : channelInfos) {
                T channelInfo = getChannelInfo(updatedChannelInfo.getChannelNumber());
                if (channelInfo != null) {
                    int index = mChannelInfoList.indexOf(channelInfo);
                    if (index != UNKNOWN_VALUE) {
                        mChannelInfoList.set(index, (T) updatedChannelInfo);
                    }
                }
            }
            
            saveChannelListUserData(mChannelInfoList, false);
        }
        
        return result;
    }
    
    /**
     * Erases the stored labels, indexes and triples even when a helper's clean fails, then drops
     * the cache and resets the current and previous channels.
     */
    public boolean clean() {
        boolean result = true;
        
        ensureChannelInfoLoaded();
        
        for (IChannelInfoListStorageHelper s : mStorageHelpers) {
            result &= s.clean();
        }
        
        saveChannelListUserData(mChannelInfoList, true);
        invalidate(true);
        
        return result;
    }

    /**
     * Return the number of the current channel.
     *
     * @return current channel number.
     */
    public int getCurrentChannelNumber() {
        return mCurrentChannelNumber;
    }

    /**
     * Return the number of the previously tuned channel.
     *
     * @return previous channel number.
     */
    public int getPreviousChannelNumber() {
        return mPreviousChannelNumber;
    }

    /**
     * Returns the current channel number stored at the SharedPreferences.
     *
     * @param context - context to get SharedPreferences.
     * @param key - the key in the SharedPreferences holding the current channel value.
     * @return current channel number, -1 if not previously stored.
     */
    public int loadCurrentChannel(Context context, String key) {
        SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(context, key, 1);
        ConfigValue cv = helper.load();
        return cv == null ? -1 : cv.getIntValue();
    }

    /**
     * A failed write is only logged; the in-memory current channel is not affected.
     */
    public void saveCurrentChannel(Context context, String key, int channel) {
        SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(context, key, 1);
        ConfigValue cv = new ConfigValue(channel);
        boolean res = helper.save(cv);
        if (!res) {
            Log.d(TAG, "Failed to save " + key + " : " + channel);
        }
    }

    /**
     * The previous channel changes only on a real change, so selecting the current channel again
     * keeps the earlier previous value.
     */
    public void setCurrentChannelNumber(int channelNumber) {
        // If the channel changed, save the old channel as the last channel
        if (channelNumber != mCurrentChannelNumber) {
            mPreviousChannelNumber = mCurrentChannelNumber;

            // Record the new channel number
            mCurrentChannelNumber = channelNumber;
        }
    }

    public static void resetPreviousChannelNumber() {
        mPreviousChannelNumber = UNKNOWN_VALUE;
    }

    /**
     * Selects a channel for viewing.
     *
     * @param channelNumber The selected channel number.
     * @return The channel info for the selected channel or null.
     */
    public T selectChannel(Context context, String key, int channelNumber) {
        ensureChannelInfoLoaded();

        T newChannel = getChannelInfo(channelNumber);
        
        if ((newChannel != null)
                && (!newChannel.isHidden())
                && (!newChannel.isDeleted())
                ) {
            // The specified channel number exists and has not been explicitly hidden or deleted
            setCurrentChannelNumber(channelNumber);
            saveCurrentChannel(context, key, mCurrentChannelNumber);
        } else {
            newChannel = null;
        }

        return newChannel;
    }

    /**
     * Find the next channel up
     *
     * @return The channel info for the next channel up, or null if there is no next channel up
     */
    public T nextChannelUp(ChannelFilter channelFilter) {
        T channel = null;
                    
        ensureChannelInfoLoaded();
        
        T currentChannel = getChannelInfo(getCurrentChannelNumber());
        if (currentChannel != null) {
            int channelCount = getChannelCount(channelFilter);
            if (channelCount > 0) {
                // A current channel outside the filtered list gives position -1, so the first step
                // lands on position 0.
                int currentPlayablePosition = getPositionForChannelInfo(channelFilter, currentChannel);
                
                int ec = 0;
                do {
                    if (currentPlayablePosition < (channelCount - 1)) {
                        channel = getChannelInfoByPosition(channelFilter, currentPlayablePosition + 1);
                    } else {
                        channel = getChannelInfoByPosition(channelFilter, 0);
                    }
                    // Each step rebuilds the filtered list twice, so one call costs about
                    // channelCount list scans.
                    currentPlayablePosition = getPositionForChannelInfo(channelFilter, channel);
                } while ((ec++ != channelCount) && 
                            (channel.isSkipped() || channel.isHidden()));
                
                // Every candidate tried was skipped or hidden, so there is no channel to move to.
                if (channel.isSkipped() || channel.isHidden()) {
                    channel = null;
                }
            }
        }
        
        return channel;
    }

    /**
     * Find the next channel down
     *
     * @return The channel info for the next channel down
     */
    public T nextChannelDown(ChannelFilter channelFilter) {
        T channel = null;

        ensureChannelInfoLoaded();
        
        T currentChannel = getChannelInfo(getCurrentChannelNumber());
        if (currentChannel != null) {
            int channelCount = getChannelCount(channelFilter);
            
            if (channelCount > 0) {
                int currentPlayablePosition = getPositionForChannelInfo(channelFilter, currentChannel);
                
                int ec = 0;
                do {
                    if (currentPlayablePosition > 0) {
                        channel = getChannelInfoByPosition(channelFilter, currentPlayablePosition-1);
                    } else {
                        channel = getChannelInfoByPosition(channelFilter, channelCount-1);
                    }
                    currentPlayablePosition = getPositionForChannelInfo(channelFilter, channel);
                } while ((ec++ != channelCount) && 
                            (channel.isSkipped() || channel.isHidden()));
                
                if (channel.isSkipped() || channel.isHidden()) {
                    channel = null;
                }
            }
        }
        return channel;
    }

    public boolean isScanInProgress() {
        return mScanInProgressType != NO_SCAN_IN_PROGRESS;
    }

    public int getScanInProgressType() {
        return mScanInProgressType;
    }

    /**
     * The scan type is a plain value here; any value other than NO_SCAN_IN_PROGRESS makes
     * isScanInProgress true.
     */
    public void setScanInProgressType(int scanInProgressType) {
        // If the active state changed, then update the state now
        if (mScanInProgressType != scanInProgressType) {
            mScanInProgressType = scanInProgressType;
        }
    }

    public void setScanInProgressChannelsFound(boolean found) {
        mScanInProgressChannelsFound = found;
    }

    public boolean isScanInProgressChannelsFound() {
        return mScanInProgressChannelsFound;
    }
    
    /**
     * Same erase-and-reset as clean() but without touching the storage helpers.
     */
    public void clearChannelListUserDataAndInvalidate() {
        saveChannelListUserData(mChannelInfoList, true);
        invalidate(true);
    }
    
    /**
     * Position within the filtered, non-deleted list, found by indexOf; returns -1 when the
     * channel is null or not in that list.
     */
    private int getPositionForChannelInfo(ChannelFilter channelFilter, T channelInfo) {
        int position = UNKNOWN_VALUE;
        if (mChannelInfoList == null) {
            return position;
        }
        List<T> filteredChannelInfoList = getChannelList(channelFilter);
        if (channelInfo != null) {
            position = filteredChannelInfoList.indexOf(channelInfo);
        }
        
        return position;
    }

    /**
     * Returns null for a position outside the filtered list instead of throwing.
     */
    private T getChannelInfoByPosition(ChannelFilter channelFilter, int position) {
        T channelInfo = null;
        
        if (mChannelInfoList == null) {
            return channelInfo;
        }
        List<T> filteredChannelInfoList = getChannelList(channelFilter);
        
        if (position < 0 || position >= filteredChannelInfoList.size()) {
            return channelInfo;
        }
        
        channelInfo = filteredChannelInfoList.get(position);
        
        return channelInfo;
    }
    
    /**
     * The size check inside the lock lets only one of several waiting threads do the load. A
     * storage result that is empty counts as not loaded, so it is fetched again on every later
     * call.
     */
    protected void ensureChannelInfoLoaded() {
        if (mChannelInfoList == null || mChannelInfoList.size() == 0) {
            synchronized (mChannelInfoListLock) {
                if (mChannelInfoList == null || mChannelInfoList.size() == 0) {
                    mChannelInfoList = getAllChannels();
                }
            }
        }
    }
    
    /**
     * get() already assigns the cache itself; the value is returned so the caller can store it
     * too.
     */
    private List<T> getAllChannels() {
        if (mChannelInfoList == null || mChannelInfoList.size() == 0) {
            mChannelInfoList = get();
        }
        
        return mChannelInfoList;
    }

    /**
     * With eraseAll, the triple array stays empty, labels that already exist are overwritten with
     * "", and stored indexes with -1. An empty or null list still writes an empty array, which
     * clears the stored order.
     */
    protected void saveChannelListUserData(List<? extends AbstractChannelInfo> channelList, boolean eraseAll) {
        final int DUPLE_SIZE = 3;
        int index = 0;

        int[] userdataMasks = new int[0];
        
        if (channelList != null && channelList.size() > 0) {
            ConfigValue cv;

            if (!eraseAll) {
                // Three ints per channel. Example: [X id 7 mask 3, Y id 9 mask 0] is stored as [7,
                // 3, 0, 9, 0, 1].
                userdataMasks = new int[channelList.size() * DUPLE_SIZE];
            }

            for (AbstractChannelInfo channel : channelList) {

                int id = channel.getChannelId();
                if (!eraseAll) {
                    userdataMasks[index++] = id;
                    userdataMasks[index++] = channel.getOptionMask();
                    // indexOf gives this channel's position in the given list, the order that
                    // loadChannelListUserData restores.
                    userdataMasks[index++] = channelList.indexOf(channel);
                }

                String curCustomLabel = channel.getChannelLabel();
                
                if (eraseAll) {
                    curCustomLabel = "";
                }

                // Store the customized channel label if either has non-zero length or has a label field
                // in the SharedPreferences already
                if (curCustomLabel.length() > 0 || doesChannelHaveSavedCustomLabel(id)) {
                    SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(mContext,
                            mPrefKeyPrefixChannelCustomLabel + id, 32);
                    cv = new ConfigValue(curCustomLabel);
                    if (!helper.save(cv)) {
                        Log.e(TAG, "Failed to save the channel's custom label: '" + curCustomLabel + "'"
                                + " for channel with id: " + id);
                    }
                }
            }
            
            for (AbstractChannelInfo channel : channelList) {
                
                int id = channel.getChannelId();

                int curLastSubtitleIndex = channel.getLastSubtitleIndex();
                
                if (eraseAll) {
                    curLastSubtitleIndex = -1;
                }
                 
                // Once a key exists it is rewritten even with -1, so a reset index is persisted
                // instead of the old one staying in place.
                if (curLastSubtitleIndex >= 0 || doesChannelHaveSavedLastSubtitleIndex(id)) {
                    SharedPreferences sp = getChannelSubtitleSharedPreference();
                    SharedPreferences.Editor spEditor = sp.edit();
                    spEditor.putInt(mPrefKeyPrefixChannelLastSubtitle + id, curLastSubtitleIndex);
                    // commit() writes synchronously, once per channel that qualifies.
                    boolean res = spEditor.commit();
                    if (!res) {
                        Log.e(TAG, "Failed to save the channel's last subtitle index: "
                                +"'"+ curLastSubtitleIndex +"'"+ " for channel with id: " + id);
                    }
                }
            }
                        
            for (AbstractChannelInfo channel : channelList) {
                
                int id = channel.getChannelId();

                int curLastAudioTrackIndex = channel.getLastAudioTrackIndex();

                if (eraseAll) {
                    curLastAudioTrackIndex = -1;
                }

                if (curLastAudioTrackIndex >= 0 || doesChannelHaveSavedLastAudioTrackIndex(id)) {
                    SharedPreferences sp = getChannelAudioTrackSharedPreference();
                    SharedPreferences.Editor spEditor = sp.edit();
                    spEditor.putInt(mPrefKeyPrefixChannelLastAudioTrack + id, curLastAudioTrackIndex);
                    boolean res = spEditor.commit();

                    if (!res) {
                        Log.e(TAG, "Failed to save the channel's last audio track index: "
                                +"'"+ curLastAudioTrackIndex +"'"+ " for channel with id: " + id);
                    }
                }
            }
        }
        
        // Type 8 config holding the int array; the load side reads it back with the same key and
        // type.
        SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(mContext,
                mPrefKeyChannelsUserdata, 8);
        ConfigValue cv = new ConfigValue(userdataMasks);
        if (!helper.save(cv)) {
            Log.e(TAG, "Failed to save the channel list user defined data.");
        }
    }

    private SharedPreferences getChannelSubtitleSharedPreference() {
        if (mChannelLastSubtitleSharedPreferences != null) {
            return mChannelLastSubtitleSharedPreferences;
        } else {
            // The file name is the subtitle prefix, so this needs mContext and the prefix to be
            // set first.
            mChannelLastSubtitleSharedPreferences = mContext.getSharedPreferences(mPrefKeyPrefixChannelLastSubtitle, Context.MODE_PRIVATE);
            return mChannelLastSubtitleSharedPreferences;
        }
    }

    private SharedPreferences getChannelAudioTrackSharedPreference() {
        if (mChannelLastAudioTrackSharedPreferences != null) {
            return mChannelLastAudioTrackSharedPreferences;
        } else {
            mChannelLastAudioTrackSharedPreferences = mContext.getSharedPreferences(mPrefKeyPrefixChannelLastAudioTrack, Context.MODE_PRIVATE);
            return mChannelLastAudioTrackSharedPreferences;
        }
    }

    /**
     * Applies stored labels, subtitle and audio-track indexes, then option masks and order, to a
     * freshly loaded list. The list is changed in place.
     */
    private void loadChannelListUserData(List<T> channelList) {
        final int DUPLE_SIZE = 3;

        ConfigValue cv;

        if (channelList == null || channelList.size() == 0) {
            return;
        }

        for (AbstractChannelInfo channel : channelList) {
            int id = channel.getChannelId();

            SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(mContext,
                    mPrefKeyPrefixChannelCustomLabel + id, 32);
            cv = helper.load();
            if (cv != null) {
                String customLabel = cv.getStringValue();
                // A stored label replaces whatever label the storage helper loaded.
                channel.setChannelLabel(customLabel);
            }
        }

        //preference of last subtitle if any.
        int index = -1;
        SharedPreferences sp = getChannelSubtitleSharedPreference();

        for (AbstractChannelInfo channel : channelList) {
            int id = channel.getChannelId();

            if (sp.contains(mPrefKeyPrefixChannelLastSubtitle + id)) {
                // The contains() check means the default passed here is never returned.
                index = sp.getInt(mPrefKeyPrefixChannelLastSubtitle + id, index);
                channel.setLastSubtitleIndex(index);
            }
        }

		//preference of last audio track if any.
        index = -1;
        sp = getChannelAudioTrackSharedPreference();

        for (AbstractChannelInfo channel : channelList) {
            int id = channel.getChannelId();

         if (sp.contains(mPrefKeyPrefixChannelLastAudioTrack + id)) {
            index = sp.getInt(mPrefKeyPrefixChannelLastAudioTrack + id, index);
                channel.setLastAudioTrackIndex(index);
            }
        }

        SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(mContext,
                mPrefKeyChannelsUserdata, 8);
        cv = helper.load();
        if (cv != null) {
            int oldIndex;
            final int[] userdata = cv.getIntArrayValue();
            // A stored array that is empty or whose length is not a multiple of three is ignored
            // as a whole, so neither order nor masks are applied.
            if ((userdata != null) && (userdata.length != 0) && (userdata.length % DUPLE_SIZE == 0)) {
                // Triples are applied in stored order, and each one moves its channel with a
                // remove and an insert. Example: saved order A:0, B:1, C:2 over a loaded [C, A, B]
                // gives [A, C, B], then [A, B, C], then leaves C at 2.
                for (int i = 0; i < userdata.length; /*increment is performed within the loop*/) {
                    int id = userdata[i++];
                    int optionmask = userdata[i++];
                    int newIndex = userdata[i++];

                    boolean isFoundAndStored = false;
                    for (AbstractChannelInfo channel : channelList) {
                        if (channel.getChannelId() == id) {
                            oldIndex = channelList.indexOf(channel);
                            if (oldIndex != UNKNOWN_VALUE) {
                                if (newIndex != oldIndex) {
                                    // A stored position outside the current list is only logged;
                                    // the channel keeps its place but still gets its mask.
                                    if (newIndex > -1 && newIndex < channelList.size()) {
                                        channelList.remove(oldIndex);
                                        channelList.add(newIndex, (T) channel);
                                    } else {
                                        Log.e(TAG, "IndexOutOfBoundsException!! index: " + newIndex + " channelList.size(): " + channelList.size());
                                    }
                                }
                            }
                            
                            channel.setOptionMask(optionmask);

                            isFoundAndStored = true;
                            // Stops at the first channel with this id; channels that appear in no
                            // triple keep their loaded position.
                            break;
                        }
                    }

                    if (!isFoundAndStored) {
                        Log.w(TAG, "loadChannelListUserData - Channel could not found in the list, id: " + id);
                    }
                }
            }
        }
    }

    /**
     * Test if the SharedPreferences for the custom label for the specified
     * channel identifier exists
     *
     * @param id - the specified channel id.
     * @return False if no custom label field exists for the specified channel
     *         identifier.
     */
    private boolean doesChannelHaveSavedCustomLabel(int id) {
        SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(mContext,
                mPrefKeyPrefixChannelCustomLabel + id, 32);
        ConfigValue cv = helper.load();
        // Any stored value, even an empty label, counts as existing, which lets
        // saveChannelListUserData overwrite it later.
        return cv != null;
    }

    /**
     * Test if the SharedPreferences for 'the index of last selected subtitle' for the specified
     * channel identifier exists
     *
     * @param id - the specified channel id.
     * @return False if no field exists for the specified channel
     *         identifier.
     */
    private boolean doesChannelHaveSavedLastSubtitleIndex(int id) {
        SharedPreferences sp = getChannelSubtitleSharedPreference();
        return sp.contains(mPrefKeyPrefixChannelLastSubtitle + id);
    }

    /**
     * Writes one channel's index straight to preferences; the cached channel object is not
     * changed.
     */
    public void updateIndexOfLastSubtitile(int id, int lastSubtitleIndex) {
        SharedPreferences sp = getChannelSubtitleSharedPreference();
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putInt(mPrefKeyPrefixChannelLastSubtitle + id, lastSubtitleIndex);


        boolean res = spEditor.commit();
        if (!res) {
            Log.e(TAG, "Failed to save the channel's last subtitle index: "
                    +"'"+ lastSubtitleIndex +"'"+ " for channel with id: " + id);
        }
    }

    /**
     * Returns -1 when the channel has no stored subtitle index.
     */
    public int getIndexOfLastSubtitle(int channelId) {
        SharedPreferences sp = getChannelSubtitleSharedPreference();
        return sp.contains(mPrefKeyPrefixChannelLastSubtitle + channelId) ? sp.getInt(mPrefKeyPrefixChannelLastSubtitle + channelId,
                -1/*default value*/)
                : -1;//If no field exists
    }

    /**
     * Test if the SharedPreferences for 'the index of last selected audio track' for the specified
     * channel identifier exists
     *
     * @param id - the specified channel id.
     * @return False if no field exists for the specified channel
     *         identifier.
     */
    private boolean doesChannelHaveSavedLastAudioTrackIndex(int id) {
        SharedPreferences sp = getChannelAudioTrackSharedPreference();
        return sp.contains(mPrefKeyPrefixChannelLastAudioTrack + id);
    }

    /**
     * Like updateIndexOfLastSubtitile, but for the audio-track file; the cached object is left
     * unchanged.
     */
    public void updateIndexOfLastAudioTrack(int id, int lastAudioTrackIndex) {
        SharedPreferences sp = getChannelAudioTrackSharedPreference();
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putInt(mPrefKeyPrefixChannelLastAudioTrack + id, lastAudioTrackIndex);

        boolean res = spEditor.commit();
        if (!res) {
             Log.e(TAG, "Failed to save the channel's last audio track index: "
                     +"'"+ lastAudioTrackIndex +"'"+ " for channel with id: " + id);
         }
    }

    /**
     * Returns -1 when the channel has no stored audio-track index.
     */
    public int getIndexOfLastAudioTrack(int channelId) {
        SharedPreferences sp = getChannelAudioTrackSharedPreference();
        return sp.contains(mPrefKeyPrefixChannelLastAudioTrack + channelId) ? sp.getInt(mPrefKeyPrefixChannelLastAudioTrack + channelId,
                -1/*default value*/)
                : -1;//If no field exists
    }

    /**
     * Reloads from storage, then puts back each old cached object the new list contains by
     * equals(), so the in-memory objects and their state survive. Channels that only appear in the
     * new load are kept as loaded. Does nothing when no cache exists.
     */
    public void merge(int scanInProgressType) {
        if (mChannelInfoList != null) {
            List<T> tmpList = new ArrayList<T>(mChannelInfoList);
            
            // get() applies the stored user data, including order, to the reloaded list before the
            // old objects are swapped in.
            mChannelInfoList = get();

            for (T item: tmpList) {
                if (mChannelInfoList.contains(item)) {
                    int item_index = mChannelInfoList.indexOf(item);
                    mChannelInfoList.set(item_index, item);
                }
            }
        }
    }

}
