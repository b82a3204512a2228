/*
 * Presenter for a user-center screen that gathers account details, paid classes, local play
 * history, collections and a list of setting rows, and hands each one to the attached view as soon
 * as it is ready. getContent records a shared start time and then starts all five loads. Account
 * and history loads run on their own threads, paid and collection lists come back through HTTP
 * callbacks, and settings are built synchronously from preferences. Each paid, collection and
 * history list becomes a card list whose first card has view index 1 and which ends with an extra
 * card that has view index -1.
 */
package com.zalmevik.tvui.newhome.fragment.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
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
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.DbManager;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.bean.user.LearnRecordBean;
import com.zalmevik.tvui.newhome.bean.user.SettingBean;
import com.zalmevik.tvui.newhome.fragment.base.BasePresenter;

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

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Each result reaches the view only if isViewAttached() is true at delivery time. Every setter
 * except setAccountList also needs isVisibleToUser(), so data that arrives while the screen is
 * hidden is dropped rather than queued.
 */
public class UserCenterPrenter extends BasePresenter<UserCenterInterface> {
    /**
     * Passed as the first argument of every exceptionLogReport call made for failed paid or
     * collection requests.
     */
    private static final String EXCEPTION_REPORT_TAG = "028";
    /**
     * 0x5265C00 is 86,400,000, which is 24 × 60 × 60 × 1000. getHistoryList subtracts multiples of
     * it from a local midnight to get day boundaries.
     */
    private static final long ONEDAY = 0x5265C00L;
    /**
     * Caps the paid and history card lists at 13 cards, one of which is the trailing card. The
     * collection list can reach 14 cards, because its check uses a strict greater-than.
     */
    private static final int mShowCount = 13;
    private static final String TAG = UserCenterPrenter.class.getSimpleName();
    /**
     * Set by getContent and read inside the paid and collection success paths to report how long
     * each request took. A direct call to getPayedDatas or getCollectionData still measures from
     * the last getContent call, or from 0 if getContent was never called.
     */
    private long mStartHttpTime;

    public UserCenterPrenter() {
    }

    /**
     * Runs on a new thread because the account service call is synchronous. A customer-info fetch
     * is attempted only when no CustomerInfo is cached yet, sign-on info exists and a real login
     * is in effect. The view is refreshed afterwards in every case.
     */
    public void getAccountData() {
        Log.d(TAG, "refresh data getAccountData");
        new Thread(new Runnable() {
            public void run() {
                HiSDKInfo his = new HiSDKInfo();
                if (BaseApplication.getInstace().getmCustomerInfo() == null &&
                        BaseApplication.getInstace().getmSignonInfo() != null) {
                    if (BaseApplication.getInstace().isRealLoginInEntry(BaseApplication.mContext)) {
                        // The fetch goes ahead when the sign-on reply is 0 or a token is present;
                        // either condition on its own is enough.
                        if (BaseApplication.getInstace().getmSignonInfo().getReply() == 0 || BaseApplication.getInstace().getmSignonInfo().getToken() != null) {
                            his.setToken(BaseApplication.getInstace().getmSignonInfo().getToken());
                            HiCloudAccountService service = HiCloudServiceFactory.getHiCloudAccountService(his);
                            CustomerInfo customerInfo = service.getCustomerInfo();
                            // Only a reply code of 0 replaces the cached CustomerInfo, so a failed
                            // or null result leaves the application state unchanged.
                            if (customerInfo != null && (customerInfo.getReply() == 0)) {
                                Log.e(UserCenterPrenter.TAG, "CustomerInfo -- PHONE = " + customerInfo.getMobilePhone());
                                BaseApplication.getInstace().setmCustomerInfo(customerInfo);
                            }
                        }
                    } else {
                        Log.e(UserCenterPrenter.TAG, "refresh data no account");
                    }
                }
                Log.d(UserCenterPrenter.TAG, "run isViewAttached：：isVisibleToUser===>:" + isViewAttached() + "：：" + isVisibleToUser());
                // setAccountList is called from this worker thread, and unlike the other setters
                // it is not gated on visibility.
                if (isViewAttached())
                    getView().setAccountList();
            }
        }).start();
    }


    /**
     * mStartHttpTime must be set before the requests start, because the paid and collection
     * callbacks subtract it to report their elapsed time. The five loads finish independently, so
     * the view setters can fire in any order.
     */
    public void getContent() {
        Log.i(TAG, "getContent");
        mStartHttpTime = SystemClock.elapsedRealtime();
        getAccountData();
        getPayedDatas();
        getDBdata();
        getCollectionData();
        getSettingStatsu();

    }

    /**
     * The URL looked up for key 5013 is only a gate here: if the app is offline or the URL is
     * empty, no request is made and the class list is cleared at once.
     */
    public void getPayedDatas() {
        Log.d(TAG, "refresh data getPayedDatas");
        String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 5013);
        if(!BaseApplication.sIsOffLine && !TextUtils.isEmpty(http)) {
            EduHttpDnsUtils.getInstance()
                    .getAllPaidMovies(null, mViewTag, "", "", "0", "1000", "", BaseApplication.decviceID, String.valueOf(BaseApplication.getInstace().getUserId()), false, new IHttpCallback<SearchResult>() {
                        @Override
                        public void onSuccess(SearchResult response) {

                            UserCenterPrenter.this.onPaidDataFinish(response);

                        }

                        @Override
                        public void onFailed(NetworkError volleyError) {
                            Log.e(TAG, "我的课堂错误信息：" + volleyError.getMessage());
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "135", "HomeMy",
                                    "GetPaidClassFailed", volleyError.toString(), volleyError.getMessage());
                            // A failed request logs a report under the "028" tag and then clears
                            // the class list.
                            if (isViewAttached() && isVisibleToUser()) {
                                getView().setClassList(null);
                            }

                        }
                    });

        }else{
            if(isViewAttached() && isVisibleToUser()) {
                getView().setClassList(null);}
        }
    }

    /**
     * Merges members, VIPs and media into one ordered list, converts it to cards, shows them, and
     * reports both the request time and the processing time.
     */
    private void onPaidDataFinish(SearchResult response) {
        Log.i(TAG, "pay reponse=" + response);
        long paidMoviesFinishTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "PaidMoviesHttpFinish : " + String.valueOf(paidMoviesFinishTime) + " 网络请求用时： " + String.valueOf(paidMoviesFinishTime - mStartHttpTime) );
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("140", "081", "paidMoviesHttpConnection", String.valueOf(paidMoviesFinishTime - mStartHttpTime), "");
        if (response != null) {
            List<MediaInfo> mMediaList = null;
            mMediaList = new LinkedList<>();
            // Only members whose getValid() returns 1 are kept, and each is tagged with type code
            // 99001. Members are placed ahead of every VIP and media entry.
            if (response.getMembers() != null && response.getMembers().length > 0) {
                for (SearchResult.VipsEntity vipsEntity : response.getMembers()) {
                    if (vipsEntity != null && vipsEntity.getValid() == 1) {
                        MediaInfo media = vipsEntity.toMediaInfo();
                        media.setTypeCode(99001);
                        mMediaList.add(media);
                    }
                }
            }

            // Valid VIPs and media go first and expired ones last, each group keeping its arrival
            // order. For example, members [A valid], VIPs [B expired, C valid] and media [D valid]
            // give the order A, C, D, B.
            List<MediaInfo> expiredList = new LinkedList<>();
            List<MediaInfo> noExpiredList = new LinkedList<>();

            if (response.getVips() != null) {
                for (SearchResult.VipsEntity vipsEntity : response.getVips()) {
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

            if (response.getTotal() > 0) {
                response.getTotal();
            }

            List<LearnRecordBean> myClassList = new LinkedList<>();
            LearnRecordBean learnRecordBean;
            int num;
            // An empty merged list skips this block, so setClassList receives an empty list rather
            // than null.
            if (mMediaList != null && mMediaList.size() > 0) {
                // Sizing: 5 entries give num 6, which means five media cards plus the trailing
                // card. 20 entries give num 13, which means the first 12 media plus the trailing
                // card.
                if (mMediaList.size() >= mShowCount) {
                    num = mShowCount;
                } else {
                    num = mMediaList.size() + 1;
                }

                for (int i = 0; i < num; i++) {
                    learnRecordBean = new LearnRecordBean();
                    // The last slot is the trailing card: type code 6002 and view index -1, with
                    // no media data.
                    if (i == num - 1) {
                        learnRecordBean.setViewIndex(-1);
                        learnRecordBean.setTypeCode(6002);
                    } else {
                        MediaInfo mediaInfo = mMediaList.get(i);
                        // The newer icon URL is preferred, and the older one is used when the
                        // newer one is null or empty.
                        if (TextUtils.isEmpty(mediaInfo.getImage_icon_url_new())) {
                            learnRecordBean.setBgUrl(mediaInfo.getImage_icon_url());
                        } else {
                            learnRecordBean.setBgUrl(mediaInfo.getImage_icon_url_new());
                        }
                        learnRecordBean.setClassId(mediaInfo.getId());
                        learnRecordBean.setTypeCode(mediaInfo.getTypeCode());
                        learnRecordBean.setTitle(mediaInfo.getTitle());
                        if (i == 0) {
                            learnRecordBean.setViewIndex(1);
                        }
                        learnRecordBean.setExpirationDate(mediaInfo.getEndTime());
                    }
                    myClassList.add(learnRecordBean);
                }

            }
            Log.e(TAG, "three data finish");
            if (isViewAttached() && isVisibleToUser()) {
                getView().setClassList(myClassList);
            }
            // The second report measures list building only, counted from when the response
            // arrived, not from the start of the request.
            long loadDataEndTime = SystemClock.elapsedRealtime();
            Log.i(TAG, "loadDataEndTime : " + String.valueOf(loadDataEndTime) + " 数据加载用时： " + String.valueOf(loadDataEndTime - paidMoviesFinishTime) );
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("140", "089", "FinishLoadMyClassDataPAID_MOVIES", String.valueOf(loadDataEndTime - paidMoviesFinishTime), "");
        } else {
            // A null response also clears the class list.
            Toast.makeText(BaseApplication.mContext, "数据返回错误，请稍后重试", Toast.LENGTH_SHORT).show();
            if (isViewAttached() && isVisibleToUser()) {
                getView().setClassList(null);
            }
        }
    }

    /**
     * Builds the seven setting rows with ids 1 to 7 in a fixed order. The version row and the ID
     * row are filled by helpers that set fields on the bean passed in and return that same bean.
     */
    private void getSettingStatsu() {
        Log.d(TAG, "refresh data getSettingStatsu");
        SettingBean settingBean1 = getDefinition();
        // The eye-protection row reads an int under "protect_eye_remind" with default 0, so the
        // "开启" status is shown unless 1 is stored.
        SettingBean settingBean2 = new SettingBean(2, "护眼提醒", getFlag("protect_eye_remind",0) == 1 ? "未开启" : "开启");
        SettingBean settingBean3 = new SettingBean(3, "消息弹窗", getMessFlag() ? "允许" : "不允许");
        SettingBean settingBean4 = new SettingBean(4, "网络诊断", "网络诊断");
        SettingBean settingBean5 = new SettingBean(5, "帮助与服务", "帮助与服务");
        SettingBean settingBean6 = new SettingBean();
        settingBean6 = getVersion(settingBean6);
        SettingBean settingBean7 = new SettingBean();
        settingBean7 = getIdInfo(settingBean7);
        List<SettingBean> settingBeanList = new ArrayList<SettingBean>();
        settingBeanList.add(settingBean1);
        settingBeanList.add(settingBean2);
        settingBeanList.add(settingBean3);
        settingBeanList.add(settingBean4);
        settingBeanList.add(settingBean5);
        settingBeanList.add(settingBean6);
        settingBeanList.add(settingBean7);
        Log.e(TAG, "two data finish");
        if (isViewAttached() && isVisibleToUser()) {
            getView().setSettingList(settingBeanList);
        }
    }

    /**
     * Defaults to true, so the message-popup row shows "允许" until "IfShowAdDialog" is explicitly
     * stored as false.
     */
    private boolean getMessFlag() {
        return BaseApplication.mSharedPreferences.getBoolean("IfShowAdDialog", true);
    }

    /**
     * Reads an int from the default shared preferences and returns defaultValue when the key is
     * absent.
     */
    private int getFlag(String flag,int defaultValue) {
        SharedPreferences spEd = PreferenceManager.getDefaultSharedPreferences(BaseApplication.mContext);
        return spEd.getInt(flag,defaultValue);
    }

    /**
     * Row 7: the name is the sign-on customer ID as a string and the status is the device ID.
     * Either field is left unset when its source is null.
     */
    private SettingBean getIdInfo(SettingBean settingBean) {
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (signonInfo != null && signonInfo.getCustomerId() != null) {
            settingBean.setName("" + signonInfo.getCustomerId());
        }

        if (BaseApplication.decviceID != null) {
            settingBean.setStatus(BaseApplication.decviceID);
        }
        settingBean.setId(7);
        return settingBean;
    }

    /**
     * 获取最新的版本号
     */
    private SettingBean getVersion(SettingBean settingBean) {
        Log.i(TAG, "latest version == " + BaseApplication.mRecentVersion);
        if (!TextUtils.isEmpty(BaseApplication.mRecentVersion) && !BaseApplication.mVersionno.equals(BaseApplication.mRecentVersion)) {
            settingBean.setShowNewIv(false);
        } else {
            settingBean.setShowNewIv(true);
        }
        // Row 6 always carries the current version string as its status, under the cur_version
        // resource label.
        settingBean.setId(6);
        settingBean.setName(BaseApplication.mContext.getResources().getString(R.string.cur_version));
        settingBean.setStatus(BaseApplication.mVersionno);
        return settingBean;
    }

    /**
     * 获取清晰度默认状态
     */
    private SettingBean getDefinition() {
        // The initial "流畅" status remains only for a stored value outside 11, 21, 31, 41 and 51.
        // With no stored value the default of 21 gives "高清", and a stored 41 gives "1080P".
        int type;
        SettingBean definition = new SettingBean(1, "清晰度", "流畅");
        type = PreferenceManager.getDefaultSharedPreferences(BaseApplication.mContext).getInt("quality", 21);
        switch (type) {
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
            default:
                break;
        }
        return definition;
    }

    /**
     * Unlike the paid request, the URL looked up for key 11005 is passed to the request itself.
     * Offline mode or an empty URL clears the collection list without any network call.
     */
    public void getCollectionData() {
        Log.d(TAG, "refresh data getCollectionData");
        String http = GetInItDataUtil.getHttp(BaseApplication.getInstace(), 11005);
        if (!BaseApplication.sIsOffLine && !TextUtils.isEmpty(http)) {
            EduHttpDnsUtils.getInstance().getCollections(mViewTag, http, null, new IHttpCallback<CollectionMedia>() {
                @Override
                public void onSuccess(CollectionMedia collectionMedia) {
                    Log.e(TAG, "getCollections() onSuccess");
                    long collectionFinishTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "collectionFinishTime : " + String.valueOf(collectionFinishTime) + " 网络请求用时： " + String.valueOf(collectionFinishTime - mStartHttpTime) );
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("140", "083", "collectionHttpConnection", String.valueOf(collectionFinishTime - mStartHttpTime), "");
                    if (collectionMedia != null) {
                        LearnRecordBean learnRecordBean;
                        int num;
                        if (collectionMedia.getMedia_list() != null && collectionMedia.getMedia_list().size() > 0) {
                            // Sizing: 4 collections give 5 cards, 13 give 14, and 20 give 13 (the
                            // first 12 plus the trailing card).
                            if (collectionMedia.getMedia_list().size() > mShowCount) {
                                num = mShowCount;
                            } else {
                                num = collectionMedia.getMedia_list().size() + 1;
                            }

                            List<LearnRecordBean> learnRecordBeanList = new ArrayList<>();
                            for (int i = 0; i < num; i++) {
                                learnRecordBean = new LearnRecordBean();
                                // Every slot except the last copies poster, id, name and type code
                                // from the collection entry at the same index.
                                if (i != num - 1) {
                                    CollectionMedia.CollectMedia media = collectionMedia.getMedia_list().get(i);
                                    learnRecordBean.setBgUrl(media.getPoster());
                                    learnRecordBean.setClassId("" + media.getId());
                                    learnRecordBean.setTitle(media.getName());
                                    learnRecordBean.setTypeCode(media.getTypeCode());
                                }
                                if (i == 0) {
                                    learnRecordBean.setViewIndex(1);
                                }
                                // The last card gets type code 3003 and view index -1, overriding
                                // anything set above.
                                if (i == (num - 1)) {
                                    learnRecordBean.setTypeCode(3003);
                                    learnRecordBean.setViewIndex(-1);
                                }
                                learnRecordBeanList.add(learnRecordBean);
                            }

                            if (isViewAttached() && isVisibleToUser()) {
                                getView().setCollectionList(learnRecordBeanList);
                            }
                        } else {
                            if (isViewAttached() && isVisibleToUser()) {
                                getView().setCollectionList(null);
                            }
                        }
                    }
                    Log.e(TAG, "five data finish");
                    long loadDataEndTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "loadDataEndTime : " + String.valueOf(loadDataEndTime) + " 数据加载用时： " + String.valueOf(loadDataEndTime - collectionFinishTime) );
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("140", "093", "FinishLoadMyClassDataCOLLECTION", String.valueOf(loadDataEndTime - collectionFinishTime), "");
                }
                @Override
                public void onFailed(NetworkError volleyError) {
                    Log.e(TAG, "getCollections() 收藏错误信息：" + volleyError.getMessage());
                    if (isViewAttached() && isVisibleToUser()) {
                        getView().setCollectionList(null);
                    }

                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "126", "HomeMy",
                            "GetCollectionsFailed", volleyError.toString(), volleyError.getMessage());
                }
            });

        } else {
            if (isViewAttached() && isVisibleToUser()) {
                getView().setCollectionList(null);
            }
        }
    }

    /**
     * Play history is read on a new thread. getCurrentTime may do network I/O, which also stays on
     * this thread. When getCurrentTime returns null, that null is passed straight to
     * setHistoryList.
     */
    public void getDBdata() {
        Log.d(TAG, "refresh data getDBdata");
        new Thread(new Runnable() {
            public void run() {
                List<MediaInfo> mHistoryList = null;
                DbManager dbManager = BaseApplication.mDbManager;
                if (dbManager != null) {
                    mHistoryList = dbManager.getPlayHistory();
                    if (mHistoryList != null && mHistoryList.size() > 0) {
                        List<LearnRecordBean> learnRecordBeanList = getCurrentTime(mHistoryList);
                        if (isViewAttached() && isVisibleToUser()) {
                            getView().setHistoryList(learnRecordBeanList);
                        }
                    } else {
                        if (isViewAttached() && isVisibleToUser()) {
                            getView().setHistoryList(null);
                            Log.d(TAG, "learn history list size <1 or null");
                        }
                    }
                } else {
                    if (isViewAttached() && isVisibleToUser()) {
                        getView().setHistoryList(null);
                        Log.d(TAG, "learn history DbManager is null");
                    }
                }
                Log.e(TAG, "four data finish");
            }
        }).start();

    }

    /**
     * Uses the device clock only if it is later than the last time saved under "lasttime", and
     * otherwise uses server time. Because the default is 0, the first run always uses the device
     * clock. A null application context returns null.
     */
    private List<LearnRecordBean> getCurrentTime(List<MediaInfo> mHistoryList) {
        long currentTime = System.currentTimeMillis();
        if (BaseApplication.mContext != null) {
            SharedPreferences sharedPreferences = BaseApplication.mContext.getSharedPreferences("vod_preferences", Context.MODE_PRIVATE);
            long lasttime = sharedPreferences.getLong("lasttime", 0);
            if (currentTime > lasttime) {
                return getHistoryList(currentTime, mHistoryList);
            } else {
                // 本地时间早于上次记录的时间，改用网络时间
                return getNetworkTime(mHistoryList);
            }
        }
        return null;
    }

    /**
     * Takes the time from the Date header of an HTTP response to a fixed address.
     * URLConnection.getDate() returns 0 when the header is missing, and 0, a malformed URL or an
     * I/O error all make this method return null.
     */
    private List<LearnRecordBean> getNetworkTime(List<MediaInfo> mHistoryList) {
        VodLog.i(TAG, "-getNetworkTime==");
        try {
            URL url = new URL("http://www.baidu.com");
            URLConnection uc = null;
            uc = url.openConnection();
            uc.connect();
            long urlTime = uc.getDate();
            // The connection is closed as soon as the header has been read, because only the
            // header is needed.
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
            Date date = new Date(urlTime);
            Log.i(TAG, "-getNetworkTime-urlTime==" + urlTime + "--date==" + date);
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
     * 获取当前时间的毫秒数0点0分0秒
     */
    private static long getMill() {
        // Returns local midnight for the device clock. getHistoryList uses this only as the
        // fallback dayTime if parsing its own date fails.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        return time;
    }

    /**
     * 创建历史实体类
     */
    private LearnRecordBean getLearnRecordBean(MediaInfo playHistory, String time) {
        // Builds a history card with type code 1002. NumberUtils.toInt returns 0 for a null or
        // non-numeric position, so a bad stored position shows as 0 instead of throwing.
        LearnRecordBean learnRecordBean = new LearnRecordBean();
        learnRecordBean.setStringTime(time);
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
     * 按观看时间排序并分组（今天、昨天、前天、本周、上周、更早），生成历史记录列表
     */
    private List<LearnRecordBean> getHistoryList(long currentTime, List<MediaInfo> mHistoryList) {

        // Sorts newest first: a smaller timestamp on the left returns 1, which places it after the
        // larger one. A timestamp that is not a decimal long makes Long.parseLong throw
        // NumberFormatException, and nothing in this chain catches it.
        Collections.sort(mHistoryList, new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo lhs, MediaInfo rhs) {
                if ((Long.parseLong(lhs.getTimestamp()) - Long.parseLong(rhs.getTimestamp())) < 0) {
                    return 1;
                } else if ((Long.parseLong(lhs.getTimestamp()) - Long.parseLong(rhs.getTimestamp())) > 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        SharedPreferences sharedPreferences = BaseApplication.mContext.getSharedPreferences("vod_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The chosen time is saved before grouping. A later device clock that falls behind this
        // value therefore forces server time in getCurrentTime.
        editor.putLong("lasttime", currentTime);
        editor.commit();

        long dayTime = getMill();
        // 功能：已将一个Date转化为时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(currentTime);
        String pTime = format.format(curDate);

        Calendar calendar = Calendar.getInstance();
        try {
            // Formatting to "yyyy-MM-dd" and parsing back truncates currentTime to local midnight
            // of its own date. For example, 15:30 on some day becomes 00:00 of that day.
            calendar.setTime(format.parse(pTime));
            dayTime = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The weekday and dayTime both come from currentTime, which may be network time. getMill()
        // is used for dayTime only if the date cannot be parsed.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        Log.i(TAG, "-getHistoryList-getDBdata--currentTime==" + currentTime + "--format==" + format.toString() + "--curDate==" + curDate.toString() + "--pTime==" + pTime + "--week==" + week);
        // getDBdata only calls this with a non-empty list, so num is at least 2, and the first
        // card and the trailing card are always different slots.
        int num;
        if (mHistoryList.size() > mShowCount) {
            num = mShowCount;
        } else {
            num = mHistoryList.size() + 1;
        }
        List<LearnRecordBean> learnRecordBeanList = new ArrayList<>();
        LearnRecordBean learnRecordBean;

        for (int i = 0; i < num; i++) {
            learnRecordBean = new LearnRecordBean();
            if (i != num - 1) {
                MediaInfo playHistory = mHistoryList.get(i);
                long historyTime = Long.parseLong(playHistory.getTimestamp());
                Log.i(TAG, "historyTime=" + historyTime + "dayTime=" + dayTime);
                // A timestamp at or after currentTime gets no label: the empty bean created above
                // stays in place and is still added to the list.
                if (historyTime >= currentTime) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
                    Date curDates = new Date(System.currentTimeMillis());
                    String str = formatter.format(curDates);
                    Log.i(TAG, "-getHistoryList-historyTime is error, and time is == " + str + "--id is == " + playHistory.getId());
                } else if (historyTime >= dayTime && historyTime < currentTime) {
                    learnRecordBean = getLearnRecordBean(playHistory, "今天看过");
                } else if (historyTime < dayTime && historyTime >= dayTime - ONEDAY) {
                    learnRecordBean = getLearnRecordBean(playHistory, "昨天看过");
                } else if (historyTime < dayTime - ONEDAY && historyTime >= dayTime - 2 * ONEDAY) {
                    learnRecordBean = getLearnRecordBean(playHistory, "前天看过");
                } else if (week == 2) {
                    // On Monday the "today", "yesterday" and "the day before" labels already cover
                    // back to Saturday, so no "本周看过" case exists and anything from last Monday up
                    // to Saturday is "上周看过".
                    if (historyTime < dayTime - 2 * ONEDAY && historyTime >= dayTime - 7 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < dayTime - 7 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 3) {
                    if (historyTime < dayTime - 2 * ONEDAY && historyTime >= dayTime - 8 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < dayTime - 8 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 4) {
                    if (historyTime < dayTime - 2 * ONEDAY && historyTime >= dayTime - 9 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < dayTime - 9 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 5) {
                    if (historyTime < dayTime - 2 * ONEDAY && historyTime >= dayTime - 3 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "本周看过");
                    } else if (historyTime < dayTime - 3 * ONEDAY && historyTime >= dayTime - 10 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < dayTime - 10 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 6) {
                    if (historyTime < dayTime - 2 * ONEDAY && historyTime >= dayTime - 4 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "本周看过");
                    } else if (historyTime < dayTime - 4 * ONEDAY && historyTime >= dayTime - 11 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < dayTime - 11 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 7) {
                    if (historyTime < dayTime - 2 * ONEDAY && historyTime >= dayTime - 5 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "本周看过");
                    } else if (historyTime < dayTime - 5 * ONEDAY && historyTime >= dayTime - 12 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < dayTime - 12 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else if (week == 1) {
                    if (historyTime < dayTime - 2 * ONEDAY && historyTime >= dayTime - 6 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "本周看过");
                    } else if (historyTime < dayTime - 6 * ONEDAY && historyTime >= dayTime - 13 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "上周看过");
                    } else if (historyTime < dayTime - 13 * ONEDAY) {
                        learnRecordBean = getLearnRecordBean(playHistory, "更早看过");
                    }
                } else {
                    Log.i(TAG, "-getHistoryList-getDBdata--week is error, week==" + week + "--historyTime==" + historyTime);
                }
            }
            // Card 0 gets view index 1. The last slot gets type code 6001 and view index -1 and
            // carries no history data, because the label step above skips that slot.
            if (i == 0) {
                learnRecordBean.setViewIndex(1);

            } else if (i == (num - 1)) {
                learnRecordBean.setTypeCode(6001);
                learnRecordBean.setViewIndex(-1);
            }
            learnRecordBeanList.add(learnRecordBean);
        }
        return learnRecordBeanList;
    }

}
