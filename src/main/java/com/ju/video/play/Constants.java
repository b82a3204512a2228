/*
 * Shared constants for the video playback code: error codes, stream quality codes, license names,
 * vendor ids, player and SDK state values, info types, environment and media parameter keys,
 * reporting error codes, display ratio modes, ad types and states, and scene ids. The class holds
 * only static final fields, so each value is a compile-time constant inlined into the classes that
 * use it, which is what lets PayManager use LICENSE_WASU as a switch case label.
 */
package com.ju.video.play;

public class Constants {

    /**
     * Integer error codes: a few large positive values from 9988 to 9999 and a run of negatives
     * from -1 down to -11, none equal to ERR_NO.
     */
    public static final int ERR_SOHO_THROWABLE = 9988;
    public static final int ERR_YOUKU_RELEASE_TIMEOUT = 9996;
    public static final int ERR_TIMEOUT = 9999;
    public static final int ERR_UNKNOWN = -100;
    public static final int ERR_NO_SUPPORT = -1;
    public static final int ERR_OP = -2;
    public static final int ERR_ARGS = -3;
    public static final int ERR_NATIVE = -4;
    public static final int ERR_INIT = -5;
    public static final int ERR_AUTH = -6;
    public static final int ERR_LOGIN = -7;
    public static final int ERR_BUY = -8;
    public static final int ERR_NET = -9;
    public static final int ERR_IO = -10;
    public static final int ERR_PROXY = -11;

    /**
     * Zero is the no-error value; every other ERR_ integer code here is non-zero.
     */
    public static final int ERR_NO = 0;

    /**
     * 9910 lies outside the ranges of the ERR_ codes above, so it cannot be mistaken for one of
     * them.
     */
    public static final int SEQUENCE_NOT_EXIT = 9910;

    /**
     * Stream qualities are two-digit strings, not ints, rising in steps of ten from SD "11" to 4K
     * "51", so string comparison orders them the same way as by resolution.
     */
    public static final String STREAM_SD = "11";
    public static final String STREAM_HD = "21";
    public static final String STREAM_720 = "31";
    public static final String STREAM_1080 = "41";
    public static final String STREAM_4K = "51";

    /**
     * License names are matched by exact, case-sensitive string equality, as in PayManager's
     * switch; LICENSE_WASU's value is "HUASHU", unlike its field name, so callers must use the
     * constant.
     */
    public static final String LICENSE_URL = "URL";
    public static final String LICENSE_OVP = "OVP";
    public static final String LICENSE_LIVE = "LIVE";
    public static final String LICENSE_KU6 = "KU6";
    public static final String LICENSE_QIYI = "IQIYI";
    public static final String LICENSE_SOHU = "SOHU";
    public static final String LICENSE_LETV = "LETV";
    public static final String LICENSE_YOUKU = "YOUKU";
    public static final String LICENSE_VOOLE = "VOOLE";
    public static final String LICENSE_TENCENT = "TENCENT";
    public static final String LICENSE_PPTV = "PPTV";
    public static final String LICENSE_EMPTY = "EMPTY";
    public static final String LICENSE_CNTV = "CNTV";
    public static final String LICENSE_IFENG = "IFENG";
    public static final String LICENSE_WASU = "HUASHU";
    public static final String LICENSE_LEKAN = "LEKAN";
    public static final String LICENSE_SKGARDEN = "SKGARDEN";
    public static final String LICENSE_WANGSU = "WANGSU";


    /**
     * Vendor ids are numeric strings between 1001 and 1030 with no two alike; they are listed out
     * of numeric order, so look a value up by name.
     */
    public static final String VENDOR_ID_SOHU = "1001";
    public static final String VENDOR_ID_VOOLE = "1008";
    public static final String VENDOR_ID_QIYI = "1002";
    public static final String VENDOR_ID_TENCENT = "1011";
    public static final String VENDOR_ID_YOUKU = "1007";
    public static final String VENDOR_ID_IFENG = "1016";
    public static final String VENDOR_ID_WASU = "1015";
    public static final String VENDOR_ID_SKGARDEN = "1017";
    public static final String VENDOR_ID_OVP = "1030";
    public static final String VENDOR_ID_WANGSU = "1018";

    /**
     * Lower-case build vendor names, a separate set from the upper-case LICENSE_ values.
     */
    public static final String VENDOR_NAME_BUILD_TENCENT = "tencent";
    public static final String VENDOR_NAME_BUILD_WASU = "wasu";
    public static final String VENDOR_NAME_BUILD_CNTV = "cntv";

    /**
     * 播放内核状态
     * 初态
     */
    public static final int STATE_TEMP = 0;

    /**
     * Apart from STATE_ERROR (-1) and STATE_TEMP (0) above, the player states below run from 1 to
     * 7 in the order their descriptions give for the playback lifecycle.
     */
    public static final int STATE_ERROR = -1;
    /**
     * 默认态，未播放，未停止，未销毁
     */
    public static final int STATE_IDLE = 1;
    /**
     * 前置准备阶段,此时可以做一些播放任务以外的事情，比如获取播放凭证，
     */
    public static final int STATE_PRE_PREPARING = 2;
    /**
     * prepare 阶段,此阶段播放器完成了一系列的准备工作，
     * 若上层没有设置seek && autoplay,其状态停留在这一阶段
     */
    public static final int STATE_PREPARING = 3;
    /**
     * 播放准备完成,此状态有以下几种情况
     * 1.initVideo之后播放器真实开播前(此时调用seek功能播放器下次真实播放将会seek到设定的位置) perpared
     * 2.外部调用pause暂停播放时
     * 3.播放错误，非致命错误
     * 4.其他非正常流程的播放状态
     */
    public static final int STATE_PREPARED = 4;
    /**
     * 真实播放中的各种状态,包括start,bufferstart,bufferend,player時,其他播放中
     */
    public static final int STATE_PLAYING = 5;
    /**
     * 暂停状态，此时SDK会向底层发送暂停命令
     */
    public static final int STATE_PAUSED = 6;

    /**
     * 播放完成状态（视频自然播放完成）的下一状态，此后可以播放其他集的视频
     * 此状态下，播放器真正完成了所有的播放任务
     */
    public static final int STATE_COMPLETE = 7;

    /**
     * SDK处于正在销毁状态
     */
    public static final int SDK_STATE_DESTROYING = 1;
    /**
     * 播放器错误态，错误态下所有操作无效
     */
    public static final int SDK_STATE_ERR = -1;
    /**
     * 1.播放器上次销毁后状态(真实是STATE_IDLE)
     * 2.播放器初始化时状态
     * 3.播放状态下调用doreset()即为此状态
     */
    public static final int SDK_STATE_IDLE = 2;
    /**
     * SDK处于正在初始化状态
     */
    public static final int SDK_STATE_INITING = 3;

    /**
     * Follows SDK_STATE_INITING (3): 4 is initialised without login, 5 fully initialised;
     * SDK_STATE_ values reuse the numbers of the player STATE_ values (both have 1 to 7), so the
     * two sets must not share one variable.
     */
    public static final int SDK_STATE_INITED_WITHOUT_LOGIN = 4;

    public static final int SDK_STATE_INITED = 5;

    /**
     * Reset states 6 and 7 pair with IDLE (2) and INITED (5) for an SDK that has been reset;
     * RESET_REMOVE (8) follows them.
     */
    public static final int SDK_STATE_RESET_IDLE = 6;

    public static final int SDK_STATE_RESET_INITED = 7;
    /**
     * 处理SDK reset 状态下调用了doRemove的状态
     */
    public static final int SDK_STATE_RESET_REMOVE = 8;

    /**
     * 增值信息类型
     * 动态降码率
     */
    public static final int INFO_REDUCE_CLARITY = 1;

    /**
     * Info type codes continue from INFO_REDUCE_CLARITY (1): error retry is 2 and preview limit 3.
     */
    public static final int INFO_ERROR_RETRY = 2;

    public static final int INFO_PREVIEW_LIMIT = 3;

    // ====== user info paras ==========
    public static final String ENV_APP_KEY = "AppKey";
    /**
     * The string value is the key, so its exact spelling, such as "BuildLicence", matters rather
     * than the field name.
     */
    public static final String ENV_BUILD_LICENCE = "BuildLicence";

    /**
     * 设置用户令牌
     */
    public static final String ENV_USER_TOKEN = "UserToken";
    public static final String ENV_USER_LOGIN_STATUS = "UserLoginStatus";
    public static final String ENV_USER_CUSTOM_ID = "UserCustomId";
    /**
     * 用户未登录情况下的自定义UID
     */
    public static final String ENV_USER_CUSTOM_ID_UNLOGIN_SIT = "5786421";
    /**
     * Same purpose as the SIT value above, one per environment named by the field suffix.
     */
    public static final String ENV_USER_CUSTOM_ID_UNLOGIN_ONLINE = "5989126";
    public static final String ENV_USER_CUSTOM_ID_UNLOGIN_UIT = "";

    public static final String ENV_USER_SUBS_ID = "UserSubscribeId";
    public static final String ENV_SKGARDEN_SPID = "SkgardenSpId";

    /**
     * Each vendor-specific key string starts with its vendor's name, matching the field's prefix.
     */
    public static final String ENV_QIYI_APP_VER = "QiyiVersion";
    public static final String ENV_QIYI_MAC = "QiyiMac";
    public static final String ENV_QIYI_MODEL = "QiyiModel";
    public static final String ENV_TENCENT_APPID = "TencentAppId";
    public static final String ENV_TENCENT_APPKEY = "TencentAppKey";
    public static final String ENV_TENCENT_CHANNEL = "TencentChannel";
    public static final String ENV_TENCENT_LICENSE = "TencentLicense";
    public static final String ENV_TENCENT_MTAKEY = "TencentMTAKey";
    public static final String ENV_TENCENT_PR = "TencentPR";
    public static final String ENV_TENCENT_PT = "TencentPT";
    public static final String ENV_SKGARDEN_SALT = "SkgardenSalt";
    public static final String ENV_YOUKU_PID = "YoukuPid";
    public static final String ENV_WANGSU_APP_KEY = "WangsuAppKey";
    public static final String ENV_WANGSU_CHANNEL_ID = "WangsuChannelId";
    public static final String ENV_WASU_USER_TOKEN = "WasuUserToken";
    public static final String ENV_WASU_USER_KEY = "WasuUserKey";

    /**
     * 各厂商的Media参数键
     */
    public static final String MEDIA_QIYI_VID = "QiyiVid";
    /**
     * Media keys follow the same vendor-prefix pattern, except the Skgarden keys, which use the
     * shorter "Sk" prefix.
     */
    public static final String MEDIA_QIYI_TV_ID = "QiyiTvId";
    public static final String MEDIA_QIYI_ALBUM_ID = "QiyiAlbumId";
    public static final String MEDIA_QIYI_AUTH_ID = "QiyiAuthId";
    public static final String MEDIA_QIYI_DRM = "QiyiDrm";
    public static final String MEDIA_QIYI_CHANNEL_ID = "QiyiCarouselChannelId";

    public static final String MEDIA_TENCENT_ACCESS_TOKEN = "TencentAccessToken";
    public static final String MEDIA_TENCENT_CID = "TencentCid";
    public static final String MEDIA_TENCENT_VID = "TencentVid";
    public static final String MEDIA_TENCENT_VUID = "TencentVuId";
    public static final String MEDIA_TENCENT_VUSESSION = "TencentVuSession";
    public static final String MEDIA_TENCENT_VTOKEN = "TencentVToken";

    public static final String MEDIA_SOHU_VID = "SohuVid";
    public static final String MEDIA_SOHU_APPKEY = "SohuAppKey";
    public static final String MEDIA_SOHU_SID = "SohuSid";
    public static final String MEDIA_SOHU_UID = "SohuUid";
    public static final String MEDIA_SOHU_DEFINITION = "SohuDefinitons";
    public static final String MEDIA_SOHU_MOBILE = "SohuMobile";
    public static final String MEDIA_SOHU_CID = "SohuCid";
    public static final String MEDIA_SOHU_CATECODE = "SohuCateCode";

    public static final String MEDIA_YOUKU_VID = "YoukuVid";
    public static final String MEDIA_YOUKU_TOKEN = "YoukuToken";
    public static final String MEDIA_YOUKU_TOKEN_EXPIRE = "YoukuTokenExpire";

    public static final String MEDIA_SKGARDEN_PROGRAM_CODE = "SkProgramCode";
    public static final String MEDIA_SKGARDEN_CONTENT_ID = "SkContentId";
    public static final String MEDIA_SKGARDEN_SERIES_CODE = "SkSeriesCode";

    public static final String MEDIA_WASU_PRICE = "WasuPrice";
    public static final String MEDIA_WASU_RES_ID = "WasuResourceId";
    public static final String MEDIA_WASU_NODE_ID = "WasuNodeId";
    public static final String MEDIA_WASU_RES_NAME = "WasuResourceName";
    public static final String MEDIA_WANGSU_VIDEO_ID = "WangsuVideoId";
    public static final String MEDIA_WANGSU_DRAMA_ID = "WangsuDramaId";

    /**
     * Media type codes: 0 on demand, 1 live, 2 carousel.
     */
    public static final int MEDIA_TYPE_VOD = 0;
    public static final int MEDIA_TYPE_LIVE = 1;
    public static final int MEDIA_TYPE_CAROUSEL = 2; // 轮播类

    /**
     * 视屏播放状态错误码说明
     */
    // 非错误码，用于打点信息
    public static final String ERR_CODE_SDK_ERROR_NO = "0";
    // 初始化错误
    public static final String ERR_CODE_SDK_ERROR_INIT = "-101";
    // 登陆错误
    public static final String ERR_CODE_SDK_ERROR_LOGIN = "-102";
    // 数据错误
    public static final String ERR_CODE_SDK_ERROR_DATA = "-103";
    // server 错误
    public static final String ERR_CODE_SDK_ERROR_SERVER = "-104";
    // 环境错误
    public static final String ERR_CODE_SDK_ERROR_ENV = "-105";
    // 退出登陆错误
    public static final String ERR_CODE_SDK_ERROR_LOGOUT = "-106";
    // 退出销毁错误
    public static final String ERR_CODE_SDK_ERROR_DESTROY = "-107";
    // 不支持错误
    public static final String ERR_CODE_SDK_NO_SUPPORT = "-108";
    // 无网络错误
    public static final String ERR_CODE_SDK_NO_NETWORK = "-109";
    /**
     * Reporting error codes are negative numbers held as strings, -101 to -109 in sequence and
     * -200 for unknown, separate from the integer ERR_ codes at the top.
     */
    public static final String ERR_CODE_SDK_UNKNOWN = "-200";


    // 播放错误信息
    public static final String SDK_ERROR_TYPE = "SdkErrorType";
    /**
     * Together with SDK_ERROR_TYPE above, these are the three keys for playback error details.
     */
    public static final String SDK_ERROR_CODE = "SdkErrorCode";
    public static final String SDK_ERROR_MSG = "SdkErrorMsg";

    /**
     * 横屏场景下的播放尺寸比例设置
     */

    /**
     * 无模式
     */
    public static final int RATIO_NO = 0;
    /**
     * 全屏模式
     */
    public static final int RATIO_FILL = 1;
    /**
     * 视频原始尺寸
     */
    public static final int RATIO_ORIG = 2;
    /**
     * 4比3
     */
    public static final int RATIO_4_3 = 3;
    /**
     * 16比9
     */
    public static final int RATIO_16_9 = 4;
    /**
     * 16比10
     */
    public static final int RATIO_16_10 = 5;

    /**
     * 最佳填充模式
     */
    public static final int RATIO_FIT = 6;

    /**
     * 预定义的广告类型
     */
    public static final int AD_TYPE_HEADER = 0;
    /**
     * Middle and tail follow the header type (0); the pause, corner and clock types continue from
     * 3 to 5.
     */
    public static final int AD_TYPE_MIDDLE = 1;
    public static final int AD_TYPE_TAIL = 2;
    /**
     * 暂停广告类型
     */
    public static final int AD_TYPE_PAUSE = 3;
    /**
     * 角标广告类型
     */
    public static final int AD_TYPE_CORNER = 4;
    /**
     * 贴片 广告类型
     */
    public static final int AD_TYPE_CLOCK = 5;

    /**
     * 广告状态定义
     */
    public static final int AD_STATE_PREPARING = 11;
    /**
     * Ad states start at 11, so they never equal a player STATE_ value (-1 to 7) when both are
     * reported side by side.
     */
    public static final int AD_STATE_PLAYING = 12;
    public static final int AD_STATE_PAUSED = 13;
    public static final int AD_STATE_COMPLETE = 14;
    /**
     * 播放体验场景
     */
    public static final int SCENE_LIVE = 4;
    /**
     * Scene ids count down in declaration order from live (4) to detail page (1); no scene uses 0.
     */
    public static final int SCENE_SHORT_VIDEO = 3;  // 短视频
    public static final int SCENE_CAROUSEL_WIDGET = 2; // Widget轮播播放
    public static final int SCENE_DETAIL_PAGE = 1;


}
