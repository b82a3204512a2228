/*
 * Groups static Android helpers. They check connectivity through ConnectivityManager, crop a
 * bitmap to a rounded square, fetch the front-page domain list from a remote service using the
 * signed-on token, read a multi-screen switch from two settings sources, and read a build property
 * and a channel tag from the installed APK. The methods keep no shared state between calls; each
 * reads what it needs from the passed Context or from the application singleton. getSwitchState is
 * the only method that calls others here, and it combines the two private switch readers.
 */
package com.zalmevik.hicloud.edca.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hitv.hicloud.bean.basp.DomainListReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.BaspService;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 用于获取Android当前网络状态的工具类
 *
 */
public class AndroidUtils {

	protected static final String TAG = "AndroidUtils";

	protected static final String PREFS_FILE = "device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";

	protected static int mUserId = 0;

	/***
	 * 判断网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Uses the given context directly, so it must be non-null. Reports isAvailable of the
		// active network, and false when no network is active.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null) {
			return network.isAvailable();
		}
		return false;
	}

	/**
	 * Unlike isNetworkConnected, this goes through the application context and tolerates a null
	 * ConnectivityManager. It also requires the active network to be connected, not only
	 * available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity =
				(ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo infos = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return infos != null && infos.isConnected();
	}

	/***
	 * 判断WIFI网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		// A null context gives false. getNetworkInfo returns null for a network type the device
		// lacks, which also gives false. The result is availability, not an established
		// connection.
		if (context != null) {
			ConnectivityManager mConnectivityManager =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Crops the centred square of the bitmap, then masks it with a rounded shape on a new
	 * ARGB_4444 bitmap of that square's size; the input bitmap is not drawn on.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = null;
		Bitmap temp = null;
		// For a 300x200 bitmap, width >= height, so x starts at (300 - 200) / 2 = 50 and the
		// 200x200 centre square is taken. A 200x300 bitmap takes y from 50 instead.
		if (width >= height) {
			temp = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
		} else {
			temp = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
		}
		output = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(output);

		int color = 0xFF424242;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, temp.getWidth(), temp.getHeight());
		RectF rectF = new RectF(rect);
		// The corner radius equals the full side length, so the rounded rect is as round as the
		// square allows.
		float roundPx = temp.getWidth();
		paint.setAntiAlias(true);
		// Clears to transparent so that pixels outside the mask stay transparent in the output.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// With SRC_IN the cropped bitmap is kept only where the grey mask was painted, so only the
		// mask's shape shows, never its colour.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(temp, rect, rect, paint);
		return output;
	}

	/**
	 * 判断以太网是否可用
	 *
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context) {
		// Same check as isWifiConnected, but for TYPE_ETHERNET.
		if (context != null) {
			ConnectivityManager mConnectivityManager =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Same check again, for TYPE_MOBILE.
	 */
	public static boolean isMobleConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 获取首页域名列表，并保存初始 model id
	 *
	 * @param context
	 * @return
	 */
	public static List<String> getDomainNameList(Context context) {
		// Returns null unless a sign-on token exists, a service is obtained, the reply is 0 and
		// the reply carries a domain map. Any exception thrown inside is logged and also yields
		// null.
		try {
			if (BaseApplication.getInstace().getmSignonInfo() != null
					&& !TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getToken())) {
				VodLog.i(TAG,
						"getDomainNameList--BaseApplication.APP_TOKEN present");
				HiSDKInfo hiSDKInfo = new HiSDKInfo();
				hiSDKInfo.setToken(BaseApplication.getInstace().getmSignonInfo().getToken());
				hiSDKInfo.setLanguageId("0");
				BaspService baspService = HiCloudServiceFactory.getBaspService(hiSDKInfo);
				if (baspService != null) {
					DomainListReplyInfo domainInfo = baspService.getAppServiceDomainList("00.002.003");

					if (domainInfo != null) {
						// These four error codes are logged as token expiry, reported through
						// EduHttpDnsUtils with fixed ActionType and ExceptionCode values, and end
						// the call with null before the reply code is looked at.
						String[] retryerrors = {"100026","100027","100028","100030"};
						if(domainInfo.getError() != null && ArrayUtils.contains(retryerrors, domainInfo.getError().getErrorCode())) {
							VodLog.i(TAG, "token has expired");
							Map<String, String> param = new HashMap<String, String>();
							param.put("ActionType", "0");
							param.put("ExceptionCode", "9912");
							param.put("ExceptionMsg", domainInfo.getError().getErrorCode());
							EduHttpDnsUtils.getInstance().upLoadErrorInfo(context, param, true,
									null);

							return null;
						}
						VodLog.i(TAG,
								"getDomainNameList--domainInfo.getReply=="
										+ domainInfo.getReply()
										+ "--domainInfo.getDomainMap()()=="
										+ domainInfo.getDomainMap());
						if (domainInfo.getReply() == 0) {
							if(domainInfo.getDomainMap() != null) {
								VodLog.i(TAG,
										"getDomainNameList--frontpage=="
												+ domainInfo.getDomainMap().get("edu_frontpage"));
								List<String> modelID = domainInfo.getDomainMap().get("edu_model_id");
								if (modelID != null && modelID.size() >= 1) {
									// substringAfterLast keeps the last path segment: "a/b/xyz"
									// stores "xyz". A value with no slash stores an empty string.
									String  str = StringUtils.substringAfterLast(modelID.get(0),"/");
									SharedPreferences.Editor mSharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
									mSharedPreferencesEditor.putString("init_model_id", str);
									// apply updates the in-memory preferences at once and writes
									// to disk in the background, so a later read of init_model_id
									// sees the value straight away.
									mSharedPreferencesEditor.apply();
									VodLog.e("modelID:" + str);
								}
								// Can still be null when the map has no edu_frontpage key.
								return domainInfo.getDomainMap().get("edu_frontpage");
							}else
								return null;
						} else {
							return null;
						}

					}
				}

			}

		} catch (Exception e) {
			VodLog.i(TAG, "getDomainNameList--e==" + e);
		}
		return null;
	}

	/**
	 * Off only when either source reads exactly 0. The -100 "not found" value counts as on: vision
	 * -100 with vidaa 1 gives true, while vision 1 with vidaa 0 gives false.
	 */
	public static boolean getSwitchState(Context context) {
		int vision = getSwitchOfVision(context);
		int vidaa = getSwitchStateOfVidaa(context);
		VodLog.d("vision -->" + vision + ", vidaa-->" + vidaa);
		return !(vision == 0 || vidaa == 0);
	}

	/**
	 * Content provider queried by getSwitchOfVision.
	 */
	private static final String URI_SETTINT = "content://provider.zalmevik.com/systemconfig/";

	/**
	 * Reads KeyValue from the first row matching KeyName, or returns -100 when there is no cursor
	 * or no row. Exceptions from the query itself are not caught, but the cursor is closed in
	 * finally either way.
	 */
	private static int getSwitchOfVision(Context context) {
		int ret = -100;
		Uri uri = Uri.parse(URI_SETTINT);
		String key = "MultiScreen_Switch";
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(uri, null, "KeyName='" + key + "'", null, null);
			if (cursor != null && cursor.moveToFirst()) {
				ret = cursor.getInt(cursor.getColumnIndex("KeyValue"));
			}
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					VodLog.d(e);
				}
			}
		}

		return ret;
	}
	/**
	 * Reads the same key name from Settings.System. A missing setting, or any exception, leaves
	 * the default -100.
	 */
	private static int getSwitchStateOfVidaa(Context context){
		ContentResolver contentResolver = context.getContentResolver();
		int device_unique_id = -100;
		try {
			device_unique_id = Settings.System.getInt(contentResolver, "MultiScreen_Switch", -100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return device_unique_id;
	}

	/**
	 *
	 * @return tv version
	 */
	public static String getTVVersionCode() {
		// SystemProperties is a hidden platform class; this returns the raw value of the property.
		return SystemProperties.get("ro.int.build.id");
	}

	/*
	 * get channel from apk
	 */
	public static String getChannelFromApk(Context context) {
		// Returns the suffix of the first APK entry whose name starts with the key, taken after
		// its first underscore. "META-INF/hicloudchannel_ab_c" gives "ab_c". With no such entry,
		// ret stays empty, split yields one element, and "00" is returned.
		String key = "META-INF/hicloudchannel";
		String ret = "";
		ZipFile zipfile = null;
		try {
			ApplicationInfo ai = context.getApplicationInfo();
			zipfile = new ZipFile(ai.sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String[] ss = ret.split("_");

		if (ss == null || ss.length < 2) {
			ret = "00";
		} else {
			ret = ret.substring(ss[0].length() + 1);
		}
		return ret;
	}
}
