/*
 * Keeps a most-recent-first list of watched channels in memory and mirrors it in the "history"
 * table of a SQLite database. Public insert, delete, update and read calls only post messages to a
 * private HandlerThread. There MessageHandler first changes the in-memory list and touches the
 * database only when the list actually changed. The list object in mCategory is shared between
 * that thread and callers of getData, and every change or copy of it synchronizes on that list.
 * The database handle and one reused ContentValues are used only from the handler thread.
 */
package com.zalmevik.webcastSDK.data.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.webcastSDK.data.entity.CategoryInfo;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.history.DataDBLite;
import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.utils.Messages;

import java.util.ArrayList;

import org.json.JSONObject;

public class HistoryDataManager {
    private static final String TAG = "WebcastSDK-" + HistoryDataManager.class.getSimpleName();

    private MessageHandler mHandler;
    private SQLiteDatabase mDb = null;
    private DataDBLite mDataDBLite = null;
    private ContentValues mContentValues = null;
    private HistoryCategoryInfo mCategory;
    private static HistoryDataManager sInstance;

    public HistoryDataManager(Context context) {
        init(context);
    }

    /**
     * Creates the instance lazily on the first call. Later calls return that same object and
     * ignore their context argument.
     */
    public static HistoryDataManager getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new HistoryDataManager(context);
        }

        return sInstance;
    }

    /**
     * Sets up three things: a background thread, a writable database, and a category whose name
     * comes from a string resource. Every later DB operation is posted to the handler created
     * here, so all DB work runs one message at a time on that single thread.
     */
    private void init(Context context) {
        Log.i(TAG, "HistoryDataManager.init");

        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new MessageHandler(thread.getLooper());

        mDataDBLite	= new DataDBLite(context);
        mDb = mDataDBLite.getWritableDatabase();

        // One ContentValues is shared by writeProvider and updateProvider. Each of them clears it
        // in its finally block, so values from one row never leak into the next write.
        mContentValues = new ContentValues();

        mCategory = new HistoryCategoryInfo("PREDEFINED",
                context.getResources().getString(R.string.category_name_history));
    }


    /**
     * Applies a "watched" event to the in-memory list as move-to-front. The result tells the
     * handler whether the database must be written too. Example with [A,B,C]: updating C removes
     * it from index 2 and inserts it at 0, giving [C,A,B] and returning true. Updating A finds it
     * already at index 0 and returns false, so writeProvider is skipped. A new channel D becomes
     * [D,A,B,C]. Channel ids are compared ignoring case.
     */
    public boolean updateData(ChannelInfo mChannelInfo) {
        boolean isFirst = false;
        boolean theSame = false;
        boolean ret = false;
        synchronized (mCategory.getChannelList()) {
            int channelSize = mCategory.getChannelList().size();
            Log.i(TAG, "updateData begin. mCategory.mChannelList.size = "
                        + channelSize);

            // The loop stops at the first match. Its index decides between "already on top" and
            // "remove, then re-add at the front".
            if(channelSize > 0) {
                for(int i = 0; i < channelSize; i++) {
                    if(mChannelInfo.mChannelId.equalsIgnoreCase(mCategory.getChannelList().get(i).mChannelId)) {
                        theSame = true;
                        if(i == 0) {
                            isFirst = true;
                            Log.i(TAG, "the same record is the first item,no need to add");
                        } else {
                            Log.i(TAG, "have the same record, remove it");
                            mCategory.getChannelList().remove(i);
                        }

                        break;
                    }	
                }

                // A known record that is not already at the top is moved to the front
                if(!isFirst && theSame) {
                    Log.i(TAG, "have the same record && not the last, add");
                    mCategory.getChannelList().add(0, mChannelInfo);
                    ret = true;
                }

                // When the list is full, the element at index 49 is dropped before the new channel
                // is put at the front.
                if(!theSame) {
                    if(channelSize < Config.TABLE_RECORD_MAX) {
                        Log.i(TAG, "have no same record, size < max");
                        mCategory.getChannelList().add(0, mChannelInfo);
                        ret = true;
                    } else if (channelSize >= Config.TABLE_RECORD_MAX) {
                        Log.i(TAG, "have no same record, size >= max");
                        mCategory.getChannelList().remove(49);
                        mCategory.getChannelList().add(0, mChannelInfo);
                        ret = true;
                    }
                }
            } else {
                Log.i(TAG, "have no record.so add");
                mCategory.getChannelList().add(0, mChannelInfo);
                ret =  true;
            }

            Log.i(TAG, "updateData mCategory end.mChannelList.size = "
                    + mCategory.getChannelList().size());
        }
        return ret;
    }

    /**
     * Replaces the first entry whose id matches, ignoring case, and keeps its position. When no
     * entry matches it returns false, and the handler then leaves the database untouched.
     */
    private boolean updateChannelData(ChannelInfo mChannelInfo) {
        boolean ret = false;
        synchronized (mCategory.getChannelList()) {
            int channelSize = mCategory.getChannelList().size();
            Log.i(TAG, "updateChannelData begin. mCategory.mChannelList.size = "
                    + channelSize);

            if(channelSize > 0) {
                for(int i = 0; i < channelSize; i++) {
                    if(mChannelInfo.mChannelId.equalsIgnoreCase(mCategory.getChannelList().get(i).mChannelId)) {
                        mCategory.getChannelList().set(i, mChannelInfo);
                        ret = true;
                        Log.i(TAG, "updateChannelData end. channelName = " + mChannelInfo.mChannelName);
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Clears in place, under the list's lock that getData's copy takes too.
     */
    public void clearData() {
        if (mCategory.getChannelList() != null) {
            synchronized (mCategory.getChannelList()) {
                mCategory.getChannelList().clear();
            }
        }
    }

    /**
     * Like the other two mutators below, this returns right after posting. The list and the table
     * change later on the handler thread, in the order the messages were posted.
     */
    public void insertHistoryChannel(ChannelInfo channelInfo) {
        Message msg = mHandler.obtainMessage(MessageHandler.MSG_WRITE_DATABASE, channelInfo);		
        Messages.sendMessage(mHandler, msg, true);
    }

    public void deleteHistoryChannel(ChannelInfo channelInfo) {
        Message msg = mHandler.obtainMessage(MessageHandler.MSG_DELETE_DATABASE, channelInfo);
        Messages.sendMessage(mHandler, msg, true);
    }

    public void updateHistoryChannel(ChannelInfo channelInfo) {
        Message msg = mHandler.obtainMessage(MessageHandler.MSG_UPDATE_DATABASE, channelInfo);
        Messages.sendMessage(mHandler, msg, true);
    }

    /**
     * The read is only queued. When the list is empty, this returns an empty copy at once, and
     * the handler thread fills the list later, for the next call. An empty history queues another
     * read on every call. The copy is taken under the list's lock, so the caller's reads never
     * meet the handler thread's changes.
     */
    public CategoryInfo getData() {
        if(mCategory == null || mCategory.getChannelList() == null || mCategory.getChannelList().size() == 0) {
            Log.i(TAG, "getData. mCategory= null.read database begin");
            Message msg = mHandler.obtainMessage(MessageHandler.MSG_READ_DATABASE, null);
            Messages.sendMessage(mHandler, msg, true);
        }

        Log.i(TAG, "getData. mCategory != null.return mCategory");
        // The returned copy has its own list. Callers may change it without affecting the cached
        // history.
        HistoryCategoryInfo category = new HistoryCategoryInfo(mCategory.mCategoryId, mCategory.mCategoryName);
        synchronized (mCategory.getChannelList()) {
            category.getChannelList().addAll(mCategory.getChannelList());
        }
        return category;
    }

    /**
     * Writes one channel into the table and keeps the table at most Config.TABLE_RECORD_MAX rows.
     * It is called only after updateData returned true.
     */
    private void writeProvider(ChannelInfo mChannelInfo) {
        Cursor cursor = null;

        Log.i(TAG, "writeProvider");
         if(mContentValues != null) {
            mContentValues.put("id", mChannelInfo.mChannelId);
            // Vendor codes as stored in the database
            String vendorName = (mChannelInfo.mChannelVendor).toString();
            if(vendorName.equalsIgnoreCase("QIYI")) {
                mContentValues.put("vendor", "1");
            } else if(vendorName.equalsIgnoreCase("TENCENT")) {
                mContentValues.put("vendor", "2");
            } else if(vendorName.equalsIgnoreCase("HISENSE") || vendorName.equalsIgnoreCase("THIRD_SPECIAL")) {
                mContentValues.put("vendor", "3");
            } else if(vendorName.equalsIgnoreCase("WASU")) {
                mContentValues.put("vendor", "6");
            }
            mContentValues.put("vendorid", mChannelInfo.mVendorChannelId);
            mContentValues.put("name", mChannelInfo.mChannelName);
            mContentValues.put("number", mChannelInfo.mChannelNum);
            mContentValues.put("url", mChannelInfo.mPlayURL);
        }

        try {
            // Every row is read in the table's default order. The cursor is a snapshot taken
            // before any of the deletes below.
            cursor = mDb.query("history", null, null, null, null, null, null);
            String channelId = mChannelInfo.mChannelId;
            // This return still runs the finally block, so the prepared values are cleared.
            if (cursor == null) {
                return;
            }
            // When the last row in cursor order already has this channel id, nothing is inserted
            // or deleted.
            if (cursor.moveToLast() && isSameRecord(cursor, channelId)) {
                Log.i(TAG, "ChannelDataProvider.insert the same record is the last record of the database. do not insert");
            } else {
                // Counts the rows that will remain. Each row with the same id is deleted and not
                // counted. Example: 3 rows with one match gives number = 2, which is below the
                // limit, so the new row is inserted and the table again holds 3 rows, with the
                // channel now stored once.
                int number = 0;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    number++;
                    if(isSameRecord(cursor, channelId)) {
                        Log.i(TAG, "ChannelDataProvider.insert there is the same record in the database.so delete it");
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        Log.i(TAG, "id=" + id);
                        mDb.delete("history", "_id=" + id, null);
                        number--;
                    }
                    cursor.moveToNext();
                }

                Log.i(TAG, "total=" + number);
                if (number < Config.TABLE_RECORD_MAX) {
                    Log.i(TAG, "ChannelDataProvider.insert the record in the end.");
                    mDb.insert("history", null, mContentValues);
                } else if ( number >= Config.TABLE_RECORD_MAX) {
                    // Drop the oldest record to make room
                    cursor.moveToFirst();
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    mDb.delete("history", "_id=" + id, null);
                    mDb.insert("history", null, mContentValues);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mContentValues.clear();
        }
    }

    /**
     * Removes only the first matching entry from the list. It returns false when the channel is
     * absent, and then deleteProvider is not called.
     */
    private boolean deleteData(ChannelInfo mChannelInfo) {
        boolean ret = false;
        synchronized (mCategory.getChannelList()) {
            int channelSize = mCategory.getChannelList().size();
            Log.i(TAG, "deleteData begin. mCategory.mChannelList.size = "
                    + channelSize);

            for(int i = 0; i < channelSize; i++) {
                if(mChannelInfo.mChannelId.equalsIgnoreCase(mCategory.getChannelList().get(i).mChannelId)) {
                    ret = true;
                    Log.i(TAG, "have the same record, delete it");
                    mCategory.getChannelList().remove(i);
                    break;
                }	
            }
        }
        return ret;
    }

    /**
     * Deletes every row whose "id" matches the channel id, ignoring case. This differs from
     * deleteData, which stops at the first match in the list.
     */
    private void deleteProvider(ChannelInfo mChannelInfo) {
        Cursor cursor = null;
        Log.i(TAG, "deleteProvider");

        try {
            cursor = mDb.query("history", null, null, null, null, null, null);
            String channelId = mChannelInfo.mChannelId;
            cursor.moveToFirst();		
            while (!cursor.isAfterLast()) {
                if (isSameRecord(cursor, channelId)) {
                    Log.i(TAG, "deleteProvider.there is the same record in the database.so delete it");
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    Log.i(TAG, "id="+id);
                    mDb.delete("history", "_id=" + id, null);	
                }
                cursor.moveToNext();
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }	
    }

    /**
     * Every matching row is rewritten in place by its _id, so the row keeps its order position.
     * The values are put again for each match and cleared once in finally.
     */
    private void updateProvider(ChannelInfo mChannelInfo) {
        Cursor cursor = null;
        Log.i(TAG, "updateProvider");
        try {
            cursor = mDb.query("history", null, null, null, null, null, null);
            String channelId = mChannelInfo.mChannelId;
            cursor.moveToFirst();		
            while (!cursor.isAfterLast()) {
                if (isSameRecord(cursor, channelId)) {
                    Log.i(TAG, "updateProvider.there is the same record in the database.so update it");
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    Log.i(TAG, "id=" + id);	
                    if(mContentValues != null) {
                        mContentValues.put("id", mChannelInfo.mChannelId);
                        // The vendor mapping is the same as in writeProvider. Both must stay in
                        // step, or queryProvider would read back different type codes depending on
                        // which path last wrote the row.
                        String vendorName = (mChannelInfo.mChannelVendor).toString();
                        if(vendorName.equalsIgnoreCase("QIYI")) {
                            mContentValues.put("vendor", "1");
                        } else if(vendorName.equalsIgnoreCase("TENCENT")) {
                            mContentValues.put("vendor", "2");
                        } else if(vendorName.equalsIgnoreCase("HISENSE") || vendorName.equalsIgnoreCase("THIRD_SPECIAL")) {
                            mContentValues.put("vendor", "3");
                        } else if(vendorName.equalsIgnoreCase("WASU")) {
                            mContentValues.put("vendor", "6");
                        }
                        mContentValues.put("vendorid", mChannelInfo.mVendorChannelId);
                        mContentValues.put("name", mChannelInfo.mChannelName);
                        mContentValues.put("number", mChannelInfo.mChannelNum);
                        mContentValues.put("url", mChannelInfo.mPlayURL);
                    }			
                    mDb.update("history", mContentValues, "_id=" + id, null);
                }
                cursor.moveToNext();
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mContentValues.clear();
        }
    }

    /**
     * Compares the cursor's current "id" column with channelId, ignoring case. A null cursor or a
     * null id gives false.
     */
    private boolean isSameRecord(Cursor cursor, String channelId) {
        boolean ret = false;
        if (cursor != null && channelId != null) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            if (channelId.equalsIgnoreCase(id)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Runs on the HandlerThread's looper. Each write, delete and update changes the in-memory list
     * first and reaches the database only if that change returned true. This keeps the table in
     * step with the list without extra queries.
     */
    private class MessageHandler extends Handler {
        public static final int MSG_READ_DATABASE = 1;
        public static final int MSG_WRITE_DATABASE = 2;
        public static final int MSG_DELETE_DATABASE = 3;
        public static final int MSG_UPDATE_DATABASE = 4;

        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_READ_DATABASE:
                    queryProvider();
                    break;

                case MSG_WRITE_DATABASE:
                    ChannelInfo channelInfo1 = (ChannelInfo) msg.obj;
                    if(updateData(channelInfo1)) {
                        Log.i(TAG, "handleMessage(), update mCategory.mChannelList success. Then insert database");
                        writeProvider(channelInfo1);
                    }
                    break;

                case MSG_DELETE_DATABASE:
                    ChannelInfo channelInfo2 = (ChannelInfo) msg.obj;
                    if(deleteData(channelInfo2)) {
                        deleteProvider(channelInfo2);
                    }
                    break;

                case MSG_UPDATE_DATABASE:
                    ChannelInfo channelInfo3 = (ChannelInfo) msg.obj;
                    if(updateChannelData(channelInfo3)) {
                        updateProvider(channelInfo3);
                    }
                    break;

                default:
                    Log.i(TAG, "handleMessage(), unknown msg.what = " + msg.what);
                    break;
            }	
        }	
    }

    /**
     * Rebuilds the in-memory list from the table. Rows are read ordered by "_id desc", so the most
     * recently inserted row comes first, which matches updateData putting new channels at index 0.
     * Each row is converted into a JSONObject with the keys that the ChannelInfo(JSONObject,
     * String) constructor reads, tagged with this category's id.
     */
    private void queryProvider() {
        Log.i(TAG, "queryProvider");
        // The list is emptied before reading. If the query or a conversion throws, the half-built
        // temporary list is discarded and the history stays empty, so the next getData queues
        // another read.
        clearData();
        Cursor cursor = null;
        ArrayList<ChannelInfo> mChannelList_temp = new ArrayList<ChannelInfo>();
        try {
            cursor = mDb.query("history", null, null, null, null, null, "_id desc");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject obj = new JSONObject();
                obj.put("channelid",
                        cursor.getString(cursor
                                .getColumnIndex("id")));

                obj.put("type",
                        cursor.getString(cursor
                                .getColumnIndex("vendor")));

                obj.put("thirdchannelid",
                        cursor.getString(cursor
                                .getColumnIndex("vendorid")));

                obj.put("channelname",
                        cursor.getString(cursor
                                .getColumnIndex("name")));

                obj.put("channelnum",
                        cursor.getString(cursor
                                .getColumnIndex("number")));

                obj.put("playurl",
                        cursor.getString(cursor
                                .getColumnIndex("url")));
                ChannelInfo channelInfo = new ChannelInfo(obj, mCategory.mCategoryId);
                mChannelList_temp.add(channelInfo);	

                cursor.moveToNext();
            }

            // Clearing and refilling happen under one hold of the list's lock. The clearData call
            // takes the same monitor again, which Java allows. getData's copy therefore sees
            // either the old contents or the complete new list, never a partial one.
            synchronized (mCategory.getChannelList()) {
                clearData();
                mCategory.getChannelList().addAll( mChannelList_temp);
            }
            Log.i(TAG, "channels size=" + mCategory.getChannelList().size());	

        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * An inner, non-static subclass that adds nothing beyond CategoryInfo's constructor. It gives
     * the history category and getData's copies a distinct type.
     */
    public class HistoryCategoryInfo extends CategoryInfo {

        public HistoryCategoryInfo(String categoryId, String categoryName) {
            super(categoryId, categoryName);
        }
    }
}
