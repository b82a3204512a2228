/*
 * Holds the shared constants and static helpers of a webcast playback SDK: database schema strings
 * and column keys, intent extra keys, timing and color values, device-model checks, error-tip
 * lookups and image loading. Device checks read Android system properties lazily into private
 * static fields, so isLowMemoryConfiguration, isVISION, isVidaa2, isPX530, isK681 and isK220 reuse
 * the same values for the rest of the process. Error-tip methods turn player error codes into
 * localized string resources. configBitmapUtils sizes Glide's caches and only takes effect if it
 * runs before Glide is first set up; displayImage then loads URLs into views through Glide.
 */
package com.zalmevik.webcastSDK.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.hicloud.util.CheckTVType;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.webcastSDK.views.PlayerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Only static members are declared here, so callers use the class directly and never need an
 * instance.
 */
public class Config {
    /**
     * Kernel sysfs path whose first line is the wired interface's MAC address, read by getEth0Mac.
     */
    private static final String MAC_FILE = "/sys/class/net/eth0/address";
    public static final String WEBCAST_PACKAGE_NAME = "com.zalmevik.webcast";
    public static final String TAG = "WebcastSDK-";
    public static final String DATABASE_NAME = "webcast_db.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * The column names are compile-time constants, so this qualified forward reference to KEY_
     * fields declared below is legal and is inlined into the string. Every column besides the
     * autoincrement _id is TEXT.
     */
    public static final String CREATE_TABLE_HISTORY = "CREATE TABLE IF NOT EXISTS "
            + "history" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Config.KEY_CHANNEL_ID + " TEXT," + Config.KEY_CHANNEL_VENDOR
            + " TEXT," + Config.KEY_VENDOR_ID
            + " TEXT," + Config.KEY_CHANNEL_NAME
            + " TEXT," + Config.KEY_CHANNEL_NUMBER
            + " TEXT," + Config.KEY_CHANNEL_URL
            + " TEXT)";
    /**
     * Same column layout as the history table; only the table name differs, so rows can be copied
     * between them column for column.
     */
    public static final String CREATE_TABLE_FAVORITE = "CREATE TABLE IF NOT EXISTS "
            + "favorite" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Config.KEY_CHANNEL_ID + " TEXT," + Config.KEY_CHANNEL_VENDOR
            + " TEXT," + Config.KEY_VENDOR_ID
            + " TEXT," + Config.KEY_CHANNEL_NAME
            + " TEXT," + Config.KEY_CHANNEL_NUMBER
            + " TEXT," + Config.KEY_CHANNEL_URL
            + " TEXT)";
    public static final String HISTORY_TABLE_NAME = "history";
    public static final String FAVORITE_TABLE_NAME = "favorite";
    public static final int TABLE_RECORD_MAX = 50;

    /**
     * Column names shared by both CREATE TABLE statements; changing one alters the schema of both
     * tables.
     */
    public static final String KEY_CHANNEL_ID = "id";
    public static final String KEY_CHANNEL_VENDOR = "vendor";
    public static final String KEY_CHANNEL_NAME = "name";
    public static final String KEY_CHANNEL_NUMBER = "number";
    public static final String KEY_VENDOR_ID = "vendorid";
    public static final String KEY_CHANNEL_URL = "url";

    public static final String EXTRA_CHANNELID = "channelId";
    public static final  String EXTRA_SHOW_EPG = "ShowEPG";
    public static final String EXTRA_THIRD_PACKAGE_NAME = "thirdPackageName";

    public static final String SETTING_CLASS_NAME_VIDAA4 = "com.zalmevik.systemsettings.ConnectitySettingsActivity";
    public static final String SETTING_PKG_NAME_VIDAA4 = "com.android.tv.settings";
    public static final String SETTING_ACTION = "android.settings.SETTINGS";
    public static final String SETTING_ACTION_VISION = "com.zalmevik.settings.action.TV_SETTINGS";

    /**
     * 60 * 1000 = 60,000 ms, i.e. one minute.
     */
    public static final long INSERT_HISTORY_DELAY = 60*1000 ;
    public static final Uri URI_ACCOUNT = Uri.parse("content://com.zalmevik.hitv.hicloud.account/signon/");
    public static final Uri URI_LICENSE = Uri.parse("content://com.zalmevik.provider.licenses/license");

    public static final String WEBCAST_APP_KEY = "YOUR_WEBCAST_APP_KEY";
    public static final String WEBCAST_APP_SECRET = "YOUR_WEBCAST_APP_SECRET";

    public static final String TENCENT_APPID = "YOUR_TENCENT_APPID";
    public static final String TENCENT_APPKEY = "YOUR_TENCENT_APPKEY";
    public static final String TENCENT_CHANNEL = "10022";
    public static final String TENCENT_PR = "VIDEO";
    public static final String TENCENT_PT = "HISENSE";
    public static final String TENCENT_LICENCE = "icntv";

    /**
     * Color.parseColor reads eight hex digits as AARRGGBB and six as RRGGBB with full alpha, so
     * the name repeats the parsed digits; C_FFFFFF and C_FFFFFFFF end up as the same opaque white.
     */
    public static final int C_FFFFFFFF = Color.parseColor("#FFFFFFFF");
    public static final int C_DAFFFFFF = Color.parseColor("#DAFFFFFF");
    public static final int C_81FFFFFF = Color.parseColor("#81FFFFFF");
    public static final int C_FF1888E8 = Color.parseColor("#FF1888E8");
    public static final int C_00000000 = Color.parseColor("#00000000");
    public static final int C_299CFF = Color.parseColor("#299CFF");
    public static final int C_E6FFFFFF = Color.parseColor("#E6FFFFFF");
    public static final int C_FFFFFF = Color.parseColor("#FFFFFF");
    public static final int C_73FFFFFF = Color.parseColor("#73FFFFFF");
    public static final int C_B3FFFFFF = Color.parseColor("#B3FFFFFF");

    /**
     * 10 * 60 * 1000 = 600,000 ms, i.e. ten minutes.
     */
    public static final int PREFIX_PLAYER_VIEW_INFO = 10 * 60 * 1000;

    public static final double CRITICAL_PERCENT = 0.9;
    public static final int TIMEOUT_CHANNELS_VIEW = 1000 * 6;

    public static final int TIMEOUT_LOADING_VIEW = 60 * 1000;

    public static final int RELOAD_CHANNEL_DELAY = 60 * 1000;

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, i.e. thirty minutes.
     */
    public static final int TIMEOUT_CACHE_UDPATE = 1000 * 60 * 30;

    public static final long TIMEOUT_BACK_KEY_VALID = 2*1000;

    public static final int DATA_REPIRT_PLAY_START_DELAY = 2*1000;
    public static final int DATA_REPORT_BROWSE_DELAY = 2*1000;

    public static final long TIMEOUT_CONTINOUS_KEY_VALID = 400;

    public static final int IMAGE_INTRO_WIDTH = 238;
    public static final int IMAGE_INTRO_HEIGHT = 134;
    public static final int IMAGE_TEXT_WIDTH = 420;
    public static final int IMAGE_TEXT_HEIGHT = 140;

    public static final String HI_SOFTWARE_VERSION_KEY = "ro.build.hisense.softversion";

    /**
     * Lazily filled caches of device data; null means not read yet. A property read with an empty
     * default stores "", which is non-null, so each property is read at most once per process.
     */
    private static String sDeviceId;
    private static String sProductName;
    private static String xProductName;
    private static String sVodSource;
    private static String sFeatureCode;
    private static String sBoardName;

    public enum Vendor {
        UNKNOWN,
        WASU, // "1015"
        QIYI, // "1002"
        TENCENT, // "1011"
        HISENSE, // "1016"
        THIRD_SPECIAL,
        ANONYMOUS  // "0000"
    };

    public enum DisplaySize {
        UNKOWN,
        ORIGINAL,
        FULL_SCREEN,
        FULL_SCREEN_4_3,
        SHORT_SCREEN;
    }

    public enum PlayState {
        UNKNOWN,
        PLAYER_START,
        PLAYER_DATA_PREPARED,
        FIRST_FRAME_SHOWN,
        FRAME_PLAYING,
        FRAME_PAUSED,
        PLAYER_STOPPED,
        PLAYER_SWITCH_CHANNEL,
        PLAYER_ERROR;
    }

    public enum SdkType {
        TENCENT,
        QIYI,
        OVP;
    }

    /**
     * Built once in the static block below and mirrors the ids noted on the Vendor constants; the
     * map is public and mutable.
     */
    public static final Map<String, Vendor> VENDOR_NAME_ID_MAP = new HashMap<String, Vendor>();

    static {
        VENDOR_NAME_ID_MAP.put("0000", Vendor.ANONYMOUS);
        VENDOR_NAME_ID_MAP.put("1002", Vendor.QIYI);
        VENDOR_NAME_ID_MAP.put("1011", Vendor.TENCENT);
        VENDOR_NAME_ID_MAP.put("1015", Vendor.WASU);
        VENDOR_NAME_ID_MAP.put("1016", Vendor.HISENSE);
    }

    /**
     * Returns null, not Vendor.UNKNOWN, for any id that is not a key, e.g. "9999" or null.
     */
    public static Vendor getVendor(String vendorId) {
        return VENDOR_NAME_ID_MAP.get(vendorId);
    }

    /**
     * Returns false on a null argument; otherwise compares the class name of the top activity in
     * the most recent task with the canonical class name of the given activity.
     */
    public static boolean isWebcastVisibleForUser(Context context, Activity activity) {
        boolean isVisible = false;
        if (activity == null || context == null) {
            Log.d(TAG, "activity == null.");
            return isVisible;
        }

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, so index 0 is the foreground task.
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
        if (rti != null) {
            String topActivity = rti.get(0).topActivity.getClassName();
            String curActivity = activity.getClass().getCanonicalName();
            Log.i(Config.TAG, "isWebcastVisibleForUser, top:" + topActivity + ",target:" + curActivity);
            if (!TextUtils.isEmpty(topActivity) && topActivity.equals(curActivity)) {
                isVisible = true;
            }
        }

        return isVisible;
    }

    /**
     * True only when the TV setting activity is on top of the most recent task and the given
     * activity is the top of the next task, i.e. the setting screen is covering this activity.
     */
    public static boolean isWebcastUnderTvSetting(Context context, Activity activity) {
        boolean isVisible = false;
        if (activity == null || context == null) {
            Log.d(TAG, "activity == null.");
            return isVisible;
        }

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(2);
        // Fewer than two tasks means nothing can sit under the setting screen, so the result stays
        // false.
        if (rti != null && rti.size() >= 2) {
            String topActivity = rti.get(0).topActivity.getClassName();
            String tvActivity = "com.zalmevik.tvset.TvSetActivity";
            String secondActivity = rti.get(1).topActivity.getClassName();
            String curActivity = activity.getClass().getCanonicalName();
            Log.i(Config.TAG, "isWebcastUnderTvSetting, top:" + topActivity + ",second:" + secondActivity + ",target:" + curActivity);
            if (!TextUtils.isEmpty(secondActivity) && tvActivity.equals(topActivity) && secondActivity.equals(curActivity)) {
                isVisible = true;
            }
        }

        return isVisible;
    }

    /**
     * False when there is no active network or when the active one is not connected.
     */
    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager connMgr = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True only when the default locale's language is "zh"; any region, e.g. zh_TW, still counts.
     */
    public static boolean isConfigCN() {
        String local = Locale.getDefault().getLanguage();
        if (local.isEmpty() || !local.equals("zh")) {
            return false;
        }
        return true;
    }

    /**
     * A non-empty id is cached for later calls.
     */
    public static String getDeviceId(Context c) {
        if (sDeviceId == null) {
            sDeviceId = DeviceConfig.getDeviceId(c);
        }
        // An empty cached id is not kept as final: each call then asks DeviceConfig again, without
        // storing the new value.
        if (TextUtils.isEmpty(sDeviceId)) {
            return DeviceConfig.getDeviceId(c);
        }

        return sDeviceId;
    }

    /**
     * Falls back to 100000000 when the context is null or the package is not found.
     */
    public static int getAppVersionCode(Context c) {
        int versionCode = 100000000;
        PackageInfo pi;
        try {
            if (c != null) {
                pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
                versionCode = pi.versionCode;
            }
            Log.i(TAG, "getAppVersionCode(), versionCode = " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getAppVersionName(Context c) {
        String versionName = "1.00.00.001";
        PackageInfo pi;
        try {
            if (c != null) {
                pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
                versionName = pi.versionName;
            }
            Log.i(TAG, "getAppVersionName(), versionName = " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Comes from a string resource, so the value is set at build time by the resource file, not by
     * the package manifest.
     */
    public static String getWebcastVersionCode(Context context) {
        String versionCode = context.getResources().getString(R.string.webcast_sdk_version_code);
        return versionCode;
    }

    public static String getWebcastVersionName(Context context) {
        String versionName = context.getResources().getString(R.string.webcast_sdk_version_name);
        return versionName;
    }

    /**
     * Formats an epoch time in milliseconds as 24-hour HH:mm in the default time zone.
     */
    public static String getShortTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * The string must hold a decimal epoch time in milliseconds; Long.parseLong throws
     * NumberFormatException for anything else.
     */
    public static String getShortTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(Long.parseLong(time)));
    }

    /**
     * Combines the series list shared with isVidaa2 (plus MTK5507), the product check of isPX530,
     * and isVISION; any one match makes the device low-memory.
     */
    public static boolean isLowMemoryConfiguration() {
        if (sProductName == null) {
            sProductName = SystemProperties.get("ro.product.series", "");
        }
        // Substring matches, so any series name containing one of these tokens qualifies.
        if (sProductName.contains("K370") || sProductName.contains("K680") || sProductName.contains("K600") || sProductName.contains("MTK5507")) {
            return true;
        }

        if (xProductName  == null){
            xProductName = SystemProperties.get("ro.build.product", "");
        }
        // isVISION fills sVodSource and may fill the other caches, so this call also warms them
        // for later checks.
        if (xProductName.contains("PX8") || isVISION()) {
            return true;
        }

        return false;
    }

    /**
     * Formats the firmware build time (Build.TIME, epoch ms) as yyyy-MM-dd, e.g. "2016-03-07".
     */
    public static String getBuildDate() {
        Date d = new Date(Build.TIME);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(d);
        return time;
    }

    /**
     * Returns "" when the software-version property is empty; otherwise appends a letter for the
     * build year and the build month and day to that property.
     */
    public static String getSoftwareVersion() {
        String sv = "";
        String versionStr = SystemProperties.get(HI_SOFTWARE_VERSION_KEY);
        if (TextUtils.isEmpty(versionStr)) {
            sv = "";
        } else {
            String dateStr = getBuildDate();
            String yearString = "A";
            // Characters 2–3 of "yyyy-MM-dd" are the two-digit year. Years 11 to 20 map to B to K;
            // any other year keeps "A". For a build date of "2016-03-07", year "16" gives "G", and
            // the result is the version property plus ".G0307".
            String yearNumber = dateStr.substring(2, 4);
            if (yearNumber.equals("11")) {
                yearString = "B";
            } else if (yearNumber.equals("12")) {
                yearString = "C";
            } else if (yearNumber.equals("13")) {
                yearString = "D";
            } else if (yearNumber.equals("14")) {
                yearString = "E";
            } else if (yearNumber.equals("15")) {
                yearString = "F";
            } else if (yearNumber.equals("16")) {
                yearString = "G";
            } else if (yearNumber.equals("17")) {
                yearString = "H";
            } else if (yearNumber.equals("18")) {
                yearString = "I";
            } else if (yearNumber.equals("19")) {
                yearString = "J";
            } else if (yearNumber.equals("20")) {
                yearString = "K";
            }

            // substring(5, 7) is the month and substring(8, 10) the day of the yyyy-MM-dd date.
            sv = new StringBuilder(versionStr).append(".").append(yearString).append(dateStr.substring(5, 7)).append(
                    dateStr.substring(8, 10)).toString();
        }

        return sv;
    }

    /**
     * Reads the property on every call, unlike isK681 and isK220, which cache it in sFeatureCode.
     */
    public static boolean isVidaa4() {
        String feathurecode = android.os.SystemProperties.get("ro.product.hitdeviceprefix", "");
        // Only a 24-character value is checked: the first 12 and last 9 characters must match, and
        // characters 12–14 are ignored.
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "00000060a".equals(back)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates entirely to CheckTVType.
     */
    public static boolean isVidaa5() {
        return CheckTVType.isVidda5();
    }

    /**
     * Caches the vod_source property once; later calls re-run isVidaa4 but reuse the other cached
     * properties.
     */
    public static boolean isVISION() {
        if (sVodSource == null) {
            sVodSource = SystemProperties.get("com.fenmevik.vod_source", "");
        }

        // True only when the device is none of the three other models and the vod_source property
        // is empty.
        return (!isVidaa4() && !isVidaa2() && !(isPX530()) && TextUtils.isEmpty(sVodSource));
    }

    /**
     * Substring match on the cached series property, shared with isLowMemoryConfiguration and
     * isK220.
     */
    public static boolean isVidaa2() {
        if (sProductName == null) {
            sProductName = SystemProperties.get("ro.product.series", "");
        }

        if (sProductName.contains("K370") || sProductName.contains("K680") || sProductName.contains("K600")) {
            return true;
        }

        return false;
    }

    /**
     * Despite its name, the check is a "PX8" substring in ro.build.product, the same test
     * isLowMemoryConfiguration makes.
     */
    public static boolean isPX530() {
        if (xProductName  == null){
            xProductName = SystemProperties.get("ro.build.product", "");
        }

        if(xProductName.contains("PX8")) {
            return true;
        }

        return false;
    }

    /**
     * Same 24-character layout test as isVidaa4 but against a different 9-character tail, using
     * the cached sFeatureCode.
     */
    public static boolean isK681() {
        if (sFeatureCode == null) {
            sFeatureCode = SystemProperties.get("ro.product.hitdeviceprefix", "");
        }

        if (!TextUtils.isEmpty(sFeatureCode) && sFeatureCode.length() == 24) {
            String front = sFeatureCode.substring(0, 12);
            String back = sFeatureCode.substring(15, 24);
            if ("861003009000".equals(front) && "000000602".equals(back)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills two caches in turn, sProductName and sFeatureCode, both shared with other checks.
     */
    public static boolean isK220() {
        if (sProductName == null) {
            sProductName = SystemProperties.get("ro.product.series", "");
        }

        // A "K628" series is enough; otherwise the feature code is tested like isK681 with another
        // tail.
        if (sProductName.contains("K628")) {
            return true;
        }

        if (sFeatureCode == null) {
            sFeatureCode = SystemProperties.get("ro.product.hitdeviceprefix", "");
        }

        if (!TextUtils.isEmpty(sFeatureCode) && sFeatureCode.length() == 24) {
            String front = sFeatureCode.substring(0, 12);
            String back = sFeatureCode.substring(15, 24);
            if ("861003009000".equals(front) && "000000606".equals(back)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Substring match on the cached board property.
     */
    public static boolean is5505Platform() {
        if (sBoardName == null) {
            sBoardName = SystemProperties.get("ro.product.board", "");
        }
        if (sBoardName.contains("5505")) {
            return true;
        }
        return false;
    }

    /**
     * Tri-state cache: -1 not yet computed, 0 not limited, 1 limited. It is public, so any code
     * can reset or force it.
     */
    public static int mIsImageLimited = -1;
    /**
     * Never computes the value: before isImageCacheLimitedStat(Context) has run, -1 makes this
     * return false.
     */
    public static boolean isImageCacheLimitedStat() {
        return (mIsImageLimited == 1);
    }

    /**
     * Computes the flag once and caches it; later calls ignore the context. The context must be
     * non-null on the first call.
     */
    public static boolean isImageCacheLimitedStat(Context c) {
        if(mIsImageLimited != -1){
            return (mIsImageLimited == 1);
        }
        Log.e(TAG, "isImageCacheLimitedStat(),  context.getPackageName = " + c.getPackageName());

        // Not limited only inside the main webcast app on a device that is not K220; other host
        // apps or a K220 are limited.
        if (isWebcastApplication(c) && !isK220()) {
            mIsImageLimited = 0;
        } else {
            mIsImageLimited = 1;
        }

        Log.e(TAG, "isImageCacheLimitedStat(),  mIsImageLimited = " + mIsImageLimited);
        return (mIsImageLimited == 1);
    }

    /**
     * Compares the host package name with WEBCAST_PACKAGE_NAME, so the result depends on which app
     * embeds the SDK.
     */
    public static boolean isWebcastApplication(Context c) {
        return WEBCAST_PACKAGE_NAME.equals(c.getPackageName());
    }

    /**
     * Returns null for a null input. When either source dimension is not positive or width *
     * height is not positive, the input comes back unscaled. Once a distinct scaled copy is
     * returned the input is recycled, so callers must stop using it.
     */
    public static Bitmap getScaledBitmap(Bitmap image, int width, int height) {
        boolean isRecyledInput = false, isRecyledOutput = false;
        Bitmap scaledImage = null;

        if (image == null) {
            image = null;
            try {
                if (!isRecyledInput && image != null && !image.sameAs(scaledImage) && !scaledImage.isRecycled()) {
                    scaledImage.recycle();
                }
            } catch (Throwable t) {
                Log.e(TAG, "close input stream failed, t = " + t);
            }
            return image;
        }
        try {
            int w, h;
            h = image.getHeight();
            w = image.getWidth();
            scaledImage = image;
            // For example a 1920x1080 source with a 238x134 target passes all checks and is scaled
            // without filtering.
            if (h > 0 && w > 0 && width * height > 0) {
                scaledImage = Bitmap.createScaledBitmap(image, width, height, false);
                if (scaledImage == null) {
                    scaledImage = image;
                } else {
                    Log.i(TAG, "scaled image = [" + w + " x " + h + "] --> [" + scaledImage.getWidth() + " x "
                            + scaledImage.getHeight() + "], with required = [" + width + " x " + height + "].");
                }
            }
        } catch (Throwable t) {
            // On failure null is returned, and the finally block then leaves the input unrecycled
            // because scaledImage is null.
            Log.e(TAG, "scaled bitmap failed, t = " + t);
            scaledImage = null;
        } finally {
            // The input bitmap is recycled once a distinct scaled copy exists.
            try {
                if (!isRecyledOutput && scaledImage != null && image != scaledImage
                        && !scaledImage.sameAs(image) && !image.isRecycled()) {
                    image.recycle();
                }
            } catch (Throwable t) {
                Log.e(TAG, "close input stream failed, t = " + t);
            }
        }

        return scaledImage;
    }

    /**
     * An empty code gives the default tip. Otherwise the code is tested in a fixed order, first
     * against six code sets, then against four single auth-failure codes, and the first match
     * picks the string. A code that is in two sets gets the earlier set's tip.
     */
    public static String getQiyiErrorTip(Context context,String what) {
        String errorTip = null;
        if (TextUtils.isEmpty(what)) {
            errorTip = context.getResources().getString(R.string.play_default_error);
            return  errorTip;
        }

        // Matching is by exact string membership, so codes must be passed in the same textual form
        // the sets hold.
        if (PlayerErrorUtil.sQiyiFirstSetErrorCode.contains(what)) {
            errorTip = context.getResources().getString(R.string.qiyi_first_error_tip);
        } else if (PlayerErrorUtil.sQiyiSecondSetErrorCode.contains(what)) {
            errorTip = context.getResources().getString(R.string.qiyi_second_error_tip);
        } else if (PlayerErrorUtil.sQiyiThirdSetErrorCode.contains(what)) {
            errorTip = context.getResources().getString(R.string.qiyi_third_error_tip);
        } else if (PlayerErrorUtil.sQiyiFourthSetErrorCode.contains(what)) {
            errorTip = context.getResources().getString(R.string.qiyi_fourth_error_tip);
        } else if (PlayerErrorUtil.sQiyiFifthSetErrorCode.contains(what)) {
            errorTip = context.getResources().getString(R.string.qiyi_fifth_error_tip);
        } else if (PlayerErrorUtil.sQiyiSixthSetErrorCode.contains(what)) {
            errorTip = context.getResources().getString(R.string.qiyi_sixth_error_tip);
        } else if (PlayerErrorUtil.mQiyiAuthFailErrorCodeOne.equals(what)) {
            errorTip = context.getResources().getString(R.string.qiyi_auth_fail_one_tip);
        } else if (PlayerErrorUtil.mQiyiAuthFailErrorCodeTwo.equals(what)) {
            errorTip = context.getResources().getString(R.string.qiyi_auth_fail_one_tip);
        } else if (PlayerErrorUtil.mQiyiAuthFailErrorCodeThree.equals(what)) {
            errorTip = context.getResources().getString(R.string.qiyi_auth_fail_three_tip);
        } else if (PlayerErrorUtil.mQiyiAuthFailErrorCodeFour.equals(what)) {
            errorTip = context.getResources().getString(R.string.qiyi_auth_fail_four_tip);
        } else {
            errorTip = context.getResources().getString(R.string.play_default_error);
        }
        return errorTip;
    }

    /**
     * Maps a MediaPlayer-style error code, plus extra as a string, to a tip. Besides the framework
     * constants, the raw codes -4, -2, -1 and 10008 have their own tips, and any other code gets
     * the default tip.
     */
    public static String getPlayErrorTip(Context context, int what, String extra) {
        String errorTip = null;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                errorTip = context.getResources().getString(R.string.media_error_not_support);
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                errorTip = context.getResources().getString(R.string.hisense_error_netowrk_fail_tip);
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorTip = context.getResources().getString(R.string.hisense_error_operation_timeout_tip);
                break;
            case -4:
                errorTip = context.getResources().getString(R.string.qiyi_fifth_error_tip);
                break;
            case -2:
                errorTip = context.getResources().getString(R.string.qiyi_fifth_error_tip);
                break;
            case -1:
                errorTip = context.getResources().getString(R.string.huashu_error_one_tip);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                // MEDIA_ERROR_UNKNOWN is split by extra: "-1004" and "10000" get their own tips,
                // and any other extra, including null, falls to the generic play-failure tip.
                if ("-1004".equals(extra)) {
                    errorTip = context.getResources().getString(R.string.huashu_error_one_tip);
                } else if (String.valueOf(10000).equals(extra)) {
                    Log.i(TAG, "getPlayErrorTip(), ovp read data fail.");
                    errorTip = context.getResources().getString(R.string.ovp_read_data_fail_tip);
                } else {
                    errorTip = context.getResources().getString(R.string.media_error_play_fail);
                }
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorTip = context.getResources().getString(R.string.media_error_play_fail);
                break;
            // A raw code outside the MediaPlayer constants, matched only by value.
            case 10008:
                errorTip = context.getResources().getString(R.string.token_expired_tip);
                break;
            default:
                errorTip = context.getResources().getString(R.string.play_default_error);
                break;
        }

        return errorTip;
    }

    /**
     * Returns "unknown" when the file is missing, when its first line is empty, or when reading
     * fails.
     */
    public static String getEth0Mac() {
        String mac = "unknown";
        BufferedReader read = null;
        File file = new File(MAC_FILE);
        if (!file.exists()) {
            Log.i(TAG, " not found eth0 mac file:" + MAC_FILE);
        } else {
            try {
                read = new BufferedReader(new FileReader(file));
                String line = read.readLine();
                if (!TextUtils.isEmpty(line)) {
                    // Strips colons, e.g. "aa:bb:cc:dd:ee:ff\n" becomes "aabbccddeeff".
                    mac = line.trim().replaceAll(":", "");
                }
                Log.i(TAG, " eth0 mac is " + mac);
                read.close();
            } catch (Exception e) {
                Log.e(TAG, " read file errror when get eth0 mac" + e.getMessage());
                // Any earlier value is dropped, so a partial read never leaks out.
                mac = "unknown";
            }
        }
        return mac;
    }

    /**
     * Only configures Glide when Glide.isSetup() is false; once Glide has been set up, for example
     * by an earlier Glide.with call, these sizes are ignored. Call it before the first image load.
     */
    public static void configBitmapUtils(Context context){
        if (!Glide.isSetup()) {
            GlideBuilder gb = new GlideBuilder(context);
            // 3 * 1024 * 1024 = 3,145,728 bytes of memory for decoded resources.
            gb.setMemoryCache(new LruResourceCache(3*1024*1024));
            // A pool size of zero keeps no bitmaps for reuse, so memory goes only to the resource
            // cache above.
            gb.setBitmapPool(new LruBitmapPool(0));
            // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache in the app's internal cache
            // directory.
            gb.setDiskCache(new InternalCacheDiskCacheFactory(context, 50*1024*1024));
            Glide.setup(gb);
        }
    }

    /**
     * Loads imageUrl into imageView resized to width x height, showing defResid on error. The
     * listener must be non-null because both callbacks call it. Nothing happens for a null context
     * or a finishing activity.
     */
    public static void displayImage(Context context, final ImageView imageView, final String imageUrl, int defResid, int width, int height, final PlayerView.onPosidTemplateShowListener listener){
        if(context == null){
            return ;
        }
        // Glide rejects a context whose activity is being torn down, so the request is skipped
        // before it starts.
        if(context instanceof Activity && ((Activity)context).isFinishing()){
            return ;
        }
        try {
            // DiskCacheStrategy.ALL stores both the source and the resized result, so a later
            // request of the same size is served from disk.
            Glide.with(context)
                    .load(imageUrl)
                    .dontAnimate()
                    .override(width, height)
                    .error(defResid)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            Log.d(TAG, " onResourceReady.");
                            super.onResourceReady(resource, animation);
                            // The drawable is set again and the scale type forced to FIT_XY, so
                            // the image fills the view whatever its aspect ratio.
                            imageView.setImageDrawable(resource);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            listener.onSucess();
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Log.d(TAG, " onLoadFailed.");
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setImageDrawable(errorDrawable);
                            listener.onFail();
                        }
                    });
        }catch (Exception e){
            Log.d(TAG, "Catch Glide display image exception.");

        }
    }


}
