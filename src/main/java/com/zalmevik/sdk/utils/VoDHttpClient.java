/*
 * Sends the app's HTTP API calls through one shared Volley request queue and image loader. Each
 * request method builds a URL from a base address, which is either passed in or looked up with
 * GetInItDataUtil.getHttp and a numeric service code. It then appends the shared device and
 * account fields with addPubicParams and, where a log map is given, the click-tracking fields with
 * addLogParams. Finally it wraps the URL in a GsonRequest for a domain class, passes the
 * ApiCallback into that request and enqueues it through the singleton. Account values are read
 * fresh on every call from the application's SignonInfo, with placeholders when it is missing or
 * reports an error. Order and payment calls also sign a sorted key=value string with MD5 and a
 * shared payment key.
 */
package com.zalmevik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.adapter.OrderBean;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.MD5Signature;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.Allwatching;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.CollectedRoleChannel;
import com.zalmevik.sdk.domain.ComboDetail;
import com.zalmevik.sdk.domain.ComboGift;
import com.zalmevik.sdk.domain.ComboSummary;
import com.zalmevik.sdk.domain.CouponsEvents;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.sdk.domain.Fee_detail;
import com.zalmevik.sdk.domain.FigureDefinition;
import com.zalmevik.sdk.domain.GetCanConsumeCoupon;
import com.zalmevik.sdk.domain.GetGuess;
import com.zalmevik.sdk.domain.GetMediasResult;
import com.zalmevik.sdk.domain.GetResult;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.Initialize;
import com.zalmevik.sdk.domain.New7days;
import com.zalmevik.sdk.domain.OrderCheckedBean;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.domain.PersonalHelp;
import com.zalmevik.sdk.domain.PopularBoard;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.TopicDetail;
import com.zalmevik.sdk.domain.TopiclistResult;
import com.zalmevik.sdk.domain.VipDetail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Instances are created only through getClient, so mClient and this are the same object by the
 * time any instance method runs; the request methods rely on that when they enqueue through
 * mClient.
 */
public class VoDHttpClient {

    private static final String TAGCLASS = "--VoDHttpClient--";

    private static final String TAG = "VoDHttpClient";

    /**
     * Lazily created singleton, assigned under the class lock in getClient.
     */
    private static VoDHttpClient mClient = null;

    /**
     * Holds the context from the first getClient call; contexts passed to later calls are ignored.
     * It is used for shared preferences, the distribute id and several service URL lookups.
     */
    private Context context;

    private static Map<String, String> sParamsMap = new HashMap<String, String>();

    private static final String Track_Domain = "http://api.vod.example/";

    /**
     * Created from the constructor's context. Every API request and image fetch goes through this
     * queue, and cancel and cancelAll filter it.
     */
    private RequestQueue mRequestQueue;

    private ImageLoader mImageLoader;

    /**
     * Bitmap memory cache behind mImageLoader, budgeted in kilobytes rather than in entries.
     */
    private final LruCache<String, Bitmap> mCache;

    /**
     * Cached channel value from the APK, filled by getDistributeId on its first non-empty read.
     */
    private String mDistributeId;

    private VoDHttpClient(Context context) {
        this.context = context;
        mRequestQueue = Volley.newRequestQueue(context);

        // maxMemory is in bytes, so dividing by 1024 gives kilobytes. With a 256 MB heap limit
        // this is 262144 KB, and the cache below gets 32768 KB.
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = memClass / 8;
        VodLog.i(TAG, "cacheSize="+cacheSize);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // The cache size is measured in kilobytes rather than number of items.
                int bitmapSize=value.getRowBytes() * value.getHeight()/1024;
                // The size is in kilobytes to match the budget. A 1920x1080 ARGB_8888 bitmap has
                // 7680 row bytes, so 7680*1080/1024 = 8100 KB. Integer division rounds partial
                // kilobytes down.
                return bitmapSize;
            }
        };

        // Volley's ImageLoader looks up this cache before fetching and stores decoded bitmaps in
        // it, so clearCache empties everything the loader has kept in memory.
        mImageLoader = new ImageLoader(this.mRequestQueue, new ImageLoader.ImageCache() {
            public void putBitmap(String key, Bitmap value) {
                mCache.put(key, value);
            }

            public Bitmap getBitmap(String key) {
                return mCache.get(key);
            }
        });

    }

    /**
     * 单例获取client
     */
    public synchronized static VoDHttpClient getClient(Context context) {
        // Because the method is synchronized, the null check and the assignment happen together,
        // so concurrent first calls still create only one instance.
        if (mClient == null) {
            mClient = new VoDHttpClient(context);
        }
        return mClient;
    }

    /**
     * 取消URL中包含apiName的请求
     */
    public void cancel(final String apiName) {
        // The filter is applied to every queued request. A request is cancelled when apiName
        // occurs in its URL at any position after the first character, for example as part of the
        // endpoint path.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                if (request.getUrl().indexOf(apiName) > 0) {
                    VodLog.d("VOD_DEBUG", request.getUrl() + " has cancelled");
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void cancelAll() {
        // This filter accepts every request, so all pending requests are cancelled, including
        // image fetches made through mImageLoader.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public void clearCache() {
        // Only the bitmap memory cache is emptied; queued requests are left as they are.
        if(mCache != null) {
            mCache.evictAll();
        }
    }

    public void initialize(String uuid, String tz, String devid, String mac, String moduleId, String customerId,
                           String http, ApiCallback callback) {
        // The query carries only tz. addPubicParams then appends the device and account fields
        // taken from application state.
        String url = String.format("%s?tz=%s", http,tz);
        VodLog.i(TAG,TAGCLASS+"initialize--url=="+url);
        GsonRequest<Initialize> request = new GsonRequest<Initialize>(addPubicParams(url), Initialize.class, null,
                null, callback, callback);
        mClient.addRequest(request);
    }

    public void getResult(String type, String search_key, String start, String rows, String category_id,
                          String search_id, String http, String deviceId, String uuid, ApiCallback callback) {
        String url;
        // A null category_id leaves the category filter out of the query. The other values are
        // inserted exactly as given, without URL encoding.
        if (category_id == null) {
            url = String.format("%s?type=%s&search_key=%s&start=%s&rows=%s&search_id=%s", http, type, search_key,
                    start, rows, search_id);
        } else {
            url = String.format("%s?type=%s&search_key=%s&start=%s&rows=%s&search_id=%s&category_id=%s", http, type,
                    search_key, start, rows, search_id, category_id);
        }
        VodLog.i(TAG,TAGCLASS+"getResult--url=="+url);
        GsonRequest<GetResult> request = new GsonRequest<GetResult>(addPubicParams(url), GetResult.class, null, null,
                callback, callback);
        mClient.addRequest(request);
    }

    public void getHotResult(String type, String search_key, String start, String rows, String category_id,
                          String search_id, String http, String deviceId, String uuid, ApiCallback callback) {
        VodLog.i(TAG, "getHotResult,search_key="+search_key);
        try {
            // Unlike getResult, the key is URL-encoded and sent as title rather than search_key,
            // so spaces and non-ASCII text stay intact. If encoding fails, the catch keeps the raw
            // key.
            search_key = URLEncoder.encode(search_key, "utf-8");
            VodLog.i(TAG, "getHotResult,after encode,search_key="+search_key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url;
        if (category_id == null) {
            url = String.format("%s?type=%s&title=%s&start=%s&rows=%s&search_id=%s", http, type, search_key,
                    start, rows, search_id);
        } else {
            url = String.format("%s?type=%s&title=%s&start=%s&rows=%s&search_id=%s&category_id=%s", http, type,
                    search_key, start, rows, search_id, category_id);
        }
        VodLog.i(TAG, TAGCLASS+"getResult--url=="+url);
        GsonRequest<GetResult> request = new GsonRequest<GetResult>(addPubicParams(url), GetResult.class, null, null,
                callback, callback);
        mClient.addRequest(request);
    }
    
    public void getPaidList(int start, int rows, ApiCallback callback)
    {
    	// The base URL is looked up by service code. The format ends with '&' so the signed field
    	// string can be appended directly.
    	String requestUrl = GetInItDataUtil.getHttp(context, 5013);
    	String url = String.format("%s?start=%s&rows=%s&", requestUrl, start, rows);
    	// These placeholders are sent when there is no usable sign-on info: token -1 and customer
    	// -1.
    	String token = "-1";
    	int customerID = -1;

    	SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
    	// A sign-on object that reports an error is treated the same as a missing one.
    	if(signonInfo != null && signonInfo.getError() == null)
    	{
    		customerID = signonInfo.getCustomerId();
    		token = signonInfo.getToken();

    	}else
    	{
    		Log.e(TAG, "getPaidList --- some one time ,to get 3A signoninfo,but return signon has Error!!!");
    	}

    	// The fields are listed in alphabetical order. This call signs valid=1, while
    	// getAllPaidMovies signs valid=2 against the same service code.
    	String sign = String.format("accessToken=%s&customerId=%s&devType=%s&devid=%s&valid=%s",
    			token,
    			String.valueOf(customerID),
    			"6",
    			BaseApplication.decviceID,
    			"1");


    	// The MD5 digest is taken over the field string plus '&' and the shared payment key, and
    	// only the digest is sent. For example, 'accessToken=t&...&valid=1' is hashed as
    	// 'accessToken=t&...&valid=1&<key>', and the URL gets '...&valid=1&sign=<digest>'.
    	String sign_new = sign+"&sign="+MD5Signature.md5(sign+"&"+Constants.PAYMENT_MD5KEY);
    	url = url + sign_new;

    	VodLog.i(TAG, TAGCLASS+"--getPaidList--url=="+url);
    	// addPubicParams leaves accessToken, customerId and devid alone because the URL already
    	// holds them. It appends the remaining shared fields after sign.
    	GsonRequest<SearchResult> request = new GsonRequest<SearchResult>(addPubicParams(url), SearchResult.class,
    			null, null, callback, callback);

    	mClient.addRequest(request);

    }
    // 购买记录接口
    public void getTrades(String http, int start, int rows, ApiCallback callback)
    {
    	// This uses the same signing scheme as getPaidList, with the same placeholders, but no
    	// valid field and a different service code.
    	String requestUrl = GetInItDataUtil.getHttp(context, 5012);
    	String url = String.format("%s?start=%s&rows=%s&", requestUrl,start+"",rows+"");
    	String token = "-1";
		int customerID = -1;

		SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
		if(signonInfo != null && signonInfo.getError() == null)
		{
			customerID = signonInfo.getCustomerId();
			token = signonInfo.getToken();

		}else
		{
			Log.e(TAG, "getTrades --- some one time ,to get 3A signoninfo,but return signon has Error!!!");
		}
    	// The same string is both appended to the URL and hashed, so the query values and the
    	// signature always agree on these four fields.
    	String sign = String.format("accessToken=%s&customerId=%s&devType=%s&devid=%s", token, String.valueOf(customerID),"6", BaseApplication.decviceID);
    	String sign_new = sign+"&sign="+MD5Signature.md5(sign+"&"+Constants.PAYMENT_MD5KEY);
    	url =url+sign_new;
    	url = addPubicParams(url);
    	VodLog.i(TAG, TAGCLASS+"--getTrades--url=="+url);
        GsonRequest<OrderBean> request = new GsonRequest<OrderBean>(url,
                OrderBean.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    public void getTopicDetails(String topicId, String http, Map<String, String> logMap, ApiCallback callback) {
        // new_topic=1 is always sent. Shared fields are appended first, then the non-empty log
        // fields.
        String url = String.format("%s?topicId=%s&new_topic=1", http, topicId);
        url = addPubicParams(url);
        url = addLogParams(url, logMap);
        GsonRequest<TopicDetail> request = new GsonRequest<TopicDetail>(addPubicParams(url), TopicDetail.class, null,
                null, callback, callback);
        mClient.addRequest(request);
    }

    public void getTopiclist(String http, String start, String rows, Map<String, String> logMap, ApiCallback callback) {
        // Shared fields go in before the log fields. addLogParams therefore skips any log key
        // whose text already appears somewhere in the URL.
        String url = String.format("%s?start=%s&rows=%s", http, start, rows);
        url = addPubicParams(url);
        url = addLogParams(url, logMap);
        VodLog.i(TAG,TAGCLASS+"getTopiclist--url=="+url);
        GsonRequest<TopiclistResult> request = new GsonRequest<TopiclistResult>(url, TopiclistResult.class, null,
                null, callback, callback);
        mClient.addRequest(request);
    }

    public void search(String http, String id, String start, String rows, String params, Map<String, String> logMap,  ApiCallback callback) {
        // id is joined directly onto http with no separator. params, when non-empty, is appended
        // raw, so it has to start with '&' to extend the query.
        String url = String.format("%s?start=%s&rows=%s", http+id, start, rows);
        if (!TextUtils.isEmpty(params)) {
            url += params;
        }
        VodLog.i(TAG, TAGCLASS+"--search--url=="+url);
        url = addPubicParams(url);
        url = addLogParams(url, logMap);
        GsonRequest<SearchResult> request = new GsonRequest<SearchResult>(url, SearchResult.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    // 已购买未到期的全部资源
    public void getAllPaidMovies(String http, String id, String start, String rows, String params, String devid, String uuid, ApiCallback callback)
    {
    	// This uses the same service code and signing scheme as getPaidList, with valid=2 in the
    	// signed fields.
    	String requestUrl = GetInItDataUtil.getHttp(context, 5013);
    	String url = String.format("%s?start=%s&rows=%s&", requestUrl, start, rows);
		String token = "-1";
		int customerID = -1;

		SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
		if(signonInfo != null && signonInfo.getError() == null)
		{
			customerID = signonInfo.getCustomerId();
			token = signonInfo.getToken();

		}else
		{
			Log.e(TAG, "getAllPaidMovies --- some one time ,to get 3A signoninfo,but return signon has Error!!!");
		}
    	
    	String sign = String.format("accessToken=%s&customerId=%s&devType=%s&devid=%s&valid=2",token,String.valueOf(customerID),"6",BaseApplication.decviceID);
    	String sign_new = sign+"&sign="+MD5Signature.md5(sign+"&"+Constants.PAYMENT_MD5KEY);
    	url =url+sign_new;

    	url = addPubicParams(url);
    	VodLog.i(TAG, TAGCLASS+"--getAllPaidMovies--url=="+url);
        GsonRequest<SearchResult> request = new GsonRequest<SearchResult>(url,
                SearchResult.class, null, null, callback, callback);
        mClient.addRequest(request);
    }


    public void detailsPage(String type, String search_key, String start, String rows, String http, String id, String typeCode, String vender,
                            String resolutionpolicy, Map<String, String> logMap, ApiCallback callback) {
        // This map is handed to GsonRequest together with the URL. The URL itself carries only
        // codeType, vender and resolutionpolicy.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("search_key", search_key);
        params.put("start", start);
        params.put("rows", rows);
        params.put("typeCode", typeCode);
        params.put("vender", vender);
        params.put("resolutionpolicy", resolutionpolicy);
        // id becomes a path segment. With http 'base' and id '42' the request path is
        // 'base/42?codeType=...'.
        String url = String.format("%s?codeType=%s&vender=%s&resolutionpolicy=%s", http+"/" + id, typeCode, vender, resolutionpolicy);
        url = addPubicParams(url);
        url = addLogParams(url, logMap);
        VodLog.i("url=="+url);
        GsonRequest<DetailsPage> request = new GsonRequest<DetailsPage>(url, DetailsPage.class, params, null,
                callback, callback);
        mClient.addRequest(request);
    }

    public void allwatching(String http, String uuid, String mac, String devid, String tz, String start,
                            String rows, ApiCallback callback) {
        // The query has the same shape as getGuess and getPopularBoard: tz plus paging, followed
        // by the shared fields.
        String url = String.format("%s?tz=%s&start=%s&rows=%s", http, tz, start, rows);
        VodLog.i(TAG,TAGCLASS+"getGuess--url=="+url);
        GsonRequest<Allwatching> request = new GsonRequest<Allwatching>(addPubicParams(url),
                Allwatching.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    // =======================================下单========================================//
    public void postOrder(String http, Map<String, String> params, ApiCallback callback) {
        // The caller's map is modified. The shared fields from addParamsMap are merged in,
        // replacing any caller values with the same names such as devid, mac or subscriberId, and
        // sign is added below.
        params.putAll(addParamsMap());
        // A missing sign-on object or an empty token gives an empty string. Otherwise the stored
        // token replaces the value addParamsMap put in.
        params.put("accessToken", BaseApplication.getInstace().getmSignonInfo() == null ? "" : (!TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getToken()) ? BaseApplication.getInstace().getmSignonInfo().getToken() : ""));
        // encryption sorts this array, so the order written here does not matter, and keys missing
        // from params are skipped. Sorted, the keys are accessToken, devid, fee, mac, orderType,
        // priceId, resourceId, resourceType, subscriberId.
        String[] strings = new String[]{
                "resourceId",
                "resourceType",
                "priceId",
                "fee",
                "devid",
                "mac",
                "subscriberId",
                "orderType",
                "accessToken"
        };  // 字典序排序
        // Only these nine keys are signed. The other shared fields in params travel without being
        // covered by sign.
        String sign = encryption(strings, params);
        params.put("sign", sign);
        // The log prints *** in place of the token, showing only whether one is present, followed
        // by the signature.
        VodLog.i(TAG,
                "Token = " + (BaseApplication.getInstace().getmSignonInfo() == null ? "" : (
                        ((!TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getToken()) ? "***" : ""))
                                + ", MD5(sign) = " + sign)));
        // This is sent as POST with params as the request's parameter map. The URL is used as
        // given, because the shared fields travel in params rather than in the query.
        GsonRequest<OrderPostBean> request = new GsonRequest<OrderPostBean>(Request.Method.POST, http, OrderPostBean.class, params,
                null, callback, callback);
        VodLog.d("pay","订单生成 url+:" + http + " params:" + params.toString());
        mClient.addRequest(request);
    }

    public void checkOrder(String resourceId, String resourceType, ApiCallback callback) {
        String requestUrl = GetInItDataUtil.getHttp(BaseApplication.mContext, 5015);
        String result = "";
        // The token falls back to -1 when sign-on info is missing or reports an error.
        String token = "-1";

        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if(signonInfo != null && signonInfo.getError() == null)
        {
            token =  signonInfo.getToken();
        }else
        {
            Log.e(TAG, "checkOrder --- some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }

        try {
            // encryption sorts these to accessToken, customerId, devType, devid, resourceId,
            // resourceType. Uppercase letters sort before lowercase, so devType comes before
            // devid.
            String[] strings = new String[]{
                    "resourceId",
                    "resourceType",
                    "devid",
                    "customerId",
                    "accessToken",
                    "devType"
            };
            Map<String, String> mapData = new HashMap<String, String>();
            mapData.put("resourceId", resourceId);
            mapData.put("resourceType", resourceType);
            mapData.put("accessToken", token);
            mapData.put("devType", "6");

            // addParamsMap supplies customerId and devid for the signature. Because putAll runs
            // after the puts above, its entries replace any of those with the same name.
            mapData.putAll(addParamsMap());
            String sign = encryption(strings, mapData);

            // Only resourceId, resourceType, devType, accessToken and sign are written here.
            // customerId, devid and the other shared fields are added by addPubicParams below.
            result = String.format("%s?resourceId=%s&resourceType=%s&devType=%s&accessToken=%s&sign=%s", requestUrl,
                    resourceId, resourceType, "6", token, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = addPubicParams(result);
        Log.i(TAG,
                "checkValid" + "-查询课程用户付费详情接口【新增】【实现】" + " //查询单个视频是否购买: ---"
                        + " URL >> "+ result);
        GsonRequest<OrderCheckedBean> request = new GsonRequest<OrderCheckedBean>(result, OrderCheckedBean.class, null,
                null, callback, callback);
        mClient.addRequest(request);
    }

    // =======================================下单==========================================//
    public void new7days(String mac, String ip, String userId, String moduleId, String customerId,
                         String http, String start, String rows, String category_id, String devid, ApiCallback callback) {
        // These three values go to GsonRequest as its parameter map. The URL holds only the
        // optional category and the paging values.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("moduleId", moduleId);
        params.put("customerId", customerId);
        String url;
        if (category_id == null) {
            url = String.format("%s?start=%s&rows=%s", http, start, rows);
        } else {
            url = String.format("%s?category_id=%s&start=%s&rows=%s", http, category_id, start, rows);
        }
        VodLog.i(TAG, TAGCLASS+"new7days--url=="+url);
        GsonRequest<New7days> request = new GsonRequest<New7days>(addPubicParams(url),
                New7days.class, params, null, callback, callback);
        mClient.addRequest(request);
    }

    public void getGuess(String http, String uuid, String mac, String devid, String tz, String start,
                         String rows, ApiCallback callback) {
        String url = String.format("%s?tz=%s&start=%s&rows=%s", http, tz, start, rows);
        VodLog.i(TAG,TAGCLASS+"getGuess--url=="+url);
        GsonRequest<GetGuess> request = new GsonRequest<GetGuess>(addPubicParams(url), GetGuess.class, null,
                null, callback, callback);
        mClient.addRequest(request);
    }

    public void getPopularBoard(String uuid, String mac, String devid, String tz, String type, String http,
                                String start, String rows, ApiCallback callback) {
        String url = String.format("%s?tz=%s&start=%s&rows=%s", http, tz, start, rows);
        VodLog.i(TAG,TAGCLASS+"getPopularBoard--url=="+url);
        GsonRequest<PopularBoard> request = new GsonRequest<PopularBoard>(addPubicParams(url),
                PopularBoard.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    public void getNewUiInitData(String domainname, Map<String, String> logMap,
                                 ApiCallback<InitializationNew> callback) {
        String url;
        // A non-empty domainname is used and also saved under 'domainname' in SETTING_PREF, so a
        // later call with an empty name reuses it. commit writes synchronously.
        if (!TextUtils.isEmpty(domainname)) {
            url = domainname;
            SharedPreferences setting = context.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            editor.putString("domainname", domainname);
            editor.commit();
        } else {
            SharedPreferences setting = context.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE);
            // If no address has been saved yet, the built-in front page address is used.
            url = setting.getString("domainname", "http://api.vod.example/frontpage/api/master_views3_0");   // 默认首页url
        }
        url = addPubicParams(url);
        url = addLogParams(url, logMap);

        GsonRequest<InitializationNew> request = new GsonRequest<>(url,
                InitializationNew.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    public void getMedias(String media_ids, String http, String devid, String uuid, ApiCallback callback) {
        // media_ids is inserted without encoding. This request is a POST whose shared fields come
        // from addParamsMap as its parameter map, not from the URL.
        String url = String.format("%s?media_ids=%s", http, media_ids);
        VodLog.i(TAG,TAGCLASS+"getMedias--url=="+url);
        GsonRequest<GetMediasResult> request = new GsonRequest<GetMediasResult>(Request.Method.POST, url,
                GetMediasResult.class, addParamsMap(), null, callback, callback);
        mClient.addRequest(request);
    }

    public void getComboSummary(String http, String id, ApiCallback callback) {
        // id becomes a path segment. The shared fields are both appended to the URL and passed as
        // the parameter map.
        String url = String.format("%s/%s", http, id);
        GsonRequest<ComboSummary> request = new GsonRequest<ComboSummary>(Request.Method.GET, addPubicParams(url),
                ComboSummary.class, addParamsMap(), null, callback, callback);
        mClient.addRequest(request);
    }

    public void getComboDetail(String http, int comboID, ApiCallback callback) {
        // %d writes comboID as a decimal path segment, so comboID 17 gives 'base/17' before the
        // shared fields are added.
        String url = String.format("%s/%d", http, comboID);
        GsonRequest<ComboDetail> request = new GsonRequest<ComboDetail>(Request.Method.GET, addPubicParams(url),
                ComboDetail.class, addParamsMap(), null, callback, callback);
        mClient.addRequest(request);
    }

    public void getComboGiftDetail(String http, int comboID, ApiCallback callback) {
        // Same URL shape as getComboDetail, parsed into ComboGift instead.
        String url = String.format("%s/%d", http, comboID);
        GsonRequest<ComboGift> request = new GsonRequest<ComboGift>(Request.Method.GET, addPubicParams(url),
                ComboGift.class, addParamsMap(), null, callback, callback);
        mClient.addRequest(request);
    }

    public void getVIPDetail(String http, String vipID, Map<String, String> logMap, ApiCallback callback) {
        // The VIP id becomes a path segment. Shared and log fields go in the URL, and addParamsMap
        // is also passed as the parameter map.
        String url = String.format("%s/%s", http, vipID);
        url = addPubicParams(url);
        url = addLogParams(url, logMap);
        GsonRequest<VipDetail> request = new GsonRequest<VipDetail>(Request.Method.GET, url,
                VipDetail.class, addParamsMap(), null, callback, callback);
        mClient.addRequest(request);
    }

    public void voteMedia(String mediaID) {
        // No callback is passed, so nothing in this class sees the reply.
        String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 3010);
        String url = String.format("%s?mediaId=%s", http, mediaID);
        GsonRequest<String> request = new GsonRequest<String>(Request.Method.GET, addPubicParams(url),
                String.class, null, null, null, null);
        mClient.addRequest(request);
    }

    public void playNotify(Map<String, String> logMap) {
        // The service URL is used as is, then the shared fields and the non-empty log fields are
        // appended. No callback is given.
        String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 3011);
        String url = http;
        url = addPubicParams(url);
        url = addLogParams(url, logMap);
        GsonRequest<String> request = new GsonRequest<String>(Request.Method.GET, url,
                String.class, null, null, null, null);
        mClient.addRequest(request);
    }

    public void getCoupons(int batchId, ApiCallback callback)
    {
    	String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 8002);
    	// The format leaves a trailing '?', so addPubicParams joins its first field with '&'. For
    	// example, batch 7 gives 'base/7?&uuid=...'.
    	String url = String.format("%s/%d?", http, batchId);

    	VodLog.i(TAG,"getCoupons --- "+"URL = "+addPubicParams(url));

    	GsonRequest<CouponsEvents> request = new GsonRequest<CouponsEvents>(Request.Method.GET, addPubicParams(url), 
    			CouponsEvents.class, null, null, callback, callback);
    	mClient.addRequest(request);
    }
    
    public void getCouponsActivity(String activityId, ApiCallback callback)
    {
    	String http = GetInItDataUtil.getHttp(BaseApplication.mContext, 8001);
    	// activityId is a string path segment. Apart from that and the service code, this matches
    	// getCoupons.
    	String url = String.format("%s/%s?", http, activityId);

    	VodLog.i(TAG,"getCouponsActivity --- "+"URL = "+addPubicParams(url));

    	GsonRequest<CouponsEvents> request = new GsonRequest<CouponsEvents>(Request.Method.GET, addPubicParams(url), 
    			CouponsEvents.class, null, null, callback, callback);
    	mClient.addRequest(request);
    }
    
    public void getCanConsumeCouponList(String http, String orderId, ApiCallback callback)
    {
    	// orderId goes in the query here, while getOrderWithCouponList puts it in the path.
    	String url = String.format("%s?orderId=%s", http, orderId);
    	VodLog.i("getCanConsumeCouponList--url=="+url);
    	
    	GsonRequest<GetCanConsumeCoupon> request = new GsonRequest<GetCanConsumeCoupon>(Request.Method.GET, addPubicParams(url),
    			GetCanConsumeCoupon.class, null, null, callback, callback);
    	mClient.addRequest(request);
    }
    
    public void getOrderWithCouponList(String http, String orderId, ApiCallback callback)
    {
    	String url = String.format("%s/%s?",http, orderId);
    	VodLog.i("getOrderWithCouponList--url=="+url);
    	
    	GsonRequest<Fee_detail> request = new GsonRequest<Fee_detail>(Request.Method.GET, addPubicParams(url), 
    			Fee_detail.class, null, null, callback, callback);
    	mClient.addRequest(request);    	
    }
    
    /**
     * Builds the customerId/devid pair used by the channel calls. The real customer id is used
     * only when sign-on info exists and its sign-on flag is 0; otherwise customerId is 0. devid is
     * always included. This checks the sign-on flag, not the error field that the other helpers
     * test.
     */
    private String getRolePubicParams(){
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if(signonInfo != null && signonInfo.getSignonFlag() == 0){
            return "customerId=" + signonInfo.getCustomerId() + "&devid=" + BaseApplication.decviceID;
        }
        return "customerId=" + 0 + "&devid=" + BaseApplication.decviceID;
    }

    public void getFigureDefinition(Context context, ApiCallback callback){
        // Unlike the other channel calls, no role parameters are added; only the shared fields
        // follow the service URL.
        String http = GetInItDataUtil.getHttp(context, 9000);
        String url = http;
        VodLog.i("getFigureDefinition--url=="+url);

        GsonRequest<FigureDefinition> request = new GsonRequest<FigureDefinition>(Request.Method.GET, addPubicParams(url),
                FigureDefinition.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    public void getLastChannel(Context context, ApiCallback callback){
        String http = GetInItDataUtil.getHttp(context, 9001);
        // Resolves the service URL from the given context and delegates, so both overloads send
        // the same query.
        getLastChannel(http, callback);
    }

    public void getLastChannel(String http, ApiCallback callback){
        // Role parameters go first. addPubicParams then skips customerId and devid because they
        // are already present.
        String url = String.format("%s?%s", http, getRolePubicParams());
        VodLog.i("getLastChannel--url=="+url);
        GsonRequest<Channel> request = new GsonRequest<Channel>(Request.Method.GET, addPubicParams(url),
                Channel.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    public void postSelectFigure(Context context, String media_ids, ApiCallback callback){
        String http = GetInItDataUtil.getHttp(context, 9002);
        // media_ids is appended after '&' exactly as given, so whatever query text it holds is
        // sent unchanged.
        String url = http + "?" + getRolePubicParams() + "&" + media_ids;
        VodLog.i("postSelectFigure--url=="+url);
        GsonRequest<Channel> request = new GsonRequest<Channel>(Request.Method.GET, addPubicParams(url),
                Channel.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    public void postSelectChannel(Context context, int channelID){
        // Ids of zero or below are ignored and nothing is sent.
        if(channelID > 0) {
            String http = GetInItDataUtil.getHttp(context, 9003);
            String url = http + "?" + getRolePubicParams() + "&channel_id=" + channelID;
            VodLog.i("postSelectChannel--url==" + url);
            GsonRequest<Channel> request = new GsonRequest<Channel>(Request.Method.GET, addPubicParams(url),
                    Channel.class, null, null, null, null);
            mClient.addRequest(request);
        }
    }

    public void getCollectedChannel(Context context, ApiCallback callback){
        String http = GetInItDataUtil.getHttp(context, 9008);
        String url = http + "?" + getRolePubicParams();
        VodLog.i("getCollectedChannel--url=="+url);
        GsonRequest<CollectedRoleChannel> request = new GsonRequest<CollectedRoleChannel>(Request.Method.GET, addPubicParams(url),
                CollectedRoleChannel.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    public void postCollectChannel(Context context, String channelID){
        // Sent as POST with every parameter in the URL and no parameter map or callback.
        String http = GetInItDataUtil.getHttp(context, 9006);
        String url = http + "?" + getRolePubicParams() + "&channel_id=" + channelID;
        VodLog.i("postCollectChannel--url=="+url);
        GsonRequest<Channel> request = new GsonRequest<Channel>(Request.Method.POST, addPubicParams(url),
                Channel.class, null, null, null, null);
        mClient.addRequest(request);
    }

    public void postCancelCollectChannel(Context context, String channelID){
        // Same shape as postCollectChannel, using the cancel service code.
        String http = GetInItDataUtil.getHttp(context, 9007);
        String url = http + "?" + getRolePubicParams() + "&channel_id=" + channelID;
        VodLog.i("postCancelCollectChannel--url=="+url);
        GsonRequest<Channel> request = new GsonRequest<Channel>(Request.Method.POST, addPubicParams(url),
                Channel.class, null, null, null, null);
        mClient.addRequest(request);
    }

    public void getCategoryInfo(Context context, String id, Map<String, String> logMap, ApiCallback callback){
        String http = GetInItDataUtil.getHttp(context, 9004);
        // The trailing '?' after the id means the shared fields start with '&'.
        String url = String.format("%s/%s?", http, id);
        url = addPubicParams(url);
        url = addLogParams(url, logMap);
        VodLog.i(TAG, TAGCLASS + "getCategoryInfo--url==" + url);
        GsonRequest<CategoryInfo> request = new GsonRequest<CategoryInfo>(Request.Method.GET, url,
                CategoryInfo.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    public void getCategoryBrand(Context context, String brandId, String id, Map<String, String> logMap, ApiCallback callback){
        String http = GetInItDataUtil.getHttp(context, 9005);
        // brandId and id become two path segments, so brand 3 and id 8 give 'base/3/8?&uuid=...'.
        String url = String.format("%s/%s/%s?", http, brandId, id);
        url = addPubicParams(url);
        url = addLogParams(url, logMap);
        VodLog.i(TAG, TAGCLASS + "getCategoryBrand--url==" + url);
        GsonRequest<SearchResult> request = new GsonRequest<SearchResult>(Request.Method.GET, url,
                SearchResult.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    public void uploadInfo(Context context, Map<String, String> logMap, boolean isAddPublicParams, ApiCallback callback){
        // logMap is posted as the parameter map; method 1 is Volley's POST. No fields are added to
        // the URL. When isAddPublicParams is true, the shared fields are merged into logMap
        // instead.
        String url = GetInItDataUtil.getHttp(context, 1012);
        if(isAddPublicParams){
            // This modifies the caller's map, and shared values replace log entries with the same
            // name.
            logMap.putAll(addParamsMap());
        }
        VodLog.i(TAG,TAGCLASS+"uploadInfo--url=="+url);
        GsonRequest<Object> request = new GsonRequest<Object>(1, url,
                Object.class, logMap, null, callback, callback);
        mClient.addRequest(request);
    }

    public void getHelpGuide(Context context, ApiCallback callback) {
        String requestUrl = GetInItDataUtil.getHttp(context,
                1010);
        requestUrl = addPubicParams(requestUrl);
        GsonRequest<PersonalHelp> request = new GsonRequest<PersonalHelp>(
                requestUrl,
                PersonalHelp.class, null, null,
                callback, callback);
        mClient.addRequest(request);
    }

    /**
     * Joins the product name, the software version from its second character up to its first '.',
     * and the last three characters of the PLM number. For example, product 'P', version 'V12.5'
     * and PLM 'AB123456' give 'P12456'.
     */
    private String getOperationDetail() {
        String result = "";
        // Without a system manager the result is an empty string.
        if (BaseApplication.getInstace().mSystemManager != null) {
            try {
                String productName = BaseApplication.getInstace().mSystemManager.getProductName();
                String plmNumber = BaseApplication.getInstace().mSystemManager.getPLMNumber();
                String versionNumber = BaseApplication.getInstace().mSystemManager.getSoftwareVersion();

                Log.d("CEXX", "CEXX-getOperationDetail-productName : " + productName);
                Log.d("CEXX", "CEXX-getOperationDetail-plmNumber : " + plmNumber);
                Log.d("CEXX", "CEXX-getOperationDetail-swVersion : " + versionNumber);

                // result is assigned only after every part is computed, so any throw leaves it
                // empty. For example, a version with no '.' makes substring throw.
                result = productName + versionNumber.substring(1, versionNumber.indexOf(".")) + plmNumber.substring(plmNumber.length() - 3);

                Log.d("CEXX", "CEXX-getOperationDetail-operationDetail : " + result);

            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                Log.e("CEXX", "NoClassDefFoundError", e);
            } catch (Throwable e) {
                Log.e("CEXX", "CEXX Throw", e);
            }
        }
        return result;
    }

    /**
     * Returns a new map on every call, so callers may add to it or change it. Unlike
     * addPubicParams, uuid here is the subscriber id when signed on, and mac comes from
     * GetDeviceConfig rather than BaseApplication.macAddress.
     */
    public Map<String, String> addParamsMap() {
        Map<String, String> params = new HashMap<String, String>();

        String token = "-1";

        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        // When signed on without error, the subscriber and customer ids come from sign-on info.
        // Otherwise the app's user id fills uuid and subscriberId, and customerId is "0".
        if(signonInfo != null && signonInfo.getError() == null)
        {
        	params.put("uuid", signonInfo.getSubscriberId()+"");
        	params.put("subscriberId", signonInfo.getSubscriberId()+"");
        	params.put("customerId", signonInfo.getCustomerId()+"");
            token = signonInfo.getToken();
        }else
        {
        	params.put("uuid", BaseApplication.getInstace().getUserId()+"");
        	params.put("subscriberId", BaseApplication.getInstace().getUserId()+"");
        	params.put("customerId", "0");
        	
        	Log.e(TAG, "11 some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }

        params.put("mac", GetDeviceConfig.getMacAddress(BaseApplication.mContext));
        params.put("devid", BaseApplication.decviceID);
        params.put("version", "00.002.002");
        params.put("model_id", getModelId());
        params.put("APPPackage", BaseApplication.pkgname);
        params.put("PFAPPCode", BaseApplication.versioncode);
        params.put("APPVersionName", BaseApplication.versionName);
        params.put("ChannelId", BaseApplication.currentChannelID+"");
        params.put("softwareVersion", getOperationDetail());
        params.put("tv_distribute_id", getDistributeId());
        // A null or empty token is sent as an empty string. The -1 placeholder survives only when
        // sign-on info is missing or reports an error.
        if(TextUtils.isEmpty(token))
        	token = "";
        params.put("accessToken", token);

        return params;
    }

    private String addPubicParams(String url) {
        // A null URL is logged and returned as null instead of throwing.
        if (url == null) {
            Log.e(TAG, "addPubicParams --- url is null.");
            return null;
        }
        // The -1 placeholders for subscriber, customer and token stay when there is no sign-on
        // info or it reports an error.
        String subscriberId = "-1";
        String token = "-1";
        int customerID = -1;
        
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if(signonInfo != null && signonInfo.getError() == null)
        {
        	subscriberId = signonInfo.getSubscriberId()+"";
    		customerID = signonInfo.getCustomerId();
            token = signonInfo.getToken();
        }else
        {
        	Log.e(TAG, "22 some one time ,to get 3A signoninfo,but return signon has Error!!!");
        }

        Map<String, String> params = new HashMap<String, String>();
        // uuid always comes from the app's user id here, even when signed on, unlike addParamsMap.
        params.put("uuid", BaseApplication.getInstace().getUserId()+"");
        params.put("mac", BaseApplication.macAddress);
        params.put("devid", BaseApplication.decviceID);
        params.put("version", "00.002.002");
        params.put("subscriberId", subscriberId);
        params.put("customerId", customerID+"");
        params.put("model_id", getModelId());
        params.put("APPPackage", BaseApplication.pkgname);
        params.put("PFAPPCode", BaseApplication.versioncode);
        params.put("APPVersionName", BaseApplication.versionName);
        params.put("ChannelId", BaseApplication.currentChannelID+"");
        params.put("softwareVersion", getOperationDetail());
        params.put("tv_distribute_id", getDistributeId());
        if(TextUtils.isEmpty(token)){
        	token = "";
        }
        params.put("accessToken", token);

        // Append each parameter the url does not contain yet
        for (String key : params.keySet()) {
            // A key counts as already present only as '?key=' or '&key=', so values set by the
            // caller win, and a parameter name that merely ends in the key does not count. HashMap
            // iteration gives no fixed field order, and values are not URL-encoded.
            if (!url.contains("?" + key + "=") && !url.contains("&" + key + "=")) {
                // The first field added uses '?' only if the URL has none yet. 'base' becomes
                // 'base?uuid=...&mac=...', while a URL ending in '?' gets '?&uuid=...'.
                if (url.contains("?")) {
                    url = url + "&" + key + "=" + params.get(key);
                } else {
                    url = url + "?" + key + "=" + params.get(key);
                }
            }
        }
        return url;
    }

    private String addLogParams(String url, Map<String, String> map) {
        // A null map or null URL is logged, and the URL is returned unchanged.
        if (map != null && url != null) {
            for (String key : map.keySet()) {
                if (!TextUtils.isEmpty(map.get(key))) {
                    // Unlike addPubicParams, this is a plain substring test, so a key whose text
                    // appears anywhere in the URL, even inside the path or another value, is
                    // skipped. Null and empty values are skipped by the check above.
                    if (!url.contains(key)) {
                        if (url.contains("?")) {
                            url = url + "&" + key + "=" + map.get(key);
                        } else {
                            url = url + "?" + key + "=" + map.get(key);
                        }
                    }
                }
            }
            VodLog.i("addLogParams url ==>"+url);
        }else{
            Log.e(TAG, "addLogParams --- map = " + map + ", url = " + url);
        }

        return url;
    }

    /**
     * 设置日志存储map
     *
     * @param sourceId 点击位置对应ID
     * @param sourceType 点击位置ID综合SourceID判断
     * @param sourceMessage 点击位置ID综合SourceID判断--备注
     * @param objectId 点击目标ID综合objectId判断
     * @param objectType 点击目标ID综合objectId判断
     * @param objectMessage 点击目标ID综合objectId判断--备注
     */
    public static  Map<String, String> setLogMap(String sourceId, int sourceType, String sourceMessage, String objectId,
                                                 int objectType, String objectMessage) {
        Map<String, String> logMap = new HashMap<String, String>();
        // Only sourceId is URL-encoded; the other strings are stored as given. A type of 0 becomes
        // an empty string, and addLogParams drops empty or null values, so zero types and null
        // fields never reach the URL.
        if (!TextUtils.isEmpty(sourceId)){
            try {
                sourceId = URLEncoder.encode(sourceId, "utf-8");
                VodLog.i(TAG, "addLogParams,after encode,sourceId="+sourceId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        logMap.put("SourceID", sourceId);
        logMap.put("SourceType", sourceType == 0 ? "" : String.valueOf(sourceType));
        logMap.put("SourceDetail", sourceMessage);
        logMap.put("ObjectId", objectId);
        logMap.put("ObjectType", objectType == 0 ? "" : String.valueOf(objectType));
        logMap.put("ObjectDetail", objectMessage);
        return logMap;
    }

    public String getModelId() {
        // Read from default shared preferences under Constants.init_model_id, with "0" when
        // nothing is stored. Both shared-field builders call it on every request.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.init_model_id, "0");
    }
	
    /**
     * Every request method in this class ends here through mClient, so all traffic shares one
     * queue and can be cancelled together.
     */
    public void addRequest(Request request) {
        mRequestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void image(String url, ImageView view, int pendingImage, int errorImage) {
        // Volley's listener shows pendingImage while loading and errorImage on failure. A bitmap
        // already in mCache is delivered without a network fetch.
        mImageLoader.get(url, ImageLoader.getImageListener(view, pendingImage, errorImage));
    }

    public void checkAccount(Context context,ApiCallback callback) {
        String requestUrl = GetInItDataUtil.getHttp(context,1011);
        String url = addPubicParams(requestUrl);
        VodLog.i(TAG,TAGCLASS+"checkAccount--url=="+url);
        // Method 0 is Volley's GET.
        GsonRequest<ResponseResult> request = new GsonRequest<ResponseResult>(0, url,
                ResponseResult.class, null, null, callback, callback);
        mClient.addRequest(request);
    }

    private String getDistributeId() {
        // The channel is read from the APK again as long as the cached value is null or empty. The
        // first non-empty result is kept for later calls.
        if (StringUtils.isEmpty(mDistributeId)) {
            mDistributeId = AndroidUtils.getChannelFromApk(context);
        }
        return mDistributeId;
    }

    /**
     * Sorts the key array in place, then builds '&key=value' for each key present in mapData; a
     * null value is written as 'null'. It appends '&' and the shared payment key, drops the
     * leading '&', and returns the MD5 of the result. For example, keys {b, a} with a=1 and b=2
     * hash 'a=1&b=2&<key>'. If none of the keys is present, only the payment key is hashed.
     */
    private String encryption(String[] strings, Map<String, String> mapData) {
        String result = "";
        String temp = "";
        Arrays.sort(strings);   // 字典序排序
        for (String str : strings) {
            if (mapData.containsKey(str)) {
                String value = mapData.get(str);
                temp += "&" + str + "=" + value;
            }
        }
        VodLog.i(TAG, "encryption --- " + temp);
        temp += "&" + Constants.PAYMENT_MD5KEY;
        if (temp.length() > 0) {
            temp = temp.substring(1);
        }
        result = MD5Signature.md5(temp);
        return result;
    }
}
