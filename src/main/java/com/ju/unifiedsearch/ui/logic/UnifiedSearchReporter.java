/*
 * Builds and sends analytics events for the search UI through a lazily created, cached reporter
 * from the reporting library. setSearchPresenter must run before events carry shared data: it
 * keeps the presenter weakly, pulls its public log parameters and copies its index and sequence
 * into ReportGlobalValue. uploadReport then merges those public parameters with per-event values
 * and hands the map to the reporter. releasePresenter drops the presenter link and the cached
 * parameters, so later events carry only their own fields.
 */
package com.ju.unifiedsearch.ui.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.ju.lib.datareport.ReportManager;
import com.ju.lib.datareport.Reporter;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.base.ISearchContract;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UnifiedSearchReporter {

    /**
     * Keys used in report maps; eventType and eventPos are filled from the six-character event
     * code in uploadReport.
     */
    private final String DEVICE_ID = "deviceid";
    private final String APPVERSION_CODE = "appversioncode";
    private final String APPVERSION_NAME = "appversionname";
    private final String CUSTOMER_ID = "customerid";
    private final String DEVICE_MSG = "devicemsg";

    private final String MAC = "mac";
    private final String APP_VERSION = "APPVersionName";
    private final String PACKAGE_NAME="APPPackage";
    private final String TIME = "requesttime";
    private final String EVENT_TYPE = "eventType";
    private final String EVENT_POS = "eventPos";
    private final String LOG_VERSION = "logversion";
    private final String SUBSCRIBER_ID = "subscriberId";
    private final String MODEL_Id = "model_id";
    private final String API_VERSION = "APIversion";
    private final String APP_KEY="appKey";
    private final String OPERATION_NAME = "operationName";

    private final String EXCEPTION_MESSAGE = "exceptionMessage";
    private final String EXCEPTION_INFO = "exceptionInfo";
    private final String EXTRA_MESSAGE = "extraMessage";
    private final String EVENT_MESSAGE = "eventMessage";
    private final String PROCESS_VALUE1 = "value1";
    private final String PROCESS_VALUE2 = "value2";
    private final String EXTRA1 = "extra1";
    private final String EXTRA2 = "extra2";
    private final String EXTRA3 = "extra3";
    private final String EXTRA4 = "extra4";

    /**
     * Created once by getInstance and shared by every caller.
     */
    private static UnifiedSearchReporter sInstance;
    private Reporter mExceptionReport;

    /**
     * Holds the application context, not the context passed in, so the singleton does not keep an
     * Activity alive.
     */
    private Context sApplication;

    private final String TAG = "UnifiedSearchReporter";
    private String mDeviceId = "";
    private String mAppVersion = "";
    private String mAppName = "";
    private String mMac = "";
    private String mAppKey = "YOUR_APP_KEY";

    /**
     * Weak so the reporter never keeps the presenter alive; once it is collected,
     * getSearchPresenter returns null and presenter-driven setup does nothing.
     */
    private WeakReference<ISearchContract.ISearchPresenter> wSearchPresenter;
    /**
     * The presenter's own map, stored as is; getPublicParam returns this same instance.
     */
    private HashMap<String, String> mPublicLogParams;

    private SearchActivity searchActivity;

    private UnifiedSearchReporter(Context application) {
        Log.d(TAG,"JSMITH,UnifiedSearchReporter");
        sApplication = application.getApplicationContext();
    }

    /**
     * Reads public log parameters from the presenter and then refreshes index and sequence;
     * without a live presenter it only logs and leaves mPublicLogParams unchanged.
     */
    public void initLogInfo(){
        Log.d(TAG,"JSMITH,setSearchPresenter,initLogInfo");
        ISearchContract.ISearchPresenter searchPresenter = getSearchPresenter();
        if(searchPresenter != null){
            mPublicLogParams = searchPresenter.getPublicLogInfo();
            if(mPublicLogParams != null&&mPublicLogParams.size()>0){
                if(mPublicLogParams.containsKey("appkey")){
                    Log.d(TAG,"JSMITH,setSearchPresenter,initLogInfo,appkey is:"+mAppKey);
                }
            }else {
                Log.d(TAG,"JSMITH,setSearchPresenter,initLogInfo,getpublicparams is null");
            }

            setIndexAndSequence();
        }else {
            Log.d(TAG,"JSMITH,UnifiedSearchReporter,initLogInfo,searchPresenter == null");
        }
    }

    /**
     * Copies "index" and "sequence" into the static ReportGlobalValue fields; a missing key stores
     * null, and a null map leaves the previous values in place.
     */
    public void setIndexAndSequence(){

        Log.d(TAG, "---------setIndexAndSquence--------");
        ISearchContract.ISearchPresenter searchPresenter = getSearchPresenter();
        if (searchPresenter != null) {
            HashMap<String, String> map = searchPresenter.getIndexAndSequence();
            if (map != null) {
                ReportGlobalValue.index = map.get("index");
                ReportGlobalValue.sequence = map.get("sequence");
                Log.d(TAG, "setIndexAndSquence, index:" + ReportGlobalValue.index + "  sequence:" + ReportGlobalValue.sequence);
            }else {
                Log.d(TAG,"setIndexAndSquence----getIndexAndSequence-  map is null");
            }
        }

    }

    private ISearchContract.ISearchPresenter getSearchPresenter() {
        return wSearchPresenter == null ? null : wSearchPresenter.get();
    }

    /**
     * Entry point that links a presenter; calling it again replaces the old reference and reloads
     * the parameters from the new presenter.
     */
    public void setSearchPresenter(ISearchContract.ISearchPresenter presenter){
        Log.d(TAG," jsmith,setSearchPresenter");
        wSearchPresenter = new WeakReference<>(presenter);
        initLogInfo();
    }


    /**
     * After this, getPublicParam falls back to an empty map and getSearchPresenter returns null
     * until a presenter is set again.
     */
    public void releasePresenter() {
        if (wSearchPresenter != null) {
            wSearchPresenter.clear();
        }
        if (mPublicLogParams != null) {
            mPublicLogParams.clear();
        }
        mPublicLogParams = null;
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static UnifiedSearchReporter getInstance(Context application) {
        if (sInstance == null) {
            synchronized("") {
                if (sInstance == null) {
                    sInstance = new UnifiedSearchReporter(application);
                }
            }
        }
        return sInstance;
    }

    /**
     * Built on first use with the device id, the app version code and mAppKey as read at that
     * moment, then cached, so later changes to mAppKey have no effect.
     */
    private Reporter getExceptionReport() {
        if (mExceptionReport == null) {
            mExceptionReport = ReportManager.getInstance(sApplication.getApplicationContext(),
                    DeviceConfig.getDeviceId(sApplication.getApplicationContext()), getAppVersionCode(sApplication)).getReporter(mAppKey);
        }
        return mExceptionReport;
    }

    /**
     * Returns the installed versionCode as text, for example 57 becomes "57", or "1" if the
     * package lookup fails.
     */
    private static final String getAppVersionCode(Context context) {
        String versionName;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1";
        }
        return versionName;
    }

    /**
     * When parameters exist, removes "appkey" from the stored map itself, so the key is gone for
     * all later calls as well.
     */
    private HashMap<String,String> getPublicParam(){
        Log.d(TAG," jsmith,getPublicParam");
        HashMap<String,String> map = new HashMap<>();
        if (mPublicLogParams != null) {
            map = mPublicLogParams;
            map.remove("appkey");
        } else {
            Log.d(TAG," jsmith,PublicParammap size is zero");
        }
        return map;
    }



    /**
     * 合并公共参数与事件参数后上报
     */
    public void uploadReport(String srcEventCode,String eventCode, Map<String, String> logMap) {
        // Later puts override earlier ones: public parameters first, then the derived event
        // fields, then logMap, and srceventcode last.
        Log.d(TAG," jsmith, uploadReport");
        HashMap<String, String> map = new HashMap<>();
        map.putAll(getPublicParam());
        // Only a code of exactly six characters is split, for example "200123" gives eventType
        // "200" and eventPos "123"; any other length adds neither field.
        if (!TextUtils.isEmpty(eventCode) && eventCode.length()==6) {
            map.put(EVENT_TYPE, eventCode.substring(0, 3));
            map.put(EVENT_POS, eventCode.substring(3, 6));
            if(eventCode.equals("200000")){
                // Drops this key only from the public parameters already merged; a logMap entry
                // with the same key is added back below.
                map.remove("srcpackagename");
            }

        }

        // Stored even when eventCode is null or empty; HashMap accepts a null value.
        map.put("eventcode", eventCode);
        if (logMap != null && !logMap.isEmpty()) {
            map.putAll(logMap);
        }
        if (!TextUtils.isEmpty(srcEventCode)) {
            map.put("srceventcode", srcEventCode);
        }
        Log.d(TAG,"uploadReport xx: "+map.toString().replaceAll("=",":") +" n="+map.size());
        getExceptionReport().report(map);
    }
}
