/*
 * Base of the playback statistics events. The constructor snapshots device and app values from
 * Tools, begin and end stamp a start time and compute a duration on the same relative clock, and
 * collectParams flattens all shared fields into a string map for reporting. Subclasses supply a
 * three-digit position code and a sort level, and extend collectParams with their own duration key
 * after calling super. Events sort by start time with the level breaking ties, and contains tests
 * whether one event's time span covers another's.
 */
package com.ju.video.stat.event;

import com.ju.video.stat.util.Tools;

import java.util.HashMap;

public abstract class Event implements Comparable<Event> {
    /**
     * Keys of the report map that collectParams fills; the trailing comments give each field's
     * meaning.
     */
    public static final String KEY_EVENT_TYPE = "eventType";// 数据类型
    public static final String KEY_EVENT_POS = "eventPos";// 数据位置编号

    public static final String KEY_SERVER_VERSION = "version";// 服务器版本
    public static final String KEY_FEATURE_CODE = "featurecode";// 功能编码
    public static final String KEY_DEVICE_ID = "deviceid";// 设备唯一标识
    public static final String KEY_DEVICE_MSG = "devicemsg";// 设备信息
    public static final String KEY_DEVICE_VER = "deviceversionname";// 设备版本号
    public static final String KEY_APP_PKG = "apppackage";// 应用包名
    public static final String KEY_APP_VER = "appversionname";// 播放器版本号
    public static final String KEY_SUBSCRIBE_ID = "subscriberid";// 订阅号
    public static final String KEY_CUSTOM_ID = "customerid";// 运营平台客户号
    public static final String KEY_SESSION_ID = "sessionid";// 用户的sessionid
    public static final String KEY_MAC_ETH = "lanmac";// 有线mac地址
    public static final String KEY_MAC_WIFI = "wlanmac";// 无线mac地址
    public static final String KEY_NETWORK_TYPE = "networktype";// 网络类型
    public static final String KEY_VIEW_ID = "playactionuuid";// 一键播放UUID
    public static final String KEY_PLAYER_ID = "playeruuid";// 播放器UUID
    public static final String KEY_VIDEO_ID = "videoid";//节目id
    public static final String KEY_THIRDVIDEO_ID = "thirdvideoid";   //第三方视频ID
    public static final String KEY_STREAM_ID    = "streamuid";   //码流ID
    public static final String KEY_VENDOR_ID    = "vendorid";   //服务商ID
    public static final String KEY_PLAY_TYPE   = "playtype";   //播放类型
    public static final String KEY_URL = "playurl";// 播放地址
    public static final String KEY_CDN_IP = "cdnip";// CDN IP地址
    public static final String KEY_EVENT_SERIAL = "playeractionseq";// 数据包序号
    public static final String KEY_EVENT_TIME = "eventtime";// 数据对应的操作时间
    public static final String KEY_EVENT_CODE = "eventcode";// 数据对应的操作编号
    public static final String KEY_EVENT_REPORT_TIME = "reporttime";// 数据上报时间
    public static final String KEY_VIDEO_RESOLUTION = "resolution";// 视频分辨率（视频帧分辨率）
    public static final String KEY_VIDEO_POSITION = "videocurpos";// 视频当前位置
    public static final String KEY_START_DUR = "playstartduration";// 起播耗时
    public static final String KEY_PLAY_DUR = "playduration";// 播放耗时
    public static final String KEY_SEEK_DUR = "playseekduration";// seek耗时
    public static final String KEY_REPLAY_DUR = "playretryduration";// 播放重试耗时
    public static final String KEY_SWITH_DUR = "playresolutionduration";// 分辨率切换耗时
    public static final String KEY_PAUSE_DUR = "pauseduration";// 暂停耗时
    public static final String KEY_BLOCK_DUR = "lagduration";// 卡顿耗时
    public static final String KEY_PLAY_BLOCK_CNT = "playlagtimes";// 播放卡顿次数
    public static final String KEY_PLAY_BLOCK_DUR = "playlagduration";// 播放卡顿耗时
    public static final String KEY_PLAY_DOWN_SPEED = "avgdownloadspeed";// 平均下载速度
    public static final String KEY_PLAY_UP_SPEED = "avguploadspeed";// 平均上传速度
    public static final String KEY_IS_AD = "isad";// 是否为AD数据
    public static final String KEY_LINK_VID = "adlinkvideo";// 关联的非广告ID（广告时）
    public static final String KEY_IS_ERROR = "iserrorstop";// 是否被异常终止
    public static final String KEY_IS_RETRY = "isretry";// 是否正在重试
    public static final String KEY_IS_PAID = "ispaidplay";// 是否为收费数据
    public static final String KEY_IS_DELAY = "isdelay";// 后补数据标识
    public static final String KEY_SERVER_TIME = "time";// 服务器时间
    public static final String KEY_BLOCK_LAST_SWITCH = "lastresolutiontime";// 卡顿前最后一次切换分辨率的时间（卡顿时）
    public static final String KEY_BLOCK_LAST_SEEK = "lastseektime";// 卡顿前最后一次seek的时间（卡顿时）
    public static final String KEY_BLOCK_LAST_PLAY = "lastplaytime";// 卡顿前最后一次起播的时间（卡顿时）
    public static final String KEY_BLOCK_NORMAL_STOP = "isnormalstoplag";// 是否为播放卡顿后顺利完播
    public static final String KEY_PLAY_END_TIME = "playendtime";// 上一次完播时间
    /**
     * compareTo uses these levels to break ties between events that start at the same time; a
     * lower level sorts first.
     */
    protected static final int LEVEL_0 = 0;
    protected static final int LEVEL_1 = 1;
    protected static final int LEVEL_2 = 2;
    public String viewId;// 一键播放UUID
    public String playerId;// 播放器UUID
    public int serialNumber;// 数据包序号
    public int playType;// 播放类型
    public String videoId;// 节目id
    public String thirdvideoId;//第三方视频ID
    public String streamId;// 订阅的流ID
    public String venderId;//服务商ID
    public String url;// 播放地址
    public String cdnIp;// CDN IP地址
    /**
     * Set by end as the relative-clock time elapsed since begin; each of the seven subclasses
     * reports it under its own duration key.
     */
    public long eventDuration;// 数据耗时
    public int videoWidth;// 视频帧宽度
    public int videoHeight;// 视频帧高度
    public boolean isAD;// 是否为AD
    public boolean isErrorEnd;// 是否异常结束
    public boolean isRetry;// 是否重播
    public boolean isPaid;// 是否是收费内容
    public boolean isOfflineData;// 是否为后补数据
    public boolean isNormalStop;// 是否正常结束
    /**
     * Volatile so that a change made on one thread is seen by reads on other threads without
     * locking.
     */
    public volatile boolean hasReportLogcat;// 是否已上报过日志
    public String serverVersion;// 服务器版本
    public String featureCode;// 功能编码
    public String deviceId;// 设备唯一标识
    public String deviceMessage;// 设备信息
    public String deviceVersion;// 设备版本号
    public String appName;// 应用包名
    public String appVersion;//播放版本号名称
    public String subscribeId;// 订阅号
    public String customerId;// 运营平台客户号
    public String sessionId;// 用户的sessionid
    public String macEth;// 有线mac地址
    public String macWifi;// 无线mac地址
    public int networkType;// 网络类型
    /**
     * Start stamp taken by begin from Tools.getRelTime; it is also reported as the event time and
     * is the primary sort key.
     */
    public long timeStart;// 统一参考系时间
    public long timeReport;// 数据上报时间
    public long videoPosition;// 视频当前位置

    /**
     * Copies each device and app value once, so an event keeps the values current at construction
     * even if Tools later returns different ones.
     */
    public Event() {
        serverVersion = Tools.getServerVersion();
        featureCode = Tools.getFeatureCode();
        deviceId = Tools.getDeviceId();
        deviceMessage = Tools.getDeviceMessage();
        deviceVersion = Tools.getDeviceVersion();
        appName = Tools.getAppName();
        appVersion = Tools.getAppVersion();
        subscribeId = Tools.getSubscribeId();
        customerId = Tools.getCustomerId();
        sessionId = Tools.getSessionId();
        macEth = Tools.getEthMac();
        macWifi = Tools.getWifiMac();
        networkType = Tools.getNetworkType();
    }

    /**
     * Must run before end, since end measures from timeStart; if end runs without begin, timeStart
     * is still zero and the duration equals the whole relative clock reading.
     */
    public void begin(final long position) {
        timeStart = Tools.getRelTime();
        videoPosition = position;
    }

    /**
     * Duration is the current relative time minus timeStart, e.g. begin at 1000 and end at 1450
     * gives 450; calling end again later recomputes it from the same start.
     */
    public void end(final long position, final boolean isNormal) {
        eventDuration = Tools.getRelTime() - timeStart;
        isNormalStop = isNormal;
    }

    /**
     * The base rule accepts every duration; Seek narrows it.
     */
    public boolean isValidDuration() {
        return true;
    }

    /**
     * True when this event's span from timeStart to timeStart + eventDuration covers the other's,
     * ends included: a span 100 to 150 contains one starting at 120 with duration 30, since both
     * end at 150, and two identical spans contain each other.
     */
    public boolean contains(Event event) {
        return timeStart <= event.timeStart && timeStart + eventDuration >= event.timeStart + event.eventDuration;
    }

    /**
     * Type code followed by position code, for example "299" plus Start's "001" gives "299001".
     */
    public String getEventCode() {
        return getEventType() + getEventPos();
    }

    /**
     * Block, Pause, Playing, Restart, Seek, Start and Switch all keep this type, so their codes
     * begin with "299".
     */
    protected String getEventType() {
        return "299";
    }

    /**
     * Three-digit position code each subclass returns, from "001" for Start to "007" for Block.
     */
    protected abstract String getEventPos();

    /**
     * Tie-break rank for compareTo; the subclasses return LEVEL_0, LEVEL_1 or LEVEL_2.
     */
    protected abstract int getEventLevel();

    /**
     * Puts every shared field into params under the KEY_ constants, overwriting any earlier value
     * for the same key; null string fields are stored as null values, which HashMap permits.
     * Subclasses call this first and then add their own keys.
     */
    public void collectParams(HashMap<String, String> params) {
        params.put(KEY_EVENT_CODE, getEventCode());
        params.put(KEY_EVENT_TYPE, getEventType());
        params.put(KEY_EVENT_POS, getEventPos());

        params.put(KEY_SERVER_VERSION, serverVersion);
        params.put(KEY_FEATURE_CODE, featureCode);
        params.put(KEY_DEVICE_ID, deviceId);
        params.put(KEY_DEVICE_MSG, deviceMessage);
        params.put(KEY_DEVICE_VER, deviceVersion);
        params.put(KEY_APP_PKG, appName);
        params.put(KEY_APP_VER, appVersion);
        params.put(KEY_SUBSCRIBE_ID, subscribeId);
        params.put(KEY_CUSTOM_ID, customerId);
        params.put(KEY_SESSION_ID, sessionId);
        params.put(KEY_MAC_ETH, macEth);
        params.put(KEY_MAC_WIFI, macWifi);
        params.put(KEY_NETWORK_TYPE, String.valueOf(networkType));

        params.put(KEY_VIEW_ID, viewId);
        params.put(KEY_PLAYER_ID, playerId);
        params.put(KEY_VIDEO_ID, videoId);
        params.put(KEY_THIRDVIDEO_ID, thirdvideoId);
        params.put(KEY_STREAM_ID, streamId);
        params.put(KEY_VENDOR_ID, venderId);
        params.put(KEY_PLAY_TYPE, String.valueOf(playType));
        params.put(KEY_URL, url);
        params.put(KEY_CDN_IP, cdnIp);

        // Times, serial number and position go in as decimal strings of their raw values.
        params.put(KEY_EVENT_SERIAL, "" + serialNumber);
        params.put(KEY_EVENT_TIME, "" + timeStart);
        params.put(KEY_EVENT_REPORT_TIME, "" + timeReport);
        // Width and height join with an "x", so 1920 and 1080 give "1920x1080", and an unset frame
        // size gives "0x0".
        params.put(KEY_VIDEO_RESOLUTION, videoWidth + "x" + videoHeight);
        params.put(KEY_VIDEO_POSITION, "" + videoPosition);
        // Flags are encoded as "1" for true and "0" for false.
        params.put(KEY_IS_AD, isAD ? "1" : "0");
        params.put(KEY_IS_ERROR, isErrorEnd ? "1" : "0");
        params.put(KEY_IS_RETRY, isRetry ? "1" : "0");
        params.put(KEY_IS_PAID, isPaid ? "1" : "0");
        params.put(KEY_IS_DELAY, isOfflineData ? "1" : "0");
    }

    /**
     * Lists the shared fields; each subclass toString prints its own fields first and then embeds
     * this text.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Event{");
        sb.append("eventType='").append(getEventType()).append('\'');
        sb.append(", eventPos='").append(getEventPos()).append('\'');
        sb.append(", serverVersion='").append(serverVersion).append('\'');
        sb.append(", featureCode='").append(featureCode).append('\'');
        sb.append(", deviceId='").append(deviceId).append('\'');
        sb.append(", deviceMessage='").append(deviceMessage).append('\'');
        sb.append(", deviceVersion='").append(deviceVersion).append('\'');
        sb.append(", appName='").append(appName).append('\'');
        sb.append(", appVersion='").append(appVersion).append('\'');
        sb.append(", subscribeId='").append(subscribeId).append('\'');
        sb.append(", customerId='").append(customerId).append('\'');
        sb.append(", sessionId='").append(sessionId).append('\'');
        sb.append(", macEth='").append(macEth).append('\'');
        sb.append(", macWifi='").append(macWifi).append('\'');
        sb.append(", networktype='").append(networkType).append('\'');
        sb.append(", viewId='").append(viewId).append('\'');
        sb.append(", playerId='").append(playerId).append('\'');
        sb.append(", videoId='").append(videoId).append('\'');
        sb.append(", thirdvideoId='").append(thirdvideoId).append('\'');
        sb.append(", streamId='").append(streamId).append('\'');
        sb.append(", venderId='").append(venderId).append('\'');
        sb.append(", playType='").append(playType).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", cdnIp='").append(cdnIp).append('\'');
        sb.append(", serialNumber=").append(serialNumber);
        sb.append(", timeStart=").append(timeStart);
        sb.append(", timeReport=").append(timeReport);
        sb.append(", videoWidth=").append(videoWidth);
        sb.append(", videoHeight=").append(videoHeight);
        sb.append(", videoPosition=").append(videoPosition);
        sb.append(", isAD=").append(isAD);
        sb.append(", isErrorEnd=").append(isErrorEnd);
        sb.append(", isRetry=").append(isRetry);
        sb.append(", isPaid=").append(isPaid);
        sb.append(", isOfflineData=").append(isOfflineData);
        sb.append(", isNormalStop=").append(isNormalStop);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Orders by timeStart ascending; when two events start together the lower level comes first,
     * so at the same instant Start, Switch and Restart (level 0) precede Playing (1), which
     * precedes Seek, Pause and Block (2).
     */
    @Override
    public int compareTo(Event o) {
        if (timeStart == o.timeStart) {
            // LEVEL_0 to LEVEL_2 differ by at most 2, so the subtraction cannot overflow; equal
            // start and level gives 0.
            return getEventLevel() - o.getEventLevel();
        }

        // An explicit comparison rather than subtraction, since the difference of two long times
        // may not fit in an int.
        return timeStart < o.timeStart ? -1 : 1;
    }
}
