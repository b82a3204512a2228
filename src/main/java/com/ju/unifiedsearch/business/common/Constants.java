/*
 * Groups the search module's fixed values into nested holder classes: function keys, server result
 * and error codes, category and app type ids, input and action codes, bundle keys, database
 * settings and log field names. Nothing here holds state; callers compare against these values or
 * send them, as SearchBaseCallback does with ResultCode.
 */
package com.ju.unifiedsearch.business.common;

public class Constants {

    /**
     * String keys for search functions; the values mix camelCase and snake_case, so each must be
     * copied exactly rather than derived from its field name.
     */
    public static class Function {
        public static final String BASE_URL = "baseUrl";
        public static final String HOT_SEARCH = "hotsearch";
        public static final String HOT_WORD = "hotword";
        public static final String RESULT = "result";
        public static final String HOT_SEARCH_LAUNCHER = "hotsearchLauncher";
        public static final String TAB_RESULT = "tab_result";
        public static final String APP_QUERY = "app_query";
        public static final String POLLING = "polling";
        public static final String QRCODE_SEARCH = "qrcode_search";
        public static final String AUDIO_RESULT = "audio_result";
        public static final String FEEDBACK = "feedback";
        public static final String POLLING_PARAM="polling_param";
        public static final String PARAMS="params";
    }

    public static class ResultCode {
        /**
         * Only RESULT_NORMAL leads to onSuccess in SearchBaseCallback; RESULT_ERROR and any
         * unlisted value both lead to onFailure.
         */
        public static final int RESULT_NORMAL = 0;
        public static final int RESULT_ERROR = 1;
    }

    public static class DataType {
        /**
         * TYPE_VOD and TYPE_LIVE share the values 1 and 6 with AppType.VOD and AppType.LIVE, while
         * the cast type pair is a separate 0/1 flag.
         */
        public static final int TYPE_VOD = 1;
        public static final int TYPE_LIVE = 6;
        public static final int CAST_TYPE_ARTIST = 1;//演员
        public static final int CAST_TYPE_NON_ARTIST = 0;//非演员
    }

    public static class ErrorCode {
        /**
         * Codes fall into ranges by leading digits: 1000xx for token and access checks, 9000xx for
         * parameter and JSON errors, 901xxx for database, 902xxx for install and 903xxx for empty
         * data, as the names show.
         */
        public static final int SYSTEM_ERRROR = 100001;
        public static final int INVALID_ACCESS_TOKEN = 100026;
        public static final int ACCESS_TOKEN_PARSE_FAILED = 100027;
        public static final int ACCESS_TOKEN_VERIFICATION_FAILED = 100028;
        public static final int ANONYMOUS_NOT_ALLOWED = 100031;
        public static final int APP_NOT_ALLOWED = 100032;
        public static final int DEV_PERMISSION_DENIED = 100033;
        public static final int USER_UNAUTHORIZED = 100034;
        public static final int API_GROUPING_ERROR = 100035;
        public static final int ACCESS_OVER_LIMIT = 100036;
        public static final int API_INFO_ERROR = 100037;
        public static final int APP_INFO_ERROR = 100038;

        public static final int PARAM_ERROR = 900001;
        public static final int JSON_PARSE_ERROR = 900002;

        public static final int DB_SAVE_ERROR = 901001;
        public static final int DB_DELETE_ERROR = 901002;
        public static final int DB_QUERY_ERROR = 901003;

        public static final int APP_SILENCE_INSTALL_FAILED = 902001;
        
        public static final int DATA_ERROR_NO_DATA = 903001;//返回的data里面数据是空的，没有结果数据
    }

    public static class CategoryId {
        /**
         * ALL is -1 so it cannot clash with a real category; those run from 1001 to 1027, with
         * OTHER at 1100.
         */
        public static final int ALL = -1;
        public static final int TELEPLAY = 1001;// 选择电视连续剧
        public static final int VARIETY_SHOW = 1002;// 选择综艺
        public static final int DOCUMENTARY = 1003;// 纪录片
        public static final int MOVIE = 1004;// 电影
        public static final int CARTOON = 1005;// 动漫
        public static final int MUSIC = 1006;// 音乐
        public static final int SPORTS = 1007;// 体育
        public static final int MICRO_FILM = 1008;// 微电影
        public static final int NEWS = 1009;// 新闻
        public static final int ENTERTAINMENT = 1010;// 娱乐
        public static final int EDUCATION = 1011;// 教育
        public static final int INFANT = 1012;// 幼教
        public static final int OPERA = 1013;// 戏曲
        public static final int FINANCE_ECONOMICS = 1014;// 金融财经
        public static final int CAR = 1015;// 汽车
        public static final int LIFE = 1016;// 生活
        public static final int INFORMATION = 1017;// 资讯
        public static final int WORLD_CUP = 1018;// 世界杯
        public static final int TRAVEL = 1019;// 旅游
        public static final int MOVIE_CLIPS = 1020;//电影剪辑
        public static final int FASHION = 1021;//时尚
        public static final int FUNNY = 1022;//搞笑
        public static final int ORIGINAL = 1023;//原创
        public static final int MILITARY = 1024;//军事
        public static final int BABY_MATERNAL = 1025;//母婴
        public static final int SCIENCE_TECHNOLOGY = 1026;//科技
        public static final int HEALTH = 1027;//健康
        public static final int OTHER = 1100;
    }

    public static class AppType {
        /**
         * ALL is 0 and the others run from 1 to 6; CommonRequestParam.setAppType stores such an
         * int as text, for example 3 as "3".
         */
        public static final int ALL = 0;//所有应用
        public static final int VOD = 1;//点播
        public static final int EDU = 2;//教育
        public static final int JUPLAY = 3;//电影控
        public static final int JXG = 4;//家校管
        public static final int ASOP = 5;//应用市场
        public static final int LIVE = 6;
    }

    public static class DeviceType {
        public static final int TV = 1;
        public static final int PHONE = 2;
    }

    public static class WordType {
        /**
         * Only the values 0 and 2 are defined here; there is no 1.
         */
        public static final int CHARACTER = 0;
        public static final int SPELL = 2;
    }

    public static class HistoryTag {
        /**
         * Lowercase tags matching the AppType names other than ALL.
         */
        public static final String VOD = "vod";
        public static final String EDU = "edu";
        public static final String JUPLAY = "juplay";
        public static final String JXG = "jxg";
        public static final String ASOP = "asop";
        public static final String LIVE = "live";

    }

    public static class InputType {
        /**
         * INPUT and DELETE carry the same numbers as ActionType.INPUT and DELETE, one as an int
         * and the other as a string.
         */
        public static final int INPUT = 1;
        public static final int DELETE = 2;
    }

    public static class TypeWriting {
        /**
         * Input method codes kept as the strings "1" to "3".
         */
        public static final String CHARACTER_BUTTON = "1";
        public static final String FULL_KEYBOARD = "2";
        public static final String T9 = "3";

    }

    public static class Symbol {
        public static final String UNDERLINE = "_";
    }

    public static final int MARQUEE_FOREVER = -1;

    public static class ParamsKey {
        public static final String KEY_BUNDLE = "key_bundle";
        public static final String KEY_URL = "key_url";
        public static final String KEY_APP_INFO = "key_app_info";
        public static final String KEY_DATABASE_CONFIG = "key_database_config";
    }

    public static class Guidance {
        public static final String KEY_GUIDANCE = "KEY_GUIDANCE";
    }

    public static class UploadParamName {
        public static final String INDEX = "index";
        public static final String SEQUENCE = "sequence";
    }

    public static class DatabaseConfig {
        public static final String DB_NAME = "unified_search.db";
        public static final int DB_VERSION = 1;
    }

    public static class URI {
        /**
         * Content URI string whose authority and path must match the provider exactly to resolve.
         */
        public static final String LICENSE = "content://com.zalmevik.provider.licenses/license";
    }

    public static class ActionType {
        public static final String INPUT = "1";
        public static final String DELETE = "2";
        public static final String OTHERS = "3";
    }

    public static class LogsInfoItems {
        /**
         * Log field names are all lowercase, unlike the camelCase request keys in
         * CommonRequestParam such as appVersionCode, so the two sets are not interchangeable.
         */
        public static final String LOGS_STAMP = "logstamp";
        public static final String TIME = "time";
        public static final String APP_VERSION_CODE = "appversioncode";
        public static final String APP_VERSION_NAME = "appversionname";
        public static final String CUSTOMER_ID = "customerid";
        public static final String SRC_PACKAGENAME = "srcpackagename";
        public static final String PACKAGENAME = "packagename";
        public static final String IP = "ip";
        public static final String SESSION_ID = "sessionid";
        public static final String APP_KEY = "appkey";
        public static final String DEVICE_MSG = "devicemsg";
        public static final String SUBCRIBERID = "subscriberid";
        public static final String DEVICE_ID = "deviceid";
        public static final String VERSION = "version";
    }

    /**
     * Same text as CommonRequestParam.KEY_DEVICE_MSG.
     */
    public static final String DEVICE_MSG = "deviceMsg";

    /**
     * HALF_DEFAULT_MAX_COUNT is 60, half of a default of 120; the next two values are line limits
     * for the ranking list and hot words.
     */
    public static final int HALF_DEFAULT_MAX_COUNT = 60;//默认值的一半
    public static final int DEFAULT_RESULT_LINES = 40;//默认排行榜的最大行数
    public static final int DEFAULT_HOT_WORDS_POS_LINES = 21;//默认热词的最大行数
    public static final int TAB_RESULT_REPEAT_MAXIMUM = 5;//tab重复的最大值
}
