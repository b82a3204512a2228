/*
 * Keeps the screen saver from interrupting playback. When the player enters a state that counts as
 * preparing, it keeps the view's screen on and, after an 8-second delay, broadcasts that the
 * screen saver should be turned off. When the player leaves playback, it cancels any pending
 * delayed broadcast, clears keep-screen-on and broadcasts that the screen saver should be turned
 * on again right away. The delay is handled by one lazily created handler on the main looper.
 */
package com.ju.video.play.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ju.video.play.HIVideoView;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;

/** 播放时延迟8秒关闭屏保，停止播放时重新开启屏保 */
public class ScreenSaverAdapter {
    private static final String TAG = ScreenSaverAdapter.class.getSimpleName();

    private static final String ACTION_SCREEN_SAVER_ENABLE = "hisense.intent.action.SCREEN_SAVER_ENABLE";
    private static final String ACTION_SCREEN_SAVER_DISABLE = "hisense.intent.action.SCREEN_SAVER_DISABLE";

    static final int MSG_DISABLE = 0x1000;
    private static MyHandler sHandler = null;

    public final static void onPlayerStateChanged(Context context, int state,
                                                  HIVideoView hiVideoView) {
        // States that match neither check change nothing, so the screen saver and keep-screen-on
        // stay as they were.
        if (Tools.isPreparingState(state)) { // 准备阶段或播放阶段
            disable(context);
            if (hiVideoView != null) {
                hiVideoView.setKeepScreenOn(true);
            }
        } else if (Tools.isNotPlaybackState(state)) {
            enable(context);
            if (hiVideoView != null) {
                hiVideoView.setKeepScreenOn(false);
            }
        }
    }

    private final static void enable(Context context) {
        if (sHandler != null) {
            // Removing the pending message first means that a stop within 8 seconds of a start
            // cancels the disable broadcast entirely.
            sHandler.removeCallbacksAndMessages(null); // 先移除延迟8秒的消息
        }

        Log.e(TAG, "####### send broadcast to enable screen saver #######");
        context.sendBroadcast(new Intent(ACTION_SCREEN_SAVER_ENABLE)); // 开启屏保
    }

    private final static void disable(Context context) { // 发送延迟8秒的消息
        // The handler is created lazily on the main looper, so the delayed broadcast always runs
        // on the main thread, whatever thread called this.
        if (sHandler == null) {
            sHandler = new MyHandler(Looper.getMainLooper());
        } else if (sHandler.hasMessages(MSG_DISABLE)) { // 同一时间只有一个消息
            return;
        }

        Log.e(TAG, "####### delay 8s send broadcast to disable screen saver #######");
        // The message carries the application context rather than the caller's, so during the
        // 8-second wait only the application context is held.
        Message msg = sHandler.obtainMessage(MSG_DISABLE, context.getApplicationContext());
        sHandler.sendMessageDelayed(msg, 8000L); // 8秒后再发送关闭屏保的广播
    }

    private final static void _disable(Context context) {
        Log.e(TAG, "####### send broadcast to disable screen saver #######");
        context.sendBroadcast(new Intent(ACTION_SCREEN_SAVER_DISABLE)); // 关闭屏保
    }

    /**
     * Handles only MSG_DISABLE; any other message is logged and ignored.
     */
    static final class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DISABLE:
                _disable((Context) msg.obj);
                break;
            default:
                Log.v(TAG, "invalid message, do nothing.");
                break;
            }
        }
    }
}
