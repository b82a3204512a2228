/*
 * Holds the shared names for a content provider under one authority: the URI and columns of a
 * table of saved playback positions, a private URI with the keys for reporting player actions, and
 * two enums whose getValue strings are the values written for a playback source and a player
 * event. It has no logic; callers build provider queries and values from these constants.
 */
package com.zalmevik.sdk.history;

import android.net.Uri;
import android.provider.BaseColumns;

public class EduProviderHelper {
    /**
     * Both content URIs below are built from this authority, so changing it moves every URI in
     * this class.
     */
    public final static String AUTHORITY = "com.zalmevik.data.edu";
    public final static String TABLE_NAME = "positions";

    /**
     * Column names of the positions table served under {@link #AUTHORITY}.
     */
    public final static class Colums implements BaseColumns {

        /**
         * The content:// style URL for this table
         */
        public final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * Column names of the positions table; the _ID and _COUNT names come from BaseColumns.
         */
        public final static String PROGRAM_ID = "program_id";
        public final static String EPISODE_ID = "episode_id";
        public final static String MEDIA_ID = "MEDIA_ID";
        public final static String PROVIDER = "provider";
        /**
         * The Java name and the stored column differ here: LAST_POSITION maps to the column
         * "position".
         */
        public final static String LAST_POSITION = "position";
        public final static String CURRENT = "current";
        public final static String TOTAL = "total";
        public final static String IS_FEE = "is_fee";
        public final static String TIMESTAMP = "timestamp";
        public final static String ICONURL = "iconurl";
        public final static String TIMELENGTH = "timelength";
        public final static String TITLE = "title";
    }

    public static enum SOURCE {
        /**
         * Each constant's string equals its own name, so getValue() returns the same text as
         * name().
         */
        SOHU("SOHU"), LEKAN("LEKAN"), PPTV("PPTV"), KU6("KU6"), CNTV("CNTV"), LETV(
                "LETV"), VOOLE("VOOLE"), TENCENT("TENCENT"), IMGO("IMGO");
        private final String source;

        private SOURCE(String source) {
            this.source = source;
        }

        public String getValue() {
            return this.source;
        }
    }

    /**
     * Private, so only code inside this class can use this URI and its keys; unlike the table
     * columns, several of these keys are camelCase or abbreviated.
     */
    private final static class FenmevikUri {
        public final static Uri CONTENT_URI = Uri
                .parse("content://" + AUTHORITY + "/external_player_action");

        public static final String ACTION = "action";
        public static final String EVENT = "event";
        public static final String EPISODE_ID = "episodeId";
        public static final String PROGRAM_ID = "programSeriesId";
        public static final String POSITION = "position";
        public static final String SOURCE = "source";
        public static final String TIMESLOT = "ts";
        public static final String START_TIMESLOT = "s_ts";
        public static final String PERCENTAGE = "percentage";
        public static final String END_TIMESLOT = "e_ts";
        public static final String RESOLUTION = "resolution";
        public static final String OLD_RESOLUTION = "old_resolution";
        public static final String NEW_RESOLUTION = "new_resolution";
    }

    public static enum EVENT {
        /**
         * getValue() gives the event string to store; all but VIDEO_BUFFERING match the
         * lower-cased constant name, and that one maps to "video_buff".
         */
        VIDEO_START("video_start"), VIDEO_PAUSE("video_pause"), VIDEO_SEEK(
                "video_seek"), VIDEO_BUFFERING("video_buff"), VIDEO_EXIT(
                "video_exit"), VIDEO_END("video_end"), VIDEO_ERROR(
                "video_error"), VIDEO_RESOLUTION_CHANGE("video_resolution_change");
        private final String event;

        private EVENT(String event) {
            this.event = event;
        }

        public String getValue() {
            return this.event;
        }
    }

}
