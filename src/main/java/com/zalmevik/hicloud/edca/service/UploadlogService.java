/*
 * Turns intents carrying either a ready-made log string or a bundle of event fields into
 * pipe-separated report records, and hands them to a DataReportInterface on the IntentService
 * worker thread. onHandleIntent builds the reporting interface on first use, then takes one of two
 * paths. It either forwards the raw string, or it reads a scene type from the bundle, starts the
 * record with basicInfo, appends fields for that scene (some from getPlayerInfo, getNetworkType
 * and getVersion) and joins them with join. Static fields carry state across intents: the last
 * non-zero user id, the player start time, the last type code, and a queue of records held back
 * while reporting is not marked initialized. Queued records are written ahead of the next ordinary
 * report, and error events go through writeExceptionLog instead.
 */
package com.zalmevik.hicloud.edca.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.das.DataReportGetTokenInterface;
import com.zalmevik.hitv.das.DataReportInterface;
import com.zalmevik.hitv.das.global.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UploadlogService extends IntentService {
	/**
	 * The string passed to IntentService names the worker thread that runs onHandleIntent.
	 */
	public UploadlogService() {
        super("UploadlogService");     
	}
	public static final String TAG = "UploadlogService";
	public final static String OPERATER = "Hisense";
	public final static String SYSTEM = "Android";
	/**
	 * Set when a PLAYER_STARTUP event is handled and read by PLAYER_END to compute play time. It
	 * is static, so it survives from one service instance to the next within the process; until a
	 * startup is seen it stays 0.
	 */
	private static long mPlayerStartTime = 0;
	/**
	 * Only a non-zero userid from the bundle overwrites this, so events that carry no userid reuse
	 * the last one seen, or 0 if none has been.
	 */
	private static int mUserId;
	/**
	 * Holds the typecode of the last UI_TYPECODE event that carried a non-null one.
	 */
	private static String mTypeCode;
	/**
	 * Each scene code selects a branch in onHandleIntent and is written as the second field of
	 * every record by basicInfo.
	 */
	public static final int APP_STARTUP = 5001;
	public static final int APP_EXIT = 5002;
	public static final int APP_UNINSTALL = 5003;
	public static final int APP_UPGRADEREQUEST = 5004;
	public static final int APP_UPGRADE = 5005;
	public static final int APP_ERROR = 5006;
	public static final int APP_SOFTINFO = 5007;
	public static final int APP_HARDINFO = 5008;
	public static final int APP_NETWORKINFO = 5009;
	public static final int PLAYER_STARTUP = 5010;
	public static final int PLAYER_EXIT = 5011;
	public static final int PLAYER_BUFFER = 5013;
	public static final int PLAYER_DOWNLOADSPEED = 5014;
	public static final int PLAYER_ACTION = 5015;
	public static final int UI_TOPICBROWER = 5016;
	public static final int UI_DETAIL_CLICK = 5017;
	public static final int UI_DETAIL_FAVORCLICK = 5018;
	public static final int UI_HOME_WATCHNOWCLICK = 5019;
	public static final int UI_HOME_RECOMMENDPOSFOCUS = 5020;
	public static final int UI_HOME_7DAYSCLICK = 5021;
	public static final int UI_HOME_GUESSYOULIKECLICK = 5022;
	public static final int UI_GENRE_CONENTCLICK = 5023;
	public static final int UI_GENRE_OTHERCLICK= 5024;
	public static final int UI_LIST_MOVIESELECT= 5025;
	public static final int UI_LIST_MOVIEREFRESH= 5026;
	public static final int UI_LIST_DETAILCLICK= 5027;
	public static final int UI_USER_REGISTER= 5028;
	public static final int UI_USER_LOGIN= 5029;
	public static final int UI_USER_AFTERPLAY= 5030;
	public static final int UI_USER_PLAYHISORY= 5031;
	public static final int UI_USER_FAVOR= 5032;
	public static final int UI_THEME_BROWSER= 5033;
	public static final int UI_THEME_HOTMOVIECLICK= 5034;
	public static final int UI_SUBCRIBE_SUBCRIBE= 5035;
	public static final int UI_SUBCRIBE_ADD= 5036;
	public static final int UI_SUBCRIBE_DEL= 5037;
	public static final int UI_SETTINGS= 5038;
	public static final int  SEARCH_KEYWORD= 5039;
	public static final int  UI_TYPECODE = 5040;
	public static final int  PLAYER_SEEK = 5041;
	public static final int  PLAYER_END = 5042;
	public static final int  PLAYER_RESOLUTION_CHANGE = 5043;
	public static final int  PLAYER_ERROR = 5044;
	public static final int  UI_SEARCH = 5045;
	public static final int  UI_DETAIL_VIEW = 5046;
	public static final int  PLAY_STARTUP_ERROR = 5047;
	public static final int  PLAYER_UNINSTALL = 5048;
	public static final int  UI_FEATURES= 5049;
	public static final int  UI_TOPIC_DETAIL = 5050;
	public static final int  FILTER_CONDITIONS = 5051;
	public static final int PLAYER_PAUSE = 5052;
	public static final int UI_NAVIGATION = 5054;

	public static final String HOST = "http://10.0.64.233/";

	/**
	 * Becomes true once a report interface has been built and started. In the bundle path it
	 * decides between queueing and writing; being static, it stays true for the process even when
	 * a new service instance starts with mReport null.
	 */
	private static boolean mInitialized = false;
	// Logs collected before the report interface is ready; flushed with the next report
	private static List<String> mLogList = new ArrayList<String>();
	/**
	 * Per-instance reporting handle, created lazily at the top of onHandleIntent before either
	 * path runs.
	 */
	private DataReportInterface mReport = null;

	@SuppressLint("NewApi")
	@Override
	protected void onHandleIntent(Intent intent) {
		// The parameter map passes the application context, the app key and secret, and the token
		// and log domains from Constants to the reporting library.
		if (mReport == null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(Global.CONTEXT, BaseApplication.mContext);
			params.put(Global.THIRD_APPKEY, Constants.APPKEY);
			params.put(Global.THIRD_APPSECRET, Constants.APPSECRET);
			params.put(Global.TOKEN_DOMAINNAME, Constants.TOKENDOMAIN);
			params.put(Global.LOG_DOMAINNAME, Constants.LOGDOMAIN);

			mReport = new DataReportInterface(params);
			// The token is looked up on each call, so a sign-on made after this setup is picked
			// up. Null is returned when there is no sign-on info or its token is empty.
			mReport.setTokenInterface(new DataReportGetTokenInterface() {

				@Override
				public String getToken() {
					if (BaseApplication.getInstace().getmSignonInfo() != null
							&& !TextUtils.isEmpty(
									BaseApplication.getInstace().getmSignonInfo().getToken()))
					{
						return BaseApplication.getInstace().getmSignonInfo().getToken();
					}

					return null;
				}
			});

			// The reporting app is started with the package name before the initialized flag is
			// set, so queued records are only flushed to a started interface.
			mReport.startDataReportApp(BaseApplication.pkgname);

			mInitialized = true;
		}

		// A non-empty string under this key takes the raw-string path; a null or empty one falls
		// through to the bundle fields.
		String logMessage = intent.getStringExtra("LogMesssage");

		if (StringUtils.isNotEmpty(logMessage)) {

			VodLog.e("logMessage: " + logMessage);

			if (mReport == null) {
				mLogList.add(logMessage);
			} else {
				// LogCode defaults to 0 when absent, so such strings are treated as ordinary
				// reports. Exception strings bypass the queue and leave any buffered records in
				// place for the next ordinary report.
				if (intent.getIntExtra("LogCode", 0) == APP_ERROR) {
					mReport.writeExceptionLog(logMessage);
				}else{
					// Buffered records are written in insertion order before the new one, so older
					// events reach the log first.
					Iterator it = mLogList.iterator();
					while (it.hasNext()) {
						mReport.writeReprotLog((String) it.next());
					}
					mLogList.clear();
					mReport.writeReprotLog(logMessage);
				}
			}
		} else {

			// The feature list is read up front but only consumed by the UI_FEATURES branch.
			Bundle bundle = intent.getExtras();
			@SuppressWarnings("unchecked")
			List<String> appuiinfolist = (List<String>) bundle.getSerializable("ui_features_list");


			VodLog.i(TAG, "bundle.getInt(Uploadlog.SCENETYPE)" + bundle.getInt("scenetype"));
			try {

				// A missing scenetype reads as 0, and then nothing is reported for the intent.
				if (bundle.getInt("scenetype") != 0) {
					List<String> info = null;
					int scenetype = bundle.getInt("scenetype");
					int userId = bundle.getInt("userid");
					if (userId != 0) {
						mUserId = userId;
					}
					String version = bundle.getString("version");
					// These overrides replace whatever version the bundle supplied: player and
					// feature scenes get 1.1, detail view and app start or exit get 1.2, and topic
					// browsing gets 1.3. Any other scene keeps the bundle value, which join turns
					// into an empty field if it is null.
					if (scenetype == PLAYER_STARTUP || scenetype == PLAYER_EXIT || scenetype == PLAYER_END
							|| scenetype == PLAYER_RESOLUTION_CHANGE || scenetype == PLAYER_BUFFER
							|| scenetype == PLAYER_SEEK || scenetype == PLAYER_ERROR || scenetype == UI_FEATURES || scenetype == UI_TOPIC_DETAIL) {
						version = "1.1";
					}
					if (scenetype == UI_DETAIL_VIEW || scenetype == APP_EXIT || scenetype == APP_STARTUP) {
						version = "1.2";
					}
					if (scenetype == UI_TOPICBROWER) {
						version = "1.3";
					}
					// For example, scenetype 5042 gives basicInfo("1.1", 5042, mUserId), and the
					// PLAYER_END branch below then appends its own fields after those ten.
					info = basicInfo(version, scenetype, mUserId);
					switch (scenetype) {
					case APP_STARTUP:
						// Besides adding the version name to the record, this stores it on
						// BaseApplication as a side effect.
						BaseApplication.mVersionno = getVersion();
						String tvmodle=BaseApplication.mVersionno;
						info.add(tvmodle);

						String system=SYSTEM;
						info.add(system);
						String tvresolution=BaseApplication.width+"x"+BaseApplication.height;
						info.add(tvresolution);
						info.add(OPERATER);
						
						String NetworkType=getNetworkType();
						info.add(NetworkType);
						
						info.add( bundle.getString("resourcePackageName"));
						break;
					case APP_EXIT:
						info.add(bundle.getString("starttime"));

						info.add(bundle.getString("duration"));
						break;
					case APP_UPGRADEREQUEST:
						break;
					case APP_UPGRADE:

						info.add(bundle.getString("newappversion"));
						info.add(bundle.getString("result"));
						break;
					case APP_ERROR:
					{
						String errmsg = bundle.getString("errmsg");
						info.add(errmsg);
						// The error record goes straight to writeExceptionLog only when reporting
						// is initialized. Otherwise it is queued below like any other record and
						// later flushed through writeReprotLog.
						if (mInitialized) {
							mReport.writeExceptionLog(join(info));
						}
					}
					break;
					case APP_SOFTINFO:

						break;
					case APP_HARDINFO:
						break;
					case APP_NETWORKINFO:
						break;
					case PLAYER_STARTUP:

						info.addAll(getPlayerInfo(bundle));
						// Stored so that a later PLAYER_END can report how long playback ran.
						mPlayerStartTime = System.currentTimeMillis();
						break;
					case PLAYER_DOWNLOADSPEED:

						break;
					case PLAYER_ACTION:

						break;
					case PLAYER_EXIT: {

						info.addAll(getPlayerInfo(bundle));
						long coast = 0;
						long ts = System.currentTimeMillis();
						VodLog.i(TAG, "mPlayerStartTime :" + mPlayerStartTime + " ts:" + ts);
						String startPlayer = bundle.getString("playerexitts");
						// A missing or non-numeric playerexitts makes Long.valueOf throw; the
						// catch below then drops the whole event. For example, playerexitts "1000"
						// with a current time of 61000 gives a duration of "60000".
						long startPlayerInt = Long.valueOf(startPlayer);
						coast = ts- startPlayerInt;
						info.add(String.valueOf(coast));
						String softversion=getVersion();
						info.add(softversion);
						String mos_version=SYSTEM; 
						info.add(mos_version);
						String scresolution=BaseApplication.width+"x"+BaseApplication.height;
						info.add(scresolution);
						info.add(OPERATER);
						String exitNetworkType=getNetworkType();
						info.add(exitNetworkType);
						info.add(bundle.getString("topicId"));
						info.add(bundle.getString("classId"));
						info.add(bundle.getString("typecode"));
						info.add(bundle.getString("class_title"));
						info.add(bundle.getString("topic_title"));
						info.add(Build.MODEL);
						break;
					}
					case PLAYER_SEEK:
					{
						long start = 0;
						long end = 0;
						info.addAll(getPlayerInfo(bundle));
						VodLog.i(TAG, "info " + info);
						// A missing or empty start or end counts as 0. For example, start "12000"
						// and end "45000" give "33000", while an end of "45000" alone gives
						// "45000".
						if (bundle.getString("playerseekstart") == null || bundle.getString("playerseekstart").isEmpty())
						{
							start = 0;
						}else {
							start = Long.valueOf(bundle.getString("playerseekstart")).longValue();
						}
						if (bundle.getString("playerseekend") == null || bundle.getString("playerseekend").isEmpty())
						{
							end = 0;
						}else {
							end = Long.valueOf(bundle.getString("playerseekend")).longValue();
						}

						VodLog.i(TAG, "seekEndTime - seekStartTime " +	String.valueOf(end-start));
						info.add(String.valueOf(end-start));


					}
					break;
					case PLAYER_END:
					{
						info.addAll(getPlayerInfo(bundle));
						long coast = 0;
						long ts = System.currentTimeMillis();
						// Uses the static start time from the last PLAYER_STARTUP, so the result
						// spans from that event to now, even across service instances.
						coast = ts - mPlayerStartTime;
						info.add(String.valueOf(coast));
						info.add(bundle.getString("topicId"));
						info.add(bundle.getString("classId"));
					}
					break;
					case PLAYER_RESOLUTION_CHANGE:
					{
						info.addAll(getPlayerInfo(bundle));
						info.add(bundle.getString("oldresolution"));
					}
					break;
					case PLAYER_BUFFER: {
						long end = 0;
						long start = 0;
						info.addAll(getPlayerInfo(bundle));
						// The buffer span follows the same rules as the seek span: a missing or
						// empty bound counts as 0 and the difference end minus start is reported.
						if (bundle.getString("playerbufferstart") == null || bundle.getString("playerbufferstart").isEmpty())
						{
							start = 0;
						}else {
							start = Long.valueOf(bundle.getString("playerbufferstart")).longValue();
						}
						if (bundle.getString("playerbufferend") == null || bundle.getString("playerbufferend").isEmpty())
						{
							end = 0;
						}else {
							end = Long.valueOf(bundle.getString("playerbufferend")).longValue();
						}

						info.add(String.valueOf(end-start));
					}
					break;


					case PLAYER_ERROR:
					{
						info.addAll(getPlayerInfo(bundle));
						info.add(bundle.getString("playerErrorCode"));

					}
					break;



					case UI_TOPICBROWER: {
						info.add(bundle.getString("mediaid"));
						info.add(bundle.getString("position"));
						info.add(bundle.getString("navigationid"));
						info.add(bundle.getString("pageindex"));
						info.add(bundle.getString("topicListId"));
						info.add(bundle.getString("topicListTitle"));
						info.add(bundle.getString("tvmodel"));
						info.add(bundle.getString("versionno"));
					}
					break;
					case UI_DETAIL_CLICK: {

						info.add(bundle.getString("foucustime"));
						info.add(bundle.getString("clicktime"));
					}
					break;
					case UI_DETAIL_FAVORCLICK:
						info.add(bundle.getString("videoname"));
						info.add(bundle.getString("mediaid"));
						break;
					case UI_HOME_WATCHNOWCLICK:

						info.add(bundle.getString("foucustime"));
						info.add(bundle.getString("clicktime"));
						break;
					case UI_HOME_RECOMMENDPOSFOCUS:
						break;
					case UI_HOME_7DAYSCLICK:

						info.add(bundle.getString("foucustime"));
						info.add(bundle.getString("clicktime"));
						break;
					case UI_HOME_GUESSYOULIKECLICK:

						info.add(bundle.getString("foucustime"));
						info.add(bundle.getString("clicktime"));
						break;
					case UI_GENRE_CONENTCLICK:


						break;
					case UI_GENRE_OTHERCLICK:
						break;
					case UI_LIST_MOVIESELECT:

						info.add(bundle.getString("message"));
						break;
					case UI_LIST_MOVIEREFRESH:
						break;
					case UI_LIST_DETAILCLICK:

						info.add(bundle.getString("foucustime"));
						info.add(bundle.getString("mediaid"));
						info.add(bundle.getString("navigationid"));
						break;
					case UI_USER_REGISTER:
						break;
					case UI_USER_LOGIN:
						break;
					case UI_USER_AFTERPLAY:

						info.add(bundle.getString("clicktime"));
						break;
					case UI_USER_PLAYHISORY:

						info.add(bundle.getString("clicktime"));
						break;
					case UI_USER_FAVOR:

						info.add(bundle.getString("clicktime"));
						break;
					case UI_THEME_BROWSER:

						info.add(bundle.getString("themeid"));
						info.add(bundle.getString("themename"));
						break;
					case UI_THEME_HOTMOVIECLICK:

						info.add(bundle.getString("clicktime"));
						break;
					case UI_SUBCRIBE_SUBCRIBE:
						break;
					case UI_SUBCRIBE_ADD:
						break;
					case UI_SUBCRIBE_DEL:
						break;
					case UI_SETTINGS:

						info.add(bundle.getString("claritysetting"));
						info.add(bundle.getString("providersetting"));
						break;
					case SEARCH_KEYWORD:

						info.add(bundle.getString("mediaid"));
						info.add(bundle.getString("position"));
						info.add(bundle.getString("searchkey"));
						break;
					case UI_TYPECODE:
						String kk = bundle.getString("typecode");
						// Returning here leaves the try block before the queue and write steps, so
						// nothing is written or queued for this event.
						if (kk == null) {
							Log.v(TAG, "typecode is null cannot upload log!");
							return;
						} else {
							info.add(kk);
						}

						info.add(bundle.getString("foucustime"));
						info.add(bundle.getString("id"));
						info.add(bundle.getString("title"));
						info.add(bundle.getString("navigationid"));

						// Only reached with a non-null typecode, so this field never becomes null
						// through this branch.
						mTypeCode = kk;
						break;

					case UI_DETAIL_VIEW:
					{

						info.add(bundle.getString("typecode"));
						info.add(bundle.getString("starttime"));
						info.add(bundle.getString("isplay"));
						info.add(bundle.getString("mediaid"));
						info.add(bundle.getString("videoid"));
						info.add(bundle.getString("providerid"));

						info.add(bundle.getString("navigationid"));
						info.add(bundle.getString("pageindex"));
						info.add(bundle.getString("topicId"));
						info.add(bundle.getString("classId"));
						info.add(bundle.getString("class_title"));
						info.add(bundle.getString("topic_title"));

						info.add(getVersion());
						info.add(Build.MODEL);
						info.add(Build.MODEL);
						info.add(SYSTEM);

					}
					break;

					case PLAY_STARTUP_ERROR:
					{
						info.add(bundle.getString("typecode"));
						info.add(bundle.getString("starttime"));
						info.add(bundle.getString("endtime"));
						info.add(bundle.getString("isplay"));
						info.add(bundle.getString("mediaid"));
						info.add(bundle.getString("videoid"));
						info.add(bundle.getString("providerid"));

					}
					break;

					case PLAYER_UNINSTALL:
					{
						info.add(bundle.getString("typecode"));
						info.add(bundle.getString("starttime"));
						info.add(bundle.getString("endtime"));
						info.add(bundle.getString("isplay"));
						info.add(bundle.getString("mediaid"));
						info.add(bundle.getString("videoid"));
						info.add(bundle.getString("providerid"));

					}
					break;
					case UI_FEATURES:
					{
						info.add(bundle.getString("typecode"));


						info.add(bundle.getString("navigationid"));
						info.add(bundle.getString("pageindex"));

						// The list items are appended after the fixed fields, so these records
						// vary in length with the list.
						if (appuiinfolist != null) {
							info.addAll(appuiinfolist);
						}
					}
					break;
					case UI_TOPIC_DETAIL:
					{

						info.add(bundle.getString("mediaid"));
						info.add(bundle.getString("position"));
						info.add(bundle.getString("navigationid"));
						info.add(bundle.getString("pageindex"));
					}
					break;
					case FILTER_CONDITIONS:
					{

						info.add(bundle.getString("mediaid"));
						info.add(bundle.getString("position"));
						info.add(bundle.getString("filerconditions"));
						info.add(bundle.getString("typecode"));
					}
					break;
					case PLAYER_PAUSE:
					{

						info.addAll(getPlayerInfo(bundle));
						info.add(bundle.getString("renditionTime"));

					}
					break;
					case UI_NAVIGATION:
					{

						info.add(bundle.getString("navigationid"));
					}
					break;

					default:
						break;
					}


					
					// While reporting is not initialized, records are held back, up to ten of
					// them; further records are dropped until a flush empties the queue.
					if ( !mInitialized) {
						if (mLogList.size() < 10) {
							mLogList.add(join(info));
						}

					}

					// APP_ERROR is skipped here because its branch already sent the record through
					// writeExceptionLog. Queued records are flushed first so that they precede
					// this one.
					if (mInitialized &&bundle.getInt("scenetype") != APP_ERROR  && info != null) {
						Iterator it = mLogList.iterator();
						while (it.hasNext()) {
							mReport.writeReprotLog((String) it.next());
						}	
						mLogList.clear();
						VodLog.i("logMessage: (join)" + join(info));
						mReport.writeReprotLog(join(info));

					}
				}
			} catch (Exception e) {

				// Any failure in building the record drops this event after logging, for example a
				// bad number.
				VodLog.i(TAG, "e=" + e);

			}
		}
	}

	/**
	 * Builds the ten leading fields shared by every bundle record: version, scene code, package
	 * name, version code, device id, user id, then the customer id (empty when there is no sign-on
	 * info), user agent, "1000," joined with the current channel id, and the current time in
	 * milliseconds.
	 */
	public static List<String> basicInfo( String version, int scenetype, int userId) {


		List<String> list = new ArrayList<String>();
		list.add(version);
		list.add(String.valueOf(scenetype));
		list.add(BaseApplication.pkgname);
		list.add(BaseApplication.versioncode);
		list.add(BaseApplication.decviceID);
		list.add(String.valueOf(userId));
		list.add(BaseApplication.getInstace().getmSignonInfo() == null ? "" : "" + BaseApplication.getInstace().getmSignonInfo().getCustomerId());
		list.add(BaseApplication.USERAGENT);
		list.add("1000,"+BaseApplication.currentChannelID);
		list.add(String.valueOf(System.currentTimeMillis()));
		return list;

	}

	/**
	 * The pipe is the field separator for every record this service writes.
	 */
	private static final String join(List<String> arr) {
		return join(arr, "|");
	}

	/**
	 * Null entries, and entries equal to "null" in any case, become empty strings, so field
	 * positions stay fixed. For example, ["1.1", null, "x"] yields "1.1||x", and an empty list
	 * yields "".
	 */
	private static final String join(List<String> arr, String split) {
		boolean first = true;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < arr.size(); i++) {
			if (!first) {
				buf.append(split);
			} else {
				first = false;
			}
			String part = arr.get(i);
			if (part == null || "null".equalsIgnoreCase(part)) {
				part = "";
			}
			buf.append(part);
		}

		return buf.toString();
	}


	/**
	 * Returns the four player fields shared by every player event, in a fixed order; missing keys
	 * become null entries that join renders empty.
	 */
	private List<String> getPlayerInfo(Bundle bundle) {

		List<String> info = new ArrayList<String>();
		info.add(bundle.getString("mediaid"));
		info.add(bundle.getString("videoid"));
		info.add(bundle.getString("providerid"));
		info.add(bundle.getString("resolution"));
		return info;
	}

	/**
	 * Maps the active connection to a label; WIFI, MOBILE and ETHERNET get their own names, and
	 * any other type falls back to "other".
	 */
	public String getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, and the type is then reported as "other".
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return "other";
		}
		int type = info.getType();
		String netType;
		switch (type) {
		case ConnectivityManager.TYPE_WIFI:
			netType = "TYPE_WIFI";
			break;
		case ConnectivityManager.TYPE_MOBILE:
			netType = "TYPE_MOBILE";
			break;
		case ConnectivityManager.TYPE_ETHERNET:
			netType = "TYPE_ETHERNET";
			break;

		default:
			netType ="other";
			break;
		}
		return netType;
	}

	/**
	 * IntentService stops itself once its queue is empty, so mReport is lost with this instance,
	 * while the static queue and flags remain.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		VodLog.i(TAG, "onDestroy");

	}

	/**
	 * Reads this package's versionName from the PackageManager; on any exception it returns
	 * "error", so callers never get an exception from here.
	 */
	public String getVersion() {
		String versionName;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

			versionName = pi.versionName;

		} catch (Exception e) {
			e.printStackTrace();
			versionName="error";
		}
		return versionName;
	}



}
