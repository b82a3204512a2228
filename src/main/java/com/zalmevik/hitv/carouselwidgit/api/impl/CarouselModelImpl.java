/*
 * Bridges the carousel API to a webcast instance: it converts that layer's channel entries into
 * carousel channel items and wraps its load, data-change and switch callbacks so that carousel
 * listeners receive converted lists. Every call that would touch the webcast instance first checks
 * whether the host app's package name is one excluded package; for that app the instance is never
 * obtained, loads report failure and the other calls do nothing. A new token is stored, passed to
 * the webcast instance and also used on a background thread to register app service domains with a
 * cloud service.
 */
package com.zalmevik.hitv.carouselwidgit.api.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.carouselwidgit.ConsCarousel;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselModel;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselChannelInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.utils.CarouselDataReportManager;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.BaspService;
import com.zalmevik.webcastSDK.IWebcastInternal;
import com.zalmevik.webcastSDK.WebcastInstance;
import com.zalmevik.webcastSDK.data.entity.AllChannelList;
import com.zalmevik.webcastSDK.utils.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel-Model implements carousel methods.
 */
public class CarouselModelImpl implements ICarouselModel{

    private static final String TAG = "Carousel-" + CarouselModelImpl.class.getSimpleName();

    private WebcastInstance mWebcastInstance;
    private CarouselDataReportManager mDataReportManager;

    private boolean isSimpleMode = true;
    /**
     * Read once in the constructor and compared by isCarouselChannelEnable, so it decides for the
     * whole object lifetime whether mWebcastInstance exists.
     */
    private String mPackageName = null;
    private String mAppVersionCode = null;
    /**
     * Last token accepted by setToken, used to drop repeated calls; the background thread in
     * setAppServiceDomainList can clear it.
     */
    private String mToken = null;

    public CarouselModelImpl(Context context){
        mDataReportManager = CarouselDataReportManager.getInstance(context);
        mPackageName = context.getPackageName();
        mAppVersionCode = Config.getAppVersionCode(context) + "";
        // mWebcastInstance stays null when the check fails, which is why each method that uses it
        // repeats the same check first.
        if(isCarouselChannelEnable()){
            mWebcastInstance = WebcastInstance.getInstance(context);
        }
    }

    @Override
    public void initQiyiSdk() {
        if(isCarouselChannelEnable()){
            mWebcastInstance.initQiyiSdk();
        }
    }

    @Override
    public void initTencentSdk(String pt, String licence, String channel, String pr, String appKey, String appId) {
        if(isCarouselChannelEnable()){
            mWebcastInstance.initTencentSdk(pt, licence, channel, pr, appKey, appId);
        }
    }

    @Override
    public void setToken(String token) {
        // An empty or null token is only logged; the stored token and any earlier request are left
        // as they are.
        if(TextUtils.isEmpty(token)) {
            Log.d(TAG, "Token is null.");
        }else if(!TextUtils.isEmpty(token) && token.equals(mToken)){
            Log.d(TAG, "Set same token.");
        }else{
            // mToken is stored before the background request starts, so a repeat call with the
            // same token is skipped while that request is still running; a failed request clears it.
            mToken = token;
            setAppServiceDomainList(token);
            if(isCarouselChannelEnable()) {
                mWebcastInstance.setToken(token);
            }
        }

    }

    @Override
    public void setSignonInfo(String subscriberId, String customerId) {
        mDataReportManager.setSignonInfo(subscriberId, customerId);
    }

    @Override
    public void loadAllChannelsWithoutHistory(final String categoryId, final String channelId, final OnCarouselChannelLoadListener listener) {
        // Fails the listener at once on the caller's thread when channels are disabled, so the
        // caller still gets a failure callback instead of silence.
        if (!isCarouselChannelEnable()) {
            if (null != listener) {
                listener.onFail();
            }
            return;
        }
        mWebcastInstance.loadAllChannelsWithoutHistory(categoryId, channelId, new IWebcastInternal.OnChannelLoadListener() {
            @Override
            public void onSucess(List<AllChannelList> list, int position) {
                Log.d(TAG, "onSucess position:" + position + ",categoryId:" + categoryId + ",channelId:" + channelId);
                if(null != listener){
                    // The list is converted in the same order as the webcast list, so position
                    // still indexes the same channel in the returned list.
                    listener.onSucess(toCarouselInfo(list), position);
                }
            }

            @Override
            public void onFail() {
                Log.d(TAG, "onFail,categoryId:" + categoryId + ",channelId:" + channelId);
                if(null != listener){
                    listener.onFail();
                }
            }
        });
    }

    private List<AllChannelList> getTestData(){
        List<AllChannelList> testLists = new ArrayList<>();
        for(int i = 0; i < 300; i++){
            AllChannelList info = new AllChannelList();

            info.setCategoryId(String.valueOf(i+1));
            info.setChannelId(String.valueOf(164));
            info.setChannelName("TestName_" + i);
            info.setChannelNum(String.valueOf(i+1));
            info.setSmallPoster("http://download.example/epgdata/ShoppingContentRecPic/148480501191592028.jpg");

            testLists.add(info);
        }

        return testLists;
    }

    /**
     * Maps each webcast entry one to one into a CarouselChannelInfo of type CHANNEL with full
     * screen enabled, copying id, poster, name, category and number; for example a list of three
     * entries yields three channel items in the same order. The list must be non-null, while an
     * empty list yields an empty result.
     */
    public List<CarouselInfo> toCarouselInfo(List<AllChannelList> list){
        List<CarouselInfo> carouselInfoList = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            AllChannelList channelListInfo = list.get(i);
            CarouselChannelInfo info = new CarouselChannelInfo();
            info.setFullScreenEnable(true);
            info.setChannelId(channelListInfo.getChannelId());
            info.setSmallPoster(channelListInfo.getSmallPoster());
            info.setType(ConsCarousel.CarouselType.CHANNEL);
            info.setName(channelListInfo.getChannelName());
            info.setCategoryId(channelListInfo.getCategoryId());
            info.setNum(channelListInfo.getChannelNum());
            carouselInfoList.add(info);
        }

        return carouselInfoList;
    }

    @Override
    public void preloadAllChannelList() {
        if (isCarouselChannelEnable()) {
            mWebcastInstance.preloadAllChannelList();
        }
    }

    /**
     * On-Channel-List-Change-Listener callback.
     */
    @Override
    public void setOnCarouselDataChangeListener(final OnCarouselDataChangeListener listener){
        // When channels are disabled the listener is never registered and so is never called.
        if (!isCarouselChannelEnable()) {
            return;
        }
        mWebcastInstance.setOnDataChangeListener(new IWebcastInternal.OnDataChangeListener() {

            @Override
            public void onChannelListUpdate(List<AllChannelList> list, int position) {
                Log.d(TAG, "onChannelListUpdate position:" + position);
                if(null != listener){
                    // Runs each time the webcast layer reports a changed channel list; the whole
                    // list is converted again on every update.
                    listener.onCarouselChannelListUpdate(toCarouselInfo(list), position);
                }

            }
        });
    }

    @Override
    public void setOnCarouselSwitchChannelListener(final OnCarouselSwitchChannelListener listener){
        // As with the data-change listener, nothing is registered when channels are disabled.
        if (!isCarouselChannelEnable()) {
            return;
        }
        mWebcastInstance.setOnSwitchChannelListener(new IWebcastInternal.OnSwitchChannelListener() {

            @Override
            public void onSwitchChannel(int position) {
                Log.d(TAG, "onSwitchChannel position:" + position);
                if(null != listener){
                    listener.onCarouselSwitchChannel(position);
                }
            }
        });
    }

    @Override
    public void loadAllChannelsWithoutHistory(final OnCarouselChannelLoadListener listener) {
        // Same flow as the overload taking category and channel ids, except that none are passed
        // on to the webcast layer.
        if (!isCarouselChannelEnable()) {
            if (null != listener) {
                listener.onFail();
            }
            return;
        }
        mWebcastInstance.loadAllChannelsWithoutHistory(new IWebcastInternal.OnChannelLoadListener() {
            @Override
            public void onSucess(List<AllChannelList> list, int position) {
                Log.d(TAG, "onSucess position:" + position);
                if(null != listener){
                    listener.onSucess(toCarouselInfo(list), position);
                }
            }

            @Override
            public void onFail() {
                Log.d(TAG, "onFail.");
                if(null != listener){
                    listener.onFail();
                }
            }
        });
    }

    private boolean isCarouselChannelEnable(){
        // True for every package except the one fixed package named here.
        return !"com.zalmevik.hicloud.edca".equals(mPackageName);
    }

    @Override
    public void setSimpleMode(boolean isSimpleMode){
        this.isSimpleMode = isSimpleMode;
    }

    @Override
    public boolean isSimpleMode() {
        return isSimpleMode;
    }

    /**
     * Each call starts its own thread, so several tokens set in a row start several requests that
     * may finish in any order.
     */
    private void setAppServiceDomainList(final String token){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "setAppServiceDomainList.");
                try {
                    HiSDKInfo hiSDKInfo = new HiSDKInfo();
                    hiSDKInfo.setToken(token);
                    // Language id is "0" when the config reports the CN setting and "1" otherwise.
                    hiSDKInfo.setLanguageId(Config.isConfigCN() ? "0":"1");
                    BaspService service = HiCloudServiceFactory.getBaspService(hiSDKInfo);
                    if(null != service){
                        service.setAppServiceDomainList(mAppVersionCode, "APP_ID_PLACEHOLDER");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "setAppServiceDomainList exception.");
                    e.printStackTrace();
                    // Clears the stored token only if no newer token replaced it meanwhile, so a
                    // late failure for an old token cannot erase the current one, while a repeat
                    // of the failed token is accepted again.
                    if (token.equals(mToken)) {
                        mToken = null;
                    }
                }finally {
                    Log.e(TAG, "finally setAppServiceDomainList.");
                }
            }
        }).start();
    }


}
