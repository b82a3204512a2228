/*
 * Fetches live-channel data from a remote service and passes the parsed results to every
 * registered INetworkDataListener. Each public fetch call checks its input and queues a Runnable
 * on a thread pool. Each API task then checks that a token is set and the network is up, builds a
 * parameter map and calls LiveApiService on the pool thread. It parses the JSON reply into an
 * entity and calls a notify method, which loops over the listener list while holding its lock. A
 * handler on its own thread schedules the system-parameter and server-time fetches. The token
 * listener replaces the token and service, and the carousel listener restarts the channel,
 * parameter and time fetches when the network reconnects.
 */
package com.zalmevik.webcastSDK.data.hicloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.LiveApiService;
import com.zalmevik.webcastSDK.WebcastManager;
import com.zalmevik.webcastSDK.data.entity.AllChannelsInfo;
import com.zalmevik.webcastSDK.data.entity.CategoryInfo;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.entity.LbLogInfo;
import com.zalmevik.webcastSDK.data.entity.ProductInfo;
import com.zalmevik.webcastSDK.data.entity.ProductListInfo;
import com.zalmevik.webcastSDK.data.entity.ProgramInfo;
import com.zalmevik.webcastSDK.data.entity.ProgramListInfo;
import com.zalmevik.webcastSDK.data.entity.ServerTimeInfo;
import com.zalmevik.webcastSDK.data.entity.SystemParameterInfo;
import com.zalmevik.webcastSDK.data.entity.VideoInfo;
import com.zalmevik.webcastSDK.data.internal.ProgramScheduleDataManager.OnProgramLoadedListener;
import com.zalmevik.webcastSDK.interfaces.IAppTokenListener;
import com.zalmevik.webcastSDK.interfaces.ICarouselListener;
import com.zalmevik.webcastSDK.interfaces.INetworkDataListener;
import com.zalmevik.webcastSDK.interfaces.IWebcastListener;
import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.utils.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * getInstance returns one shared instance, but the public constructor can also build separate
 * ones. Each instance gets its own handler thread and thread pool, and all its fetch results go to
 * its own listener list.
 */
public class HiCloudSourcePlugin {

    /**
     * Also used as the name of the handler thread started in init.
     */
    private final static String TAG = "WebcastSDK-" + HiCloudSourcePlugin.class.getSimpleName();
    /**
     * These five package names are compared with the app's own package in
     * getProductTypeFromAppName to choose the ProductType value sent with the all-channels
     * request.
     */
    public static final String JHK = "com.fenmevik.tv.vod";
    public static final String JHW = "com.zalmevik.tv.gamecenter";
    public static final String JHX = "com.zalmevik.hicloud.edca";
    public static final String JHY = "com.zalmevik.store.tv";
    public static final String JXG = "com.zalmevik.hitv.shopping";
    /**
     * Created lazily by getInstance and never cleared.
     */
    private static HiCloudSourcePlugin sInstance;

    /**
     * Holds the application context rather than the one passed in, so no Activity is kept alive by
     * this object.
     */
    private Context mContext;
    private WebcastManager mWebcastManager;
    private HiCloudImageCacheManager mImageCacheManager;

    /**
     * Guarded by synchronizing on the list itself. addListener, removeListener and every notify
     * loop take that lock, so listener callbacks run on pool threads while the lock is held.
     */
    private ArrayList<INetworkDataListener> mListeners = new ArrayList<INetworkDataListener>();
    /**
     * Set by FetchAllChannelsTask once it reaches the request and cleared on every exit through
     * its finally block. startFetchAllChannelsTask drops new calls while it is set.
     */
    private boolean mAllChannelsFetchingLock = false;

    /**
     * Runs every fetch task, so each network call and JSON parse happens off the caller's thread.
     */
    private ThreadPoolExecutor mThreadPool;
    /**
     * Runs on the HandlerThread created in init. handleMessage only decides whether to queue
     * tasks; the network work itself still runs on the pool.
     */
    private MessageHandler mHandler;

    // back end dependencies
    private String mToken;
    /**
     * Built from mToken by getHiCloudService and null while no non-empty token is known. Each task
     * skips its request when this is null.
     */
    private LiveApiService mService;

    /**
     * Told through onCarouselRequestException whenever a request returns an empty reply.
     */
    private IWebcastListener mWebcastListener;

    private static final int THREAD_POOL_INITIAL_SIZE = 10; // core thread pool size;
    private static final int THREAD_POOL_MAX_SIZE = 50; // maximum thread pool size;
    /**
     * With the unbounded queue built in init, the pool never grows past its core size, so this
     * keep-alive has no threads above the core to act on.
     */
    private static final long KEEP_ALIVE_TIME = 5; // the time that redundant
                                                   // threads surviving, in the
                                                   // unit of TimeUnit
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.MINUTES;

    /**
     * Starts the handler thread and the pool and queues the first parameter and time fetches.
     */
    public HiCloudSourcePlugin(Context context) {
        init(context);
    }

    /**
     * The context matters only on the first call. Later calls return the existing instance and
     * ignore the argument.
     */
    public static HiCloudSourcePlugin getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HiCloudSourcePlugin(context);
        }
        return sInstance;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Order matters here. The application context is stored first because tasks read it through
     * getContext. The HandlerThread must be started before getLooper, because getLooper waits
     * until a started thread has prepared its looper.
     */
    private void init(Context context) {
        mContext = context.getApplicationContext();
        HandlerThread ht = new HandlerThread(TAG);
        ht.start();
        mHandler = new MessageHandler(ht.getLooper());

        // Unbounded queue: once the ten core threads are busy, extra tasks wait here instead of
        // starting threads up to the maximum of fifty.
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        mThreadPool = new ThreadPoolExecutor(THREAD_POOL_INITIAL_SIZE, THREAD_POOL_MAX_SIZE,
                KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, queue);

        // Passes true as msg.obj, so handleMessage fetches system parameters without the
        // visibility check. The server-time message carries no obj, so it only fetches if
        // setWebcastManager has run by the time the message is handled and the webcast is visible.
        Messages.sendMessage(mHandler,
                mHandler.obtainMessage(MessageHandler.MSG_FETCH_SYSTEM_PARAMETERS_DATA, true), false);
        Messages.sendMessage(mHandler, MessageHandler.MSG_FETCH_SERVER_TIME_DATA, false);

        // In a fresh instance nothing has assigned mToken yet, so this logs and mService stays
        // null until notifyAppTokenChanged supplies a token.
        if (mToken == null || mToken.isEmpty()) {
            Log.e(TAG, "init(), Webcast App Token is NULL.");
        }

        if (mService == null) {
            mService = getHiCloudService();
        }
    }

    /**
     * manager must be non-null. Registering both inner listeners is what later delivers the token,
     * which every task needs, and the reconnect refetch.
     */
    public void setWebcastManager(WebcastManager manager) {
        mWebcastManager = manager;
        mWebcastManager.addListener(mCarouselListener);
        mWebcastManager.addListener(mTokenListener);
    }

    /**
     * Must be set before a switch-image fetch runs, since FetchImageTask calls getBitmap on it
     * directly.
     */
    public void setHiCloudImageCacheManager(HiCloudImageCacheManager manager) {
        mImageCacheManager = manager;
    }

    public void setWebcastListener(IWebcastListener l) {
        mWebcastListener = l;
    }

    /**
     * Runs synchronously on the caller's thread, unlike the fetch methods. Returns null when
     * language is null, map is empty, or there is no token or service. map itself must be non-null
     * because its size is read.
     */
    public String confirmShow(String language, HashMap<String, String> map) {
        String result = null;
        if (language != null && map.size() != 0 && mToken != null && mService != null) {
            result = mService.confirmShow(language, mToken, map);
        }
        return result;
    }

    public void fetchAllChannels(String timeStamp) {
        startFetchAllChannelsTask(timeStamp); // data is delivered through
                                              // HiCloudSourcePlugin.notifyAllChannelsData
    }

    /**
     * programLoadedListener is not used here. It is handed unchanged through the task to each
     * listener's notifyProgramsData so the caller can match the reply to its request.
     */
    public void fetchProgramSchedule(String channelId, String timeStamp, OnProgramLoadedListener programLoadedListener) {
        startFetchProgramScheduleTask(channelId, timeStamp, programLoadedListener);
        // data is delivered through
        // HiCloudSourcePlugin.notifyProgramScheduleData
    }

    public void fetchPlayingPrograms(ArrayList<String> channelIds) {
        startFetchPlayingProgramsTask(channelIds); // data is delivered through
                                                   // HiCloudSourcePlugin.notifyPlayingProgramsData
    }

    public void fetchOVPPlayingPrograms(ArrayList<String> programIds) {
        startFetchOVPPlayingProgramsTask(programIds); // data is delivered through
        // HiCloudSourcePlugin.notifyOVPPlayingProgramsData
    }

    public void fetchSwitchImage(String url) {
        Log.d(TAG, "Switch image url:" + url);
        // On these two device types the method only logs, and no image task is queued.
        if (Config.isK220() || Config.isPX530()) {
            Log.i(TAG, "fetchSwitchImage(), K220 or PX530 do not fetch SwitchImg");
        } else {
            startFetchImageTask(url, true); // data is delivered through
                                            // HiCloudSourcePlugin.notifySwitchImageData
        }
    }

    public void fetchSystemParameters() {
        startFetchSystemParameterTask(); // data is delivered through
                                         // HiCloudSourcePlugin.notifySystemParameterData
    }

    public void fetchServerTime() {
        startFetchServerTimeTask(); // data is delivered through
                                    // HiCloudSourcePlugin.notifyServerTimeData
    }

    /**
     * contains uses equals, so adding a listener equal to one already registered is ignored and
     * each listener is called at most once per notification.
     */
    public void addListener(INetworkDataListener listener) {
        if (listener == null) {
            Log.e(TAG, "addListener(), null INetworkDataListener.");
            return;
        }
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                Log.i(TAG, "addListener(), add INetworkDataListener " + listener);
                mListeners.add(listener);
            }
        }
    }

    /**
     * A listener that is not registered is ignored without error.
     */
    public void removeListener(INetworkDataListener listener) {
        if (listener == null) {
            Log.e(TAG, "removeListener(), null INetworkDataListener.");
            return;
        }
        synchronized (mListeners) {
            if (mListeners.contains(listener)) {
                Log.i(TAG, "removeListener(), remove INetworkDataListener " + listener);
                mListeners.remove(listener);
            }
        }
    }

    /**
     * The lock check only stops calls made while a task is already in its request phase. An empty
     * or null timeStamp becomes "0", the same value the reconnect handler passes; for example,
     * null is sent as lastUpdateTime "0".
     */
    private void startFetchAllChannelsTask(String timeStamp) {
        if (mAllChannelsFetchingLock) {
            Log.e(TAG, "startFetchAllChannelsTask(), FetchAllChannelsTask is running now, ignore duplicate query task.");
            return;
        }
        timeStamp = TextUtils.isEmpty(timeStamp) ? "0" : timeStamp;
        Runnable fetchTask = new FetchAllChannelsTask(timeStamp);
        mThreadPool.execute(fetchTask);
    }

    // product type sent with the all channels request, -1 if the app is not known
    private int getProductTypeFromAppName(){
        // Example: a package equal to JXG gives 3, one equal to JHW gives 4, and any other
        // package, or a null context, gives -1.
        int res = -1;
        if(mContext!=null){
            String packageName = mContext.getPackageName();
            if(packageName.equals(JHK))
                res = 1;
            else if(packageName.equals(JHX))
                res = 2;
            else if(packageName.equals(JXG))
                res = 3;
            else if(packageName.equals(JHW))
                res = 4;
            else if(packageName.equals(JHY))
                res = 5;
        }
        return res;
    }

    /**
     * The failure paths call this with "" and a null list so listeners clear what they show.
     * Listeners must therefore accept a null categoryList.
     */
    private void notifyAllChannelsData(String updatedTime, ArrayList<CategoryInfo> categoryList) {
        synchronized (mListeners) {
            for (INetworkDataListener listener : mListeners) {
                listener.notifyAllChannelsData(updatedTime, categoryList);
            }
        }
    }

    /**
     * Unlike the all-channels path, timeStamp is not defaulted here; it is put into the request
     * map as given.
     */
    private void startFetchProgramScheduleTask(String channelId, String timeStamp, OnProgramLoadedListener programLoadedListener) {
        if (TextUtils.isEmpty(channelId)) {
            Log.e(TAG, "startFetchProgramScheduleTask(): no program schedule needed to download.");
            return;
        }
        Runnable fetchTask = new FetchProgramScheduleTask(channelId, timeStamp, programLoadedListener);
        mThreadPool.execute(fetchTask);
    }

    /**
     * programLoadedListener is forwarded to every registered listener, not only the one that
     * asked.
     */
    private void notifyProgramScheduleData(String channelId, ArrayList<ProgramInfo> programList,
            OnProgramLoadedListener programLoadedListener) {
        synchronized (mListeners) {
            for (INetworkDataListener listener : mListeners) {
                listener.notifyProgramsData(channelId, programList, programLoadedListener);
            }
        }
    }

    /**
     * A null or empty id list is rejected here, which also keeps the bracket-stripping in
     * FetchPlayingProgramTask working on a non-empty string.
     */
    private void startFetchPlayingProgramsTask(ArrayList<String> channelIds) {
        if (channelIds == null || channelIds.size() == 0) {
            Log.e(TAG, "startFetchPlayingProgramsTask(): no playing program needed to download.");
            return;
        }
        Runnable fetchTask = new FetchPlayingProgramTask(channelIds);
        mThreadPool.execute(fetchTask);
    }

    private void notifyPlayingProgramsData(ArrayList<ProgramInfo> programList) {
        synchronized (mListeners) {
            for (INetworkDataListener listener : mListeners) {
                listener.notifyPlayingProgramData(programList);
            }
        }
    }

    /**
     * channelID is not sent in the request, which is keyed by the product ids; it is only carried
     * through to notifyProductInfoData.
     */
    private void startFetchProductInfoTask(String channelID, ArrayList<String> productIds) {
        if (productIds == null || productIds.size() == 0) {
            Log.e(TAG, "startFetchProductInfoTask(): no productInfo needed to download.");
            return;
        }
        Runnable fetchTask = new FetchProductInfoTask(channelID, productIds);
        mThreadPool.execute(fetchTask);
    }

    private void notifyProductInfoData(String channelID, ArrayList<ProductInfo> products) {
        synchronized (mListeners) {
            for (INetworkDataListener listener : mListeners) {
                listener.notifyProductInfoData(channelID, products);
            }
        }
    }

    private void startFetchOVPPlayingProgramsTask(ArrayList<String> programIds) {
        if (programIds == null || programIds.size() == 0) {
            Log.e(TAG, "startFetchOVPPlayingProgramsTask(): no playing program needed to download.");
            return;
        }
        Runnable fetchTask = new FetchOVPPlayingProgramTask(programIds);
        mThreadPool.execute(fetchTask);
    }

    /**
     * Calls the same listener method as notifyPlayingProgramsData, so listeners cannot tell which
     * task the programs came from.
     */
    private void notifyOVPPlayingProgramsData(ArrayList<ProgramInfo> programList) {
        synchronized (mListeners) {
            for (INetworkDataListener listener : mListeners) {
                listener.notifyPlayingProgramData(programList);
            }
        }
    }

    /**
     * With needNotify false, the bitmap is fetched through the cache manager but no listener is
     * told.
     */
    private void startFetchImageTask(String url, boolean needNotify) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "startFetchImageTask(), no image needed to download.");
            return;
        }
        Runnable fetchTask = new FetchImageTask(url, needNotify);
        mThreadPool.execute(fetchTask);
    }

    private void notifySwitchImageData(Bitmap bitmap) {
        synchronized (mListeners) {
            for (INetworkDataListener listener : mListeners) {
                listener.notifySwitchImageData(bitmap);
            }
        }
    }

    /**
     * There is no duplicate guard, so each call queues its own request.
     */
    private void startFetchServerTimeTask() {
        Runnable fetchTask = new FetchServerTimeTask();
        mThreadPool.execute(fetchTask);
    }

    private void notifyServerTimeData(ServerTimeInfo timeInfo) {
        synchronized (mListeners) {
            for (INetworkDataListener listener : mListeners) {
                listener.notifyServerTimeData(timeInfo);
            }
        }
    }

    /**
     * Like the server-time fetch, each call queues a separate request with no de-duplication.
     */
    private void startFetchSystemParameterTask() {
        Runnable fetchTask = new FetchSystemParameterTask();
        mThreadPool.execute(fetchTask);
    }

    private void notifySystemParameterData(SystemParameterInfo parameterInfo) {
        synchronized (mListeners) {
            for (INetworkDataListener listener : mListeners) {
                listener.notifySystemParametersData(parameterInfo);
            }
        }
    }

    /**
     * Turns delayed or queued messages into pool tasks after checking whether the fetch should
     * happen now.
     */
    private class MessageHandler extends Handler {
        public static final int MSG_FETCH_SYSTEM_PARAMETERS_DATA = 1;
        public static final int MSG_FETCH_SERVER_TIME_DATA = 2;

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Unknown message codes fall through the switch and are ignored.
            switch (msg.what) {
            case MSG_FETCH_SYSTEM_PARAMETERS_DATA:
                Log.d(TAG, "getContext(): " + getContext() + " mWebcastManager: " + mWebcastManager);
                // Messages sent without obj keep the default false, so their fetch depends on the
                // visibility check below.
                boolean fetchImmediately = new Boolean(false);
                if (msg.obj != null) {
                    fetchImmediately = (Boolean) msg.obj;
                }
                // A true flag, as sent from init and after a token change, skips the visibility
                // check entirely.
                if (fetchImmediately) {
                    startFetchSystemParameterTask();
                } else if (mWebcastManager != null
                        && Config.isWebcastVisibleForUser(getContext(),
                                mWebcastManager.getContainerActivity())) {
                    startFetchSystemParameterTask();
                }
                break;
            // Server-time fetches are always gated on a set manager and a visible webcast, even
            // after a token change.
            case MSG_FETCH_SERVER_TIME_DATA:
                if (mWebcastManager != null
                        && Config.isWebcastVisibleForUser(getContext(),
                                mWebcastManager.getContainerActivity())) {
                    startFetchServerTimeTask();
                }
                break;
            }
        }
    }

    /**
     * Only notifyAppTokenChanged does work. A failure only logs, so the old token and service stay
     * in use.
     */
    private IAppTokenListener mTokenListener = new IAppTokenListener() {

        @Override
        public void onAppTokenFailure() {
            Log.e(TAG, "onAppTokenFailure failed to get token.");
        }

        @Override
        public void notifyAppTokenChanged(String token) {
            Log.i(TAG, "notifyAppTokenChanged(), token is empty = " + TextUtils.isEmpty(token));
            // mToken must be assigned before getHiCloudService, which reads it. An empty token
            // leaves mService null, so later tasks stop at checkHiCloudFetchCondition.
            mToken = token;
            mService = null;
            mService = getHiCloudService();
            // The delay is 2 * 1000 = 2000 ms. The parameter message carries true so it always
            // fetches, while the server-time message still depends on visibility.
            Messages.sendMessageDelayed(mHandler,
                    mHandler.obtainMessage(MessageHandler.MSG_FETCH_SYSTEM_PARAMETERS_DATA, true), 2 * 1000,
                    false);
            Messages.sendMessageDelayed(mHandler, MessageHandler.MSG_FETCH_SERVER_TIME_DATA, 2 * 1000, false);
        }
    };

    /**
     * Of all these callbacks, only notifyNetworkStatus does work; the rest are empty.
     */
    private ICarouselListener mCarouselListener = new ICarouselListener() {

        @Override
        public void changeAnotherChannel(VideoInfo videoInfo, int programPosition, LbLogInfo srcInfo) {

        }

        @Override
        public void reloadCurrentChannel(VideoInfo videoInfo) {

        }

        @Override
        public void notifyPlayingProgram(ArrayList<ChannelInfo> channelInfos) {
        }

        @Override
        public void notifyNetworkStatus(boolean connected) {
            Log.e(TAG, "ICarouselListener, notifyNetworkStatus(), isConnected = " + connected);
            // On reconnect the three tasks are queued directly, bypassing the handler's visibility
            // check. The channel fetch uses "0" as its timestamp, the same value as an empty one.
            if (connected) {
                Log.e(TAG, "ICarouselListener, notifyNetworkStatus(), Network is re-connected to fetch EPG data.");
                startFetchAllChannelsTask("0");
                startFetchSystemParameterTask();
                startFetchServerTimeTask();
            }
        }

        @Override
        public void refreshLayoutAllChannels() {
        }

        @Override
        public void refreshLayoutProgramSchedules() {
        }

        @Override
        public void refreshLayoutPlayingPrograms() {
        }

        @Override
        public void notifyProductInfo(String channelID, ArrayList<ProductInfo> infos) {
        }

        @Override
        public void notifySiloChanged() {

        }

        @Override
        public void notifyShowChannelsView(boolean isNeedShow, String durationTime) {

        }

        @Override
        public void notifyChannelOffline(String channelId) {

        }
    };

    /**
     * Evaluated when a task runs, not when it is queued. It returns true only with a non-empty
     * token and a connected network, so a task queued before the token arrives does nothing.
     */
    private boolean checkHiCloudFetchCondition() {
        boolean result = false;
        if (TextUtils.isEmpty(mToken)) {
            Log.e(TAG, "checkHiCloudFetchCondition(), Webcast App Token is NULL. mToken: " + mToken);
        } else {
            result = Config.isNetworkConnected(getContext());
        }
        return result;
    }

    /**
     * Builds a new service each call from the current token and app version code. Returns null and
     * logs when the token is null or empty.
     */
    private LiveApiService getHiCloudService() {
        LiveApiService service = null;
        if (mToken != null && !mToken.isEmpty()) {
            HiSDKInfo info = new HiSDKInfo();
            info.setAppVersionCode(Config.getAppVersionCode(getContext()));
            info.setToken(mToken);
            service = HiCloudServiceFactory.getLiveApiService(info);
        } else {
            Log.e(TAG, "getHiCloudService(), Webcast App Token is NULL.");
        }
        return service;
    }

    /**
     * Called by each API task when its reply is empty.
     */
    private void submitDataForRequestException(String objectType, String objectID) {
        if (mWebcastListener != null){
            mWebcastListener.onCarouselRequestException();
        }

    }

    /**
     * Delivers a SystemParameterInfo to listeners. It notifies nothing when the condition check
     * fails or the reply is empty.
     */
    private class FetchSystemParameterTask implements Runnable {

        @Override
        public void run() {
            try {
                if (!checkHiCloudFetchCondition()) {
                    Log.e(TAG, "FetchSystemParameterTask(), has no fetch condition, return.");
                    return;
                }
                String res = null;
                // When mService is null, res stays null and the JSONObject constructor below
                // throws, so the catch logs it and no listener is notified.
                if (mService != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("PFAPPCode", Config.getAppVersionName(getContext()));
                    map.put("DeviceId", Config.getDeviceId(mContext));
                    map.put("CustomerId", "");
                    map.put("SubscriberId", "");
                    map.put("OperationDetail", Config.getSoftwareVersion());
                    map.put("SourceType", "");
                    // The same ObjectType code is used when reporting an empty reply for this
                    // request.
                    map.put("ObjectType", "101");
                    map.put("SourceID", "");
                    map.put("SourceDetail", "");
                    map.put("ObjectId", "");
                    map.put("ObjectDetail", "");
                    map.put("AppType", "0");
                    // A blocking call on the pool thread.
                    res = mService.getSystemparameter(mToken, map);
                    if (TextUtils.isEmpty(res) ) {
                        Log.e(TAG, "FetchSystemParameterTask() is failed, res = NULL.");
                        submitDataForRequestException("101", "");
                        return;
                    }
                }
                Log.e(TAG, "FetchSystemParameterTask(), res = " + res);
                JSONObject json = new JSONObject(res);
                notifySystemParameterData(new SystemParameterInfo(json));
            } catch (Exception e) {
                Log.e(TAG, "FetchSystemParameterTask() is failed, e = ", e);
            }
        }
    }

    /**
     * Same flow as FetchSystemParameterTask with ObjectType "102", delivering a ServerTimeInfo.
     */
    private class FetchServerTimeTask implements Runnable {

        @Override
        public void run() {
            try {
                if (!checkHiCloudFetchCondition()) {
                    Log.e(TAG, "FetchServerTimeTask(), has no fetch condition, return.");
                    return;
                }
                String res = null;
                if (mService != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("PFAPPCode", Config.getAppVersionName(getContext()));
                    map.put("DeviceId", Config.getDeviceId(mContext));
                    map.put("CustomerId", "");
                    map.put("SubscriberId", "");
                    map.put("OperationDetail", Config.getSoftwareVersion());
                    map.put("SourceType", "");
                    map.put("ObjectType", "102");
                    map.put("SourceID", "");
                    map.put("SourceDetail", "");
                    map.put("ObjectId", "");
                    map.put("ObjectDetail", "");
                    map.put("AppType", "0");
                    res = mService.getSystemtime(mToken, map);
                    if (TextUtils.isEmpty(res)) {
                        Log.e(TAG, "FetchServerTimeTask() is failed, res = NULL.");
                        submitDataForRequestException("102", "");
                        return;
                    }
                }
                Log.e(TAG, "FetchServerTimeTask(), res = " + res);

                // A malformed reply throws here and is only logged; listeners hear nothing.
                JSONObject json = new JSONObject(res);
                ServerTimeInfo info = new ServerTimeInfo(json);
                notifyServerTimeData(info);
            } catch (Exception e) {
                Log.e(TAG, "FetchServerTimeTask() is failed, e = ", e);
            }
        }
    }

    /**
     * Unlike the other tasks, every failure notifies listeners with "" and null so they clear
     * stale channel data, and the fetching lock is always released in finally.
     */
    private class FetchAllChannelsTask implements Runnable {
        private String mTimeStamp;

        private FetchAllChannelsTask(String timeStamp) {
            mTimeStamp = timeStamp;
        }

        @Override
        public void run() {
            try {
                Log.e(TAG, "FetchAllChannelsTask(), mAllChannelsFetchingLock = " + mAllChannelsFetchingLock);
                if (!checkHiCloudFetchCondition()) {
                    // With no token or no network, listeners are still told to clear, and the lock
                    // was never set on this path.
                    notifyAllChannelsData("", null); // need to notify clean
                                                     // the display data.
                    return;
                }
                String res = null;
                if (mService != null) {
                    // Set only once the request is about to be sent, not when the task is queued.
                    mAllChannelsFetchingLock = true;
                    Log.e(TAG, "FetchAllChannelsTask(), mTimeStamp = " + mTimeStamp);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("lastUpdateTime", mTimeStamp);
                    map.put("PFAPPCode", Config.getAppVersionName(getContext()));
                    map.put("DeviceId", Config.getDeviceId(mContext));
                    map.put("CustomerId", "");
                    map.put("SubscriberId", "");
                    map.put("OperationDetail", Config.getSoftwareVersion());
                    map.put("SourceType", "");
                    map.put("ObjectType", "104");
                    map.put("SourceID", "");
                    map.put("SourceDetail", "");
                    map.put("ObjectId", "");
                    map.put("ObjectDetail", "");
                    map.put("AppType", "0");
                    Log.d(TAG, "getProductTypeFromAppName: " + getProductTypeFromAppName());
                    // Example: in the JHW app the request carries ProductType "4". In an app
                    // matching none of the five packages, -1 is replaced by "3".
                    if(getProductTypeFromAppName()!=-1) map.put("ProductType",String.valueOf(getProductTypeFromAppName()));
                    else map.put("ProductType", "3");
                    res = mService.getAllchannels(mToken, map);
                    // An empty reply releases the lock, reports code "104" and clears the
                    // listeners' data.
                    if (TextUtils.isEmpty(res)) {
                        Log.e(TAG, "FetchAllChannelsTask() is failed, res = NULL.");
                        submitDataForRequestException("104", "");
                        mAllChannelsFetchingLock = false;
                        notifyAllChannelsData("", null); // need to notify clean
                                                         // the display data.
                        return;
                    }
                }
                Log.e(TAG, "FetchAllChannelsTask(), res = " + res);
                JSONObject json = new JSONObject(res);
                AllChannelsInfo info = new AllChannelsInfo(json);
                // A null category list only notifies listeners when resultCode is "1". Any other
                // code skips notification, and the method just releases the lock.
                if (info.mCategoryList == null) {
                    Log.d(TAG, "Error from system data,resultCode:" + info.mResultCode);
                    if("1".equals(info.mResultCode)){
                        notifyAllChannelsData("", null);
                        return;
                    }
                } else if (info.mCategoryList.size() == 0) {
                    Log.d(TAG, "Channels size is 0, after filter.");
                    notifyAllChannelsData(info.mLastUpdatedTime, info.mCategoryList);
                } else {
                    Log.d(TAG, "Get all channels.");
                    notifyAllChannelsData(info.mLastUpdatedTime, info.mCategoryList);
                }
                // Releasing the lock here and in finally means the early return after resultCode
                // "1" also releases it.
                mAllChannelsFetchingLock = false;
            } catch (Exception e) {
                mAllChannelsFetchingLock = false;
                notifyAllChannelsData("", null); // need to notify clean the
                                                 // display data.
                Log.e(TAG, "FetchAllChannelsTask() is failed, e = ", e);
                e.printStackTrace();
            }finally{
                Log.e(TAG, "finally FetchAllChannelsTask.");
                // Runs on every exit, including returns inside try, so the lock can never stay
                // set.
                mAllChannelsFetchingLock = false;
            }
        }
    }

    /**
     * Delivers the schedule for one channel together with the caller's OnProgramLoadedListener.
     */
    private class FetchProgramScheduleTask implements Runnable {
        private String mChannelId;
        private String mTimeStamp;
        private OnProgramLoadedListener mOnProgramLoadedListener;

        private FetchProgramScheduleTask(String channelID, String timeStamp,
                OnProgramLoadedListener programLoadedListener) {
            mChannelId = channelID;
            mTimeStamp = timeStamp;
            mOnProgramLoadedListener = programLoadedListener;
        }

        @Override
        public void run() {
            try {
                if (!checkHiCloudFetchCondition()) {
                    return;
                }
                String res = null;
                if (mService != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("lastUpdateTime", mTimeStamp);
                    map.put("PFAPPCode", Config.getAppVersionName(getContext()));
                    map.put("DeviceId", Config.getDeviceId(mContext));
                    map.put("CustomerId", "");
                    map.put("SubscriberId", "");
                    map.put("OperationDetail", Config.getSoftwareVersion());
                    map.put("SourceType", "");
                    map.put("ObjectType", "106");
                    map.put("SourceID", "");
                    map.put("SourceDetail", "");
                    // The channel id is sent twice, as ObjectId and as channelid, under the "106"
                    // object type.
                    map.put("ObjectId", mChannelId);
                    map.put("ObjectDetail", "");
                    map.put("AppType", "0");
                    map.put("channelid", mChannelId);
                    map.put("date", "");
                    res = mService.getProgramlist(mToken, map);
                    if (TextUtils.isEmpty(res)) {
                        Log.e(TAG, "FetchProgramScheduleTask() is failed, res = NULL.");
                        submitDataForRequestException("106", mChannelId);
                        return;
                    }
                }
                Log.e(TAG, "FetchProgramScheduleTask(), mChannelId = " + mChannelId + " res: " + res);
                JSONObject json = new JSONObject(res);
                ProgramListInfo info = new ProgramListInfo(json);
                // A parsed reply with a missing or empty list still notifies listeners, with a new
                // empty list, so they never receive null here.
                if (info != null && info.mProgramList != null && info.mProgramList.size() > 0) {
                    notifyProgramScheduleData(mChannelId, info.mProgramList, mOnProgramLoadedListener);
                }else{
                    notifyProgramScheduleData(mChannelId, new ArrayList<ProgramInfo>(), mOnProgramLoadedListener);
                }
            } catch (Exception e) {
                Log.e(TAG, "FetchProgramScheduleTask() is failed, e = ", e);
            }
        }
    }

    /**
     * Requests the currently playing program for several channels in one call.
     */
    private class FetchPlayingProgramTask implements Runnable {
        private ArrayList<String> mChannelIds;

        private FetchPlayingProgramTask(ArrayList<String> channelIds) {
            mChannelIds = channelIds;
        }

        @Override
        public void run() {
            try {
                if (!checkHiCloudFetchCondition()) {
                    return;
                }
                String res = null;
                if (mService != null) {
                    String channelids = mChannelIds.toString();
                    // Example: ids ["c1", "c2"] print as "[c1, c2]", and stripping the first and
                    // last characters gives "c1, c2". ObjectId gets the stripped form, while
                    // channelids below gets the bracketed form.
                    channelids = channelids.substring(1, channelids.length() - 1);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("PFAPPCode", Config.getAppVersionName(getContext()));
                    map.put("DeviceId", Config.getDeviceId(mContext));
                    map.put("CustomerId", "");
                    map.put("SubscriberId", "");
                    map.put("OperationDetail", Config.getSoftwareVersion());
                    map.put("SourceType", "");
                    map.put("ObjectType", "105");
                    map.put("SourceID", "");
                    map.put("SourceDetail", "");
                    map.put("ObjectId", channelids);
                    map.put("ObjectDetail", "");
                    map.put("AppType", "0");
                    map.put("channelids", mChannelIds.toString());
                    res = mService.getCurrentplay(mToken, map);
                    if (TextUtils.isEmpty(res)) {
                        Log.e(TAG, "FetchPlayingProgramTask() is failed, res = NULL.");
                        submitDataForRequestException("105", mChannelIds.toString());
                        return;
                    }
                }
                Log.e(TAG, "FetchPlayingProgramTask(), res = " + res);
                JSONObject json = new JSONObject(res);
                ProgramListInfo info = new ProgramListInfo(json);
                // An empty or missing list notifies nobody, so listeners keep their previous
                // playing data.
                if (info != null && info.mProgramList != null && info.mProgramList.size() > 0) {
                    notifyPlayingProgramsData(info.mProgramList);
                }
            } catch (Exception e) {
                Log.e(TAG, "FetchPlayingProgramTask() is failed, e = ", e);
            }
        }
    }

    /**
     * Requests product details for a list of ids and tags the result with the channel it belongs
     * to.
     */
    private class FetchProductInfoTask implements Runnable {
        private String mChannelId;
        private ArrayList<String> mProductIds;

        private FetchProductInfoTask(String channelId, ArrayList<String> productIds) {
            mChannelId = channelId;
            mProductIds = productIds;
        }

        @Override
        public void run() {
            try {
                if (!checkHiCloudFetchCondition()) {
                    return;
                }
                String res = null;
                if (mService != null) {
                    String productIds = mProductIds.toString();
                    // Same bracket stripping as the playing-program task: ["p1", "p2"] becomes
                    // "p1, p2" for ObjectId, while goodsIdList keeps "[p1, p2]".
                    productIds = productIds.substring(1, productIds.length() - 1);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("PFAPPCode", Config.getAppVersionName(getContext()));
                    map.put("DeviceId", Config.getDeviceId(mContext));
                    map.put("CustomerId", "");
                    map.put("SubscriberId", "");
                    map.put("OperationDetail", Config.getSoftwareVersion());
                    map.put("SourceType", "");
                    // ObjectType is empty for this request, and the empty-reply report also passes
                    // "" as its type.
                    map.put("ObjectType", "");
                    map.put("SourceID", "");
                    map.put("SourceDetail", "");
                    map.put("ObjectId", productIds);
                    map.put("ObjectDetail", "");
                    map.put("AppType", "0");
                    map.put("goodsIdList", mProductIds.toString());
                    // ProductType is fixed at "3" here, with no lookup by package name.
                    map.put("ProductType", "3");
                    res = mService.goodslist(mToken, map);
                    if (TextUtils.isEmpty(res)) {
                        Log.e(TAG, "FetchProductInfoTask() is failed, res = NULL.");
                        submitDataForRequestException("", mProductIds.toString() );
                        return;
                    }
                }
                Log.e(TAG, "FetchProductInfoTask(), mChannelId = " + mChannelId + "; res = " + res);
                JSONObject json = new JSONObject(res);
                ProductListInfo info = new ProductListInfo(json);
                if (info != null && info.mProductList != null && info.mProductList.size() > 0) {
                    Log.e(TAG, "FetchProductInfoTask(), info = " + info);
                    notifyProductInfoData(mChannelId, info.mProductList);
                }
            } catch (Exception e) {
                Log.e(TAG, "FetchProductInfoTask() is failed, e = ", e);
            }
        }
    }

    /**
     * Reports an empty reply under the same "105" code as FetchPlayingProgramTask, and notifies
     * through notifyOVPPlayingProgramsData only when the parsed list is non-empty.
     */
    private class FetchOVPPlayingProgramTask implements Runnable {
        private ArrayList<String> mProgramIds;

        private FetchOVPPlayingProgramTask(ArrayList<String> programIds) {
            mProgramIds = programIds;
        }

        @Override
        public void run() {
            try {
                if (!checkHiCloudFetchCondition()) {
                    return;
                }
                String res = null;
                if (mService != null) {
                    // no request is sent for OVP programs, so res stays empty here
                    if (TextUtils.isEmpty(res)) {
                        Log.e(TAG, "FetchOVPPlayingProgramTask() is failed, res = NULL.");
                        submitDataForRequestException("105", mProgramIds.toString() );
                        return;
                    }
                }
                Log.e(TAG, "FetchOVPPlayingProgramTask(), res = " + res);
                JSONObject json = new JSONObject(res);
                ProgramListInfo info = new ProgramListInfo(json);
                if (info != null && info.mProgramList != null && info.mProgramList.size() > 0) {
                    Log.e(TAG, "FetchOVPPlayingProgramTask(), info = " + info);
                    notifyOVPPlayingProgramsData(info.mProgramList);
                }
            } catch (Exception e) {
                Log.e(TAG, "FetchOVPPlayingProgramTask() is failed, e = ", e);
            }
        }
    }

    /**
     * Runs the same token and network check as the API tasks, then loads the bitmap through the
     * image cache manager on the pool thread.
     */
    private class FetchImageTask implements Runnable {
        private String mURL;
        private boolean mNeedNotify;

        private FetchImageTask(String url, boolean needNotify) {
            mURL = url;
            mNeedNotify = needNotify;
        }

        @Override
        public void run() {
            try {
                if (!checkHiCloudFetchCondition()) {
                    return;
                }
                // Throws if setHiCloudImageCacheManager was never called; the catch only logs, so
                // no listener is notified.
                Bitmap bitmap = mImageCacheManager.getBitmap(mURL);
                // A null bitmap, or mNeedNotify false, notifies nobody.
                if (bitmap != null && mNeedNotify) {
                    notifySwitchImageData(bitmap);
                }
            } catch (Exception e) {
                Log.e(TAG, "FetchImageTask() is failed, e = ", e);
            }
        }
    }
}
