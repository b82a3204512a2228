package com.ju.unifiedsearch.business.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.core.signature.JsonSignature;
import com.ju.lib.datalayer.database.JuOrm;
import com.ju.lib.datalayer.database.config.DatabaseConfig;
import com.ju.lib.utils.jsonxml.JsonUtil;
import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.IRequest;
import com.ju.unifiedsearch.business.base.SearchBaseModule;
import com.ju.unifiedsearch.business.config.DbConfig;
import com.ju.unifiedsearch.business.config.JuAppInfo;
import com.ju.unifiedsearch.business.config.SearchUrl;
import com.ju.unifiedsearch.business.download.AppInfoRequestParam;
import com.ju.unifiedsearch.business.download.DownloadResponse;
import com.ju.unifiedsearch.business.download.ResponseAppInfo;
import com.ju.unifiedsearch.business.entity.SearchGuidances;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The state every search module shares: the caller's app info and search URLs (from the intent of
 * the INIT request), the platform parameters sent with every query, the index and sequence of the
 * current search session, the cached guidance and the history database.
 */
public class CommonModule extends SearchBaseModule {

    private static final String TAG = "CommonModule";
    private static final String PREFERENCES_NAME = "unified_search";
    /**
     * The search API's own host is not in the tree; the functions a caller gives no URL for in
     * "key_url" (the polling and QR functions have no field there) go to the vendor API host that
     * the tree names (api.tvvendor.example, the pay SDK's and app update's default).
     */
    private static final String DEFAULT_BASE_URL = "http://api.tvvendor.example/unifiedsearch/";

    /**
     * Address carried by the phone-search QR code; the polling parameters answer sets it.
     */
    public static String qrCodeUrl;

    private final HashMap<String, String> mUrlMap = new HashMap<>();
    private final CommonRequestParam mCommonParams = new CommonRequestParam();
    private JuAppInfo mAppInfo;
    private JuOrm mJuOrm;
    private SearchGuidances mGuidance;
    private int mIndex;
    private String mSequence;
    private String mSessionId;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mSessionId = UUID.randomUUID().toString().replace("-", "");
        mCommonParams.setDeviceId(DeviceConfig.getDeviceId(context));
        mCommonParams.setDeviceType(Constants.DeviceType.TV);
        mCommonParams.setPackageName(context.getPackageName());
        mCommonParams.setModelId(Build.MODEL);
        mCommonParams.setKeySearchVersion();
        mCommonParams.setKeySessionId(mSessionId);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mCommonParams.setAppVersionCode(String.valueOf(info.versionCode));
            mCommonParams.setAppVersionName(info.versionName);
        } catch (Exception e) {
            LogUtil.w(TAG, "onCreate() no package info");
        }
        openDatabase(new DbConfig(Constants.DatabaseConfig.DB_NAME, Constants.DatabaseConfig.DB_VERSION));
        initUploadParams();
    }

    /**
     * INIT (1710): the request's param is the intent that started the search. Its "key_bundle"
     * holds the caller's JuAppInfo and may hold the SearchUrl and a DbConfig.
     */
    public void init(IRequest request) {
        Object param = request.getParam();
        if (!(param instanceof Intent)) {
            return;
        }
        Bundle bundle = ((Intent) param).getBundleExtra(Constants.ParamsKey.KEY_BUNDLE);
        if (bundle == null) {
            return;
        }
        Object dbConfig = bundle.getSerializable(Constants.ParamsKey.KEY_DATABASE_CONFIG);
        if (dbConfig instanceof DbConfig) {
            openDatabase((DbConfig) dbConfig);
        }
        Object searchUrl = bundle.getSerializable(Constants.ParamsKey.KEY_URL);
        if (searchUrl instanceof SearchUrl) {
            setUrls((SearchUrl) searchUrl);
        }
        Object appInfo = bundle.getSerializable(Constants.ParamsKey.KEY_APP_INFO);
        if (appInfo instanceof JuAppInfo) {
            mAppInfo = (JuAppInfo) appInfo;
            mCommonParams.setAppType(mAppInfo.getAppType());
            mCommonParams.setSubscriberId(mAppInfo.getSubscriberId());
            mCommonParams.setCustomerId(mAppInfo.getCustomerId());
            mCommonParams.setKeyDeviceMsg(mAppInfo.getDeviceMsg());
            mCommonParams.setKeySrcPackageName(mAppInfo.getPackageName());
            mCommonParams.setApiVersion(mAppInfo.getApiVersion());
            mCommonParams.setWechatVersionCode(mAppInfo.getWechatVersionCode());
            mCommonParams.setLicense(TextUtils.isEmpty(mAppInfo.getLicense()) ? readLicense() : mAppInfo.getLicense());
        }
        LogUtil.d(TAG, "init() appInfo = ", mAppInfo, " urls = ", mUrlMap);
    }

    private void setUrls(SearchUrl searchUrl) {
        mUrlMap.put(Constants.Function.HOT_SEARCH, searchUrl.getHotSearchUrl());
        mUrlMap.put(Constants.Function.HOT_WORD, searchUrl.getHotWordUrl());
        mUrlMap.put(Constants.Function.RESULT, searchUrl.getResultUrl());
        mUrlMap.put(Constants.Function.AUDIO_RESULT, searchUrl.getAudioResultUrl());
        mUrlMap.put(Constants.Function.PARAMS, searchUrl.getParamsUrl());
        mUrlMap.put(Constants.Function.APP_QUERY, searchUrl.getAppQueryUrl());
        mUrlMap.put(Constants.Function.HOT_SEARCH_LAUNCHER, searchUrl.getHotLauncherUrl());
        mUrlMap.put(Constants.Function.TAB_RESULT, searchUrl.getTabResultUrl());
    }

    private void openDatabase(DbConfig dbConfig) {
        DatabaseConfig config = new DatabaseConfig(getContext(), dbConfig.dbName);
        config.dbVersion = dbConfig.dbVersion;
        mJuOrm = JuOrm.newSingleInstance(config);
    }

    /**
     * The device license from the licence provider, or null when the device has none.
     */
    private String readLicense() {
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(Uri.parse(Constants.URI.LICENSE), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("LICENSE"));
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "readLicense() ", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The URL of a function (see Constants.Function): the caller's, else the default one.
     */
    public String getUrlByFunction(String function) {
        String url = mUrlMap.get(function);
        return TextUtils.isEmpty(url) ? DEFAULT_BASE_URL + function : url;
    }

    public CommonRequestParam getCommonParams() {
        return mCommonParams;
    }

    /**
     * The caller's app type, or -1 before INIT brought one.
     */
    public int getAppType() {
        return mAppInfo == null ? -1 : mAppInfo.getAppType();
    }

    public JuOrm getJuOrm() {
        return mJuOrm;
    }

    /**
     * A new search session: index 0 and a new sequence.
     */
    public synchronized void initUploadParams() {
        mIndex = 0;
        mSequence = UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized void updateIndex() {
        mIndex++;
    }

    /**
     * The index and sequence sent with every query.
     */
    public synchronized Map<String, String> getDataUploadParams() {
        return getIndexAndSequence();
    }

    public synchronized HashMap<String, String> getIndexAndSequence() {
        HashMap<String, String> map = new HashMap<>();
        map.put(Constants.UploadParamName.INDEX, String.valueOf(mIndex));
        map.put(Constants.UploadParamName.SEQUENCE, mSequence);
        return map;
    }

    /**
     * The public fields of every search log; a new map each call, since the reporter clears it.
     */
    public HashMap<String, String> getPublicLogsInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put(Constants.LogsInfoItems.TIME, String.valueOf(System.currentTimeMillis()));
        map.put(Constants.LogsInfoItems.APP_VERSION_CODE, mCommonParams.getParamter(CommonRequestParam.KEY_APP_VERSION_CODE));
        map.put(Constants.LogsInfoItems.APP_VERSION_NAME, mCommonParams.getParamter(CommonRequestParam.KEY_APP_VERSION_NAME));
        map.put(Constants.LogsInfoItems.PACKAGENAME, mCommonParams.getParamter(CommonRequestParam.KEY_PACKAGE_NAME));
        map.put(Constants.LogsInfoItems.SESSION_ID, mSessionId);
        map.put(Constants.LogsInfoItems.DEVICE_ID, mCommonParams.getParamter(CommonRequestParam.KEY_DEVICE_ID));
        if (mAppInfo != null) {
            map.put(Constants.LogsInfoItems.CUSTOMER_ID, mAppInfo.getCustomerId());
            map.put(Constants.LogsInfoItems.SRC_PACKAGENAME, mAppInfo.getPackageName());
            map.put(Constants.LogsInfoItems.APP_KEY, mAppInfo.getAppkey());
            map.put(Constants.LogsInfoItems.DEVICE_MSG, mAppInfo.getDeviceMsg());
            map.put(Constants.LogsInfoItems.SUBCRIBERID, mAppInfo.getSubscriberId());
        }
        return map;
    }

    /**
     * Keeps the guidance of the last params answer for the next screens.
     */
    public synchronized void saveGuidance(String json) {
        getPreferences().edit().putString(Constants.Guidance.KEY_GUIDANCE, json).apply();
        mGuidance = null;
    }

    /**
     * The saved guidance (empty before any params answer) with the current QR code and feedback
     * addresses.
     */
    public synchronized SearchGuidances getGuidance() {
        if (mGuidance == null) {
            String json = getPreferences().getString(Constants.Guidance.KEY_GUIDANCE, null);
            mGuidance = TextUtils.isEmpty(json) ? null : JsonUtil.parse(json, SearchGuidances.class);
            if (mGuidance == null) {
                mGuidance = new SearchGuidances();
            }
            freshQrCode();
        }
        return mGuidance;
    }

    public synchronized void freshQrCode() {
        SearchGuidances guidance = getGuidance();
        // Until the polling parameters name one, the code leads the phone to this device's search.
        guidance.qrCodeUrl = TextUtils.isEmpty(qrCodeUrl) ? getUrlByFunction(Constants.Function.QRCODE_SEARCH)
                + "?deviceId=" + mCommonParams.getParamter(CommonRequestParam.KEY_DEVICE_ID) : qrCodeUrl;
        // BottomHolder appends its own parameter to this.
        guidance.feedbackUrl = getUrlByFunction(Constants.Function.FEEDBACK) + "?";
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Asks the app query URL where the package's APK is; null when it can't be had.
     */
    public ResponseAppInfo getThirdAppInfo(String packageName) {
        try {
            AppInfoRequestParam param = new AppInfoRequestParam(packageName,
                    mCommonParams.getParamter(CommonRequestParam.KEY_DEVICE_ID));
            DownloadResponse response = HttpManager.getHttpApi().get()
                    .url(getUrlByFunction(Constants.Function.APP_QUERY))
                    .signature(JsonSignature.createJsonSignature())
                    .addQueryParams(param.toUrlParamMap())
                    .execute(DownloadResponse.class);
            if (response != null && response.getAppList() != null && !response.getAppList().isEmpty()) {
                return response.getAppList().get(0);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "getThirdAppInfo() ", e.getMessage());
        }
        return null;
    }
}
