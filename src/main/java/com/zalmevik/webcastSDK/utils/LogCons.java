/*
 * Holds event codes as six-digit strings grouped by prefix: three standalone codes, 278xxx for
 * video on demand and 275xxx for live channel events.
 */
package com.zalmevik.webcastSDK.utils;

public class LogCons {

    /**
     * EventCode is an inner class, but its fields are compile-time constants, so callers read
     * LogCons.EventCode.X without any LogCons instance.
     */
    public class EventCode {

        public static final String MAIN_PAGE = "280000";
        public static final String PICTURE_FULL_SCREEN = "279000";
        public static final String APP_PAGE = "277000";
		//视频点播
		public static final String VIDEO_FULL_SCREEN = "278000";
        public static final String VIDEO_START_PLAY = "278001";
        public static final String VIDEO_STOP_PLAY = "278002";
        public static final String VIDEO_FIRST_FRAME = "278003";
        public static final String VIDEO_BUFFER_END = "278004";

        //直播
        public static final String CHANNEL_START_PLAY = "275000";
        public static final String CHANNEL_STOP_PLAY = "275001";
        public static final String CHANNEL_FIRST_FRAME = "275002";
        public static final String CHANNEL_BUFFER_END = "275003";
        public static final String CHANNEL_FULL_SCREEN = "275005";


    }
}
