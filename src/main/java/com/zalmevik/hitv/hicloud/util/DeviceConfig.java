package com.zalmevik.hitv.hicloud.util;

import android.content.Context;
import android.os.SystemProperties;

import com.zalmevik.hicloud.edca.util.GetDeviceConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The TV's identity as the HiCloud servers know it, read from its system properties and network
 * interfaces; the device id and MAC address are the app's own (GetDeviceConfig).
 */
public class DeviceConfig {
    /** The prefix of devices that have no ro.product.hitdeviceprefix (other makers' boxes). */
    private static final String THIRD_PREFIX = "862fff00fffefff00000fffe";

    /** The TV's device id, as the app works it out (GetDeviceConfig). */
    public static String getDeviceId(Context context) {
        return GetDeviceConfig.getDeviceId(context);
    }

    /** The id of a device of another maker: a fixed prefix and its serial or MAC as 32 characters. */
    public static String getDangBeiDeviceID(Context context) {
        return (THIRD_PREFIX + formatCode(getDeviceCode(context), 32)).toLowerCase();
    }

    private static String getDeviceCode(Context context) {
        String code = getSerialTVNo(context);
        if (SDKUtil.isEmpty(code)) {
            code = getMacAddress(context).replace(":", "");
        }
        return code;
    }

    /** Keeps the last length characters, or pads with '0' on the left. */
    private static String formatCode(String code, int length) {
        StringBuilder sb = new StringBuilder(code);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.substring(sb.length() - length);
    }

    public static String getSerialTVNo(Context context) {
        return SystemProperties.get("ro.serialno", "");
    }

    /** The code of the cable operator the TV is bound to; empty on a TV bound to none. */
    public static String getBcCode(Context context) {
        return SystemProperties.get("ro.product.bcode", "");
    }

    /** The MAC address of eth0, as aa:bb:cc:dd:ee:ff, or "" without a wired interface. */
    public static String getWiredMacAddress(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /** The wired MAC address, else the Wi-Fi one, else "" (GetDeviceConfig). */
    public static String getMacAddress(Context context) {
        return GetDeviceConfig.getMacAddress(context);
    }
}
