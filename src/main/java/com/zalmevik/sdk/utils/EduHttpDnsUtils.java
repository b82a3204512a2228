/*
 * Builds and sends the education client's HTTP requests. Each public method works out an endpoint
 * URL, from GetInItDataUtil by numeric key, from a caller-supplied URL, or from the saved home
 * domain. It then adds query, log and body parameters and hands the request to a NetworkManager
 * builder, which parses the reply into a fixed domain class and reports through the caller's
 * IHttpCallback. Sign-on state is read from BaseApplication's SignonInfo, falling back to ids such
 * as 0 or -1 and the token "-1" when that info is missing or has an error. addParamsMap supplies
 * the shared identity and device fields that many requests merge in before a sign is computed over
 * a fixed key list. The domain that getConfigDataRequest stores in sDomainName is reused by
 * getChannelHomeDataRequest, so call order decides which host that request uses.
 */
package com.zalmevik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.OrderBean;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.ServerConnectCallBack;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.hicloud.account.util.MD5Signature;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.pay.security.EncryptUtils;
import com.zalmevik.sdk.domain.ActivitysBean;
import com.zalmevik.sdk.domain.AdDialog;
import com.zalmevik.sdk.domain.BasicInfo;
import com.zalmevik.sdk.domain.CategoryListInfo;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.ChooseChannel;
import com.zalmevik.sdk.domain.CollectionMedia;
import com.zalmevik.sdk.domain.ComboGift;
import com.zalmevik.sdk.domain.CouponsEvents;
import com.zalmevik.sdk.domain.DetailCollectionStatus;
import com.zalmevik.sdk.domain.DetailVipInfo;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.sdk.domain.ExchangeReturn;
import com.zalmevik.sdk.domain.Fee_detail;
import com.zalmevik.sdk.domain.FreeExperience;
import com.zalmevik.sdk.domain.GetCanConsumeCoupon;
import com.zalmevik.sdk.domain.GetCouponsResultInfo;
import com.zalmevik.sdk.domain.GetResult;
import com.zalmevik.sdk.domain.GlobalInterfaceWord;
import com.zalmevik.sdk.domain.HistoryMediaInfoList;
import com.zalmevik.sdk.domain.HotWordArray;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.Initialize;
import com.zalmevik.sdk.domain.MemberOrder;
import com.zalmevik.sdk.domain.NetworkErrorUpLog;
import com.zalmevik.sdk.domain.OrderCheckedBean;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.domain.OtherSearch;
import com.zalmevik.sdk.domain.PersonalHelp;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.TopicDetail;
import com.zalmevik.sdk.domain.TopiclistResult;
import com.zalmevik.sdk.domain.VIPPrice;
import com.zalmevik.sdk.domain.VideoQuestion;
import com.zalmevik.sdk.domain.VipDetail;
import com.zalmevik.sdk.domain.VipInfo;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.NetUtils;
import com.zalmevik.sdk.net.NetworkManager;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.tvui.newhome.bean.SelectionBean;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.fenmevik.tv.SystemManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

/**
 * 教育接口类
 */
public class EduHttpDnsUtils {

    private final static String TAG = EduHttpDnsUtils.class.getSimpleName();

    /**
     * Shared instance, created lazily by getInstance and reused by every caller that goes through
     * it.
     */
    private static EduHttpDnsUtils mHttpDnsUtils;
    /**
     * Home domain last chosen by getConfigDataRequest; getChannelHomeDataRequest reads it and
     * fills it from BaseApplication.getDomainName only while it is still empty.
     */
    private static String sDomainName;
    private static String sDistributeId;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the second null
     * check inside the class lock stops two threads that both saw null from each building an
     * instance.
     */
    public static EduHttpDnsUtils getInstance() {

        if (mHttpDnsUtils == null) {
            synchronized (EduHttpDnsUtils.class) {
                if (mHttpDnsUtils == null) {
                    mHttpDnsUtils = new EduHttpDnsUtils();
                }
            }
        }

        return mHttpDnsUtils;
    }

    /**
     * 获取主页数据
     */
    public <T> void getConfigDataRequest(String domainName, Object httpMethod, Class<T> tClass, String packageName, boolean isReportDeviceTotal, IHttpCallback<T> callback) {
        // A non-empty domain is saved under "newDomainName" in the "edu" preferences, where
        // BaseApplication.getDomainName reads it. An empty one falls back to the app domain and
        // nothing is saved.
        String domain = null;
        if (TextUtils.isEmpty(domainName)) {
            domain = BaseApplication.getDomainName();
        } else {
            domain = domainName;
            SharedPreferences preferences = BaseApplication.mContext.getSharedPreferences("edu", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("newDomainName", domainName);
            edit.apply();
        }
        Log.i(TAG, "getConfigDataRequest domain is :" + domain);

        // The event code starts at 201000, becomes 231000 for any non-empty package name, and
        // becomes 233000 only for the exact package string checked next; for example, a null
        // packageName keeps 201000.
        String eventCode = "201000";
        if (!TextUtils.isEmpty(packageName)) {
            eventCode = "231000";
        }
        if ("com.keylab.speech.core.vidaa".equals(packageName)) {
            eventCode = "233000";
        }

        // The chosen event code reaches the log parameters only when isReportDeviceTotal is true;
        // otherwise null is passed in its place.
        Map<String, String> logParams = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam(null, isReportDeviceTotal ? eventCode : null);
        logParams.put("tabid", "0");
        if (!TextUtils.isEmpty(packageName)) {
            logParams.put("srcpackagename", packageName);
        }
        // Stored here so that later channel home requests build their URL on this same domain
        // rather than the application default.
        sDomainName = domain;
        // The APIversion entry is taken out of the log map before it is attached to the request.
        logParams.remove("APIversion");
        int choiceChannelId = BaseApplication.sChoiceChannelId;
        // A channel saved under prefer_key_default_channel in the default preferences takes
        // priority; sChoiceChannelId is used only when that preference is absent.
        choiceChannelId = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstace()).getInt("prefer_key_default_channel", choiceChannelId);
        // The request URL is the domain plus "_" plus the channel id, for example domain D with
        // channel 3 gives D_3, with no query string added here.
        String domain_channel = domain + "_" + choiceChannelId;
        // retryTime(0) means this home configuration request is not retried, unlike most GETs in
        // this class, which use 1; httpMethod becomes the tag that callCancel can later receive.
        NetworkManager.getBuilder(domain_channel).addUrlPublicParams().addUrlLogParams(logParams)
                .setTag(httpMethod).deleteApiVersion().retryTime(0).doAsync(tClass, callback);
    }

    /**
     * 获取频道主页内容
     */
    public <T> void getChannelHomeDataRequest(int channelId, Map<String, String> logParams, Object httpMethod, Class<T> tClass, IHttpCallback<T> callback) {
        // If getConfigDataRequest has not run yet, the application domain is used and also kept in
        // sDomainName for later calls.
        if (TextUtils.isEmpty(sDomainName)) {
            sDomainName = BaseApplication.getDomainName();
        }
        // The channel id comes from the caller and a fixed APIVersion=501 query is appended, for
        // example domain D and channel 5 give D_5?APIVersion=501.
        String domain_channel = sDomainName + "_" + channelId + "?APIVersion=501";

        Log.i(TAG, "getChannelHomeData url is:" + domain_channel);
        // Unlike getConfigDataRequest, the caller's log map is passed through unchanged and one
        // retry is allowed.
        NetworkManager.getBuilder(domain_channel).addUrlPublicParams().addUrlLogParams(logParams)
                .setTag(httpMethod).retryTime(1).doAsync(tClass, callback);
    }

    /**
     * 获取广告框数据
     */
    public <T> void getAdDialog(IHttpCallback<T> callback) {
        // The endpoint is the URL configured under key 9016; the reply is parsed as AdDialog
        // whatever T the caller uses.
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 9016);
        Log.i(TAG, "getAdDialog(): ---- url = " + url);
        NetworkManager.getBuilder(url).addUrlPublicParams().retryTime(1).doAsync(AdDialog.class, callback);
    }

    /**
     * 搜索初始化
     */
    public <T> void initializeSearch(String cookie, String tz, String devid, String mac, String model_id, String customerId, String initializeUrl, IHttpCallback<T> callback) {
        // tz is written into the URL as the first query parameter without URL encoding, so
        // initializeUrl is expected to carry no query string of its own.
        String url = initializeUrl + String.format("?tz=%s", tz);
        Log.i(TAG, "initializeSearch(): --url = " + url);

        // The response is parsed as Initialize and the request is retried once.
        NetworkManager.getBuilder(url).addUrlPublicParams().retryTime(1).doAsync(Initialize.class, callback);
    }

    /**
     * 获取热搜
     */
    public <T> void getHotwords(String eventCode, String subjectId, IHttpCallback<T> callback) {
        // The hot-word endpoint is looked up under key 11008.
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 11008);
        VodLog.i(TAG, "getHotwords(): --url = " + url);
        Map<String, String> map = new HashMap<>();
        Map<String, String> stringStringMap;
        // An eventCode equal to 210000 logs the subject id as the source; any other value falls
        // into the 232000 branch, which sets the source column, group, row and tab ids to "0".
        if (CommonUtils.equals(eventCode, "210000")) {
            stringStringMap = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam("210000", "202000");
            stringStringMap.put("srcsubjectid", subjectId);
            stringStringMap.put("srceventcode", "210000");
        } else {
            stringStringMap = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam("232000", "202000");
            stringStringMap.put("srceventcode", "232000");
            stringStringMap.put("srccolumnid", "0");
            stringStringMap.put("srcgroupid", "0");
            stringStringMap.put("srcrowid", "0");
            stringStringMap.put("srctabid", "0");
        }
        // Only the log map built above is attached; the reply is parsed as HotWordArray.
        NetworkManager.getBuilder(url).addUrlPublicParams().addUrlLogParams(stringStringMap).retryTime(1).doAsync(HotWordArray.class, callback);
    }

    /**
     * 其他搜索
     */
    public <T> void getOthersSearch(Object httpMethod, IHttpCallback<T> callback) {
        // The endpoint is looked up under key 11007, and httpMethod becomes the request tag.
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 11007);
        VodLog.i(TAG, "getOthersSearch(): --url = " + url);

        NetworkManager.getBuilder(url).addUrlPublicParams().setTag(httpMethod).retryTime(1).doAsync(OtherSearch.class, callback);
    }


    /**
     * Sends the same request as getOthersSearch to the same key 11007 URL, differing only in
     * callbackType("THREAD") on the builder.
     */
    public <T> void getOthersSearchWithThreadCallback(Object httpMethod, IHttpCallback<T> callback) {
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 11007);
        VodLog.i(TAG, "getOthersSearch(): --url = " + url);

        NetworkManager.getBuilder(url).addUrlPublicParams().setTag(httpMethod).retryTime(1).callbackType("THREAD")
                .doAsync(OtherSearch.class, callback);
    }

    /**
     * 获取用户类型
     */

    public <T> void getUserType(IHttpCallback<T> callback) {
        // The endpoint is looked up under key 10100; addOrderType is applied on the builder before
        // the public URL parameters.
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 10100);
        Log.v(TAG, "getUserType(): --url = " + url);
        NetworkManager.getBuilder(url).addOrderType().addUrlPublicParams().retryTime(1).doAsync(MemberOrder.class, callback);
    }

    /**
     * 激活体验VIP接口
     */

    public <T> void postExperienceVIP(int day, int memberType, int activityId, IHttpCallback<T> callback) {
        // Posts to the URL under key 10101 with a body from makeExperienceVipBody and the shared
        // fields from addParamsMap.
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 10101);
        Log.i(TAG, "postExperienceVIP(): --url = " + url);

        // addParamsMap is merged after the body is built, so for shared keys such as customerId,
        // subscriberId and devid its values replace the body's; for example, with a sign-on error
        // the body's customerId "0" becomes "-1".
        Map<String, String> requestParams = makeExperienceVipBody(day, memberType, activityId);
        requestParams.putAll(addParamsMap());
        Log.v(TAG, "days " + day + " memberType " + memberType + " activityId " + activityId);
        // hideToken returns a masked copy, so the real accessToken stays in requestParams while
        // the log shows "***".
        Log.v(TAG, "postExperienceVIP(): postMap = " + hideToken(requestParams));
        NetworkManager.postBuilder(url).addUrlPublicParams().retryTime(1).addBodyParameter(requestParams).doAsync(ResponseResult.class, callback);
    }

    /**
     * Builds the experience-VIP body from sign-on ids, the customer's name and phone, the day
     * count, member type and activity id, plus a sign computed from a separate value map. Without
     * a usable SignonInfo the ids fall back to customerId 0 and subscriberId "0", and the signed
     * token stays "-1". Customer fields are added only when a CustomerInfo exists and the value is
     * not empty.
     */
    @NonNull
    private Map<String, String> makeExperienceVipBody(int day, int memberType, int activityId) {
        Map<String, String> requestParams = new ArrayMap<>();
        String keycode = "-1";
        int customerId = 0;
        String subcriberid = "0";
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        // Ids and token are read only from a SignonInfo that exists and reports no error; an empty
        // token keeps keycode at "-1".
        if (null != signonInfo && null == signonInfo.getError()) {
            subcriberid = "" + signonInfo.getSubscriberId();
            customerId = signonInfo.getCustomerId();
            if (!TextUtils.isEmpty(signonInfo.getToken())) {
                keycode = signonInfo.getToken();
            } else {
                Log.d(TAG, "default token is -1,signonInfo flag:" + signonInfo.getSignonFlag());
            }
        } else {
            Log.e(TAG, "22 some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }

        CustomerInfo customerinfo = BaseApplication.getInstace().getmCustomerInfo();
        if (customerinfo != null) {
            String name = customerinfo.getName();
            String phone = customerinfo.getMobilePhone();
            String phone1 = customerinfo.getPhoneNumber();
            // Mobile phone is preferred; the other phone number is used only when the mobile one
            // is empty, and the key is left out when both are empty.
            if (!TextUtils.isEmpty(phone)) {
                requestParams.put("phone", phone);
            } else if (!TextUtils.isEmpty(phone1)) {
                requestParams.put("phone", phone1);
            } else {
                Log.i(TAG, "ExperienceVIP post phone == null");
            }

            if (!TextUtils.isEmpty(name)) {
                requestParams.put("customerName", name);
            } else {
                Log.i(TAG, "ExperienceVIP post name == null");
            }

        } else {
            Log.e(TAG, "customerInfo == null");
        }

        // devType and orderType are fixed at "11"; numeric arguments are turned into decimal
        // strings, for example day 7 becomes "7".
        requestParams.put("devid", BaseApplication.decviceID);
        requestParams.put("customerId", String.valueOf(customerId));
        requestParams.put("subscriberId", subcriberid);
        requestParams.put("days", String.valueOf(day));
        requestParams.put("memberType", String.valueOf(memberType));
        requestParams.put("devType", "11");
        requestParams.put("activityId", String.valueOf(activityId));
        requestParams.put("orderType", "11");

        Log.v(TAG, "getExperienceVIP " + BaseApplication.decviceID + " " + customerId + " " + subcriberid + " " + day + " " + memberType + " " + "11"
                + " " + activityId + " " + "11");
        // The sign covers these six keys taken from encryValues; accessToken and mac appear in
        // encryValues but not in the map returned here, and postExperienceVIP adds them later
        // through addParamsMap.
        String[] encryParams = {"accessToken","days", "devid", "mac", "memberType", "orderType"};
        Map<String, String> encryValues = new HashMap<>();
        encryValues.put("accessToken", keycode);
        encryValues.put("days", String.valueOf(day));
        encryValues.put("devid", BaseApplication.decviceID);
        // mac in the signed values comes from BaseApplication.macAddress, whereas addParamsMap
        // reads it through GetDeviceConfig.getMacAddress.
        encryValues.put("mac", BaseApplication.macAddress);
        encryValues.put("memberType", String.valueOf(memberType));
        encryValues.put("orderType", "11");

        // NetUtils.encryption takes the key list and the value map and returns the sign string
        // stored in the body below.
        String sign = NetUtils.encryption(encryParams, encryValues);

        requestParams.put("sign", sign);

        return requestParams;
	}

    /**
     * 提交用户选择的频道
     */

    public <T> void postChoosenChannels(String channelIds, IHttpCallback<T> callback) {
        // Posts the chosen channel ids to the URL under key 11002; channelIds is sent as given,
        // both in the body and in the log parameters.
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 11002);
        Log.v(TAG, "postChoosenChannels(): --url = " + url + ", channelIds = " + channelIds);

        Map<String, String> map = new HashMap<>();
        map.put("tag_ids", channelIds);

        // Log parameters use event codes 203000 and 203001, with the previously active channel and
        // the newly chosen ids added on top.
        Map<String, String> stringStringMap = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam("203000", "203001");
        stringStringMap.put("lastchannelid", String.valueOf(BaseApplication.mLastChannelId));
        stringStringMap.put("rolechannelids", channelIds);
        stringStringMap.put("srceventcode", "203000");
        Log.d(TAG,"postChoosenChannels channelIdsMap=="+CommonUtils.objectToJson(map)+" logMap== "+stringStringMap);

        // retryTime(0) means the choice is posted once with no retry.
        NetworkManager.postBuilder(url).addUrlPublicParams().addUrlLogParams(stringStringMap).retryTime(0).addBodyParameter(map).doAsync(ResponseResult.class, callback);
    }


    /**
     * 提交用户选择的地区
     */

    public <T> void postChoosenCity(String regionName, String cityName, IHttpCallback<T> callback) {
        // Posts the chosen region and city to the URL under key 11001, with the city name also
        // logged as areaname.
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 11001);
        Log.i(TAG, "postChoosenCity(): --url = " + url + " regionName+cityName " + regionName + cityName);

        Map<String, String> stringStringMap = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam("203000", "203003");
        stringStringMap.put("areaname", cityName);
        stringStringMap.put("srceventcode", "203000");
        Map<String, String> maps = makeChooseCityBody(regionName, cityName);
        Log.d(TAG,"postChoosenCity logMap=="+CommonUtils.objectToJson(stringStringMap)+" postMap== "+maps);

        // Both the log map and the body come from this call; retryTime(0) means no retry.
        NetworkManager.postBuilder(url).addUrlPublicParams().addUrlLogParams(stringStringMap).addBodyParameter(maps).retryTime(0).doAsync(ResponseResult.class, callback);
    }

    /**
     * Returns a new unsigned body holding region_name, city_name, devid and customerId, where
     * customerId is "0" unless a SignonInfo without error is available.
     */
    @NonNull
    private Map<String, String> makeChooseCityBody(String regionName, String cityName) {
        Map<String, String> maps = new HashMap<>();
        int customerId = 0;
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (signonInfo != null && null == signonInfo.getError()) {
            customerId = signonInfo.getCustomerId();
        } else {
            Log.e(TAG, "22 some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }

        maps.put("region_name", regionName);
        maps.put("city_name", cityName);
        maps.put("customerId", String.valueOf(customerId));
        maps.put("devid", BaseApplication.decviceID);

        return maps;
    }

    /**
     * 获取搜索结果
     */
    public <T> void getResult(String type, String search_key, String start, String rows, String category_id, String searchId, String detailPageUrl, String vender, String resolutionPolicy, IHttpCallback<T> callback) {

        String formatUrl;
        // A null category or the value "-1" leaves figure_id out of the URL, and any other
        // category adds it; all values are placed raw, so search_key has to be URL-safe already
        // because this method does not encode it.
        if (category_id == null || CommonUtils.equals(category_id, "-1")) {
            formatUrl = String.format("%s?resort=1&type=%s&search_key=%s&start=%s&rows=%s&search_id=%s", detailPageUrl, type, search_key, start, rows, searchId);
        } else {
            formatUrl = String.format("%s?resort=1&type=%s&search_key=%s&start=%s&rows=%s&search_id=%s&figure_id=%s", detailPageUrl, type, search_key, start, rows, searchId, category_id);
        }

        Map<String, String> map = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam("202000", "202003");
        map.put("srceventcode", "202000");
        // original is "3" here and "1" in getHotResult, so the two search paths can be told apart
        // in the logged parameters.
        map.put("original", "3");
        // figureid is "-1" for a null category, and a category of "-1" is passed through as "-1",
        // so both cases that omit figure_id also log "-1".
        if (category_id == null) {
            map.put("figureid", "-1");
        } else {
            map.put("figureid", category_id);
        }

        map.put("searchkey", search_key);
        Log.i(TAG, "getResult(): --url = " + formatUrl);
        Log.d(TAG, "getResult(),Logmap===" + CommonUtils.objectToJson(map) + "  url" + formatUrl);

        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().addUrlLogParams(map).retryTime(1).doAsync(GetResult.class, callback);
    }

    /**
     * 获取搜索热词结果
     *
     * @param isSearchAll 为 true 时按 category_id 查询，否则按 figure_id 查询
     */
    public <T> void getHotResult(String type, String search_key, String start, String rows, String category_id, String searchId, String detailPageUrl, String vender, String resolutionPolicy, IHttpCallback<T> callback, boolean isSearchAll) {
        // Builds a search by title: the key is URL-encoded, the category goes in as category_id or
        // figure_id depending on isSearchAll, and the event codes depend on
        // BaseApplication.sIsHistorySearch.
        Log.i(TAG, "getHotResult,search_key=" + search_key);
        String formatUrl;
        try {
            // Encodes the key as UTF-8, for example a space becomes "+"; if the encoding were
            // unsupported the raw key is kept and only the stack trace is printed.
            search_key = URLEncoder.encode(search_key, "utf-8");
            Log.i(TAG, "getHotResult,after encode,search_key=" + search_key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A null category adds neither filter; otherwise isSearchAll adds category_id and false
        // adds figure_id, and a "-1" category gets no special handling here, unlike getResult.
        if (category_id == null) {
            formatUrl = String.format("%s?resort=1&type=%s&title=%s&start=%s&rows=%s&search_id=%s", detailPageUrl, type, search_key, start, rows, searchId);
        } else if (isSearchAll) {
            formatUrl = String.format("%s?resort=1&type=%s&title=%s&start=%s&rows=%s&search_id=%s&category_id=%s", detailPageUrl, type, search_key, start, rows, searchId, category_id);
        } else {
            formatUrl = String.format("%s?resort=1&type=%s&title=%s&start=%s&rows=%s&search_id=%s&figure_id=%s", detailPageUrl, type, search_key, start, rows, searchId, category_id);
        }

        Map<String, String> map;
        // A history search logs event 202004 as its source; any other search logs 202000.
        if (BaseApplication.sIsHistorySearch) {
            map = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam("202004", "202003");
            map.put("srceventcode", "202004");
        } else {
            map = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam("202000", "202003");
            map.put("srceventcode", "202000");
        }
        map.put("original", "1");
        if (category_id == null) {
            map.put("figureid", "-1");
        } else {
            map.put("figureid", category_id);
        }

        // The logged searchkey is the encoded value, because search_key was reassigned above.
        map.put("searchkey", search_key);

        Log.d(TAG, "getHotResult(),Logmap===" + CommonUtils.objectToJson(map) + "  url" + formatUrl);
        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().addUrlLogParams(map).retryTime(1).doAsync(GetResult.class, callback);
    }

    /**
     * 获取用户已订购内容
     */

    public <T> void getPaidList(int start, int rows, IHttpCallback<T> callback) {
        // Endpoint under key 5013; the paging values are followed by a trailing "&" so the signed
        // field string can be appended directly.
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 5013);
        String formatUrl = String.format("%s?start=%s&rows=%s&", url, start, rows);
        String keycode = "-1";
        int customerId = 0;
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();

        // customerId stays 0 and the token stays "-1" unless a SignonInfo without error is
        // present; an empty token also keeps "-1".
        if (null != signonInfo && null == signonInfo.getError()) {
            customerId = signonInfo.getCustomerId();
            if (!TextUtils.isEmpty(signonInfo.getToken())) {
                keycode = signonInfo.getToken();
            } else {
                Log.d(TAG, "getPaidList,default token is -1,signonInfo flag:" + signonInfo.getSignonFlag());
            }
        } else {
            Log.e(TAG, "getPaidList --- some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }
        // The same field string is appended to the URL and hashed, so the query text and the
        // signed text match character for character; for example, without sign-on it begins
        // accessToken=-1&customerId=0&devType=11.
        String var = String.format("accessToken=%s&customerId=%s&devType=%s&devid=%s&valid=%s", keycode, String.valueOf(customerId), "11", BaseApplication.decviceID, "1");
        // The sign is the MD5 of the field string followed by "&" and a fixed key suffix, added as
        // the last query parameter.
        formatUrl = formatUrl + var + "&sign=" + MD5Signature.md5(var + "&SIGN_KEY_PLACEHOLDER");
        // hideToken masks the accessToken value in the logged URL only; the request still carries
        // it.
        Log.i(TAG, "--getPaidList--url==" + hideToken(formatUrl));
        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().retryTime(1).doAsync(SearchResult.class, callback);
    }

    /**
     * 获取订单列表
     */
    public <T> void getTrades(String url, Map<String, String> map, int start, int rows, IHttpCallback<T> callback) {
        // The endpoint comes from key 5012 rather than the url argument, and it is signed the same
        // way as getPaidList except that no valid field is included.
        String url1 = GetInItDataUtil.getHttp(BaseApplication.mContext, 5012);
        String formatUrl = String.format("%s?start=%s&rows=%s&", url1, "" + start, "" + rows);
        String keycode = "-1";

        int customerId = 0;
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (null != signonInfo && null == signonInfo.getError()) {
            customerId = signonInfo.getCustomerId();
            if (!TextUtils.isEmpty(signonInfo.getToken())) {
                keycode = signonInfo.getToken();
            } else {
                Log.d(TAG, "default token is -1,signonInfo flag:" + signonInfo.getSignonFlag());
            }
        } else {
            Log.e(TAG, "getTrades --- some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }
        String var = String.format("accessToken=%s&customerId=%s&devType=%s&devid=%s", keycode, String.valueOf(customerId), "11", BaseApplication.decviceID);
        formatUrl = formatUrl + var + "&sign=" + MD5Signature.md5(var + "&SIGN_KEY_PLACEHOLDER");

        Log.i(TAG, "--getTrades--url==" + hideToken(formatUrl));
        // The caller's map is attached as log parameters, and the reply is parsed as OrderBean.
        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().addUrlLogParams(map).retryTime(1).doAsync(OrderBean.class, callback);
    }

    /**
     * 专题的详细信息
     */

    public <T> void getTopicDetails(String topicId, String url, Map<String, String> map, IHttpCallback<T> callback) {
        // topicId is inserted raw and new_topic=1 is always appended to the caller's URL.
        String formatUrl = String.format("%s?topicId=%s&new_topic=1", url, topicId);
        Log.i(TAG, "getTopicDetails(): url = " + formatUrl);
        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().addUrlLogParams(map).retryTime(1).doAsync(TopicDetail.class, callback);
    }


    /**
     * 获取专题列表
     */
    public <T> void getTopiclist(String url, String start, String rows, Map<String, String> params, IHttpCallback<T> callback) {
        // start and rows form the query string of the caller's URL, so that URL should not already
        // contain "?".
        String formatUrl = String.format("%s?start=%s&rows=%s", url, start, rows);
        Log.i(TAG, "getTopiclist--url==" + formatUrl);
        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().addUrlLogParams(params).retryTime(1).doAsync(TopiclistResult.class, callback);
    }

    /**
     * 按 id 查询列表内容，params 直接拼接在 url 后面
     */

    public <T> void search(String detailPageUrl, String id, String start, String rows, String params, Map<String, String> logMap, IHttpCallback<T> callback) {
        // id is joined to detailPageUrl with no separator, and params is appended raw, so it
        // should begin with "&"; for example, params "&a=1" gives ...?start=0&rows=10&a=1.
        String formatUrl = String.format("%s?start=%s&rows=%s", detailPageUrl + id, start, rows);
        if (!TextUtils.isEmpty(params)) {
            formatUrl += params;
        }

        Log.i(TAG, "--search--url==" + formatUrl);
        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().addUrlLogParams(logMap).retryTime(1).doAsync(SearchResult.class, callback);
    }

    /**
     * 返回已订购或已取消的订单
     */

    public <T> void getAllPaidMovies(Map<String, String> map, String detailPageUrl, String uuid, String start, String rows, String search_key, String deviceType, String version, boolean isSuborder, IHttpCallback<T> callback) {
        // Delegates with a null tag, so requests made through this overload carry no tag that
        // callCancel could match.
        getAllPaidMovies(map, null, detailPageUrl, uuid, start, rows, search_key, deviceType, version, isSuborder, callback);

    }

    /**
     * Same URL building and signing as getPaidList against the key 5013 endpoint, but valid is "2"
     * when isSuborder is true and "1" otherwise, and the request is tagged with httpMethod.
     */
    public <T> void getAllPaidMovies(Map<String, String> map, Object httpMethod, String detailPageUrl, String uuid, String start, String rows, String search_key, String deviceType, String version, boolean isSuborder, IHttpCallback<T> callback) {
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 5013);
        String formatUrl = String.format("%s?start=%s&rows=%s&", url, start, rows);
        String keycode = "-1";
        int customerId = 0;
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (null != signonInfo && null == signonInfo.getError()) {
            customerId = signonInfo.getCustomerId();
            if (!TextUtils.isEmpty(signonInfo.getToken())) {
                keycode = signonInfo.getToken();
            } else {
                Log.d(TAG, "default token is -1,signonInfo flag:" + signonInfo.getSignonFlag());
            }
        } else {
            Log.e(TAG, "getAllPaidMovies --- some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }
        // The valid flag is part of the signed string, so changing it also changes the sign.
        String var = String.format("accessToken=%s&customerId=%s&devType=%s&devid=%s&valid=%s", keycode, String.valueOf(customerId), "11", BaseApplication.decviceID, isSuborder ? "2" : "1");
        formatUrl = formatUrl + var + "&sign=" + MD5Signature.md5(var + "&SIGN_KEY_PLACEHOLDER");
        Log.i(TAG, "--getAllPaidMovies--url==" + hideToken(formatUrl));
        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().addUrlLogParams(map).setTag(httpMethod).retryTime(1).doAsync(SearchResult.class, callback);
    }

    /**
     * 获取详情页数据
     */

    public <T> void detailsPage(String type, String search_key, String start, String rows, String detailPageUrl, String uuid, String codeType, String vender, String resolutionPolicy, Map<String, String> params, IHttpCallback<T> callback) {
        // The same type codes go both into the URL text and into the query map, where the map uses
        // the key typeCode while the URL uses codeType.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", type);
        requestParams.put("search_key", search_key);
        requestParams.put("start", start);
        requestParams.put("rows", rows);
        requestParams.put("typeCode", codeType);
        requestParams.put("vender", vender);
        requestParams.put("resolutionpolicy", resolutionPolicy);
        // uuid is joined to the page URL with "/", and codeType, vender and resolutionPolicy are
        // inserted without encoding.
        String formatUrl = String.format("%s?codeType=%s&vender=%s&resolutionpolicy=%s", detailPageUrl + "/" + uuid, codeType, vender, resolutionPolicy);
        Log.i(TAG, "detailsPage(): url = " + formatUrl);
        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().addUrlLogParams(params).addQueryParameter(requestParams).retryTime(1).doAsync(DetailsPage.class, callback);
    }

    /**
     * 请求订购
     */
    public <T> void postOrder(String url, Map<String, String> map, IHttpCallback<T> callback) {
        // requestParams is the caller's own map, so the caller's map ends up holding the shared
        // fields, accessToken and sign after this call.
        Map<String, String> requestParams = map;
        requestParams.putAll(addParamsMap());
        // The token is taken whenever a SignonInfo exists and its token is non-empty, without
        // checking getError; otherwise it is the empty string.
        String accessToken = BaseApplication.getInstace().getmSignonInfo()==null?"":(!TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getToken())?BaseApplication.getInstace().getmSignonInfo().getToken():"");
        // This value replaces the accessToken that addParamsMap added on the line above.
        requestParams.put("accessToken", accessToken);
        // The sign covers these nine keys, so the caller's map must already hold resourceId,
        // resourceType, priceId and fee.
        String[] encryParams = {"resourceId", "resourceType", "priceId", "fee", "devid", "mac", "subscriberId", "orderType","accessToken"};
        String sign = NetUtils.encryption(encryParams, requestParams);
        requestParams.put("sign", sign);
        Log.i(TAG, "postOrder(): url = " + url + ", params = " + hideToken(requestParams));
        // Unlike the GETs here, no public URL parameters or retry count are set on this POST;
        // everything travels in the body.
        NetworkManager.postBuilder(url).addBodyParameter(requestParams).doAsync(OrderPostBean.class, callback);
    }

    /**
     * 查询课程用户付费详情接口【新增】【实现】 //查询单个视频是否购买
     */
    public <T> void checkOrder(String mediaID, String resType, IHttpCallback<T> callback) {
        // Looks up the purchase status of one resource at the key 5015 endpoint, with a signed
        // query.
        String mDetailPageUrl = GetInItDataUtil.getHttp(BaseApplication.mContext, 5015);

        String formatUrl = "";
        String keycode = "-1";
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        // keycode stays "-1" when sign-on is missing, has an error, or has an empty token.
        if (null != signonInfo && null == signonInfo.getError()) {
            if (!TextUtils.isEmpty(signonInfo.getToken())) {
                keycode = signonInfo.getToken();
            } else {
                Log.d(TAG, "default token is -1,signonInfo flag:" + signonInfo.getSignonFlag());
            }
        } else {
            Log.e(TAG, "checkOrder --- some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }
        try {
            // devid and customerId in the sign come from addParamsMap; they are not written into
            // the URL string here.
            String[] encryParams = {"resourceId", "resourceType", "devid", "customerId", "accessToken", "devType"};
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("resourceId", mediaID);
            requestParams.put("resourceType", resType);
            requestParams.put("accessToken", keycode);
            requestParams.put("devType", "11");
            // putAll runs after the explicit entries, so for any key both set, such as
            // accessToken, the value from addParamsMap is the one that is signed.
            requestParams.putAll(addParamsMap());
            String sign = NetUtils.encryption(encryParams, requestParams);

            // The URL carries resourceId, resourceType, devType, keycode as accessToken, and the
            // sign, all inserted raw.
            formatUrl = String.format("%s?resourceId=%s&resourceType=%s&devType=%s&accessToken=%s&sign=%s", mDetailPageUrl, mediaID, resType, "11", keycode, sign);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logged URL has its accessToken masked by hideToken.
        Log.i(TAG, "checkValid-查询课程用户付费详情接口【新增】【实现】 //查询单个视频是否购买: --- URL >> " + hideToken(formatUrl));

        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().retryTime(1).doAsync(OrderCheckedBean.class, callback);
    }

    /**
     * 获取教育首页的数据，域名为空时使用本地保存的域名
     */
    public <T> void getNewUiInitData(String domainname, Map<String, String> params, IHttpCallback<T> iHttpCallback) {
        // A non-empty domain is used and saved under newDomainName in the edu preferences; an
        // empty one reads the saved value instead.
        String domain = "";
        if (!TextUtils.isEmpty(domainname)) {
            domain = domainname;
            SharedPreferences preferences = BaseApplication.mContext.getSharedPreferences("edu", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("newDomainName", domainname);
            edit.apply();

        } else {
            SharedPreferences preferences = BaseApplication.mContext.getSharedPreferences("edu", Context.MODE_PRIVATE);
            // The default is returned when no value was ever saved; the check below also covers an
            // empty string that was saved explicitly.
            domain = preferences.getString("newDomainName", "http://api.eduapp.example/frontpage/api/master_views3_6");
            if (TextUtils.isEmpty(domain)) {
                domain = "http://api.eduapp.example/frontpage/api/master_views3_6";
            }
        }

        Log.i(TAG, "getNewUiInitData(): " + domain);
        // The caller's params are attached as log parameters; no retry count is set on this
        // request.
        NetworkManager.getBuilder(domain).addUrlPublicParams().addUrlLogParams(params).doAsync(InitializationNew.class, iHttpCallback);
    }

    /**
     * 查询VIP影视详情
     */
    public <T> void getVIPDetail(String getVIPDetailUrl, String vipId, Map<String, String> map, IHttpCallback<T> iHttpCallback) {
        // vipId is joined to the caller's URL with "/"; the shared fields from addParamsMap,
        // accessToken included, go on as query parameters.
        String url = String.format("%s/%s", getVIPDetailUrl, vipId);
        Log.i(TAG, "getVIPDetail(): " + url);
        NetworkManager.getBuilder(url).addUrlPublicParams().addUrlLogParams(map).addQueryParameter(addParamsMap()).retryTime(1).doAsync(VipDetail.class, iHttpCallback);
    }

    /**
     * 点赞接口
     */
    public void voteMedia(String uuid) {
        // Reports the media id to the key 3010 endpoint; uuid is inserted raw into the query.
        String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 3010);
        String url = String.format("%s?mediaId=%s", http, uuid);
        Log.i(TAG, "voteMedia(): " + url);
        // A null callback is passed, so the caller gets no report of the outcome.
        NetworkManager.getBuilder(url).addUrlPublicParams().doAsync(String.class, null);
    }

    /**
     * VIP 用户信息
     */
    public <T> void getVipInfo(String getVipInfoUrl, IHttpCallback<T> iHttpCallback) {
        // The URL is used exactly as given, with the public parameters added and one retry.
        Log.i(TAG, "getVipInfo(): " + getVipInfoUrl);
        NetworkManager.getBuilder(getVipInfoUrl).addUrlPublicParams().retryTime(1).doAsync(VipInfo.class, iHttpCallback);
    }

    /**
     * 播放信息上报
     */
    public void playNotify(Map<String, String> params) {
        // Sends play data to the key 3011 endpoint as log parameters; the null callback means the
        // result is not reported back.
        String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 3011);
        Log.i(TAG, "playNotify(): " + http);
        NetworkManager.getBuilder(http).addUrlPublicParams().addUrlLogParams(params).doAsync(String.class, null);
    }

    /**
     * 频道切换
     * 获取切换后的频道
     */
    public <T> void getLastChannel(String last_channel_Utl, IHttpCallback<T> iHttpCallback) {

        // getRolePubicParams is joined after a "?", so the caller's URL should carry no query; for
        // example, without sign-on the query becomes customerId=0&devid= followed by the device
        // id.
        String url = last_channel_Utl + "?" + getRolePubicParams();
        Log.i(TAG, "getLastChannel--url==" + url);
        NetworkManager.getBuilder(url).addUrlPublicParams().retryTime(1).doAsync(Channel.class, iHttpCallback);
    }

    /**
     * 频道切换
     * 是否显示频道选择接口
     */
    public <T> void getIfShowChannelChoose(IHttpCallback<T> iHttpCallback) {
        // The endpoint under key 11011 is requested as is, and the reply is parsed as
        // ChooseChannel.
        String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 11011);
        String url = http;
        Log.i(TAG, "getIfShowChannelChoose--url==" + url);
        NetworkManager.getBuilder(url).addUrlPublicParams().retryTime(1).doAsync(ChooseChannel.class, iHttpCallback);
    }

    /**
     * 频道切换给后台传的参数
     */
    private String getRolePubicParams() {
        // Unlike the other sign-on checks here, this tests getReply() == 0 instead of getError();
        // any other reply, or no SignonInfo, gives customerId 0.
        String publicParams;
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (signonInfo != null && signonInfo.getReply() == 0) {
            Log.d(TAG, "getRolePubicParams,about signon param is right");
            publicParams = "customerId=" + signonInfo.getCustomerId() + "&devid=" + BaseApplication.decviceID;
        } else {
            Log.d(TAG, "getRolePubicParams,return default params");
            publicParams = "customerId=" + 0 + "&devid=" + BaseApplication.decviceID;
        }

        return publicParams;
    }

    /**
     * 获取收藏列表
     */
    public <T> void getCollections(String getCollectListUrl, Map<String, String> params, IHttpCallback<T> iHttpCallback) {
        // Delegates with a null tag.
        getCollections(null, getCollectListUrl, params, iHttpCallback);
    }

    public <T> void getCollections(Object viewTag, String getCollectListUrl, Map<String, String> params, IHttpCallback<T> iHttpCallback) {
        Log.i(TAG, "getCollections(): " + getCollectListUrl);
        // viewTag becomes the request tag, which callCancel can receive to target this request.
        NetworkManager.getBuilder(getCollectListUrl).addUrlPublicParams().addUrlLogParams(params).setTag(viewTag).retryTime(1).doAsync(CollectionMedia.class, iHttpCallback);
    }

    /**
     * 取消收藏
     */
    public <T> void cancelCollection(Context mContext, JSONArray mediaIds, Map<String, String> httplogMap, IHttpCallback<T> iHttpCallback) {
        // Posts to the key 11004 endpoint; the ids are serialised by JSONArray.toString, for
        // example 1 and 2 give [1,2].
        String cancelCollectListUrl = GetInItDataUtil.getHttp(mContext, 11004);
        Map<String, String> maps = addParamsMap();
        maps.put("media_ids", mediaIds.toString());
        // The log map is merged after the shared fields and media_ids, so any key it repeats
        // replaces the earlier value.
        if (httplogMap != null) {
            maps.putAll(httplogMap);
        }
        Log.i(TAG, "cancelCollection(): " + cancelCollectListUrl);
        Log.i(TAG, "cancelCollection logMap: " + hideToken(maps));
        // Sent as a POST body without public URL parameters, with one retry.
        NetworkManager.postBuilder(cancelCollectListUrl).retryTime(1).addBodyParameter(maps).doAsync(BasicInfo.class, iHttpCallback);
    }

    /**
     * 获取影视分类
     */
    public <T> void getCategoryInfo(Context mContext, String mediaIds, Map<String, String> httplogMap, IHttpCallback<T> iHttpCallback) {
        // Requests the categories of mediaIds for a region, where the region is the header
        // manager's province name, or the beijing string resource in the fallback cases.
        String url = GetInItDataUtil.getHttp(mContext, 11006);

        HeaderDataManager mDataManager;
        BaseApplication mApplication = BaseApplication.getInstace();
        mDataManager = mApplication.getmHearderManager();
        String province = "";
        if (null != mDataManager) {
            province = mDataManager.getProvinceName();
        }
        String formatUrl;
        // The beijing resource replaces the province when the province equals the not-set
        // placeholder string or when no header manager exists; otherwise the manager's province is
        // used as it stands.
        if (StringUtils.equals(province, BaseApplication.mContext.getResources().getString(R.string.header_not_set_place_focused))) {
            formatUrl = String.format("%s/%s?region_name=%s", url, mediaIds, BaseApplication.mContext.getResources().getString(R.string.beijing));
        } else {
            formatUrl = String.format("%s/%s?region_name=%s", url, mediaIds, mDataManager != null ? province : BaseApplication.mContext.getResources().getString(R.string.beijing));
        }

        // httplogMap.toString() is called for the log line, so callers must pass a non-null map.
        Log.i(TAG, "getCategoryInfo--url = " + formatUrl + " logMap==" + httplogMap.toString());
        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().addUrlLogParams(httplogMap).retryTime(1).doAsync(CategoryListInfo.class, iHttpCallback);
    }


    /**
     * 获取首页推荐内容
     */
    public <T> void getRecommandData(Context mContext, int channelId, Object viewTag, IHttpCallback<T> iHttpCallback) {
        // Starts from the key 11009 URL and adds the identity, channel, version and region query
        // parameters through addRecommandParams; viewTag tags the request.
        String http = GetInItDataUtil.getHttp(mContext, 11009);
        http = addRecommandParams(http, channelId);
        Log.i(TAG, "getRecommandData: " + http);
        NetworkManager.getBuilder(http).addUrlPublicParams().setTag(viewTag).doAsync(SelectionBean.class, iHttpCallback);
    }

    /**
     * Returns an empty string for an empty URL; otherwise it rebuilds the URL with Uri.Builder,
     * which encodes each appended value, so region names and tags with spaces or non-ASCII
     * characters become valid query text.
     */
    private String addRecommandParams(String url, int channelId) {
        String urlParams = "";
        if (TextUtils.isEmpty(url)) {
            return urlParams;
        }

        // http params
        String subscriberId = "";
        String customerId = "";
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        // Subscriber and customer ids stay empty strings unless a SignonInfo without error is
        // present.
        if (signonInfo != null && signonInfo.getError() == null) {
            subscriberId = "" + signonInfo.getSubscriberId();
            customerId = String.valueOf(signonInfo.getCustomerId());
        } else {
            Log.e(TAG, "getSignonInfo error");
        }
        String domainname = BaseApplication.getDomainName();
        Log.i(TAG, "addRecommandParams domainname=" + domainname);
        // version_id 取域名的最后一个字符
        String versionId = "";
        if (!TextUtils.isEmpty(domainname)) {
            // For example, a domain ending in "_7" gives versionId "7"; an empty domain leaves
            // versionId empty.
            char c = domainname.charAt(domainname.length() - 1);
            versionId = String.valueOf(c);
        }
        Log.i(TAG, "versionId :" + versionId);
        Uri parse = Uri.parse(url);
        Uri.Builder uriBuilder = parse.buildUpon();
        // region_name comes from the HeaderDataManager singleton obtained with the application
        // context, not from the application's own header manager used by getCategoryInfo.
        uriBuilder.appendQueryParameter("devid", BaseApplication.decviceID)
                        .appendQueryParameter("customerId", customerId)
                        .appendQueryParameter("subscriberId", subscriberId)
                        .appendQueryParameter("ChannelId", String.valueOf(channelId))
                        .appendQueryParameter("version_id", versionId)
                        .appendQueryParameter("region_name", HeaderDataManager.getInstance(BaseApplication.mContext).getProvinceName());

        // tags is added only when a favourite tag list is saved; getFavoriteTag reads the
        // preference twice here, once for the check and once for the value.
        if (!TextUtils.isEmpty(getFavoriteTag())) {
            uriBuilder.appendQueryParameter("tags", getFavoriteTag());
        }
        urlParams = uriBuilder.toString();
        return urlParams;
    }

    /**
     * Reads the saved selectedChannelList from the edu preferences, with "" when nothing has been
     * saved.
     */
    private String getFavoriteTag(){
        SharedPreferences sp = BaseApplication.getInstace().getSharedPreferences("edu", Context.MODE_PRIVATE);
        String tag = sp.getString("selectedChannelList", "");
        Log.i(TAG, "get favorite tag "+tag);
        return tag;
    }

    /**
     * 获取频道首页内容
     */
    public <T> void getSelectionInfo(int channelId, Map<String, String> params, IHttpCallback<T> iHttpCallback) {
        // Builds the channel URL from BaseApplication.getDomainName rather than sDomainName, and
        // sends it without the caller's params or a retry count.
        String http = BaseApplication.getDomainName();
        http = generateChannelUrl(http, channelId);

        Log.i(TAG, "getSelectionInfo(): http = " + http);
        NetworkManager.getBuilder(http).addUrlPublicParams().doAsync(SelectionBean.class, iHttpCallback);
    }

    //get the complete Homepage url (concat the channelId)
    private String generateChannelUrl(String http, int channelId) {
        // Inserts "_" and the channel id before the first "?"; for example, "a?x=1" with channel 4
        // gives "a_4?x=1", "a" gives "a_4?APIVersion=501", and an empty input gives "".
        String httpUrl = "";
        if (!TextUtils.isEmpty(http)) {
            int index = http.indexOf("?");
            if (index != -1) {
                String urlPre = http.substring(0, index);
                String suff = http.substring(index);
                httpUrl = urlPre + "_" + channelId + suff;
            } else {
                httpUrl = http + "_" + channelId + "?APIVersion=501";
            }
        }

        return httpUrl;
    }

    /**
     * 获取影视品牌结果
     */
    public <T> void getCategoryBrand(Context mContext, String brandId, String id, String filters, Map<String, String> params, IHttpCallback<T> iHttpCallback) {
        // brandId and id are joined as path segments and the URL ends with "?", so filters is
        // appended raw and should start directly with a name=value pair, for example
        // "b/1/2?tag=3".
        String url = GetInItDataUtil.getHttp(mContext, 9005);
        String formatUrl = String.format("%s/%s/%s?", url, brandId, id);
        if (!TextUtils.isEmpty(filters)) {
            formatUrl += filters;
        }
        Log.i(TAG, "getCategoryBrand--url==" + formatUrl);
        NetworkManager.getBuilder(formatUrl).addUrlPublicParams().addUrlLogParams(params).retryTime(1).doAsync(SearchResult.class, iHttpCallback);
    }

    /**
     * 日志上报
     *
     * @param params          日志参数
     * @param corelationParam 是否加公共参数
     */
    public <T> void uploadInfo(Context mContext, Map<String, String> params, boolean corelationParam, IHttpCallback<T> iHttpCallback) {
        String url = GetInItDataUtil.getHttp(mContext, 1012);
        Log.i(TAG, "uploadInfo() --url = " + url);
        // Works on a copy, so the caller's params map is not modified; with corelationParam true
        // the shared fields are merged last and replace any keys they share with params.
        Map<String, String> body = new HashMap<String, String>(params);
        if (corelationParam) {
            body.putAll(addParamsMap());
        }
        // The callback is cast to the raw IHttpCallback type so that it matches the BasicInfo
        // result class.
        NetworkManager.postBuilder(url).retryTime(1).addBodyParameter(body).doAsync(BasicInfo.class, (IHttpCallback) iHttpCallback);
    }

    /**
     * 日志上报,失败之后的处理
     *
     * @param params          日志参数
     * @param corelationParam 是否加公共参数
     */
    public <T> void upLoadErrorInfo(final Context mContext, final Map<String, String> params, final boolean corelationParam, final IHttpCallback<T> iHttpCallback) {
        // Asks CommonUtils.serverIsConnect whether the server is reachable and, in its callback,
        // either uploads the log or stores it in the database as a NetworkErrorUpLog.
        Log.i(TAG, "upLoadErrorInfo() ----");
        CommonUtils.serverIsConnect(new ServerConnectCallBack() {
            @Override
            public void connected(boolean isConnect) {
                if (isConnect) {
                    // When the server is reachable the upload runs through uploadInfo with the
                    // same arguments.
                    EduHttpDnsUtils.this.uploadInfo(mContext, params, corelationParam, iHttpCallback);
                } else {
                    //数据保存db
                    NetworkErrorUpLog networkErrorUpLog = new NetworkErrorUpLog();
                    // Only ActionType, ExceptionMsg and ExceptionCode are kept in the stored
                    // record; other entries in params are not saved.
                    networkErrorUpLog.setActionType(params.get("ActionType"));
                    networkErrorUpLog.setExceptionMsg(params.get("ExceptionMsg"));
                    networkErrorUpLog.setExceptionCode(params.get("ExceptionCode"));
                    BaseApplication.getInstace().getmDatabaseHelper().inserError(networkErrorUpLog);
                }
            }
        });
    }

    /**
     * 获取活动
     */
    public static <T> void getActivitys(Context mContext, String detailPageUrl, Map<String, String> params, IHttpCallback<T> iHttpCallback) {
        // Static, unlike the other request methods, so it can be called without getInstance; it
        // requests the caller's URL as is.
        NetworkManager.getBuilder(detailPageUrl).addUrlPublicParams().addUrlLogParams(params).retryTime(1).doAsync(ActivitysBean.class, iHttpCallback);
    }

    /**
     * 个人帮助指南
     */
    public <T> void getHelpGuide(Context mContext, IHttpCallback<T> iHttpCallback) {
        // Requests the key 1010 endpoint and parses the reply as PersonalHelp.
        String http = GetInItDataUtil.getHttp(mContext, 1010);
        Log.i(TAG, "getHelpGuide() --url = " + http);
        NetworkManager.getBuilder(http).addUrlPublicParams().retryTime(1).doAsync(PersonalHelp.class, iHttpCallback);
    }

    /**
     * 判断设备是否登录账户
     */
    public <T> void checkAccount(Context mContext, IHttpCallback<T> iHttpCallback) {
        // Requests the key 1011 endpoint and parses the reply as ResponseResult.
        String http = GetInItDataUtil.getHttp(mContext, 1011);
        Log.i(TAG, "checkAccount--url==" + http);
        NetworkManager.getBuilder(http).addUrlPublicParams().retryTime(1).doAsync(ResponseResult.class, iHttpCallback);
    }

    /**
     * 兑换卡券
     */
    public <T> void ExchangeCard(Context mContext, Map<String, String> maps, IHttpCallback<T> iHttpCallback) {
        // Works on the caller's map, which must already hold couponCode, resourceType, resourceId,
        // packageName and days for the sign, and which is left holding the shared fields and the
        // sign afterwards.
        String exchangeCardUrl = GetInItDataUtil.getHttp(mContext, 9012);

        maps.putAll(addParamsMap());
        String[] encryParams = {"couponCode", "customerId", "subscriberId", "devid", "resourceType", "resourceId", "packageName", "orderType", "days"};
        String sign = NetUtils.encryption(encryParams, maps);
        maps.put("sign", sign);

        Log.i(TAG, "ExchangeCard() --url = " + exchangeCardUrl);
        // If no URL is configured under key 9012, nothing is sent and the callback is not called.
        if (!TextUtils.isEmpty(exchangeCardUrl)) {
            NetworkManager.postBuilder(exchangeCardUrl).addBodyParameter(maps).doAsync(ExchangeReturn.class, iHttpCallback);
        }
    }

    /**
     * 用户收藏课程
     */
    public <T> void collectCourse(Context mContext, int vid, IHttpCallback<T> iHttpCallback, Map<String, String> logMap) {
        // vid is turned into a string for media_id; the shared fields are added next and the log
        // map last, so log keys replace any shared keys they repeat.
        String http = GetInItDataUtil.getHttp(mContext, 11003);
        Map<String, String> params = new HashMap<>();
        params.put("media_id", "" + vid);
        params.putAll(addParamsMap());
        if (logMap != null) {
            params.putAll(logMap);
        }
        Log.i(TAG, "collectCourse() --url = " + http + " params " + hideToken(params));
        NetworkManager.postBuilder(http).addBodyParameter(params).doAsync(BasicInfo.class, iHttpCallback);
    }

    /**
     * 验证卡券
     */
    public <T> void checkCardNum(Context mContext, String cardNum, IHttpCallback<T> iHttpCallback) {
        String checkCardUrl = GetInItDataUtil.getHttp(mContext, 9011);
        Map<String, String> extras = new HashMap<>();


        // Starts from the log parameters for event codes 214000 and 214001 and sends them,
        // together with the card number and sign, as the POST body.
        Map<String, String> maps = HiSDKLogReport.getInstance(BaseApplication.getInstace()).getSysPublicParam("214000", "214001");
        maps.put("giftcard", cardNum);

        // The code is AES-encrypted with its spaces removed, for example "1234 5678" is encrypted
        // as "12345678", while giftcard above keeps the raw text.
        String numTextSign = EncryptUtils.AESEncrypt(cardNum.replace(" ", ""));

        maps.putAll(addParamsMap());
        maps.put("orderType", "11");
        maps.put("couponCode", numTextSign);
        // The sign covers only couponCode and customerId, where customerId comes from
        // addParamsMap.
        String[] encryParams = {"couponCode","customerId"};
        String sign = NetUtils.encryption(encryParams, maps);
        maps.put("sign", sign);

        Log.i(TAG, "checkCardNum--url==" + checkCardUrl);
        NetworkManager.postBuilder(checkCardUrl).addBodyParameter(maps).retryTime(1).doAsync(ResponseResult.class, iHttpCallback);
    }

    /**
     * 获取VIP价格
     */
    public <T> void VIPPrice(Context mContext, List<Integer> channelIds, Map<String, String> logmap, IHttpCallback<T> iHttpCallback) {
        // Delegates with a null tag.
        VIPPrice(mContext, null, channelIds, logmap, iHttpCallback);
    }

    public <T> void VIPPrice(Context mContext, Object viewTag, List<Integer> channelIds, Map<String, String> logmap, IHttpCallback<T> iHttpCallback) {
        // A non-null logmap is modified in place and ends up holding the shared fields, channel
        // ids and sign; null gets a new map.
        Map<String, String> vipmap = logmap;
        if (vipmap == null) {
            vipmap = new HashMap<>();
        }
        String http = GetInItDataUtil.getHttp(mContext, 10102);


        vipmap.putAll(addParamsMap());
        vipmap.put("devType", "11");
        vipmap.put("orderType", "11");
        // channelId is sent as a JSON array string built by AddChannelId, for example "[3,5]".
        vipmap.put("channelId", AddChannelId(channelIds));
        // The signed keys come from addParamsMap except orderType and channelId, which are set
        // just above.
        String[] encryParams = {"model_id","orderType","channelId","devid","mac","customerId","accessToken"};
        String sign = NetUtils.encryption(encryParams, vipmap);
        vipmap.put("sign", sign);

        Log.i(TAG, "VIPPrice url == " + http);
        // Every field, the sign included, is sent as log parameters on a GET to the key 10102
        // endpoint.
        NetworkManager.getBuilder(http).addUrlPublicParams().addUrlLogParams(vipmap).setTag(viewTag).retryTime(1).doAsync(VIPPrice.class, iHttpCallback);
    }

    /**
     * 频道 id 列表转为 json 数组字符串
     */
    private String AddChannelId(List<Integer> channelIds) {
        // Null or empty input gives "[]"; otherwise the ids keep their list order, for example ids
        // 3 then 5 give "[3,5]".
        JSONArray jsonArray = new JSONArray();
        if (channelIds != null && channelIds.size() > 0) {
            for (Integer channelId : channelIds) {
                jsonArray.put(channelId);
            }
        }
        return jsonArray.toString();
    }

    /**
     * 会员支付下单接口
     */
    public <T> void vipPayOrder(Context mContext, Map<String, String> maps, IHttpCallback<T> iHttpCallback) {

        // Posts a VIP order built in the caller's map, which is modified in place.
        String http = GetInItDataUtil.getHttp(mContext, 10103);       // 会员支付下单接口

        // The shared fields are merged first, so caller-supplied values for keys such as
        // customerId or accessToken are replaced by addParamsMap's.
        maps.putAll(addParamsMap());
        if (BaseApplication.getInstace().getmCustomerInfo()!=null){
            String name = BaseApplication.getInstace().getmCustomerInfo().getName();
            String phone = BaseApplication.getInstace().getmCustomerInfo().getMobilePhone();
            String phone1 = BaseApplication.getInstace().getmCustomerInfo().getPhoneNumber();
            // As in makeExperienceVipBody, the mobile phone is preferred over the other phone
            // number and the key is left out when both are empty.
            if (!TextUtils.isEmpty(phone)) {
                maps.put("phone", phone);
            } else if(!TextUtils.isEmpty(phone1)) {
                maps.put("phone", phone1);
            } else {
                Log.i(TAG, "vipPayOrder post phone == null");
            }

            if (!TextUtils.isEmpty(name)) {
                maps.put("customerName", name);
            } else {
                Log.i(TAG, "vipPayOrder post name == null");
            }
        }


        maps.put("devType", "11");
        maps.put("orderType", "11");
        // The caller must supply channelId, fee and days, since they are signed together with the
        // shared fields and orderType.
        String[] encryParams = {"channelId","fee","devid","mac","days","subscriberId","orderType","accessToken"};
        String sign = NetUtils.encryption(encryParams, maps);
        maps.put("sign", sign);

        Log.i(TAG, "vipPayOrder  http == " + http + "  maps == " + hideToken(maps));
        NetworkManager.postBuilder(http).addBodyParameter(maps).doAsync(OrderPostBean.class, iHttpCallback);
    }

    /**
     * 校验用户所订购VIP是否包括所传的频道ID
     */
    public <T> void checkChannelIsVip(Context mContext, final Map<String, String> params, List<Integer> channelIds, IHttpCallback<T> iHttpCallback) {

        // Adds the shared fields, devType and the channel id JSON array to the caller's params map
        // in place, and sends them unsigned as log parameters.
        String http = GetInItDataUtil.getHttp(mContext, 10107);

        params.putAll(addParamsMap());
        params.put("devType", "11");
        params.put("channelId", AddChannelId(channelIds));

        Log.i(TAG, "checkChannelIsVip http == " + http);
        // No public URL parameters or retry count are set on this request.
        NetworkManager.getBuilder(http).addUrlLogParams(params).doAsync(BasicInfo.class, iHttpCallback);
    }

    /**
     * 取消收藏
     */
    public <T> void cancelCollectedCourse(Context mContext, List<Integer> idlist, IHttpCallback<T> iHttpCallback) {

        // Posts the ids to the same key 11004 endpoint as cancelCollection, but media_ids is
        // serialised by CommonUtils.objectToJson and no log map is added.
        String http = GetInItDataUtil.getHttp(mContext, 11004);

        Map<String, String> params = new HashMap<>();
        params.put("media_ids", CommonUtils.objectToJson(idlist));
        params.putAll(addParamsMap());
        Log.i(TAG, "cancelCollectedCourse url == " + http);
        NetworkManager.postBuilder(http).addBodyParameter(params).doAsync(BasicInfo.class, iHttpCallback);
    }

    /**
     * 查询视频答疑
     */
    public <T> void getQuestionInfo(Context mContext, String mediaID, IHttpCallback<T> iHttpCallback) {

        // mediaID is appended raw as the only query parameter of the key 10001 URL.
        String http = GetInItDataUtil.getHttp(mContext, 10001);
        http = http + "?media_id=" + mediaID;

        Log.e(TAG, "getQuestionInfo url == " + http);
        NetworkManager.getBuilder(http).addUrlPublicParams().retryTime(1).doAsync(VideoQuestion.class, iHttpCallback);
    }

    /**
     * 获取用户VIP信息
     */
    public <T> void getUserVipInfo(IHttpCallback<T> iHttpCallback) {

        // When no URL is configured under key 10111, nothing is sent and the callback is not
        // called.
        String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 10111);
        Log.i(TAG, "getUserVipInfo URL: " + http);
        if (!TextUtils.isEmpty(http)) {
            NetworkManager.getBuilder(http).addUrlPublicParams().retryTime(1).doAsync(DetailVipInfo.class, iHttpCallback);
        }
    }

    /**
     * 获取单个视频收藏状态
     */
    public <T> void getDetailCollectionStatus(String mediaid, IHttpCallback<T> iHttpCallback) {
        // The key 11010 URL is checked before media_id is appended, so an empty lookup sends
        // nothing and the callback is not called.
        String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 11010);

        Log.d(TAG, "getDetailCollectionStatus,http:" + http);
        if (!TextUtils.isEmpty(http)) {
            NetworkManager.getBuilder(http + "?media_id=" + mediaid).addUrlPublicParams().retryTime(1).doAsync(DetailCollectionStatus.class, iHttpCallback);
        }
    }

    /**
     * 获取订单可用的优惠券列表
     */
    public <T> void getCanConsumeCouponList(String couponListUrl, String ordreId, IHttpCallback<T> iHttpCallback) {
        // ordreId is inserted raw as orderId on the caller's URL.
        String url = String.format("%s?orderId=%s", couponListUrl, ordreId);

        NetworkManager.getBuilder(url).addUrlPublicParams().retryTime(1).doAsync(GetCanConsumeCoupon.class, iHttpCallback);
    }

    /**
     * 获取优惠券活动信息
     */
    public <T> void getCoupons(int batchID, IHttpCallback<T> iHttpCallback) {
        String HTTP = GetInItDataUtil.getHttp(BaseApplication.mContext, 8002);
        // batchID goes in as a decimal path segment followed by a bare "?", for example base/12?.
        String url = String.format("%s/%d?", HTTP, batchID);

        NetworkManager.getBuilder(url).addUrlPublicParams().retryTime(1).doAsync(CouponsEvents.class, iHttpCallback);
    }

    /**
     * 根据订单ID获取包含优惠券的费用信息
     */
    public <T> void getOrderWithCouponList(String HTTP, String ordreId, IHttpCallback<T> iHttpCallback) {
        // The order id becomes a path segment on the caller's URL, followed by a bare "?".
        String url = String.format("%s/%s?", HTTP, ordreId);
        NetworkManager.getBuilder(url).addUrlPublicParams().retryTime(1).doAsync(Fee_detail.class, iHttpCallback);
    }

    /**
     * 获取组合礼包详细信息
     */
    public <T> void getComboGiftDetail(String http, int id, IHttpCallback<T> iHttpCallback) {
        // id is formatted as a decimal path segment with no query string.
        String url = String.format("%s/%d", http, id);
        NetworkManager.getBuilder(url).addUrlPublicParams().retryTime(1).doAsync(ComboGift.class, iHttpCallback);
    }

    /**
     * 获取有活动id前提下的优惠券详情列表
     */
    public <T> void getCoupontsListByOneKey(String activityId, Map<String, String> params, IHttpCallback<T> iHttpCallback) {
        // activityId is inserted raw as the id query parameter of the key 9013 URL.
        String http = String.format("%s?id=%s", GetInItDataUtil.getHttp(BaseApplication.mContext, 9013), activityId);
        NetworkManager.getBuilder(http).addUrlPublicParams().addUrlLogParams(params).retryTime(1).doAsync(CouponsEvents.class, iHttpCallback);
    }

    /**
     * 活动优惠券一键领取
     */
    public <T> void receiveCoupontsListByOneKey(String activityId, Map<String, String> params, IHttpCallback<T> iHttpCallback) {
        // The strategy id starts the query, and addLogParams then appends each non-empty log entry
        // whose key does not already appear in the URL text.
        String http = String.format("%s?strategyId=%s", GetInItDataUtil.getHttp(BaseApplication.mContext, 9014), activityId);
        http = addLogParams(http, params);
        String keycode = "-1";
        // Defaults are customerId -1 and token "-1"; a SignonInfo without error supplies both, and
        // its token is used even when empty.
        int customerId = -1;
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (null != signonInfo && null == signonInfo.getError()) {
            customerId = signonInfo.getCustomerId();
            keycode = signonInfo.getToken();
        } else {
            Log.e(TAG, "receiveCoupontsListByOneKey --- signonInfo==null or signon has Error!!!");
        }
        // The signed string has six fields in this order, but only orderType and sign are appended
        // below; strategyId is already in the URL from the format above.
        String var = String.format("accessToken=%s&customerId=%s&devid=%s&model_id=%s&strategyId=%s&orderType=%s",
                keycode, String.valueOf(customerId), BaseApplication.decviceID, getModelId(), activityId, "11");
        // The sign is the MD5 of the field string followed by "&" and the same fixed key suffix
        // used by getPaidList.
        NetworkManager.getBuilder(http + "&orderType=11&sign=" + MD5Signature.md5(var + "&SIGN_KEY_PLACEHOLDER"))
                .addUrlPublicParams().retryTime(1).doAsync(GetCouponsResultInfo.class, iHttpCallback);
    }

    /**
     * 检查设备是否可免费体验VIP
     */
    public <T> void checkDevFreeExperience(IHttpCallback<T> iHttpCallback) {
        // When no URL is configured under key 10112, nothing is sent and the callback is not
        // called.
        String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 10112);
        Log.d(TAG, "checkDevFreeExperience,http===============" + http);
        if (!TextUtils.isEmpty(http)) {
            NetworkManager.getBuilder(http).addUrlPublicParams().retryTime(1).doAsync(FreeExperience.class, iHttpCallback);
        }
    }

    /**
     * 检测网络状态
     */
    public <T> void checkNetStatus(IHttpCallback<T> iHttpCallback) {
        // A fixed default URL is used when key 1105 yields an empty string, so the reachability
        // check is always sent somewhere.
        String testNetUrl = GetInItDataUtil.getHttp(BaseApplication.mContext, 1105);
        if (TextUtils.isEmpty(testNetUrl)) {
            testNetUrl = "http://api.eduapp.example/usercenter/api/getinfo/default_msg";
        }
        NetworkManager.getBuilder(testNetUrl).addUrlPublicParams().doAsync(BasicInfo.class, iHttpCallback);
    }

    /**
     * 获取全局接口词汇
     */
    public <T> void getGlobalInterfaceWord(Context sContext, IHttpCallback<T> iHttpCallback) {

        // Requests the key 10115 endpoint and parses the reply as GlobalInterfaceWord.
        String http = GetInItDataUtil.getHttp(sContext, 10115);
        Log.i(TAG, "getHelpGuide() --url = " + http);
        NetworkManager.getBuilder(http).addUrlPublicParams().retryTime(1).doAsync(GlobalInterfaceWord.class, iHttpCallback);
    }

    /**
     * 获取记录影片信息
     */
    public <T> void getHistoryMediaInfoList(Context sContext, String ids, Map<String, String> params, IHttpCallback<T> iHttpCallback) {
        // String.format turns a null lookup into the text "null", for example
        // "null?media_ids=1,2", so the check below tests whether the URL starts with "http",
        // ignoring case, rather than relying only on emptiness.
        String http = String.format("%s?media_ids=%s", GetInItDataUtil.getHttp(BaseApplication.mContext, 10113), ids);
        if (!TextUtils.isEmpty(http) && http.toLowerCase().startsWith("http")) {
            NetworkManager.getBuilder(http).addUrlPublicParams().addUrlLogParams(params).retryTime(1).doAsync(HistoryMediaInfoList.class, iHttpCallback);
        } else {
            // A URL that fails the check is reported straight to the callback as a NetworkError
            // with code -1, and no request is sent.
            iHttpCallback.onFailed(new NetworkError(-1, "invalid request url"));
        }
    }

    /**
     * 公共请求参数
     */
    public Map<String, String> addParamsMap() {
        // Returns a new map on each call, so callers may modify it freely. Without a SignonInfo
        // free of errors, uuid falls back to the application's user id, subscriberId to "0" and
        // customerId to "-1".
        Map<String, String> params = new HashMap<>();
        String keycode = "-1";
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();

        if (null != signonInfo && null == signonInfo.getError()) {
            params.put("uuid", "" + signonInfo.getSubscriberId());
            params.put("subscriberId", "" + signonInfo.getSubscriberId());
            params.put("customerId", "" + signonInfo.getCustomerId());
            // The token may be null or empty here; the check further down turns both into ""
            // before the token is stored.
            keycode = signonInfo.getToken();
        } else {
            params.put("uuid", "" + BaseApplication.getInstace().getUserId());
            params.put("subscriberId", "0");
            params.put("customerId", "-1");
            Log.e(TAG, "11 some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }
        // mac is read through GetDeviceConfig rather than BaseApplication.macAddress.
        params.put("mac", GetDeviceConfig.getMacAddress(BaseApplication.mContext));
        params.put("devid", BaseApplication.decviceID);
        // version and APIVersion are fixed strings, so every request that merges this map reports
        // version 00.002.003 and API 600.
        params.put("version", "00.002.003");
        params.put("model_id", getModelId());
        params.put("APPPackage", BaseApplication.pkgname);
        params.put("PFAPPCode", BaseApplication.versioncode);

        params.put("APPVersionName", BaseApplication.versionName);
        params.put("ChannelId", BaseApplication.currentChannelID + "");
        // softwareVersion is built by getOperationDetail and is "" when no SystemManager is
        // available or building it fails.
        params.put("softwareVersion", getOperationDetail());
        params.put("tv_distribute_id", BaseApplication.getDistributeId());
        params.put("APIVersion", "600");

        if (TextUtils.isEmpty(keycode)) {
            keycode = "";
        }
        params.put("accessToken", keycode);

        return params;
    }

    /**
     * 从本地获取保存的 modelId
     */
    private String getModelId() {
        // Returns the model id saved under init_model_id in the default preferences, or "0" when
        // none has been saved.
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.mContext).getString("init_model_id", "0");
    }

    /**
     * Joins the product name, the software version between its first character and its first ".",
     * and the last three characters of the PLM number. For example, product "P", version "V12.3"
     * and PLM "ABC1234" give "P12234". Any Throwable while reading or cutting these strings, such
     * as a version with no "." or a PLM number shorter than three characters, is logged and "" is
     * returned.
     */
    public String getOperationDetail() {
        String operationDetail = "";
        SystemManager systemManager = BaseApplication.getInstace().mSystemManager;
        if (systemManager != null) {
            try {
                String productName = systemManager.getProductName();
                String PLMNumber = systemManager.getPLMNumber();
                String softwareVersion = systemManager.getSoftwareVersion();
                Log.d(TAG, "CEXX-getOperationDetail-productName : " + productName);
                Log.d(TAG, "CEXX-getOperationDetail-plmNumber : " + PLMNumber);
                Log.d(TAG, "CEXX-getOperationDetail-swVersion : " + softwareVersion);
                operationDetail = productName + softwareVersion.substring(1, softwareVersion.indexOf(".")) + PLMNumber.substring(PLMNumber.length() - 3);
                Log.d(TAG, "CEXX-getOperationDetail-operationDetail : " + operationDetail);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                Log.e(TAG, "NoClassDefFoundError", e);
            } catch (Throwable deliberate) {
                Log.e(TAG, "CEXX Throw", deliberate);
            }
        }
        return operationDetail;
    }

    /**
     * Cancels the requests tagged with this object through setTag; requests sent with a null tag
     * cannot be selected this way.
     */
    public void callCancel(Object httpMethod) {
        Log.e(TAG, "http callCancel(): mViewTag = " + httpMethod);
        NetworkManager.callCancel(httpMethod);
    }

    /**
     * Cancels every pending request through NetworkManager.callAllCancel, not only those started
     * by this class.
     */
    public void cannelAll() {
        NetworkManager.callAllCancel();
    }

    /**
     * Returns the URL unchanged when either argument is null. Otherwise each entry with a
     * non-empty value is appended with "?" or "&", depending on whether the URL already holds a
     * "?", and values are not encoded. A key is skipped when its text appears anywhere in the URL,
     * for example key "id" for a URL containing "media_ids". Example: "u" with a=1 then b=2 gives
     * "u?a=1&b=2".
     */
    private String addLogParams(String http, Map<String, String> log) {
        if (log == null || http == null) {
            Log.e(TAG, "addLogParams --- map = " + log + ", url = " + http);
            return http;
        }

        Set<String> keySet = log.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = log.get(key);
            if (!TextUtils.isEmpty(value) && !http.contains(key)) {
                if (http.contains("?")) {
                    http = http + "&" + key + "=" + log.get(key);
                } else {
                    http = http + "?" + key + "=" + log.get(key);
                }
            }
        }
        Log.v("lsq", "addLogParams url ==>" + http);
        return http;
    }

    /**
     * Returns a new log map. A non-empty sourceId is URL-encoded, and a zero sourceType or
     * objectType is stored as "", while any other value becomes its decimal string. The remaining
     * strings are stored as given, null included, and APIVersion is fixed at "600".
     */
    public Map<String, String> setLogMap(String sourceId, int sourceType, String sourceMessage, String objectId, int objectType, String objectMessage) {

        Map<String, String> maps = new HashMap<>();
        if (!TextUtils.isEmpty(sourceId)) {
            try {
                sourceId = URLEncoder.encode(sourceId, "utf-8");
                VodLog.i(TAG, "addLogParams,after encode,sourceId=" + sourceId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        maps.put("SourceID", sourceId);
        maps.put("SourceType", sourceType == 0 ? "" : String.valueOf(sourceType));
        maps.put("SourceDetail", sourceMessage);
        maps.put("ObjectId", objectId);
        maps.put("ObjectType", objectType == 0 ? "" : String.valueOf(objectType));
        maps.put("ObjectDetail", objectMessage);
        maps.put("APIVersion", "600");
        return maps;
    }

    /**
     * 日志输出前隐藏 url 中的 accessToken
     */
    private String hideToken(String url) {
        // Replaces each accessToken value up to the next "&" with "***", for example
        // "a?accessToken=xyz&b=1" becomes "a?accessToken=***&b=1"; null is returned as null.
        if (url == null) {
            return null;
        }
        return url.replaceAll("accessToken=[^&]*", "accessToken=***");
    }

    /**
     * 日志输出前隐藏参数中的 accessToken
     */
    private Map<String, String> hideToken(Map<String, String> map) {
        // Masks a copy, so the map sent with the request keeps its real token; a map without an
        // accessToken key is copied unchanged, and null gives null.
        if (map == null) {
            return null;
        }
        Map<String, String> copy = new HashMap<>(map);
        if (copy.containsKey("accessToken")) {
            copy.put("accessToken", "***");
        }
        return copy;
    }
}
