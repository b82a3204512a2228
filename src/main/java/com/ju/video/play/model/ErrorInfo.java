package com.ju.video.play.model;

import android.text.TextUtils;

import com.ju.video.util.Tools;

import java.util.HashMap;

/**
 * An error as the player reports it: the licence it came from, the player's error code
 * (Tools.getPlayerErrorString), the vendor's own what and extra, a message and vendor extras.
 * Without vendor values, what and extra repeat the code.
 */
public class ErrorInfo {
    public String license;
    public int code;
    public String what;
    public String extra;
    public String message;
    public final HashMap<String, String> extras = new HashMap<String, String>();

    public ErrorInfo() {
        this(null, 0);
    }

    public ErrorInfo(String license, int code) {
        this(license, code, code, code);
    }

    public ErrorInfo(String license, int code, int what, int extra) {
        this(license, code, what, extra, null);
    }

    public ErrorInfo(String license, int code, int what, int extra, String message) {
        this.license = license;
        this.code = code;
        this.what = String.valueOf(what);
        this.extra = String.valueOf(extra);
        this.message = message;
    }

    /** A null source clears this error. */
    public void set(ErrorInfo e) {
        if (e == this) {
            return;
        }
        if (e == null) {
            e = new ErrorInfo();
        }
        license = e.license;
        code = e.code;
        what = e.what;
        extra = e.extra;
        message = e.message;
        extras.clear();
        extras.putAll(e.extras);
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ErrorInfo e = (ErrorInfo) o;
        return code == e.code && TextUtils.equals(license, e.license)
                && TextUtils.equals(what, e.what) && TextUtils.equals(extra, e.extra)
                && TextUtils.equals(message, e.message) && Tools.equalsMap(extras, e.extras);
    }

    @Override
    public int hashCode() {
        return code * 31 + (what != null ? what.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ErrorInfo{license=" + license + ", code=" + Tools.getPlayerErrorString(code)
                + ", what=" + what + ", extra=" + extra + ", message=" + message
                + ", extras=" + extras + '}';
    }
}
