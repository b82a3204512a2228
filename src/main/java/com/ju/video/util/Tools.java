/*
 * Static helpers for the video playback layer. A static initializer fills fixed whitelists of
 * license names, stream definitions and display ratios, which back the validation checks, the
 * URL-map trimming and the guarded setters for the default definition and ratio.
 * calculteDisplaySize turns a ratio mode, a parent view and a video size into a target view size.
 * The rest are state predicates, code-to-name mappers used in log output, tolerant parsers, a
 * close helper, a wait/notify pair, thread checks and an MD5 hex digest.
 */
package com.ju.video.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.ju.video.play.Constants;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.PlayerInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.play.model.TargetInfo;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Tools {

    private static final String TAG = Tools.class.getSimpleName();

    /**
     * Lookup lists filled once in the static block below. Membership is tested with contains(), so
     * matches are exact and case-sensitive.
     */
    private static final ArrayList<String> LICENSES = new ArrayList<String>();
    private static final ArrayList<String> DEFINITIONS = new ArrayList<String>();
    private static final ArrayList<Integer> RATIOS = new ArrayList<Integer>();
    /**
     * Process-wide defaults, starting as RATIO_FIT and STREAM_HD. They change only through the
     * setters, which ignore values that are not on the whitelists.
     */
    private static int defaultRatio;
    private static String defaultDefinition;

    static {
        LICENSES.add("URL");
        LICENSES.add("IQIYI");
        LICENSES.add("HUASHU");
        LICENSES.add("TENCENT");
        LICENSES.add("OVP");
        LICENSES.add("SOHU");
        LICENSES.add("YOUKU");
        LICENSES.add("SKGARDEN");
        LICENSES.add("IFENG");
        LICENSES.add("WANGSU");
        LICENSES.add("OVP");
        LICENSES.add("LIVE");

        DEFINITIONS.add(Constants.STREAM_SD);
        DEFINITIONS.add(Constants.STREAM_HD);
        DEFINITIONS.add(Constants.STREAM_720);
        DEFINITIONS.add(Constants.STREAM_1080);
        DEFINITIONS.add(Constants.STREAM_4K);

        RATIOS.add(Constants.RATIO_FILL);
        RATIOS.add(Constants.RATIO_ORIG);
        RATIOS.add(Constants.RATIO_4_3);
        RATIOS.add(Constants.RATIO_16_9);
        RATIOS.add(Constants.RATIO_16_10);
        RATIOS.add(Constants.RATIO_FIT);

        defaultRatio = Constants.RATIO_FIT;
        defaultDefinition = Constants.STREAM_HD;
    }

    /**
     * Returns the size the video view should take inside parent. A (0, 0) Point means "no size",
     * which is what comes back for an unknown video size, an unmeasured parent or an unrecognised
     * ratio.
     */
    public static Point calculteDisplaySize(int ratio, View parent, Point videoSize) {
        Point result = new Point();
        int vW = videoSize.x;
        int vH = videoSize.y;

        if (vW <= 0 || vH <= 0) {
            Log.w(TAG, "video size is unknown: " + vW + "x" + vH);
            return result;
        }

        int dW = parent.getWidth();
        int dH = parent.getHeight();

        if (dW <= 0 || dH <= 0) {
            Log.w(TAG, "video view size is unknown: " + dW + "x" + dH);
            return result;
        }

        Log.v(TAG, "change video view size: ratio=" + ratio + " videoSize=" + vW + "x" + vH
                + "  parentSize=" + dW + "x" + dH);

        int tW = -1;
        int tH = -1;

        // dW/dH start as the parent size and are narrowed per mode. tW/tH stay at -1 unless a
        // fixed aspect has to be applied afterwards.
        switch (ratio) {
        case Constants.RATIO_FILL:
            break;
        // Uses the video's own pixel size as it is, even if it is larger than the parent.
        case Constants.RATIO_ORIG:
            dW = vW;
            dH = vH;
            break;
        case Constants.RATIO_4_3:
            tW = 4;
            tH = 3;
            break;
        case Constants.RATIO_16_9:
            tW = 16;
            tH = 9;
            break;
        case Constants.RATIO_16_10:
            tW = 16;
            tH = 10;
            break;
        // Letterboxes the video into the parent by keeping its aspect ratio. Example: parent
        // 1920x1080 (1.78) and video 640x480 (1.33) give rd > rv, so dW = 1080 * 640 / 480 = 1440,
        // which yields 1440x1080. Integer math multiplies before it divides.
        case Constants.RATIO_FIT:
            double rd = (double) dW / dH;
            double rv = (double) vW / vH;
            if (rd < rv) {
                dH = dW * vH / vW;
            } else {
                dW = dH * vW / vH;
            }
            break;
        default:
            return result;
        }

        // For the fixed aspects, shrinks the longer side of the parent to fit. Example: 4:3 in
        // 1920x1080 gives rd 1.78 > 1.33, so dW = 1080 * 4 / 3 = 1440.
        if (tW > 0 && tH > 0) {
            double rd = (double) dW / dH;
            double rt = (double) tW / tH;
            if (rd > rt) {
                dW = dH * tW / tH;
            } else {
                dH = dW * tH / tW;
            }
        }

        result = new Point(dW, dH);

        return result;
    }

    public static boolean isValidMediaType(int type) {
        return type == Constants.MEDIA_TYPE_VOD || type == Constants.MEDIA_TYPE_LIVE || type == Constants.MEDIA_TYPE_CAROUSEL;
    }

    /**
     * A null media, a type outside VOD/LIVE/CAROUSEL, or a license string missing from LICENSES
     * all make the media invalid.
     */
    public static boolean isValidMedia(MediaInfo media) {
        return media != null && isValidMediaType(media.type) && LICENSES.contains(media.license);
    }

    /**
     * On top of isValidMedia, both programId and episodeId have to be non-null and non-empty.
     */
    public static boolean isValidMediaForStatistics(MediaInfo media) {
        return isValidMedia(media) && (!TextUtils.isEmpty(media.programId))
                && (!TextUtils.isEmpty(media.episodeId));
    }

    public static boolean isValidStream(Stream stream) {
        return stream != null && DEFINITIONS.contains(stream.definition);
    }

    public static boolean isValidDefinition(String definition) {
        return DEFINITIONS.contains(definition);
    }

    public static boolean isValidRatio(int ratio) {
        return RATIOS.contains(ratio);
    }

    public static String getDefaultDefinition() {
        return defaultDefinition;
    }

    public static int getDefaultRatio() {
        return defaultRatio;
    }

    public static void setDefaultDefinition(String definition) {
        if (isValidDefinition(definition)) {
            defaultDefinition = definition;
        }
    }

    public static void setDefaultRatio(int ratio) {
        if (isValidRatio(ratio)) {
            defaultRatio = ratio;
        }
    }

    /**
     * The literal "-1" serves as a "no URL" marker, so it fails this check just as null does.
     */
    public static boolean isValidUrl(String url) {
        return url != null && !url.equals("-1");
    }

    /**
     * Edits the map in place, removing each entry whose key is not a known definition or whose URL
     * fails isValidUrl. A null or empty map is left alone.
     */
    public static void trimUrls(Map<String, String> urls) {
        if (urls == null || urls.size() == 0)
            return;
        // Iterates over a copy of the key set, because removing from the map while walking its own
        // key set would throw ConcurrentModificationException.
        ArrayList<String> keys = new ArrayList<String>(urls.keySet());
        for (String key : keys) {
            if (!isValidDefinition(key)) {
                urls.remove(key);
                continue;
            }
            String val = urls.get(key);
            if (!isValidUrl(val)) {
                urls.remove(key);
            }
        }
    }

    /**
     * Prefers the player's own position whenever it reports one as valid, and otherwise falls back
     * to the target's position. Neither argument may be null.
     */
    public static int getBestPosition(PlayerInfo playerInfo, TargetInfo targetInfo) {
        return playerInfo.hasValidPosition() ? playerInfo.position : targetInfo.position;
    }

    public static String findBestDefinition(Stream stream, Collection<String> definitions) {
        return findBestDefinition(stream.definition, definitions);
    }

    /**
     * Picks the closest available definition: the requested one if present, otherwise its lower
     * neighbour in sorted order, or its upper neighbour if nothing sorts below it.
     */
    public static String findBestDefinition(String definition, Collection<String> definitions) {
        Log.v(TAG, "findBestDefinition: " + definition + " " + definitions);
        // Returns null when there is nothing to choose from. Callers have to handle that.
        if (definitions == null || definitions.size() == 0) {
            return null;
        }
        if (definitions.contains(definition)) {
            return definition;
        }
        // The ordering is String natural order on the definition text, not a numeric quality rank.
        // Example: available {"b", "d"} and request "c" give [b, c, d], idx 1, so "b". A request
        // of "a" gives [a, b, d], idx 0, so "b".
        List<String> temp = new ArrayList<String>(definitions);
        temp.add(definition);
        Collections.sort(temp); // 升序
        int idx = temp.indexOf(definition);
        return (idx == 0) ? temp.get(1) : temp.get(idx - 1);
    }

    /**
     * True only when the two positions are more than 8000 apart. A gap of exactly 8000 does not
     * trigger a seek.
     */
    public static final boolean needSeek(int currentPos, int targetPos) {
        return Math.abs(currentPos - targetPos) > 8000;
    }

    public static boolean isPreparingState(int state) {
        return state == Constants.STATE_PRE_PREPARING || state == Constants.STATE_PREPARING;
    }

    public static boolean isPlaybackState(int state) {
        return state == Constants.STATE_PREPARED || state == Constants.STATE_PLAYING || state == Constants.STATE_PAUSED;
    }

    /**
     * This is not the complement of isPlaybackState: STATE_TEMP, STATE_PRE_PREPARING and STATE_PREPARING match neither.
     */
    public static boolean isNotPlaybackState(int state) {
        return state == Constants.STATE_IDLE || state == Constants.STATE_ERROR || state == Constants.STATE_COMPLETE;
    }

    public static boolean isErrorState(int state) {
        return state == Constants.STATE_ERROR;
    }

    /**
     * PREPARING counts as playing here, unlike isPlaybackState for the player, where the preparing
     * states match neither predicate.
     */
    public static boolean isADPlaybackState(int adState) {
        return adState == Constants.AD_STATE_PREPARING || adState == Constants.AD_STATE_PLAYING
                || adState == Constants.AD_STATE_PAUSED;
    }

    public static boolean isADNotPlaybackState(int adState) {
        // This is the exact negation of isADPlaybackState, so AD_STATE_COMPLETE and unknown codes
        // count as not playing.
        return adState != Constants.AD_STATE_PREPARING && adState != Constants.AD_STATE_PLAYING
                && adState != Constants.AD_STATE_PAUSED;
    }

    /**
     * The mappers below switch on literal numbers and return a fixed fallback name for any other
     * code. Their results are used only as readable text in log lines.
     */
    public static final String getMessageString(int what) {
        String s = null;
        switch(what) {
        case 1: s = "INFO_REDUCE_CLARITY"; break;
        case 2: s = "INFO_ERROR_RETRY"; break;
        case 3: s = "INFO_PREVIEW_LIMIT"; break;
        default: s = "UNKNOWN_INFO";
        }
        return s;
    }

    public static final String getADStateString(int state) {
        String s = null;
        switch (state) {
        case 11: s = "AD_STATE_PREPARING"; break;
        case 12: s = "AD_STATE_PLAYING"; break;
        case 13: s = "AD_STATE_PAUSED"; break;
        case 14: s = "AD_STATE_COMPLETE"; break;
        default: s = "AD_STATE_UNKNOWN";
        }
        return s;
    }
    public static final String getPlayerStateString(int state) {
        String s = null;
        switch (state) {
        case 0: s = "STATE_TEMP"; break;
        case 1: s = "STATE_IDLE"; break;
        case 2: s = "STATE_PRE_PREPARING"; break;
        case 3: s = "STATE_PREPARING"; break;
        case 4: s = "STATE_PREPARED"; break;
        case 5: s = "STATE_PLAYING"; break;
        case 6: s = "STATE_PAUSED"; break;
        case 7: s = "STATE_COMPLETE"; break;
        case -1: s = "STATE_ERROR"; break;
        default: s = "UNKNOWN_PLAYER_STATE";
        }
        return s;
    }

    public static final String getPlayerErrorString(int error) {
        String s = null;
        switch (error) {
        case 0: s = "ERR_NO"; break;
        case -1: s = "ERR_NO_SUPPORT"; break;
        case -2: s = "ERR_OP"; break;
        case -3: s = "ERR_ARGS"; break;
        case -4: s = "ERR_NATIVE"; break;
        case -5: s = "ERR_INIT"; break;
        case -6: s = "ERR_AUTH"; break;
        case -7: s = "ERR_LOGIN"; break;
        case -8: s = "ERR_BUY"; break;
        case -9: s = "ERR_NET"; break;
        case -10: s = "ERR_IO"; break;
        case -11: s = "ERR_PROXY"; break;
        default: s = "ERR_UNKNOWN";
        }
        return s;
    }

    public static final String getRatioString(int ratio) {
        String s = null;
        switch (ratio) {
        case 1: s = "RATIO_FILL"; break;
        case 2: s = "RATIO_ORIG"; break;
        case 3: s = "RATIO_4_3"; break;
        case 4: s = "RATIO_16_9"; break;
        case 5: s = "RATIO_16_10"; break;
        case 6: s = "RATIO_FIT"; break;
        default: s = "UNKNOWN_RATIO";
        }
        return s;
    }

    /**
     * The numbering differs from getSDK2StateString. For example, 4 means INITED_WITHOUT_LOGIN
     * here but INITED there, so use the mapper that matches the source of the code.
     */
    public static final String getSDKStateString(int state) {
        String s = null;
        switch (state) {
        case -1: s = "SDK_STATE_ERR"; break;
        case 1: s = "SDK_STATE_DESTROYING"; break;
        case 2: s = "SDK_STATE_IDLE"; break;
        case 3: s = "SDK_STATE_INITING"; break;
        case 4: s = "SDK_STATE_INITED_WITHOUT_LOGIN"; break;
        case 5: s = "SDK_STATE_INITED"; break;
        case 6: s = "SDK_STATE_RESET_IDLE"; break;
        case 7: s = "SDK_STATE_RESET_INITED"; break;
        case 8: s = "SDK_STATE_RESET_REMOVE"; break;
        default: s = "UNKNOWN_SDK_STATE";
        }
        return s;
    }

    public static String getSDK2StateString(int state) {
        String s = null;
        switch (state) {
            case 1: s = "SDK_STATE_DESTROYING"; break;
            case 2: s = "SDK_STATE_IDLE"; break;
            case 3: s = "SDK_STATE_INITING"; break;
            case 4: s = "SDK_STATE_INITED"; break;
            case 5: s = "SDK_STATE_LOGINING"; break;
            case 6: s = "SDK_STATE_READY"; break;
            case 7: s = "SDK_STATE_LOGOUTING"; break;
            case 8: s = "SDK_STATE_RESET_IDLE"; break;
            case 9: s = "SDK_STATE_RESET_INITED"; break;
            case 10: s = "SDK_STATE_RESET_REMOVE"; break;
            default: s = "UNKNOWN_SDK_STATE";
        }
        return s;
    }

    public static String getSDK2ErrorTypeString(int error) {
        String s = null;
        switch (error) {
            case 0: s = "SDK_ERR_TYPE_NO"; break;
            case -3: s = "SDK_ERR_TYPE_STATE"; break;
            case -2: s = "SDK_ERR_TYPE_SUPPORT"; break;
            case -1: s = "SDK_ERR_TYPE_TARGET_CHANGED"; break;
            case -11: s = "SDK_ERR_TYPE_INIT"; break;
            case -12: s = "SDK_ERR_TYPE_LOGIN"; break;
            case -13: s = "SDK_ERR_TYPE_LOGOUT"; break;
            case -14: s = "SDK_ERR_TYPE_DESTROY"; break;
            default: s = "UNKNOWN_SDK_ERR_TYPE";
        }
        return s;
    }

    /**
     * SystemClock.sleep does not throw InterruptedException, so the catch serves only as a guard
     * around it.
     */
    public static final void sleep(int millis) {
        try {
            SystemClock.sleep(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats null and an empty map as equal, so (null, {}) and ({}, null) both return true. Two
     * non-null maps of different sizes are unequal right away.
     */
    public static final boolean equalsMap(Map m1, Map m2) {
        if (m1 == null) {
            return m2 == null || m2.isEmpty();
        } else if (m2 == null) {
            return m1.isEmpty();
        } else if (m1.size() != m2.size()) {
            return false;
        }
        // With the sizes equal, each key of m1 must map to an equal value in m2, and a null value
        // in m1 requires m2.get(key) to be null as well.
        for (Object key : m1.keySet()) {
            Object val1 = m1.get(key);
            Object val2 = m2.get(key);
            if (val1 == null) {
                if (val2 != null) {
                    return false;
                }
            } else if (!val1.equals(val2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a license name to a fixed id string. Any name not listed, including "URL" and "LIVE",
     * is logged and returned unchanged, so null comes back as null.
     */
    public static final String getVenderId(String license) {
        String ret = null;
        if ("IQIYI".equals(license)) {
            ret = "1002";
        } else if ("HUASHU".equals(license)) {
            ret = "1015";
        } else if ("TENCENT".equals(license)) {
            ret = "1011";
        } else if ("SOHU".equals(license)) {
            ret = "1001";
        } else if ("YOUKU".equals(license)) {
            ret = "1007";
        } else if ("IFENG".equals(license)) {
            ret = "1016";
        } else if ("SKGARDEN".equals(license)) {
            ret = "1017";
        } else if ("WANGSU".equals(license)) {
            ret = "1018";
        } else if ("VOOLE".equals(license)) {
            ret = "1008";
        } else if ("OVP".equals(license)) {
            ret = "1030";
        } else {
            Log.e(TAG, "getSourceName() not defined yet");
            ret = license;
        }

        Log.i(TAG, "getSourceName()-- " + license + " -> " + ret);

        return ret;
    }

    /**
     * Integer.parseInt(null) also throws NumberFormatException, so a null string yields defValue
     * here. The same holds for parseLong below.
     */
    public static final int parseInt(String s, int defValue) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static final long parseLong(String s, long defValue) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * The explicit null check is needed because Double.parseDouble(null) throws
     * NullPointerException instead of NumberFormatException.
     */
    public static final double parseDouble(String s, double defValue) {
        if (s == null)
            return defValue;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Ignores null and swallows IOException after printing it, so a failed close never reaches the
     * caller.
     */
    public static final void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks the caller until another thread calls unlock() on the same object. A notify issued
     * before this thread reaches wait() is not remembered, so unlock() has to come after the
     * waiter is parked.
     */
    public static final void lock(final Object lock) {
        synchronized(lock) {
            try {
                // On interrupt, the thread's interrupt flag is set again before returning, so
                // callers can still detect it.
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Wakes every thread blocked in lock() on this object. Taking the monitor first is required,
     * or notifyAll throws IllegalMonitorStateException.
     */
    public static final void unlock(final Object lock) {
        synchronized(lock) {
            lock.notifyAll();
        }
    }

    /**
     * True when the caller runs on the thread that owns the handler's Looper, which is when work
     * can run directly instead of being posted.
     */
    public static final boolean isSameThread(Handler handler) {
        return handler.getLooper().getThread() == Thread.currentThread();
    }
    public static final boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Hashes the UTF-8 bytes of the string. Returns null for null input or if the digest or
     * encoding cannot be obtained.
     */
    public static String md5(String string) {
        if (string == null) {
            return null;
        }

        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Huh, MD5 should be supported?");
            return null;
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Huh, UTF-8 should be supported?");
            return null;
        }

        // Each byte becomes two lowercase hex digits, with a leading zero added below 0x10, so
        // 0x0a gives "0a" and the full result is always 32 characters long.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    public static String getDeviceId(Context context) {
        return DeviceConfig.getDeviceId(context);
    }

    /**
     * A login counts as real only when the status is "0" or "3" and customId is non-empty and is
     * not "0" or either of the two other excluded ids. The result is logged together with both
     * inputs.
     */
    public static boolean isHisenseRealLogin(String customId, String hiLoginStatus) {
        boolean realLogin = (TextUtils.equals(hiLoginStatus, "0") || TextUtils.equals(hiLoginStatus, "3"))
                               && !TextUtils.isEmpty(customId)
                               && !TextUtils.equals(customId, "0")
                               && !TextUtils.equals(customId, "5989126")
                               && !TextUtils.equals(customId, "5786421");
        Log.i(TAG, "-- isHisenseRealLogin " + realLogin + ", customId = " + customId + ", hiLoginStatus = " + hiLoginStatus);

        return realLogin;
    }
}
