/*
 * Keeps the state shown in a screen header in one lazily created instance and pushes changes to
 * registered header listeners: place, login icon, logo pictures, network type and clock text.
 * getInstance must first be called with a context; it stores the application context weakly and
 * runs init. init sets up a handler, a content observer on the city setting, a place listener on
 * HeaderServiceManager and a 7-second timer. Place strings from any source are split into province
 * and city by resolvePlaceInfo before listeners are told, and release undoes the timer and
 * observer and clears the context, so the next getInstance with a context runs init again.
 */
package com.zalmevik.tvui.newhome.view.header.manager;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.JniUtils;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hitv.hicloud.bean.basp.LocalAreaInfoReply;
import com.zalmevik.tvui.newhome.view.header.anim.RotateAnimation;
import com.zalmevik.tvui.newhome.view.header.utils.HeaderUtils;
import com.zalmevik.tvui.newhome.view.header.utils.Config;
import com.zalmevik.tvui.newhome.view.header.weather.HiCloudListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeaderDataManager {
    /**
     * Settings.System key observed on the first two device types; a change to it makes the handler
     * reread the place.
     */
    private static final String SETTINGS_CITY_NAME = "settings_personal_area_city_key";
    private static final String TAG = "HeaderDataManager";

    /**
     * Provider URI observed instead of the settings key when the device type is the vision one.
     */
    private static final String URI
            = "content://provider.zalmevik.com/systemconfig/";
    private static final Uri uri = Uri.parse(URI);
    /**
     * The instance is built the first time getInstance reads this holder, not when
     * HeaderDataManager itself loads.
     */
    private static class SingletonHolder {
        public static HeaderDataManager sInstance = new HeaderDataManager();

    }
    /**
     * Holds zero to two logo URLs, front first and back second. getAppLogo returns this same list,
     * and getRotateAnimation reads its first two entries.
     */
    @NonNull
    private List<String> mLogoPictures = new ArrayList<>();
    /**
     * Only setUserIconIcon and getUserIconUrl use this; the login flow keeps its URL in mIconUrl
     * instead.
     */
    private String iconUrl = "";
    private List<OnHeaderChangeListener> mOnHeaderChangeListeners =
            new ArrayList<>();
    
    private LogoTimerTask mTimerTask;
    private Timer mTimer;
    private MessageHandler mHandler;
    /**
     * Application context, null until getInstance receives a context and null again after release;
     * most methods read through it without a null check.
     */
    private WeakReference<Context> mContextRef;
    private ContentObserver mObserver;
    private HiCloudListener.LocalAreaInfoListener mPlaceListener;
    private ContentResolver mContentResolver;
    /**
     * One of the Config net-type constants, written only by refreshNetStatus.
     */
    private int mNetType;
    private String mWifiName = "";
    private WifiManager mWifiManager;
    private OnNetChangeListener mOnNetChangeListener;

    /**
     * Two slots addressed as 1 and 2 through getBitmaps and setBitmaps.
     */
    private Drawable mPictureOne;
    private Drawable mPictureTwo;
    private String mIconUrl = "";
    public boolean isLogin;
    public String appType;
    /**
     * Cached place text, either "province·city" or a single name; empty means getPlaceInfo reloads
     * it.
     */
    private String mPlaceInfo;
    private String mProvince;

    private String mCity;
    private String mDialogBackground;
    private SimpleDateFormat mTrueDataFormat;
    private SimpleDateFormat mFalseDataFormat;

    /**
     * Read once at construction; init uses it to pick which source the city observer watches.
     */
    private int mDeviceType = HeaderUtils.getDeviceType();

    private HeaderDataManager() {

    }

    public int getDeviceType() {
        return mDeviceType;
    }

    /**
     * Reloads from HeaderUtils only while the cache is empty, so a value set by refreshPlace
     * sticks until it is emptied.
     */
    public String getPlaceInfo() {
        if (TextUtils.isEmpty(mPlaceInfo)) {
            mPlaceInfo = HeaderUtils.removeWord(
                    HeaderUtils.getPlaceInfo(mContextRef.get()));
        }
        Log.d(TAG, "getPlaceInfo: " + mPlaceInfo);
        return mPlaceInfo;
    }

    /**
     * Both name getters fill the place cache and split it on first use, then return the stored
     * part.
     */
    public String getCityName() {
        if (TextUtils.isEmpty(mCity)) {
            getPlaceInfo();
            resolvePlaceInfo();
        }
        return mCity;
    }

    /**
     * Replaces the logo list with the non-empty URLs and tells listeners. Only with two URLs is
     * the timer task replaced, because a TimerTask that was scheduled cannot be scheduled again.
     * With one or no URL any running task keeps going.
     */
    public void setAppLogo(String fontUrl, String backUrl) {
        mLogoPictures.clear();
        if (!TextUtils.isEmpty(fontUrl)) {
            mLogoPictures.add(fontUrl);
        }
        if (!TextUtils.isEmpty(backUrl)) {
            mLogoPictures.add(backUrl);
        }

        for (OnHeaderChangeListener mOnHeaderChangeListener
                : mOnHeaderChangeListeners) {
            mOnHeaderChangeListener.refreshLogoPicture();
        }
        
        if (mLogoPictures.size() > 1) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                mTimerTask = new LogoTimerTask();
            } else {
                mTimerTask.cancel();
                mTimerTask = new LogoTimerTask();
            }
            // First run after 7000 ms, then every 7000 ms.
            mTimer.schedule(mTimerTask, 7 * 1000, 7 * 1000);
        }
    }

    public List<String> getAppLogo() {
        return mLogoPictures;
    }

    public String getProvinceName(){

        if (TextUtils.isEmpty(mProvince)) {
            getPlaceInfo();
            resolvePlaceInfo();
        }

        return mProvince;
    }

    /**
     * Each listener is kept once; a second registration of the same object is logged and ignored.
     */
    public void setOnHeaderChangeListener(
            OnHeaderChangeListener onHeaderChangeListener) {
        if (mOnHeaderChangeListeners == null ||
                mOnHeaderChangeListeners.contains(onHeaderChangeListener)) {
            Log.e(TAG, "setOnHeaderChangeListener ERROR,listener:" + onHeaderChangeListener);
            return;
        }
        mOnHeaderChangeListeners.add(onHeaderChangeListener);
    }

    /**
     * Returns true only if the listener was present and removed; a null listener returns false.
     */
    public boolean removeOnHeaderChangeListener(
            OnHeaderChangeListener onHeaderChangeListener) {
        boolean removed = false;
        if (onHeaderChangeListener == null) {
            Log.w(TAG, "removeListener(): null listener");
        } else {
            synchronized (mOnHeaderChangeListeners) {
                if (mOnHeaderChangeListeners.contains(onHeaderChangeListener)) {
                    Log.d(TAG, "removing listener " + onHeaderChangeListener);
                    removed = mOnHeaderChangeListeners.remove(onHeaderChangeListener);
                }
            }
        }
        return removed;
    }

    /**
     * Only the first net listener is kept; later calls leave it in place.
     */
    public void setOnNetChangeListener(
            OnNetChangeListener onNetChangeListener) {
        if (mOnNetChangeListener != null) {
            return;
        }
        mOnNetChangeListener = onNetChangeListener;
    }

    /**
     * Splits the place cache on "·". "A·B" gives province A and city B. "A·B" with A equal to B
     * collapses the cache to "A". "·B" gives province "" and city B. "A·" splits to one part, so
     * the city equals A. A bare "·" returns early and leaves both fields as they were.
     */
    private void resolvePlaceInfo() {
        try {
            // Fills the cache first so the split works on loaded text.
            if (TextUtils.isEmpty(mPlaceInfo)) getPlaceInfo();

            if (mPlaceInfo.equals("·")) {
                return;
            }

            if (mPlaceInfo.contains("·")) {
                String[] array = mPlaceInfo.split("·");
                mProvince = array[0];
                if (array.length > 1) {
                    mCity = mPlaceInfo.split("·")[1];
                } else {
                    mCity = mProvince;
                }
                //无省只有市
                if (mCity.equals(mProvince)) mPlaceInfo = mCity;
            } else {
                // Without a separator the single name serves as both province and city.
                mCity = mPlaceInfo;
                mProvince = mPlaceInfo;
            }
        } catch (Exception e) {
            Log.e(TAG, "resolvePlaceInfo: ERROR");
        }

    }

    /**
     * Recomputes the type first so that every listener reads the fresh value from getNetType or
     * getWifiName.
     */
    public void refreshNetworkStatus() {
        refreshNetStatus();

        if (mOnHeaderChangeListeners != null) {
            for (OnHeaderChangeListener mOnHeaderChangeListener
                    : mOnHeaderChangeListeners) {
                mOnHeaderChangeListener.refreshNetworkStatus();
            }
        }

        if (mOnNetChangeListener != null) {
            mOnNetChangeListener.refreshNetworkStatus();
        }
    }

    /**
     * Never returns null, so callers can show it directly.
     */
    public String getWifiName() {
        return TextUtils.isEmpty(mWifiName) ? "" : mWifiName;
    }

    private void startMonitorCitySetting() {
        if (mContentResolver != null) {
            // The true flag also reports changes under descendant URIs.
            mContentResolver.registerContentObserver(
                    Settings.System.getUriFor(SETTINGS_CITY_NAME),
                    true,
                    mObserver);
        }
    }

    private void startVisionMonitorCitySetting() {
        if (mContentResolver != null) {
            mContentResolver.registerContentObserver(uri,
                    true,
                    mObserver);
        }
    }

    public void setUserIconIcon(String url) {
        iconUrl = url;
    }

    public String getUserIconUrl() {
        return iconUrl;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    @SuppressLint("SimpleDateFormat")
    private void init() {
        if (mHandler == null) {
            // A Handler built this way is bound to the looper of the thread running init, so
            // observer callbacks and timer ticks land on that thread.
            mHandler = new MessageHandler();
        }
        if (mContentResolver == null) {
            if (mContextRef != null && mContextRef.get() != null) {
                mContentResolver = mContextRef.get().getContentResolver();

                // The observer only posts a message; the actual reread happens in MessageHandler.
                mObserver = new ContentObserver(mHandler) {

                    @Override
                    public void onChange(boolean selfChange) {
                        if (mHandler != null) {
                            Log.d(TAG, "Settings city value is changed now");
                            // MessageHandler rereads the place, bypassing the cache, and then
                            // calls refreshPlace.
                            mHandler.sendEmptyMessage(MessageHandler.MSG_START_TOKEN_SERVICE);
                        }
                    }
                };
                switch (mDeviceType) {
                    case Config.DEVICE_TYPE_VIDAA123:
                    case Config.DEVICE_TYPE_VIDAA45:
                        startMonitorCitySetting();
                        break;
                    case Config.DEVICE_TYPE_VISION:
                        startVisionMonitorCitySetting();
                        break;
                    default:
                        Log.d(TAG, "init ===>:" + mDeviceType);
                        break;
                }
            }
        }
        // One listener for the manager's life: addPlaceListener keeps it once however often
        // init runs.
        if (mPlaceListener == null) {
            mPlaceListener = new HiCloudListener.LocalAreaInfoListener() {
                    @Override
                    public void notifyPlaceInfoChanged(LocalAreaInfoReply localAreaInfoReply) {
                        // Both province and city must be non-empty; a partial reply is dropped
                        // rather than written as "·city" or "province·".
                        if (localAreaInfoReply != null
                                && !TextUtils.isEmpty(localAreaInfoReply.getTvCity())
                                && !TextUtils.isEmpty(localAreaInfoReply.getTvProvince())) {
                            refreshPlace(localAreaInfoReply.getTvProvince()
                                    + "·" + localAreaInfoReply.getTvCity());
                        }
                    }
                };
        }
        HeaderServiceManager.getInstance(mContextRef.get()).addPlaceListener(mPlaceListener);
        if (mFalseDataFormat == null) {
            mFalseDataFormat = new SimpleDateFormat("HH:mm");
        }

        if (mTrueDataFormat == null) {
            // Pattern comes from a string resource, so the long date text can differ per locale.
            mTrueDataFormat = new SimpleDateFormat(mContextRef.get().getResources().getString(R.string.header_true_data_format));
        }

        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Schedules only when no task exists; setAppLogo handles the replacement case.
        if (mTimerTask == null) {
            mTimerTask = new LogoTimerTask();
            mTimer.schedule(mTimerTask, 7 * 1000, 7 * 1000);
        }
        // Splits whatever place text is cached so the name getters work right after init.
        resolvePlaceInfo();
    }

    /**
     * Undoes init's timer and observer and clears the context so a later getInstance with a
     * context starts over. The handler, place listener and header listeners are kept. Any
     * exception is printed and swallowed.
     */
    public void release() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mContentResolver != null) {
                mContentResolver.unregisterContentObserver(mObserver);
                // init registers the observer again only when the resolver is null.
                mContentResolver = null;
            }

            mLogoPictures.clear();
            mDialogBackground = "";

            HeaderTokenManager.getInstance(mContextRef.get()).release();
            // Without this reset getInstance would not call init again.
            SingletonHolder.sInstance.mContextRef = null;

            HeaderUtils.release();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "header release exception");
        }
    }

    /**
     * Forwards the tab status to every header listener.
     */
    public void setTabStatus(int tabStatus) {
        if (mOnHeaderChangeListeners != null) {
            for (OnHeaderChangeListener mOnHeaderChangeListener
                    : mOnHeaderChangeListeners) {
                mOnHeaderChangeListener.onTabStatusChanged(tabStatus);
            }
        }
    }

    /**
     * Skips only when the login state is the same and the non-empty stored URL matches. A logout
     * when mIconUrl is already empty is therefore still forwarded to every listener.
     */
    public void refreshLoginResult(boolean isLogin, String url) {
        Log.d(TAG, "refreshLoginResult: isLogin: " + isLogin + ",url: " + url);
        if (this.isLogin == isLogin
                && !TextUtils.isEmpty(this.mIconUrl)
                && this.mIconUrl.equals(url)) {
            Log.d(TAG, "x x x x refreshLoginResult not continue because  context is null or same login status");
            return;
        }
        
        // Without a context the state is left untouched, so a later call with the same values
        // still proceeds.
        if (mContextRef == null) {
            Log.d(TAG, "x x x x refreshLoginResult not continue because  context is null or same login status");
            return;
        }
        this.isLogin = isLogin;
        
        if (isLogin) {
            Log.d(TAG, "refreshLoginResult: set icon url");
            // A logged-in state keeps the given URL, while a logout always stores "" whatever URL
            // was passed.
            mIconUrl = url;
        } else {
            Log.d(TAG, "refreshLoginResult: set url null");
            mIconUrl = "";
        }
        if (mOnHeaderChangeListeners != null) {
            for (OnHeaderChangeListener mOnHeaderChangeListener
                    : mOnHeaderChangeListeners) {
                mOnHeaderChangeListener.loginResult(isLogin, mIconUrl);
            }
        }
    }

    public String getIconDrawable() {
        Log.d(TAG, "getIconDrawable :  icon url:" + mIconUrl);
        return mIconUrl;
    }

    public void setPlaceDialogBackground(String picture) {
        Log.e(TAG, "setPlaceDialogBackground: " + picture);
        this.mDialogBackground = picture;
    }

    public String getPlaceDialogBackground() {
        return mDialogBackground;
    }

    /**
     * Stores the new text, splits it, tells header listeners, then asks HeaderTokenManager to
     * refresh weather for the new place.
     */
    public void refreshPlace(String place) {
        Log.v(TAG, "postChoosenCity: " + place);
        mPlaceInfo = place;

        resolvePlaceInfo();

        for (OnHeaderChangeListener mOnHeaderChangeListener
                : mOnHeaderChangeListeners) {
            mOnHeaderChangeListener.refreshPlace();
        }

        if (mContextRef != null) {
            HeaderTokenManager.getInstance(mContextRef.get()).refreshWeatherInfo();
        }
    }

    public void setOfflineVisibility(int visibility) {
        for (OnHeaderChangeListener mOnHeaderChangeListener
                : mOnHeaderChangeListeners) {
            mOnHeaderChangeListener.setOfflineVisibility(visibility);
        }
    }

    /**
     * Uses the network-synced time from JniUtils, not the device clock. With falseData the text is
     * 24-hour hours and minutes, such as 14:05; otherwise the resource pattern decides.
     */
    public String getFormatTime(boolean falseData) {
        String date = "";
        long time = JniUtils.getNetNowMillSecondTime();

        if (falseData) {
            if (mFalseDataFormat == null) {
                mFalseDataFormat = new SimpleDateFormat("HH:mm");
            }
            date = mFalseDataFormat.format(time);
        } else {
            if (mTrueDataFormat == null) {
                mTrueDataFormat = new SimpleDateFormat(mContextRef.get().getResources().getString(R.string.header_true_data_format));
            }
            date = mTrueDataFormat.format(time);
        }

        return date;
    }

    /**
     * Any index other than 1 or 2 returns null.
     */
    public Drawable getBitmaps(int img) {
        if (img == 1) {
            return mPictureOne;
        } else if (img == 2) {
            return mPictureTwo;
        }
        return null;
    }

    /**
     * Any index other than 1 or 2 is ignored.
     */
    public void setBitmaps(int img, Drawable by) {
        if (img == 1) {
            this.mPictureOne = by;
        } else if (img == 2) {
            this.mPictureTwo = by;
        }
    }

    /**
     * Sorts the active network into Wi-Fi, any other connected type as LAN, or disconnected, then
     * pushes the result to HeaderServiceManager.
     */
    public void refreshNetStatus() {
        Log.e(TAG, "refreshNetStatus: ");
        if (mContextRef == null || mContextRef == null || mContextRef.get() == null) {
            return;
        }
        ConnectivityManager cm =
                (ConnectivityManager) mContextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        //检查网络连接
        NetworkInfo networks = cm.getActiveNetworkInfo();
        if (networks != null && networks.isConnected()) {
            int netType = networks.getType();

            if (netType == ConnectivityManager.TYPE_WIFI) {
                mNetType = Config.Net_TYPE_WIFI;
                if (mWifiManager == null) {
                    mWifiManager = (WifiManager) mContextRef.get()
                            .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                }
                if (mWifiManager != null && mWifiManager.getConnectionInfo() != null) {
                    // Android returns the SSID wrapped in double quotes when it decodes as UTF-8,
                    // which the check below strips.
                    mWifiName = mWifiManager.getConnectionInfo().getSSID();
                } else {
                    mWifiName = mContextRef.get().getString(R.string.no_name_wifi);
                }
                Log.d("HEAD WIFI", mWifiName);
                // "\"Home\"" becomes "Home". The length check keeps a two-character "\"\""
                // unchanged instead of leaving it empty.
                if (mWifiName.length() > 2
                        && mWifiName.charAt(0) == '"'
                        && mWifiName.charAt(mWifiName.length() - 1) == '"') {
                    mWifiName = mWifiName.substring(1, mWifiName.length() - 1);
                }
            } else {
                mNetType = Config.Net_TYPE_LAN;
            }

        } else {
            mNetType = Config.Net_TYPE_DISCONNECT;
        }
        
        HeaderServiceManager.getInstance(mContextRef.get()).refreshNetWorkStatus(mNetType);
    }

    /**
     * Queries the system on every call instead of returning the last stored type.
     */
    public int getNetType() {

        refreshNetStatus();
        return mNetType;
    }

    /**
     * Runs on the Timer's background thread and posts to the handler, so refreshTimer reaches
     * listeners on the handler's thread.
     */
    private class LogoTimerTask extends TimerTask {

        @Override
        public void run() {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnHeaderChangeListener mOnHeaderChangeListener
                                : mOnHeaderChangeListeners) {
                            mOnHeaderChangeListener.refreshTimer();
                        }
                    }
                });
            }
        }
    }

    /**
     * Only MSG_START_TOKEN_SERVICE triggers work; any other code is ignored.
     */
    private class MessageHandler extends Handler {

        public static final int MSG_START_TOKEN_SERVICE = 1;
        public static final int MSG_NO_TOKEN = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_TOKEN_SERVICE:
                    // Reads the place afresh rather than through getPlaceInfo, whose cache would
                    // return the old text.
                    mPlaceInfo = HeaderUtils.removeWord(
                            HeaderUtils.getPlaceInfo(mContextRef.get()));
                    resolvePlaceInfo();
                    refreshPlace(mPlaceInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws a filled circle, then paints the source with SRC_IN so only pixels inside the circle
     * remain. For min 100 the circle has centre (50,50) and radius 50. The source is drawn
     * unscaled at the origin, so only its top-left min by min area shows.
     */
    private Bitmap createCircleImage(Bitmap source, int min)
    {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(target);
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    /**
     * Returns null without a context. With two logos the listener swaps the image at the midpoint
     * of each run, while the view is turned edge-on. The view tag tracks which URL is showing.
     */
    public RotateAnimation getRotateAnimation(final ImageView view) {
        RotateAnimation complateRotateAnimation = null;
        if (mContextRef != null && mContextRef.get() != null) {
            complateRotateAnimation = new RotateAnimation(
                    mContextRef.get().getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_127),
                    mContextRef.get().getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_35),
                    true);
            if (mLogoPictures.size() > 1) {

                final String image1 = mLogoPictures.get(0);
                final String image2 = mLogoPictures.get(1);
                // Starts the tag at the first logo so the first midpoint loads the second one.
                view.setTag(R.id.iv_common_head_right_picture, mLogoPictures.get(0));

                complateRotateAnimation.setInterpolatedTimeListener(
                        new RotateAnimation.InterpolatedTimeListener() {
                            boolean rotateFlag = false;

                            @Override
                            public void interpolatedTime(float time) {
                                // The flag is armed below 0.5 and fires once on the first frame at
                                // or past 0.5. For frames 0.2 then 0.6, the 0.6 frame swaps the
                                // image. Later frames of the same run change nothing.
                                if (time < 0.5f) {
                                    rotateFlag = true;
                                } else if (rotateFlag && time >= 0.5f) {

                                    rotateFlag = false;
                                    // If the tag holds the first URL the second is loaded; any
                                    // other tag, such as one left by another animation, loads the
                                    // first. A failed load shows head_logo.
                                    if (!TextUtils.isEmpty(image1)
                                            && image1.equals(view.getTag(R.id.iv_common_head_right_picture))) {
                                        Glide.with(mContextRef.get())
                                                .load(image2)
                                                .error(R.drawable.head_logo)
                                                .into(view);
                                        view.setTag(R.id.iv_common_head_right_picture, image2);
                                    } else {
                                        Log.d(TAG, "interpolatedTime: two" + image2);
                                        Glide.with(mContextRef.get())
                                                .load(image1)
                                                .error(R.drawable.head_logo)
                                                .into(view);
                                        view.setTag(R.id.iv_common_head_right_picture, image1);
                                    }
                                }
                            }
                        });
            }
            // Keeps the end-of-rotation transform after the 2000 ms run ends.
            complateRotateAnimation.setFillAfter(true);
            complateRotateAnimation.setDuration(1000 * 2);

        }
        return complateRotateAnimation;
    }

    /**
     * Callbacks fired by this manager; the loops call them on whichever thread called the
     * triggering method, except refreshTimer, which runs on the handler thread.
     */
    public interface OnHeaderChangeListener {
        void loginResult(boolean isLogin, String iconUrl);

        void refreshTimer();

        void refreshPlace();

        void refreshLogoPicture();

        void setOfflineVisibility(int visibility);

        void refreshNetworkStatus();

        void onTabStatusChanged(int position);

    }

    public interface OnNetChangeListener {

        void refreshNetworkStatus();

    }

    /**
     * A null context returns the instance without init, so context-dependent getters need an
     * earlier call with a context. A context is stored again, and init run, when none is held or
     * the old one was collected.
     */
    public static HeaderDataManager getInstance(Context mContext) {
        if (mContext == null) {
            return SingletonHolder.sInstance;
        }

        if (SingletonHolder.sInstance.mContextRef == null
                || SingletonHolder.sInstance.mContextRef.get() == null) {
            // The application context is stored so the weak reference does not depend on a
            // short-lived activity.
            SingletonHolder.sInstance.mContextRef
                    = new WeakReference<Context>(mContext.getApplicationContext());
            SingletonHolder.sInstance.init();
        }
        return SingletonHolder.sInstance;
    }
}
