/*
 * Static helpers behind the home-screen header's signal, network, place, weather and clock
 * actions. For each action, the device type from HeaderDataManager picks which broadcast, settings
 * screen or store is used; getDeviceType derives that type from CheckTVType checks and a system
 * property. Place names are cached in two shared static arrays, mProvince and mCities, which
 * getPlaceList fills lazily from string-array resources or raw ini resources, with row mCities[i]
 * holding the cities of province i. getPlaceInfo, the index getters and setPlaceInfo index into
 * these arrays, so they must be loaded first. Depending on device type, the chosen place is stored
 * in Settings.System, in a system-config content provider plus local preferences, or in another
 * package's preferences.
 */
package com.zalmevik.tvui.newhome.view.header.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hitv.hicloud.util.CheckTVType;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderTokenManager;
import com.zalmevik.tvui.newhome.view.header.view.CalendarDialog;
import com.zalmevik.tvui.newhome.view.header.view.PlaceDialog;
import com.zalmevik.webcastSDK.utils.Config;
import static com.zalmevik.tvui.newhome.view.header.utils.Config.DEVICE_TYPE_VIDAA123;
import static com.zalmevik.tvui.newhome.view.header.utils.Config.DEVICE_TYPE_VIDAA45;
import static com.zalmevik.tvui.newhome.view.header.utils.Config.DEVICE_TYPE_VISION;
import static com.zalmevik.tvui.newhome.view.header.utils.Config.DEVICE_TYPE_OTHER;
import static com.zalmevik.tvui.newhome.view.header.utils.Config.DEVICE_TYPE_VISION_360_610;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderUtils {
    private static final String TAG = "HeaderUtils";
    private static final String NETWORK_SETTINGS = "android.settings.NETWORK_SETTINGS";
    /**
     * Shared place cache: mProvince[i] names a province and mCities[i] lists its cities. Rows may
     * be null, as getVidaa123PlaceList leaves the first six empty. Both are nulled by release and
     * setIfGetPlaceInfo(false) to force a reload.
     */
    private static String[] mProvince = null;
    private static String[][] mCities = null;
    /**
     * Set only by getDeviceType, and only when the property is exactly 24 characters long; until
     * then isK681 compares against null and returns false.
     */
    private static String sFeatureCode;
    /**
     * Lets getPlaceList load the lists for DEVICE_TYPE_OTHER, which otherwise gets none.
     */
    private static boolean mIfGetPlaceInfo = false;
    //===save place info===//
    private static final String URI = "content://provider.zalmevik.com/systemconfig/";
    /**
     * Provider that getStringValue and setStringValue query; each row is keyed by the KeyName
     * column and holds its text in the KeyValue column.
     */
    private static final Uri uri = Uri.parse(URI);
    private static final String KEYNAME = "KeyName";
    private static final String KEYVALUE = "KeyValue";

    private static final String KEYVALE = "KeyValue";

    //============================ click signal=======================
    public static void clickSignal(Context context) {
        // Both DEVICE_TYPE_VIDAA123 and DEVICE_TYPE_VIDAA45 send the panel broadcast,
        // DEVICE_TYPE_VISION sends key broadcasts, and the remaining types do nothing; any
        // exception is logged and dropped, so a header click cannot crash the caller.
        try {
            switch (HeaderDataManager.getInstance(context).getDeviceType()) {
                case DEVICE_TYPE_VIDAA123:
                    openSignalVidaa(context);
                    break;
                case DEVICE_TYPE_VIDAA45:
                    openSignalVidaa(context);
                    break;
                case DEVICE_TYPE_VISION:
                    openSignalVision(context);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "clickSignal: ERROR");
        }
    }

    public static boolean getSignalVisibility(Context context) {
        boolean result = true;
        // The signal icon is hidden only for DEVICE_TYPE_OTHER and DEVICE_TYPE_VISION_360_610.
        if (HeaderDataManager.getInstance(context).getDeviceType() == DEVICE_TYPE_OTHER
                || HeaderDataManager.getInstance(context).getDeviceType() == DEVICE_TYPE_VISION_360_610) {
            result = false;
        }
        return result;
    }

    //============================ click net =======================
    public static void clickNetIcon(Context context) {
        Log.d(TAG, "click netIcon.");
        Intent intent = new Intent();
        boolean isSettingStart = false;
        try {
            // When Config.isVidaa5() is true, the network settings action starts in a new task
            // with earlier activities cleared; on other devices it probes which settings screen
            // exists before starting one.
            if (Config.isVidaa5()) {
                intent.setAction(NETWORK_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.setAction(Settings.ACTION_SETTINGS);
                PackageManager packageManager = context.getPackageManager();
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // queryIntentActivities tells whether anything handles the action. General
                // settings is tried first, then Wi-Fi settings. If neither resolves, the action is
                // reset to general settings and isSettingStart is set, so the catch block does not
                // start that same intent a second time.
                if ((list == null) || (list.size() <= 0)) {
                    intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                    list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if ((list == null) || (list.size() <= 0)) {
                        isSettingStart = true;
                        intent.setAction(Settings.ACTION_SETTINGS);
                    }
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the start is retried once with general settings, unless the fallback
            // above had already chosen it.
            if (!isSettingStart) {
                try {
                    intent.setAction(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    //============================ weather icon =======================
    public static int getWeatherIconId(Context context, String iconName) {
        // The drawable name is the prefix plus iconName: for example, iconName "sunny" looks up
        // ic_weather_72_sunny in this package, and getIdentifier returns 0 when no drawable has
        // that name.
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier("ic_weather_72_" + iconName,
                "drawable", packageName);
    }

    //============================ click Place =======================
    public static void clickPlace(final Context context, final Handler handler) {
        Log.d(TAG, "click place");
        // Nothing happens when the place is hidden, which is the case only for DEVICE_TYPE_OTHER.
        if (getPlaceVisibility(context)) {
            final String[] provinces;
            final String[][] cities;
            // Both arrays are read under the class lock that the synchronized getPlaceList holds
            // while loading, so the snapshot waits for a load in progress to finish.
            synchronized (HeaderUtils.class) {
                provinces = mProvince;
                cities = mCities;
            }
            // The lists are loaded on a worker thread because this can mean parsing a raw
            // resource; the dialog is then posted through the caller's handler instead of being
            // shown from the worker.
            if (provinces == null || cities == null) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getPlaceList(context);
                            // If either array is still null after loading, no dialog is shown. A
                            // loading exception is logged and swallowed here.
                            if (mProvince != null && mCities != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlaceDialog dialog = new PlaceDialog(context,
                                                mProvince, mCities);
                                        dialog.show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "clickPlace: " + e.toString());
                        }
                    }
                });
                thread.start();
            } else {
                // The lists are already cached, so the dialog is shown directly on the caller's
                // thread.
                PlaceDialog dialog = new PlaceDialog(context, provinces, cities);
                dialog.show();
            }

        }
    }

    /**
     * Drops the cached lists so the next getPlaceList call reloads them.
     */
    public static void release() {
        mProvince = null;
        mCities = null;
    }

    /**
     * Returns the shared array itself, which is null until getPlaceList has run; writing to it
     * changes the cache.
     */
    public static String[] getProvinceList() {
        return mProvince;
    }

    public static String[][] getCitiesList() {
        return mCities;
    }


    /**
     * Passing false also clears the cache, so the next load is decided again under the new flag.
     */
    public static void setIfGetPlaceInfo(boolean b) {
        mIfGetPlaceInfo = b;
        if (!b) {
            mProvince = null;
            mCities = null;
        }
    }

    /**
     * Synchronized on the class, and it loads only when either array is null, so repeated calls
     * after a load do nothing. Both DEVICE_TYPE_VISION and DEVICE_TYPE_VISION_360_610 share one
     * ini resource, and any unlisted type falls back to the resource arrays.
     */
    public synchronized static void getPlaceList(Context context) {
        if (mCities == null || mProvince == null) {
            switch (HeaderDataManager.getInstance(context).getDeviceType()) {
                case DEVICE_TYPE_VIDAA123:
                    getVidaa123PlaceList(context);
                    break;
                case DEVICE_TYPE_VIDAA45:
                    getIniPlaceList(context, R.raw.weather_province_vidaa);
                    break;
                case DEVICE_TYPE_VISION:
                case DEVICE_TYPE_VISION_360_610:
                    getIniPlaceList(context, R.raw.weather_province_360_610);
                    break;
                case DEVICE_TYPE_OTHER:
                    Log.v("HeaderUtils", "mIfGetPlaceInfo " + mIfGetPlaceInfo);
                    if (mIfGetPlaceInfo) {
                        getVidaa123PlaceList(context);
                    }
                    break;
                default:

                    getVidaa123PlaceList(context);

                    break;
            }
        }
    }

    private static void getIniPlaceList(Context context, int resId) {
        // The resource must hold a "ProvinceName" section with one province per value and a
        // "PvorinceCityName" section with one line of cities per province, in the same order. If
        // either section is missing, map.get returns null and the size() call throws.
        Map<String, List<String>> map = readIniFile(context, resId);
        if (map != null) {
            List<String> listProvince = map.get("ProvinceName");
            mProvince = new String[listProvince.size()];
            mCities = new String[mProvince.length][];
            for (int i = 0; i < listProvince.size(); i++) {
                mProvince[i] = removeWord(listProvince.get(i));
            }

            // Each line is split on the full-width comma "，": a line "A(x)，B" becomes {"A", "B"}
            // after removeWord, while a line without that comma becomes a one-city row. More city
            // lines than provinces overflow mCities; fewer leave the trailing rows null.
            List<String> listCity = map.get("PvorinceCityName");
            for (int i = 0; i < listCity.size(); i++) {
                if (listCity.get(i).contains("，")) {
                    String[] cities = listCity.get(i).split("，");
                    for (int j = 0; j < cities.length; j++) {
                        cities[j] = removeWord(cities[j]);
                    }
                    mCities[i] = cities;
                } else {
                    mCities[i] = new String[]{removeWord(listCity.get(i))};
                }
            }
        }
    }

    /**
     * 读取ini文件中的所有内容，存储在Map < String , List < String > > 中，其中key为段名，Map的值为该段下的所有信息
     *
     * @param resId : ini文件的raw资源id
     * @return 段名到该段所有值的映射
     */
    public static Map<String, List<String>> readIniFile(Context context, int resId) {
        // Maps each section name to the values of its lines, in file order; the map itself is
        // always returned and never null.
        Map<String, List<String>> listResult = new HashMap<String, List<String>>();
        BufferedReader reader = null;
        try {
            //一个段名和其键值对的key,value的存储对象
            String currentSection;
            List<String> currentProperties;
            //读取ini文件内容
            reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resId)));
            String str = null;
            //一个段名和其键值对的key,value的存储对象初始化
            currentSection = "";
            currentProperties = new ArrayList<String>();
            // The first non-blank line is always taken as a section header, dropping its first two
            // characters and its last: "x[Name]" gives "Name". A first line shorter than three
            // characters throws, and this method does not catch that.
            boolean isFirst = true;
            while ((str = reader.readLine()) != null) {
                str = str.trim();
                if ("".equals(str)) {        //空行处理方法
                    continue;
                }
                if (isFirst) {
                    currentSection = str.substring(2, str.length() - 1).trim();
                    isFirst = false;
                } else {
                    // On a new header, the current list is stored, and any list already stored
                    // under the new name is resumed, so a repeated section appends to its values
                    // instead of replacing them.
                    if (str.startsWith("[") && str.endsWith("]")) {
                        String newSection = str.substring(1, str.length() - 1).trim();
                        // A header naming the current section is ignored, and its values keep
                        // adding to the same list.
                        if (!currentSection.equals(newSection)) {
                            listResult.put(currentSection, currentProperties);
                            currentSection = newSection;
                            currentProperties = listResult.get(currentSection);
                            if (currentProperties == null) {
                                currentProperties = new ArrayList<String>();
                            }
                        }
                    } else {
                        // Only the text after the first '=' is kept, trimmed: "1 = Beijing" gives
                        // "Beijing". A line with no '=' gives index -1, so the whole line is kept.
                        int delIndex = str.indexOf("=");
                        str = str.substring(delIndex + 1, str.length()).trim();
                        currentProperties.add(str);
                    }
                }
            }
            Log.e(TAG, "currentSection: " + currentSection);
            Log.e(TAG, "currentProperties: " + currentProperties.toString());
            // The last section has no header after it to trigger storing, so it is stored here.
            listResult.put(currentSection, currentProperties);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader on the error path as well; a failure while closing is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return listResult;
    }

    /**
     * City rows are filled in a fixed order that must match the order of R.array.provinces. The
     * six null rows, plus 28 filled ones, mean the provinces array needs at least 34 names: fewer
     * throws, and more leaves the trailing rows null.
     */
    private static void getVidaa123PlaceList(Context context) {
        Resources res = context.getResources();
        mProvince = res.getStringArray(R.array.provinces);
        mCities = new String[mProvince.length][];
        int index = 0;
        // The first six provinces get no city list; setPlaceInfo and getPlaceInfoVidaa123 handle
        // these by using the province name alone.
        for (int i = 0; i < 6; i++) {
            mCities[index++] = null;
        }
        mCities[index++] = res.getStringArray(R.array.anhui);
        mCities[index++] = res.getStringArray(R.array.fujian);
        mCities[index++] = res.getStringArray(R.array.guangdong);
        mCities[index++] = res.getStringArray(R.array.guangxi);
        mCities[index++] = res.getStringArray(R.array.guizhou);
        mCities[index++] = res.getStringArray(R.array.gansu);
        mCities[index++] = res.getStringArray(R.array.hainan);
        mCities[index++] = res.getStringArray(R.array.hebei);
        mCities[index++] = res.getStringArray(R.array.henan);
        mCities[index++] = res.getStringArray(R.array.heilongjiang);
        mCities[index++] = res.getStringArray(R.array.hubei);
        mCities[index++] = res.getStringArray(R.array.hunan);
        mCities[index++] = res.getStringArray(R.array.jilin);
        mCities[index++] = res.getStringArray(R.array.jiangsu);
        mCities[index++] = res.getStringArray(R.array.jiangxi);
        mCities[index++] = res.getStringArray(R.array.liaoning);
        mCities[index++] = res.getStringArray(R.array.inner_mongolia);
        mCities[index++] = res.getStringArray(R.array.ningxia);
        mCities[index++] = res.getStringArray(R.array.qinghai);
        mCities[index++] = res.getStringArray(R.array.shanxi1);
        mCities[index++] = res.getStringArray(R.array.shanxi2);
        mCities[index++] = res.getStringArray(R.array.shandong);
        mCities[index++] = res.getStringArray(R.array.sichuan);
        mCities[index++] = res.getStringArray(R.array.taiwan);
        mCities[index++] = res.getStringArray(R.array.tibet);
        mCities[index++] = res.getStringArray(R.array.xinjiang);
        mCities[index++] = res.getStringArray(R.array.yunnan);
        mCities[index] = res.getStringArray(R.array.zhejiang);
    }

    public static String removeWord(String str) {
        // Cuts from the first '(' onward: "Name(abc)" gives "Name". There is no trim, so "Name
        // (abc)" keeps its trailing space; null and empty input are returned unchanged.
        if (!(TextUtils.isEmpty(str))) {
            if (str.contains("(")) {
                int index = str.indexOf("(");
                str = str.substring(0, index);
            }
        }
        return str;
    }

    public static String getPlaceInfo(Context context) {
        String place = "";
        if (context != null) {
            // DEVICE_TYPE_OTHER and unknown types leave the place empty, so they always end with
            // the default text below.
            switch (HeaderDataManager.getInstance(context).getDeviceType()) {
                case DEVICE_TYPE_VIDAA123:
                case DEVICE_TYPE_VIDAA45:
                    place = getPlaceInfoVidaa123(context);
                    break;
                case DEVICE_TYPE_OTHER:
                default:
                    break;
                case DEVICE_TYPE_VISION:
                    place = getPlaceInfoVision(context);
                    break;
                case DEVICE_TYPE_VISION_360_610:
                    place = get360Or610PlaceInfo(context);
                    break;
            }
        }

        // An empty result, or a lone "·" when both parts are empty, counts as no place:
        // HeaderTokenManager is asked to fetch the place from the network, and the default place
        // string is returned for now.
        if (TextUtils.isEmpty(place) || place.equals("·")) {
            HeaderTokenManager headerTokenManager = HeaderTokenManager.getInstance(context);
            headerTokenManager.getNetPlace();
            place = context.getResources().getString(R.string.header_string_default_place);
        }
        Log.e(TAG, "getPlaceInfo: " + place);
        return place;
    }

    public static boolean getPlaceVisibility(Context context) {
        boolean result = true;
        // Only DEVICE_TYPE_OTHER hides the place; clickPlace relies on this check.
        if (HeaderDataManager.getInstance(context).getDeviceType()
                == DEVICE_TYPE_OTHER) {
            result = false;
        }
        return result;
    }

    //========================区分屏幕类型==========================//

    public static int getDeviceType() {
        // The checks run in order, so a device matching both CheckTVType groups is classed as
        // DEVICE_TYPE_VIDAA45.
        if (CheckTVType.isVidda3OTA() || CheckTVType.isVidda4() || CheckTVType.isVidda5()) {
            Log.d(TAG, "DeviceType : Vidaa 45 or 3ota");
            return DEVICE_TYPE_VIDAA45;
        } else if (CheckTVType.isVidda1() || CheckTVType.isVidda2() || CheckTVType.isVidda3()
                || CheckTVType.isVidda35()) {
            Log.d(TAG, "DeviceType : Vidaa 123");
            return DEVICE_TYPE_VIDAA123;
        } else {
            String featureCode = "";
            try {
                // The system property is read through reflection on android.os.SystemProperties;
                // any failure leaves featureCode empty, which leads to DEVICE_TYPE_OTHER.
                Class<?> spClz = Class.forName("android.os.SystemProperties");
                Method method = spClz.getMethod("get", String.class);
                featureCode = (String) method.invoke(null, "ro.product.hitdeviceprefix");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a 24-character value is classified further. It is kept for isK681, and its last
            // nine characters, index 15 up to 24, form the decision code matched below.
            if (!TextUtils.isEmpty(featureCode) && featureCode.length() == 24) {
                sFeatureCode = featureCode;
                String decisionCode = featureCode.substring(15, 24);
                if (featureCode.equals("861003009000012000000057")
                        || featureCode.equals("861003009000019000000058")
                        || featureCode.equals("86100300900000b00000003a")
                        || decisionCode.equals("000000602")
                        || decisionCode.equals("000000701")
                        || decisionCode.equals("000000606")) {
                    Log.d(TAG, "DeviceType : Vision");
                    return DEVICE_TYPE_VISION;
                } else if (featureCode.equals("86100300900000c000000036")) {
                    Log.d(TAG, "DeviceType : PX510 or VIDAA45");
                    return DEVICE_TYPE_VIDAA45;
                } else {
                    Log.d(TAG, "DeviceType : Other");
                    return DEVICE_TYPE_OTHER;
                }
            } else {
                Log.d(TAG, "DeviceType : Other");
                return DEVICE_TYPE_OTHER;
            }
        }
    }

    //============================ vidaa ==================================
    private static void openSignalVidaa(Context context) {
        Log.d(TAG, "openSignalVidaa");
        Intent intent = new Intent("com.fenmevik.tv.policy.PANEL_EVENT");
        intent.putExtra("panel_id_mask", 0x20);
        context.sendBroadcast(intent);
    }

    //============================ vision==================================
    private static void openSignalVision(Context context) {
        Log.d(TAG, "openSignalVision");
        // Devices matching isK681 get only the system-key broadcast; other DEVICE_TYPE_VISION
        // devices also get the input-source broadcast.
        try {
            if (isK681()) {
                sendSignalBroadCast(context);
            } else {
                sendSignalBroadCast(context);
                sendSignalBroadCast2(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "openSignalVision: ERROR" + e.toString());
        }
    }

    private static boolean isK681() {
        // Correct only after getDeviceType has stored sFeatureCode.
        return "861003009000022000000602".equals(sFeatureCode);
    }

    private static void sendSignalBroadCast2(Context context) {
        Intent intentOld = new Intent("com.zalmevik.inputsource");
        context.sendBroadcast(intentOld);
    }

    private static void sendSignalBroadCast(Context context) {
        Intent intent = new Intent("tv.policy.SYSTEM_KEY");
        intent.putExtra(Intent.EXTRA_KEY_EVENT, 178);
        context.sendBroadcast(intent);
    }

    private static String getPlaceInfoVision(Context context) {
        // A missing key yields an empty part, so "X·" means no city and "·" alone means no place,
        // which getPlaceInfo replaces with the default.
        String province_cn = getStringValue(context, "province_cn", "");
        String city_cn = getStringValue(context, "city_cn", "");
        return province_cn + "·" + city_cn;
    }

    private static String getPlaceInfoVidaa123(Context context) {
        int p = 0;
        int c = 0;
        try {
            // If "province" is missing, both indexes stay 0. If only "city" is missing, the
            // province index is kept and the city index is 0.
            p = Settings.System.getInt(context.getContentResolver(), "province");
            c = Settings.System.getInt(context.getContentResolver(), "city");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "getPlaceInfoVidaa123 SettingNotFoundException ");
        }
        // Makes sure the lists are loaded before they are indexed.
        getPlaceList(context);
        String province_cn = "";
        String city_cn = "";
        try {
            // Lookup errors are caught and leave the city empty. For p = 2, row mCities[2] is
            // null, so the city lookup throws and the result is just mProvince[2]; if mProvince
            // itself is null, the result is "".
            province_cn = mProvince[p];
            city_cn = mCities[p][c];
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getPlaceInfoVidaa123 ===out of index exception or null pointer error");
        }
        if (!TextUtils.isEmpty(city_cn)) {
            province_cn +=  "·" + city_cn;
        }
        return province_cn;
    }

    public static int getProvinceIndex(Context context) {
        int provincePos = 0;
        switch (HeaderDataManager.getInstance(context).getDeviceType()) {
            case DEVICE_TYPE_VIDAA123:
            case DEVICE_TYPE_VIDAA45:
                // Settings.System holds the index; 0 is returned if it is missing.
                try {
                    provincePos = Settings.System.getInt(context.getContentResolver(),
                            "province");
                } catch (Settings.SettingNotFoundException e) {
                    Log.e(TAG, "getProvinceIndex: ERROR");
                }
                break;
            case DEVICE_TYPE_VISION:
                // DEVICE_TYPE_VISION reads its index from the local "HeaderData" preferences
                // written by setPlaceInfo. A stored 0 cannot be told apart from the default, so 0
                // triggers a search for HeaderDataManager's province name in mProvince, but only
                // once the lists are loaded; a found index replaces it.
                SharedPreferences sp = context.getSharedPreferences("HeaderData", Context.MODE_PRIVATE);
                provincePos = sp.getInt("province_pos", 0);
                String proviceName = HeaderDataManager.getInstance(context).getProvinceName();
                if (provincePos == 0 && mProvince != null && proviceName != null) {
                    int index = Arrays.asList(mProvince).indexOf(proviceName);

                    Log.d("HEAD PLACE", index + "------province位置:" + provincePos);

                    if (index != -1) {
                        provincePos = index;
                    }
                }
                break;
            case DEVICE_TYPE_VISION_360_610:
                // Types not listed, including DEVICE_TYPE_OTHER, return 0.
                provincePos = get360Or610PlaceIndex(context, "province_pos");
                break;
            default:
                break;
        }
        return provincePos;
    }

    public static int getCityIndex(Context context) {
        int cityPos = 0;
        switch (HeaderDataManager.getInstance(context).getDeviceType()) {
            case DEVICE_TYPE_VIDAA123:
            case DEVICE_TYPE_VIDAA45:
                try {
                    cityPos = Settings.System.getInt(context.getContentResolver(),
                            "city");
                } catch (Settings.SettingNotFoundException e) {
                    Log.e(TAG, "getCityIndex: ERROR");
                }
                break;
            case DEVICE_TYPE_VISION:
                // Same pattern as getProvinceIndex: a stored 0 triggers a search for the city name
                // within the row that getProvinceIndex picks. A null row or an out-of-range
                // province throws, which is caught and keeps the stored index.
                SharedPreferences sp = context.getSharedPreferences("HeaderData", Context.MODE_PRIVATE);
                cityPos = sp.getInt("city_pos", 0);
                try {
                    String cityName = HeaderDataManager.getInstance(context).getCityName();
                    if (cityPos == 0 && mCities != null && cityName != null) {
                        int provincePos = getProvinceIndex(context);
                        int index2 = Arrays.asList(mCities[provincePos]).indexOf(cityName);

                        Log.d("HEAD PLACE", index2 + "------city位置:" + cityPos);

                        if (index2 != -1) {
                            cityPos = index2;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("HEAD PLACE", "get city index exception xxxxx");
                }
                break;
            case DEVICE_TYPE_VISION_360_610:
                // With no default case, DEVICE_TYPE_OTHER returns 0.
                cityPos = get360Or610PlaceIndex(context, "city_pos");
                break;
        }
        return cityPos;
    }

    /**
     * Returns the KeyValue of the first row whose KeyName equals key; a null cursor or no matching
     * row gives defaultValue. It is synchronized on the class, the same lock as setStringValue and
     * getPlaceList.
     */
    private synchronized static String getStringValue(Context context, String key, String defaultValue) {
        String ret = defaultValue;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, null, KEYNAME + "=?",
                    new String[]{key}, null);
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    ret = cursor.getString(cursor.getColumnIndex(KEYVALE));
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;

    }

    /**
     * Updates the row when key exists and inserts one otherwise; a null cursor means nothing is
     * written. Holding the class lock keeps this check-then-write from interleaving with other
     * synchronized calls in this process.
     */
    public synchronized static void setStringValue(Context context, String key, String value) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, null, KEYNAME + "=?",
                    new String[]{key}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() == 0) {
                    ContentValues values = new ContentValues();
                    values.put(KEYNAME, key);
                    values.put(KEYVALUE, value);
                    resolver.insert(uri, values);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(KEYNAME, key);
                    values.put(KEYVALUE, value);
                    resolver.update(uri, values, KEYNAME + "=?",
                            new String[]{key});
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String get360Or610PlaceInfo(Context context) {
        String province = "";
        String city = "";
        try {
            // This reads the preferences of another package. If that package is not installed or
            // holds no place, the result is a lone "·", which the caller takes as no place.
            SharedPreferences sp = context.createPackageContext("com.zalmevik.ui", Context.CONTEXT_IGNORE_SECURITY)
                    .getSharedPreferences("hisenseUiDataFile", Context.MODE_WORLD_READABLE
                            | Context.MODE_WORLD_WRITEABLE | Context.MODE_MULTI_PROCESS);
            province = sp.getString("province_cn", "");
            city = sp.getString("city_cn", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "get360Or610PlaceInfo: " + e.toString());
        }
        return province + "·" + city;
    }

    /**
     * Reads an index from the same foreign preferences as get360Or610PlaceInfo; it is 0 when the
     * key is missing or the package is not installed.
     */
    private static int get360Or610PlaceIndex(Context context, String name) {
        int index = 0;
        try {
            SharedPreferences sp = context.createPackageContext("com.zalmevik.ui", Context.CONTEXT_IGNORE_SECURITY)
                    .getSharedPreferences("hisenseUiDataFile", Context.MODE_WORLD_READABLE
                            | Context.MODE_WORLD_WRITEABLE | Context.MODE_MULTI_PROCESS);
            index = sp.getInt(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "get360Or610PlaceIndex: " + e.toString());
        }
        return index;
    }

    /**
     * Both indexes and both names are written in one apply(); if the package is not installed,
     * nothing is stored.
     */
    private static void set360Or610PlaceInfo(Context context, int p, int c, String province, String city) {
        try {
            SharedPreferences sp = context.createPackageContext("com.zalmevik.ui", Context.CONTEXT_IGNORE_SECURITY)
                    .getSharedPreferences("hisenseUiDataFile", Context.MODE_WORLD_READABLE
                            | Context.MODE_WORLD_WRITEABLE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("province_pos", p);
            editor.putInt("city_pos", c);
            editor.putString("province_cn", province);
            editor.putString("city_cn", city);
            editor.apply();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "get360Or610PlaceInfo: " + e.toString());
        }
    }

    /**
     * The lists must be loaded and both indexes in range, because the arrays are indexed without
     * checks; otherwise this throws before or partway through the writes.
     */
    public static void setPlaceInfo(Context context, int mProvinceIndex, int mCityIndex) {

        switch (HeaderDataManager.getInstance(context).getDeviceType()) {
            case DEVICE_TYPE_VIDAA123:
            case DEVICE_TYPE_VIDAA45:
                Settings.System.putInt(context.getContentResolver(),
                        "city_data_status", 2);
                Settings.System.putInt(context.getContentResolver(),
                        "province", mProvinceIndex);
                Settings.System.putInt(context.getContentResolver(),
                        "city", mCityIndex);
                Settings.System.putString(context.getContentResolver(),
                        "settings_personal_area_province_key", mProvince[mProvinceIndex]);
                // Province indexes below 6 have a null city row, so the province name is also
                // stored as the city name: index 3 writes mProvince[3] to both keys.
                if (mProvinceIndex < 6) {
                    Settings.System.putString(context.getContentResolver(),
                            "settings_personal_area_city_key", mProvince[mProvinceIndex]);
                } else {
                    Settings.System.putString(context.getContentResolver(),
                            "settings_personal_area_city_key", mCities[mProvinceIndex][mCityIndex]);
                }

                break;
            case DEVICE_TYPE_VISION:
                // Names go to the system-config provider, which getPlaceInfoVision reads, and
                // indexes go to the local preferences read by getProvinceIndex and getCityIndex.
                setStringValue(context, "province_cn", mProvince[mProvinceIndex]);
                setStringValue(context, "city_cn", mCities[mProvinceIndex][mCityIndex]);
                SharedPreferences sp = context.getSharedPreferences("HeaderData",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("province_pos", mProvinceIndex);
                editor.putInt("city_pos", mCityIndex);
                editor.apply();
                break;
            case DEVICE_TYPE_VISION_360_610:
                // DEVICE_TYPE_OTHER falls through the switch and stores nothing.
                set360Or610PlaceInfo(context, mProvinceIndex, mCityIndex, mProvince[mProvinceIndex],
                        mCities[mProvinceIndex][mCityIndex]);
                break;

        }
    }
    //============================= time icon click ==================================

    public static void clickTimeIcon(Context mContext) {
        // The context must be an Activity or the cast throws; no dialog is shown for a finishing
        // activity. clickWeather opens the same dialog class with mode 1 instead of 0.
        if (!((Activity) mContext).isFinishing()) {
            CalendarDialog calendarDialog = new CalendarDialog(mContext, 0);
            calendarDialog.show();
        }
    }

    public static void clickWeather(Context context) {
        if (!((Activity) context).isFinishing()) {
            CalendarDialog calendarDialog = new CalendarDialog(context, 1);
            calendarDialog.show();
        }
    }
}
