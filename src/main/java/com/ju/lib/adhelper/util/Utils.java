/*
 * Provides static helpers: reading the device's cumulative received-byte count, formatting a byte
 * count as a KB or MB string, and matching the system property ro.product.hitdeviceprefix against
 * fixed values. getTotalBytes asks isK681 whether to use TrafficStats or to parse a /proc
 * statistics file. isK681 caches the property in a static field after its first read, while
 * isSpecialTV reads it again through reflection on every call.
 */
package com.ju.lib.adhelper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;

public class Utils {

    /**
     * Null until isK681 first runs, then never re-read (an absent property is cached as an empty
     * string).
     */
    private static String mFeatureCode;


    /**
     * Returns a running byte total, not a per-second rate. Any read or parse failure is logged and
     * leaves the result at 0.
     */
    public static long getTotalBytes(Context mContext){
        long speedValue = 0;
        if (!isK681()) {
            speedValue = TrafficStats.getTotalRxBytes();
        }else{
            File speedFile = new File("/proc/net/xt_qtaguid/iface_stat_all");
            if (speedFile.exists() && !speedFile.isDirectory()) {// 文件存在的情况下
                FileInputStream fis = null;
                BufferedReader br = null;
                try {
                    fis = new FileInputStream(speedFile);
                    br = new BufferedReader(new FileReader(speedFile));
                    // Lines are joined without separators, so the substring search below treats
                    // the file as one long string.
                    StringBuffer buffer = new StringBuffer();
                    String str;
                    while ((str = br.readLine()) != null) {
                        buffer.append(str);
                    }
                    if (buffer != null) {
                        String bufferStr = buffer.toString();
                        ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo ethInfo = connectMgr.getActiveNetworkInfo();
                        if (bufferStr != null) {
                            // Cuts from the first eth0, or from wlan0 when the active network is
                            // Wi-Fi. Splitting on single spaces and taking index 6 picks the
                            // seventh space-separated token after the interface name.
                            String temp = bufferStr.substring(bufferStr.indexOf("eth0"));
                            Log.i("Utils","ethInfo.getType()=="+ethInfo.getType());
                            if (ethInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                temp = bufferStr.substring(bufferStr.indexOf("wlan0"));
                            }
                            String[] ret = temp.split(" ");
                            br.close();
                            fis.close();
                            Log.i("Utils","file not exist or is directory"+" speed="+ret[6]);
                            // A non-numeric token throws here and is caught below, so 0 is
                            // returned.
                            speedValue = Long.parseLong(ret[6]);
                        }
                    }
                }catch(Exception e){
                    Log.e("Utils", "read file error when calc download speed: ");
                } finally {
                    // The closes above run only on the success path, so they are repeated here.
                    try { if (br != null) br.close(); } catch (Exception e) { }
                    try { if (fis != null) fis.close(); } catch (Exception e) { }
                }
            }else{
                Log.i("Utils", "file not exist or is directory");
            }
        }
        return speedValue;
    }


    /**
     * Divides with two decimals, rounding up, and uses MB only when the result exceeds 1. Example:
     * 1572864 bytes gives 1.50, so "1.5MB". 1048576 bytes gives exactly 1.00, which is not above
     * 1, so it falls through to "1024.0KB".
     */
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }


    /**
     * True only for a 24-character value whose first 12 and last 9 characters (indices 15 to 23)
     * match fixed strings. Indices 12 to 14 are not compared, and an empty value gives false.
     */
    public static boolean isK681(){
        boolean result = false;
        if (mFeatureCode == null) {
            mFeatureCode = SystemProperties.get("ro.product.hitdeviceprefix", "");
        }
        if (!TextUtils.isEmpty(mFeatureCode)) {
            if (mFeatureCode.length() == 24) {
                String front = mFeatureCode.substring(0, 12);
                String back = mFeatureCode.substring(15, 24);
                if ("861003009000".equals(front) && "000000602".equals(back)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Compares the whole property with three exact values. It does not use the cached field.
     */
    public static boolean isSpecialTV() {
        boolean isSpecialTV = false;
        if ("86100300900000100000060a".equals(getProp("ro.product.hitdeviceprefix"))
                || "86100300900000200000060b".equals(getProp("ro.product.hitdeviceprefix"))
                || "86100300900000100000060f".equals(getProp("ro.product.hitdeviceprefix")))
            isSpecialTV = true;
        Log.d("Utils", "CEXX-isSpecialTV-isSpecialTV : " + isSpecialTV);
        return isSpecialTV;
    }

    /**
     * Calls SystemProperties.get through reflection, and a static method ignores the receiver
     * passed to invoke. Any failure is printed and yields an empty string, which matches none of
     * the compared values.
     */
    private final static String getProp(String key) {
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getStringMethod = classType.getMethod("get", new Class<?>[]{String.class});
            return (String) getStringMethod.invoke(classType, new Object[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
