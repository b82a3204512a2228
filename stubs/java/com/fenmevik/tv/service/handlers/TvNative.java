/*
 * Stand-in for the TV platform's JNI bridge (a device): there is no tuner, panel or EEPROM
 * here, so every call answers -1 (failed) and changes nothing.
 */
package com.fenmevik.tv.service.handlers;

import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.common.ChannelCountInfo;
import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.dtv.DtvChannelInfo;

public final class TvNative {

    private static final int NO_DEVICE = -1;

    private TvNative() {
    }

    public static int config_getOption_native(int source, int key, ConfigValue value) {
        return NO_DEVICE;
    }

    public static int config_setOption_native(int source, int key, ConfigValue value) {
        return NO_DEVICE;
    }

    public static int factory_readDatafromEEprom_native(int offset, int len, int type, ConfigValue value) {
        return NO_DEVICE;
    }

    public static int factory_writeDatatoEEprom_native(int offset, int len, int type, ConfigValue value) {
        return NO_DEVICE;
    }

    public static int atv_getChannelCountWithIds_native(ChannelCountInfo info) {
        return NO_DEVICE;
    }

    public static int atv_getChannel_native(AtvChannelInfo channel) {
        return NO_DEVICE;
    }

    public static int atv_createChannel_native(AtvChannelInfo channel) {
        return NO_DEVICE;
    }

    public static int atv_updateChannel_native(AtvChannelInfo channel) {
        return NO_DEVICE;
    }

    public static int atv_deleteChannel_native(AtvChannelInfo channel) {
        return NO_DEVICE;
    }

    public static int atv_cleanChannelStorage_native() {
        return NO_DEVICE;
    }

    public static int dtv_getChannelCountWithIds_native(ChannelCountInfo info) {
        return NO_DEVICE;
    }

    public static int dtv_getChannel_native(DtvChannelInfo channel) {
        return NO_DEVICE;
    }

    public static int dtv_createChannel_native(DtvChannelInfo channel) {
        return NO_DEVICE;
    }

    public static int dtv_updateChannel_native(DtvChannelInfo channel) {
        return NO_DEVICE;
    }

    public static int dtv_deleteChannel_native(DtvChannelInfo channel) {
        return NO_DEVICE;
    }

    public static int dtv_cleanChannelStorage_native() {
        return NO_DEVICE;
    }

    public static int dtv_getDtvCurrentTime_native(Long time) {
        return NO_DEVICE;
    }
}
