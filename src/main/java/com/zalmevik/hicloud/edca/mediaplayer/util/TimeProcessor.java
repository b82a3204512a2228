package com.zalmevik.hicloud.edca.mediaplayer.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the player's overlay: playback positions, the resume tip and the wall clock.
 */
public class TimeProcessor {

    private final SimpleDateFormat mClockFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /** The wall clock, e.g. "20:05". */
    public String getRealTime() {
        return mClockFormat.format(new Date());
    }

    /** A position in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public String getTimeString(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** A position in milliseconds as spoken in the resume tip, e.g. "1小时2分3秒". */
    public String getTipString(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        StringBuilder tip = new StringBuilder();
        if (hours > 0) {
            tip.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            tip.append(minutes).append("分");
        }
        return tip.append(seconds).append("秒").toString();
    }
}
