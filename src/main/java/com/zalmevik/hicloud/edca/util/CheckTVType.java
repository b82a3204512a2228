/*
 * Classifies the device by the "ro.product.hitdeviceprefix" system property, read through
 * reflection. Each check needs a 24-character value and compares characters 0-11 and 15-23 against
 * fixed pairs, ignoring characters 12-14. isViddaTV ORs four of these checks; the others stand
 * alone.
 */
package com.zalmevik.hicloud.edca.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class CheckTVType {
    /**
     * For example, "861003009000" followed by any three characters and then "000000056" makes this
     * true. Any other length, or an empty property, gives false.
     */
    public static boolean isVidda1() {
        boolean isVidda = false;
        String feathurecode =getProp("ro.product.hitdeviceprefix");
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "000000056".equals(back)) {
                isVidda = true;
            }
        }
        return isVidda;
    }


    /**
     * Matches any of four front/back pairs. One of these pairs uses front "861003090000" rather
     * than "861003009000".
     */
    public static boolean isVidda2() {
        boolean isVidda = false;
        String feathurecode = getProp("ro.product.hitdeviceprefix");
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "000000703".equals(back)) {
                isVidda = true;
            } else if ("861003009000".equals(front) && "000000059".equals(back)) {
                isVidda = true;
            } else if ("861003090000".equals(front) && "000000706".equals(back)) {
                isVidda = true;
            }else if ("861003009000".equals(front) && "000000705".equals(back)) {
                isVidda = true;
            }
        }
        return isVidda;
    }

    /**
     * Back "000000709" is also the only value isK7900 matches.
     */
    public static boolean isVidda3() {
        boolean isVidda = false;
        String feathurecode = getProp("ro.product.hitdeviceprefix");
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "000000710".equals(back)) {
                isVidda = true;
            }else if ("861003009000".equals(front) && "000000709".equals(back)) {
                isVidda = true;
            }
        }
        return isVidda;
    }

    /**
     * Back "00000070a" is also the only value isK3100 matches. This check is not part of
     * isViddaTV.
     */
    public static boolean isVidda35() {
        boolean isVidda = false;
        String feathurecode = getProp("ro.product.hitdeviceprefix");
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "00000070a".equals(back)) {
                isVidda = true;
            }else if ("861003009000".equals(front) && "000000257".equals(back)) {
                isVidda = true;
            }
        }
        return isVidda;
    }

    public static boolean isVidda4() {
        // Starts true and returns that value early on either matching pair. Every other path falls
        // through to false, so the result agrees with the other checks.
        boolean isVidda = true;
        String feathurecode = getProp("ro.product.hitdeviceprefix");
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "00000060a".equals(back)) {
                return isVidda;
            }else if ("861003009000".equals(front) && "00000060b".equals(back)) {
                return isVidda;
            }
        }
        return false;
    }

    public static boolean isViddaTV() {
        // True when any of isVidda1, isVidda2, isVidda3 or isVidda4 matches. Each of these calls
        // reads the property again.
        return isVidda1() || isVidda2() || isVidda3() || isVidda4();
    }

    /**
     * Calls SystemProperties.get(String) reflectively. Any failure is printed and leaves "", which
     * the callers' isEmpty check turns into false.
     */
    private static final String getProp(String key) {
        String value = "";
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class});
            value = (String) method.invoke(null, new Object[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * The K checks each accept one back value with front "861003009000", using the same layout as
     * the Vidda checks.
     */
    public static boolean isK610() {
        boolean isVidda = false;
        String feathurecode = getProp("ro.product.hitdeviceprefix");
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "000000053".equals(back)) {
                isVidda = true;
            }
        }
        return isVidda;
    }

    public static boolean isK360() {
        boolean isVidda = false;
        String feathurecode = getProp("ro.product.hitdeviceprefix");
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "000000052".equals(back)) {
                isVidda = true;
            }
        }
        return isVidda;
    }

    public static boolean isK220() {
        boolean isVidda = false;
        String feathurecode = getProp("ro.product.hitdeviceprefix");
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "000000606".equals(back)) {
                isVidda = true;
            }
        }
        return isVidda;
    }

    public static boolean isK3100() {
        boolean isVidda = false;
        String feathurecode = getProp("ro.product.hitdeviceprefix");
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "00000070a".equals(back)) {
                isVidda = true;
            }
        }
        return isVidda;
    }

    public static boolean isK7900() {
        boolean isVidda = false;
        String feathurecode = getProp("ro.product.hitdeviceprefix");
        if (!TextUtils.isEmpty(feathurecode) && feathurecode.length() == 24) {
            String front = feathurecode.substring(0, 12);
            String back = feathurecode.substring(15, 24);
            if ("861003009000".equals(front) && "000000709".equals(back)) {
                isVidda = true;
            }
        }
        return isVidda;
    }
}
