/*
 * Builds the user-center page from six sources and hands each result to the view: the signed-in
 * customer profile, VIP channel entitlements, paid classes, local play history, favorites, and a
 * fixed settings list. getUserData runs these loaders in order. Account, history and settings are
 * built synchronously; VIP, paid classes and favorites arrive through HTTP callbacks. Every result
 * goes through a processXxxCallback that may hold it back via cacheDataOnWillInvisible;
 * resumeProcessOnVisible later replays held results using the same RefreshViewType keys. VIP and
 * favorite lists are also kept in CacheUtil, so later loads skip the network. mStartHttpTime and
 * mViewTag are shared by all loaders.
 */
package com.zalmevik.tvui.homepage.contentview.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.sdk.domain.CollectionMedia;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.VIPPrice;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.homepage.lib.homepage.contentview.base.BaseFragmentPresenter;
import com.zalmevik.tvui.newhome.bean.user.LearnRecordBean;
import com.zalmevik.tvui.newhome.bean.user.SettingBean;
import com.zalmevik.tvui.newhome.bean.user.VipBean;
import com.zalmevik.tvui.utils.CacheUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Presenter for the user-center fragment. initialize must run before any loader, because the
 * request tag the loaders pass to EduHttpDnsUtils is read from the view there.
 */
public class UserCenterPresenter extends BaseFragmentPresenter implements IUserCenterContract.IPresenter {

    /**
     * First argument passed to every exceptionLogReport call in this presenter.
     */
    private static final String EXCEPTION_REPORT_TAG = "028";
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000). getHistoryList steps back from midnight in
     * whole multiples of this value.
     */
    private static final long ONEDAY = 86400000L;
    private static final String TAG = "UserCenterPresenter";
    /**
     * Set only when getVipData starts a network request. The paid-class, favorites and history
     * timings also subtract this field, so their reported durations are measured from the most
     * recent VIP request start.
     */
    private long mStartHttpTime;

    private IUserCenterContract.IView mView;
    /**
     * Tag passed with each HTTP request made by this presenter. It stays null until initialize
     * reads it from the view.
     */
    private Object mViewTag;

    public UserCenterPresenter(Context context, IUserCenterContract.IView view)
            throws UIException {
        super(context, view);
        this.mView = view;
    }

    /**
     * The tag is read before getUserData so the first round of requests already carries it.
     */
    public void initialize() {
        mViewTag = mView.getViewTag();
        getUserData();
    }

    /**
     * Replays results that the processXxxCallback methods held back while the view was not
     * visible. Each key is a RefreshViewType constant and selects which view update receives the
     * value. The casts are unchecked, so a value stored under a key must have the list type that
     * key expects. A null value is passed on as null; a key not listed is ignored.
     */
    public void resumeProcessOnVisible(Map<Integer, Object> cacheList) {
        for (Map.Entry<Integer, Object> entry : cacheList.entrySet()) {
            Object data = entry.getValue();
            switch (entry.getKey()) {
                case RefreshViewType.GET_VIP_DATA_PROCESS:
                    mView.updateVipInformation(
                            (data == null ? null : (List<VipBean>) data));

                    break;
                case RefreshViewType.GET_PAY_DATA_PROCESS:
                    mView.updateClassInformation(
                            (data == null ? null : (List<LearnRecordBean>) data));
                    break;
                case RefreshViewType.GET_DB_DATA_PROCESS:
                    mView.updateHistoryInformation(
                            (data == null ? null : (List<LearnRecordBean>) data));
                    break;
                case RefreshViewType.GET_COLLECTION_DATA_PROCESS:
                    mView.updateCollectionInformation(
                            (data == null ? null : (List<LearnRecordBean>) data));
                    break;
                case RefreshViewType.GET_SETTING_DATA_PROCESS:
                    mView.updateSettingInformation(
                            (data == null ? null : (List<SettingBean>) data));
                    break;
            }
        }
    }

    /**
     * 获取页面数据的总控函数
     */
    public void getUserData() {
        Log.i(TAG, "getUserData()");
        getAccountData();
        getVipData();
        getPayedData();
        getDBData();
        getCollectionData();
        getSettingData();
    }

    /**
     * 获取用户信息函数
     */
    public void getAccountData() {
        HiSDKInfo his = new HiSDKInfo();
        // Runs only when no profile has been stored yet and sign-on info exists. Once
        // setmCustomerInfo succeeds, later calls do nothing.
        if (BaseApplication.getInstace().getmCustomerInfo() == null && BaseApplication.getInstace().getmSignonInfo() != null) {
            if (BaseApplication.getInstace().isRealLoginInEntry(BaseApplication.mContext)) {
                // A zero reply code or any non-null token is enough to try the request. The token
                // is copied into the HiSDKInfo used to build the account service.
                if (BaseApplication.getInstace().getmSignonInfo().getReply() == 0 ||
                        BaseApplication.getInstace().getmSignonInfo().getToken() != null) {
                    his.setToken(BaseApplication.getInstace().getmSignonInfo().getToken());
                    HiCloudAccountService service = HiCloudServiceFactory.getHiCloudAccountService(his);
                    CustomerInfo customerInfo = service.getCustomerInfo();
                    // The profile is stored only when the reply code is 0. A null or failed result
                    // leaves the stored profile null, so the next call tries again.
                    if (customerInfo != null && customerInfo.getReply() == 0) {
                        Log.e(TAG, "CustomerInfo -- PHONE = " + customerInfo.getMobilePhone());
                        BaseApplication.getInstace().setmCustomerInfo(customerInfo);
                    }
                }
            } else {
                Log.e(TAG, "no account");
            }
        }
    }

    /**
     * 获取动态数据
     */
    public void getVipData() {
        if (!BaseApplication.sIsOffLine) {
            Object cache = CacheUtil.getInstance().getFromCache(getCacheKey(RefreshViewType.GET_VIP_DATA_PROCESS));
            if (null != cache) {
                processVipCallback((List<VipBean>) cache);
            } else {
                mStartHttpTime = SystemClock.elapsedRealtime();
                // An empty id list is sent with the request.
                List<Integer> cpidLists = new ArrayList<>();
                EduHttpDnsUtils.getInstance().VIPPrice(BaseApplication.getInstace(),
                        mViewTag,
                        cpidLists,
                        null,
                        new IHttpCallback<VIPPrice>() {

                            @Override
                            public void onSuccess(VIPPrice mVIPPrice) {
                                Log.e(TAG, "VIPCheckoutHttp success");
                                long vipFinishTime = SystemClock.elapsedRealtime();
                                Log.i(TAG, "VipHttpFinish : "
                                        + String.valueOf(vipFinishTime)
                                        + " 网络请求用时： "
                                        + String.valueOf(vipFinishTime - mStartHttpTime));
                                HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                        .processLogReport("140",
                                                "080",
                                                "vipHttpConnection",
                                                String.valueOf(vipFinishTime - mStartHttpTime),
                                                "");
                                // A null response or an empty member price list produces null for
                                // the view, not an empty list.
                                if (mVIPPrice != null && mVIPPrice.getMemberPriceList() != null && mVIPPrice.getMemberPriceList().size() > 0) {
                                    List<VIPPrice.MemberPriceListBean> listbean = mVIPPrice.getMemberPriceList();

                                    List<VipBean> vipBeanList = new ArrayList<>();
                                    // Flattens members and their channels into one list. Example:
                                    // a member with channels at 30 and 0 days and another with one
                                    // channel at 5 days gives two VipBeans (30 and 5). Channels
                                    // with zero or negative days are dropped, so the result can be
                                    // a non-null empty list.
                                    for (int i = 0; i < listbean.size(); i++) {
                                        VIPPrice.MemberPriceListBean memberPriceListBean = listbean.get(i);
                                        List<VIPPrice.MemberPriceListBean.ChannelInfoListBean> channelInfoListBeen = memberPriceListBean.getChannelInfoList();
                                        if (channelInfoListBeen != null && channelInfoListBeen.size() > 0) {
                                            for (int j = 0; j < channelInfoListBeen.size(); j++) {
                                                String url = channelInfoListBeen.get(j).getMypage_buy_icon_url();
                                                int days = channelInfoListBeen.get(j).getDaysLeft();
                                                int channel = channelInfoListBeen.get(j).getChannelId();

                                                if (days > 0) {
                                                    VipBean vipBean = new VipBean();
                                                    vipBean.setUrl(url);
                                                    vipBean.setLeftDays(days);
                                                    vipBean.setChannelId(channel);
                                                    vipBeanList.add(vipBean);
                                                }

                                            }
                                        }
                                    }
                                    processVipCallback(vipBeanList);
                                } else {
                                    processVipCallback(null);
                                }
                                Log.e(TAG, "one data finish");

                            }

                            @Override
                            public void onFailed(NetworkError arg0) {
                                Log.e(TAG, "VIPCheckoutHttp失败" + arg0.getMessage());
                                HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                        .exceptionLogReport(EXCEPTION_REPORT_TAG,
                                                "136",
                                                "HomeMy",
                                                "GetVipPriceFailed",
                                                arg0.toString(),
                                                arg0.getMessage());
                                // Failure also reports null, so the view is cleared or left empty
                                // rather than waiting.
                                processVipCallback(null);

                            }
                        }
                );
            }
        }
    }

    /**
     * Stores the list in CacheUtil first, so the next getVipData reuses it even when the view is
     * not updated now. If cacheDataOnWillInvisible returns true, the view update is skipped here
     * and left to resumeProcessOnVisible.
     */
    private void processVipCallback(List<VipBean> dataList) {
        CacheUtil.getInstance().putToCache(getCacheKey(RefreshViewType.GET_VIP_DATA_PROCESS), dataList);
        if (cacheDataOnWillInvisible(RefreshViewType.GET_VIP_DATA_PROCESS, dataList)) {
            return;
        }
        mView.updateVipInformation(dataList);
    }

    /**
     * 获取课堂数据
     */
    public void getPayedData() {
        if (!BaseApplication.sIsOffLine) {
            EduHttpDnsUtils.getInstance()
                    .getAllPaidMovies(null,
                            mViewTag,
                            "",
                            "",
                            "0",
                            "1000",
                            "",
                            BaseApplication.decviceID,
                            String.valueOf(BaseApplication.getInstace()
                                    .getUserId()),
                            false,
                            new IHttpCallback<SearchResult>() {
                                @Override
                                public void onSuccess(SearchResult response) {
                                    Log.i(TAG, "pay reponse=" + response);
                                    long paidMoviesFinishTime = SystemClock.elapsedRealtime();
                                    Log.i(TAG, "PaidMoviesHttpFinish : "
                                            + String.valueOf(paidMoviesFinishTime)
                                            + " 网络请求用时： "
                                            + String.valueOf(paidMoviesFinishTime
                                            - mStartHttpTime));
                                    HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                            .processLogReport("140",
                                                    "081",
                                                    "paidMoviesHttpConnection",
                                                    String.valueOf(paidMoviesFinishTime
                                                            - mStartHttpTime),
                                                    "");

                                    if (response != null) {
                                        // Entries with valid == 1 are collected first and all
                                        // others after. Each group keeps the order in which the
                                        // response lists it, with VIP entries ahead of media
                                        // within the same group.
                                        LinkedList<MediaInfo> mMediaList = new LinkedList<>();
                                        List<MediaInfo> expiredList = new LinkedList<>();
                                        List<MediaInfo> noExpiredList = new LinkedList<>();
                                        // VIP entries are turned into MediaInfo so both sources
                                        // share one conversion below.
                                        if (response.getVips() != null) {
                                            for (SearchResult.VipsEntity vipsEntity : response.getVips
                                                    ()) {
                                                if (vipsEntity.getValid() == 1) {
                                                    noExpiredList.add(vipsEntity.toMediaInfo());
                                                } else {
                                                    expiredList.add(vipsEntity.toMediaInfo());
                                                }
                                            }
                                        }
                                        if (response.getMedias() != null) {
                                            for (MediaInfo mediaInfo : response.getMedias()) {
                                                if (mediaInfo.getValid() == 1) {
                                                    noExpiredList.add(mediaInfo);
                                                } else {
                                                    expiredList.add(mediaInfo);
                                                }
                                            }
                                        }
                                        mMediaList.addAll(noExpiredList);
                                        mMediaList.addAll(expiredList);
                                        int totalmedia = response.getTotal() > 0 ? response.getTotal() : 0;
                                        LinkedList<LearnRecordBean> myClassList = new LinkedList<>();
                                        // Each media item becomes one LearnRecordBean. The first
                                        // gets view index 1 and the last gets -1; items in between
                                        // keep the bean's default. A single item gets only 1,
                                        // because the last-item branch is an else-if. Empty
                                        // response lists give an empty, non-null list.
                                        if (mMediaList != null && mMediaList.size() > 0) {
                                            int num = mMediaList.size();
                                            for (int i = 0; i < num; i++) {
                                                MediaInfo mediaInfo = mMediaList.get(i);
                                                LearnRecordBean learnRecordBean = new LearnRecordBean();
                                                learnRecordBean.setBgUrl(mediaInfo.getImage_icon_url());
                                                learnRecordBean.setClassId(mediaInfo.getId());
                                                learnRecordBean.setTypeCode(mediaInfo.getTypeCode());
                                                learnRecordBean.setTitle(mediaInfo.getTitle());
                                                if (i == 0) {
                                                    learnRecordBean.setViewIndex(1);
                                                } else if (i == (num - 1)) {
                                                    learnRecordBean.setViewIndex(-1);
                                                }
                                                learnRecordBean.setExpirationDate(mediaInfo.getEndTime());
                                                myClassList.add(learnRecordBean);
                                                Log.e(TAG, "three data finish");
                                            }

                                        }
                                        processPayCallback(myClassList);
                                    } else {
                                        Toast.makeText(BaseApplication.mContext,
                                                "数据返回错误，请稍后重试",
                                                Toast.LENGTH_SHORT)
                                                .show();
                                        processPayCallback(null);
                                    }

                                }

                                @Override
                                public void onFailed(NetworkError arg0) {
                                    Log.e(TAG, "我的课堂错误信息：" + arg0.getMessage());

                                    HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                            .exceptionLogReport(EXCEPTION_REPORT_TAG,
                                                    "135",
                                                    "HomeMy",
                                                    "GetPaidClassFailed",
                                                    arg0.toString(),
                                                    arg0.getMessage());
                                    processPayCallback(null);
                                }
                            });
        }
    }

    /**
     * This list is never written to CacheUtil; it is only held for replay when
     * cacheDataOnWillInvisible returns true.
     */
    private void processPayCallback(LinkedList<LearnRecordBean> dataList) {
        if (cacheDataOnWillInvisible(RefreshViewType.GET_PAY_DATA_PROCESS, dataList)) {
            return;

        }
        mView.updateClassInformation(dataList);
    }

    /**
     * getSettingData:获取设置信息的函数. <br/>
     */
    public void getSettingData() {
        SettingBean mSettingBeanList0 = getDefinition();//清晰度
        SettingBean mSettingBeanList1 = new SettingBean(2, "护眼提醒",
                ((getFlag("protect_eye_remind", 0) == 1) ? "未开启" : "开启"));
        SettingBean mSettingBeanList2 = new SettingBean(3, "消息弹窗",
                ((getMessFlag() ? "允许" : "不允许")));
        SettingBean mSettingBeanList3 = new SettingBean(4, "网络诊断", "网络诊断");
        SettingBean mSettingBeanList4 = new SettingBean(5, "帮助与服务", "帮助与服务");

        SettingBean setting = getVersion(new SettingBean());
        SettingBean idInfo = getIdInfo(new SettingBean());

        List<SettingBean> mSettingList = new ArrayList<SettingBean>();
        mSettingList.add(mSettingBeanList0);
        mSettingList.add(mSettingBeanList1);
        mSettingList.add(mSettingBeanList2);
        mSettingList.add(mSettingBeanList3);
        mSettingList.add(mSettingBeanList4);
        mSettingList.add(setting);
        mSettingList.add(idInfo);

        Log.i(TAG, "two data finish");
        processSettingCallback(mSettingList);
    }

    /**
     * Setting rows are rebuilt on every call and are not kept in CacheUtil.
     */
    private void processSettingCallback(List<SettingBean> dataList) {
        if (cacheDataOnWillInvisible(RefreshViewType.GET_SETTING_DATA_PROCESS, dataList)) {
            return;
        }
        mView.updateSettingInformation(dataList);
    }

    /**
     * Loads favorites, reusing a list held in CacheUtil when there is one. The request type passed
     * to getCollections is read from GetInItDataUtil with key 11005.
     */
    public void getCollectionData() {
        if (!BaseApplication.sIsOffLine) {
            Object cache = CacheUtil.getInstance().getFromCache(getCacheKey(RefreshViewType.GET_COLLECTION_DATA_PROCESS));
            if (null != cache) {
                processCollectionCallback((List<LearnRecordBean>) cache);
            } else {
                String httptype = GetInItDataUtil.getHttp(BaseApplication.getInstace(), 11005);
                EduHttpDnsUtils.getInstance()
                        .getCollections(mViewTag,
                                httptype,
                                null,
                                new IHttpCallback<CollectionMedia>() {
                                    @Override
                                    public void onFailed(NetworkError volleyError) {
                                        Log.e(TAG,
                                                "getCollections() 收藏错误信息：" + volleyError.getMessage());
                                        processCollectionCallback(null);
                                        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                                .exceptionLogReport(EXCEPTION_REPORT_TAG,
                                                        "126",
                                                        "HomeMy",
                                                        "GetCollectionsFailed",
                                                        volleyError.toString(),
                                                        volleyError.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(CollectionMedia collectionMedia) {
                                        Log.e(TAG, "getCollections() onSuccess");
                                        long collectionFinishTime = SystemClock.elapsedRealtime();
                                        Log.i(TAG, "collectionFinishTime : "
                                                + String.valueOf(collectionFinishTime)
                                                + " 网络请求用时： "
                                                + String.valueOf(collectionFinishTime - mStartHttpTime));
                                        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                                .processLogReport("140",
                                                        "083",
                                                        "collectionHttpConnection",
                                                        String.valueOf(collectionFinishTime - mStartHttpTime),
                                                        "");
                                        // A null collectionMedia reaches no callback at all, so
                                        // the view is not updated. An empty media list sends null.
                                        if (collectionMedia != null) {

                                            if (collectionMedia.getMedia_list() != null && collectionMedia.getMedia_list().size() > 0) {
                                                // Builds up to 13 entries, the last always a
                                                // trailing item with no media data. Example: 5
                                                // favorites give num = 6, with beans 0 to 4 filled
                                                // and bean 5 as the trailer. 20 favorites give num =
                                                // 13, so the first 12 are shown plus the trailer.
                                                int num = 13;
                                                if(collectionMedia.getMedia_list().size() <= 13) {
                                                    num = collectionMedia.getMedia_list().size() + 1;
                                                }
                                                List<LearnRecordBean> mCollectionList = new ArrayList<>();
                                                for (int i = 0; i < num; i++) {
                                                    LearnRecordBean diaryBean = new LearnRecordBean();
                                                    if (i != num-1) {
                                                        CollectionMedia.CollectMedia media = collectionMedia.getMedia_list().get(i);
                                                        diaryBean.setBgUrl(media.getPoster());
                                                        diaryBean.setClassId(media.getId() + "");
                                                        diaryBean.setTitle(media.getName());
                                                        diaryBean.setTypeCode(media.getTypeCode());
                                                    }
                                                    if (i == 0) {
                                                        diaryBean.setViewIndex(1);
                                                    }
                                                    // The trailer gets type code 3003 and view index -1.
                                                    // Because the media list is non-empty here, num is
                                                    // at least 2, so the first and last beans are always
                                                    // different.
                                                    if (i == num - 1) {
                                                        diaryBean.setTypeCode(3003);
                                                        diaryBean.setViewIndex(-1);
                                                    }
                                                    mCollectionList.add(diaryBean);
                                                }
                                                processCollectionCallback(mCollectionList);
                                            } else {
                                                processCollectionCallback(null);
                                            }
                                        }
                                        Log.e(TAG, "five data finish");
                                    }
                                });
            }
        }
    }

    /**
     * Like VIP, the list (null included) is written to CacheUtil before the visibility check, so
     * later calls reuse it.
     */
    private void processCollectionCallback(List<LearnRecordBean> dataList) {
        CacheUtil.getInstance().putToCache(getCacheKey(RefreshViewType.GET_COLLECTION_DATA_PROCESS), dataList);
        if (cacheDataOnWillInvisible(RefreshViewType.GET_COLLECTION_DATA_PROCESS, dataList)) {
            return;
        }
        mView.updateCollectionInformation(dataList);
    }

    /**
     * 获取数据库中的播放历史数据
     */
    public void getDBData() {
        DbManager dbManager = BaseApplication.mDbManager;
        if (dbManager != null) {
            List<MediaInfo> mHistoryList = dbManager.getPlayHistory();
            if (mHistoryList != null && mHistoryList.size() > 0) {
                // getCurrentTime can return null (no context, or no network time), and that null
                // is passed to the view as is.
                List<LearnRecordBean> mPlayHistoryList = getCurrentTime(mHistoryList);
                processDBCallback(mPlayHistoryList);
            }
        }
        long historyFinishTime = SystemClock.elapsedRealtime();
        Log.i(TAG,
                "historyFinishTime : "
                        + String.valueOf(historyFinishTime)
                        + " 网络请求用时： "
                        + String.valueOf(historyFinishTime
                        - mStartHttpTime));
        HiSDKLogReport.getInstance(BaseApplication.getInstace())
                .processLogReport("140",
                        "082",
                        "FinishLoadHistoryDataFromDB",
                        String.valueOf(historyFinishTime - mStartHttpTime),
                        "");

        Log.e(TAG, "four data finish");
    }

    private void processDBCallback(List<LearnRecordBean> dataList) {
        if (cacheDataOnWillInvisible(RefreshViewType.GET_DB_DATA_PROCESS, dataList)) {
            return;
        }
        mView.updateHistoryInformation(dataList);
    }

    /**
     * Reads from the application's shared preferences instance, not the default preferences used
     * by getFlag and getDefinition.
     */
    private boolean getMessFlag() {
        return BaseApplication.mSharedPreferences.getBoolean("IfShowAdDialog", true);
    }

    /**
     * Returns defaultvalue when the key is absent. Only the eye-protection row reads through this
     * method.
     */
    private int getFlag(String settingsname, int defaultvalue) {
        SharedPreferences spEd = PreferenceManager.getDefaultSharedPreferences(BaseApplication.mContext);
        return spEd.getInt(settingsname, defaultvalue);
    }

    /**
     * 获取当前用户ID
     */
    private SettingBean getIdInfo(SettingBean settingBean) {
        SignonInfo mSignonInfo = BaseApplication.getInstace().getmSignonInfo();

        if (mSignonInfo != null && mSignonInfo.getCustomerId() != null) {
            settingBean.setName(mSignonInfo.getCustomerId() + "");
        }

        if (BaseApplication.decviceID != null) {
            settingBean.setStatus(BaseApplication.decviceID);
        }

        settingBean.setId(7);

        return settingBean;
    }

    /**
     * 获取服务器更新信息
     */
    private SettingBean getVersion(SettingBean settingBean) {
        if (!TextUtils.isEmpty(BaseApplication.mRecentVersion) && !BaseApplication.mVersionno.equals(BaseApplication.mRecentVersion)) {
            settingBean.setShowNewIv(false);
        } else {
            settingBean.setShowNewIv(true);
        }
        settingBean.setId(6);
        settingBean.setName("当前版本");
        settingBean.setStatus("Version" + BaseApplication.mVersionno);

        return settingBean;
    }

    /**
     * getDefinition:获取清晰度信息. <br/>
     */
    private SettingBean getDefinition() {

        SettingBean definition = new SettingBean(1, "清晰度", "流畅");

        int quality = PreferenceManager.getDefaultSharedPreferences(BaseApplication.mContext)
                .getInt("quality", 21);

        switch (quality) {
            case 11:
                definition.setStatus("标清");
                break;
            case 21:
                definition.setStatus("高清");
                break;
            case 31:
                definition.setStatus("超清");
                break;
            case 41:
                definition.setStatus("1080P");
                break;
            case 51:
                definition.setStatus("4K");
                break;
        }
        return definition;
    }

    /**
     * getCurrentTime:获取当前时间的函数. <br/>
     */
    private List<LearnRecordBean> getCurrentTime(List<MediaInfo> mHistoryList) {

        long currentTime = System.currentTimeMillis();
        if (BaseApplication.mContext != null) {
            long lastTime = BaseApplication.mContext.getSharedPreferences("vod_preferences",
                    Context.MODE_PRIVATE).getLong("lasttime", 0);
            if (currentTime > lastTime) {
                return getHistoryList(currentTime, mHistoryList);
            }
            // 本地时间早于上次记录的时间时，改用网络时间
            return getNetworkTime(mHistoryList);
        }

        return null;
    }

    /**
     * getNetworkTime:获取网络时间的函数. <br/>
     */
    private List<LearnRecordBean> getNetworkTime(List<MediaInfo> mHistoryList) {
        VodLog.i(TAG, "-getNetworkTime==");
        try {
            URL url = new URL("http://www.baidu.com");
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            long urlTime = uc.getDate(); //取得网站日期时间
            // Only HTTP connections have disconnect, hence the type check.
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }

            Date date = new Date(urlTime);
            VodLog.i(TAG, "-getNetworkTime-urlTime==" + urlTime + "--date==" + date);
            if (urlTime != 0) {
                return getHistoryList(urlTime, mHistoryList);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getMill:获取当前零点的毫秒数. <br/>
     */
    private static long getMill(long time) {
        // Local midnight of the day of the given time; for example, 13:45 becomes
        // 00:00:00.000 of the same date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long millis = calendar.getTimeInMillis();
        return millis;
    }

    /**
     * getLearnRecordBean:设置单条历史记录信息. <br/>
     */
    private LearnRecordBean getLearnRecordBean(MediaInfo playHistory, String stringTime) {
        LearnRecordBean learnRecordBean = new LearnRecordBean();
        learnRecordBean.setStringTime(stringTime);
        learnRecordBean.setBgUrl(playHistory.getImage_icon_url());
        learnRecordBean.setTitle(playHistory.getTitle());
        learnRecordBean.setTypeCode(1002);
        learnRecordBean.setClassId(playHistory.getProgram_id());
        learnRecordBean.setCurrentClass(playHistory.getCurrent());
        learnRecordBean.setTotalClass(playHistory.getTotal());
        learnRecordBean.setCurrentClassTime(NumberUtils.toInt(playHistory.getPosition()));
        learnRecordBean.setCurrentClassTotalTime(playHistory.getTime_length());

        return learnRecordBean;
    }

    /**
     * getHistoryList:设置历史记录信息. <br/>
     */
    private List<LearnRecordBean> getHistoryList(long currentTime, List<MediaInfo> mHistoryList) {
        // 历史播放列表按时间进行排序
        Collections.sort(mHistoryList, new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo lhs, MediaInfo rhs) {
                // Arguments are swapped, so the newest timestamp comes first and the entries shown
                // are the most recent.
                return Long.compare(Long.valueOf(rhs.getTimestamp()), Long.valueOf(lhs.getTimestamp()));
            }

        });
        SharedPreferences.Editor editor = BaseApplication.mContext.getSharedPreferences("vod_preferences", Context.MODE_PRIVATE).edit();
        editor.putLong("lasttime", currentTime);
        // commit writes synchronously, so the saved reference time is stored before the labels are
        // built.
        editor.commit();
        // Midnight of currentTime's date. Every bucket below steps back
        // from this value in whole ONEDAY units.
        long dayTime = getMill(currentTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date currDate = new Date(currentTime);
        // Formatting to yyyy-MM-dd and parsing back sets the calendar to local midnight of
        // currentTime. DAY_OF_WEEK then runs from 1 for Sunday to 7 for Saturday.
        String pTime = format.format(currDate);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        VodLog.i(TAG, "-getHistoryList-getDBdata--currentTime==" + currentTime + "--format==" + format.toString() + "--curDate==" + currDate.toString()
                + "--pTime==" + pTime + "--week==" + week);

        int num = 13;

        // Same sizing as the favorites list. Example: 3 records give num = 4 (3 entries plus the
        // trailer); 30 records give num = 13 (the newest 12 plus the trailer).
        if (mHistoryList.size() > 13) {
            num = 13;
        } else {
            num = mHistoryList.size() + 1;
        }

        List<LearnRecordBean> mPlayHistoryList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            LearnRecordBean learnRecordBean = new LearnRecordBean();
            if (i != num - 1) {
                MediaInfo playHistory = mHistoryList.get(i);
                long historyTime = Long.valueOf(playHistory.getTimestamp());// playHistory的时间戳

                VodLog.i(TAG, "historyTime=" + historyTime + "dayTime=" + dayTime);
                // A record stamped at or after currentTime is only logged. Its slot keeps a blank
                // LearnRecordBean, which still receives the first or last view index below.
                if (historyTime >= currentTime) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    String str = formatter.format(curDate);
                    VodLog.i(TAG, "-getHistoryList-historyTime is error, and time is == " + str + "--id is == " + playHistory.getId());
                } else if (historyTime >= dayTime && historyTime < currentTime) {
                    learnRecordBean = getLearnRecordBean(playHistory, "今天看过");
                } else if (historyTime < dayTime && historyTime >= (dayTime - ONEDAY)) {
                    learnRecordBean = getLearnRecordBean(playHistory, "昨天看过");
                } else if (historyTime < (dayTime - ONEDAY) && historyTime >= (dayTime - ONEDAY * 2)) {
                    learnRecordBean = getLearnRecordBean(playHistory, "前天看过");
                } else if (week == 2) {
                    // 周一
                    if (historyTime < (dayTime - ONEDAY * 2) && historyTime >= (dayTime - ONEDAY * 7)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 7)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 3) {
                    // 周二
                    if (historyTime < (dayTime - ONEDAY * 2) && historyTime >= (dayTime - ONEDAY * 8)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 8)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 4) {
                    // 周三
                    if (historyTime < (dayTime - ONEDAY * 2) && historyTime >= (dayTime - ONEDAY * 9)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 9)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 5) {
                    // 周四
                    if (historyTime < (dayTime - ONEDAY * 2) && historyTime >= (dayTime - ONEDAY * 3)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "本周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 3) && historyTime >= (dayTime - ONEDAY * 10)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 10)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 6) {
                    // 周五
                    if (historyTime < (dayTime - ONEDAY * 2) && historyTime >= (dayTime - ONEDAY * 4)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "本周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 4) && historyTime >= (dayTime - ONEDAY * 11)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 11)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 7) {
                    // 周六
                    if (historyTime < (dayTime - ONEDAY * 2) && historyTime >= (dayTime - ONEDAY * 5)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "本周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 5) && historyTime >= (dayTime - ONEDAY * 12)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 12)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 1) {
                    // 周日
                    if (historyTime < (dayTime - ONEDAY * 2) && historyTime >= (dayTime - ONEDAY * 6)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "本周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 6) && historyTime >= (dayTime - ONEDAY * 13)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < (dayTime - ONEDAY * 13)) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else {
                    VodLog.i(TAG, "-getHistoryList-getDBdata--week is error, week==" + week + "--historyTime==" + historyTime);
                }

            }

            // The first entry is marked 1. The trailer gets type code 6001 and view index -1, and
            // has no media data. With an empty history this method is not reached, because
            // getDBData checks for that.
            if (i == 0) {
                learnRecordBean.setViewIndex(1);
            } else if (i == num - 1) {
                learnRecordBean.setTypeCode(6001);
                learnRecordBean.setViewIndex(-1);
            }
            mPlayHistoryList.add(learnRecordBean);
        }
        return mPlayHistoryList;
    }

    /**
     * Keys shared by CacheUtil (through getCacheKey) and by the map replayed in
     * resumeProcessOnVisible; each value selects one view update.
     */
    private static final class RefreshViewType {

        public static final int GET_VIP_DATA_PROCESS = 0;
        public static final int GET_PAY_DATA_PROCESS = 1;
        public static final int GET_DB_DATA_PROCESS = 2;
        public static final int GET_COLLECTION_DATA_PROCESS = 3;
        public static final int GET_SETTING_DATA_PROCESS = 4;
    }


    /**
     * Example: the VIP type (0) gives the key "UserCenterPresenter0" and the favorites type (3)
     * gives "UserCenterPresenter3".
     */
    private String getCacheKey(int type) {
        return TAG + String.valueOf(type);
    }
}
