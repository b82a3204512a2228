/*
 * Collects playback context into one shared string map and sends it as a terminal log record when
 * a play error is reported. Callers fill the map ahead of time through setVideoInfo, setStreamInfo
 * and setVideoSize, and may set the app key. reportPlayError then merges the error extras,
 * reportBeanInfo stamps device, app, user and event fields, and reportLog hands the map to a
 * reporter built on first use. The map is never cleared, so a key set for one video stays in later
 * reports until it is overwritten. All callers share the one instance returned by getInstance.
 */
package com.ju.video.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.ju.lib.datareport.ReportManager;
import com.ju.lib.datareport.Reporter;
import com.ju.video.common.Vod40Adapter;

import java.util.HashMap;

public class VODLogReportUtil {
    protected static final String TAG = VODLogReportUtil.class.getSimpleName();
    /**
     * Created lazily under the class lock in getInstance; volatile makes the published reference
     * visible to every thread.
     */
    private static volatile VODLogReportUtil instance = null;
    private String VERSION_LOGREPORT = "1.2";
    /**
     * Built once in reportLog and reused afterwards, so the app key and device id in force at the
     * first report stay bound to it, and a later setAppkey does not change it.
     */
    private Reporter mTerminalLogReporter;
    /**
     * Later puts overwrite earlier ones per key. Error extras given to reportPlayError override
     * any same-named field from the setters, and reportBeanInfo then overrides both for the keys
     * it writes.
     */
    protected final HashMap<String, String> videoInfo = new HashMap<String, String>();
    /**
     * Stored as ints and turned into strings only in reportBeanInfo; both stay 0 until
     * setVideoSize is called, so an earlier report sends width and hight as "0".
     */
    private int videoWidth;
    private int videoHigth;
    /**
     * Read only when the reporter is first created; if it is empty then, reportLog fills it from
     * Vod40Adapter or a fixed fallback string.
     */
    private String appkey;

    private VODLogReportUtil() {
    }

    public static VODLogReportUtil getInstance() {
        synchronized (VODLogReportUtil.class) {
            if (null == instance) {
                instance = new VODLogReportUtil();
            }
            return instance;
        }
    }

    /**
     * Merges the caller's extras into the shared map and sends the whole record; the context is
     * used only if the reporter still has to be created.
     */
    public void reportPlayError(HashMap<String, String> extra, Context mContext) {
        android.util.Log.i(TAG, "reportError");
        videoInfo.putAll(extra);
        reportBeanInfo(mContext);
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setStreamInfo(String resolution) {
        videoInfo.put(ReportKey.RESOLUTION, resolution);
    }

    /**
     * Pulls the video fields out of the media info map through the stat Tools helpers. The same
     * video id is written under three keys (videoId, programid, episodeid), and the player type
     * and purchase flag are converted with String.valueOf.
     */
    public void setVideoInfo(HashMap<String, String> mediaInfo) {
        String videoId = com.ju.video.stat.util.Tools.getVideoId(mediaInfo);
        String thirdVideoId = com.ju.video.stat.util.Tools.getThirdVideoId(mediaInfo);
        String venderId = com.ju.video.stat.util.Tools.getVenderId(mediaInfo);
        String playType = String.valueOf(com.ju.video.stat.util.Tools.getPlayerType(mediaInfo));
        String isBuied = String.valueOf(com.ju.video.stat.util.Tools.getIsBuied(mediaInfo));
        String packagename = com.ju.video.stat.util.Tools.getPackageName(mediaInfo);
        String scene = com.ju.video.stat.util.Tools.getScene(mediaInfo);

        videoInfo.put(ReportKey.VIDEO_ID, videoId);
        videoInfo.put(ReportKey.PROGRAMID, videoId);
        videoInfo.put(ReportKey.EPISODEID, videoId);
        videoInfo.put(ReportKey.Third_VIDEO_ID, thirdVideoId);
        // The vendor value goes out twice: mapped through this package's Tools.getVenderId under
        // venderId, and unchanged under venderName.
        videoInfo.put(ReportKey.VENDER_ID, Tools.getVenderId(venderId));
        videoInfo.put(ReportKey.PLAY_TYPE, playType);
        videoInfo.put(ReportKey.PAY_TYPE, isBuied);
        videoInfo.put(ReportKey.VENDER_NAME, venderId);
        videoInfo.put(ReportKey.PACKAGENAME, packagename);
        videoInfo.put(ReportKey.SCENE, scene);
    }

    public void setVideoSize(int videoWidth, int videoHigth) {
        this.videoWidth = videoWidth;
        this.videoHigth = videoHigth;
    }

    /**
     * Adds the fields that do not depend on the video: sizes, report format version, device and
     * app identity, the user ids, and the fixed event type and position codes, then sends. These
     * puts run after the error extras were merged, so they win for these keys.
     */
    private void reportBeanInfo(Context mContext) {
        if (videoInfo != null) {
            String versionCode = com.ju.video.stat.util.Tools.getAppVersionCode();
            String versionName = com.ju.video.stat.util.Tools.getAppVersion();
            String deviceCode = com.ju.video.stat.util.Tools.getDeviceVersion();
            String deviceMessage = com.ju.video.stat.util.Tools.getDeviceMessage();
            String deviceId = com.ju.video.stat.util.Tools.getDeviceId();
            // Index 1 is read as the customer id and index 0 as the subscriber id, so the array
            // must hold at least two entries or an ArrayIndexOutOfBoundsException is thrown.
            String[] userInfo = Vod40Adapter.getUserInfo();
            String customerId = userInfo[1];
            String subscribeId = userInfo[0];

            videoInfo.put(ReportKey.WIDTH, String.valueOf(videoWidth));
            videoInfo.put(ReportKey.HIGHT, String.valueOf(videoHigth));
            videoInfo.put(ReportKey.VERSION, VERSION_LOGREPORT);
            videoInfo.put(ReportKey.DEVICE_CODE, deviceCode);
            videoInfo.put(ReportKey.DEVICE_MESSAGE, deviceMessage);
            videoInfo.put(ReportKey.DEVICE_ID, deviceId);
            videoInfo.put(ReportKey.CUSTOMER_ID, customerId);
            videoInfo.put(ReportKey.SUBSCRIBER_ID, subscribeId);
            videoInfo.put(ReportKey.VERSION_CODE, versionCode);
            videoInfo.put(ReportKey.VERSION_NAME, versionName);
            videoInfo.put(ReportKey.EVENT_TYPE, ReportKey.EVENT_TYPE_CODE);
            videoInfo.put(ReportKey.EVENT_POS, ReportKey.EVENT_POS_CODE);

            reportLog(mContext);
        }
    }

    /**
     * Creates the reporter at most once. The app key falls back from the set value to
     * Vod40Adapter's key and then to a fixed invalid-key string, so a reporter is still requested
     * when no key is known. ReportManager is keyed by device id and app version code. Sending
     * happens only if getReporter returned non-null; otherwise the next report tries to build the
     * reporter again.
     */
    private void reportLog(Context mContext) {
        if (mTerminalLogReporter == null) {
            if (TextUtils.isEmpty(appkey)) {
                appkey = Vod40Adapter.getAppKey();
                if (TextUtils.isEmpty(appkey)) {
                    android.util.Log.e(TAG, "############################################### ");
                    android.util.Log.e(TAG, "can not find app key in media info & init params.");
                    android.util.Log.e(TAG, "############################################### ");
                    appkey = "INVALID_APP_KEY_FOR_VIDEO_ERR_REPORT";
                }
            }
            mTerminalLogReporter = ReportManager.getInstance(mContext, com.ju.video.stat.util.Tools.getDeviceId(), String.valueOf(com.ju.video.stat.util.Tools.getAppVersionCode())).getReporter(appkey);
            android.util.Log.i(TAG, "mTerminalLogReporter" + mTerminalLogReporter + "appkey" + appkey + "getDeviceId" + DeviceConfig.getDeviceId(mContext));
        }
        if (mTerminalLogReporter != null) {
            mTerminalLogReporter.report(videoInfo);
            android.util.Log.i(TAG, "updata :" + videoInfo);
        }
    }

    /**
     * Field names and fixed codes used in the report map, of which this class writes only some.
     * ACTION_EXCEPTION_YPE and ACTION_TYPE share one key string, so values put under either
     * overwrite each other.
     */
    public static class ReportKey {
        public static final String APPTYPE = "AppType";
        public static final String VERSION = "Version";
        public static final String DEVICE_CODE = "DeviceCode";
        public static final String DEVICE_MESSAGE = "DeviceMessage";
        public static final String DEVICE_ID = "DeviceId";
        public static final String CUSTOMER_ID = "CustomerId";
        public static final String SUBSCRIBER_ID = "SubscriberId";
        public static final String VERSION_CODE = "PFAPPCode";
        public static final String VERSION_NAME = "VersionName";
        public static final String EVENT_TYPE = "eventType";
        public static final String EVENT_POS = "eventPos";
        public static final String ACTION_EXCEPTION_YPE = "ActionType";
        /**
         * Sent unchanged as eventType and eventPos in every report built by reportBeanInfo.
         */
        public static final String EVENT_TYPE_CODE = "030";
        public static final String EVENT_POS_CODE = "001";
        public static final String LICENCE = "licence";
        public static final String TAG_NAME = "tagName";
        public static final String LINE_NUM = "lineNum";
        public static final String METHOD_NAME = "methodName";
        public static final String FILE_NAME = "fileName";
        public static final String EXCEPTIN_MSG = "ExceptionMsg";
        public static final String EXCEPTION_CODE = "ExceptionCode";
        public static final String PROGRAMID = "programid";
        public static final String VIDEO_ID = "videoId";
        public static final String Third_VIDEO_ID = "thridVideoId";
        public static final String VENDER_ID = "venderId";
        public static final String EPISODEID = "episodeid";
        public static final String RESOURCE_TYPE = "resourceType";
        public static final String RETENTION_TIME = "retentionTime";
        public static final String END_TYPE = "EndType";
        public static final String EXCEPTION_INFO = "exceptionInfo";
        public static final String MEDIA_ID = "mediaId";
        public static final String RESOLUTION = "resolution";
        public static final String ACCESSORY_MEDIA = "accessoryMedia";
        public static final String MEDIA_TYPE = "mediaType";
        public static final String SINGLE_BUYED = "singleBuyed";
        public static final String SINGLE_VIP_ID = "singleVipId";
        public static final String PAYMENT_ID = "paymentId";
        public static final String OBJECTID= "ObjectId";
        public static final String OBJECTTYPE = "ObjectType";
        public static final String SOURCEID = "SourceId";
        public static final String SOURCETYPE= "SourceType";
        public static final String OBJECTDETAIL= "ObjectDetail";
        public static final String SOURCEDETAIL= "SourceDetail";
        public static final String ACTION_TYPE= "ActionType";
        public static final String EXCEPTION_NAME = "exceptionName";
        public static final String USER_MSG = "userMsg";
        public static final String WIDTH = "width";
        public static final String HIGHT = "hight";
        public static final String VENDER_NAME = "venderName";
        public static final String PACKAGENAME = "packageName";
        public static final String SCENE = "scene";
        public static final String PLAY_TYPE = "playType";
        public static final String PAY_TYPE = "payType";
        //　版本更新信息参数
        public static final String VERSION_RECOMMAND = "VersionLog";
    }
}
