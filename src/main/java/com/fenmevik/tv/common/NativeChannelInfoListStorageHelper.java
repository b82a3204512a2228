/*
 * Stores and loads TV channel lists through native calls, taking the analog path when the source
 * type is 256 and the digital path when it is 512. save applies the pending operation held in the
 * inherited mOperator to every item: 0 runs the native create call, 1 update and 2 delete. After a
 * create, save reads back the native id list and stamps ids onto the new items. load asks native
 * for the channel count and ids, then fills one channel object per id, optionally renumbering
 * digital channels by logical channel number. mOperator is reset to -1 at the end of save, so it
 * has to be set again before the next save.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.service.handlers.TvNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeChannelInfoListStorageHelper extends AbstractChannelInfoListStorageHelper {
    private final boolean DEBUG = false;
    private final int mInputSourceType;
    private static final String TAG = NativeChannelInfoListStorageHelper.class.getSimpleName();
    public NativeChannelInfoListStorageHelper(int InputSourceType) {
        mInputSourceType = InputSourceType;
        // -1 matches no operation, so a save before mOperator is set marks every item as failed;
        // an empty list still returns true.
        mOperator = -1;
    }

    @Override
    public boolean save(List<? extends AbstractChannelInfo> data) {
        boolean ret = true;
        int errorsCount = 0;
        // Items are cast to the concrete type for the source, so a list of the wrong channel type
        // throws ClassCastException; for any other source type the items are skipped and ret stays
        // true.
        for (int i = 0; i < data.size(); i++) {
            if (mInputSourceType == 256) {
                AtvChannelInfo channelInfo = (AtvChannelInfo)(data.get(i));
                switch (mOperator) {
                    case 2:
                        // A nonzero native return marks failure, but the loop goes on, so later
                        // items are still processed.
                        if (TvNative.atv_deleteChannel_native(channelInfo) != 0) {
                            ret = false;
                            errorsCount++;
                        }
                        break;
                    case 1:
                        if (TvNative.atv_updateChannel_native(channelInfo) != 0) {
                            ret = false;
                            errorsCount++;
                        }
                        break;
                    case 0:
                        if (TvNative.atv_createChannel_native(channelInfo) != 0) {
                            ret = false;
                            errorsCount++;
                        }
                        break;
                    // An unknown operation makes the result false without raising errorsCount,
                    // which only the create step below checks.
                    default:
                        ret = false;
                        break;
                }
            } else if (mInputSourceType == 512) {
                 DtvChannelInfo channelInfo = (DtvChannelInfo)(data.get(i));
                 switch (mOperator) {
                    case 2:
                        if (TvNative.dtv_deleteChannel_native(channelInfo) != 0) {
                            ret = false;
                            errorsCount++;
                        }
                        break;
                    case 1:
                        if (TvNative.dtv_updateChannel_native(channelInfo) != 0) {
                            ret = false;
                            errorsCount++;
                        }
                        break;
                    case 0:
                        if (TvNative.dtv_createChannel_native(channelInfo) != 0) {
                            ret = false;
                            errorsCount++;
                        }
                        break;
                    default:
                        ret = false;
                        break;
                }

            }
        }

        if (0 == mOperator) {

            // Stays at this value when the source type matches neither path, so the log below
            // reports it.
            int iRet = -10001;
            ChannelCountInfo channelCountInfo = new ChannelCountInfo();
            if (mInputSourceType == 256) {
                iRet = TvNative.atv_getChannelCountWithIds_native(channelCountInfo);
            }
            else if (mInputSourceType == 512) {
                iRet = TvNative.dtv_getChannelCountWithIds_native(channelCountInfo);
            }

            // A failed lookup is only logged; the code goes on with whatever count and ids
            // channelCountInfo holds.
            if (iRet != 0) {
                Log.e(TAG, "Can not get channel IDs from Native layer! Error code: "+iRet);
            }

            int channelCount = channelCountInfo.getChannelCount();
            int[] ids = channelCountInfo.getChannelIds();

            // Any failed create returns false before ids are assigned; this return and the later
            // one leave mOperator unchanged, because they skip the reset at the end.
            if (errorsCount != 0)
            {
                Log.e(TAG, "There were "+errorsCount+" errors from Native layer!");
                return false;
            }
            else if (channelCount == data.size() ) //no info, just add the id.
            {
                for (int i = 0; i < channelCount; i++) {
                    AbstractChannelInfo channelInfo = data.get(i);
                    channelInfo.setChannelId(ids[i]);
                }
            }
            else if (channelCount > data.size()) // means this batch just got appended.
            {
                // Example: native now holds 10 channels and the batch had 3, so offset is 7 and
                // the items take ids[7], ids[8] and ids[9], the last three in native's list.
                int offset = channelCount - data.size();
                for (int i = 0; i < data.size(); i++) {
                    AbstractChannelInfo channelInfo = data.get(i);
                    channelInfo.setChannelId(ids[offset+i]);
                }
            }
            else
            {
                Log.e(TAG, "The system has less channels: "+ channelCount+" than the batch that just got appended: "+data.size());
                return false;
            }
        }
        mOperator = -1;
        return ret;
    }

    @Override
    public List<? extends AbstractChannelInfo> load() {
        List<? extends AbstractChannelInfo> data ;
        // Native first fills channelCountInfo with the count and id list; each AtvChannelInfo then
        // gets its id set before the native get call fills in the rest.
        if (mInputSourceType == 256) {
            data = new ArrayList<AtvChannelInfo>();
            //First call with empty channel info get all the ids and count;
            ChannelCountInfo channelCountInfo = new ChannelCountInfo();
            TvNative.atv_getChannelCountWithIds_native(channelCountInfo);
            int channelCount = channelCountInfo.getChannelCount();
            int[] ids = channelCountInfo.getChannelIds();

            for (int i = 0; i < channelCount; i++) {
                AtvChannelInfo channelInfo = new AtvChannelInfo();
                channelInfo.setChannelId(ids[i]);
                TvNative.atv_getChannel_native(channelInfo);
                ((List<AtvChannelInfo>)data).add(channelInfo);
            }
        }
        else if (mInputSourceType == 512) {
            List<DtvChannelInfo> dtvList = new ArrayList<DtvChannelInfo>();

            //First call with empty channel info get all the ids and count;
            ChannelCountInfo channelCountInfo = new ChannelCountInfo();
            TvNative.dtv_getChannelCountWithIds_native(channelCountInfo);
            int channelCount = channelCountInfo.getChannelCount();
            int[] ids = channelCountInfo.getChannelIds();

            // Renumbering applies only when the LCN-as-channel-number option is on and the
            // standard type is not 600; otherwise channels keep native order and numbers.
            if (AbstractChannelDelegate.getLcnAsChannelNumber() && AbstractChannelDelegate.getDtvStandardType() != 600) {
                 List<DtvChannelInfo> listTemp = new ArrayList<DtvChannelInfo>();
                 HashMap<Integer, DtvChannelInfo> lcnMap = new HashMap<Integer, DtvChannelInfo>();
                 int maxLcn = 0;
                 // This pass only fetches channels and finds the highest LCN, which seeds the
                 // numbers handed to duplicates.
                 for (int i = 0; i < channelCount; i++)
                 {
                     DtvChannelInfo channelInfo = new DtvChannelInfo();
                     channelInfo.setChannelId(ids[i]);
                     TvNative.dtv_getChannel_native(channelInfo);

                     if (channelInfo.getLogicalChannelNumber() > maxLcn) {
                        maxLcn = channelInfo.getLogicalChannelNumber();
                     }

                     listTemp.add(channelInfo);
                 }

                 // non-radio channels first, then radio channels
                 int[] maxLcnArray = new int[] {maxLcn};
                 // maxLcnArray wraps the counter in an array so that increments made in the first
                 // call carry into the second; lcnMap is shared too, so a radio channel whose LCN
                 // a non-radio channel already took gets a new number.
                 sortChannelsByLcn(listTemp, lcnMap, dtvList, maxLcnArray, false);
                 sortChannelsByLcn(listTemp, lcnMap, dtvList, maxLcnArray, true);
            } else {
                for (int i = 0; i < channelCount; i++) {
                     DtvChannelInfo channelInfo = new DtvChannelInfo();
                     channelInfo.setChannelId(ids[i]);
                     TvNative.dtv_getChannel_native(channelInfo);
                     dtvList.add(channelInfo);
                }
            }

            data = dtvList;
        }
        else {
            // Any other source type yields null rather than an empty list.
            data = null;
        }

        return data;
    }


    /**
     * Adds the channels that match isRadio to listToAdd in listTemp order, and nothing is sorted
     * by number. The first channel with a given LCN takes it as its channel number, and each later
     * duplicate takes the next number above maxLcn[0]. Example: LCNs 5, 5 and 7 give a maxLcn of
     * 7, so the channels get numbers 5, 8 and 7.
     */
    private void sortChannelsByLcn(List<DtvChannelInfo> listTemp, HashMap<Integer, DtvChannelInfo> lcnMap, List<DtvChannelInfo> listToAdd, int[] maxLcn, boolean isRadio) {

        for (DtvChannelInfo dtvChannelInfo : listTemp) {
            if (dtvChannelInfo.isRadio() == isRadio) {
                if (!lcnMap.containsKey(dtvChannelInfo.getLogicalChannelNumber())) {
                   dtvChannelInfo.setChannelNumber(dtvChannelInfo.getLogicalChannelNumber());
                   lcnMap.put(dtvChannelInfo.getLogicalChannelNumber(), dtvChannelInfo);
                   listToAdd.add(dtvChannelInfo);
                } else {
                   dtvChannelInfo.setChannelNumber(++maxLcn[0]);
                   lcnMap.put(maxLcn[0], dtvChannelInfo);
                   listToAdd.add(dtvChannelInfo);
                }
            }
        }

    }

    /**
     * sourceId is ignored; the source type fixed at construction decides the path.
     */
    @Override
    public boolean save(int sourceId, List<? extends AbstractChannelInfo> data) {
        return save(data);
    }

    @Override
    public List<? extends AbstractChannelInfo> load(int sourceId) {
        return load();
    }

    /**
     * Returns false when the native clean call fails or when the source type is neither 256 nor
     * 512.
     */
    @Override
    public boolean clean() {
        if (mInputSourceType == 256) {
            if (TvNative.atv_cleanChannelStorage_native() != 0)
                return false;
        }
        else if (mInputSourceType == 512) {
            if (TvNative.dtv_cleanChannelStorage_native() != 0)
                return false;
        }
        else {
            Log.e(TAG, "Invalid source type "+mInputSourceType);
            return false;
        }
        return true;
    }
}
