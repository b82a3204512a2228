/*
 * Talks to an external ad content provider through a ContentResolver. It registers the app's ad
 * codes, loads per-code timeouts, fetches ad content as AdContentInfo, writes report and error
 * rows, and launches the target of an ad click. A single lazily created instance holds a weak
 * reference to the first live context it receives. Whether the ad service is supported is checked
 * once, when that context is stored. Registration runs on a new thread and then refreshes the two
 * timeout fields, which the worker services read through getTimeOutByAdCode.
 */
package com.ju.lib.adhelper.admanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.ju.lib.adhelper.ADVideoFullScreenActivity;
import com.ju.lib.adhelper.admanager.AdHelper;
import com.ju.lib.adhelper.admanager.AdUtils;
import com.ju.lib.adhelper.admanager.IAdProvider;
import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;
import com.ju.lib.adhelper.admanager.bean.AdRegisterParam;
import com.ju.lib.adhelper.admanager.bean.AdReportParam;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdProviderImpl implements IAdProvider {


    private final static String TAG = "AdProviderImpl";

    /**
     * Holder idiom: the instance is created when getInstance first touches the holder, and class
     * loading ensures it is created only once.
     */
    private static class SingletonHolder {
        public static AdProviderImpl sInstance = new AdProviderImpl();
    }

    /**
     * The context is stored only when none is held or the held one has been garbage collected;
     * later calls with other contexts keep the first. A null context changes nothing, so the
     * instance can exist without a context, which the null checks in each method cover.
     */
    public static IAdProvider getInstance(Context context) {
        if (context != null) {
            if (SingletonHolder.sInstance.mContextRef == null || SingletonHolder.sInstance.mContextRef.get() == null) {
                SingletonHolder.sInstance.mContextRef = new WeakReference<Context>(context);
                SingletonHolder.sInstance.init();
            }

        }
        return SingletonHolder.sInstance;
    }


    /**
     * Weak so that the singleton does not keep a context alive; every use must allow for get()
     * returning null.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Set only by init, so it stays false until a context has been stored.
     */
    private boolean isAdSerViceSupported = false;

    private void init() {
        isAdSerViceSupported = AdUtils.isADServiceSupport(mContextRef.get());
        Log.d(TAG, "init isAdSerViceSupported===>:" + isAdSerViceSupported);
    }

    /**
     * Volatile because initAdTimeOut writes these on a registration thread while worker service
     * threads read them. Both start at 500 ms.
     */
    private volatile int mRecmdTimeout = 500;
    private volatile int mTopicTimeout = 500;

    /**
     * 每个广告 类提供接口
     *
     * @param adType
     * @param adCodeList
     * @param license
     */
    @Override
    public void register(final int adType, final List<String> adCodeList, final String license) {
        // Nothing is registered without a live context or when the ad service was found
        // unsupported.
        if (checkContextIsNull() || !isAdSerViceSupported) {
            return;
        }
        Log.d(TAG, "register ===>:start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues contentValues = new ContentValues();
                contentValues.put("packageName", mContextRef.get().getPackageName());
                if (!TextUtils.isEmpty(license)) {
                    contentValues.put("license", license);
                }

                // Example: codes [ad_recmd, ad_topic] with adType 1 put the key "1" with the value
                // "ad_recmd,ad_topic".
                String s = buildAdCodeStr(adCodeList);
                contentValues.put(adType + "", s);
                try {
                    mContextRef.get().getContentResolver().insert(Uri.parse("content://com.zalmevik.service.ad/adregister/"), contentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "register ===>:exception");
                }
                Log.d(TAG, "register ===>:end");
                // Runs after the insert on the same thread, so the timeouts are requested after
                // this app's codes are registered.
                initAdTimeOut();
            }
        }).start();

    }


    /**
     * 每个广告 类提供接口
     * 每一类广告注册
     */
    @Override
    public void register(int adType, List<String> adCodeList) {
        register(adType, adCodeList, null);
    }


    /**
     * 初始化， 一站式
     * 广告需要批量注册 接口
     */
    @Override
    public void register(final List<AdRegisterParam> list) {
        // A null or empty list starts no thread and does not refresh the timeouts.
        if (list != null && list.size() >= 1) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!(mContextRef == null || mContextRef.get() == null)) {

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("packageName", mContextRef.get().getPackageName());
                        for (AdRegisterParam registerParam : list) {
                            List<String> adCodeList = registerParam.getAdCodeList();
                            String adType = registerParam.getAdType();

                            String s = buildAdCodeStr(adCodeList);
                            // All entries share one ContentValues, so each adType becomes its own
                            // key; if an adType repeats, only its last list is kept.
                            contentValues.put(adType, s);

                        }
                        try {
                            mContextRef.get().getContentResolver().insert(Uri.parse("content://com.zalmevik.service.ad/adregister/"), contentValues);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "register ===>:exception");
                        }
                    }
                    // Called even when no context was available; initAdTimeOut then returns at its
                    // own check.
                    initAdTimeOut();
                }
            }).start();
        } else {
            Log.d(TAG, "ad list is null");
        }
    }


    /**
     * 初始化 广告超时
     */
    private void initAdTimeOut() {
        if (checkContextIsNull() || !isAdSerViceSupported) return;

        // The query selection is a JSON object naming both content codes and this package.
        JSONObject jo = new JSONObject();
        try {
            jo.put("adCode", "ad_recmd,ad_topic");
            jo.put("packageName", mContextRef.get().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "initAdTimeOut ===>:json exception");
        }
        Cursor cursor = null;
        try {
            cursor = mContextRef.get().getContentResolver().query(Uri.parse("content://com.zalmevik.service.ad/adtimeout/"), null, jo.toString(), null, "0");
            // Only the first row is read. Its timeout column must hold exactly two comma-separated
            // integers, the first for ad_recmd and the second for ad_topic. For example,
            // "800,1500" sets 800 and 1500, while "800,1500,900" leaves both values unchanged.
            if (cursor != null && cursor.moveToNext()) {
                cursor.getString(cursor.getColumnIndex("packageName"));
                String timeOut = cursor.getString(cursor.getColumnIndex("timeout"));
                if (!TextUtils.isEmpty(timeOut) && timeOut.contains(",")) {
                    String[] split = timeOut.split(",");
                    if (split != null && split.length == 2) {
                        try {
                            Log.d(TAG, "initAdTimeOut ===>:success");
                            // If the second number fails to parse, the first has already been
                            // stored, so the two values can come from different updates.
                            mRecmdTimeout = Integer.parseInt(split[0]);
                            mTopicTimeout = Integer.parseInt(split[1]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Log.d(TAG, "initAdTimeOut ===>:parseInt error");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "initAdTimeOut ===>:exception");
        } finally {
            // Closing in finally releases the cursor on every path, including provider errors.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据广告编码获取对应的超时时间
     */
    @Override
    public int getTimeOutByAdCode(String adCode) {
        // Any other code, including null, gets a fixed 500 ms.
        if ("ad_recmd".equals(adCode)) {
            return mRecmdTimeout;
        } else if ("ad_topic".equals(adCode)) {
            return mTopicTimeout;
        }
        return 500;
    }


    /**
     * 构建广告编码
     */
    private String buildAdCodeStr(List<String> list) {
        String s = "";
        // Joins the codes with commas in list order; a null or empty list gives the empty string.
        if (list != null && list.size() >= 1) {
            for (String adcode : list) {
                if (TextUtils.isEmpty(s)) {
                    s += adcode;
                } else {
                    s += ",";
                    s += adcode;
                }
            }
        } else {
            Log.d(TAG, "ad list is null");
        }
        return s;
    }


    /**
     * 获取广告内容
     *
     * @param contentRequestParam 包括广告编号和 条件
     */
    @Override
    public AdContentInfo getContent(AdContentRequestParam contentRequestParam) {
        // Returns null without querying when the request is null or no context is held. Unlike
        // register, it does not check whether the ad service is supported.
        if (checkIsNull(contentRequestParam)) {
            return null;
        }
        Log.d(TAG, "getContent ===>:start");
        JSONObject jo = new JSONObject();
        try {
            jo.put("adCode", contentRequestParam.getAdCode());
            jo.put("packageName", mContextRef.get().getPackageName());
            jo.put("codeType", contentRequestParam.getCodeType());
            // Optional fields are sent only when non-empty, so the provider sees a missing key
            // rather than an empty string.
            if (!TextUtils.isEmpty(contentRequestParam.getAspectratio())) {
                jo.put("aspectratio", contentRequestParam.getAspectratio());
            }
            if (!TextUtils.isEmpty(contentRequestParam.getObjectId())) {
                jo.put("objectId", contentRequestParam.getObjectId());
            }
            if (!TextUtils.isEmpty(contentRequestParam.getTopicId())) {
                jo.put("topicId", contentRequestParam.getTopicId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "getContent ===>:json exception");
        }
        Log.d(TAG, "getContent ===>:" + jo.toString());
        // Stays null when the query fails or returns no rows, and AdHelperImpl's handler turns
        // that into onLoadFailed.
        AdContentInfo info = null;
        try {
            Cursor cursor = mContextRef.get().getContentResolver().query(Uri.parse("content://com.zalmevik.service.ad/adcontent/"), null, jo.toString(), null, "0");
            if (cursor != null) {
                // Each row replaces info, so when there are several rows the last one is returned.
                while (cursor.moveToNext()) {
                    info = new AdContentInfo();
                    String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                    info.setPackageName(packageName);
                    String adcode = cursor.getString(cursor.getColumnIndex("adCode"));
                    info.setAdCode(adcode);
                    String content = cursor.getString(cursor.getColumnIndex("Content"));

                    info = creatADDetail(info, content);

                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getContent ===>:exception");
        }
        Log.d(TAG, "getContent ===>:end" + (info != null ? info.toString() : "info is null"));
        return info;
    }

    /**
     * Fills the ad fields from the row's JSON content. The opt getters give 0 or the empty string
     * for missing keys, and content that is empty or not a JSON object leaves only the package
     * name and code set by the caller.
     */
    private AdContentInfo creatADDetail(AdContentInfo info, String content) {
        if (info == null) {
            info = new AdContentInfo();
        }
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonO = new JSONObject(content);
                info.setAdId(jsonO.optLong("adId"));
                info.setPolicyId(jsonO.optString("policyId"));
                info.setAdType(jsonO.optInt("adType"));
                info.setClicktype(jsonO.optInt("clickType"));
                info.setClickPath(jsonO.optString("clickPath"));
                info.setClickPkgName(jsonO.optString("clickPkgName"));
                info.setObjectId(jsonO.optString("objectId"));
                info.setText(jsonO.optString("text"));
                info.setAdUrl(jsonO.optString("adUrl"));
                info.setBgUrl(jsonO.optString("bgUrl"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 上报广告日志
     */
    @Override
    public void reportLog(AdReportParam adReportParam) {
        // Report rows carry the ad id, policy id, record type and effective duration; error fields
        // such as errorCode are not copied here.
        if (checkIsNull(adReportParam) || !isAdSerViceSupported) return;
        Log.d(TAG, "reportLog ===>:" + adReportParam.toString());
        String packageName = adReportParam.getPackageName();
        String adCode = adReportParam.getAdCode();
        long adId = adReportParam.getAdId();
        String policyId = adReportParam.getPolicyId();
        int recordType = adReportParam.getRecordType();
        long effectiveDuration = adReportParam.getEffectiveDuration();
        ContentValues contentValues = new ContentValues();
        contentValues.put("packageName", packageName);
        contentValues.put("adCode", adCode);
        contentValues.put("adId", adId);
        contentValues.put("policyId", policyId);
        contentValues.put("recordType", recordType);
        contentValues.put("effectiveDuration", effectiveDuration);
        try {
            mContextRef.get().getContentResolver().insert(Uri.parse("content://com.zalmevik.service.ad/adreport/"), contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "reportLog ===>:exception");
        }
    }


    /**
     * 上报错误日志
     */
    @Override
    public void reprotErrorLog(AdReportParam adReportParam) {
        // Writes the type, object id, error code and message to the error table, with the same
        // null and support checks as reportLog.
        if (checkIsNull(adReportParam) || !isAdSerViceSupported) return;

        String packageName = adReportParam.getPackageName();
        String adCode = adReportParam.getAdCode();
        int adType = adReportParam.getAdType();
        String objectId = adReportParam.getObjectId();
        int errorCode = adReportParam.getErrorCode();
        String errormsg = adReportParam.getErrormsg();
        ContentValues contentValues = new ContentValues();

        contentValues.put("packageName", packageName);
        contentValues.put("adCode", adCode);
        contentValues.put("adType", adType);
        contentValues.put("objectId", objectId);
        contentValues.put("errorCode", errorCode);
        contentValues.put("errormsg", errormsg);

        try {
            mContextRef.get().getContentResolver().insert(Uri.parse("content://com.zalmevik.service.ad/errorreport/"), contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开广告点击
     */
    @Override
    public boolean performAdClick(AdContentInfo adInfo) {
        // Returns false before any click is logged when the ad is null, no context is held or the
        // click path is empty.
        if (checkIsNull(adInfo) || TextUtils.isEmpty(adInfo.getClickPath())) {
            return false;
        }
        // The click is reported before dispatch, so it is logged even when the click type matches
        // no case and false is returned.
        upLoadClickLog(adInfo);
        boolean result = false;
        int clicktype = adInfo.getClicktype();
        // Only case 32 can return false after logging, when no activity resolves its intent; the
        // other three cases return true without checking the launch.
        switch (clicktype) {
            case 32:
                result = startH5Activity(adInfo);
                break;
            case 14:
                startAdVideo(adInfo);
                result = true;
                break;
            case 30:
                StartAppUtil.startApp(mContextRef.get(), adInfo.getClickPath(), true);
                result = true;
                break;
            case 33:
                startAdTopicActivity(adInfo);
                result = true;
                break;
        }

        return result;
    }


    private void upLoadClickLog(AdContentInfo adInfo) {
        AdReportParam adReportParam = adInfo.trans2AdReportParam(AdContentInfo.AdLogType.AD_LOG_CLICK);
        AdHelper.getInstance(mContextRef.get()).reportLog(adReportParam);
    }

    /**
     * 请求浏览器界面
     */
    private boolean startH5Activity(AdContentInfo adInfo) {
        // Builds an implicit intent with the ad's identity and the click path as url, and starts
        // it only when some activity resolves it, so a missing handler returns false instead of
        // throwing.
        Intent intent = new Intent();
        intent.setAction("com.zalmevik.service.ad.intent.action.h5");
        intent.putExtra("policyId", adInfo.getPolicyId());
        intent.putExtra("adId", adInfo.getAdId());
        intent.putExtra("packageName", adInfo.getPackageName());
        intent.putExtra("adCode", adInfo.getAdCode());
        intent.putExtra("url", adInfo.getClickPath());
        // Required because the held context may be the application context, and starting an
        // activity from outside an Activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> infos = mContextRef.get().getPackageManager().queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            Log.e(TAG, "ERROR: NO intent receiver!");
            return false;
        }
        mContextRef.get().startActivity(intent);
        Log.i(TAG, "start url=" + adInfo.getClickPath());
        return true;
    }


    /**
     * 视频界面， 即广告播放界面
     *
     * @param info
     */
    private void startAdVideo(AdContentInfo info) {
        // The video URL comes from the click path's JSON, not from adUrl.
        String url = getUrl(info);
        Log.d(TAG, "startAdVideo ===>:" + url);
        Intent toFullActivity = new Intent(mContextRef.get(), ADVideoFullScreenActivity.class);
        toFullActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        toFullActivity.putExtra("key_ad_content_info", info);
        toFullActivity.putExtra("key_ad_video_data", url);
        mContextRef.get().startActivity(toFullActivity);
    }

    /**
     * Reads the click path as a JSON array of objects and returns the first non-empty url. For
     * example, [{"url":""},{"url":"a.mp4"}] gives "a.mp4". A path that is not an array, or an
     * element that is not an object, ends in the catch and returns the empty string.
     */
    private String getUrl(AdContentInfo adContentInfo) {
        String data = "";
        try {
            String clickPath = adContentInfo.getClickPath();
            JSONArray jsonArray = new JSONArray(clickPath);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                data = jsonObject.optString("url");
                if (!TextUtils.isEmpty(data)) {
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * 打开专题界面
     */
    private void startAdTopicActivity(AdContentInfo adInfo) {
        // The last argument to startApp is false when the click targets this app's own package,
        // and true for any other package, including null.
        String packageName = adInfo.getClickPkgName();
        if (mContextRef.get().getPackageName().equals(packageName)) {
            // 跳转自己的行为
            StartAppUtil.startApp(mContextRef.get(), adInfo.getClickPath(), false);
        } else {
            // 调用其他应用
            StartAppUtil.startApp(mContextRef.get(), adInfo.getClickPath(), true);
        }
    }


    /**
     * True when there is no context reference or its context has been garbage collected.
     */
    private boolean checkContextIsNull() {
        if (mContextRef == null || mContextRef.get() == null) return true;
        return false;
    }

    /**
     * 检查是否为null
     */
    private boolean checkIsNull(Object object) {
        // Combines the object check with the context check, so callers can test both in one call.
        if (object == null || mContextRef == null || mContextRef.get() == null) {
            return true;
        }
        return false;
    }

}
