package com.fenmevik.data;

import android.net.Uri;

/**
 * Names and URIs of the VOD data provider.
 */
public class VodDataContract {

    public static final String AUTHORITY = "com.fenmevik.data.voddata";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * The source name of VOD content in searches.
     */
    public static final String VOD_SOURCE = "vod";

    /**
     * Searches of the VOD catalogue; the keyword and source go as query parameters.
     */
    public static class SearchQuery {

        public static final String TABLE_NAME = "search";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }

    /**
     * Tags (favorite, reminder, hidden) on VOD items.
     */
    public static class Tagged {

        public static final String TABLE_NAME = "tagged";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }

    /**
     * Playback positions of VOD items.
     */
    public static class Positions {

        public static final String TABLE_NAME = "positions";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }
}
