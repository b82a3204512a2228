package com.fenmevik.data;

import android.net.Uri;

/**
 * Names and URIs of the search data provider.
 */
public class SearchDataContract {

    public static final String AUTHORITY = "com.fenmevik.data.searchdata";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * The search history: one row per search, its tag (the kind of search) and value (the
     * keyword).
     */
    public static class History {

        public static final String TABLE_NAME = "history";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }
}
