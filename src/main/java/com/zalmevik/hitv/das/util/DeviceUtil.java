/*
 * Maps the device category embedded in the global device id to a short numeric type string used by
 * this library. Each known three-character category code gets its own digit. Unknown codes, and
 * ids too short to hold a code, fall back to "4", the same value as a smart TV.
 */
package com.zalmevik.hitv.das.util;

import com.zalmevik.hitv.das.global.Global;

/**
 * @ClassName DeviceUtil
 * @Description <getDeviceType 获取设备类型>
 */
public class DeviceUtil {

    /** 设备类型 iceBox 盒子 */
    public static final String DEVICE_ICEBOX = "008";

    /** 设备类型 pad */
    public static final String DEVICE_PAD = "006";

    /** 设备类型 cellphone */
    public static final String DEVICE_CELLPHONE = "00b";

    /** 设备类型 smartphone */
    public static final String DEVICE_SMARTPHONE = "007";

    /** 设备类型 thirdParty 第三方服务 */
    public static final String DEVICE_THIRD = "fff";

    /** 设备类型 smartBox */
    public static final String DEVICE_SMARTBOX = "010";

    /** 设备类型 smartTV */
    public static final String DEVICE_SMARTTV = "003";

    /**
     * 获取设备类型 (characters 3-6 of the device id)
     */
    public static String getDeviceType() {
        String did = Global.deviceId;
        // "4" survives to the final return only when the id is null or shorter than six
        // characters, because every branch inside the if returns directly.
        String type = "4";
        if (null != did && did.length() >= 6) {
            // For an id such as "xyz010abc", characters at indexes 3 to 5 give "010", which maps
            // to "1"; DEVICE_ICEBOX ("008") has no branch, so it falls through to "4".
            type = did.substring(3, 6);
            if (DEVICE_PAD.equals(type)) {
                return "6";
            } else if (DEVICE_SMARTPHONE.equals(type)) {
                return "7";
            } else if (DEVICE_SMARTTV.equals(type)) {
                return "4";
            } else if (DEVICE_SMARTBOX.equals(type)) {
                return "1";
            } else if (DEVICE_CELLPHONE.equals(type)) {
                return "9";
            } else if (DEVICE_THIRD.equals(type)) {
                return "8";
            } else {
                return "4";
            }
        }
        return type;

    }
}
