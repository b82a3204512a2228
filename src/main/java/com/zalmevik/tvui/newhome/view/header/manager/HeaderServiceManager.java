package com.zalmevik.tvui.newhome.view.header.manager;

import android.content.Context;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.basp.LocalAreaInfoReply;
import com.zalmevik.tvui.newhome.view.header.bean.HiCloudWeatherForecastInfo;
import com.zalmevik.tvui.newhome.view.header.bean.HiCloudWeatherInfo;
import com.zalmevik.tvui.newhome.view.header.weather.HiCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HeaderServiceManager is a service manager which is in-charge weather info listeners and network listeners.
 */

public class HeaderServiceManager {
    /**
     * Initialisation runs only while no live context is held, so later calls reuse the existing
     * state whatever context they pass. A null context returns the instance unchanged, and
     * mTokenManager stays null until some call supplies a non-null one.
     */
    private static final String TAG = HeaderServiceManager.class.getSimpleName();
    // Current context
    private WeakReference<Context> mContextRef;
    private HeaderTokenManager mTokenManager;
    // Weather info listeners
    private ArrayList<HiCloudListener.WeatherInfoListener> mWeatherListeners = new ArrayList<>();
    private List<HiCloudListener.WeatherForecastListener> mWeatherForecastListeners = Collections.synchronizedList(new ArrayList<HiCloudListener.WeatherForecastListener>());
    private List<HiCloudListener.LocalAreaInfoListener> mLocalPlaceListeners = Collections.synchronizedList(new ArrayList<HiCloudListener.LocalAreaInfoListener>());

    // Single object design.
    private static class SingletonHolder {
        public static HeaderServiceManager sInstance = new HeaderServiceManager();
    }

    // Network Listener.
    private HeaderDataManager.OnNetChangeListener mListener;

    {
        // Setting Network Listener.
        mListener = new HeaderDataManager.OnNetChangeListener() {
            @Override
            public void refreshNetworkStatus() {
            }
        };
    }

    /**
     * Refresh NetWork Status.
     */
    public void refreshNetWorkStatus(int status) {

    }

    /**
     * Get a static instance of HeaderServiceManager.
     * @return special unique HeaderServiceManager
     */
    public static HeaderServiceManager getInstance(Context context) {
        if (context != null && (SingletonHolder.sInstance.mContextRef == null || SingletonHolder.sInstance.mContextRef.get() == null)) {
            // The application context is kept so the singleton is tied to no Activity. It is set
            // before init() because HeaderTokenManager's init calls back into getInstance. That
            // nested call finds the reference set and returns this same instance instead of
            // running init() again.
            SingletonHolder.sInstance.mContextRef = new WeakReference<>(context.getApplicationContext());
            SingletonHolder.sInstance.init();
        }
        return SingletonHolder.sInstance;
    }

    private Context getContext() {
        return (mContextRef != null) ? mContextRef.get() : null;
    }

    /**
     * Initializing.
     */
    private void init() {
        mTokenManager = HeaderTokenManager.getInstance(getContext());
        HeaderDataManager.getInstance(mContextRef.get()).setOnNetChangeListener(mListener);
    }

    /**
     * Get HiCloudWeatherInfo from HeaderTokenManager.
     * @return weather info
     */
    public HiCloudWeatherInfo getHiCloudWeatherInfo() {
        // Precondition: getInstance was first called with a non-null context, otherwise
        // mTokenManager is null. A null result means the cache was empty or stale. A refresh has
        // then been queued, and the new data arrives through notifyWeatherInfoChanged.
        HiCloudWeatherInfo weatherInfo = mTokenManager.getHiCloudWeatherInfo();
        if (weatherInfo == null) {
            Log.e(TAG, "get HiCloud Weather Info is failed.");
        }
        return weatherInfo;
    }

    /**
     * Get HiCloudWeatherForecastInfo from HeaderTokenManager.
     * @return weather forecast info
     */
    public HiCloudWeatherForecastInfo getHiCloudWeatherForecastInfo() {
        // Same contract as getHiCloudWeatherInfo. A null result means a forecast refresh was
        // queued and will be delivered through notifyWeatherForecastInfoChanged.
        HiCloudWeatherForecastInfo forecastWeatherInfo = mTokenManager.getHiCloudWeatherForecastInfo();
        if (forecastWeatherInfo == null){
            Log.e(TAG, "get HiCloud Weather Forecast Info is failed.");
        }
        return forecastWeatherInfo;
    }

    /**
     * Notify weather info listeners that the info had been changed.
     * @param weatherInfo notified weather Info
     */
    public void notifyWeatherInfoChanged(HiCloudWeatherInfo weatherInfo) {
        // Listeners run on the caller's thread while this lock is held. A listener must not add or
        // remove weather listeners from inside its callback, because the loop iterates the list
        // directly. Null or failure-coded info is forwarded as is; only the log line is skipped.
        synchronized (mWeatherListeners) {
            for (HiCloudListener.WeatherInfoListener listener : mWeatherListeners) {
                if (weatherInfo != null) {
                    Log.d(TAG, "notifyWeatherInfoChanged(), weather = " + weatherInfo.toString());
                }
                listener.notifyWeatherInfoChanged(weatherInfo);
            }
        }
    }

    /**
     *  Notify weather forecast info listeners that the info had been changed.
     * @param weatherForecastInfo notified weather forecast info
     */
    public void notifyWeatherForecastInfoChanged(HiCloudWeatherForecastInfo weatherForecastInfo) {
        Log.d(TAG, "notifyWeatherForecastInfoChanged: " + mWeatherForecastListeners.size());
        for (HiCloudListener.WeatherForecastListener listener : new ArrayList<>(mWeatherForecastListeners)) {
            if (weatherForecastInfo != null) {
                Log.d(TAG, "notifyWeatherForecastInfoChanged(), weatherForecast = " + weatherForecastInfo.toString());
            }
            listener.notifyWeatherForecastChanged(weatherForecastInfo);
        }
    }

    /**
     * Add weather info listener to array list.
     * @param listener input weather info listener
     * @return whether the listener was added
     */
    public boolean addWeatherListener(HiCloudListener.WeatherInfoListener listener) {
        // Null and already-registered listeners are rejected with false, matched by equals(). Each
        // listener is therefore called at most once per change.
        boolean ret = false;
        if (listener == null) {
            Log.w(TAG, "addListener(): null listener");
        } else {
            synchronized (mWeatherListeners) {
                if (!mWeatherListeners.contains(listener)) {
                    Log.d(TAG, "adding listener " + listener);
                    ret = mWeatherListeners.add(listener);
                }
            }
        }
        return ret;
    }

    /**
     * Remove weather info listener from array list.
     * @param listener input weather info listener
     * @return whether the listener was removed
     */
    public boolean removeWeatherListener(HiCloudListener.WeatherInfoListener listener) {
        // Returns false for a null or unregistered listener.
        boolean ret = false;
        if (listener == null) {
            Log.w(TAG, "removeListener(): null listener");
        } else {
            synchronized (mWeatherListeners) {
                if (mWeatherListeners.contains(listener)) {
                    Log.d(TAG, "removing listener " + listener);
                    ret = mWeatherListeners.remove(listener);
                }
            }
        }
        return ret;
    }

    /**
     * Add weather forecast listener to array list.
     * @param listener input weather forecast listener
     * @return whether the listener was added
     */
    public boolean addWeatherForecastListener(HiCloudListener.WeatherForecastListener listener) {
        // Same rules as addWeatherListener: null and duplicates return false.
        boolean ret = false;
        if (listener == null) {
            Log.w(TAG, "addListener(): null listener");
        } else if (!mWeatherForecastListeners.contains(listener)) {
            Log.d(TAG, "adding listener " + listener);
            ret = mWeatherForecastListeners.add(listener);
        }
        return ret;
    }

    /**
     * Remove weather forecast listener from array list.
     * @param listener input weather forecast listener
     * @return whether the listener was removed
     */
    public boolean removeWeatherForecastListener(HiCloudListener.WeatherForecastListener listener) {
        boolean ret = false;
        if (listener == null) {
            Log.w(TAG, "removeListener(): null listener");
        } else if (mWeatherForecastListeners.contains(listener)){
            Log.d(TAG, "removing listener " + listener);
            ret = mWeatherForecastListeners.remove(listener);
        }
        return ret;
    }

    /**
     * HeaderTokenManager calls this only with a reply whose code is 0.
     */
    public void notifyPlaceInfoChanged(LocalAreaInfoReply localAreaInfo){
        synchronized (mLocalPlaceListeners) {
            for (HiCloudListener.LocalAreaInfoListener listener : mLocalPlaceListeners) {
                if (localAreaInfo != null){
                    Log.d(TAG, "notifyPlaceInfoChanged(), place = " + localAreaInfo.toString());
                }
                listener.notifyPlaceInfoChanged(localAreaInfo);
            }
        }
    }

    /**
     * A null listener is logged as an error and returns false; duplicates also return false.
     */
    public boolean addPlaceListener(HiCloudListener.LocalAreaInfoListener listener){
        boolean ret = false;
        if (listener == null) {
            Log.e(TAG, "addListener(): null listener");
        } else if (!mLocalPlaceListeners.contains(listener)) {
            Log.d(TAG, "adding listener "+ listener);
            ret = mLocalPlaceListeners.add(listener);
        }
        return ret;
    }

    public boolean removePlaceListener(HiCloudListener.LocalAreaInfoListener listener){
        boolean ret = false;
        if (listener == null) {
            Log.e(TAG, "removePlaceListener(): null listener");
        } else if (mLocalPlaceListeners.contains(listener)) {
            Log.d(TAG, "removePlaceListener listener " + listener);
            ret = mLocalPlaceListeners.remove(listener);
        }
        return ret;
    }
}
