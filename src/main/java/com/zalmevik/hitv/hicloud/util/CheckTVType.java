package com.zalmevik.hitv.hicloud.util;

import android.os.SystemProperties;

/**
 * The TV generation checks of the SDK: the Vidda 1 to 4 models come from the app's own
 * {@link com.zalmevik.hicloud.edca.util.CheckTVType}; this adds the platform checks that pick the
 * silo broadcasts.
 */
public class CheckTVType extends com.zalmevik.hicloud.edca.util.CheckTVType {

    /**
     * A TV updated to version 3 of its platform: the major number of ro.int.build.id is 43 or at
     * least 49 (the rule of HiTVWalletApplication.checkIsVidaa3).
     */
    public static boolean isVidda3OTA() {
        String build = SystemProperties.get("ro.int.build.id", "");
        int dot = build.indexOf('.');
        if (dot <= 0) {
            return false;
        }
        try {
            int major = Integer.parseInt(build.substring(0, dot));
            return major >= 49 || major == 43;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** No PX530 model code is known to the app, so no device is taken for one. */
    public static boolean isPx530OTA() {
        return false;
    }

    /** No Vidda 5 model code is known to the app, so no device is taken for one. */
    public static boolean isVidda5() {
        return false;
    }

    /** No Vidda 6 model code is known to the app, so no device is taken for one. */
    public static boolean isVidda6() {
        return false;
    }

    public static boolean afterVidda4() {
        return isVidda4() || isVidda5() || isVidda6();
    }
}
