package com.fenmevik.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * EPG database contract class.
 *
 */
public class EpgDataContract {
    /**
     * Authority for the EPG content provider.
     */
    public static final String AUTHORITY = "com.fenmevik.data.epgdata";

    /**
     * The authority content URI for the EPG content provider.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Columns for the EPG DB "events" table.
     */
    public static class Events {
        /**
         * Table name.
         */
        public static final String TABLE_NAME = "events";

        /**
         * Path to an "events" table.
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Path to search for events.
         */
        public static final Uri CONTENT_SEARCH_URI =
            Uri.withAppendedPath(CONTENT_URI, "Search");


        /**
         * Columns for the EPG DB "events" table.
         */
        public static class Columns {
            /**
             * Unique row identifier.
             */
            public static final String _ID = "_id";

            /**
             * Reference to the "channels" table row for the source channel.
             */
            public static final String CHANNEL_ID = "channel_id";

            /**
             * Reference to a "categories" table row.
             */
            public static final String CATEGORY_ID = "category_id";

            /**
             * Reference to the "categories" table rows for the categories.
             */
            public static final String CATEGORY_IDS = "category_ids";

            /**
             * Event start time.
             */
            public static final String START_TIME = "start_time";

            /**
             * Event duration.
             */
            public static final String DURATION = "duration";

            /**
             * Event title.
             */
            public static final String TITLE = "title";

            /**
             * Pinyin for title.
             */
            public static final String TITLE_PINIYIN = "title_pinyin";

            /**
             * Event description.
             */
            public static final String DESCRIPTION = "description";

            /**
             * Pinyin for description.
             */
            public static final String DESCRIPTION_PINYIN = "description_pinyin";

            /**
             * Event thumbnail URL.
             */
            public static final String THUMBNAIL_URL = "thumbnail_url";

            /**
             * Season number of event.
             */
            public static final String SEASON_NUMBER = "season_number";

            /**
             * Series ID for event.
             */
            public static final String SERIES_ID = "series_id";

            /**
             * Episode number.
             */
            public static final String EPISODE_NUMBER = "episode_number";

            /**
             * Episode count.
             */
            public static final String EPISODE_COUNT = "episode_count";

            /**
             * Episode name.
             */
            public static final String EPISODE_NAME = "episode_name";

            /**
             * Pinyin for episode name.
             */
            public static final String EPISODE_NAME_PINIYIN = "episode_name_pinyin";

            /**
             * First air indicator.
             */
            public static final String FIRST_AIR_INDICATOR = "first_air_indicator";

            /**
             * Audio format.
             */
            public static final String AUDIO_FORMAT = "audio_format";

            /**
             * Video format.
             */
            public static final String VIDEO_FORMAT = "video_format";

            /**
             * Favorite indicator.
             *
             * Indicates if the event is marked as a favorite.
             */
            public static final String IS_FAVORITE = "is_favorite";

            /**
             * Associated alert object (if any).
             *
             * The reminder_id is the _id of a reminder_events entry.
             */
            public static final String REMINDER_ID = "reminder_id";

            /**
             * Scrambled indicator.
             *
             * Indicated if the event is scrambled.
             */
            public static final String IS_SCRAMBLED = "is_scrambled";

            /**
             * Event type.
             */
            public static final String TYPE = "type";

            /**
             * Event rating.
             */
            public static final String RATING = "rating";

            /**
             * Subtitles indicator.
             *
             * Indicated if the event has subtitles.
             */
            public static final String HAS_SUBTITLES = "has_subtitles";

            /**
             * Stream event ID for originating stream.
             */
            public static final String STREAM_EVENT_ID = "stream_event_id";

            /**
             * Reference to the stream channel associated with this event.
             */
            public static final String CLOUD_CHANNEL_ID = "cloud_channel_id";

            /**
             * Reference to the cloud event ID associated with this event.
             */
            public static final String CLOUD_EVENT_ID = "cloud_event_id";
        }
    }

    /**
     * Defines the "categories" database table used to store program categories.
     */
    public static class Categories {
        /**
         * Table name.
         */
        public static final String TABLE_NAME = "categories";

        /**
         * Path to a "categories" table.
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        /**
         * Columns for the EPG DB "categories" table.
         */
        public static class Columns {
            /**
             * Unique row identifier.
             */
            public static final String _ID = "_id";

            /**
             * Reference to parent; how categories are hierarchically related.
             */
            public static final String PARENT_ID = "parent_id";

            /**
             * Name of this category.
             */
            public static final String NAME = "name";
        }
    }

    /**
     * Defines the "channels" database table used to store program channels.
     */
    public static class Channels {
        /** Default value. */
        public static final int TUNER_MODE_DEFAULT = 0;

        /** Tuner mode value of DVBC. */
        public static final int TUNER_MODE_DVBC = 1;

        /** Tuner mode value of DTMB. */
        public static final int TUNER_MODE_DTMB = 2;

        /** Default value. */
        public static final int DTV_ANALOG_DEFAULT = 0;

        /** Default value. */
        public static final int ATV_ANALOG_DEFAULT = 1;

        /** Default value. */
        public static final int ATV_HD_DEFAULT = 0;

        /** Default value. */
        public static final int ATV_RADIO_ONLY_DEFAULT = 0;

        /**
         * Table name.
         */
        public static final String TABLE_NAME = "channels";

        /**
         * Path to a "channels" table.
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        /**
         * Columns for the EPG DB "channels" table.
         */
        public static class Columns {
            /**
             * Unique row identifier.
             */
            public static final String _ID = "_id";

            /**
             * Channel number.
             */
            public static final String NUMBER = "number";

            /**
             * Channel name.
             */
            public static final String NAME = "name";

            /**
             * Channel logo image.
             */
            public static final String LOGO_URL = "logo_url";

            /**
             * Logical channel number.
             */
            public static final String LCN = "lcn";

            /**
             * Channel favorite indicator.
             */
            public static final String IS_FAVORITE = "is_favorite";

            /**
             * Channel add by cloud ID.
             */
            public static final String CLOUD_ID = "cloud_id";

            /**
             * Channel radio only indicator.
             */
            public static final String RADIO_ONLY = "radio_only";

            /**
             * Channel ANALOG only indicator.
             */
            public static final String ANALOG = "analog";

            /**
             * Channel ANALOG HD indicator.
             */
            public static final String HD = "hd";

            /**
             * Channel hidden indicator.
             */
            public static final String IS_HIDDEN = "is_hidden";

            /**
             * Channel tuner mode.
             */
            public static final String TUNER_MODE = "tuner_mode";

            /**
             * Channel scrambled indicator.
             */
            public static final String IS_SCRAMBLED = "is_scrambled";
        }
    }

    /**
     * Constants for the DB "reminder_events" table.
     */
    public static class ReminderEvents {
        /**
         * Table name.
         */
        public static final String TABLE_NAME = "reminder_events";

        /**
         * Path to a "reminder_events" table.
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        /**
         * Columns for the EPG DB "reminder_events" table.
         */
        public static class Columns {
            /**
             * Unique row identifier.
             */
            public static final String _ID = "_id";

            /**
             * Channel id.
             */
            public static final String CHANNEL_ID = "channel_id";

            /**
             * Channel number.
             */
            public static final String CHANNEL_NUMBER = "channel_number";

            /**
             * Target. (either event title or series ID)
             */
            public static final String TARGET = "target";

            /**
             * Title. (title of the event)
             */
            public static final String TITLE = "title";

            /**
             * Target type.
             *
             * @see TargetTypes See TargetTypes for possible values.
             */
            public static final String TARGET_TYPE = "target_type";

            /**
             * Time of day. (the time-of-day to trigger alert)
             */
            public static final String TIME_OF_DAY = "time_of_day";
        }

        /**
         * Reminder event target types
         */
        public static class TargetTypes {
            /** Alert on all instances of the provided title entry. */
            public static final int BY_TITLE = 1;

            /** Alert on all instances of the provided series ID entry. */
            public static final int BY_SERIES_ID = 2;
        }
    }

    /**
     * Constants for the DB "favorite_events" table.
     */
    public static class FavoriteEvents {
        /**
         * Table name.
         */
        public static final String TABLE_NAME = "favorite_events";

        /**
         * Path to a "favorite_events" table.
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        /**
         * Columns for the EPG DB "favorite_events" table.
         */
        public static class Columns {
            /**
             * Unique row identifier.
             */
            public static final String _ID = "_id";

            /**
             * Tuner mode (source).
             */
            public static final String TUNER_MODE = "tuner_mode";

            /**
             * Target. (either event title or a series ID)
             */
            public static final String TARGET = "target";

            /**
             * Title. (title of the event)
             */
            public static final String TITLE = "title";

            /**
             * Target type.
             *
             * @see TargetTypes See TargetTypes for possible values.
             */
            public static final String TARGET_TYPE = "target_type";

        }

        /**
         * Favorite event target types
         */
        public static class TargetTypes {
            /** Favorite by title. */
            public static final int BY_TITLE = 1;

            /** Favorite by series ID. */
            public static final int BY_SERIES_ID = 2;
        }
    }

    /**
     * Constants for the DB "favorite_channels" table.
     */
    public static class FavoriteChannels {
        /**
         * Table name.
         */
        public static final String TABLE_NAME = "favorite_channels";

        /**
         * Path to a "favorite_channels" table.
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        /**
         * Columns for the EPG DB "favorite_channels" table.
         */
        public static class Columns {
            /**
             * Unique row identifier.
             */
            public static final String _ID = "_id";

            /**
             * Channel id.
             */
            public static final String CHANNEL_ID = "channel_id";

            /**
             * Title. (The name of the channel)
             */
            public static final String TITLE = "title";

        }

        /**
         * Favorite channel target types
         */
        public static class TargetTypes {
            /** Favorite by title. */
            public static final int BY_TITLE = 1;

            /** Favorite DLNA channel. */
            public static final int DLNA = 2;
        }
    }

    /**
     * Defines the "eventschannels" view of the EPG DB.
     */
    public static class EventsChannels {
        /**
         * Columns of the eventschannels view. Extending Events.Columns makes every events column
         * name reachable here as well. Channel fields carry a "channel_" prefix so they stay apart
         * from event columns of the same meaning, e.g. the event's IS_FAVORITE "is_favorite"
         * versus CHANNEL_IS_FAVORITE "channel_is_favorite".
         */
        public class Columns extends Events.Columns {
            /**
             * Channel number.
             */
            public static final String CHANNEL_NUMBER = "channel_number";

            /**
             * Channel name under the view's prefixed name. The channels table itself calls this
             * column "name" (Channels.Columns.NAME).
             */
            public static final String CHANNEL_NAME = "channel_name";

            /**
             * Logical channel number. It is the channels table's "lcn" column under the view's
             * prefixed name.
             */
            public static final String CHANNEL_LCN = "channel_lcn";

            /**
             * Channel logo URL. It is the channels table's "logo_url" column, prefixed for the
             * view.
             */
            public static final String CHANNEL_LOGO_URL = "channel_logo_url";

            /**
             * Channel favorite flag. Keep it apart from the inherited IS_FAVORITE, which is the
             * event's own flag.
             */
            public static final String CHANNEL_IS_FAVORITE = "channel_is_favorite";

            /**
             * Channel hidden flag. It is the channels table's "is_hidden" column, prefixed for the
             * view.
             */
            public static final String CHANNEL_IS_HIDDEN = "channel_is_hidden";

            /**
             * Channel analog flag. The channels table names this column "analog", without an "is_"
             * prefix.
             */
            public static final String CHANNEL_IS_ANALOG = "channel_is_analog";

            /**
             * Channel scrambled flag. The inherited IS_SCRAMBLED "is_scrambled" is the event's
             * flag, so only the prefix tells the two apart.
             */
            public static final String CHANNEL_IS_SCRAMBLED = "channel_is_scrambled";

            /** The tuner mode of channel. */
            public static final String CHANNEL_TUNER_MODE = "channel_tuner_mode";

            /** The id of channel. */
            public static final String CHANNEL_ID = "channel_id";
        }

        public static final String MULTIPLE_EVENTS = "MultipleEvents";

        /**
         * Table name.
         */
        public static final String TABLE_NAME = "eventschannels";

        /**
         * Path to a "eventschannels" view.
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Path to a "eventschannels" view for search.
         */
        public static final Uri CONTENT_SEARCH_URI =
            Uri.withAppendedPath(EventsChannels.CONTENT_URI, "Search");

        /**
         * Path to a "eventschannels" view for MultipleEvents.
         */
        public static final Uri CONTENT_MULTIPLE_EVENTS_URI =
            Uri.withAppendedPath(EventsChannels.CONTENT_URI, MULTIPLE_EVENTS);
    }

    /**
     * Defines the "eventschannels" full view of the EPG DB.
     */
    public static class EventsChannelsFull extends EventsChannels {
        /**
         * Table name.
         */
        public static final String TABLE_NAME = "eventschannels_full";

        /**
         * Path to a "eventschannels_full" view.
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Path to a "eventschannels_full" view for search.
         */
        public static final Uri CONTENT_SEARCH_URI =
            Uri.withAppendedPath(EventsChannelsFull.CONTENT_URI, "Search");
    }

    /**
     * Defines the "eventscategories" view of the EPG DB.
     */
    public static class EventsCategories {
        /**
         * Columns of the eventscategories view, which also inherit all events column names. NAME
         * here is "category_name", not the "name" used by Categories.Columns.NAME, so it cannot
         * clash with event columns.
         */
        public class Columns extends Events.Columns {
            /**
             * Category name.
             */
            public static final String NAME = "category_name";
        }

        /**
         * Table name.
         */
        public static final String TABLE_NAME = "eventscategories";

        /**
         * Path to a "eventscategories" view.
         */
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

    }

    /**
     * EPG meta data.
     */
    public static class EpgMeta {
        /** Value of EPG database version */
        public static final String EPG_DB_VERSION = "epg_db_version";
        /** Cloud EPG updater state string stored in database. */
        public static final String CLOUD_EPG_UPDATER_STATE = "cloud_epg_updater_state";
        /** Stream EPG updater state string stored in database. */
        public static final String STREAM_EPG_UPDATER_STATE = "stream_epg_updater_state";
        /** Latest stream transaction version. */
        public static final String STREAM_LAST_EVENT_TRANSACTION =
                "stream_last_event_transaction";
        /** Latest Cloud transaction version */
        public static final String CLOUD_LAST_EVENT_TRANSACTION =
                "cloud_last_event_transaction";

        /**
         * States of EpgUpdater, stored in string fields in database.
         */
        public static enum EpgUpdaterState {
            /**
             * These states are kept in the database as strings under CLOUD_EPG_UPDATER_STATE and
             * STREAM_EPG_UPDATER_STATE.
             */
            INITIALIZED,
            RUNNING,
            WAIT,
            TIMED_WAIT,
            STOPPED;
        }

        /**
         * Meta table path (internal use only).
         */
        private static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, "meta");

        /** Select condition clause for name - value pairs. */
        private static final String NAME_SELECTION = "name=?";

        /** Select fields of name - value pairs. */
        private static final String[] SELECT_VALUE = { "value" };

        /**
         * Returns a Uri that observers can use to detect changes to the specified
         * EPG data meta resource.
         *
         * @param metaName Name of the EPG meta resource to observe.
         * @return A Uri that observers can use to detect changes to the specified
         *         EPG data meta resource.
         */
        public static Uri getUriFor(final String metaName) {
            return Uri.withAppendedPath(CONTENT_URI, metaName);
        }

        /**
         * Returns the string value of the specified EPG data meta resource.
         *
         * @param resolver A ContentResolver object to be used to retrieve meta data record.
         * @param metaName Name of the EPG meta resource.
         * @return Value of the specified EPG data meta resource.
         */
        public static synchronized String getString(final ContentResolver resolver,
                final String metaName) {
            // The resolver must be non-null. The method is synchronized on EpgMeta.class, so
            // concurrent callers run their meta queries one at a time. The cursor is declared
            // outside the try so that the finally block can reach it.
            Cursor cursor = null;
            String result = null;

            try {
                // Reads only the "value" column of the meta row whose name equals metaName. The
                // name is bound as a selection argument rather than placed into the SQL text.
                cursor = resolver.query(CONTENT_URI, SELECT_VALUE,
                        NAME_SELECTION, new String[] { metaName }, null);
                // ContentResolver.query may return null. In that case the method returns null, and
                // the finally block runs with nothing to close.
                if (cursor == null) {
                    return result;
                }
                // Only the first returned row is read. If several rows share the name, the first
                // one the provider yields wins. With no rows, the result stays null.
                while (cursor.moveToNext()) {
                    // Index 0 is "value", the only column in the projection.
                    result = cursor.getString(0);
                    break;
                }
            } finally {
                // Runs on every exit path, including the early return and any exception from query
                // or getString, so the cursor is never left open.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Null when the cursor is null, no row matched, or the stored value is SQL NULL.
            return result;
        }
    }
}
