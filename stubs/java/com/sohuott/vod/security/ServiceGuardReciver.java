/*
 * Stand-in for the Sohu TV player SDK (com.sohutv, com.sohuott, not served): the guard of its
 * local play service, which the stand-in player does not need.
 */
package com.sohuott.vod.security;

import android.content.Context;

public class ServiceGuardReciver {
    public static void checkAndRestartLocaleServer(Context context) {
    }

    public static void cancelUpdateBroadcast(Context context) {
    }

    public static void stopService(Context context) {
    }
}
