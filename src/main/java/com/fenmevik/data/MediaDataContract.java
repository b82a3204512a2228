/*
 * Defines the content-provider contract for the media data store: the authority, the content URI
 * of each table or query target, the column names, and the integer codes stored in those columns.
 * Each nested class groups one target. Its CONTENT_URI is built from AUTHORITY_URI, or from
 * another class's URI as for NewSources, QueuedMedia and MediaAlbumsByArtist. Its getItemUri
 * helpers add a row id as the last path segment. Columns classes extend one another so that
 * derived views reuse the base column names. MediaByCollection and MediaByCombinedCollections pack
 * a whole query, including other content URIs, into query parameters on their own URI.
 */
package com.fenmevik.data;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * Only holds constants, nested classes and static URI builders; nothing here keeps state beyond
 * the static final values fixed at class load.
 */
public class MediaDataContract {

    /**
     * Follows the platform cursor MIME convention: the dir form names a set of rows and the item
     * form names a single row.
     */
    public static final String PROVIDER_DIR_TYPE = "vnd.android.cursor.dir/media";
    public static final String PROVIDER_ITEM_TYPE = "vnd.android.cursor.item/media";

    public static final String EXTRA_AUDIO_METADATA = "extra_audio_metadata";

    /**
     * Every URI below starts from AUTHORITY_URI, so changing AUTHORITY moves all of them. The
     * content resolver routes each URI by this authority to the provider registered under it.
     */
    public static final String AUTHORITY = "com.fenmevik.data.mediadata";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final String OPERATION_UPDATE_STATS = "updatestats";
    public static final Uri UPDATE_STATS_URI = Uri.withAppendedPath(AUTHORITY_URI, OPERATION_UPDATE_STATS);

    public static final String OPERATION_UPDATE_ALBUMS = "update_albums";
    public static final Uri UPDATE_ALBUMS_URI = Uri.withAppendedPath(AUTHORITY_URI, OPERATION_UPDATE_ALBUMS);

    public static class Sources {

        public static final String TABLE_NAME = "sources";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static Uri getItemUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
        }

        public static class Columns {
            public static final String _ID = "_id";
            public static final String ORIG_ID = "orig_id";
            public static final String TYPE = "type";
            public static final String SCAN_PRIORITY = "scan_priority";
            public static final String TITLE = "title";
            public static final String THUMBNAIL_URI = "thumbnail_uri";
            public static final String CONFIGURED = "configured";
            public static final String CONNECTED = "connected";
            public static final String SCAN_IN_PROGRESS = "scan_in_progress";
            public static final String NO_SCAN = "no_scan";
            public static final String HIDDEN = "hidden";
            public static final String GUEST = "guest";
            public static final String EXTRA = "extra";
            public static final String VIEWED = "viewed";
            public static final String DATE_FIRST_CONNECTED = "date_first_connected";
            public static final String DATE_LAST_CONNECTED = "date_last_connected";
            public static final String DATE_LAST_DISCONNECTED = "date_last_disconnected";
            public static final String DATE_LAST_SCAN_STARTED = "date_last_scan_started";
            public static final String DATE_LAST_SCANNED = "date_last_scanned";
            public static final String DATE_LAST_UPDATED = "date_last_updated";
        }

        /**
         * Adds no members, so its codes are exactly those inherited from
         * MediaBrowserContract.Sources.Types and can be read through either name.
         */
        public static class Types extends MediaBrowserContract.Sources.Types {
        }

        /**
         * Integer states 0 to 2. These are separate from the NO_SCAN and SCAN_IN_PROGRESS
         * column-name strings in Columns, despite the shared names.
         */
        public static class ScanState {
            public static final int NO_SCAN = 0;
            public static final int SCAN_IN_PROGRESS = 1;
            public static final int SCAN_IN_PAUSE = 2;
        }
    }

    public static class NewSources {

        public final static String TABLE_NAME = "new_sources";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(Sources.CONTENT_URI, TABLE_NAME);

        public static Uri getItemUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
        }

        /**
         * A new-source row is read with every Sources column name plus IS_NEW.
         */
        public static class Columns extends Sources.Columns {
            public static final String IS_NEW = "is_new";
        }
    }

    public static class Media {

        public final static String TABLE_NAME = "media";
        public final static String TABLE_NAME_BY_TYPE = "mediabytype";
        public final static String TABLE_NAME_BY_TYPE_IGNORED = "mediabytype_ignored";
        public final static String TABLE_SIMPLE = "media_simple";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
        public final static Uri CONTENT_URI_BY_TYPE = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME_BY_TYPE);
        public final static Uri CONTENT_URI_SIMPLE = Uri.withAppendedPath(AUTHORITY_URI, TABLE_SIMPLE);
        /**
         * The segment is "Search" with a capital S. URI path matching is case-sensitive, so the
         * same spelling is needed wherever this path is matched.
         */
        public final static Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(CONTENT_URI, "Search");

        public static Uri getItemUri(long id) {
            // Routes through the String overload, so a numeric id and its decimal string build the
            // same URI.
            return getItemUri(Long.toString(id));
        }

        public static Uri getItemUri(String id) {
            // Uri.Builder.appendPath encodes the segment, so an id containing a slash stays one
            // segment. For example, "a/b" becomes media/a%2Fb.
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Media rows carry every MediaItems column plus source, artist and connection fields.
         * MEDIA_ORIG_ID and MEDIA_TYPE hold the same text as the inherited ORIG_ID and TYPE, so
         * each pair names one column.
         */
        public static class Columns extends MediaItems.Columns {
            public static final String MEDIA_ORIG_ID = "orig_id";
            public static final String MEDIA_TYPE = "media_type";
            public static final String ARTIST_NAME = "artist";
            public static final String SOURCE_ORIG_ID = "source_orig_id";
            public static final String SOURCE_TITLE = "source_title";
            public static final String SOURCE_TYPE = "source_type";
            public static final String THUMBNAIL_URI = "thumbnail_uri";
            public static final String DETAIL_URI = "detail_uri";
            public static final String SCAN_PRIORITY = "scan_priority";
            public static final String NO_SCAN = "no_scan";
            public static final String IS_NEW = "is_new";
            public static final String CONNECTED = "connected";
        }
    }

    public static class MediaItems {

        public final static String TABLE_NAME = "media_items";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
        public final static Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(CONTENT_URI, "Search");

        /**
         * Column names for media_items. The TYPE and SUB_TYPE values come from the Types and
         * SubTypes classes below, and NEED_THUMBNAIL values come from NeedThumbnail.
         */
        public static class Columns {
            public static final String _ID = "_id";
            public static final String ORIG_ID = "orig_id";
            public static final String PARENT_ID = "parent_id";
            public static final String TITLE = "title";
            public static final String TITLE_PINYIN = "title_pinyin";
            public static final String DESCRIPTION = "description";
            public static final String DESCRIPTION_PINYIN = "description_pinyin";
            public static final String TYPE = "media_type";
            public static final String SUB_TYPE = "media_sub_type";
            public static final String SYNOPSIS = "synopsis";
            public static final String DURATION = "duration";
            public static final String RATING = "rating";
            public static final String PARENTAL_RATING = "parental_rating";
            public static final String SIZE = "size";
            public static final String SOURCE_ID = "source_id";
            public static final String ALBUM_ID = "album_id";
            public static final String ITEM_NUMBER = "item_number";
            public static final String DATE_LASTMOD = "date_lastmod";
            public static final String DATE_INDEXED = "date_indexed";
            public static final String DATE_CREATED = "date_created";
            public static final String DATE_ADDED = "date_added"; // when this item was added to local database
            public static final String DATE_VIEWED = "date_viewed"; // last time this item was viewed (date)
            public static final String VIEWED = "viewed"; // did user view this item
            public static final String NUM_VIEWED = "num_viewed"; // how many times has item been viewed
            public static final String FAVORITE = "favorite"; // is item marked as favorite
            public static final String DATE_LASTUSED = "date_lastused"; // most recent viewing of files contained by this item (date,context)
            public static final String LAST_POSITION = "last_position"; // most recent viewing characterized by position (position of AV files, line height for documents)
            public static final String IGNORED = "ignored"; // user requested removal from library
            public static final String HIDDEN = "hidden"; // Owner requested removal from library
            public static final String LATITUDE = "latitude";
            public static final String LONGITUDE = "longitude";
            public static final String ORIENTATION = "orientation";
            public static final String HEIGHT = "height";
            public static final String WIDTH = "width";
            public static final String FILE_NAME = "file_name";
            public static final String EXTRA_METADATA = "extra_metadata";
            public static final String NUM_ITEMS = "num_items";
            public static final String PROGRESS = "progress";
            public static final String NEED_THUMBNAIL = "need_thumbnail";
        }

        /**
         * ALBUM is 10, not 4, so the codes are not a contiguous range. Compare against these
         * constants rather than testing bounds such as "<= VIDEO".
         */
        public static class Types {
            public static final int UNKNOWN = 0;
            public static final int AUDIO = 1;
            public static final int PICTURE = 2;
            public static final int VIDEO = 3;
            public static final int ALBUM = 10;
        }

        /**
         * Numbered independently of Types: AUDIO is 1 there but 5 here. A value from one class
         * used on the other column matches different rows.
         */
        public static class SubTypes {
            public static final int UNKNOWN = 0;
            public static final int MOVIE = 1;
            public static final int EPISODE = 2;
            public static final int DIRECTORY = 3;
            public static final int PHOTO = 4;
            public static final int AUDIO = 5;
            public static final int SERIES = 6;
        }

        /**
         * Codes for the need_thumbnail column, with 0 for nothing needed.
         */
        public static class NeedThumbnail {
            public static final int NOT_NEEDED = 0;
            public static final int THUMBNAIL_NEEDED = 1;
            public static final int META_NEEDED = 2;
            public static final int RETRY_NEEDED = 3;
        }

        public static Uri getItemUri(long id) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
        }
    }

    /**
     * One attribute key ("action") and one value defined for it.
     */
    public static class Hotkey {

        public final static String ACTION_ATTR = "action";

        public final static String REMOVE_VIEWED = "removeViewed";

    }

    public static class Playlist {

        public final static String TABLE_NAME = "playlist";
        /**
         * The path is a literal of its own rather than TABLE_NAME, so renaming TABLE_NAME leaves
         * this URI unchanged.
         */
        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "playlist");
        /**
         * Playlist-specific MIME types in the same dir/item form as the top-level media types.
         */
        public final static String PLAYLIST_PROVIDER_ITEM_TYPE = "vnd.android.cursor.item/playlist";
        public final static String PLAYLIST_PROVIDER_TYPE = "vnd.android.cursor.dir/playlist";

        /**
         * Key whose integer value is one of the AddMode codes.
         */
        public final static String ADD_MODE = "add_mode";

        public static class Columns {
            public final static String _ID = "_id";
            public final static String MEDIA_ID = "media_id";
            public final static String PLAYED_STATE = "played_state";

        }

        public static class AddMode {
            public static final int PLAY_NOW_IN_PLAYLIST = 0;
            public static final int ADD_TO_PLAYLIST = 1;
            public static final int REPLACE_PLAYLIST = 2;
        }

        public static class PlayPattern {

            public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "play_pattern");
            public final static String PLAY_PATTERN = "play_pattern";

            /**
             * Two-state code, 0 or 1, for the pattern columns.
             */
            public static class PatternMode {
                public static final int DISABLE = 0;
                public static final int ENABLE = 1;
            }

            public static class Columns {
                public final static String REPEAT_MODE = "repeat_mode";
                public final static String SHUFFLE_MODE = "shuffle_mode";


                public final static String PLAY_ALL_MODE = "play_all_mode";

            }
        }

        public static class NowPlaying {

            /**
             * Inherits REPEAT_MODE, SHUFFLE_MODE and PLAY_ALL_MODE, so one now-playing row carries
             * both the pattern settings and the current track fields. Its play mode uses the
             * PlayMode codes.
             */
            public static class Columns extends PlayPattern.Columns {
                public final static String PLAY_MODE = "play_mode";
                public static final String _ID = "_id";
                public static final String TITLE = "title";
                public static final String ALBUM_TITLE = "album_title";
                public static final String CONNECTED = "connected";
                public static final String ALBUM_THUMBNAIL_URI = "album_thumbnail_uri";
                public static final String DURATION = "duration";

            }

            public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "now_playing");
            public final static String NOW_PLAYING = "now_playing";

            public static class PlayMode {
                public static final int STOPPED = 0;
                public static final int PLAYING = 1;
            }
        }

        /**
         * URI path and TABLE_NAME share the text current_track_pos. MOVE_TO_NEXT and MOVE_TO_ITEM
         * are plain strings defined next to them.
         */
        public static class CurrentTrackPos {

            public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "current_track_pos");
            public final static String TABLE_NAME = "current_track_pos";
            public final static String MOVE_TO_NEXT = "move_to_next";
            public final static String MOVE_TO_ITEM = "move_to_item";
        }
    }

    public static class PeopleMap {

        /**
         * Each row pairs a MEDIA_ID with a PEOPLE_ID; the table holds only these two columns.
         */
        public final static String TABLE_NAME = "people_map";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class Columns {
            public static final String MEDIA_ID = "media_id";
            public static final String PEOPLE_ID = "people_id";
        }
    }

    public static class People {

        public final static String TABLE_NAME = "people";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class Columns {
            public static final String _ID = "_id";
            public static final String NAME = "name";
            public static final String ROLE = "role";
        }

        /**
         * Codes for the ROLE column, numbered from 0 with ARTIST as 0.
         */
        public static class Roles {
            public static final int ARTIST = 0;
            public static final int COMPOSER = 1;
            public static final int WRITER = 2;
            public static final int ALBUMARTIST = 3;
            public static final int AUTHOR = 4;
        }

    }

    public static class QueuedMedia {

        public final static String TABLE_NAME = "queued";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(Media.CONTENT_URI, TABLE_NAME);

        public static class Columns extends Media.Columns {
            /**
             * The column name is the same text as TABLE_NAME, so renaming the table also renames
             * this column.
             */
            public static final String MEDIA_QUEUED = TABLE_NAME;
        }

        public static Uri getItemUri(long id) {
            return getItemUri(Long.toString(id));
        }

        public static Uri getItemUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }
    }

    public static class MediaAudioCountByArtist {

        public final static String TABLE_NAME = "media_audio_count_by_artist";

        /**
         * withAppendedPath takes "media/..." as already encoded, so the slash stays a separator
         * and the URI has two segments: media/media_audio_count_by_artist.
         */
        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "media/" + TABLE_NAME);

        /**
         * Implementing BaseColumns brings in the platform _ID ("_id") and _COUNT ("_count"). The
         * per-artist count here is read from "count", not from _COUNT.
         */
        public static class Columns implements BaseColumns {
            public static final String ARTIST_NAME = "artist";
            public static final String AUDIO_COUNT = "count";
            public static final String IS_NEW = "is_new";
        }
    }

    public static class MediaTypeCount {

        public final static String TABLE_NAME = "media_type_count";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class Columns {
            public static final String MEDIA_TYPE = "media_type";
            public static final String MEDIA_SUB_TYPE = "media_sub_type";
            /**
             * The count column has the same text as TABLE_NAME.
             */
            public static final String COUNT = "media_type_count";
        }
    }

    public static class MediaSearchTypeCount {

        public final static String TABLE_NAME = "searched_media_type_count";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Same column names as MediaTypeCount, so one cursor reader works for both the plain and
         * the searched counts; only the URI differs.
         */
        public static class Columns extends MediaTypeCount.Columns {
        }
    }

    public static class SourceTotalByMediaType {

        public final static String TABLE_NAME = "media_source_total_by_media_type";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Each row has every Sources column plus the media type, sub type, size and total columns
         * for that source.
         */
        public static class Columns extends Sources.Columns {
            public static final String MEDIA_TYPE = "media_type";
            public static final String MEDIA_SUB_TYPE = "media_sub_type";
            public static final String SIZE = "size";
            public static final String TOTAL = "total";
        }
    }

    public static class AlbumTotalByMediaType {

        public final static String TABLE_NAME = "album_total_by_media_type";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class Columns {
            public static final String _ID = "_id";
            public static final String TITLE = "title";
            public static final String MEDIA_TYPE = "media_type";
            public static final String MEDIA_SUB_TYPE = "media_sub_type";
            public static final String SIZE = "size";
            public static final String TOTAL = "total";
            public static final String CONNECTED = "connected";
            public static final String DATE_CREATED = "date_created";

        }
    }

    public static class FolderTotalByMediaType {

        public final static String TABLE_NAME = "folder_total_by_media_type";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class Columns {
            public static final String _ID = "_id";
            public static final String FOLDER_ORIG_ID = "folder_orig_id";
            public static final String MEDIA_TYPE = "media_type";
            public static final String MEDIA_SUB_TYPE = "media_sub_type";
            public static final String SIZE = "size";
            public static final String TOTAL = "total";
            public static final String SOURCE_TYPE = "source_type";
            public static final String SOURCE_ORIG_ID = "source_orig_id";
        }
    }

    public static class MediaAlbumsByArtist {

        /**
         * Built from the literal "artist_albums" rather than from ARTIST_ALBUMS_TABLE_NAME, though
         * both hold the same text.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(Media.CONTENT_URI, "artist_albums");

        public static final String ARTIST_ALBUMS_TABLE_NAME = "artist_albums";
    }

    public static class MediaByCollection {

        public final static String TABLE_NAME = "media_by_collection";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Query parameter keys read back from a MediaByCollection URI. PARAM_ARG may appear
         * several times, once per selection argument.
         */
        public static final String PARAM_URI = "uri";
        public static final String PARAM_SELECTION = "selection";
        public static final String PARAM_ARG = "arg";
        public static final String PARAM_SORT_ORDER = "sort";
        public static final String PARAM_MIXED_MEDIA_FILTER = "mixedFilter";

        public static Uri getContentUri(Uri contentUri, String selection, String[] selectionArgs, String sortOrder,
                String mixedMediaFilter) {
            Uri.Builder uriBuilder = CONTENT_URI.buildUpon();
            uriBuilder.appendQueryParameter(PARAM_URI, contentUri.toString());
            // Selection arguments are written only when a selection is given. An empty selection
            // string is still written, unlike sort and filter below.
            if (selection != null) {
                uriBuilder.appendQueryParameter(PARAM_SELECTION, selection);
                if (selectionArgs != null) {
                    // Each argument becomes its own "arg" parameter in array order. A reader needs
                    // Uri.getQueryParameters to get all of them; getQueryParameter returns only
                    // the first.
                    for (String arg : selectionArgs) {
                        uriBuilder.appendQueryParameter(PARAM_ARG, arg);
                    }
                }
            }

            // TextUtils.isEmpty is true for both null and "", so neither adds a sort parameter.
            if (!TextUtils.isEmpty(sortOrder)) {
                uriBuilder.appendQueryParameter(PARAM_SORT_ORDER, sortOrder);
            }

            if (!TextUtils.isEmpty(mixedMediaFilter)) {
                uriBuilder.appendQueryParameter(PARAM_MIXED_MEDIA_FILTER, mixedMediaFilter);
            }
            return uriBuilder.build();
        }

        /**
         * Rows use the Media column names.
         */
        public static class Columns extends Media.Columns {
        }
    }

    public static class MediaByCombinedCollections {

        public final static String TABLE_NAME = "media_by_combined_collection";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final String PARAM_UNION = "union";

        public static class Columns extends Media.Columns {
        }

        /**
         * Builds a URI for the union of two media collections.
         */
        public static Uri getContentUri(Uri contentUri1, Uri contentUri2) {
            // Both URIs go under the same "union" key, first then second, so their order is kept
            // for getQueryParameters. Neither may be null, since toString is called on each.
            Uri.Builder uriBuilder = CONTENT_URI.buildUpon();
            uriBuilder.appendQueryParameter(PARAM_UNION, contentUri1.toString());
            uriBuilder.appendQueryParameter(PARAM_UNION, contentUri2.toString());
            return uriBuilder.build();
        }
    }

    public static class DetailPlaylist {

        public final static String TABLE_NAME = "detail_playlist";

        public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final String UP_NEXT_TRACKS = "up_next_tracks";
        /**
         * Sub-paths of the detail playlist URI: detail_playlist/up_next_tracks and
         * detail_playlist/previous_tracks.
         */
        public static final Uri NEXT_TRACKS_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, UP_NEXT_TRACKS);
        public static final String PREVIOUS_TRACKS = "previous_tracks";
        public static final Uri PREVIOUS_TRACKS_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, PREVIOUS_TRACKS);

        /**
         * Adds the inherited playlist columns _id, media_id and played_state to the media and
         * album fields listed here.
         */
        public static class Columns extends Playlist.Columns {
            public static final String MEDIA_TYPE = "media_type";
            public static final String SOURCE_ORIG_ID = "source_orig_id";
            public static final String MEDIA_ORIG_ID = "orig_id";
            public static final String SOURCE_TYPE = "source_type";
            public static final String ARTIST_NAME = "artist";
            public static final String THUMBNAIL_URI = "thumbnail_uri";
            public static final String DETAIL_URI = "detail_uri";
            public static final String SOURCE_TITLE = "source_title";
            public static final String CONNECTED = "connected";
            public static final String TITLE = "title";
            public static final String ALBUM_TITLE = "album_title";
            public static final String ALBUM_THUMBNAIL_URI = "album_thumbnail_uri";
            public static final String DURATION = "duration";
            public static final String LAST_POSITION = "last_position";
            public static final String ALBUM_ID = "album_id";
            public static final String HIDDEN = "hidden";
            public static final String IGNORED = "ignored";
            public static final String FAVORITE = "favorite";
            public static final String DATE_CREATED = "date_created";
            public static final String EXTRA_METADATA = "extra_metadata";
        }

        public static class CurrentTrack {

            public final static String TABLE_NAME = "current_track";

            public final static Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

            public final static String READ_ONLY_NOTIFIER = "current_track_read_only_notifier";
            /**
             * A separate root path rather than a child of current_track. Content observers
             * matching descendants of one of these two URIs therefore do not receive notifications
             * sent to the other.
             */
            public final static Uri NOTIFIER_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, READ_ONLY_NOTIFIER);
        }
    }

}
