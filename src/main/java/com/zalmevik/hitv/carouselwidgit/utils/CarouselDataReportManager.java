/*
 * Builds key/value report maps for carousel playback events and carousel exceptions, and hands
 * each map to a lazily created ExceptionReport. reportCarouselPlayLog picks its fields by matching
 * the prefix of the source event code against the prefix of the current event code.
 * reportCarouselExceptionLog builds a fixed set of fields plus a JSON string of extra details.
 * Only the play log reads the subscriber and customer ids stored by setSignonInfo, so that method
 * should run before play reports. Both reports take the device id from Config and the version name
 * from a string resource, and one shared instance is reached through getInstance.
 */
package com.zalmevik.hitv.carouselwidgit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselExceptionLogInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;
import com.zalmevik.hitv.hicloud.util.ExceptionReport;
import com.zalmevik.webcastSDK.utils.Config;

import java.util.HashMap;

public class CarouselDataReportManager {

    // Carouse log keys
    public static final String KEY_DEVICE_ID = "deviceid";
    /**
     * Keys of the play log map; each branch of reportCarouselPlayLog puts a different subset of
     * them, so a key declared here is not necessarily sent for every event.
     */
    public static final String KEY_APP_VERSION_NAME = "appversionname";
    public static final String KEY_PACKAGE_NAME  = "packagename";
    public static final String KEY_PICT_ID = "pictid";
    public static final String KEY_PLAY_ACTION_UUID = "playactionuuid";
    public static final String KEY_EVENT_CODE = "eventcode";
    public static final String KEY_CUSTOMER_ID = "customerid";
    public static final String KEY_COLUMN_ID = "columnid";
    public static final String KEY_CHANNEL_ID = "channelid";
    public static final String KEY_IS_ALL = "isall";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_LICENSE = "license";
    public static final String KEY_MEDIA_ID = "mediaid";
    public static final String KEY_TIME = "time";
    public static final String KEY_DEVICE_MSG = "devicemsg";
    public static final String KEY_ROW_ID = "rowid";
    public static final String KEY_GROUP_ID = "groupid";
    public static final String KEY_IP = "ip";
    public static final String KEY_SESSION_ID = "sessionid";
    public static final String KEY_SUBSCRIBER_ID = "subscriberid";
    public static final String KEY_VERSION = "version";
    public static final String KEY_TAB_ID = "tabid";
    public static final String KEY_SRC_PACKAGE_NAME = "srcpackagename";
    public static final String KEY_SRC_PICT_ID = "srcpictid";
    public static final String KEY_SRC_EVENT_CODE = "srceventcode";
    public static final String KEY_SRC_COLUMN_ID = "srccolumnid";
    public static final String KEY_SRC_GROUP_ID = "srcgroupid";
    public static final String KEY_SRC_ROW_ID = "srcrowid";
    public static final String KEY_SRC_TAB_ID = "srctabid";
    
    
    // Carouse log value
    public static final String CAROUSEL_TYPE_CHANNEL = "275";
    public static final String CAROUSEL_TYPE_VIDEO = "278";
    /**
     * reportCarouselPlayLog matches event codes by these three-character prefixes, and it also
     * sends the first three characters of the current code as eventType.
     */
    public static final String PREFIX_EVENT_CODE_CHANNEL = "275";
    public static final String PREFIX_EVENT_CODE_VIDEO = "278";
    public static final String PREFIX_EVENT_CODE_PICTURE = "279";
    public static final String PREFIX_EVENT_CODE_APP = "277";
    public static final String PREFIX_EVENT_CODE_MAIN = "280";
    /**
     * Sent as the version field in every branch of the play log, so changing it alters the version
     * of all play reports at once.
     */
    private static final String LOG_VERSION = "2.1";
    /**
     * EXCEPTION_LOG_VERSION and EXCEPTION_LOG_TYPE go into every exception report, under the same
     * version and type key strings no matter which exception occurred.
     */
    private static final String EXCEPTION_LOG_VERSION = "1.3";
    private static final String EXCEPTION_LOG_TYPE = "3";

    // Log params keys
    public static final String HI_LOADING_TIMEOUT = "001";  // hi加载超时
    public static final String HI_PLAYING_EXCEPTION = "002";    // hi播放异常
    public static final String HI_M3U8_NOT_UPDATE = "003";       // m3u8文件没有更新
    public static final String HI_NO_TS = "004";    // 没有ts
    public static final String HI_PLAYING_ERR = "005";  // 播放错误
    public static final String HI_PLAYING_ONCOMPLETE = "006";  // 播放完成
    public static final String HI_CONNECT_OVP_EXCEPTION = "003"; // 连接原始OVP异常
    public static final String HI_CONNECT_OVP_TIMEOUT = "007";  // 链接原始OVP超时
    public static final String HI_M3U8_DOWNLOAD_FAILER = "008"; // m3u8下载失败
    public static final String HI_TS_DOWNLOAD_FAILER = "009"; // ts下载失败
    public static final String HI_CONN_HTTPSEVER_TIMEOUT = "010"; // 连接用户http文件服务超时
    public static final String HI_M3U8_REQUEST_FAILER = "011"; // m3u8请求失败
    public static final String HI_TS_REQUEST_FAILER = "012"; // ts请求失败
    public static final String HI_M3U8_DOWNLOAD_TIMEOUT = "013"; // m3u8下载超时
    public static final String HI_TS_DOWNLOAD_TIMEOUT = "014"; // ts下载超时
    
    public static final String HI_PLAYING_LOADING_TIMEOUT_3S = "001";  // hi播放加载超时（>3S）
    public static final String HI_PLAYING_LOADING_TIMEOUT_60S = "002";  // hi播放加载超时（>60S）
    
    public static final String REQUEST_EXCEPTION_TYPE = "REQUEST_EXCEPTION";
    public static final String REQUEST_EXCEPTION = "TIMEOUT";
    public static final String REQUEST_EXCEPTION_CODE = "00";
    
    public static final String QIYI_PLAYER_EXCEPTION_CODE = "01"; // 奇艺播放异常
    public static final String TENCENT_PLAYER_EXCEPTION_CODE = "02"; // 腾讯播放异常
    public static final String OVP_PLAYER_EXCEPTION_CODE = "03";  // OVP播放异常
    public static final String WASU_PLAYER_EXCEPTION_CODE = "04";  // 华数播放异常
    
    /**
     * Shared by both reports: the play log fills them by splitting the current event code, while
     * the exception log copies them ready-made from CarouselExceptionLogInfo.
     */
    private static final String KEY_EVENT_TYPE = "eventType";
    private static final String KEY_EVENT_POS = "eventPos";
    
    private static final String KEY_EXCEPTION_VERSION = "version";
    private static final String KEY_EXCEPTION_TYPE = "type";
    private static final String KEY_EXCEPTION_DEVICE_ID = "deviceId";
    private static final String KEY_EXCEPTION_MAC = "mac";
    private static final String KEY_EXCEPTION_APP_KEY = "appKey";
    private static final String KEY_EXCEPTION_PLAY_TIME = "playtime";
    private static final String KEY_EXCEPTION_APP_VERSION = "appVersion";
    private static final String KEY_EXCEPTION_APP_NAME = "appName";
    private static final String KEY_EXCEPTION_EXTRA_MSG = "extraMessage";
    private static final String KEY_EXCEPTION_MSG = "exceptionMessage";
    private static final String KEY_EXCEPTION_NAME = "exceptionName";
    /**
     * The start package keys, the two function type keys and the channelid, rowid, columnid and
     * isall keys below are written into the JSON object carried under extraMessage; the other keys
     * that reportCarouselExceptionLog uses go straight into the flat map.
     */
    private static final String KEY_EXCEPTION_START_PACKAGE_NAME = "startpackagename";
    private static final String KEY_EXCEPTION_START_PACKAGE_VERSION = "startpackageversion";
    private static final String KEY_EXCEPTION_SRC_FUNCTION_TYPE = "srcfunctiontype";
    private static final String KEY_EXCEPTION_FUNCTION_TYPE = "functiontype";
    private static final String KEY_EXCEPTION_HOST_IP = "hostip";
    private static final String KEY_EXCEPTION_URL = "url";
    private static final String KEY_EXCEPTION_HTTP_RESPONSE_CODE = "httpresponsecode";
    private static final String KEY_EXCEPTION_SRC_PACKAGE_NAME = "srcpackagename";
    private static final String KEY_EXCEPTION_IS_FIRST_REPORT = "firstreport";
    /**
     * The object id is sent under this name in the flat map and again under channelid inside the
     * extra JSON.
     */
    private static final String KEY_EXCEPTION_OBJECT_ID = "vendorchannelid";
    private static final String KEY_EXCEPTION_FIRST_FRAME_TIME = "firstframetime";
    private static final String KEY_EXCEPTION_TIME = "time";
    private static final String KEY_EXCEPTION_CHANNEL_ID = "channelid";
    private static final String KEY_EXCEPTION_COLUMN_ID = "columnid";
    private static final String KEY_EXCEPTION_ROW_ID = "rowid";
    private static final String KEY_EXCEPTION_IS_ALL = "isall";
    
    /**
     * getScreenFullFlag returns one of these as the isall value of the exception extras: full
     * screen gives 1, anything else gives 0.
     */
    private static final String SCREEN_FLAG_FULL = "1";
    private static final String SCREEN_FLAG_SMALL = "0";
    
    /**
     * Created on first use by getExceptionReport; read it through that method, because it stays
     * null until the first report.
     */
    private ExceptionReport mExceptionReport;
    private Context mContext;
    /**
     * The shared instance handed out by getInstance, created on its first call.
     */
    private static CarouselDataReportManager sInstance;
    /**
     * Set only by setSignonInfo and copied into every play log branch; until then they are null,
     * and HashMap accepts null values, so the map simply holds null under subscriberid and
     * customerid.
     */
    private String mSubscriberId;
    private String mCustomerId;

    /**
     * The first call creates the instance; the context passed on any later call is ignored,
     * because the instance already exists.
     */
    public static CarouselDataReportManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CarouselDataReportManager(context);
        }
        return sInstance;
    }

    public CarouselDataReportManager(Context context) {
        // Only the application context is kept, so the long-lived shared instance does not hold on
        // to the caller's own context.
        mContext = context.getApplicationContext();
    }

    /**
     * Report carousel play log.
     * @param carouselLogInfo Carousel log info {@link CarouselLogInfo}
     * @param duration The time to play this program
     */
    public void reportCarouselPlayLog(CarouselLogInfo carouselLogInfo, CarouselLogInfo lastCarouselLogInfo, long duration) {
        // The branch choice below depends on two values of the same info object, its source event
        // code and its current event code.
        String lastEventCode = carouselLogInfo.getSrcEventCode();
        String eventCode = carouselLogInfo.getEventCode();

        // Both codes are required; if either is null or empty, the method only logs a debug line
        // and returns without reporting.
        if (TextUtils.isEmpty(lastEventCode) || TextUtils.isEmpty(eventCode)) {
            Log.d("Carousel-log_", "Invalid report params.");
            return;
        } else {
            // The version sent as appversionname comes from the SDK string resource, not from the
            // installed package's version.
            String versionName = mContext.getResources().getString(R.string.webcast_sdk_version_name);
            HashMap<String, String> postValues = new HashMap<String, String>();
            // The code is split into a three-character type and the remaining position, so 275003
            // gives eventType 275 and eventPos 003; a code shorter than three characters makes
            // substring throw StringIndexOutOfBoundsException.
            postValues.put(KEY_EVENT_TYPE, eventCode.substring(0, 3));
            postValues.put(KEY_EVENT_POS, eventCode.substring(3));
            // These three entries go in before any branch runs, so they are present even when no
            // prefix pair below matches.
            postValues.put(KEY_PLAY_ACTION_UUID, carouselLogInfo.getPlayActionUUID());
            
            // Branches are tried in order and the first matching pair wins; each test pairs a
            // source prefix with a current prefix, so a source of 280xxx followed by 275xxx
            // selects this branch.
            if (lastEventCode.startsWith(PREFIX_EVENT_CODE_MAIN) && eventCode.startsWith(PREFIX_EVENT_CODE_CHANNEL)) {
                // Main --> Channel
                postValues.put(KEY_SRC_COLUMN_ID, carouselLogInfo.getSrcColumnId());
                postValues.put(KEY_SRC_EVENT_CODE, carouselLogInfo.getSrcEventCode());
                postValues.put(KEY_SRC_GROUP_ID, carouselLogInfo.getSrcGroupId());
                postValues.put(KEY_SRC_PACKAGE_NAME, mContext.getPackageName());
                postValues.put(KEY_SRC_ROW_ID, carouselLogInfo.getSrcRowId());
                postValues.put(KEY_SRC_TAB_ID, carouselLogInfo.getSrcTabId());

                postValues.put(KEY_APP_VERSION_NAME, versionName);
                postValues.put(KEY_CHANNEL_ID, carouselLogInfo.getObjectId());
                postValues.put(KEY_CUSTOMER_ID, mCustomerId);
                postValues.put(KEY_DEVICE_ID, Config.getDeviceId(mContext));
                postValues.put(KEY_DEVICE_MSG, carouselLogInfo.getDeviceMsg());
                postValues.put(KEY_EVENT_CODE, carouselLogInfo.getEventCode());

                // isall 0 is added for every channel event here except 275005, which reports no
                // isall field at all.
                if (!"275005".equals(eventCode)) {
                    postValues.put(KEY_IS_ALL, "0");
                }
                postValues.put(KEY_SESSION_ID, carouselLogInfo.getSessionId());
                postValues.put(KEY_SUBSCRIBER_ID, mSubscriberId);
                postValues.put(KEY_VERSION, LOG_VERSION);
                // 275000 and 275005 are sent without a duration; any other channel code carries it
                // as text, so a duration of 15000 is sent as the string 15000.
                if (!"275000".equals(eventCode)
                        && !"275005".equals(eventCode)) {
                    // 首尾和播放结束时间都不用上送
                    postValues.put(KEY_DURATION, duration +"");
                }
                Log.d("Carousel-log_", "===(Main-Channel-" + eventCode + ")-" + postValues.toString());

            } else if (lastEventCode.startsWith(PREFIX_EVENT_CODE_MAIN) && eventCode.startsWith(PREFIX_EVENT_CODE_VIDEO)) {
                // Main --> Video
                postValues.put(KEY_SRC_COLUMN_ID, carouselLogInfo.getSrcColumnId());
                postValues.put(KEY_SRC_EVENT_CODE, carouselLogInfo.getSrcEventCode());
                postValues.put(KEY_SRC_GROUP_ID, carouselLogInfo.getSrcGroupId());
                postValues.put(KEY_SRC_PACKAGE_NAME, mContext.getPackageName());
                postValues.put(KEY_SRC_ROW_ID, carouselLogInfo.getSrcRowId());
                postValues.put(KEY_SRC_TAB_ID, carouselLogInfo.getSrcTabId());

                postValues.put(KEY_APP_VERSION_NAME, versionName);
                postValues.put(KEY_CUSTOMER_ID, mCustomerId);
                postValues.put(KEY_DEVICE_ID, Config.getDeviceId(mContext));
                postValues.put(KEY_DEVICE_MSG, carouselLogInfo.getDeviceMsg());
                postValues.put(KEY_EVENT_CODE, carouselLogInfo.getEventCode());

                // For 278000 the isall, license and mediaid fields are left out; any other video
                // code sends isall 0, the license and the object id as mediaid.
                if (!"278000".equals(eventCode)) {
                    postValues.put(KEY_IS_ALL, "0");
                    postValues.put(KEY_LICENSE, carouselLogInfo.getLicense());
                    postValues.put(KEY_MEDIA_ID, carouselLogInfo.getObjectId());
                }

                postValues.put(KEY_SESSION_ID, carouselLogInfo.getSessionId());
                postValues.put(KEY_SUBSCRIBER_ID, mSubscriberId);
                postValues.put(KEY_VERSION, LOG_VERSION);
                // The duration is skipped for 278000 and 278001 and sent as text for every other
                // video code.
                if (!"278001".equals(eventCode)
                        && !"278000".equals(eventCode)) {
                    // 首尾和播放结束时间都不用上送
                    postValues.put(KEY_DURATION, duration +"");
                }
                Log.d("Carousel-log_", "===(Main-Video-" + eventCode + ")-" + postValues.toString());

            } else if (lastEventCode.startsWith(PREFIX_EVENT_CODE_MAIN) && eventCode.startsWith(PREFIX_EVENT_CODE_PICTURE)) {
                // For picture events opened from the main screen, the object id is reported as
                // pictid, and no isall, duration or license is added.
                postValues.put(KEY_SRC_COLUMN_ID, carouselLogInfo.getSrcColumnId());
                postValues.put(KEY_SRC_EVENT_CODE, carouselLogInfo.getSrcEventCode());
                postValues.put(KEY_SRC_GROUP_ID, carouselLogInfo.getSrcGroupId());
                postValues.put(KEY_SRC_PACKAGE_NAME, mContext.getPackageName());
                postValues.put(KEY_SRC_ROW_ID, carouselLogInfo.getSrcRowId());
                postValues.put(KEY_SRC_TAB_ID, carouselLogInfo.getSrcTabId());

                postValues.put(KEY_APP_VERSION_NAME, versionName);
                postValues.put(KEY_CUSTOMER_ID, mCustomerId);
                postValues.put(KEY_DEVICE_ID, Config.getDeviceId(mContext));
                postValues.put(KEY_DEVICE_MSG, carouselLogInfo.getDeviceMsg());
                postValues.put(KEY_EVENT_CODE, carouselLogInfo.getEventCode());
                postValues.put(KEY_PICT_ID, carouselLogInfo.getObjectId());
                postValues.put(KEY_SESSION_ID, carouselLogInfo.getSessionId());
                postValues.put(KEY_SUBSCRIBER_ID, mSubscriberId);
                postValues.put(KEY_VERSION, LOG_VERSION);
                Log.d("Carousel-log_", "===(Main-Pic-" + eventCode + ")-" + postValues.toString());

            } else if (lastEventCode.startsWith(PREFIX_EVENT_CODE_MAIN) && eventCode.startsWith(PREFIX_EVENT_CODE_APP)) {
                // For apps opened from the main screen, isall is 0, and packagename gets this
                // app's own package name, the same value as srcpackagename.
                postValues.put(KEY_SRC_COLUMN_ID, carouselLogInfo.getSrcColumnId());
                postValues.put(KEY_SRC_EVENT_CODE, carouselLogInfo.getSrcEventCode());
                postValues.put(KEY_SRC_GROUP_ID, carouselLogInfo.getSrcGroupId());
                postValues.put(KEY_SRC_PACKAGE_NAME, mContext.getPackageName());
                postValues.put(KEY_SRC_ROW_ID, carouselLogInfo.getSrcRowId());
                postValues.put(KEY_SRC_TAB_ID, carouselLogInfo.getSrcTabId());

                postValues.put(KEY_APP_VERSION_NAME, versionName);
                postValues.put(KEY_CUSTOMER_ID, mCustomerId);
                postValues.put(KEY_DEVICE_ID, Config.getDeviceId(mContext));
                postValues.put(KEY_DEVICE_MSG, carouselLogInfo.getDeviceMsg());
                postValues.put(KEY_EVENT_CODE, carouselLogInfo.getEventCode());
                postValues.put(KEY_IS_ALL, "0");
                postValues.put(KEY_PACKAGE_NAME, mContext.getPackageName());
                postValues.put(KEY_SESSION_ID, carouselLogInfo.getSessionId());
                postValues.put(KEY_SUBSCRIBER_ID, mSubscriberId);
                postValues.put(KEY_VERSION, LOG_VERSION);
                Log.d("Carousel-log_", "===(Main-App-" + eventCode + ")-" + postValues.toString());

            } else if (lastEventCode.startsWith(PREFIX_EVENT_CODE_CHANNEL) && eventCode.startsWith(PREFIX_EVENT_CODE_APP)) {
                // Channel --> app
                postValues.put(KEY_SRC_EVENT_CODE, carouselLogInfo.getSrcEventCode());
                
                // In this branch and the next two, srceventcode is the only src field sent, and
                // isall is 1 instead of the 0 used when the source is the main screen.
                postValues.put(KEY_APP_VERSION_NAME, versionName);
                postValues.put(KEY_CUSTOMER_ID, mCustomerId);
                postValues.put(KEY_DEVICE_ID, Config.getDeviceId(mContext));
                postValues.put(KEY_DEVICE_MSG, carouselLogInfo.getDeviceMsg());
                postValues.put(KEY_EVENT_CODE, carouselLogInfo.getEventCode());
                postValues.put(KEY_IS_ALL, "1");
                postValues.put(KEY_PACKAGE_NAME, mContext.getPackageName());
                postValues.put(KEY_SESSION_ID, carouselLogInfo.getSessionId());
                postValues.put(KEY_SUBSCRIBER_ID, mSubscriberId);
                postValues.put(KEY_VERSION, LOG_VERSION);
                Log.d("Carousel-log_", "===(Channel-App-" + eventCode + ")-" + postValues.toString());

            } else if (lastEventCode.startsWith(PREFIX_EVENT_CODE_VIDEO) && eventCode.startsWith(PREFIX_EVENT_CODE_APP)) {
                postValues.put(KEY_SRC_EVENT_CODE, carouselLogInfo.getSrcEventCode());
                postValues.put(KEY_APP_VERSION_NAME, versionName);
                postValues.put(KEY_CUSTOMER_ID, mCustomerId);
                postValues.put(KEY_DEVICE_ID, Config.getDeviceId(mContext));
                postValues.put(KEY_DEVICE_MSG, carouselLogInfo.getDeviceMsg());
                postValues.put(KEY_EVENT_CODE, carouselLogInfo.getEventCode());
                postValues.put(KEY_IS_ALL, "1");
                postValues.put(KEY_PACKAGE_NAME, mContext.getPackageName());
                postValues.put(KEY_SESSION_ID, carouselLogInfo.getSessionId());
                postValues.put(KEY_SUBSCRIBER_ID, mSubscriberId);
                postValues.put(KEY_VERSION, LOG_VERSION);
                Log.d("Carousel-log_", "===(Video-App-" + eventCode + ")-" + postValues.toString());

            } else if (lastEventCode.startsWith(PREFIX_EVENT_CODE_PICTURE) && eventCode.startsWith(PREFIX_EVENT_CODE_APP)) {
                postValues.put(KEY_SRC_EVENT_CODE, carouselLogInfo.getSrcEventCode());
                // Here the object id goes out as srcpictid rather than pictid, and no channel or
                // media id is added.
                postValues.put(KEY_SRC_PICT_ID, carouselLogInfo.getObjectId());

                postValues.put(KEY_APP_VERSION_NAME, versionName);
                postValues.put(KEY_CUSTOMER_ID, mCustomerId);
                postValues.put(KEY_DEVICE_ID, Config.getDeviceId(mContext));
                postValues.put(KEY_DEVICE_MSG, carouselLogInfo.getDeviceMsg());
                postValues.put(KEY_EVENT_CODE, carouselLogInfo.getEventCode());
                postValues.put(KEY_IS_ALL, "1");
                postValues.put(KEY_PACKAGE_NAME, mContext.getPackageName());
                postValues.put(KEY_SESSION_ID, carouselLogInfo.getSessionId());
                postValues.put(KEY_SUBSCRIBER_ID, mSubscriberId);
                postValues.put(KEY_VERSION, LOG_VERSION);
                Log.d("Carousel-log_", "===(Pic-App-" + eventCode + ")-" + postValues.toString());

            } else if (lastEventCode.startsWith(PREFIX_EVENT_CODE_CHANNEL) && eventCode.startsWith(PREFIX_EVENT_CODE_CHANNEL)) {
                // Channel-to-channel switches report a fixed source event code of 280000 instead
                // of the info's own source code, while the other src fields still come from the
                // info.
                postValues.put(KEY_SRC_EVENT_CODE, "280000");
                postValues.put(KEY_SRC_COLUMN_ID, carouselLogInfo.getSrcColumnId());
                postValues.put(KEY_SRC_GROUP_ID, carouselLogInfo.getSrcGroupId());
                postValues.put(KEY_SRC_PACKAGE_NAME, mContext.getPackageName());
                postValues.put(KEY_SRC_ROW_ID, carouselLogInfo.getSrcRowId());
                postValues.put(KEY_SRC_TAB_ID, carouselLogInfo.getSrcTabId());

                postValues.put(KEY_APP_VERSION_NAME, versionName);
                postValues.put(KEY_CUSTOMER_ID, mCustomerId);
                postValues.put(KEY_DEVICE_ID, Config.getDeviceId(mContext));
                postValues.put(KEY_DEVICE_MSG, carouselLogInfo.getDeviceMsg());
                postValues.put(KEY_EVENT_CODE, carouselLogInfo.getEventCode());
                postValues.put(KEY_IS_ALL, "1");
                postValues.put(KEY_LICENSE, carouselLogInfo.getLicense());
                postValues.put(KEY_SESSION_ID, carouselLogInfo.getSessionId());
                postValues.put(KEY_SUBSCRIBER_ID, mSubscriberId);
                postValues.put(KEY_VERSION, LOG_VERSION);
                // The same duration rule as the main-to-channel branch applies: 275000 and 275005
                // leave it out.
                if (!"275000".equals(eventCode)
                        && !"275005".equals(eventCode)) {
                    postValues.put(KEY_DURATION, duration +"");
                }
                // channelid is left out only for 275005; unlike the main-to-channel branch, isall
                // here is always 1 and the license is added.
                if (!"275005".equals(eventCode)) {
                    postValues.put(KEY_CHANNEL_ID, carouselLogInfo.getObjectId());
                }
                Log.d("Carousel-log_", "===(Channel-Channel-" + eventCode + ")-" + postValues.toString());
            }
            // Runs for every call that passed the empty check, including a pair of codes that no
            // branch matched; such a call sends only eventType, eventPos and playactionuuid.
            getExceptionReport().reportInfo(postValues);
        }
    }

    /**
     * Report exception log
     * @param carouselInfo {@link CarouselExceptionLogInfo}
     */
    public void reportCarouselExceptionLog(CarouselExceptionLogInfo carouselInfo) {

        // The flat map holds device, app, request and timing details, while the channel, row and
        // column placement is packed into one JSON string under extraMessage.
        HashMap<String, String> values = new HashMap<String, String>();
        
        String columnid = carouselInfo.getSrcColumnId();
        String rowid = carouselInfo.getSrcRowId();
        String objid = carouselInfo.getObjectId();
        String fType = carouselInfo.getFunctionCode();
        String srcFType = carouselInfo.getSrcFunctionCode();
        // The full-screen state becomes 1 or 0 through getScreenFullFlag and is sent as isall
        // inside the extras, not as a top-level key.
        String screenFlag = getScreenFullFlag(carouselInfo.isFullScreen());
        String versionName = mContext.getResources().getString(R.string.webcast_sdk_version_name);
        // The app name and app key are fixed strings here, not read from the context or from
        // resources, so they do not follow the host package.
        String appName = "com.zalmevik.webcast";
        String appKey = "YOUR_APP_KEY";
        values.put(KEY_PLAY_ACTION_UUID, carouselInfo.getPlayActionUUID());
        values.put(KEY_EXCEPTION_VERSION, EXCEPTION_LOG_VERSION);
        values.put(KEY_EXCEPTION_TYPE, EXCEPTION_LOG_TYPE);
        values.put(KEY_EXCEPTION_DEVICE_ID, Config.getDeviceId(mContext));
        values.put(KEY_EXCEPTION_MAC, Config.getEth0Mac());
        values.put(KEY_EXCEPTION_APP_KEY, appKey);
        values.put(KEY_EXCEPTION_APP_VERSION, versionName);
        values.put(KEY_EXCEPTION_APP_NAME, appName);
        values.put(KEY_EVENT_POS, carouselInfo.getEventPos());
        values.put(KEY_EVENT_TYPE, carouselInfo.getEventType());
        values.put(KEY_EXCEPTION_MSG, carouselInfo.getExceptionMsg());
        values.put(KEY_EXCEPTION_NAME, carouselInfo.getExceptionName());
        values.put(KEY_EXCEPTION_SRC_PACKAGE_NAME, mContext.getPackageName());
        values.put(KEY_EXCEPTION_HOST_IP, carouselInfo.getHostIp());
        values.put(KEY_EXCEPTION_URL, carouselInfo.getUrl());
        values.put(KEY_EXCEPTION_HTTP_RESPONSE_CODE, carouselInfo.getHttpResponseCode());
        // Boolean and numeric fields are turned into text with String.valueOf, so isFirstReport is
        // sent as the string true or false.
        values.put(KEY_EXCEPTION_IS_FIRST_REPORT, String.valueOf(carouselInfo.isFirstReport()));
        values.put(KEY_EXCEPTION_OBJECT_ID, carouselInfo.getObjectId());
        values.put(KEY_EXCEPTION_FIRST_FRAME_TIME, String.valueOf(carouselInfo.getFirstFrameTime()));
        values.put(KEY_EXCEPTION_PLAY_TIME, String.valueOf(carouselInfo.getPlayTime()));

        // Gson's addProperty stores a null string as JSON null, so missing ids still appear as
        // keys inside the extras.
        JsonObject info = new JsonObject();
        info.addProperty(KEY_EXCEPTION_START_PACKAGE_NAME, mContext.getPackageName());
        info.addProperty(KEY_EXCEPTION_START_PACKAGE_VERSION, String.valueOf(Config.getAppVersionCode(mContext)));
        info.addProperty(KEY_EXCEPTION_SRC_FUNCTION_TYPE, srcFType);
        info.addProperty(KEY_EXCEPTION_FUNCTION_TYPE, fType);
        info.addProperty(KEY_EXCEPTION_CHANNEL_ID, objid);
        info.addProperty(KEY_EXCEPTION_ROW_ID, rowid);
        info.addProperty(KEY_EXCEPTION_COLUMN_ID, columnid);
        info.addProperty(KEY_EXCEPTION_IS_ALL, screenFlag);

        // The whole JSON object is stored as a single string value, so extraMessage holds JSON
        // text rather than separate map entries.
        values.put(KEY_EXCEPTION_EXTRA_MSG, info.toString());
        Log.d("Carousel-log_", "===(Exception-" + fType + ")-" + values.toString());
        // This goes to the same reporter instance as the play log, created on first use.
        getExceptionReport().reportInfo(values);
    }

    /**
     * Builds the reporter on the first report from the application context and the device id
     * Config returns at that moment; later calls reuse it, so that device id is fixed for the life
     * of this manager.
     */
    private ExceptionReport getExceptionReport() {
        if (mExceptionReport == null) {
            mExceptionReport = ExceptionReport.getExceptionReport(mContext.getApplicationContext(), "YOUR_APP_KEY", Config.getDeviceId(mContext));
        }
        return mExceptionReport;
    }

    private String getScreenFullFlag(boolean isFullScreen) {
        return isFullScreen ? SCREEN_FLAG_FULL : SCREEN_FLAG_SMALL;
    }

    /**
     * Stores the ids that every later play log copies into subscriberid and customerid; it does
     * not change exception logs or maps that were already reported.
     */
    public void setSignonInfo(String subscriberId, String customerId) {
        mSubscriberId = subscriberId;
        mCustomerId = customerId;
    }

}
