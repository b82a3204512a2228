/*
 * Stand-in for the Wangsu player SDK (not served). Init succeeds; its sign-in service is not
 * rebuilt, so login always answers "not logged in". Players are standin.Playback players.
 */
package com.chinanetcenter.wsplayersdk;

import android.content.Context;

import com.chinanetcenter.wsplayersdk.player.IWsMediaPlayer;
import com.chinanetcenter.wsplayersdk.player.WsMediaPlayer;

public class WsPlayerSdk {
    private static final WsPlayerSdk INSTANCE = new WsPlayerSdk();

    public static WsPlayerSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Paramer paramer, WsPlayerSdkCallback<Void> callback) {
        callback.onSuccess(null);
    }

    public void login(Context context, String customId, WsPlayerSdkCallback<Void> callback) {
        callback.onFail(-1, "not logged in");
    }

    public void logout(Context context) {
    }

    public void release(Context context) {
    }

    public IWsMediaPlayer createMediaPlayer(Context context) {
        return new WsMediaPlayer();
    }
}
