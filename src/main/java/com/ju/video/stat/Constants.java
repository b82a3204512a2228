/*
 * Shared constants for playback statistics: report version, event type and position codes, app
 * key, the player states and begin types that drive BlockStatistics, network types, and the keys
 * of the video info map.
 */
package com.ju.video.stat;

public class Constants {
    // ＃版本号
    public static final String SERVER_VERSION = "2.0";

    // ＃视频事件上报KEY的类型值
    // ＃视频类型
    public static final String EVENT_TYPE = "299";

    // ＃视频开始播放事件的位置
    public static final String EVENT_POS_START = "001";

    // ＃视频Seek事件的位置
    public static final String EVENT_POS_SEEK = "002";

    // ＃视频切换事件的位置
    public static final String EVENT_POS_SWITCH = "003";

    // ＃视频重新播放事件的位置
    public static final String EVENT_POS_RESTART = "004";

    // ＃视频播放中事件的位置
    public static final String EVENT_POS_PLAYING = "005";

    // ＃视频暂停事件的位置
    public static final String EVENT_POS_PAUSE = "006";

    // ＃视频卡顿事件的位置
    public static final String EVENT_POS_BLOCK = "007";

    // ＃视频卡顿日志上报应用标识
    public static final String APP_KEY = "YOUR_APP_KEY";

    // 播放器状态：准备ing
    public static final int PLAYER_PREPARING = 1;

    // 播放器状态：播放ing
    public static final int PLAYER_PLAYING = 2;

    // 播放器状态：暂停ing
    public static final int PLAYER_PAUSED = 3;

    // 播放器状态：结束
    public static final int PLAYER_END = 4;

    /**
     * Begin types given to BlockStatistics.begin. Each opens its own begin event, and BEGIN_RETRY
     * also marks every reported event of that session as a retry. BlockStatistics uses -1 for none
     * set, so a new type must not reuse it.
     */
    public static final int BEGIN_NORMAL = 1;
    public static final int BEGIN_RETRY = 2;
    public static final int BEGIN_SWITCH = 3;

    // 网络类型：无连接
    public static final int NET_NO = -1;

    // 网络类型：以太网
    public static final int NET_ETH = 0;

    // 网络类型：无线网
    public static final int NET_WIFI = 1;

    // 网络类型：其他
    public static final int NET_OTHER = 2;

    // pb key

    public static final String KEY_VENDER = "Vender";
    /**
     * Keys of the map that StatisticsManager.getVideoInfo builds and BlockStatistics copies.
     */
    public static final String KEY_PLAYER_TYPE = "PlayerType";
    public static final String KEY_IS_BUIED = "IsBuied";
    public static final String KEY_PACKAGE_NAME = "PackageName";
    public static final String KEY_VIDEO_URL = "Url";
    public static final String KEY_VIDEO_URLS = "Urls";
    public static final String KEY_SCENE = "Scene";

    /**
     * getVideoInfo always writes both, with "0" for whichever id is absent.
     */
    public static final String KEY_VIDEO_ID = "VideoId";
    public static final String KEY_THIRDVIDEO_ID = "ThirdVideoId";

    /**
     * KEY_QIYI_VID and KEY_TENCENT_VID share the value "Vid", so one map holds only one of them.
     */
    public static final String KEY_QIYI_VID = "Vid";
    public static final String KEY_QIYI_TV_ID = "TvId";
    public static final String KEY_QIYI_ALBUM_ID = "AlbumId";
    public static final String KEY_QIYI_CHID = "CarouselChannelId";

    public static final String KEY_TENCENT_CID = "Cid";
    public static final String KEY_TENCENT_VID = "Vid";
    public static final String KEY_TENCENT_OID = "OpenId";
    public static final String KEY_TENCENT_TOKEN = "Token";
    public static final String KEY_TENCENT_AUTH_KEY = "AuthKey";

    public static final String KEY_WASU_NODE_ID = "NodeId";
    public static final String KEY_WASU_RES_ID = "ResourceId";
    public static final String KEY_WASU_RES_NAME = "ResourceName";

}
