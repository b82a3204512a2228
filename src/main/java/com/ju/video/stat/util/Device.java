/*
 * Gathers device identity strings for playback statistics. The feature code, product series and
 * device ID are read on first request and cached in static fields. The device message and firmware
 * version are filled in later, by the listener that initSomeDeviceInfo registers, once the TV
 * system service reports itself available; until then both getters return null. The firmware
 * version gets a suffix made from the later of two build timestamps, turned into a year letter
 * plus month and day.
 */
package com.ju.video.stat.util;

import android.content.Context;
import android.os.SystemProperties;

import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.fenmevik.tv.IManagerStateListener;
import com.fenmevik.tv.SystemManager;
import com.fenmevik.tv.TvManager;
import com.ju.video.util.Log;

import java.util.Date;
import java.util.HashMap;

public class Device {
    private static String sDeviceId;
    private static String sFeatureCode;
    private static String sProductName;
    private static String sDeviceMessage; // 设备信息
    private static String sDeviceVersion; // 设备固件版本信息
    private static final String TAG = Device.class.getSimpleName();
    private static final HashMap<String, String> MAP = new HashMap<String, String>();
    static
    {
        MAP.put("11", "B");
        MAP.put("12", "C");
        MAP.put("13", "D");
        MAP.put("14", "E");
        MAP.put("15", "F");
        MAP.put("16", "G");
        MAP.put("17", "H");
        MAP.put("18", "I");
        MAP.put("19", "J");
        MAP.put("20", "K");
    }

    static final void init(Context context)
    {
        initSomeDeviceInfo(context);
    }

    static final String getFeatureCode()
    {
        // The first call caches the property value, even an empty string since it is non-null, so
        // later calls never read the property again.
        return null == sFeatureCode ? sFeatureCode=SystemProperties.get("ro.product.hitdeviceprefix","") : sFeatureCode;
    }
    static final String getDeviceMessage()
    {
        return sDeviceMessage;
    }
    static final String getDeviceVersion()
    {
        return sDeviceVersion;
    }
    static final String getDeviceId(Context context)
    {
        return null == sDeviceId ? sDeviceId=DeviceConfig.getDeviceId(context) : sDeviceId;
    }

    static final boolean isK681()
    {
        // The series value is cached just like the feature code, and the check is a plain
        // substring test, so any series containing "K681" matches.
        return (null == sProductName ? (sProductName=SystemProperties.get("ro.product.series","")) : sProductName).contains("K681");
    }

    private static final void initSomeDeviceInfo(final Context context)
    {
        try {
            final SystemManager system = TvManager.getInstance().getSystemManager(context);
            // Nothing is read here directly; both static fields stay null until the service calls
            // onServiceAvailable.
            system.addManagerStateListener(new IManagerStateListener() {
                @Override
                public void onServiceUnavailable() {
                    Log.e(TAG, "SystemManager - onServiceUnavailable");
                }
                @Override
                public void onServiceAvailable() {
                    final String productName = system.getProductName();
                    final String plmNumber = system.getPLMNumber();
                    final String swVersion = system.getSoftwareVersion();
                    String buildDateStr = getBuildDateShowStr();
                    Log.i(TAG, "SystemManager - onServiceAvailable - productName:"+productName+" - plmNumber:"+plmNumber+" - swVersion:"+swVersion);

                    // Needs a '.' in swVersion after index 0 and a plmNumber of at least three
                    // characters, otherwise substring throws inside the callback. Example: product
                    // "X", swVersion "V12.0", plm "ABC123" gives "X12" + "123" = "X12123".
                    sDeviceMessage = productName+swVersion.substring(1, swVersion.indexOf("."))+plmNumber.substring(plmNumber.length()-3);
                    // Example: swVersion "V12.0" with build date 2011-10-15 gives "V12.0.B1015".
                    sDeviceVersion = new StringBuilder(swVersion).append(".").append(buildDateStr).toString();
                    Log.i(TAG, "SystemManager sDeviceVersion:"+sDeviceVersion+" swVersion:"+swVersion+" buildDateStr:"+buildDateStr);
                }
            });
        } catch (NoClassDefFoundError error) {
            Log.e(TAG, "NoClassDefFoundError", error);
        } catch (Throwable throwable) {
            Log.e(TAG, "Throwable", throwable);
        }
    }

    private static String getBuildDateShowStr() {
        String dateStr = getBuildDate();
        // "2011-10-15" -> 年份字母(11:B ... 20:K) + 月 + 日, 即 "B1015"
        String yearStr = dateStr.substring(2, 4);
        // Only the years 11 to 20 have a letter; any other year, including the fallback date built
        // from missing properties, becomes "A".
        String year = MAP.get(yearStr);
        if (year == null) { //不认识的标记为A
            year = "A";
        }
        String month = dateStr.substring(5,7);
        String day = dateStr.substring(8,10);
        return new StringBuilder(year).append(month).append(day).toString();
    }

    private static String getBuildDate() {
        // Each value is -1 when its property is missing, so the max picks whichever one exists. If
        // both are -1, the date falls at the epoch and the year letter is "A".
        long sysBuildUTC = getLong("ro.build.date.utc");
        long dataBuildUTC = getLong("ro.data.build.date.utc");
        long buildTime = (sysBuildUTC > dataBuildUTC) ? sysBuildUTC : dataBuildUTC;
        Log.i(TAG, "sysBuildUTC:"+sysBuildUTC+" - dataBuildUTC:"+dataBuildUTC+" - buildTime:"+buildTime);
        // The properties hold seconds, so they are scaled to milliseconds; the date is formatted
        // in the default time zone.
        Date date = new Date(buildTime*1000);
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return  sdf.format(date);
    }

    private static long getLong(String property) {
        long value = -1L;
        try {
            // An unset or non-numeric property makes parseLong throw NumberFormatException, which
            // leaves the -1 sentinel.
            value = Long.parseLong(SystemProperties.get(property));
        } catch (NumberFormatException ignore) {

        }
        return value;
    }
}
