/*
 * Creates and upgrades the "VOD" SQLite database, which holds user collections, watch history,
 * votes and search history. Every CREATE statement uses IF NOT EXISTS, so onCreate can be rerun to
 * add missing tables without touching existing ones.
 */
package com.zalmevik.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper{
    public static final String DB_NAME ="VOD";
    public static final int DB_VERSION = 4;
    public static final String CREATE_VOTE = "CREATE TABLE IF NOT EXISTS vote (mediaid TEXT PRIMARY KEY)";
    public static final String CREATE_SEARCH_HISTORY = "CREATE TABLE IF NOT EXISTS SEARCH_HISTORY (TITLE TEXT PRIMARY KEY)";


    public static final String CREATE_USER_COLLECT ="CREATE TABLE IF NOT EXISTS USER_COLLECT (_ID INTEGER PRIMARY KEY, USER_ID INTEGER, MEDIA_ID INTEGER, TYPE INTEGER, TIMESTAMP INTEGER, DELETED INTEGER, TOTALTIME INTEGER, ICONURL STRING, TITLE STRING)";
    public static final String CREATE_USER_HISTORY = "CREATE TABLE IF NOT EXISTS USER_HISTORY (_ID  PRIMARY KEY, USER_ID INTEGER, MEDIA_ID INTEGER, VIDEO_ID INTEGER, CONTENTPROVIDER_ID INTEGER, VIEW_DURATION INTEGER, TIMESTAMP INTEGER, DELETED INTEGER)";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_COLLECT);
        db.execSQL(CREATE_USER_HISTORY);
        db.execSQL(CREATE_VOTE);
        db.execSQL(CREATE_SEARCH_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 the two user tables are dropped and rebuilt, and the second branch then
        // reruns onCreate with no effect. From version 2 or 3 only the second branch runs, adding
        // vote or SEARCH_HISTORY if absent while keeping user data.
        if(oldVersion < 2){
            db.execSQL("drop table IF EXISTS USER_COLLECT");
            db.execSQL("drop table IF EXISTS USER_HISTORY");
            onCreate(db);
        }
        if(oldVersion < 4){
            onCreate(db);
        }
    }
}
