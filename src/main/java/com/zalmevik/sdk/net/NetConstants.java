/*
 * Shared constants for the network layer: header keys and defaults, callback thread types, a
 * default tracking endpoint, and integer codes for request method and priority.
 */
package com.zalmevik.sdk.net;

public class NetConstants {

        /**
         * HiHttpBuilder.convertBuilder reads these three headers from a builder's header map; the
         * data type falls back to "JSON" when absent.
         */
        public final static String HEAD_DATA_TYPE = "Data_Type";
        public final static String HEAD_DATA_TYPE_DEF = "JSON";
        public final static String HEAD_RETRYTIME = "RetryTime";
        public final static String HEAD_BACKOFFMUTIPLIER = "Backoffmutiplier";
        public static int ERROR_CODE_NULL_RESPONSE = 4;

        public final static String CALLBACK_TYPE_MAIN = "MAIN";
        public final static String CALLBACK_TYPE_THREAD = "THREAD";

        public final static String TRACK_DOMAIN_DEFAULT = "http://api.edu.tvvendor.example/";
        public static final String TRACK_PATH_DEFAULT = "frontpage/api/master_views3_6";

        public static class RequestType {
                /**
                 * HiHttpBuilder sends anything other than GET (0) as a POST.
                 */
                public final static int GET = 0;
                public final static int POST = 1;
        }

        public static class Priority {
                public final static int IMMEDIATE = 0;
                public final static int HIGH = 1;
                public final static int MEDIUM = 2;
                public final static int NORMAL = 3;
                public final static int LOW = 4;
        }
}
