/*
 * String constants for intent actions and extra keys, grouped into nested classes by feature: live
 * stations, channels, search, on-demand video, grid paging, player commands and a broadcast. Each
 * nested class pairs its action strings with the extra keys they carry, and every value after the
 * first two shares the "QQLIVETV.OPEN.INTENT." prefix followed by the group name. The file holds
 * no methods or state, so every value is a compile-time constant that callers inline.
 */
package com.zalmevik.hicloud.edca.util;

public class IntentD {
    /**
     * Service action name; unlike the other values it has no QQLIVETV prefix.
     */
    public static final String OPEN_SERVICE_INTENT = "com.tencent.open.Open_Service";
    /**
     * Extra key rather than an action; it sits at the top level, outside any group.
     */
    public static final String KEY_LAUNCH_BY_EXTERNAL_INTENT = "QQLIVETV.ACTION.KEY_LAUNCH_BY_EXTERNAL_INTENT";

    /**
     * Opening a station takes a name extra and a relative-position extra.
     */
    public static final class Ext_Live {
        public static final String OPEN_TVSTATION = "QQLIVETV.OPEN.INTENT.LIVE.OPEN_TVSTATION";
        public static final String KEY_TVSTATION_NAME = "QQLIVETV.OPEN.INTENT.LIVE.KEY_TVSTATION_NAME";
        public static final String KEY_TVSTATION_RELATIVE_POSITION = "QQLIVETV.OPEN.INTENT.LIVE.KEY_TVSTATION_RELATIVE_POSITION";
    }

    public static final class Ext_Channel {
        public static final String GOTO_CHANNEL = "QQLIVETV.OPEN.INTENT.CHANNEL.GOTO_CHANNEL";
        public static final String KEY_CHANNEL_NAME = "QQLIVETV.OPEN.INTENT.CHANNEL.KEY_CHANNEL_NAME";
    }

    public static final class Ext_Search {
        public static final String SEARCH = "QQLIVETV.OPEN.INTENT.SEARCH.SEARCH";
        public static final String KEY_NAME = "QQLIVETV.OPEN.INTENT.SEARCH.KEY_NAME";
    }

    /**
     * Both actions share the cover id, index and history item keys listed below.
     */
    public static final class Ext_VOD {
        public static final String OPEN_DETAIL = "QQLIVETV.OPEN.INTENT.VOD.OPEN_DETAIL";
        public static final String OPEN_VIDEO = "QQLIVETV.OPEN.INTENT.VOD.OPEN_VIDEO";
        public static final String KEY_COVER_ID = "QQLIVETV.OPEN.INTENT.VOD.KEY_COVER_ID";
        public static final String KEY_COVER_INDEX = "QQLIVETV.OPEN.INTENT.VOD.KEY_COVER_INDEX";
        public static final String KEY_HISTORY_ITEM = "QQLIVETV.OPEN.INTENT.VOD.KEY_HISTORY_ITEM";
    }

    /**
     * GOTO_X_PAGE carries KEY_POSITION; the next and previous actions carry no extra in this
     * class.
     */
    public static final class In_GridPage{
        public static final String GOTO_NEXT_PAGE = "QQLIVETV.OPEN.INTENT.GRIDPAGE.GOTO_NEXT_PAGE";
        public static final String GOTO_PREVIOUS_PAGE = "QQLIVETV.OPEN.INTENT.GRIDPAGE.GOTO_PREVIOUS_PAGE";
        public static final String GOTO_X_PAGE = "QQLIVETV.OPEN.INTENT.GRIDPAGE.GOTO_X_PAGE";
        public static final String KEY_POSITION = "QQLIVETV.OPEN.INTENT.GRIDPAGE.KEY_POSITION";

        /**
         * Declared beside the paging actions but has no matching key in this group.
         */
        public static final String GOTO_X_EPISODE = "QQLIVETV.OPEN.INTENT.GRIDPAGE.GOTO_X_EPISODE";
    }

    public static final class In_MediaPlayer{
        public static final String CMD_PLAY = "QQLIVETV.OPEN.INTENT.MEDIAPLAYER.CMD_PLAY";
        public static final String CMD_PAUSE = "QQLIVETV.OPEN.INTENT.MEDIAPLAYER.CMD_PAUSE";
    }
    /**
     * Action for a broadcast that reports a history change, not for starting a component.
     */
    public static final class Broadcast{
        public static final String HISTORY_UPDATE = "QQLIVETV.OPEN.INTENT.BROADCAST.HISTORY_UPDATE";
    }
}
