/*
 * Stores collections, viewing history, search history and votes in a local SQLite database, and
 * reads or trims play-position rows held by a content provider through the context's
 * ContentResolver. The writable database is opened once in the constructor and shared by every
 * local-table method through mDb; close() releases it, so it must be the last call on an instance.
 * Write methods look up a row by user and media id, then either update it or insert a new one.
 * Clearing collections and history only sets DELETED to 1, and the readers filter on DELETED=0.
 * syncUserData merges server lists inside one transaction, keeping whichever side has the newer
 * time. Most readers catch every exception and return an empty list, a partial result, null or
 * zero.
 */
package com.zalmevik.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.MediaUserInfo;
import com.zalmevik.sdk.domain.UserCollect;
import com.zalmevik.sdk.domain.UserHistory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DbManager {

	private static final String TAG = "DbManager";
	private DbHelper mDbHelper;
	/**
	 * Opened once in the constructor and used by every local-table method until close().
	 */
	private SQLiteDatabase mDb;
	/**
	 * Used only to reach the ContentResolver for the positions provider.
	 */
	private Context mContext;

	public DbManager(Context context) {
		mDbHelper = new DbHelper(context);
		// The writable handle is opened eagerly, so every later call works through this one
		// connection.
		mDb = mDbHelper.getWritableDatabase();
		this.mContext = context;
	}

	/**
	 * Drops the tables outright rather than marking rows deleted. With no IF EXISTS, the second
	 * statement throws if USER_HISTORY is already gone, and queries on these tables fail until
	 * they are recreated.
	 */
	public void clean() {
		mDb.execSQL("drop table USER_COLLECT");
		mDb.execSQL("drop table USER_HISTORY");
	}

	// 同步收藏和历史记录
	public void syncUserData(List<UserCollect> collects,
			List<UserHistory> histories) {
		// All merges share one transaction. If any step throws, setTransactionSuccessful is
		// skipped, endTransaction rolls every change back, and the catch below hides the failure
		// from the caller.
		mDb.beginTransaction();
		try {
			// One cursor serves both loops. Each iteration closes the previous cursor before
			// replacing it, and the close after the loops handles the last one.
			Cursor c = null;
			if (collects != null && collects.size() > 0) {
				for (UserCollect collect : collects) {
					if (c != null) {
						c.close();
					}
					c = mDb.query(false, "USER_COLLECT", null,
							"USER_ID = ? AND MEDIA_ID = ?",
							new String[] { String.valueOf(collect.getUserId()),
									String.valueOf(collect.getMedia_id()) },
							null, null, null, null);
					// Entries that already have a local row are updated when newer; entries with
					// no matching row are inserted.
					if (c.moveToFirst()) {
						long time = c.getLong(c.getColumnIndex("timestamp"));
						// Only a strictly newer server time wins. For example, a local timestamp
						// of 1000 with an incoming 1500 rewrites DELETED and TIMESTAMP, while an
						// incoming 1000 leaves the row untouched. TYPE is never changed here.
						if (collect.getModified_time() > time) {
							ContentValues values = new ContentValues();
							values.put("DELETED",
									collect.getDeleted());
							values.put("TIMESTAMP",
									collect.getModified_time());
							mDb.update(
									"USER_COLLECT",
									values,
									"USER_ID = ? AND MEDIA_ID = ?",
									new String[] {
											String.valueOf(collect.getUserId()),
											String.valueOf(collect.getMedia_id()) });
							continue;
						}
					} else {
						// An entry with no local row is inserted
						ContentValues values = new ContentValues();
						values.put("USER_ID",
								collect.getUserId());
						values.put("MEDIA_ID",
								collect.getMedia_id());
						values.put("TYPE", collect.getType());
						values.put("DELETED",
								collect.getDeleted());
						values.put("TIMESTAMP",
								collect.getModified_time());
						// Only the five sync fields are written, so TOTALTIME, ICONURL and TITLE
						// are left unset on synced rows.
						mDb.insert("USER_COLLECT", null, values);
					}
				}
			}

			if (histories != null && histories.size() > 0) {
				for (UserHistory history : histories) {
					if (c != null) {
						c.close();
					}
					// A video id of 0 marks a media-level entry, and its lookup ignores VIDEO_ID.
					// For example, user 7 and media 42 match any row for that pair, whatever its
					// video id.
					if (history.getVideoId() == 0) {
						c = mDb.query(false, "USER_HISTORY", null,
								"USER_ID = ? AND MEDIA_ID = ?",
								new String[] {
										String.valueOf(history.getUserId()),
										String.valueOf(history.getMediaId()) },
								null, null, null, null);
					} else {
						c = mDb.query(
								false,
								"USER_HISTORY",
								null,
								"USER_ID = ? AND MEDIA_ID = ? AND VIDEO_ID = ?",
								new String[] {
										String.valueOf(history.getUserId()),
										String.valueOf(history.getMediaId()),
										String.valueOf(history.getVideoId()) },
								null, null, null, null);
					}
					if (c.moveToFirst()) {
						UserHistory h = convertToUserHistory(c);
						// Equal times skip the write. updateUserHistory changes only VIEW_DURATION
						// and matches on the incoming DELETED value, so the stored TIMESTAMP keeps
						// its old value.
						if (h.getTime() < history.getTime()) {
							updateUserHistory(history);
						}

					} else {
						insertUserHistory(history);
					}
				}
			}
			if (c != null) {
				c.close();
			}
			// Success is marked only after every collect and history entry is processed, which
			// makes the merge all-or-nothing.
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			// sync errors are ignored
		} finally {
			mDb.endTransaction();
		}

	}

	/**
	 * Builds the caller's view of one media item in two steps. The favourite flag is set when any
	 * undeleted collect row exists, then view durations are read from undeleted history rows. On
	 * an exception it returns whatever was filled in so far.
	 */
	public MediaUserInfo getUserInfo(int userId, int mediaId) {

		MediaUserInfo mediaUserInfo = new MediaUserInfo();

		Cursor c = null;
		try {
			c = mDb.query(false, "USER_COLLECT", null,
					"USER_ID = ? AND MEDIA_ID = ? AND DELETED=?",

					//下面的删除状态默认为0，表示未删除
					new String[] { String.valueOf(userId),
							String.valueOf(mediaId), String.valueOf(0) },
					null, null, null, null);
			if (c.moveToFirst()) {
				mediaUserInfo.setFavoriate(true);
			}
			// Closed before c is reassigned, so finally only has to handle the second cursor.
			c.close();

			c = mDb.query(false, "USER_HISTORY", null,
							//下面的删除状态默认为0，表示未删除
					"USER_ID=? AND MEDIA_ID=? AND DELETED=?",
					new String[] { String.valueOf(userId),
							String.valueOf(mediaId), String.valueOf(0) },
					null, null, null, null);

			if (c.moveToFirst()) {
				UserHistory h = convertToUserHistory(c);
				// The first row decides the shape of the result. Rows (video 3, 120) and (video 5,
				// 40) give the map {3=120, 5=40}, while a first row with video 0 sets only the
				// single view duration. The query has no ORDER BY, so "first" is whichever row
				// SQLite returns first.
				if (h.getVideoId() != 0) {
					do {
						h = convertToUserHistory(c);
						mediaUserInfo.getVideoDurations().put(h.getVideoId(),
								h.getViewDuration());
					} while (c.moveToNext());
				} else {
					mediaUserInfo.setViewDuration(h.getViewDuration());
				}
			}

		} catch (Exception e) {
			return mediaUserInfo;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return mediaUserInfo;
	}

	/**
	 * Moves to the first row itself, so callers pass a fresh cursor; an empty cursor yields an
	 * empty list.
	 */
	private List<MediaInfo> convertToUserCollects(Cursor c) {
		List<MediaInfo> result = new ArrayList<MediaInfo>();
		if (c.moveToFirst()) {
			do {
				result.add(convertToUserCollect(c));
			} while (c.moveToNext());
		}
		return result;
	}

	/**
	 * Every named column must be in the cursor. A missing one makes getColumnIndex return -1, the
	 * getter then throws, and the callers' catch blocks turn that into an empty list.
	 */
	private MediaInfo convertToUserCollect(Cursor c) {
		MediaInfo collect = new MediaInfo();
		collect.setDeleted(c.getInt(c.getColumnIndex("DELETED")));
		collect.setId(c.getString(c.getColumnIndex("MEDIA_ID")));
		collect.setUserId(c.getInt(c.getColumnIndex("USER_ID")));
		collect.setType(c.getInt(c.getColumnIndex("TYPE")));
		collect.setModified_time(c.getLong(c.getColumnIndex("TIMESTAMP")));
		collect.setTime_length(c.getInt(c.getColumnIndex("TOTALTIME")));
		collect.setImage_icon_url(c.getString(c.getColumnIndex("ICONURL")));
		collect.setTitle(c.getString(c.getColumnIndex("TITLE")));		
		return collect;
	}

	/**
	 * Finds collect entries matching media id, total time, icon url and title.
	 * @return the matching entries, newest first
	 */
	private List<MediaInfo> queryCollect(int userId, long mediaId, int totalTime, String mImageIconUrl, String Title) {
		Cursor c = null;
		try {
			// Selection arguments are bound as strings. A null icon URL or title cannot be bound,
			// so the exception is caught and an empty list is returned, which makes setCollect
			// insert a new row.
			c = mDb.query(false, "USER_COLLECT", null,
					"MEDIA_ID = ? AND TOTALTIME = ? AND ICONURL = ? AND TITLE= ? ",
					new String[] { String.valueOf(mediaId),
							String.valueOf(totalTime), mImageIconUrl, Title }, null,
					null, "TIMESTAMP desc", null);

			return convertToUserCollects(c);

		} catch (Exception e) {
			return new ArrayList<MediaInfo>();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * Writes USER_ID, DELETED and TIMESTAMP to every row with this media id. Type, total time,
	 * icon URL and title are only logged, not stored.
	 */
	private void updateCollect(int userId, long mediaId, int type,
			int deleted, long timestamp, int totalTime, String mImageIconUrl, String Title) {
		ContentValues values = new ContentValues();
		values.put("USER_ID", userId);
		values.put("DELETED", deleted);
		values.put("TIMESTAMP", timestamp);
		
		VodLog.i(TAG, "mImageIconUrl="+mImageIconUrl+"Title="+Title+"totalTime=" + totalTime);
		mDb.update(
				"USER_COLLECT",
				values,
				"MEDIA_ID = ? ",
				new String[] { String.valueOf(mediaId)});
	}
	
	/**
	 * Appends a title to the search history. Older rows with the same title are removed first, but
	 * only once the table holds more than five rows. For example, with six rows including "abc",
	 * inserting "abc" deletes the old "abc" rows; with five rows it simply adds a duplicate.
	 */
	public void insertSearchHistory(String Title) {
		try{
			String sql = "select count(*) from SEARCH_HISTORY";
			Cursor cursorCount = mDb.rawQuery(sql, null);
			cursorCount.moveToFirst();
			long count = cursorCount.getLong(0);
			cursorCount.close();
			if(count > 5){
				mDb.delete("SEARCH_HISTORY",
                        "TITLE=?", new String[]{Title});
			}
			ContentValues values = new ContentValues();
			values.put("TITLE", Title);
			// insert returns -1 when the row could not be written; that value is only logged.
			long result = mDb.insert("SEARCH_HISTORY", null, values);		
			Log.v(TAG, "insertSearchHistory result " + result);
		} catch(SQLiteCantOpenDatabaseException e){
			VodLog.i(TAG, "cleanSearchHistory--e==" + e);			
		} catch (Exception e) {
			VodLog.i(TAG, "cleanSearchHistory-Exception:e==" + e);
		}
	}

	public void cleanSearchHistory() {
		try{
			// A null where clause removes every search-history row.
			mDb.delete("SEARCH_HISTORY",
                    null, null);
		}catch(SQLiteCantOpenDatabaseException e){
			VodLog.i(TAG, "cleanSearchHistory--e==" + e);			
		} catch (Exception e) {
			VodLog.i(TAG, "cleanSearchHistory-Exception:e==" + e);
		}
	}
	
	/**
	 * Returns titles in the table's natural order. The list is empty or partial after a database
	 * error, and null only if rawQuery hands back no cursor.
	 */
	public ArrayList<String> getSearchHistory() {
		Cursor searchHistoryCursor = null;
		ArrayList<String> searchHistory = new ArrayList<String>();
		try {
			String sql = "select * from SEARCH_HISTORY";
			searchHistoryCursor = mDb.rawQuery(sql, null);

			if (searchHistoryCursor == null)
				return null;
			while (searchHistoryCursor.moveToNext()){
				// Column 0 is read, so the list holds whatever the table's first column stores.
				String data = searchHistoryCursor.getString(0);
				searchHistory.add(data);
			}
		} catch(SQLiteCantOpenDatabaseException e){
			VodLog.i(TAG, "getPlayHistory--e==" + e);
			return searchHistory;
		} catch (Exception e) {
			VodLog.i(TAG, "getPlayHistory--Exception:e==" + e);
			return searchHistory;
		} finally {
			if (searchHistoryCursor != null && !searchHistoryCursor.isClosed()) {
				searchHistoryCursor.close();
			}
		}
		return searchHistory;
	}

	/**
	 * Unlike the sync path, this writes all eight collect columns, including display data.
	 */
	private void insertCollect(int userId, long mediaId, int type,
			int deleted, long timestamp, int totalTime, String mImageIconUrl, String Title) {
		ContentValues values = new ContentValues();
		values.put("USER_ID", userId);
		values.put("MEDIA_ID", mediaId);
		values.put("TYPE", type);
		values.put("DELETED", deleted);
		values.put("TIMESTAMP", timestamp);
		
		values.put("TOTALTIME", totalTime);
		values.put("ICONURL", mImageIconUrl);
		values.put("TITLE", Title);
		
		long result = mDb.insert("USER_COLLECT", null, values);
		System.out.println(result);
	}

	/**
	 * The lookup matches on media id, total time, icon URL and title, while updateCollect matches
	 * on media id alone. For example, media 42 with a changed title finds no match, so a second
	 * row is inserted for media 42.
	 */
	public void setCollect(int userId, long mediaId, int type, int deleted,int totalTime, String mImageIconUrl, String Title) {

		long timestamp = System.currentTimeMillis();

		List<MediaInfo> list = queryCollect(userId, mediaId, totalTime, mImageIconUrl, Title);
		
		if(list.size() > 0){
			updateCollect(userId, mediaId, type, deleted, timestamp, totalTime, mImageIconUrl, Title);
		}else{
			insertCollect(userId, mediaId, type, deleted, timestamp, totalTime, mImageIconUrl, Title);			
		}
	}

	/**
	 * Returns undeleted collects of one type, newest first, or an empty list on any error.
	 */
	public List<MediaInfo> getUserCollection(int userId, int type) {
		Cursor c = null;
		try {
			c = mDb.query(false, "USER_COLLECT", null,
							//下面的删除状态默认为0，表示未删除
					"USER_ID = ? AND TYPE = ? AND DELETED=0",
					new String[] { String.valueOf(userId), String.valueOf(type) }, null, null,
					"TIMESTAMP desc", null);

			return convertToUserCollects(c);

		} catch (Exception e) {
			return new ArrayList<MediaInfo>();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}
	
	/**
	 * Returns the newest play-position row, or null when there is none or the provider returns no
	 * cursor. The row limit is carried inside the sort-order string, so it applies only if the
	 * provider passes the sort order directly into its SQL.
	 */
	public MediaInfo getLastHistory(){
		Cursor cursor = null;
		MediaInfo mediaInfo = null;
		try {
			Uri uri_positions = Uri.parse("content://com.zalmevik.data.edu/positions");
			cursor = mContext.getContentResolver().query(uri_positions, null,
					null, null, "timestamp DESC limit 1");

			if (cursor == null)
				return null;
			if (cursor.moveToFirst()) {
				mediaInfo = convertToPlayHistory(cursor);
			}
		} catch (SQLiteCantOpenDatabaseException e) {
			VodLog.i(TAG, "getLastHistory--e==" + e);
			return mediaInfo;
		} catch (Exception e) {
			VodLog.i(TAG, "getLastHistory--Exception:e==" + e);
			return mediaInfo;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return mediaInfo;
	}
	
	/**
	 * Returns up to 100 newest positions, keeping one entry per program id. Because rows arrive
	 * newest first, the first row seen for a program is the one kept. For example, rows for
	 * programs A, B, A keep A (newest) and B.
	 */
	public List<MediaInfo> getPlayHistory() {
		Cursor cursor = null;
		List<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
		try {
			Uri uri_positions = Uri.parse("content://com.zalmevik.data.edu/positions");
			cursor = mContext.getContentResolver().query(uri_positions, null,
					null, null, "timestamp DESC limit 100");

			// A missing cursor gives null, while errors give the list built so far, so callers
			// must handle both.
			if (cursor == null)
				return null;
			if (cursor.moveToFirst()) {
				do {
					String id = convertToPlayHistory(cursor).getProgram_id();
					boolean hasthis =false;
					for (int i = 0; i < mediaInfoList.size(); i++) {
						String idCompare = mediaInfoList.get(i).getProgram_id();
						// A row with a null program_id throws here; the catch returns the entries
						// collected before it.
						if(id.equals(idCompare)){
							hasthis = true;
							break;
						}
					}
					if(!hasthis){
						mediaInfoList.add(convertToPlayHistory(cursor));
					}
					Log.i(TAG,
							"getPlayHistory--history.size()=="
									+ mediaInfoList.size());
				} while (cursor.moveToNext());
			}
			Log.i(TAG,
					"getPlayHistory--uri.toString()==" + uri_positions.toString());
		} catch (SQLiteCantOpenDatabaseException e) {
			Log.i(TAG, "getPlayHistory--e==" + e);
			return mediaInfoList;
		} catch (Exception e) {
			Log.i(TAG, "getPlayHistory--Exception:e==" + e);
			return mediaInfoList;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return mediaInfoList;
	}
	
	/**
	 * Returns the stored position string for one program episode. The result is "0" when the
	 * provider returns no cursor, and null when no row matches or an error occurs.
	 */
	public String getPlayHistory(String program_id,String episode_id) {
		Cursor cursor = null;
		String strPosition = null;
		String strTotal = null;
		try {
			Uri uri_positions = Uri
					.parse("content://com.zalmevik.data.edu/positions");
			cursor = mContext.getContentResolver().query(uri_positions, null,
					"program_id=? and episode_id=?",
					new String[] { program_id, episode_id }, null);

			if (cursor == null)
				return "0";

			if (cursor.moveToFirst()) {
				strPosition = cursor.getString(cursor
						.getColumnIndex("position"));
				Log.d(TAG, "position " + strPosition + " totalLength "
						+ strTotal);
			}
		} catch (SQLiteCantOpenDatabaseException e) {
			Log.w(TAG, "getPlayHistoryByVideoId--e==" + e);
			return strPosition;
		} catch (Exception e) {
			Log.w(TAG, "getPlayHistoryByVideoId--Exception:e==" + e);
			return strPosition;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return strPosition;
	}

	/**
	 * Deletes every provider row and returns the count the provider reports, or 0 after an
	 * exception.
	 */
	public int cleanPlayHistory() {
		int result = 0;
		try {
			Uri uri_positions = Uri
					.parse("content://com.zalmevik.data.edu/positions");
			result = mContext.getContentResolver().delete(
					uri_positions, null, null);

		} catch (SQLiteCantOpenDatabaseException e) {
			VodLog.i(TAG, "cleanPlayHistory--e==" + e);
		} catch (Exception e) {
			VodLog.i(TAG, "cleanPlayHistory-Exception:e==" + e);
		}
		
		return result;
	}

	/**
	 * Returns the position from the newest row for this program, or null when there is no row or
	 * an error occurs.
	 */
	public String getPlayHistory(String program_id) {
		Cursor cursor = null;
		String strPosition = null;
		try {
			Uri uri_positions = Uri
					.parse("content://com.zalmevik.data.edu/positions");
			cursor = mContext.getContentResolver().query(uri_positions, null,
					"program_id=?", new String[] { program_id },
					"timestamp DESC");
			if (cursor == null)
				return null;

			if (cursor.moveToFirst()) {
				strPosition = cursor.getString(cursor
						.getColumnIndex("position"));
			}
		} catch (SQLiteCantOpenDatabaseException e) {
			VodLog.i(TAG, "getPlayHistory--e==" + e);
			return strPosition;
		} catch (Exception e) {
			VodLog.i(TAG, "getPlayHistory--Exception:e==" + e);
			return strPosition;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return strPosition;
	}

	/**
	 * Same lookup as the program-id version, but keyed on episode id.
	 */
	public String getPlayHistory1(String Episodeid) {
		Cursor cursor = null;
		String strPosition = null;
		try {
			Uri uri_positions = Uri
					.parse("content://com.zalmevik.data.edu/positions");
			cursor = mContext.getContentResolver().query(uri_positions, null,
					"episode_id=?", new String[] { Episodeid }, "timestamp DESC");
			if (cursor == null)
				return null;

			if (cursor.moveToFirst()) {
				strPosition = cursor.getString(cursor
						.getColumnIndex("position"));
			}
		} catch (SQLiteCantOpenDatabaseException e) {
			VodLog.i(TAG, "getPlayHistory--e==" + e);
			return strPosition;
		} catch (Exception e) {
			VodLog.i(TAG, "getPlayHistory--Exception:e==" + e);
			return strPosition;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return strPosition;
	}

	/**
	 * Returns the episode id stored in the newest row for this program, or null.
	 */
	public String getRecentHistory(String program_id) {
		Cursor cursor = null;
		String strEpisodeid = null;
		try {
			Uri uri_positions = Uri
					.parse("content://com.zalmevik.data.edu/positions");
			cursor = mContext.getContentResolver().query(uri_positions, null,
					"program_id=?", new String[] { program_id },
					"timestamp DESC");
			if (cursor == null)
				return null;

			if (cursor.moveToFirst()) {
				strEpisodeid = cursor.getString(cursor
						.getColumnIndex("episode_id"));
			}
		} catch (SQLiteCantOpenDatabaseException e) {
			VodLog.i(TAG, "getRecentHistory--e==" + e);
			return strEpisodeid;
		} catch (Exception e) {
			VodLog.i(TAG, "getRecentHistory--Exception:e==" + e);
			return strEpisodeid;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return strEpisodeid;
	}
	
	/**
	 * Counts the provider rows for a program; a null cursor or any error gives 0.
	 */
	public int getHistoryCount(String program_id) {
		Cursor cursor = null;
		int count = 0;
		try {
			Uri uri_positions = Uri.parse("content://com.zalmevik.data.edu/positions");
			cursor = mContext.getContentResolver().query(uri_positions, null,
					"program_id=?", new String[] { program_id },
					null);
			if (cursor == null)
				return 0;
			
			count = cursor.getCount();
			
		} catch (SQLiteCantOpenDatabaseException e) {
			VodLog.i(TAG, "getHistoryCount--e==" + e);
			return count;
		} catch (Exception e) {
			VodLog.i(TAG, "getHistoryCount--Exception:e==" + e);
			return count;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return count;	
	}
	
	/**
	 * Returns watched progress as position divided by timelength. For example, position "300" and
	 * timelength "1200" give 0.25. With no matching row, strPosition stays null, parseLong throws,
	 * and 0 is returned.
	 */
	public float getPlayHistoryByVideoId(String videoId) {
		Cursor cursor = null;
		String strPosition = null;
		String strTotal = null;
		float seedPosition = 0.0F;
		try {
			Uri uri_positions = Uri
					.parse("content://com.zalmevik.data.edu/positions");
			cursor = mContext.getContentResolver().query(uri_positions, null,
					"episode_id=?", new String[] { videoId }, null);
			if (cursor == null)
				return 0.0F;

			if (cursor.moveToFirst()) {
				strPosition = cursor.getString(cursor
						.getColumnIndex("position"));
				strTotal = cursor
						.getString(cursor.getColumnIndex("timelength"));
			}
			// Widening the position to float makes the division fractional; with integer division,
			// 300/1200 would give 0. A timelength of "0" yields Infinity, or NaN when the position
			// is also 0.
			float position = Long.parseLong(strPosition);
			seedPosition = position / Long.parseLong(strTotal);
		} catch (SQLiteCantOpenDatabaseException e) {
			VodLog.i(TAG, "getPlayHistoryByVideoId--e==" + e);
		} catch (Exception e) {
			VodLog.i(TAG, "getPlayHistoryByVideoId--Exception:e==" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return seedPosition;
	}

	/**
	 * DELETED is not read, so the returned object keeps UserHistory's own default deleted value.
	 * updateUserHistory later matches on that value.
	 */
	private UserHistory convertToUserHistory(Cursor cursor) {
		UserHistory result = new UserHistory();
		result.setMediaId(cursor.getLong(cursor
				.getColumnIndex("MEDIA_ID")));
		result.setTime(cursor.getLong(cursor
				.getColumnIndex("TIMESTAMP")));
		result.setUserId(cursor.getInt(cursor
				.getColumnIndex("USER_ID")));
		result.setVideoId(cursor.getInt(cursor
				.getColumnIndex("VIDEO_ID")));
		result.setViewDuration(cursor.getInt(cursor
				.getColumnIndex("VIEW_DURATION")));
		result.setContentProviderId(cursor.getInt(cursor.getColumnIndex("CONTENTPROVIDER_ID")));
		
		return result;
	}

	private MediaInfo convertToPlayHistory(Cursor cursor) {
		MediaInfo result = new MediaInfo();
		result.setEpisode_id(cursor.getString(cursor
				.getColumnIndex("episode_id")));
		result.setPosition(cursor.getString(cursor
				.getColumnIndex("position")));
		
		result.setProgram_id(cursor.getString(cursor
				.getColumnIndex("program_id")));
		result.setProvider(cursor.getString(cursor
				.getColumnIndex("provider")));
		result.setTimestamp(cursor.getString(cursor
				.getColumnIndex("timestamp")));
		result.setImage_icon_url(cursor.getString(cursor
				.getColumnIndex("iconurl")));
		result.setTitle(cursor.getString(cursor
				.getColumnIndex("title")));
		result.setTime_length(cursor.getInt(cursor
				.getColumnIndex("timelength")));
		result.setIs_fee(cursor.getInt(cursor.getColumnIndex("is_fee")));
		
		// getInt would turn a NULL column into 0, so the string check tells a missing total apart
		// from a real zero and leaves the field unset when the column is NULL.
		if(cursor.getString(cursor.getColumnIndex("total")) == null){
			Log.e(TAG, "total == null");
		} else {
			result.setTotal(cursor.getInt(cursor
					.getColumnIndex("total")));
		}
		
		if (cursor.getString(cursor.getColumnIndex("current")) == null) {
			Log.e(TAG, "CURRENT == null");
		} else {
			result.setCurrent(cursor.getInt(cursor
					.getColumnIndex("current")));
		}
		return result;
	}
	
	/**
	 * Changes only VIEW_DURATION and leaves TIMESTAMP as it was. Rows are matched on the object's
	 * DELETED value, so an update matches no rows when that value differs from the stored one.
	 */
	private void updateUserHistory(UserHistory history) {
		if (history.getVideoId() == 0) {
			mDb.execSQL("UPDATE USER_HISTORY SET VIEW_DURATION =  ? WHERE "
					+ "USER_ID=? AND MEDIA_ID=? AND DELETED=?",
					new Object[] { history.getViewDuration(),
							history.getUserId(), history.getMediaId(),
							history.getDeleted() });
		} else {
			mDb.execSQL("UPDATE USER_HISTORY SET VIEW_DURATION =  ? WHERE "
					+ "USER_ID=? AND MEDIA_ID=? AND VIDEO_ID=? AND DELETED=?",
					new Object[] { history.getViewDuration(),
							history.getUserId(), history.getMediaId(),
							history.getVideoId(), history.getDeleted() });
		}
	}

	/**
	 * A video id of 0 leaves VIDEO_ID out of the insert. The content provider id is never among
	 * the inserted columns.
	 */
	private void insertUserHistory(UserHistory history) {
		if (history.getVideoId() == 0) {
			mDb.execSQL(
					"INSERT INTO USER_HISTORY (USER_ID, MEDIA_ID, VIEW_DURATION, TIMESTAMP, DELETED)"
							+ " VALUES(?, ?, ?, ?, ?)",
					new Object[] { history.getUserId(), history.getMediaId(),
							history.getViewDuration(), history.getTime(),
							history.getDeleted() });
		} else {
			mDb.execSQL(
					"INSERT INTO USER_HISTORY (USER_ID, MEDIA_ID, VIEW_DURATION, TIMESTAMP, VIDEO_ID, DELETED)"
							+ " VALUES(?, ?, ?, ?, ?, ?)",
					new Object[] { history.getUserId(), history.getMediaId(),
							history.getViewDuration(), history.getTime(),
							history.getVideoId(), history.getDeleted() });
		}
	}

	/**
	 * Finds any undeleted row for this user and media, whatever its video id. The update then uses
	 * that row's video id, so a matched row with video 5 is updated through the VIDEO_ID branch.
	 * Errors are swallowed.
	 */
	public void setHistory(int userId, long mediaId, int totalDuration, int contentProviderId) {

		Cursor c = null;
		try {
			//下面的删除状态默认为0，表示未删除
			c = mDb.query(false, "USER_HISTORY", null,
					"USER_ID=? AND MEDIA_ID=? AND DELETED=0",
					new String[] { String.valueOf(userId),
							String.valueOf(mediaId) }, null, null, null, null);
			if (c.moveToFirst()) {
				UserHistory h = convertToUserHistory(c);
				h.setViewDuration(totalDuration);
				updateUserHistory(h);
			} else {
				UserHistory history = new UserHistory();
				history.setUserId(userId);
				history.setMediaId(mediaId);
				// The current time is stamped only on insert; the update path keeps the old
				// timestamp.
				history.setTime(System.currentTimeMillis());
				history.setViewDuration(totalDuration);
				history.setContentProviderId(contentProviderId);
				insertUserHistory(history);
			}
		} catch (Exception e) {
			return;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * Like the overload above, only an undeleted row for this video is reused; otherwise a new
	 * one is inserted.
	 */
	public void setHistory(int userId, long mediaId, int videoId,
			int totalDuration, int contentProvider) {
		Cursor c = null;
		try {
			c = mDb.query(false, "USER_HISTORY", null,
					"USER_ID=? AND MEDIA_ID=? AND VIDEO_ID=? AND DELETED=0",
					new String[] { String.valueOf(userId),
							String.valueOf(mediaId), String.valueOf(videoId) },
					null, null, null, null);
			if (c.moveToFirst()) {
				UserHistory h = convertToUserHistory(c);
				h.setViewDuration(totalDuration);
				updateUserHistory(h);
			} else {
				UserHistory history = new UserHistory();
				history.setUserId(userId);
				history.setVideoId(videoId);
				history.setMediaId(mediaId);
				history.setTime(System.currentTimeMillis());
				history.setViewDuration(totalDuration);
				history.setContentProviderId(contentProvider);
				insertUserHistory(history);
			}
		} catch (Exception e) {
			return;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * Returns undeleted history for a user, newest first. After an error it returns the rows read
	 * so far.
	 */
	public List<UserHistory> getUserHistory(int userId) {
		Cursor c = null;
		List<UserHistory> result = new ArrayList<UserHistory>();
		try {
			c = mDb.query(
					false,
					//下面的删除状态默认为0，表示未删除
					"USER_HISTORY",null,
					"USER_ID=? AND DELETED=0",
					new String[] { String.valueOf(userId) },
					null,
					null, "TIMESTAMP DESC", null);
			if (c.moveToFirst()) {
				do {
					result.add(convertToUserHistory(c));
				} while (c.moveToNext());
			}

		} catch (Exception e) {
			return result;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return result;
	}

	public void cleanHistory(int userId) {
		// marks the history as deleted instead of removing rows
		mDb.execSQL("UPDATE USER_HISTORY SET DELETED=1 WHERE USER_ID=?",
					new Object[] { userId });

	}
	
	/**
	 * Keeps the 100 newest provider rows. The row at index 100 is the 101st newest; deleting
	 * everything at or before its timestamp removes it and all older rows. For example, 130 rows
	 * leave 100, minus any newer rows that share that exact timestamp.
	 */
	public void deleteRedundantHistory(){
		Cursor cursor = null;
		try {
			Uri uri_positions = Uri
					.parse("content://com.zalmevik.data.edu/positions");

			cursor = mContext.getContentResolver().query(uri_positions, null,
					null, null, "timestamp DESC ");
			// With 100 rows or fewer there is nothing to trim.
			if (cursor != null && cursor.getCount() > 100) {
				if(cursor.moveToPosition(100)){
					String timestamp = cursor.getString(cursor
							.getColumnIndex("timestamp"));
					mContext.getContentResolver().delete(uri_positions, "timestamp<=?", new String[]{timestamp});
					VodLog.d(TAG, "delete history item");
				}
			 }
		} catch (Exception e) {
			VodLog.d(TAG, "delete history Exception");

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
			
	}

	/**
	 * Marks all of a user's collects deleted; the rows stay in the table.
	 */
	public void cleanCollect(int userId) {
		mDb.execSQL("UPDATE USER_COLLECT SET DELETED=1 WHERE USER_ID=?",
				new Object[] { userId });

	}

	/**
	 * The two soft deletes run without a shared transaction, so if the second throws, the history
	 * deletion stays applied.
	 */
	public void cleanAll(int userId) {
		cleanHistory(userId);
		cleanCollect(userId);
	}

	/**
	 * Closes the shared handle, after which no other method of this instance can use the database.
	 */
	public void close() {
		mDb.close();
	}

	/**
	 * Null or empty ids are ignored. replace inserts a row, or replaces it on a constraint
	 * conflict, so voting again for the same id does not fail.
	 */
	public void vote(String mediaID) {
		if(StringUtils.isNotEmpty(mediaID)){
			ContentValues values = new ContentValues();
			values.put("mediaid", mediaID);
			long result = mDb.replace("vote", null, values);
			VodLog.e("insertVote---"+result);
		}
	}

	/**
	 * True when any vote row exists for the id. A null id cannot be bound, so the exception is
	 * caught and false is returned.
	 */
	public boolean isVoted(String mediaID) {
		Cursor c = null;
        try {
            c = mDb.query(false,
                    "vote",
                    null,
                    "mediaid = ?",
                    new String[]{mediaID}, null, null, null, null);

		if (c.getCount() > 0) {
		    return true;	
		}
        } catch (Exception e) {
			return false;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return false;
	}

}
