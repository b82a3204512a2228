/*
 * Implements the webcast contract with one player view and a set of shared data managers, routing
 * each call to one of them. The constructor fetches every manager singleton and wires them to each
 * other, with EPGDataManager linked to most of the others, so every later call finds them
 * connected. getPlayerView creates the player view once, and the controller and setListener reach
 * it only after that. Channel list requests and data-change listeners go to EPGDataManager, while
 * token, sign-on and channel-switch listeners go to WebcastManager.
 */
package com.zalmevik.webcastSDK;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.webcastSDK.data.entity.LbLogInfo;
import com.zalmevik.webcastSDK.data.hicloud.HiCloudImageCacheManager;
import com.zalmevik.webcastSDK.data.hicloud.HiCloudSourcePlugin;
import com.zalmevik.webcastSDK.data.internal.AllChannelsDataManager;
import com.zalmevik.webcastSDK.data.internal.CategoryPolicy;
import com.zalmevik.webcastSDK.data.internal.EPGDataManager;
import com.zalmevik.webcastSDK.data.internal.HistoryDataManager;
import com.zalmevik.webcastSDK.data.internal.PlayingProgramDataManager;
import com.zalmevik.webcastSDK.data.internal.ProgramScheduleDataManager;
import com.zalmevik.webcastSDK.interfaces.ISdkAuthenticater;
import com.zalmevik.webcastSDK.interfaces.IWebcastController;
import com.zalmevik.webcastSDK.interfaces.IWebcastListener;
import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.views.PlayerView;

public class WebcastInternalImpl implements IWebcastInternal {
    private static final String TAG = "WebcastSDK-" + WebcastInternalImpl.class.getSimpleName();

    private Context mContext;
    /**
     * Null until the first getPlayerView call and never cleared afterwards, even by
     * removePlayerView.
     */
    private PlayerView mPlayerView;
    private WebcastManager mWebcastManager;
    private HiCloudSourcePlugin mCloudSourcePlugin;

    private EPGDataManager mEPGDataManager;
    private PlayingProgramDataManager mPlayingDataManager;
    private ProgramScheduleDataManager mProgramsManager;
    private HistoryDataManager mHistoryDataManager;
    private CategoryPolicy mCategoryPolicy;
    private AllChannelsDataManager mChannelsManager;
    private HiCloudImageCacheManager mImageCacheManager;

    private ISdkAuthenticater mQiyiAuth;
    private ISdkAuthenticater mTencentAuth;


    /**
     * A single controller, created with this object, is returned by every createController call.
     * Its methods read this object's fields at call time, so most of them do nothing, or return
     * false, while mPlayerView is still null.
     */
    private IWebcastController mWebcastController = new IWebcastController() {

        @Override
        public void switchChannel(String categoryId, String channelId, LbLogInfo srcfuncinfo) {
            // Here this is the anonymous controller, so the call goes to its four-argument
            // overload with mode 0.
            this.switchChannel(categoryId, channelId, 0, srcfuncinfo);
        }

        @Override
        public void switchChannel(String categoryId, String channelId, int mode, LbLogInfo srcfuncinfo) {

            Log.e(TAG, "categoryId:" + categoryId + ",channelId:" + channelId);
            // Without a player view or a context the request is dropped silently. Nothing is kept
            // for a later getPlayerView.
            if (mPlayerView != null && mContext != null) {
                // A new LbLogInfo is filled in rather than editing the caller's object. A null
                // argument yields one marked all and needing a report.
                LbLogInfo sourceFuncInfo = new LbLogInfo();
                if (srcfuncinfo == null) {
                    Log.d(TAG, "switchChannel logInfo is null.");
                    sourceFuncInfo.setAll(true);
                    sourceFuncInfo.setNeedReportLog(true);
                } else {
                    sourceFuncInfo.setAll(srcfuncinfo.isAll());
                    sourceFuncInfo.setChannelId(srcfuncinfo.getChannelId());
                    sourceFuncInfo.setColumnId(srcfuncinfo.getColumnId());
                    sourceFuncInfo.setRowId(srcfuncinfo.getRowId());
                    sourceFuncInfo.setNeedReportLog(true);
                    sourceFuncInfo.setSrcEventCode(srcfuncinfo.getSrcEventCode());
                    sourceFuncInfo.setEventCode(srcfuncinfo.getEventCode());
                }
                // The channel id is stored before the fallback below. For example,
                // switchChannel("", "", 0, null) plays the saved category and channel, but the log
                // info keeps the empty channel id.
                sourceFuncInfo.setChannelId(channelId);
                // An empty or null category falls back to the saved category from WebcastManager,
                // whether or not channelId is empty.
                if (TextUtils.isEmpty(categoryId)) {
                    categoryId = mWebcastManager.getSavedCategoryId();
                }
                // Both branches call setChannel with the same arguments. They differ only in the
                // channel fallback and in logging.
                if (TextUtils.isEmpty(channelId)) {
                    Log.e(TAG, "channelId is INVALID, get the last play channel instead!");
                    channelId = mWebcastManager.getSavedChannelId();
                    Log.e(TAG, "Def categoryId:" + categoryId + ",channelId:" + channelId);
                    mPlayerView.setChannel(categoryId, channelId, true, mode, sourceFuncInfo);
                } else {
                    Log.e(TAG, "===To play categoryId:" + categoryId + ",channelId:" + channelId);
                    mPlayerView.setChannel(categoryId, channelId, true, mode, sourceFuncInfo);
                }
            }
        }

        @Override
        public void setFullScreen() {
            Log.e(TAG, "setFullScreen() is invoked.");
            if (mPlayerView != null) {
                mPlayerView.setFullScreen();
            }
        }

        @Override
        public void setShortScreen() {
            Log.e(TAG, "setShortScreen()");
            if (mPlayerView != null) {
                mPlayerView.setShortScreen();
            }
        }

        @Override
        public void startPlayer() {
            Log.e(TAG, "startPlayer() is invoked.");
            // Only toggles the provisioned flag on WebcastManager; the player view is not touched
            // here. The lazy fetch matches the one in stopPlayer.
            if (mWebcastManager == null) {
                mWebcastManager = WebcastManager.getInstance(mContext);
            }
            mWebcastManager.setPlayerProvisioned(true);
        }

        @Override
        public void stopPlayer() {
            Log.e(TAG, "stopPlayer() is invoked.");
            if (mWebcastManager == null) {
                mWebcastManager = WebcastManager.getInstance(mContext);
            }
            mWebcastManager.setPlayerProvisioned(false);
        }

        @Override
        public void releasePlayer() {
            Log.e(TAG, "releasePlayer() is invoked.");
            if (mPlayerView != null) {
                mPlayerView.releasePlayer();
            }
        }

        @Override
        public void recycleBitmaps() {
            Log.e(TAG, "recycleBitmaps() is invoked.");
            // Clears the same image cache as onLowMemory, whether or not a player view exists.
            mImageCacheManager.clear();
        }

        @Override
        public void showEPG(boolean isShow, String pkgName) {
            Log.e(TAG, "showEPG() is invoked.");
            mWebcastManager.showChannelsLayout(isShow, pkgName);
        }

        @Override
        public void showChannelListView() {
            if (mPlayerView != null) {
                mPlayerView.showChannellistView();
            }
        }

        @Override
        public void switchVoiceChannel(String type, String value, int from) {
            if (mPlayerView != null)
                mPlayerView.switchVoiceChannel(type, value, from);
        }

        @Override
        public void onNetworkStatusChanged() {
            mWebcastManager.onNetworkStatusChanged();
        }

        @Override
        public boolean onDispatchKeyEvent(KeyEvent event) {
            Log.e(TAG, "onDispatchKeyEvent() is invoked, KeyEvent = " + event.getKeyCode());
            // Returns false when no player view exists, so the caller's own key handling can
            // proceed. The log line reads the key code first, so event must not be null.
            return (mPlayerView != null) ? mPlayerView.onDispatchKeyEvent(event) : false;
        }
    };

    public WebcastInternalImpl(Context context) {
        init(context);
    }

    private void init(Context context) {
        // Keeps the application context rather than the given one, so this long-lived object and
        // the singletons built from it do not hold on to the caller's Activity.
        mContext = context.getApplicationContext();
        Config.isImageCacheLimitedStat(mContext);
        mWebcastManager = WebcastManager.getInstance(mContext);
        mCloudSourcePlugin = HiCloudSourcePlugin.getInstance(mContext);
        mEPGDataManager = EPGDataManager.getInstance(mContext);
        mChannelsManager = AllChannelsDataManager.getInstance(mContext);
        mCategoryPolicy = CategoryPolicy.getInstance(mContext);
        mPlayingDataManager = PlayingProgramDataManager.getInstance(mContext);
        mProgramsManager = ProgramScheduleDataManager.getInstance(mContext);
        mHistoryDataManager = HistoryDataManager.getInstance(mContext);
        mImageCacheManager = HiCloudImageCacheManager.getInstance();

        //set data manager
        mWebcastManager.setEPGDataManager(mEPGDataManager);
        mWebcastManager.setHistoryDataManager(mHistoryDataManager);
        mWebcastManager.setAllChannelsDataManager(mChannelsManager);

        mCloudSourcePlugin.setWebcastManager(mWebcastManager);
        mCloudSourcePlugin.setHiCloudImageCacheManager(mImageCacheManager);

        // Each setter hands over a shared instance, so all managers see the same objects.
        // EPGDataManager receives six references and several managers point back to it, so a data
        // request can travel across all of them.
        mEPGDataManager.setWebcastManager(mWebcastManager);
        mEPGDataManager.setAllChannelsDataManager(mChannelsManager);
        mEPGDataManager.setPlayingProgramDataManager(mPlayingDataManager);
        mEPGDataManager.setProgramScheduleDataManager(mProgramsManager);
        mEPGDataManager.setCategoryPolicy(mCategoryPolicy);
        mEPGDataManager.setHiCloudSourcePlugin(mCloudSourcePlugin);
        mChannelsManager.setEPGDataManager(mEPGDataManager);
        mCategoryPolicy.setAllChannelsDataManager(mChannelsManager);
        mCategoryPolicy.setHistoryDataManager(mHistoryDataManager);
        mPlayingDataManager.setEPGDataManager(mEPGDataManager);
        mProgramsManager.setEPGDataManager(mEPGDataManager);

        Log.d(TAG, "init all manager.");
    }

    @Override
    public void initQiyiSdk() {
        mQiyiAuth.initQiyi();
    }

    @Override
    public void initTencentSdk(String pt, String licence, String channel, String pr, String appKey, String appId) {
        mTencentAuth.initTencent(pt, licence, channel, pr, appKey, appId);
    }

    @Override
    public boolean isSdkInited(Config.SdkType type) {
        boolean isInited = false;
        // Enum equals returns false for null, so null and any type other than the three listed
        // give false. OVP counts as ready without any check.
        if (Config.SdkType.QIYI.equals(type)){
            isInited = mQiyiAuth.isInited();
        }else if (Config.SdkType.TENCENT.equals(type)){
            isInited = mTencentAuth.isInited();
        }else if(Config.SdkType.OVP.equals(type)){
            isInited = true;
        }
        return isInited;
    }

    @Override
    public View getPlayerView(Activity container, FrameLayout parent) {
        // The log reads the parent's size first, so parent must not be null.
        Log.e(TAG, "getPlayerView(), parentLayout = [" + parent.getWidth() + " X " + parent.getHeight() + "], " + parent);
        // The view is inflated only once. Later calls return it unchanged, ignore the new
        // container and parent, and do not call setContainerActivity again.
        if (mPlayerView == null) {
            Log.e(TAG, "getPlayerView(), create a new Player view.");
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the view is attached to nothing here; initView
            // receives the parent and container instead.
            mPlayerView = (PlayerView) inflater.inflate(R.layout.webcast_player, null);
            mPlayerView.initView(container, parent);
            mPlayerView.setWebcastInstance(this);
            mWebcastManager.setContainerActivity(container);
        }
        return mPlayerView;
    }

    @Override
    public boolean removePlayerView(FrameLayout parent) {
        boolean res = false;
        // A true result means removeView was called, not that the view was a child of parent.
        // mPlayerView is kept, so the next getPlayerView returns this same view.
        if (parent != null && mPlayerView != null) {
            parent.removeView(mPlayerView);
            res = true;
        }
        Log.e(TAG, "removePlayerView(), remove PlayerView from ParentLayout = " + parent + " with res = " + res);
        return res;
    }

    @Override
    public IWebcastController createController() {
        // Returns the same controller on every call; no new state is created.
        return mWebcastController;
    }

    @Override
    public void setListener(IWebcastListener listener) {
        // The listener reaches the player view only if getPlayerView has already run. Calling
        // setListener earlier leaves the view with no listener; only the cloud plugin gets it.
        if (mPlayerView != null) {
            Log.d(TAG, "PlayerView setWebcastListener.");
            mPlayerView.setWebcastListener(listener);
        }

        if (mCloudSourcePlugin != null) {
            Log.d(TAG, "CloudSourcePlugin setWebcastListener.");
            mCloudSourcePlugin.setWebcastListener(listener);
        }
    }

    @Override
    public void setToken(String token) {
        mWebcastManager.setToken(token);
    }

    @Override
    public void setSignonInfo(String subScriberId, String customerId) {
        mWebcastManager.setSignonInfo(subScriberId, customerId);
    }

    @Override
    public void onLowMemory() {
        // Drops cached images only; the player and the data managers keep their state.
        mImageCacheManager.clear();
    }

    @Override
    public void onUncaughtException() {
        // Forwarded only when a player view exists; otherwise the call does nothing.
        if (mPlayerView != null) {
            mPlayerView.onUncaughtException();
        }
    }

    public void loadAllChannelsWithoutHistory(String citycode, String districtcode, OnChannelLoadListener listener) {
        // Scoped to the given city and district codes. The result arrives later through listener
        // rather than as a return value.
        mEPGDataManager.getAllChannelList(citycode, districtcode, listener);
    }

    @Override
    public void preloadAllChannelList() {
        // No listener is passed, so this call gives the caller nothing back directly.
        mEPGDataManager.getAllChannels();
    }

    @Override
    public void loadAllChannelsWithoutHistory(OnChannelLoadListener listener) {
        // Same request as the region-scoped overload but without city or district codes; the
        // result arrives through listener.
        mEPGDataManager.getAllChannelList(listener);
    }

    public void setOnSwitchChannelListener(OnSwitchChannelListener listener) {
        // Registered on WebcastManager, not on the player view, so it can be set before any view
        // exists.
        mWebcastManager.setOnSwitchChannelListener(listener);
    }

    @Override
    public void setOnDataChangeListener(OnDataChangeListener listener) {
        // Registered on EPGDataManager, which receives the channel list loads made above.
        mEPGDataManager.setOnDataChangeListener(listener);
    }
}
