/*
 * Stand-in for the Youku TV player SDK (com.youku.player, not served): the SDK's start parameters.
 */
package com.youku.player.manager;

import android.content.Context;

public class PlayDataParams {
    public static String pid;

    private final Site site;
    private final String channel;
    private final String appName;

    public PlayDataParams(Context context, Site site, String channel, String appName) {
        this.site = site;
        this.channel = channel;
        this.appName = appName;
    }
}
