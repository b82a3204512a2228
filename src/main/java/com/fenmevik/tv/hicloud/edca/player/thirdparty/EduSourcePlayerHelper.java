/*
 * Reports playback history and playback events to an external content provider. Every value is
 * encoded as a query parameter on one fixed content URI, and the query runs on a background
 * AsyncTask. journalReport stores the caller's SOURCE in a static field, then dispatches by EVENT
 * to a builder that adds event-specific parameters to the shared prefix from
 * buildJournalUriPrefix. tagPlaybackHistory builds its own history URI and never touches that
 * field. Each builder hands its URI to a new UpdateCursorTask, which queries through the
 * application-wide context and closes the returned cursor without reading it.
 */
package com.fenmevik.tv.hicloud.edca.player.thirdparty;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.VodLog;

import java.util.Map;

public class EduSourcePlayerHelper {

    /**
     * Because this is a compile-time true constant, every built URI is logged when it is built,
     * when the query opens and when it succeeds.
     */
    private static final boolean DEBUG = true;

    private static final String TAG = "EduSourcePlayerHelper";

    /**
     * Written by every journalReport call and read only by buildJournalUriPrefix. It is static, so
     * a prefix carries the source of the most recent journalReport call. Before the first such
     * call it is null, and getValue on it would throw NullPointerException.
     */
    private static SOURCE mSource;

    /**
     * Key names for extras, kept apart from the query-parameter names in FenmevikUri; none of the
     * methods below read them.
     */
    public static final class Extras {
        public final static String EPISODE_ID = "episode_id";

        public final static String PROGRAM_ID = "program_id";

        public final static String LAST_POSITION_INFO = "last_position_info";

        public final static String EPISODE_ACTION_URL = "episode_action_url";

        public final static String EPISODE_RESOLUTION = "episode_resolution";

        public final static String FAVORITE = "isCollect";

        public final static String VIDEO_NAME = "video_name";
    }

    /**
     * Query-parameter names the provider reads; every value sent by this class goes out under one
     * of these keys.
     */
    public static final class FenmevikUri {
        /**
         * Every request targets this one URI, and the action parameter separates history records
         * from event logging.
         */
        public final static Uri CONTENT_URI = Uri
                .parse("content://com.zalmevik.data.edu/external_player_action");

        public final static String ACTION = "action";

        public final static String SOURCE = "source";

        public final static String PROGRAM_ID = "programSeriesId";

        public final static String EPISODE_ID = "episodeId";

        public final static String PERCENTAGE = "percentage";

        public final static String POSITION = "position";

        public final static String EVENT = "event";

        public final static String RESOLUTION = "resolution";

        /**
         * The wire names are short (s_ts, e_ts, ts), while the matching MapKey strings are longer
         * (s_timeslot, e_timeslot, timeslot), so the caller's key and the sent name differ.
         */
        public final static String START_TIMESLOT = "s_ts";

        public final static String END_TIMESLOT = "e_ts";

        public final static String TIMESLOT = "ts";

        public final static String ERROR_CODE = "error_code";

        public final static String OLD_RESOLUTION = "old_resolution";

        public final static String NEW_RESOLUTION = "new_resolution";

        public final static String RENDITION_TIME = "rendition_time";

        public final static String TYPE_CODE = "typeCode";

        public final static String CLASS_ID = "classId";

        public final static String TOPIC_TITLE = "topicTitle";
    }

    /**
     * Each constant's value is its own name, sent as the source parameter, for example SOHU sends
     * "SOHU".
     */
    public enum SOURCE {

        EDU("EDU"), SOHU("SOHU"), LEKAN("LEKAN"), PPTV("PPTV"), KU6("KU6"), CNTV("CNTV"), VOOLE(
                "VOOLE"), TENCENT("TENCENT"), YOUKU("YOUKU"), IFENG("IFENG");

        private final String source;

        private SOURCE(String source) {
            this.source = source;
        }

        public String getValue() {
            return source;
        }
    }

    /**
     * The value, not the constant name, is what goes into the event parameter; VIDEO_BUFFERING,
     * for instance, sends "video_buff".
     */
    public enum EVENT {
        VIDEO_START("video_start"), VIDEO_PAUSE("video_pause"), VIDEO_SEEK("video_seek"), VIDEO_BUFFERING(
                "video_buff"), VIDEO_EXIT("video_exit"), VIDEO_END("video_end"), VIDEO_ERROR(
                "video_error"), VIDEO_RESOLUTION_CHANGE("video_resolution_change");

        private final String event;

        private EVENT(String event) {
            this.event = event;
        }

        public String getValue() {
            return event;
        }
    }

    /**
     * Keys of the caller's map. Lookups use the enum constant itself, so the key string stored
     * here has no effect on which value is found.
     */
    public enum MapKey {
        PROGRAM_ID("programId"), EPISODE_ID("episodeId"), RESOLUTION("resolution"), TIMESLOT(
                "timeslot"), START_TIMESLOT("s_timeslot"), END_TIMESLOT("e_timeslot"), OLD_RESOLUTION(
                "old_resolution"), NEW_RESOLUTION("new_resolution"), POSITION("position"), RENDITION_TIME(
                "rendition_time"), ERROR_CODE("error_code"), TYPE_CODE("typeCode"), CLASS_ID(
                "classId"), TOPIC_TITLE("topicTitle");
        private final String key;

        MapKey(String key) {
            this.key = key;
        }
    }

    /**
     * Records a playback history entry with source "FenmevikCloud" instead of an enum value.
     * Position and percentage are sent exactly as the caller formatted them.
     */
    public static void tagPlaybackHistory(Context context, String programId, String episodeId,
            String lastPosition, String percentage) {

        // Uses action "history" and a literal source string rather than a SOURCE constant, so it
        // works even if journalReport has never run.
        Uri uri = FenmevikUri.CONTENT_URI.buildUpon()
                .appendQueryParameter(FenmevikUri.ACTION,
                        "history")
                .appendQueryParameter(FenmevikUri.SOURCE,
                        "FenmevikCloud")
                .appendQueryParameter(FenmevikUri.PROGRAM_ID,
                        programId)
                .appendQueryParameter(FenmevikUri.EPISODE_ID,
                        episodeId)
                .appendQueryParameter(FenmevikUri.POSITION,
                        lastPosition)
                .appendQueryParameter(FenmevikUri.PERCENTAGE,
                        percentage).build();

        if (DEBUG) Log.d(TAG, "tagPlaybackHistory(): " + uri);

        // The method returns before the query runs, and no result or failure reaches the caller.
        new UpdateCursorTask(uri).execute();
    }

    public static void journalReport(Context context, SOURCE source, EVENT event,
            Map<MapKey, String> inMap) {

        // Must be stored before dispatch, because every journal builder reads it through
        // buildJournalUriPrefix.
        mSource = source;

        // Each of the eight EVENT constants has a branch below; a null event throws
        // NullPointerException here, before any URI is built.
        if (event.equals(EVENT.VIDEO_START)) {

            journalSingleTimeStamp(EVENT.VIDEO_START, inMap);

        } else if (event.equals(EVENT.VIDEO_SEEK)) {

            journalDoubleTimeStamp(EVENT.VIDEO_SEEK, inMap);

        } else if (event.equals(EVENT.VIDEO_BUFFERING)) {

            journalDoubleTimeStamp(EVENT.VIDEO_BUFFERING, inMap);

        } else if (event.equals(EVENT.VIDEO_EXIT)) {

            journalVideoExit(EVENT.VIDEO_EXIT, inMap);

        } else if (event.equals(EVENT.VIDEO_END)) {

            journalSingleTimeStamp(EVENT.VIDEO_END, inMap);

        } else if (event.equals(EVENT.VIDEO_RESOLUTION_CHANGE)) {

            journalResolutionChange(EVENT.VIDEO_RESOLUTION_CHANGE, inMap);

        } else if (event.equals(EVENT.VIDEO_ERROR)) {

            // Errors reuse the exit builder, so they carry ts, position and error_code under event
            // "video_error".
            journalVideoExit(EVENT.VIDEO_ERROR, inMap);

        } else if (event.equals(EVENT.VIDEO_PAUSE)) {

            journalVideoPause(EVENT.VIDEO_PAUSE, inMap);

        }
    }

    /**
     * Used for start and end: a single ts timestamp plus the typeCode, classId and topicTitle
     * course fields.
     */
    private static void journalSingleTimeStamp(EVENT event, Map<MapKey, String> inMap) {

        Uri unsubmittedUri = buildJournalUriPrefix(event, inMap);

        unsubmittedUri = unsubmittedUri.buildUpon()
                .appendQueryParameter(FenmevikUri.TIMESLOT,
                        inMap.get(MapKey.TIMESLOT))
                .appendQueryParameter(FenmevikUri.TYPE_CODE,
                        inMap.get(MapKey.TYPE_CODE))
                .appendQueryParameter(FenmevikUri.CLASS_ID,
                        inMap.get(MapKey.CLASS_ID))
                .appendQueryParameter(FenmevikUri.TOPIC_TITLE,
                        inMap.get(MapKey.TOPIC_TITLE)).build();

        if (DEBUG) Log.d(TAG, "journalSingleTimeStamp(): " + unsubmittedUri);

        new UpdateCursorTask(unsubmittedUri).execute();
    }

    private static void journalVideoExit(EVENT event, Map<MapKey, String> inMap) {

        // Logs the type code through VodLog before the URI is built, in addition to the DEBUG log
        // below.
        VodLog.d("----------",inMap.get(MapKey.TYPE_CODE));
        Uri unsubmittedUri = buildJournalUriPrefix(event, inMap);

        unsubmittedUri = unsubmittedUri.buildUpon()
                .appendQueryParameter(FenmevikUri.TIMESLOT,
                        inMap.get(MapKey.TIMESLOT))
                .appendQueryParameter(FenmevikUri.POSITION,
                        inMap.get(MapKey.POSITION))
                .appendQueryParameter(FenmevikUri.ERROR_CODE,
                        inMap.get(MapKey.ERROR_CODE))
                .appendQueryParameter(FenmevikUri.TYPE_CODE,
                        inMap.get(MapKey.TYPE_CODE))
                .appendQueryParameter(FenmevikUri.CLASS_ID,
                        inMap.get(MapKey.CLASS_ID))
                .appendQueryParameter(FenmevikUri.TOPIC_TITLE,
                        inMap.get(MapKey.TOPIC_TITLE)).build();

        if (DEBUG) Log.d(TAG, "journalVideoExit(): " + unsubmittedUri);

        new UpdateCursorTask(unsubmittedUri).execute();
    }

    /**
     * A pause sends only rendition_time beyond the common prefix, with no timestamp.
     */
    private static void journalVideoPause(EVENT event, Map<MapKey, String> inMap) {

        Uri unsubmittedUri = buildJournalUriPrefix(event, inMap);

        unsubmittedUri = unsubmittedUri.buildUpon()
                .appendQueryParameter(FenmevikUri.RENDITION_TIME,
                        inMap.get(MapKey.RENDITION_TIME)).build();

        if (DEBUG) Log.d(TAG, "journalVideoPause(): " + unsubmittedUri);

        new UpdateCursorTask(unsubmittedUri).execute();
    }

    /**
     * Seek and buffering are reported as a span, with s_ts and e_ts taken from the START_TIMESLOT
     * and END_TIMESLOT entries.
     */
    private static void journalDoubleTimeStamp(EVENT event, Map<MapKey, String> inMap) {

        Uri unsubmittedUri = buildJournalUriPrefix(event, inMap);

        unsubmittedUri = unsubmittedUri.buildUpon()
                .appendQueryParameter(FenmevikUri.START_TIMESLOT,
                        inMap.get(MapKey.START_TIMESLOT))
                .appendQueryParameter(FenmevikUri.END_TIMESLOT,
                        inMap.get(MapKey.END_TIMESLOT))
                .build();

        if (DEBUG) Log.d(TAG, "journalDoubleTimeStamp(): " + unsubmittedUri);

        new UpdateCursorTask(unsubmittedUri).execute();
    }

    /**
     * Sends old_resolution and new_resolution alongside the resolution already placed in the
     * prefix.
     */
    private static void journalResolutionChange(EVENT event, Map<MapKey, String> inMap) {

        Uri unsubmittedUri = buildJournalUriPrefix(event, inMap);

        unsubmittedUri = unsubmittedUri.buildUpon()
                .appendQueryParameter(FenmevikUri.OLD_RESOLUTION,
                        inMap.get(MapKey.OLD_RESOLUTION))
                .appendQueryParameter(FenmevikUri.NEW_RESOLUTION,
                        inMap.get(MapKey.NEW_RESOLUTION)).build();

        if (DEBUG) Log.d(TAG, "journalResolutionChange(): " + unsubmittedUri);

        new UpdateCursorTask(unsubmittedUri).execute();
    }

    /**
     * Common prefix for all event logs: action, source, event, program, episode and resolution.
     * For SOHU, VIDEO_START and PROGRAM_ID "12", it starts with
     * action=logging&source=SOHU&event=video_start&programSeriesId=12. Callers then append to the
     * result through buildUpon.
     */
    private static Uri buildJournalUriPrefix(EVENT event, Map<MapKey, String> inMap) {

        return FenmevikUri.CONTENT_URI.buildUpon()
                .appendQueryParameter(FenmevikUri.ACTION,
                        "logging")
                .appendQueryParameter(FenmevikUri.SOURCE,
                        mSource.getValue())
                .appendQueryParameter(FenmevikUri.EVENT,
                        event.getValue())
                .appendQueryParameter(FenmevikUri.PROGRAM_ID,
                        inMap.get(MapKey.PROGRAM_ID))
                .appendQueryParameter(FenmevikUri.EPISODE_ID,
                        inMap.get(MapKey.EPISODE_ID))
                .appendQueryParameter(FenmevikUri.RESOLUTION,
                        inMap.get(MapKey.RESOLUTION)).build();
    }

    /**
     * An AsyncTask instance can execute only once, so every report creates a new task.
     */
    private static class UpdateCursorTask extends AsyncTask<Void, Void, Cursor> {
        private Uri mUri;

        public UpdateCursorTask(Uri uri) {
            mUri = uri;
        }

        @Override
        protected Cursor doInBackground(Void... args) {
            if (DEBUG) {
                Log.d(TAG, "opening cursor " + mUri.toString());
            }
            // Uses the application-wide context from BaseApplication, not the Context passed to
            // the public methods.
            final ContentResolver resolver =
                    BaseApplication.mContext.getContentResolver();
            if (resolver == null) {
                Log.e(TAG, "resolver is null, return.");
                return null;
            }
            // The request is carried entirely by the URI, so projection, selection and sort order
            // are all null.
            return resolver.query(mUri, null, null, null, null);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // A null result covers both a missing resolver and a null return from query, and both
            // are only logged.
            if (result == null) {
                Log.e(TAG, "The operation is failed, mUri: " + mUri);
                return;
            }
            if (DEBUG) {
                Log.d(TAG, "opening cursor success <-- " + mUri.toString());
            }
            // The cursor only signals that the provider accepted the request, so it is closed
            // without reading any rows.
            result.close();
        }
    }
}
