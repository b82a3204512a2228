package com.zalmevik.hitv.hicloud.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The TV's identity as the HiCloud servers know it, read from its system properties and network
 * interfaces.
 */
public class DeviceConfig {
    /** The prefix of devices that have no ro.product.hitdeviceprefix (other makers' boxes). */
    private static final String THIRD_PREFIX = "862fff00fffefff00000fffe";

    /**
     * The 24-character device prefix and the device code: 32 characters when the prefix's third
     * character is '2', else 8. Devices without a prefix get getDangBeiDeviceID.
     */
    public static String getDeviceId(Context context) {
        String prefix = SystemProperties.get("ro.product.hitdeviceprefix", "");
        if (prefix.length() < 3) {
            return getDangBeiDeviceID(context);
        }
        int length = prefix.charAt(2) == '2' ? 32 : 8;
        return (prefix + formatCode(getDeviceCode(context), length)).toLowerCase();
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

    /** The wired MAC address, else the Wi-Fi one, else "". */
    public static String getMacAddress(Context context) {
        String mac = getWiredMacAddress(context);
        if (SDKUtil.isEmpty(mac)) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        }
        return mac;
    }
}
