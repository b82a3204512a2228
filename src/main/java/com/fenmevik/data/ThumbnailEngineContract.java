package com.fenmevik.data;

import android.net.Uri;

/**
 * Names and URIs of the thumbnail engine: one URI per thumbnail domain, to which the item's id is
 * appended.
 */
public class ThumbnailEngineContract {

    public static final String AUTHORITY = "com.fenmevik.data.thumbnailengine";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static class Media {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "media");
    }

    public static class MediaSource {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "mediasource");
    }

    public static class EPGEventPosters {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "epgeventposters");
    }

    public static class EPGChannelLogos {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "epgchannellogos");
    }

    public static class Vod {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "vod");
    }
}
