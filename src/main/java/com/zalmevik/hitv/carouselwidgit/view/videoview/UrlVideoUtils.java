package com.zalmevik.hitv.carouselwidgit.view.videoview;

import android.content.Context;
import android.net.TrafficStats;

public class UrlVideoUtils {

    /** Bytes this app has received so far, for the download speed shown while buffering. */
    public static long getAllNetworkBytes(Context context) {
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
    }
}
