package com.fenmevik.tv.dtv;

import android.content.Context;
import android.util.Log;

import com.fenmevik.tv.common.AbstractChannelDelegate;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.common.IChannelInfoListStorageHelper;
import com.fenmevik.tv.common.NativeChannelInfoListStorageHelper;
import com.fenmevik.tv.common.SharedPrefConfigStorageHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adds DTV state to the base delegate: scrambled flags for the current channel, undeleting on a
 * frequency rescan, the LCN-as-channel-number setting and user favourite lists kept in shared
 * preferences.
 */
public abstract class DtvChannelDelegate extends AbstractChannelDelegate<DtvChannelInfo> {
    private static final String TAG = DtvChannelDelegate.class.getSimpleName();

    // track current channel's scrambled state
    private boolean mIsCurrentChannelAudioScrambled = false;
    private boolean mIsCurrentChannelVideoScrambled = false;

    // internal usage only, associated merge(), update
    private int mFrequencyPoint = Integer.MIN_VALUE;
    private int mSymbolRate = Integer.MIN_VALUE;
    private int mModulation = Integer.MIN_VALUE;

    // Favorite channel lists manager object
    private FavoriteChannelListsManager mFCListManager = null;
    private SharedPrefConfigStorageHelper mHelper = null;
    private NativeChannelInfoListStorageHelper mDtvNativeChannelListStorageHelper = null;
    // This flag is default false.
    private boolean mLcnAsChannelNumber = false;

    protected DtvChannelDelegate() {
        // The native helper is the only storage helper, so channel lists are loaded and saved
        // through it alone.
        mDtvNativeChannelListStorageHelper = new NativeChannelInfoListStorageHelper(512);
        List<IChannelInfoListStorageHelper> storageHelpers;

        // create channel list storage helpers
        storageHelpers = new ArrayList<IChannelInfoListStorageHelper>();
        storageHelpers.add(mDtvNativeChannelListStorageHelper);
        mStorageHelpers = storageHelpers;
    }

    public void prepare(Context context) {
        // Store the context in the abstract delegate
        setContext(context);
        if (mContext != null) {
            // The manager reads mContext in its constructor, so it is only created once a context
            // exists; until then every favourite-list method returns -1, false or null.
            if (mFCListManager == null) {
                mFCListManager = new FavoriteChannelListsManager();
            }
        }
    }

    public boolean isCurrentChannelAudioScrambled() {
        return mIsCurrentChannelAudioScrambled;
    }

    public void setIsCurrentChannelAudioScrambled(boolean state) {
        mIsCurrentChannelAudioScrambled = state;
    }

    public boolean isCurrentChannelVideoScrambled() {
        return mIsCurrentChannelVideoScrambled;
    }

    public void setIsCurrentChannelVideoScrambled(boolean state) {
        mIsCurrentChannelVideoScrambled = state;
    }

    public int updateFavourites(int channelNumber, boolean shouldFavourite) {
        int channelId = -1;
        ensureChannelInfoLoaded();
        if (mChannelInfoList != null) {
            DtvChannelInfo channelInfo = getChannelInfo(channelNumber);
            if (channelInfo != null) {
                boolean updateStatus;
                // The returned value is the index in mChannelInfoList, not the channel number.
                channelId = mChannelInfoList.indexOf(channelInfo);
                if (channelId != -1) {
                    channelInfo.setFavorite(shouldFavourite);
                    List<DtvChannelInfo> channelInfoList = new ArrayList<DtvChannelInfo>();
                    channelInfoList.add(channelInfo);
                    updateStatus = update(channelInfoList);
                    // The flag is restored so the in-memory entry matches what storage still
                    // holds, and -1 reports the failure.
                    if (!updateStatus) {
                        /* change back the favourite flag */
                        channelInfo.setFavorite(shouldFavourite ? false : true);
                        channelId = -1;
                    }
                }
            }
        }
        return channelId;
    }

    /**
     * Read by the next merge(), which resets all three to Integer.MIN_VALUE, so each call applies
     * to a single merge.
     */
    public void setUpdateScanProperties(int frequencyPoint, int symbolRate, int modulation) {
        mFrequencyPoint = frequencyPoint;
        mSymbolRate = symbolRate;
        mModulation = modulation;
    }

    /**
     * The base merge runs first so the list already holds the rescan result before deleted
     * channels on mFrequencyPoint are brought back.
     */
    @Override
    public void merge(int scanInProgressType) {
        // invoke the base class implementation to perform the merge
        super.merge(scanInProgressType);

        /* undelete deleted channels on the rescanned frequency */
        if (mChannelInfoList != null) {
            if (scanInProgressType == 2) {
                // Channel numbers are collected first and moved only after the loop, so the list
                // is not reordered while it is being iterated.
                List<Integer> channelsToUndelete = new ArrayList<Integer>();
                DtvChannelInfo dtvChannelInfo;
                for (Iterator<DtvChannelInfo> iterator = mChannelInfoList.iterator(); iterator
                        .hasNext();) {
                    dtvChannelInfo = iterator.next();
                    if ((dtvChannelInfo.getFrequency() == mFrequencyPoint)
                            && (dtvChannelInfo.isDeleted() == true)) {
                        // A restored channel comes back with its label, favourite, skip, lock and
                        // hidden settings cleared.
                        dtvChannelInfo.setDeleted(false);
                        /* clean the label if was deleted */
                        dtvChannelInfo.setChannelLabel("");
                        if (dtvChannelInfo.isFavorite() == true)
                            dtvChannelInfo.setFavorite(false);
                        if (dtvChannelInfo.isSkipped() == true)
                            dtvChannelInfo.setSkipped(false);
                        if (dtvChannelInfo.isLocked() == true)
                            dtvChannelInfo.setLocked(false);
                        if (dtvChannelInfo.isHidden() == true)
                            dtvChannelInfo.setHidden(false);
                        channelsToUndelete.add(dtvChannelInfo.getChannelNumber());
                    }
                }

                if (channelsToUndelete.size() > 0) {
                    /* Move all of the adding channels to the last */
                    for (Integer channelNumber : channelsToUndelete) {
                        moveChannel(channelNumber, mChannelInfoList.size() - 1);
                    }
                }
            }
        }
        // Reset even when no undelete ran, so stale scan values never carry into a later merge.
        mFrequencyPoint = Integer.MIN_VALUE;
        mSymbolRate = Integer.MIN_VALUE;
        mModulation = Integer.MIN_VALUE;
    }

    /**
     * Favourite lists hold channel numbers, so they are emptied whenever the channel list is
     * invalidated.
     */
    @Override
    public void invalidate(boolean writeToStorage) {
        // invoke the default implementation
        super.invalidate(writeToStorage);
        if (mFCListManager != null) {
            mFCListManager.clearAllLists();
        }
    }

    @Override
    public int deleteChannel(int channelNumber) {
        // delete the channel, then remove it from all favorite channel lists
        int result = super.deleteChannel(channelNumber);
        // -1 means the delete failed; only a successful delete purges the channel from the
        // favourite lists.
        if (result != -1 && mFCListManager != null) {
            mFCListManager.removeChannelFromLists(channelNumber);
        }
        return result;
    }

    public int addChannelToFavoriteChannelList(int listID, int channelNumber) {
        ensureChannelInfoLoaded();

        DtvChannelInfo channelInfo = getChannelInfo(channelNumber);
        // Unknown or deleted channels can't be added; the result is the position inside the
        // favourite list, or -1.
        if (channelInfo != null && channelInfo.isDeleted() == false) {
            if (mFCListManager != null) {
                return mFCListManager.addChannelToList(listID, channelNumber);
            }
        }
        return -1;
    }

    /**
     * There is no channel lookup here, so a deleted channel can still be taken out of a list.
     */
    public int removeChannelFromFavoriteChannelList(int listID, int channelNumber) {
        if (mFCListManager != null) {
            return mFCListManager.removeChannelFromList(listID, channelNumber);
        }
        return -1;
    }

    public List<DtvChannelInfo> getFavoriteChannelList(int listID) {
        List<DtvChannelInfo> channelInfoList = null;
        if (mFCListManager != null) {
            List<Integer> channelNumbers = mFCListManager.getChannelsFromList(listID);
            if (channelNumbers != null) {
                channelInfoList = new ArrayList<DtvChannelInfo>();
                /* Ensure that the channel info list is loaded */
                ensureChannelInfoLoaded();
                for (int channelNumber : channelNumbers) {
                    DtvChannelInfo fcInfo = getChannelInfo(channelNumber);
                    // Channel numbers without channel info are skipped but stay stored; deleted
                    // ones are purged from every list as a side effect of this read.
                    if (fcInfo != null) {
                        if (fcInfo.isDeleted() == true) {
                            Log.d(TAG, "remove channel from favorite lists when found channle is deleted");
                            mFCListManager.removeChannelFromLists(channelNumber);
                        } else {
                            channelInfoList.add(fcInfo);
                        }
                    }
                }
            }
        }
        return channelInfoList;
    }

    public int createFavoriteChannelList() {
        if (mFCListManager != null) {
            return mFCListManager.getNewList();
        }
        return -1;
    }

    /**
     * An unknown listID also returns true.
     */
    public boolean deleteFavoriteChannelList(int listID) {
        if (mFCListManager != null) {
            return mFCListManager.clearList(listID);
        }
        return false;
    }

    public boolean deleteAllFavoriteChannelLists() {
        if (mFCListManager != null) {
            return mFCListManager.clearAllLists();
        }
        return false;
    }

    /**
     * Returns the manager's live ID list, not a copy, or null when none exist.
     */
    public List<Integer> getAllFavoriteChannelLists() {
        if (mFCListManager != null) {
            return mFCListManager.getCurrentLists();
        }
        return null;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // The flag is loaded only on the first call, and later calls keep the current value. A
        // stored 1 means true; anything else or no stored value means false.
        if (mHelper == null) {
            // Initialize the LCN-as-channel-number flag from the stored value.
            mHelper = new SharedPrefConfigStorageHelper(mContext, "dtv_lcn_as_channel_number",
                    1);
            ConfigValue cv = mHelper.load();
            boolean lcnAsChannelNumber = false;
            if (cv != null && cv.getIntValue() == 1) {
                lcnAsChannelNumber = true;
            }
            AbstractChannelDelegate.setsLcnAsChannelNumber(lcnAsChannelNumber);
        }
    }

    /**
     * Sets whether the logical channel number is used as channel number and
     * stores the value.
     */
    public void updateLcnAsChannelNumber(boolean shouldUseLcn) {
        // 1. Set the LCN-as-channel-number flag
        AbstractChannelDelegate.setsLcnAsChannelNumber(shouldUseLcn);

        // 2. Write the value into storage
        mHelper = new SharedPrefConfigStorageHelper(mContext, "dtv_lcn_as_channel_number",
                1);
        // The flag set above stays in effect even when saving fails. Because mHelper is now set, a
        // later first setContext() will not load the stored value.
        boolean status = mHelper.save(new ConfigValue(shouldUseLcn ? 1 : 0));
        if (!status) {
            Log.e(TAG, "Failed to save dtv_lcn_as_channel_number : " + shouldUseLcn);
        }
    }

    /**
     * The task of the entity 'FavoriteChannelListsManager' is to manage all of the
     * favorite channel lists created by user through "createFavoriteChannelList
     * method. <br>
     * About implementation: All of the favorite channel lists' IDs are stored in a
     * string. According to this string, the list ID would be extracted then create
     * a key-value pairs. The key is the list ID like
     * "favorite_channel_lists_xxx", xxx is the list ID in hex. <br>
     * <br>
     * The following is an example of the implementation(list number = 2, list ID is
     * 1 and 2). <br>
     * key = "favorite_channel_lists_info", value = "2@1:2:" <br>
     * key = "favorite_channel_lists_1", value = "..." <br>
     * key = "favorite_channel_lists_2", value = "..."
     */
    private class FavoriteChannelListsManager {
        /**
         * Info string format: count, "@", then each ID in hex followed by ":". Lists 1 and 26 give
         * "2@1:1a:", and list 26's channels live under "favorite_channel_lists_1a".
         */
        private static final String FAVORITE_CHANNEL_LISTS_INFO = "favorite_channel_lists_info";
        private static final String PREF_FAVORITE_CHANNEL_LISTS = "favorite_channel_lists_";
        private static final String PREF_ID_DELIMITER = ":";
        private static final String PREF_NUMBER_DELIMITER = "@";
        private List<Integer> mIDofLists = null;
        private SharedPrefConfigStorageHelper mHelper = null;

        /**
         * Reads the outer mContext, so it must be built only after a context is set; the tracked
         * IDs are loaded once here.
         */
        public FavoriteChannelListsManager() {
            Log.d(TAG, "FCManager: construct FavoriteChannelListsManager");
            mHelper = new SharedPrefConfigStorageHelper(mContext, FAVORITE_CHANNEL_LISTS_INFO,
                    32);
            // Create a list to store the ID of current lists
            mIDofLists = new ArrayList<Integer>();
            // Parse current lists information
            parseListsInfo();
        }

        /*
         * Add the specified channel number to the specified list. Note: if the channel
         * number is already in the list, still return the index.
         * @param listID The ID of the specified list.
         * @param channelNumber Indicate the ID of the channel.
         * @return An integer value describles the index of the channel number in the
         * list
         */
        public int addChannelToList(int listID, int channelNumber) {
            Log.d(TAG, "FCManager: addChannelToList, listID: " + listID
                    + ",channelNumber: " + channelNumber);
            int index = -1;
            if (mIDofLists.contains(listID)) {
                List<Integer> list;
                list = getChannelsFromList(listID);
                // A duplicate is not added again; its existing position is returned.
                if (list.contains(channelNumber) == false) {
                    list.add(channelNumber);
                    boolean ret = saveList(listID, list);
                    if (ret == false) {
                        Log.e(TAG, "Something wrong happens when save list;listID:" + listID
                                + " list:" + list);
                        return index;
                    }
                } else {
                    Log.d(TAG, "The channel is already in this list");
                }
                // Returns the position within the favourite list, e.g. 2 for the third entry; -1
                // when the list is unknown or saving failed.
                index = list.indexOf(channelNumber);
            } else {
                Log.d(TAG, "The list doesn't exist");
            }
            return index;
        }

        /**
         * Remove the channel from the specific list.
         * @param listID The ID of the specified list.
         * @param channelNumber Indicate the ID of the channel.
         * @return The index the channel number had in the list, or -1 if it was not
         * in the list or saving failed.
         */
        public int removeChannelFromList(int listID, int channelNumber) {
            Log.d(TAG, "FCManager: removeChannelFromList, listID: " + listID
                    + ",channelNumber: " + channelNumber);
            int index = -1;
            if (mIDofLists.contains(listID)) {
                List<Integer> list;
                list = getChannelsFromList(listID);
                if (list.contains(channelNumber) == true) {
                    // The position is taken before removal, so the caller learns where the channel
                    // was.
                    index = list.indexOf(channelNumber);
                    // Removal goes through indexOf because list.remove(channelNumber) with an int
                    // would pick remove(int index) and drop the element at that position instead
                    // of the value.
                    list.remove(list.indexOf(channelNumber));
                    boolean ret = saveList(listID, list);
                    if (ret == false) {
                        Log.e(TAG, "Something wrong happens when save list;listID:" + listID
                                + " list:" + list);
                        return -1;
                    }
                }
                Log.d(TAG, "The channel number is not in list");
            } else {
                Log.d(TAG, "The list doesn't exist");
            }
            return index;
        }

        /*
         * Whenever invoking this method means the channel is deleted, therefore, remove
         * this channel from all created favorite channel lists.
         * @return Return true is success while return false means maybe fail to remove
         * from all of the lists.
         */
        public boolean removeChannelFromLists(int channelNumber) {
            Log.d(TAG, "FCManager: removeChannelFromLists,channelNumber: " + channelNumber);
            boolean ret = true;
            // Remove from the lists the id of which stored in mIDofLists
            for (int id : mIDofLists) {
                // A failed save does not stop the loop; the other lists are still updated and
                // false is returned at the end.
                List<Integer> list = getChannelsFromList(id);
                if (list.contains(channelNumber)) {
                    // As above, the element is removed at the index of its value, since passing
                    // the channel number itself would be taken as a position.
                    list.remove(list.indexOf(channelNumber));
                    boolean rv = saveList(id, list);
                    if (rv == false) {
                        ret = false;
                    }
                }
            }
            return ret;
        }

        /*
         * Return the list containing channel numbers.
         */
        public List<Integer> getChannelsFromList(int listID) {
            // Reads storage on every call and returns a new mutable list whose changes stay local
            // until saveList. The ID is not checked against mIDofLists, so an unknown ID yields an
            // empty list, never null.
            SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(
                    mContext, PREF_FAVORITE_CHANNEL_LISTS + Integer.toHexString(listID), 8);

            List<Integer> list = new ArrayList<Integer>();
            Log.d(TAG, "FCManager: getChannelsFromList list id is " + listID);
            ConfigValue value = helper.load();
            if (value != null) {
                int[] intArray = value.getIntArrayValue();
                for (int i : intArray) {
                    list.add(i);
                }
            }
            Log.d(TAG, "list of channel is as " + list.toString());
            return list;
        }

        /*
         * Create a new list to store favorite channel info and return the generated
         * list ID.
         * @return Return the value of the new list's ID. Less than 0 mean there's an
         * error.
         */
        synchronized public int getNewList() {
            Log.d(TAG, "FCManager: getNewList is called");
            int listID = 0;
            if (mIDofLists.size() > 0) {
                // The new ID is the last tracked ID plus one, not the largest ever used, so IDs
                // can be reused: with lists [1, 2], clearing 2 makes the next new list 2 again.
                listID = mIDofLists.get((mIDofLists.size() - 1)) + 1;
            } else {
                listID = 1;
            }
            SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(
                    mContext, PREF_FAVORITE_CHANNEL_LISTS + Integer.toHexString(listID), 8);
            // When the last ID is Integer.MAX_VALUE, adding one wraps to a negative ID, which this
            // check turns into -1.
            if (helper == null || listID <= 0) {
                return -1;
            }
            // Store the new list's ID and save the information
            if (helper.isExist()) {
                // A leftover storage key for this ID blocks creation, and while the tracked IDs
                // stay the same every later call computes the same ID and fails again.
                Log.d(TAG,
                        "The list ID assigned already exists when create a new list, list ID is "
                                + listID);
                return -1;
            } else {
                mIDofLists.add(listID);
            }
            if (saveListsInfo()) {
                return listID;
            } else {
                return -1;
            }
        }

        /*
         * @return Return the pointer of the storing array in which there are
         * current lists' ID. Or return null which means there's no list.
         */
        public List<Integer> getCurrentLists() {
            // Returns the manager's own list, not a copy, so callers that modify it change the
            // tracked IDs; null when there are no lists.
            return (mIDofLists.size() == 0 ? null : mIDofLists);
        }

        /*
         * Clear the specified list info.
         * @return Indicate whether the list has been removed successfully.
         */
        public boolean clearList(int listID) {
            // An ID that is not tracked leaves everything unchanged and reports true.
            boolean ret = true;
            Log.d(TAG, "FCManager: clearList is called. list id is " + listID);
            if (mIDofLists.contains(listID)) {
                SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(
                        mContext, PREF_FAVORITE_CHANNEL_LISTS + Integer.toHexString(listID), 8);
                // The list's key is removed before its ID leaves the info string.
                helper.remove();
                // indexOf keeps this a removal by value; mIDofLists.remove(listID) would treat the
                // ID as a position.
                mIDofLists.remove(mIDofLists.indexOf(listID));
                ret = saveListsInfo();
            }
            return ret;
        }

        /*
         * Clear all of the lists' info.
         */
        public boolean clearAllLists() {
            Log.d(TAG, "FCManager: clearAllLists is called. Remove lists "
                    + mIDofLists.size());
            for (int i : mIDofLists) {
                SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(
                        mContext, PREF_FAVORITE_CHANNEL_LISTS + Integer.toHexString(i), 8);
                helper.remove();
            }
            // Clear the lists info
            mIDofLists.clear();
            // With no lists this still rewrites the info string as empty.
            return saveListsInfo();
        }

        /** Private section */
        private boolean parseListsInfo() {
            // According to the info string, instantiating lists' information.
            Log.d(TAG, "FCManager: parseListsInfo is called");
            ConfigValue cv = mHelper.load();
            if (cv == null) {
                Log.d(TAG, "The list info doesn't exist");
            } else {
                String pref = String.valueOf(cv.getStringValue());
                // An empty string is what saveListsInfo writes when no lists exist.
                if (pref.equalsIgnoreCase("")) {
                    Log.d(TAG, "the list info is empty");
                } else {
                    // Exactly two parts are expected: "2@1:1a:" splits into "2" and "1:1a:". Any
                    // other shape discards all IDs and rewrites an empty info string.
                    String[] prefItems = pref.split(PREF_NUMBER_DELIMITER);
                    Log.d(TAG, "prefItems.length " + prefItems.length);
                    if (prefItems.length == 2) {
                        int numberOfLists = Integer.parseInt(prefItems[0]);
                        // String.split drops the trailing empty item, so "1:1a:" yields the two
                        // IDs "1" and "1a".
                        String iDItems[] = prefItems[1].split(PREF_ID_DELIMITER);
                        for (String index : iDItems) {
                            try {
                                // Entries that fail to parse or are not positive are skipped but
                                // still count toward iDItems.length.
                                int id = Integer.parseInt(index, 16);
                                if (id > 0) {
                                    mIDofLists.add(id);
                                }
                            } catch (NumberFormatException exp) {
                                Log.e(TAG, "There is an wrong fomat ID, omit it");
                            }
                        }
                        // Only on a count mismatch are lists without channels dropped; with a
                        // matching count, empty lists are kept.
                        if (numberOfLists != iDItems.length) {
                            Log.e(TAG, "The list info is not right and try to fix it");
                            // iterate over a copy, clearList() removes from mIDofLists
                            for (Integer i : new ArrayList<Integer>(mIDofLists)) {
                                List<Integer> list = getChannelsFromList(i);
                                if (list.size() == 0) {
                                    clearList(i);
                                }
                            }
                            saveListsInfo();
                        }
                    } else {
                        mIDofLists.clear();
                        saveListsInfo();
                    }
                    Log.d(TAG, "List info: list number is " + mIDofLists.size()
                            + " list info is " + mIDofLists.toString());
                }
            }
            // Always returns true; problems are only logged.
            return true;
        }

        private boolean saveListsInfo() {
            boolean ret = true;
            int numberOfLists = mIDofLists.size();
            StringBuffer info = new StringBuffer("");
            if (numberOfLists > 0) {
                // No lists gives an empty string rather than "0@".
                info.append(numberOfLists);
                info.append(PREF_NUMBER_DELIMITER);
            }
            // IDs are written in their tracked order, and getNewList derives the next ID from the
            // last entry, so this order carries over to the next parse.
            for (int i : mIDofLists) {
                if (i > 0) {
                    info.append(Integer.toHexString(i));
                    info.append(PREF_ID_DELIMITER);
                }
            }
            Log.d(TAG, "FCManager: saveListsInfo as " + info.toString());
            ret = mHelper.save(new ConfigValue(info.toString()));
            if (ret == false) {
                Log.e(TAG, "Something wrong happens when save list info");
            }
            return ret;
        }

        private boolean saveList(int listID, List<Integer> list) {
            // storage the list
            SharedPrefConfigStorageHelper helper = new SharedPrefConfigStorageHelper(
                    mContext, PREF_FAVORITE_CHANNEL_LISTS + Integer.toHexString(listID), 8);
            Log.d(TAG, "FCManager: saveList is called. list ID is " + listID
                    + " list.size is " + list.size());
            ConfigValue cv;
            // An emptied list is stored as an empty array, not removed, so its ID and key stay
            // valid.
            if (list.size() == 0) {
                cv = new ConfigValue(new int[] {});
            } else {
                int[] array = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    array[i] = list.get(i);
                }
                cv = new ConfigValue(array);
            }
            Log.d(TAG, "save list as config value array " + cv.toString());
            boolean ret = helper.save(cv);
            if (ret == false) {
                Log.e(TAG, "Something wrong happens when save list;listID:" + listID
                        + " list:" + list);
            }
            return ret;
        }
    }
}
