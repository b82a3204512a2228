/*
 * Groups the JSON key names used by the entity classes, with one nested class per kind of server
 * reply, plus an enum of data kinds. The groups are plain holders of string constants. Parsers
 * such as AllChannelsInfo, CategoryInfo, ChannelInfo and NoticeBoardInfo import the group they
 * need and pass its keys to JSONObject lookups. Several groups repeat the same key strings, such
 * as "resultCode", "signatureServer" and "response", so changing one shared key means changing it
 * in every group that defines it.
 */
package com.zalmevik.webcastSDK.data.entity;

/**
 * All constants
 * 
 */
public final class HiCloudContracts {

    /**
     * Protected, which in Java includes package access, so the parsers in this package can import
     * it.
     */
    protected static class CategoryConstants {
        /** List each tag in the json object */
        public static final String CATEGORY_ID = "categoryid";
        public static final String CATEGORY_NAME = "categoryname";
        /**
         * CategoryInfo reads this array and builds a ChannelInfo from each of its elements.
         */
        public static final String CHANNEL_LIST = "channellist";
        public static final String SIGNATURE = "signatureServer";
        public static final String RESULT_CODE = "resultCode";
    }

    /**
     * Tag of channel data in the json object.
     *
     */
    public static class ChannelConstants {
        /** Channel data tag in the json data */
        public static final String CHANNEL = "channel";

        /** List each tag in the json object */
        public static final String CATEGORY_ID = "categoryid";
        /**
         * Read from the JSON object of a single channel, one element of a category's
         * "channellist".
         */
        public static final String CHANNEL_ID = "channelid";
        public static final String VENDOR_CHANNEL_ID = "thirdchannelid";
        /**
         * Holds a number as a string; ChannelInfo parses it with Integer.parseInt and maps it to a
         * vendor.
         */
        public static final String TYPE = "type";
        public static final String CHANNEL_NUM = "channelnum";
        public static final String CHANNEL_NAME = "channelname";
        public static final String PLAY_URL = "playurl";
        public static final String PIC_LIST = "piclist";

        /**
         * Same key text as TYPE, but read inside each picture object of the "piclist" array, so
         * the two lookups do not clash.
         */
        public static final String PIC_TYPE = "type";
        public static final String PIC_URL = "picurl";

        public static final String SIGNATURE = "signatureServer";
        public static final String RESULT_CODE = "resultCode";
    }

    /**
     * Keys of an account reply. Unlike the other groups they start with capital letters, and
     * JSONObject key lookups are case-sensitive.
     */
    public static class AccountReplyInfo {
        /** List each tag in the json object */
        public static final String REPLY = "Reply";
        public static final String NAME = "Name";
        public static final String ACCOUNT_ID = "_ID";
        public static final String TOKEN = "Token";
        public static final String VALIDTIME = "ValidTime";
        public static final String ERRCODE = "ErrCode";
        public static final String ERRDESC = "ErrDesc";

    }

    protected static class ProgramConstants {
        /** List each tag in the json object */
        public static final String CHANNEL_ID = "channelid";
        public static final String PROGRAM_ID = "scheduleid";
        /**
         * PRODUCT_ID further down has the same key text, so both names read the same JSON field.
         */
        public static final String CONTENT_ID = "contentid";
        public static final String PROGRAM_NAME = "programname";
        public static final String START_TIME = "starttime";
        public static final String END_TIME = "endtime";
        public static final String TEMPLATE_TYPE = "templatetype";
        public static final String TEMPLATE_INTRO = "templateintro";
        public static final String TEMPLATE_SHOW = "templateshow";
        public static final String TEMPLATE_TITLE = "templatetitle";
        public static final String TEMPLATE_PICTURE_URL = "templatepictureurl";
        public static final String TEMPLATE_TIPS = "templatetips";
        public static final String CONFIRM_FLAG = "confirmflag";
        public static final String CONFIRM_ADDR = "confirmaddr";
        public static final String SWITCH_URL = "startupurl";
        public static final String VENDOR_PROGRAM_URL = "thirdprogramurl";
        public static final String VENDOR_PROGRAM_ID = "thirdprogramid";
        public static final String PROGRAM_LIST = "programList";
        public static final String SIGNATURE = "signatureServer";
        public static final String RESULT_CODE = "resultCode";
        /** product id */
        public static final String PRODUCT_ID = "contentid";
    }

    protected static class ProductConstants {
        public static final String PRODUCT_LIST = "channelGoodsList";
        public static final String PRODUCT_ID = "id";
        public static final String PRODUCT_NUM = "objectSn";
        public static final String PRODUCT_NAME = "name";
        public static final String PRODUCT_PRICE = "promotePrice";
        public static final String PRODUCT_PIC = "recommendPic";
        public static final String PRODUCT_TEL = "serviceTelephone";
        public static final String RESULT_CODE = "resultCode";
        public static final String SIGNATURE = "signatureServer";
    }

    protected static class ProgramListConstants {
        public static final String PROGRAM_LIST = "programList";
        public static final String SIGNATURE = "signatureServer";
        public static final String RESULT_CODE = "resultCode";
        /**
         * Lets a parser look for a nested "response" object before falling back to the top level.
         */
        public static final String RESPONSE = "response";
    }

    protected static class SystemParameterConstants {
        public static final String SERVER_TIME_INTERNAL = "timeSynInterval";
        public static final String CATEGORY_INTERNAL = "categoryChannelTimeInterval";
        public static final String UPLOAD_LOG_FLAG = "allowUploadLogFile";
        public static final String TENCENT_PLAY_ID = "TencentPlayRoundId";
        public static final String SWITCH_PIC = "ChannelSwitchdefaultPic";
        public static final String NOTICE_BOARD_FLAG = "NoticeShow";
        public static final String RESULT_CODE = "resultCode";
        public static final String SIGNATURE = "signatureServer";
        public static final String RESPONSE = "response";
    }

    protected static class ServerTimeConstants {
        public static final String SERVER_TIME = "systemTime";
        public static final String SIGNATURE = "signatureServer";
        public static final String RESULT_CODE = "resultCode";
        public static final String RESPONSE = "response";
    }

    protected static class AllChannelsConstants {
        /**
         * AllChannelsInfo reads this array and the update time from the top level of the reply,
         * never from inside "response".
         */
        public static final String CATEGORY_LIST = "categorylist";
        public static final String UPDATE_TIME = "lastUpdateTime";
        public static final String SIGNATURE = "signatureServer";
        public static final String RESULT_CODE = "resultCode";
        /**
         * AllChannelsInfo checks for this object first and reads the result code inside it; only
         * when it is absent does it read "resultCode" at the top level.
         */
        public static final String RESPONSE = "response";
    }

    protected static class NoticeBoardConstants {
        public static final String NOTICE_OBJECT = "notice";
        /**
         * NoticeBoardInfo reads the title, content and button keys inside the "notice" object, not
         * at the top level, and reads the button value as a boolean.
         */
        public static final String NOTICE_TILE = "title";
        public static final String NOTICE_CONTENT = "content";
        public static final String NOTICE_BUTTON_FLAG = "button";
        public static final String SIGNATURE = "signatureServer";
        public static final String RESULT_CODE = "resultCode";
        public static final String RESPONSE = "response";
    }

    /**
     * Protected, so visible to the classes of this package.
     */
    protected enum EPGType {
        /** For no program or channel */
        UNKNOWN,
        /** all channels */
        ALL_CHANNELS,
        /** current playing program */
        PLAYING_PROGRAM,
        /** program list */
        PROGRAMS;
    }

}
