package com.zalmevik.hicloud.edca.mediaplayer.util;

import android.util.Log;

/**
 * The playback state of the one course player, shared by the player views and the detail page.
 */
public class StatusManager {
    private static final String TAG = StatusManager.class.getSimpleName();

    public enum Status {
        UNKOWN, IDLE, PREPARING, PREPARED, PLAYING, PAUSE, BUFFERING, SEEKING, PLAY_AD, END, ERROR
    }

    private static Status sStatus = Status.UNKOWN;

    public static Status getStatus() {
        return sStatus;
    }

    public static void setStatus(Status status) {
        Log.d(TAG, "setStatus: " + sStatus + " -> " + status);
        sStatus = status;
    }
}
