/*
 * Opens the SQLite database named in Config and, when it is first created, makes two tables,
 * history and favorite, with the same columns: an auto-increment _id plus text fields id, vendor,
 * vendorid, name, number and url.
 */
package com.zalmevik.webcastSDK.data.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalmevik.webcastSDK.utils.Config;

public class DataDBLite extends SQLiteOpenHelper {

	public DataDBLite(Context context) {
		// onUpgrade below runs only after DATABASE_VERSION is raised.
		super(context, Config.DATABASE_NAME, null, Config.DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("DataDBLite", "onCreate");
		db.execSQL("CREATE TABLE IF NOT EXISTS history(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT,vendor TEXT,vendorid TEXT,name TEXT,number TEXT,url TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS favorite(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT,vendor TEXT,vendorid TEXT,name TEXT,number TEXT,url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so raising the version alters neither table.
		Log.i("DataDBLite", "onUpgrade");
	}

}
