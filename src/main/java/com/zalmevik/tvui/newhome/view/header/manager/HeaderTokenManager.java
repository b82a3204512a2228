/*
 * Fetches current weather, a multi-day forecast and local area info from the HiCloud BaspService
 * using an app token, caches them and pushes each accepted result to HeaderServiceManager
 * listeners. getInstance stores the application context, then init starts a private HandlerThread,
 * and start links to HeaderServiceManager and queues the weather tasks if a token is already set.
 * All three fetch tasks run on that thread, so network calls happen off the caller's thread.
 * Weather tasks retry once a second on bad replies and otherwise reschedule themselves an hour
 * later. The getters return cached data only while it is under an hour old and matches the current
 * city setting; otherwise they post a refresh and return null.
 */
package com.zalmevik.tvui.newhome.view.header.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.basp.AreaWeatherForecastInfoReply;
import com.zalmevik.hitv.hicloud.bean.basp.AreaWeatherInfoReplay;
import com.zalmevik.hitv.hicloud.bean.basp.LocalAreaInfoReply;
import com.zalmevik.hitv.hicloud.bean.basp.WeatherForecastInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.BaspService;
import com.zalmevik.tvui.newhome.view.header.bean.HiCloudWeatherForecastInfo;
import com.zalmevik.tvui.newhome.view.header.bean.HiCloudWeatherInfo;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * HeaderTokenManager is used to get data(weather/place) from HiCloudServiceFactory with AppToken.
 */

public class HeaderTokenManager {
    private static final String TAG = HeaderTokenManager.class.getSimpleName();
    // The mContextRef is use to get HeaderServiceManager/ApplicationContext.
    private WeakReference<Context> mContextRef;
    // The mAppToken is the Token of Application.
    private String mAppToken = "";
    // This value is used to timing trigger renovation.
    private static final long WEATHER_DATA_VALIDATE_DURATION = 3600000L;
    private static final long WEATHER_FORECAST_DATA_VALIDATE_DURATION = 3600000L;
    /**
     * SystemClock.uptimeMillis of the last accepted result for each task; stays 0 until the first
     * one, and the validity checks measure cache age from it.
     */
    private long mFetchWeatherDataTime;
    private long mFetchWeatherForecastDataTime;
    private LocalAreaInfoReply mLocalAreaInfo;
    private HiCloudWeatherInfo mWeatherInfo;
    /**
     * Retry counters for the two weather tasks; each is reset to 0 when a result is accepted, and
     * while it is 3 or less a bad reply is retried instead of accepted.
     */
    private int mRefreshWeatherCount = 0;
    private int mRefreshWeatherForecastCount = 0;
    /**
     * Set by getNetPlace and never cleared here; once true, setAppToken re-runs the place task
     * instead of loadData.
     */
    private boolean isRefreshPlace = false;
    private HiCloudWeatherForecastInfo mWeatherForecastInfo;

    // The mHandler is use to set timing triggers.
    private Handler mHandler;
    /**
     * Set by start; the weather tasks return without doing anything while it is null.
     */
    private HeaderServiceManager mServiceManager;

    // Single object design.
    private static class SingletonHolder {
        public static HeaderTokenManager sInstance = new HeaderTokenManager();
    }

    /**
     * Get a static instance of HeaderTokenManager.
     * @return special unique HeaderTokenManager
     */
    public static HeaderTokenManager getInstance(Context context) {
        // Initialisation runs only when no live context is held, so later calls with another
        // context return the same instance unchanged; a null context skips it entirely and leaves
        // mHandler unset if nothing initialised it before.
        if (context != null && (SingletonHolder.sInstance.mContextRef == null || SingletonHolder.sInstance.mContextRef.get() == null)) {
            SingletonHolder.sInstance.mContextRef = new WeakReference<>(context.getApplicationContext());
            // The context is stored before init because init reaches
            // HeaderServiceManager.getInstance, whose own init calls back into this getInstance;
            // with mContextRef already set, that nested call returns this instance instead of
            // initialising it again.
            SingletonHolder.sInstance.init();
        }
        return SingletonHolder.sInstance;
    }

    /**
     * Start HeaderTokenManager.
     */
    public void start() {
        // When HeaderServiceManager is first initialised here, it also registers its network
        // listener with HeaderDataManager.
        mServiceManager = HeaderServiceManager.getInstance(mContextRef.get());
        loadData();
    }

    /**
     * Refresh weather info, including forecast weather.
     */
    public void refreshWeatherInfo() {
        Log.i(TAG, "re-get weather forecast data");
        // Removing before posting leaves at most one pending run of each task, so a queued
        // one-second retry or hourly re-fetch is replaced by an immediate run; the retry counters
        // are not reset.
        mHandler.removeCallbacks(mRefreshWeatherTask);
        mHandler.post(mRefreshWeatherTask);
        mHandler.removeCallbacks(mRefreshWeatherForecastTask);
        mHandler.post(mRefreshWeatherForecastTask);
    }

    /**
     * Refresh place info.
     */
    public void getNetPlace(){
        Log.i(TAG, "re-get place data");
        isRefreshPlace = true;
        mHandler.removeCallbacks(mPlaceTask);
        mHandler.post(mPlaceTask);
    }

    private Context getContext() {
        return (mContextRef != null) ? mContextRef.get() : null;
    }

    /**
     * Get HiCloudWeatherInfo.
     */
    private Runnable mRefreshWeatherTask = new Runnable() {
        @Override
        public void run() {
            // Guards against running before start has linked the service manager.
            if (mHandler == null || mServiceManager == null) {
                return;
            }
            mHandler.removeCallbacks(mRefreshWeatherTask);
            HiCloudWeatherInfo weatherInfo = HeaderTokenManager.this.fetchWeatherInfo();
            // Retry every second until valid data arrives or more than 3 retries have been made.
            if ((weatherInfo == null || TextUtils.isEmpty(weatherInfo.mCityName)
                    || (weatherInfo.mReplyCode != 1 && weatherInfo.mReplyCode != 0)) && mRefreshWeatherCount <= 3) {
                // Trace: the first run fetches with count 0, and four failing runs raise it to 4.
                // The fifth run's result is then accepted and pushed to listeners whatever it
                // holds, so a lasting failure costs five fetches about a second apart before the
                // hourly schedule resumes. Reply codes 0 and 1 pass the check.
                mRefreshWeatherCount++;
                mHandler.removeCallbacks(mRefreshWeatherTask);
                mHandler.postDelayed(mRefreshWeatherTask, 1000L);
                return;
            }
            // The accepted result replaces the cache even when it is an error reply, and the fetch
            // time is stamped now, so the getters judge its age from this moment.
            mWeatherInfo = weatherInfo;
            mRefreshWeatherCount = 0;

            mFetchWeatherDataTime = SystemClock.uptimeMillis();
            if (mServiceManager != null) {
                mServiceManager.notifyWeatherInfoChanged(weatherInfo);
            }
            mHandler.removeCallbacks(mRefreshWeatherTask);
            // Re-arms the task so the data is fetched again when the cache reaches its one-hour
            // limit.
            mHandler.postDelayed(mRefreshWeatherTask, WEATHER_DATA_VALIDATE_DURATION);
        }
    };

    /**
     * Get HiCloudWeatherForecastInfo.
     */
    private Runnable mRefreshWeatherForecastTask = new Runnable() {
        @Override
        public void run() {
            if (mHandler == null || mServiceManager == null) {
                return;
            }
            mHandler.removeCallbacks(mRefreshWeatherForecastTask);
            HiCloudWeatherForecastInfo weatherForecastInfo = HeaderTokenManager.this.fetchWeatherForecastInfo();
            // Retry every second until valid data arrives or more than 3 retries have been made.
            if ((weatherForecastInfo == null || weatherForecastInfo.mWeatherForecastList == null
                    || weatherForecastInfo.mWeatherForecastList.isEmpty() || TextUtils.isEmpty(weatherForecastInfo.mCityName)
                    || (weatherForecastInfo.mReplyCode != 1 && weatherForecastInfo.mReplyCode != 0)) && mRefreshWeatherForecastCount <= 3) {
                // Same retry rule as the weather task, except that a missing or empty forecast
                // list also counts as a bad reply.
                mRefreshWeatherForecastCount++;
                mHandler.removeCallbacks(mRefreshWeatherForecastTask);
                mHandler.postDelayed(mRefreshWeatherForecastTask, 1000L);
                return;
            }
            mWeatherForecastInfo = weatherForecastInfo;
            mRefreshWeatherForecastCount = 0;
            mFetchWeatherForecastDataTime = SystemClock.uptimeMillis();
            if (mServiceManager != null) {
                mServiceManager.notifyWeatherForecastInfoChanged(weatherForecastInfo);
            }
            mHandler.removeCallbacks(mRefreshWeatherForecastTask);
            mHandler.postDelayed(mRefreshWeatherForecastTask, WEATHER_FORECAST_DATA_VALIDATE_DURATION);
        }
    };

    /**
     * Get HiCloudPlaceInfo.
     */
    private Runnable mPlaceTask = new Runnable() {
        @Override
        public void run() {
            // Runs once per post, with no retry or reschedule. Only a reply code of 0 is cached
            // and pushed to listeners; other replies and null results are dropped, and
            // mLocalAreaInfo keeps its previous value.
            mHandler.removeCallbacks(mPlaceTask);
            LocalAreaInfoReply localAreaInfoReply = fetchLocalAreaInfo();
            if (localAreaInfoReply != null && localAreaInfoReply.getReply() == 0){
                mLocalAreaInfo = localAreaInfoReply;
                mServiceManager.notifyPlaceInfoChanged(localAreaInfoReply);
            }
        }
    };

    private void init() {
        // A dedicated looper thread serialises all three tasks, so the blocking network calls in
        // the fetch methods run one at a time off the caller's thread.
        HandlerThread ht = new HandlerThread("HeaderTokenManager Thread");
        ht.start();
        mHandler = new  Handler(ht.getLooper());
        start();
    }

    /**
     * Loading data, execution fetch weather tasks.
     */
    private void loadData(){
        // Without a token nothing is queued; setAppToken calls this again once a token arrives.
        // Weather tasks are queued only while the cached data is not valid, because a valid result
        // already has its hourly reschedule pending.
        if (TextUtils.isEmpty(mAppToken)) {
            Log.i(TAG, "initHiCloudService: Fetching token is failed.");
        } else if (!isWeatherDataValidate() || !isWeatherForecastDataValidate()) {
            Log.i(TAG, "initHiCloudService: Fetching token is success.");
            mHandler.removeCallbacks(mRefreshWeatherTask);
            mHandler.post(mRefreshWeatherTask);
            mHandler.removeCallbacks(mRefreshWeatherForecastTask);
            mHandler.post(mRefreshWeatherForecastTask);
        }
    }

    /**
     * Set the app token and refresh the data that depends on it.
     * @param token app token
     */
    public void setAppToken(String token) {
        mAppToken =  token;
        if (isRefreshPlace) {
            getNetPlace();
        } else if (mHandler != null) {
            loadData();
        }
    }

    /**
     * Does not block: returns the cache while isWeatherDataValidate accepts it, otherwise returns
     * null and queues an immediate fetch whose result later reaches listeners through
     * HeaderServiceManager.notifyWeatherInfoChanged.
     */
    public HiCloudWeatherInfo getHiCloudWeatherInfo() {
        HiCloudWeatherInfo res = null;
        if (isWeatherDataValidate()) {
            res = this.mWeatherInfo;
        } else {
            mHandler.removeCallbacks(mRefreshWeatherTask);
            mHandler.post(mRefreshWeatherTask);
        }
        return res;
    }

    /**
     * Same as getHiCloudWeatherInfo but for the forecast cache; a null return means a fetch has
     * been queued.
     */
    public HiCloudWeatherForecastInfo getHiCloudWeatherForecastInfo() {
        HiCloudWeatherForecastInfo res = null;
        if (isWeatherForecastDataValidate()) {
            res = this.mWeatherForecastInfo;
        } else {
            mHandler.removeCallbacks(mRefreshWeatherForecastTask);
            mHandler.post(mRefreshWeatherForecastTask);
        }
        return res;
    }

    /**
     * Check the validity of the cached weather data.
     *
     * @return isValidate
     */
    private boolean isWeatherDataValidate() {
        boolean isValidate = true;
        long tempTime = SystemClock.uptimeMillis();
        // Data is stale when absent, an hour old or more, without a city, or fetched for a
        // different city; for example, data stamped at uptime 1,000,000 expires at 4,600,000. The
        // city check compares against the URL-encoded setting, the same encoded form that
        // fetchWeatherInfo stores. Uptime does not advance in deep sleep, so the age leaves out
        // time the device slept.
        if (this.mWeatherInfo == null || tempTime - this.mFetchWeatherDataTime >= WEATHER_DATA_VALIDATE_DURATION
                || TextUtils.isEmpty(this.mWeatherInfo.mCityName) || !this.mWeatherInfo.mCityName.equals(getCitySettingValue())) {
            // A result with no city stays valid at any age while the setting is also empty, so a
            // device with no city configured does not trigger repeated fetches from the getters or
            // loadData.
            if (this.mWeatherInfo != null && TextUtils.isEmpty(this.mWeatherInfo.mCityName)
                    && TextUtils.isEmpty(getCitySettingValue())) {
                Log.i(TAG,"Weather Data from HiCloud is still validate, with city is empty.");
                isValidate = true;
            } else {
                isValidate = false;
            }
        } else {
            Log.i(TAG,"Weather Data from HiCloud is still validate.");
        }

        return isValidate;
    }

    private boolean isWeatherForecastDataValidate() {
        boolean result = true;
        long tempTime = SystemClock.uptimeMillis();
        // Same rule as isWeatherDataValidate, plus a missing or empty forecast list makes the
        // cache stale.
        if (this.mWeatherForecastInfo == null || tempTime - this.mFetchWeatherForecastDataTime >= WEATHER_FORECAST_DATA_VALIDATE_DURATION
                || this.mWeatherForecastInfo.mWeatherForecastList == null
                || this.mWeatherForecastInfo.mWeatherForecastList.isEmpty()
                || TextUtils.isEmpty(this.mWeatherForecastInfo.mCityName) || !this.mWeatherForecastInfo.mCityName.equals(getCitySettingValue())) {
            if (this.mWeatherForecastInfo != null && TextUtils.isEmpty(this.mWeatherForecastInfo.mCityName)
                    && TextUtils.isEmpty(getCitySettingValue())) {
                Log.i(TAG, "Weather Data from HiCloud is still validate, with city is empty.");
                result = true;
            } else {
                result = false;
            }
        } else {
            Log.i(TAG, "Weather Data from HiCloud is still validate.");
        }
        return result;
    }

    /**
     * Fetching Weather Info from hiCloud using HiCloud Service.
     * @return {@link HiCloudWeatherInfo}
     */
    private HiCloudWeatherInfo fetchWeatherInfo() {
        // Preconditions are checked in order: an empty city setting yields reply code 0 with no
        // network call, an empty token yields -1, and every failure after that, including thrown
        // exceptions, yields -2.
        String cityName = getCitySettingValue();
        HiCloudWeatherInfo ret = null;
        if (TextUtils.isEmpty(cityName)) {
            Log.e(TAG,"Setting city name is empty.");
            ret = new HiCloudWeatherInfo(0);
        } else if (TextUtils.isEmpty(this.mAppToken)) {
            Log.e(TAG,"Error: Launcher App Token is NULL.");
            ret = new HiCloudWeatherInfo(-1);
        } else {
            try {
                HiSDKInfo hiSDKInfo = new HiSDKInfo();
                hiSDKInfo.setToken(this.mAppToken);
                // Language id "0" is sent when the default locale language is zh, and "1"
                // otherwise.
                hiSDKInfo.setLanguageId(isConfigCN() ? "0" : "1");
                BaspService hiBaspService = HiCloudServiceFactory.getBaspService(hiSDKInfo);

                if (hiBaspService != null) {
                    AreaWeatherInfoReplay areaWeatherInfoReplay = hiBaspService.getAreaWeatherInfo(cityName,null, null);
                    if (areaWeatherInfoReplay == null) {
                        Log.e(TAG,"Reply info from HiCloud is NULL.");
                        ret = new HiCloudWeatherInfo(-2);
                    } else {
                        int tempAqi = areaWeatherInfoReplay.getAqi();
                        int tempTemperature = areaWeatherInfoReplay.getTemperature();
                        String tempWeatherCode = areaWeatherInfoReplay.getWeatherCode();
                        String tempWeatherName = areaWeatherInfoReplay.getWeatherName();
                        String tempWindDirectionName = areaWeatherInfoReplay.getWindDirectionName();
                        String tempWindForce = areaWeatherInfoReplay.getWindForce() + "";
                        // A negative AQI or an empty weather code or name rejects the whole reply
                        // as -2; temperature, wind direction and wind force are not checked.
                        if (tempAqi < 0 || TextUtils.isEmpty(tempWeatherCode) || TextUtils.isEmpty(tempWeatherName)) {
                            Log.e(TAG, "Reply info from HiCloud is invalidate, with info = [ aqi = " + tempAqi + "; " +
                                    "tempt = " + tempTemperature + "; weatherCode = " + tempWeatherCode + "; " +
                                    "weatherName = " + tempWeatherName + "; windDirectionName = " + tempWindDirectionName +
                                    "; windForce = " + tempWindForce + "].");
                            ret = new HiCloudWeatherInfo(-2);
                        } else {
                            // The URL-encoded city name is stored, which is what the validity
                            // checks compare against.
                            ret = new HiCloudWeatherInfo(cityName, tempAqi, tempTemperature, tempWeatherCode, tempWeatherName, tempWindDirectionName, tempWindForce);
                            Log.i(TAG, "fetchWeatherInfo return HiCloudWeatherInfo:" + ret.toString());
                        }
                    }
                } else {
                    Log.e(TAG,"BaspService of HiCloud is invalid.");
                    ret = new HiCloudWeatherInfo(-2);
                }
            } catch (Exception e) {
                Log.e(TAG,"Exception while handle fetching Weather data", e);
                ret = new HiCloudWeatherInfo(-2);
            }
        }
        return ret;
    }

    /**
     * Fetching Weather Forecast Info from hiCloud using HiCloud Service.
     * @return {@link HiCloudWeatherForecastInfo}
     */
    private HiCloudWeatherForecastInfo fetchWeatherForecastInfo() {
        Log.i(TAG, "fetchWeatherForecastInfo" );
        String cityName = getCitySettingValue();
        HiCloudWeatherForecastInfo ret = null;
        if (TextUtils.isEmpty(cityName)) {
            Log.e(TAG,"Setting city name is empty.");
            ret = new HiCloudWeatherForecastInfo(0);
        } else if (TextUtils.isEmpty(this.mAppToken)) {
            Log.e(TAG,"Error: Launcher App Token is NULL.");
            ret = new HiCloudWeatherForecastInfo(-1);
        } else {
            try {
                HiSDKInfo hiSDKInfo = new HiSDKInfo();
                hiSDKInfo.setToken(this.mAppToken);
                hiSDKInfo.setLanguageId(isConfigCN() ? "0" : "1");
                BaspService hiBaspService = HiCloudServiceFactory.getBaspService(hiSDKInfo);

                if (hiBaspService != null) {
                    AreaWeatherForecastInfoReply areaWeatherForecastInfoReply = hiBaspService.getAreaWeatherForecastInfo(cityName,null,null);
                    if (areaWeatherForecastInfoReply == null) {
                        Log.e(TAG,"Reply Weather Forecast info from HiCloud is NULL.");
                        ret = new HiCloudWeatherForecastInfo(-2);
                    } else {
                        String tempPublishTime = areaWeatherForecastInfoReply.getPublishTime();
                        List<WeatherForecastInfo> weatherForecastInfoList = areaWeatherForecastInfoReply.getWeatherForecastList();
                        // The forecast reply is rejected only for a null or empty list; the
                        // publish time is passed through unchecked.
                        if ((null == weatherForecastInfoList) || (weatherForecastInfoList.isEmpty())) {
                            Log.e(TAG, "Reply weather forecast info from HiCloud is invalidate,weatherForecastList is empty");
                            ret = new HiCloudWeatherForecastInfo(-2);
                        } else {
                            ret = new HiCloudWeatherForecastInfo(tempPublishTime,cityName, weatherForecastInfoList);
                            Log.i(TAG, "fetchWeatherForecastInfo return HiCloudWeatherForecastInfo:" + ret.toString());
                        }
                    }
                } else {
                    Log.e(TAG,"BaspService of HiCloud is invalid.");
                    ret = new HiCloudWeatherForecastInfo(-2);
                }
            } catch (Exception e) {
                Log.e(TAG,"Exception while handle fetching WeatherForecast data", e);
                ret = new HiCloudWeatherForecastInfo(-2);
            }
        }
        return ret;
    }

    /**
     * Get the value of the setting city.
     * @return cityName
     */
    private String getCitySettingValue() {
        // Read fresh on each call, so changing the city setting makes the caches invalid at the
        // next check. The name is URL-encoded before being sent and stored; for example, "New
        // York" becomes "New+York".
        String cityName = HeaderDataManager.getInstance(mContextRef.get()).getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            cityName = URLEncoder.encode(cityName);
        }
        return cityName;
    }

    /**
     * Get LocalAreaInfo from the HiCloud BaspService.
     * @return LocalAreaInfoReply
     */
    private LocalAreaInfoReply fetchLocalAreaInfo() {
        Log.i(TAG, "fetchLocalAreaInfo");
        LocalAreaInfoReply localAreaInfo = null;
        // Returns null for an empty token, a missing service or any exception, and mPlaceTask
        // treats null as nothing to report.
        if (!TextUtils.isEmpty(mAppToken)) {
            try {
                HiSDKInfo hiSDKInfo = new HiSDKInfo();
                hiSDKInfo.setToken(mAppToken);
                hiSDKInfo.setLanguageId(isConfigCN() ? "0" : "1");
                BaspService baspService = HiCloudServiceFactory.getBaspService(hiSDKInfo);
                if (null != baspService) {
                    localAreaInfo = baspService.getLocalAreaInfo();
                } else {
                    Log.e(TAG,"BaspService of HiCloud is invalid.");
                }
            }catch (Exception e){
                Log.e(TAG,"Exception while handle fetching LocalAreaInfo data",e);
            }
        } else{
            Log.e(TAG, "Error: Launcher App Token is NULL.");
        }
        return localAreaInfo;
    }

    private boolean isConfigCN() {
        boolean res = true;
        String local = Locale.getDefault().getLanguage();
        // True only for the exact language code zh, whatever the country.
        if (local.isEmpty() || !local.equals("zh")) {
            res = false;
        }
        return res;
    }

    /**
     * Clear the cached weather data.
     */
    public void release() {
        // Only the cached values are cleared; scheduled tasks stay queued, and the next getter
        // call returns null and posts a fresh fetch.
        mWeatherInfo = null;
        mWeatherForecastInfo = null;
    }
}
