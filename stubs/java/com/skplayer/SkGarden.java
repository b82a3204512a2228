/*
 * Stand-in for the SkGarden player SDK (com.skplayer, not served). Registration, content
 * authorisation and play urls are SkGarden's sign-in and licence services and are not rebuilt:
 * registration fails, every title is not authorised and no play url is given.
 */
package com.skplayer;

import android.content.Context;

import com.skplayer.callback.OnCheckAuthCallback;
import com.skplayer.callback.OnInitCallback;
import com.skplayer.callback.OnInjectContentCallback;

public class SkGarden {
    public static void appReg(Context context, String customId, String spId, String salt,
                              OnInitCallback callback) {
        callback.onFailed("-1");
    }

    public static void unReg(String customId) {
    }

    public static void checkAuth(Context context, String contentId, String seriesCode,
                                 OnCheckAuthCallback callback) {
        callback.onSuccess(false);
    }

    public static void getPlayUrl(Context context, String programCode, OnInjectContentCallback callback) {
        callback.onFailed("-1");
    }
}
