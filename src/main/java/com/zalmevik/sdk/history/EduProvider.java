/*
 * Runs a content provider under one authority that player clients drive mostly through query. A
 * query on the external_player_action path carries a playback event in its URI parameters; the
 * event is reported through Uploadlog, may be written as a resume position in the positions table,
 * and then falls through to return a positions cursor. The other paths read or change positions
 * rows directly, return a stored module id from shared preferences, or build a jump JSON for a
 * play-history entry. Shared state in BaseApplication links the events: VIDEO_START stamps
 * mRenditionTime, VIDEO_EXIT and VIDEO_END read it, and mPlayHistory supplies the display fields
 * for stored rows.
 */
package com.zalmevik.sdk.history;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.utils.PlayListenerManager;

import java.util.Date;
import java.util.HashMap;

public class EduProvider extends ContentProvider {

	private static final String TAG = "ContentProvider";
	private static final String TAGCLASS = "--EduProvider--";

	/**
	 * Match codes returned by sUriMatcher. query, getType, insert, delete and update each switch
	 * on these codes, and each method accepts only some of them.
	 */
	private static final int INSERT = 1;
	private static final int POSITIONS = 2;
	private static final int POSITION = 3;
	private static final int MODULE_ID = 4;
	private static final int PLAY_HISTORY = 5;

	private DatabaseHelper mOpenHelper;
	/**
	 * Built once in the static block for the com.zalmevik.data.edu authority. A URI it does not
	 * recognise gives UriMatcher.NO_MATCH, which is -1.
	 */
	private static final UriMatcher sUriMatcher;
	
	/**
	 * Jump JSON returned by the playhistory path. The literal token %s% is replaced with a media
	 * id using plain String.replace, so the id goes in without quotes: an id of 123 gives
	 * "id":123.
	 */
	private static String jumpTemplet = "{\n" + 
			"    \"startupType\": 4,\n" + 
			"    \"startupUrl\": [\n" + 
			"        {\n" + 
			"            \"key\": \"startupType\",\n" + 
			"            \"type\": \"int\",\n" + 
			"            \"value\": 1\n" + 
			"        },\n" + 
			"        {\n" + 
			"            \"key\": \"packageName\",\n" + 
			"            \"type\": \"String\",\n" + 
			"            \"value\": \"com.zalmevik.hicloud.edca\"\n" + 
			"        },\n" + 
			"        {\n" + 
			"            \"key\": \"className\",\n" + 
			"            \"type\": \"String\",\n" + 
			"            \"value\": \"com.zalmevik.hicloud.edca.activity.ThirdPartnerEntryActivity\"\n" + 
			"        },\n" + 
			"        {\n" + 
			"            \"key\": \"vodParam\",\n" + 
			"            \"type\": \"String\",\n" + 
			"            \"value\": {\n" + 
			"                \"category_ids\": [],\n" + 
			"                \"filters\": [],\n" + 
			"                \"id\":%s%,\n" + 
			"                \"index\": \" \",\n" + 
			"                \"title\": \"高一语文\",\n" + 
			"                \"typeCode\": 1002,\n" + 
			"                \"videoid\": \"4562421\"\n" + 
			"            }\n" + 
			"        }\n" + 
			"    ]\n" + 
			"}";

	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI("com.zalmevik.data.edu",
				"external_player_action", INSERT);
		sUriMatcher.addURI("com.zalmevik.data.edu",
				"positions", POSITIONS);
		// The # wildcard matches only a numeric last segment, so position/42 maps to POSITION and
		// position/abc matches nothing.
		sUriMatcher.addURI("com.zalmevik.data.edu",
				"position" + "/#", POSITION);
		sUriMatcher.addURI("com.zalmevik.data.edu",
				"module", MODULE_ID);
		sUriMatcher.addURI("com.zalmevik.data.edu",
				"playhistory", PLAY_HISTORY);
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here. Each provider method gets its database through
		// getWritableDatabase when it is called.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		VodLog.i(TAG,TAGCLASS + "query--uri==" + uri.toString());
		// The writable database is obtained before the URI is checked, because the event branches
		// below write rows to it.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// An unknown URI returns null here instead of throwing. A URI that matches but has no case
		// below, such as position/#, reaches the default case and throws IllegalArgumentException.
		if (sUriMatcher.match(uri) == -1) {
			VodLog.e(TAG,"unknown Uri: " + uri);
			return null;
		}

		// One timestamp is taken per call and used as the timestamp column of any positions row
		// written by this event.
		long now = System.currentTimeMillis();
		ContentValues values = new ContentValues();

		Bundle bundle = new Bundle();
		switch (sUriMatcher.match(uri)) {
		case INSERT:
			Log.i(TAG,TAGCLASS + "query--insert db--");
			String event = uri
					.getQueryParameter("event");
			bundle.putString("playerevent", event);
			// The raw event, possibly null, has already been put into the bundle. Only the local
			// copy becomes empty, so the equals calls below do not throw NullPointerException when
			// the parameter is missing.
			if (event == null) {
				event = "";
			}
			String provider = uri
					.getQueryParameter("source");
			// The providerid bundle entry comes from BaseApplication.playSource, not from the
			// source parameter. That parameter is used only for the provider column of the stored
			// row.
			bundle.putString("providerid", String.valueOf(BaseApplication.playSource));
			String programId = uri
					.getQueryParameter("programSeriesId");
			bundle.putString("mediaid", programId);
			String videoid = uri
					.getQueryParameter("episodeId");
			bundle.putString("videoid", videoid);
			String typeCode = null;
			String classId = null;
			String topicTitle = null;
			if (event
					.equals(EduProviderHelper.EVENT.VIDEO_EXIT.getValue())) {
				VodLog.i(TAG,TAGCLASS + "query--insert db-VIDEO_EXIT-");
				// Uploadlog logupload
				HashMap<String, String> logInfo = new HashMap<String, String>();
				logInfo.put("mediaId", programId);
				logInfo.put("videoId", videoid);
				logInfo.put("sourceId", BaseApplication.playSource + "");
				logInfo.put("resolution", uri
						.getQueryParameter("resolution"));
				// Rendition time is the number of milliseconds since VIDEO_START stored
				// mRenditionTime. For example, a start stamp of 1000 and an exit at 4500 give
				// "3500". An unset (0) or future stamp gives "0". The stamp is then cleared, so a
				// second exit without a new start also reports 0.
				if(BaseApplication.mRenditionTime > 0 && BaseApplication.mRenditionTime <= new Date().getTime()){
					logInfo.put("renditionTime", (new Date().getTime() - BaseApplication.mRenditionTime) + "");
				}else{
					logInfo.put("renditionTime", 0 + "");
				}
				BaseApplication.mRenditionTime = 0;
				
				logInfo.put("versionno", BaseApplication.versioncode);
				logInfo.put("system", "Android");
				logInfo.put("tvsolution", BaseApplication.mTvresolution);
				logInfo.put("operator", "ExampleVendor");
				// The network checks run in this order and the first match wins. If none of them
				// matches, the log has no network key.
				if(AndroidUtils.isNetworkConnected(getContext())){
					logInfo.put("network", "networkconnected"); 
				}else if(AndroidUtils.isWifiConnected(getContext())){
					logInfo.put("network", "isWifiConnected"); 
				}else if(AndroidUtils.isMobleConnected(getContext())){
					logInfo.put("network", "isMobleConnected"); 
				}
				logInfo.put("payType", BaseApplication.mPayType);
				logInfo.put("paymentId", "");
				logInfo.put("resourceType", "1");

				logInfo.put("tvmodel", Build.MODEL);
				Uploadlog.uploadPlayerExit(getContext(), logInfo);
				bundle.putInt("scenetype", 5011);
				values.put(
						"provider",
						provider);
				values.put(
						"program_id",
						programId);
				values.put(
						"episode_id",
						videoid);
				values.put(
						"position",
						uri.getQueryParameter("position"));
				values.put("timestamp", now);
				bundle.putString(
						"playerexitts",
						uri.getQueryParameter("position"));
				bundle.putString("resolution", uri.getQueryParameter("resolution"));
				
				typeCode = uri
						.getQueryParameter("typeCode");
				classId = uri
						.getQueryParameter("classId");
				topicTitle = uri.getQueryParameter("topicTitle");
				
				String topicId = "";
                VodLog.d("000000000", "mTypeCode = "+ typeCode);
				// A missing or non-numeric typeCode leaves -1, so both branches below put empty
				// strings into the bundle.
				int typeCodeInt = -1;
				if(!TextUtils.isEmpty(typeCode)){
					try {
						typeCodeInt = Integer.valueOf(typeCode);
					} catch (NumberFormatException e) {
						VodLog.i(TAG, "VIDEO_EXIT typeCode:e==:"+e);
					}
				}
				// Only typeCode 1001 fills the class entries, and only 2008 or 2005 fill the topic
				// entries. The classId parameter supplies the id in either case. For example,
				// typeCode=2005 with classId=77 gives topicId "77" and an empty classId.
				if(typeCodeInt == 1001){
					bundle.putString("classId", classId);
					bundle.putString("class_title", topicTitle);
				}else{
					bundle.putString("classId", "");
					bundle.putString("class_title", "");
				}
				if(typeCodeInt == 2008 || typeCodeInt == 2005){
					bundle.putString("topicId", classId);
					bundle.putString("topic_title", topicTitle);
				}else{
					bundle.putString("topicId", topicId);
					bundle.putString("topic_title", "");
				}
				
				
				bundle.putString("typecode", typeCode);

				// Display columns are added only when a program id is present and mPlayHistory is
				// set. Otherwise the row keeps only ids, position and timestamp, and an update
				// leaves these columns unchanged.
				if (!TextUtils.isEmpty(programId)
						&& BaseApplication.mPlayHistory != null) {//这里加个判空
					values.put("iconurl",
							BaseApplication.mPlayHistory.getmImageIconUrl());
					values.put("title",
							BaseApplication.mPlayHistory.getTitle());
					values.put("timelength",
							BaseApplication.mPlayHistory.getTotalTime());
					values.put("is_fee",
							BaseApplication.mPlayHistory.getIs_fee());
					values.put("total",
							BaseApplication.mPlayHistory.getTotal());
					values.put("current",
							BaseApplication.mPlayHistory.getCurrent());

					Log.d(TAG, "tester,getmImageIconUrl():"
							+ BaseApplication.mPlayHistory.getmImageIconUrl()
							+ "\n" + "tester,getTitle()"
							+ BaseApplication.mPlayHistory.getTitle());
					Log.d(TAG, "tester,getTotalTime():"
							+ BaseApplication.mPlayHistory.getTotalTime() + "\n"
							+ "tester"
							+ " getIs_fee():"
							+ BaseApplication.mPlayHistory.getIs_fee());
				}

				if (db != null) {
					// 播放器崩溃保护
					Cursor c = null;
					// Manual upsert keyed on program_id plus episode_id. If no row matches, a new
					// row is inserted; otherwise every matching row is updated with the same
					// values. Any exception is logged and not rethrown, and the finally block
					// closes the cursor if it is still open.
					try {
						c = db.query("positions",
								new String[] { "*" }, "program_id=? AND episode_id=?",
								new String[] { programId, videoid }, null, null, null);
						if (c.getCount() == 0) {
							db.insert("positions",
									"position", values);
						} else {
							db.update("positions", values, "program_id=? AND episode_id=?",
									new String[] { programId, videoid });
						}
						c.close();
					} catch (Exception e) {
						VodLog.i(TAG, "VIDEO_EXIT:e==:"+e);
					} finally {
						if (null != c && !c.isClosed()) {
							c.close();
						}
					}

					// Integer.valueOf throws NumberFormatException for a missing or non-numeric
					// position, so the listener is skipped while the change notification below
					// still runs.
					try {
						PlayListenerManager.onCompletePlay(
								programId,
								Integer.valueOf(uri.getQueryParameter("position")));
					} catch (NumberFormatException e) {
						VodLog.i(TAG, "VIDEO_EXIT position:e==:"+e);
					}

					// Observers of this URI are told that history changed. This happens only
					// inside the db check, after the upsert has been tried.
					Uri observableUri = Uri
							.parse("content://com.zalmevik.hicloud.edca/historychange");
					getContext().getContentResolver().notifyChange(
							observableUri, null);
				}

			} else if (event
					.equals(EduProviderHelper.EVENT.VIDEO_START.getValue())) {
				VodLog.i(TAG,TAGCLASS + "query--insert db-VIDEO_START-");
				// Stores the start time that VIDEO_EXIT and VIDEO_END later subtract from the
				// current time.
				BaseApplication.mRenditionTime = new Date().getTime();

				HashMap<String, String> logInfo = new HashMap<String, String>();
				logInfo.put("mediaId", programId);
				logInfo.put("videoId", videoid);
				logInfo.put("sourceId", BaseApplication.playSource + "");
				String resolution = uri.getQueryParameter("resolution");
				logInfo.put("resolution", resolution);
				logInfo.put("payType", BaseApplication.mPayType);
				logInfo.put("paymentId", "");
				logInfo.put("resourceType", "1");

				Uploadlog.uploadPlayerStartup(getContext(), logInfo);
			} else if (event
					.equals(EduProviderHelper.EVENT.VIDEO_SEEK.getValue())) {//拖动事件
				VodLog.i(TAG,TAGCLASS + "query--insert db-VIDEO_SEEK-");
				bundle.putInt("scenetype", 5041);
				String seekstart = uri
						.getQueryParameter("s_ts");
				String seekend = uri
						.getQueryParameter("e_ts");
				VodLog.i(TAG,"info " + bundle);
				String reso = uri.getQueryParameter("resolution");
				bundle.putString("playerseekstart", seekstart);
				bundle.putString("playerseekend", seekend);
				bundle.putString("resolution", reso);
			} else if (event
					.equals(EduProviderHelper.EVENT.VIDEO_BUFFERING.getValue())) {//缓冲事件
				VodLog.i(TAG,TAGCLASS + "query--insert db-VIDEO_BUFFERING-");
				bundle.putInt("scenetype", 5013);
				String bufferstart = uri
						.getQueryParameter("s_ts");
				String bufferend = uri
						.getQueryParameter("e_ts");
				String resolution = uri.getQueryParameter("resolution");
				bundle.putString("playerbufferstart", bufferstart);
				bundle.putString("playerbufferend", bufferend);
				bundle.putString("resolution", resolution);
			} else if (event
					.equals(EduProviderHelper.EVENT.VIDEO_END.getValue())) {
				VodLog.i(TAG,TAGCLASS + "query--insert db-VIDEO_END-");
				// Uploadlog logupload
				HashMap<String, String> logInfo = new HashMap<String, String>();
				logInfo.put("mediaId", programId);
				logInfo.put("videoId", videoid);
				logInfo.put("sourceId", BaseApplication.playSource + "");
				String resolution = uri.getQueryParameter("resolution");
				logInfo.put("resolution", resolution);
				// Same calculation as on exit, but an unset or future stamp leaves the
				// renditionTime key out rather than sending 0, and the stamp is not cleared here.
				if(BaseApplication.mRenditionTime > 0 && BaseApplication.mRenditionTime <= new Date().getTime()){
					logInfo.put("renditionTime", (new Date().getTime() - BaseApplication.mRenditionTime) + "");
				}
				logInfo.put("payType", BaseApplication.mPayType);
				logInfo.put("paymentId", "");
				logInfo.put("resourceType", "1");
				Uploadlog.uploadPlayerEnd(getContext(), logInfo);//上传

				bundle.putInt("scenetype", 5042);
				
				String ts = uri.getQueryParameter("ts");
				bundle.putString("ts", ts);
				bundle.putString("resolution", resolution);

				typeCode = uri
						.getQueryParameter("typeCode");
				classId = uri
						.getQueryParameter("classId");
				topicTitle = uri.getQueryParameter("topicTitle");
				int typeCodeInt = -1;
				if(!TextUtils.isEmpty(typeCode)){
					try {
						typeCodeInt = Integer.valueOf(typeCode);
					} catch (NumberFormatException e) {
						VodLog.i(TAG, "VIDEO_END typeCode:e==:"+e);
					}
				}
				if(typeCodeInt == 1001){
					bundle.putString("classId", classId);
					bundle.putString("class_title", topicTitle);
				}else{
					bundle.putString("classId", "");
					bundle.putString("class_title", "");
				}
				if(typeCodeInt == 2008 || typeCodeInt == 2005){
					bundle.putString("topicId", classId);
					bundle.putString("topic_title", topicTitle);
				}else{
					bundle.putString("topicId", "");
					bundle.putString("topic_title", "");
				}
				// Records the program, episode and ts of the video that just ended in application
				// state before the positions row is written.
				BaseApplication.setLastVideoInfo(programId, videoid, ts);

				values.put(
						"provider",
						provider);
				values.put(
						"program_id",
						programId);
				values.put(
						"episode_id",
						videoid);
				// A fixed value is stored in the position column instead of the reported position,
				// to mark the episode as ended.
				values.put("position", String.valueOf(-1314));
				values.put("timestamp", now);

				if (!TextUtils.isEmpty(programId)
						&& BaseApplication.mPlayHistory != null) {
					values.put("iconurl",
							BaseApplication.mPlayHistory.getmImageIconUrl());
					values.put("title",
							BaseApplication.mPlayHistory.getTitle());
					values.put("timelength",
							BaseApplication.mPlayHistory.getTotalTime());
					values.put("is_fee",
							BaseApplication.mPlayHistory.getIs_fee());
					values.put("total",
							BaseApplication.mPlayHistory.getTotal());
					values.put("current",
							BaseApplication.mPlayHistory.getCurrent());
				}
				if (db != null) {
					// 播放器崩溃保护
					Cursor c = null;
					try {
						c = db.query("positions",
								new String[] { "*" }, "program_id=? AND episode_id=?",
								new String[] { programId, videoid }, null, null, null);
						if (c.getCount() == 0) {
							db.insert("positions",
									"position", values);
							c.close();
						} else {
							db.update("positions", values, "program_id=? AND episode_id=?",
									new String[] { programId, videoid });
							c.close();
						}
					} catch (Exception e) {
						VodLog.i(TAG, "VIDEO_END:e==:"+e);
					} finally {
						if (null != c && !c.isClosed()) {
							c.close();
						}
					}
				}

			} else if (event
					.equals(EduProviderHelper.EVENT.VIDEO_RESOLUTION_CHANGE.getValue())) { //分辨率改变
				VodLog.i(TAG, TAGCLASS + "query--insert db-VIDEO_RESOLUTION_CHANGE-");
				bundle.putInt("scenetype", 5043);
				String resolution = uri.getQueryParameter("resolution");
				String oldResolution = uri.getQueryParameter("old_resolution");
				bundle.putString("resolution", resolution);
				bundle.putString("oldResolution", oldResolution);
			} else if (event
					.equals(EduProviderHelper.EVENT.VIDEO_ERROR.getValue())) {
				// Unlike the other events, this branch catches any Exception and also
				// IncompatibleClassChangeError, so a failure while building or uploading the error
				// report does not fail the query.
				try {
					VodLog.i(TAG,TAGCLASS + "query--insert db-VIDEO_ERROR-");
					bundle.putInt("scenetype", 5044);
					String ts = uri
							.getQueryParameter("ts");
					String position = uri.getQueryParameter("position");
					String resolution = uri.getQueryParameter("resolution");
					String errorCode = uri.getQueryParameter("error_code");
					bundle.putString("ts", ts);
					bundle.putString("playerposition", position);
					bundle.putString("resolution", resolution);
					bundle.putString("playerErrorCode", errorCode);

					HashMap<String, String> logInfo = new HashMap<String, String>();
					logInfo.put("mediaId", programId);
					logInfo.put("videoId", videoid);
					logInfo.put("sourceId", BaseApplication.playSource + "");
					logInfo.put("resolution", resolution);
					logInfo.put("message", "");
					logInfo.put("err_code", errorCode);
					logInfo.put("err_extra", "");
					Uploadlog.uploadPlayerError(getContext(), logInfo);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (IncompatibleClassChangeError e) {
					Log.w(TAG,"IncompatibleClassChangeError");
				}
			} else if (event
					.equals(EduProviderHelper.EVENT.VIDEO_PAUSE.getValue())) {
				VodLog.i(TAG,TAGCLASS + "query--insert db-VIDEO_PAUSE-");
				bundle.putString("version", "1.0");
				bundle.putInt("scenetype", 5052);
				String resolution = uri.getQueryParameter("resolution");
				bundle.putString("resolution", resolution);
				String renditionTime = uri.getQueryParameter("rendition_time");
				bundle.putString("renditionTime", renditionTime);
			}

			// falls through: after the event is handled, the positions table is queried
		case POSITIONS:
			VodLog.i(TAG,TAGCLASS + "query--POSITIONS db--");
			Cursor c = null;
			// If db is null, c stays null and the query returns null.
			if(db != null){
				c = db.query(
						"positions",
						projection,
						selection,
						selectionArgs,
						null,
						null,
						sortOrder);
			}
			return c;
		case MODULE_ID:
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(BaseApplication.mContext);
			// The value is read from the default shared preferences of BaseApplication.mContext,
			// with "0" when the key is missing. It is returned as a one-row cursor with ID 1.
			String id = preferences.getString("init_model_id", "0");
			Cursor cursor = new MatrixCursor(new String[] { "ID",
					"MODULE_ID" });
			((MatrixCursor) cursor).addRow(new Object[] { 1, id });
			return cursor;
		case PLAY_HISTORY: 
			// For this path the projection is used as a lookup argument, not as a list of columns.
			// A null or empty projection looks up with an empty string, and a cursor with only ID
			// and JUMP_JSON columns is always returned.
			if(projection == null || projection.length == 0) {
				Cursor cursor2 = new MatrixCursor(new String[] { "ID",
						"JUMP_JSON" });
				MediaInfo mediaInfo = mOpenHelper.queryLimitPlayHistory("");
				// A row is added only when the lookup gives a media item with a non-empty id.
				// Otherwise the cursor is returned with no rows.
				if(mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getId())) {
					((MatrixCursor) cursor2).addRow(new Object[] { 1, jumpTemplet.replace("%s%",mediaInfo.getId())});
				}
				return cursor2;
			}
			Cursor cursor2 = new MatrixCursor(new String[] { "ID",
					"JUMP_JSON" });
			if(projection.length > 0) {
				// Only the first projection element is used, as the argument to
				// queryLimitPlayHistory. Any further elements are ignored.
				String id2 = projection[0];
				MediaInfo mediaInfo = mOpenHelper.queryLimitPlayHistory(id2);
				if(mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getId())) {
					((MatrixCursor) cursor2).addRow(new Object[] { 1, jumpTemplet.replace("%s%",mediaInfo.getId())});
				}
			}
			return cursor2;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		// Only the positions and position/# URIs have a MIME type. The action, module and
		// playhistory paths throw IllegalArgumentException here.
		switch (sUriMatcher.match(uri)) {
		case POSITIONS:
			return "vnd.android.cursor.dir/EduProvider.positions";

		case POSITION:
			return "vnd.android.cursor.item/EduProvider.position";

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = 0;
		// Only the positions URI inserts. Any other URI leaves rowId at 0, and
		// SQLiteDatabase.insert returns -1 on failure, so both cases reach the SQLException below.
		switch (sUriMatcher.match(uri)) {
		case POSITIONS:
			rowId = db.insert("positions",
					"position", initialValues);
			break;
		}

		if (rowId > 0) {
			// The returned URI is EduProviderHelper.Colums.CONTENT_URI with the new row id
			// appended, not the URI that was passed in.
			Uri noteUri = ContentUris.withAppendedId(
					EduProviderHelper.Colums.CONTENT_URI, rowId);
			return noteUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case POSITIONS:
			count = db.delete("positions", where, whereArgs);
			break;

		case POSITION:
			// The numeric last segment becomes an _id condition, and any non-blank caller clause
			// is ANDed onto it. For example, position/5 with where "provider=?" deletes with
			// "_id=5 AND provider=?" and the same whereArgs.
			long id = ContentUris.parseId(uri);
			String noteId = "_id" + "=" + id;
			if (where != null && !"".equals(where.trim())) {
				noteId = noteId + " AND " + where;
			}
			count = db.delete("positions", noteId, whereArgs);
			break;

		default:
			// A URI other than positions or position/# throws instead of returning 0.
			throw new SQLException("Failed to delete _id " + uri);
		}

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;

		switch (sUriMatcher.match(uri)) {
		case POSITIONS:
			// On the positions URI, the caller's where clause is applied as given, and a null
			// where updates every row.
			count = db.update("positions", values, where,
					whereArgs);
			break;
		case POSITION:
			long id = ContentUris.parseId(uri);
			// Builds its condition the same way as delete, so the id in the URI always limits the
			// rows and a caller clause can only narrow them further.
			String noteId = "_id" + "=" + id;
			if (where != null && !"".equals(where.trim())) {
				noteId = noteId + " AND " + where;
			}
			count = db.update("positions", values, noteId,
					whereArgs);
			break;
		default:
			throw new SQLException("Failed to delete _id " + uri);
		}
		return count;
	}
}
