package com.fenmevik.data;

/**
 * Names shared by the media browser's providers.
 */
public class MediaBrowserContract {

    /**
     * The media sources.
     */
    public static class Sources {

        /**
         * The kinds of media source; each provider's own Types extends this one.
         */
        public static class Types {
        }
    }
}
