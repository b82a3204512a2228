/*
 * Integer constants for the header, grouped by their leading digits: 10000s for header message
 * types, 20000s for device types, 30000s for network types and 40000s for tab states. Every value
 * differs from every other, so a value from one group never equals one from another.
 */
package com.zalmevik.tvui.newhome.view.header.utils;

public class Config {
    public static final int HEADER_MSG_TYPE_TIME = 10000;
    public static final int HEADER_MSG_TYPE_ROTATE = 10001;
    public static final int DEVICE_TYPE_VIDAA123 = 20000;
    public static final int DEVICE_TYPE_VIDAA45 = 20001;
    /*
     * 视讯
     */
    public static final int DEVICE_TYPE_VISION = 20002;
    /*
    VISION 360,610系列
     */
    public static final int DEVICE_TYPE_VISION_360_610 = 20004;

    public static final int DEVICE_TYPE_OTHER = 20003;
    public static final int TAB_STATUS_NOT_OPEN = 40000;
    public static final int TAB_STATUS_ONE_OPEN = 40001;
    public static final int TAB_STATUS_TWO_OPEN = 40002;
    public static final int Net_TYPE_WIFI = 30001;
    public static final int Net_TYPE_LAN = 30002;
    public static final int Net_TYPE_DISCONNECT = 30003;
}
