/*
 * Keeps the SDK's local SQLite data in three tables: playback positions, per-channel roles with
 * icon URLs, and a short log of network errors. onCreate builds the current schema, while
 * onUpgrade applies cumulative steps to older databases, using the two private probes to check
 * tables and columns first. Every public data method is synchronized, opens the database through
 * the helper, and closes it at the end of the call. Adding an error entry also trims older log
 * rows through del.
 */
package com.zalmevik.sdk.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.NetworkErrorUpLog;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "vodReport.db";// 数据库名
    private static final int DATABASE_VERSION = 6;// 数据库版本
    /**
     * POSITIONS_ID is the column that queryLimitPlayHistory reads back as the media id.
     */
    public static final String POSITIONS_NAME = "positions";
    public static final String POSITIONS_ID = "program_id";

    public static final String ROLES_NAME = "roles";
    public static final String ERRORLOG_NAME = "errorlog";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * ON CONFLICT REPLACE means an insert matching all seven key columns replaces the old row
     * instead of failing. Position, timestamp, total and current are outside the key, so they take
     * the newer values.
     */
    public static final String CREATE_USER_HISTORY = "CREATE TABLE IF NOT EXISTS positions(_id INTEGER PRIMARY KEY AUTOINCREMENT, provider TEXT NOT NULL, program_id TEXT, episode_id TEXT, position TEXT, timestamp TEXT, iconurl TEXT, title TEXT, timelength TEXT, is_fee TEXT,total TEXT,current TEXT,UNIQUE(provider, program_id, episode_id, iconurl, title, timelength,is_fee) ON CONFLICT REPLACE )";

    /**
     * Only one row per channel_id can exist, so inserting a known channel replaces its row.
     */
    public static final String CREATE_USER_ROLES = "CREATE TABLE IF NOT EXISTS roles(_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER NOT NULL, mobile_icon_url TEXT, icon_url TEXT, UNIQUE(channel_id) ON CONFLICT REPLACE )";

    /**
     * AUTOINCREMENT keeps ids rising even after deletes, and the trimming in inserError depends on
     * this.
     */
    public static final String CREATE_NETWORKING_ERROR = "create table errorlog (id integer primary key autoincrement," +
            "action_type varchar(20)," +
            "exception_code varchar(20)," +
            "exception_msg text)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a fresh database and creates all three tables at version 6, so none of the
        // onUpgrade steps apply afterwards.
        db.execSQL(CREATE_USER_HISTORY);
        db.execSQL(CREATE_USER_ROLES);
        db.execSQL(CREATE_NETWORKING_ERROR);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("onUpgrade", "oldVersion："+oldVersion+"newVersion："+newVersion);
        if (oldVersion < 4) {
            // If either probe query throws, its helper returns false and the ALTER is skipped.
            if (existsTableInDB(db, POSITIONS_NAME)
                    && notexistsColumnInTable(db, POSITIONS_NAME, "is_fee")) {
                db.execSQL("ALTER TABLE " + POSITIONS_NAME + " ADD COLUMN is_fee text");
            }

        }

        if (oldVersion < 5) {
            Log.i("gary", "CREATE_USER_ROLES");
            db.execSQL(CREATE_USER_ROLES);
            db.execSQL(CREATE_NETWORKING_ERROR);
        }

        if (oldVersion < 6) {
            // Only total is probed, and current is added alongside it in the same step.
            if (existsTableInDB(db, POSITIONS_NAME)
                    && notexistsColumnInTable(db, POSITIONS_NAME, "total")) {
                db.execSQL("ALTER TABLE " + POSITIONS_NAME + " ADD COLUMN total TEXT");
                db.execSQL("ALTER TABLE " + POSITIONS_NAME + " ADD COLUMN current TEXT");
            }
        }
    }

    /**
     * The table name is bound as a parameter against sqlite_master. Any exception is reported as
     * the table being absent.
     */
    private boolean existsTableInDB(SQLiteDatabase inDatabase, String table) {
        boolean result;
        Cursor cursor = null;
        try {
            cursor = inDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{table});
            result = (cursor.getCount() > 0);
        } catch (Exception e) {
            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * LIMIT 0 fetches no rows, only the column metadata, and getColumnIndex returns -1 for a
     * missing column. The table name is concatenated into the SQL, so callers pass constants.
     */
    private boolean notexistsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        boolean result;
        Cursor cursor = null;
        try {
            cursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);
            result = (cursor.getColumnIndex(columnToCheck) == -1);
        } catch (Exception e) {
            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the new row id, or -1 if the insert fails. Because of the UNIQUE REPLACE rule, an
     * existing channel_id is replaced rather than rejected.
     */
    public synchronized long insertRole(Channel bean) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("channel_id", bean.getChannel_id());
        cv.put("icon_url", bean.getIcon_url());
        long reslut = sqLiteDatabase.insert(ROLES_NAME, "channel_id", cv);
        sqLiteDatabase.close();
        return reslut;
    }

    public synchronized void inserError(NetworkErrorUpLog error) {
        // A null entry is ignored, and the database is not opened.
        if (error == null) return ;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("action_type", error.getActionType());
            cv.put("exception_code", error.getExceptionCode());
            cv.put("exception_msg", error.getExceptionMsg());
            long changId = sqLiteDatabase.insert(ERRORLOG_NAME, "id", cv);
            // Deletes the row ten ids back, so inserting id 15 removes id 5 and the newest entries
            // stay. A failed insert returns -1 and trims nothing.
            if (changId > 10) {
                del((changId - 10) + "");
            }
            sqLiteDatabase.close();
        } catch (Exception e) {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * 查询倒叙前十条数据
     */
    public synchronized List<NetworkErrorUpLog> queryDescTenError() {
        SQLiteDatabase dbReader = getReadableDatabase();
        List<NetworkErrorUpLog> list = new ArrayList<NetworkErrorUpLog>();
        try {
            // The limit clause rides inside the orderBy string, giving at most ten rows, newest id
            // first.
            Cursor cursor = dbReader.query(ERRORLOG_NAME, null, null, null, null, null, "id desc limit 0,10");

            while (cursor.moveToNext()) {
                NetworkErrorUpLog bean = new NetworkErrorUpLog();
                bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                bean.setActionType(cursor.getString(cursor.getColumnIndex("action_type")));
                bean.setExceptionCode(cursor.getString(cursor.getColumnIndex("exception_code")));
                bean.setExceptionMsg(cursor.getString(cursor.getColumnIndex("exception_msg")));
                list.add(bean);
            }
            cursor.close();
            if (dbReader != null) {
                dbReader.close();
            }
        } catch (Exception e) {
            if (dbReader != null) {
                dbReader.close();
            }
        } finally {
            if (dbReader != null) {
                dbReader.close();
            }
        }
        return list;
    }

    /**
     * 查询标题匹配的第一条播放记录
     */
    public synchronized MediaInfo queryLimitPlayHistory(String title) {
        SQLiteDatabase dbReader = getReadableDatabase();
        MediaInfo historyModel = new MediaInfo();
        List<MediaInfo> list = new ArrayList<MediaInfo>();
        try {
            Cursor cursor;
            // A null or empty title takes the first row unfiltered. Otherwise the title is wrapped
            // in % wildcards for a substring LIKE match.
            if (TextUtils.isEmpty(title)) {
                cursor = dbReader.query(POSITIONS_NAME, null, null, null, null, null, null, "1");
            } else {
                cursor = dbReader.query(POSITIONS_NAME, null, " title like ?", new String[]{"%" + title + "%"}, null, null, null, "1");
            }
            // Only the program_id is copied into the result. With no match, the empty MediaInfo
            // created above is returned, never null.
            while (cursor.moveToNext()) {
                historyModel = new MediaInfo();
                historyModel.setId(cursor.getString(cursor.getColumnIndex(POSITIONS_ID)));
            }
            cursor.close();

            if (dbReader != null) {
                dbReader.close();
            }
        } catch (Exception e) {
            if (dbReader != null) {
                dbReader.close();
            }
        } finally {
            if (dbReader != null) {
                dbReader.close();
            }
        }

        return historyModel;
    }

    /**
     * Called only from inserError, which already holds the object lock. It opens its own handle
     * through getWritableDatabase.
     */
    private void del(String id) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            sqLiteDatabase.delete(ERRORLOG_NAME, " id = ?", new String[]{id});
            sqLiteDatabase.close();
        } catch (Exception e) {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }

        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }


    }

    /**
     * Clears only the errorlog table, while positions and roles are left as they are.
     */
    public synchronized void delAll() {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            sqLiteDatabase.delete(ERRORLOG_NAME, null, null);
            sqLiteDatabase.close();
        } catch (Exception e) {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }

        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }


    }

    /**
     * The table name is passed to delete as given, so any table in this database can be emptied.
     */
    public synchronized void delAllPublic(String tableName) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            sqLiteDatabase.delete(tableName, null, null);
            sqLiteDatabase.close();
        } catch (Exception e) {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }

        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }


    }


    public synchronized void updateRole(Channel bean) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("channel_id", bean.getChannel_id());
        cv.put("icon_url", bean.getIcon_url());
        // The put above always adds the key, even for a null value. The channel id is then
        // concatenated into the where clause.
        if (cv.containsKey("channel_id"))
            sqLiteDatabase.update(ROLES_NAME, cv, "channel_id=" + cv.get("channel_id"), null);
        sqLiteDatabase.close();
    }

    public synchronized void deleteRole(int channel_id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The id is bound as a string argument, and deleting an unknown channel simply removes
        // nothing.
        sqLiteDatabase.delete(ROLES_NAME, "channel_id=?", new String[]{channel_id + ""});

        sqLiteDatabase.close();
    }

    public synchronized void deleteRolePublic(String tableName, String lineName, String channel_id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Only the value is bound; tableName and lineName go into the SQL as given.
        sqLiteDatabase.delete(tableName, lineName + "=?", new String[]{channel_id});

        sqLiteDatabase.close();
    }



    public synchronized List<Channel> queryRoles() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        // Ordered by _id, so a channel replaced through the UNIQUE rule moves to the end with its
        // new id.
        Cursor cursor = sqLiteDatabase.query(ROLES_NAME, null, null, null, null, null, "_id asc");

        List<Channel> list = new ArrayList<Channel>();
        Channel bean;
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and an
        // empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            bean = new Channel();
            bean.setChannel_id(cursor.getInt(cursor.getColumnIndex("channel_id")));
            bean.setIcon_url(cursor.getString(cursor.getColumnIndex("icon_url")));
            list.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return list;
    }


}
