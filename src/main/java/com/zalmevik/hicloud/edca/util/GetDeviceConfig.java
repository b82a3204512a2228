/*
 * Builds a device identifier and reports device traits from Android system properties, telephony
 * data and the network MAC address. getDeviceId reads a prefix property and derives a product code
 * from one of three sources: the telephony device id, an encoded sequence property, or a MAC
 * address. It then trims or pads that code with formatDeviceCode to 8 or 32 characters. The
 * mutable static state is two product-name caches, filled lazily, and a feature-code map, filled
 * once when the class loads. getModuleName and isLowMemoryConfiguration classify the device from
 * properties, and getCurrentTimeZone turns the configured zone into a whole-hour offset string.
 */
package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 设备配置相关 说明：
 * 获取设备ID需要在Manifest.xml中增加如下权限：android.permission.READ_PHONE_STATE
 * <uses-permission android:name="android.permission.READ_PHONE_STATE"/>
 */

public class GetDeviceConfig {
    /**
     * Cached value of ro.product.series, read on the first isLowMemoryConfiguration call and
     * reused after that.
     */
    private static String sProductName;
    /**
     * Cached value of ro.build.product, read only when the series check in
     * isLowMemoryConfiguration has not already reported low memory.
     */
    private static String xProductName;
    public static final String CODE = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ"; // 计算指纹

    // 第三方终端 前缀的标识
    public static final String DEVICE_SMARTPHONE = "007"; //智能手机的标识

    /**
     * 功能：获取代码
     * 功能：设备的ID的标记
     */

    public static String getDeviceId(Context context) {

        // The prefix property decides both where the code comes from and, through its third
        // character, how long the code is. An empty value is treated as a third-party device.
        String prefix = getProp("ro.product.hitdeviceprefix");

        String productcode = "";
        // With no prefix, a fixed fallback prefix is used, and getThirdDeviceCode supplies a code
        // that is already 32 characters long.
        if (TextUtils.isEmpty(prefix)) {
            prefix = "862fff00fffefff00000fffe";
            productcode = getThirdDeviceCode(context);
        } else {
            // Characters 3 to 5 of the prefix give the device type, so a non-empty prefix needs at
            // least six characters or substring throws.
            String deviceType = prefix.substring(3, 6);
            if (deviceType.equals(DEVICE_SMARTPHONE)) { // 智能手机  使用SerialNo
                // Smartphones use the telephony device id. Null becomes empty, which
                // formatDeviceCode later pads to all zeros.
                productcode = getSerialNO(context);
                if (productcode == null) {
                    productcode = "";
                }
            } else
                productcode = getDeviceCode(context);
        }
        // Character 2 of the prefix sets the code length: '2' gives 32 characters and anything
        // else gives 8. The fallback prefix has '2' there, so its code stays 32 long.
        String idType = String.valueOf(prefix.charAt(2));
        int codeLenght = "2".equals(idType) ? 32 : 8;
        productcode = formatDeviceCode(productcode, codeLenght);
        // The id is the prefix followed by the normalized code, all lower case. For example, a
        // 24-character prefix plus the 8-character code ccddeeff yields a 32-character id.
        return (prefix + productcode).toLowerCase();
    }

    /**
     * Tries sources in order and returns the first one available, normalized to 32 characters: the
     * telephony device id, then the MAC with colons removed, then 32 zeros. The do/while(false)
     * only serves as a block that break can leave.
     */
    private static String getThirdDeviceCode(Context ctx) {
        String deviceCode = "";
        do {
            deviceCode = getSerialNO(ctx);
            if (deviceCode != null && deviceCode.length() != 0) {
                break;
            }
            String macStr = getMacAddress(ctx);
            // An empty MAC string falls through to the all-zero code.
            if (macStr.length() == 0) {
                deviceCode = "00000000000000000000000000000000";
                break;
            } else {
                // For example, aa:bb:cc:dd:ee:ff becomes aabbccddeeff, which formatDeviceCode
                // below left-pads with 20 zeros to 32 characters.
                deviceCode = macStr.replace(":", "").toLowerCase();
                break;
            }
        } while (false);
        Log.i("deviceId", "getThirdDeviceCode:= " + deviceCode);
        deviceCode = formatDeviceCode(deviceCode, 32);
        return deviceCode;
    }


    /**
     * Returns TelephonyManager.getDeviceId, or null when the telephony service is not available,
     * so callers must check for null.
     */
    private static String getSerialNO(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String serialnum = null;
        if (null != tm) {
            serialnum = tm.getDeviceId();
        }
        return serialnum;
    }
    /**
     * Calls SystemProperties.get(String) through reflection. Any failure is printed and yields an
     * empty string, which callers treat as an unset property.
     */
    private static String getProp(String property) {
        String result = "";
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", String.class);
            result = (String) getMethod.invoke(null, property);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the zone's raw UTC offset in whole hours as a string, using Asia/Shanghai when
     * persist.sys.timezone is unset.
     */
    public static String getCurrentTimeZone() { //获取时区
        String strTimeZone = getProp("persist.sys.timezone");
        if (null == strTimeZone || 0 == strTimeZone.length()) {
            strTimeZone = "Asia/Shanghai";
        }
        TimeZone tz = TimeZone.getTimeZone(strTimeZone);
        String timeZone = "";
        try {
            // Integer division truncates toward zero, and the raw offset ignores daylight saving.
            // So +5:30 gives "5", -3:30 gives "-3" and Asia/Shanghai gives "8".
            timeZone = String.valueOf((tz.getRawOffset() / 1000 / 60 / 60));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        if (null == timeZone || timeZone.equals("")) {
            timeZone = "8";
        }
        return timeZone;
    }

    /**
     * Builds the code for devices that have a prefix but are not smartphones. It decodes the
     * sequence property (ro.product first, then sys.product) with getDeviceCodeBySeq. Without a
     * sequence it uses the last 8 hex digits of the MAC, or eight zeros if there is no MAC.
     */
    private static String getDeviceCode(Context context) {
        String deviceCode = "";
        String seq = getProp("ro.product.hitdeviceseq");
        if (TextUtils.isEmpty(seq)) {
            seq = getProp("sys.product.hitdeviceseq");
        }
        VodLog.i("deviceId", "getDeviceCode -----seq is : " + seq);

        do {
            if (TextUtils.isEmpty(seq)) {
                String macStr = getMacAddress(context);
                if (!TextUtils.isEmpty(macStr)) {
                    macStr = macStr.replace(":", "").toLowerCase();
                    // For example, aa:bb:cc:dd:ee:ff becomes aabbccddeeff and keeps its last 8
                    // characters, ccddeeff.
                    deviceCode = formatDeviceCode(macStr, 8);

                } else {
                    deviceCode = "00000000";
                }
                break;
            } else {
                deviceCode = getDeviceCodeBySeq(seq);
                break;
            }
        } while (false);

        VodLog.i("deviceId", "getDeviceCode:= " + deviceCode);
        return deviceCode;
    }

    /**
     * Takes the first 17 characters of the eth0 address file, which is the length of a
     * colon-separated MAC. If reading fails with IOException, it uses the current Wi-Fi
     * connection's MAC instead, and a null there becomes an empty string.
     */
    public static String getMacAddress(Context context) {
        String macAddress;
        try {
            macAddress = loadFileAsString("/sys/class/net/eth0/address").substring(0, 17);
            if (macAddress == null) {
                macAddress = "";
            }
        } catch (IOException e) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
            if (macAddress == null) {
                macAddress = "";
            }
        }
        return macAddress;
    }

    /**
     * Reads the whole file into one string in 1024-character chunks, line breaks included.
     */
    private static String loadFileAsString(String fileName) throws java.io.IOException {
        StringBuilder fileData = new StringBuilder(1000);
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        char[] buf = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }

    /**
     * Makes the code exactly length characters long: longer input keeps its rightmost characters,
     * and shorter input is left-padded with zeros. With length 8, 0123456789 becomes 23456789 and
     * abc becomes 00000abc. The input must not be null.
     */
    private static String formatDeviceCode(String devicecode, int length) {
        if (devicecode.length() >= length) {
            devicecode = devicecode.substring(devicecode.length() - length);
        } else {
            devicecode = leftPadding(devicecode, length);
        }
        return devicecode;
    }

    /**
     * Prepends (length minus src length) zeros; a difference of zero or less adds none.
     */
    private static String leftPadding(String src, int length) {
        int strLen = length - src.length();
        StringBuilder sb = new StringBuilder();
        while (strLen-- > 0) {
            sb.append("0");
        }
        sb.append(src);
        return sb.toString();
    }

    /**
     * Trims or pads the sequence to 9 characters and reads each character's index in CODE as its
     * digit. The first three form a date slot (31 days per month, 372 per year) scaled by
     * 34*34*10000; the next two form a base-34 number scaled by 10000; the last four add in as
     * decimal digits. For example, 111110001 gives 0 + 35*10000 + 1 = 350001, returned as hex
     * 55731. A character not in CODE counts as -1.
     */
    private static String getDeviceCodeBySeq(String seq) {
        seq = formatDeviceCode(seq, 9);
        int year = CODE.indexOf(seq.charAt(0));
        int month = CODE.indexOf(seq.charAt(1));
        int day = CODE.indexOf(seq.charAt(2));
        int s1 = CODE.indexOf(seq.charAt(3));
        int s2 = CODE.indexOf(seq.charAt(4));
        int o1 = CODE.indexOf(seq.charAt(5));
        int o2 = CODE.indexOf(seq.charAt(6));
        int o3 = CODE.indexOf(seq.charAt(7));
        int o4 = CODE.indexOf(seq.charAt(8));
        // The 10000L factor switches the final multiplication to long arithmetic.
        long ret = ((year - 1) * 372 + (month - 1) * 31 + (day - 1)) * 34 * 34 * 10000L;
        ret += (s1 * 34 + s2) * 10000L;
        ret += o1 * 1000 + o2 * 100 + o3 * 10 + o4;
        return Long.toHexString(ret);
    }

    /**
     * Maps a full feature code (a ro.product.hitdeviceprefix value) to the module name that
     * getModuleName returns. Several codes share one name, and the static block below fills the
     * map once.
     */
    private static HashMap<String, String> sFeatureCodeModuleMap = new HashMap<String, String>();

    static {
        sFeatureCodeModuleMap.put(FEATURECODE.XT69G3D, "XT69G");
        sFeatureCodeModuleMap.put(FEATURECODE.MASTAR6I982B, "MASTAR");
        sFeatureCodeModuleMap.put(FEATURECODE.MTK5325, "MTK5325");
        sFeatureCodeModuleMap.put(FEATURECODE.XT770, "XT770");
        sFeatureCodeModuleMap.put(FEATURECODE.E5325, "E5325");
        sFeatureCodeModuleMap.put(FEATURECODE.XT710, "XT710");
        sFeatureCodeModuleMap.put(FEATURECODE.XT710_Android, "XT710");
        sFeatureCodeModuleMap.put(FEATURECODE.MST6A801, "MST6A81");
        sFeatureCodeModuleMap.put(FEATURECODE.HI3716, "HI3716");
        sFeatureCodeModuleMap.put(FEATURECODE.PX2000, "PX2000");
        sFeatureCodeModuleMap.put(FEATURECODE.PX2000TV, "PX2000");
        sFeatureCodeModuleMap.put(FEATURECODE.MST6A801HK, "MST6A801");
        sFeatureCodeModuleMap.put(FEATURECODE.XT880, "XT880");
        sFeatureCodeModuleMap.put(FEATURECODE.K660, "XT880");
        sFeatureCodeModuleMap.put(FEATURECODE.K610, "K610");
        sFeatureCodeModuleMap.put(FEATURECODE.K360, "K360");
        sFeatureCodeModuleMap.put(FEATURECODE.XT900, "XT780");
        sFeatureCodeModuleMap.put(FEATURECODE.K600D, "K600D");
        sFeatureCodeModuleMap.put(FEATURECODE.K280, "K280");
        sFeatureCodeModuleMap.put(FEATURECODE.XT880B, "XT880");
        sFeatureCodeModuleMap.put(FEATURECODE.PX280TV, "PX280");
        sFeatureCodeModuleMap.put(FEATURECODE.PX3000TV, "PX3000");
        sFeatureCodeModuleMap.put(FEATURECODE.XT910, "5328");
        sFeatureCodeModuleMap.put(FEATURECODE.PX2600TV, "PX2600");
        sFeatureCodeModuleMap.put(FEATURECODE.K680, "K680");
        sFeatureCodeModuleMap.put(FEATURECODE.PX2700TV, "PX2700");
        sFeatureCodeModuleMap.put(FEATURECODE.K390, "K390");
        sFeatureCodeModuleMap.put(FEATURECODE.K681, "K681");
        sFeatureCodeModuleMap.put(FEATURECODE.L288, "L288");
        sFeatureCodeModuleMap.put(FEATURECODE.CVTVBOE, "CVTV");
        sFeatureCodeModuleMap.put(FEATURECODE.K370, "K370");
        sFeatureCodeModuleMap.put(FEATURECODE.XT800, "XT800");
        sFeatureCodeModuleMap.put(FEATURECODE.MT5327, "5328");
        sFeatureCodeModuleMap.put(FEATURECODE.MTK5653EU, "MTK5653");
        sFeatureCodeModuleMap.put(FEATURECODE.CVTEPADDA, "CVTE");
        sFeatureCodeModuleMap.put(FEATURECODE.L289, "L289");
        sFeatureCodeModuleMap.put(FEATURECODE.PX3001TV, "PX3001");
        sFeatureCodeModuleMap.put(FEATURECODE.DB906HC, "DB906");
        sFeatureCodeModuleMap.put(FEATURECODE.K371, "K371");
        sFeatureCodeModuleMap.put(FEATURECODE.K220, "K220");
        sFeatureCodeModuleMap.put(FEATURECODE.L288OTA, "L288");
        sFeatureCodeModuleMap.put(FEATURECODE.XT810, "XT810");
        sFeatureCodeModuleMap.put(FEATURECODE.PX1900, "PX1900");
        sFeatureCodeModuleMap.put(FEATURECODE.SX380U, "380U");
        sFeatureCodeModuleMap.put(FEATURECODE.K320UN, "K320");
        sFeatureCodeModuleMap.put(FEATURECODE.K320UH, "K320");
        sFeatureCodeModuleMap.put(FEATURECODE.K380UH, "K380");
        sFeatureCodeModuleMap.put(FEATURECODE.K380UN, "K380UN");
        sFeatureCodeModuleMap.put(FEATURECODE.XT910VIDAA, "5328");
        sFeatureCodeModuleMap.put(FEATURECODE.K700VIDAA, "K700");
        sFeatureCodeModuleMap.put(FEATURECODE.K690U, "K690");
        sFeatureCodeModuleMap.put(FEATURECODE.K720U, "K720");
        sFeatureCodeModuleMap.put(FEATURECODE.K300UH, "K300");
        sFeatureCodeModuleMap.put(FEATURECODE.K220LH, "K220");
        sFeatureCodeModuleMap.put(FEATURECODE.K370HK, "K370");
        sFeatureCodeModuleMap.put(FEATURECODE.SX220, "220");
        sFeatureCodeModuleMap.put(FEATURECODE.K3500S, "K3500");
        sFeatureCodeModuleMap.put(FEATURECODE.PX1900ES, "PX1900");
        sFeatureCodeModuleMap.put(FEATURECODE.K3500,"K3500");
        sFeatureCodeModuleMap.put(FEATURECODE.K320UHK,"K320");
        sFeatureCodeModuleMap.put(FEATURECODE.PX530,"PX530");
        sFeatureCodeModuleMap.put(FEATURECODE.K220W,"K220");
        sFeatureCodeModuleMap.put(FEATURECODE.PX520PLUS,"PX520");
        sFeatureCodeModuleMap.put(FEATURECODE.M3796,"M3796");
        sFeatureCodeModuleMap.put(FEATURECODE.PX530PLUS,"PX530");
        sFeatureCodeModuleMap.put(FEATURECODE.K300SX,"K300");
        sFeatureCodeModuleMap.put(FEATURECODE.K300GD,"K300");
        sFeatureCodeModuleMap.put(FEATURECODE.A7900,"5328");
        sFeatureCodeModuleMap.put(FEATURECODE.A7900K4,"5328");
        sFeatureCodeModuleMap.put(FEATURECODE.XT780, "XT780");
    }

    /**
     * Reports low memory when the product series contains K370, K680, K600 or MTK5507. Otherwise
     * it reports low memory when the build product contains PX8 or isVISION returns true.
     */
    public static boolean isLowMemoryConfiguration() {
        if (sProductName == null) {
            sProductName = SystemProperties.get("ro.product.series", "");
        }
        boolean lowMemory = sProductName.contains("K370") || sProductName.contains("K680") || sProductName.contains("K600") || sProductName.contains("MTK5507");
        if(lowMemory){
            VodLog.i("GetDeviceConfig", "isLowMemory");
        } else {
            // The build product is read only when the series check fails, so xProductName can stay
            // null on devices that the series check already matched.
            if( xProductName == null){
                xProductName = SystemProperties.get("ro.build.product", "");
            }
            // PX8 和 Vision 产品也按低内存配置处理
            if(xProductName.contains("PX8") || isVISION()){
                lowMemory = true;
            }
        }

        return lowMemory;
    }

    /**
     * Returns true when the vod_source property is empty or unset and false when it has any value.
     * The property is read again on every call.
     */
    public static boolean isVISION(){ //判断是否是Vision 产品
        String  jm_vod_source = SystemProperties.get("com.fenmevik.vod_source", "");
        VodLog.i("GetDeviceConfig", "isVision="+jm_vod_source);
        return TextUtils.isEmpty(jm_vod_source) ;
    }

    /**
     * Returns Vidaa4 when CheckTVType.isVidda4 is true. Otherwise it looks up the feature code in
     * sFeatureCodeModuleMap and returns Vidaa5 for an unknown or empty code.
     */
    public static String getModuleName() { //获取设计的类型
        String tmpTvName;
        if (CheckTVType.isVidda4()) {
            tmpTvName = "Vidaa4";

        } else {
            String featurecode = GetDeviceConfig.getFeatureCode();
            tmpTvName = GetDeviceConfig.sFeatureCodeModuleMap.get(featurecode);
            if (TextUtils.isEmpty(tmpTvName)) {
                tmpTvName = "Vidaa5";
            }
        }
        return tmpTvName;
    }

    /**
     * Reads the same prefix property as getDeviceId, but directly through SystemProperties with an
     * empty default. The value serves as the key into sFeatureCodeModuleMap.
     */
    public static String getFeatureCode() { //获取设计的专用码
        return SystemProperties.get("ro.product.hitdeviceprefix", "");
    }

    /**
     * Known full prefix values, used as the keys of sFeatureCodeModuleMap; because the class is
     * private, only this class can refer to them.
     */
    private static class FEATURECODE {
        public static final String XT69G3D = "861003009000004000000060";
        public static final String MASTAR6I982B = "861003009000003000000033";
        public static final String MTK5325 = "861003009000006000000050";
        public static final String XT770 = "86100300900000a000000051";
        public static final String E5325 = "861003009000006000000150";
        public static final String XT710 = "861003009000007000000332";
        public static final String XT710_Android = "861003009000007000000132";
        public static final String MST6A801 = "86100300900000b000000035";
        public static final String HI3716 = "861009009001717000000180";
        public static final String PX2000 = "86100900900000b000000036";
        public static final String PX2000TV = "86100300900000b000000036";
        public static final String MST6A801HK = "86100300900000b000000037";
        public static final String XT880 = "86100300900000b000000039";
        public static final String K660 = "86100300900000b000000038";
        public static final String K610 = "86100300900000d000000053";
        public static final String K360 = "86100300900000d000000052";
        public static final String XT900 = "86100300900000b00000003a";
        public static final String XT780 = "86100300900000b00000003b";
        public static final String K600D = "861003009000011000000056";
        public static final String K280 = "861003009000012000000057";
        public static final String XT880B = "86100300900001300000003d";
        public static final String PX280TV = "86100300900000b00000003e";
        public static final String PX3000TV = "861003009000016000000157";
        public static final String XT910 = "861003009000019000000058";
        public static final String PX2600TV = "86100300900001b000000062";
        public static final String K680 = "861003009000011000000059";
        public static final String PX2700TV = "86100300900001d000000257";
        public static final String K390 = "861003009000021000000601";
        public static final String K681 = "861003009000022000000602";
        public static final String L288 = "861003009000023000000701";
        public static final String CVTVBOE = "861003009000025000000603";
        public static final String K370 = "861003009000027000000703";
        public static final String XT800 = "861003009000029000000705";
        public static final String MT5327 = "861003009000030000000706";
        public static final String MTK5653EU = "86100300900001b000000158";
        public static final String CVTEPADDA = "861003009000026000000603";
        public static final String L289 = "861003009000024000000701";
        public static final String PX3001TV = "861003009000017000000157";
        public static final String DB906HC = "861009009001718000000180";
        public static final String K371 = "861003009000028000000703";
        public static final String K220 = "861003009000021000000606";
        public static final String L288OTA = "861003009000022000000701";
        public static final String XT810 = "861003009000023000000602";
        public static final String PX1900 = "861003009000001000000501";
        public static final String SX380U = "861003009000024000000602";
        public static final String K320UN = "861003009000021000000602";
        public static final String K380UH = "861003009000025000000602";
        public static final String K380UN = "861003009000026000000602";
        public static final String XT910VIDAA = "861003009000001000000709";
        public static final String K700VIDAA = "861003009000001000000710";
        public static final String K690U = "861003009000002000000710";
        public static final String K720U = "861003009000003000000710";
        public static final String K300UH ="861003009000027000000602";
        public static final String K320UH="861003009000020000000602";
        public static final String K220LH="861003009000026000000606";
        public static final String K370HK="861003009000029000000703";
        public static final String SX220="861003009000024000000606";
        public static final String K3500S="86100300900000100000070a";
        public static final String PX1900ES="861003009000002000000501";
        public static final String K3500="861003009000025000000606";
        public static final String K320UHK="861003009000004000000710";
        public static final String PX530="86100300900001e000000257";
        public static final String K220W="861003009000022000000606";
        public static final String PX520PLUS="861003009000003000000501";
        public static final String M3796="861002001000716000000080";
        public static final String PX530PLUS="86100300900001f000000257";
        public static final String K300SX = "861003009000007000000710";
        public static final String K300GD = "861003009000008000000710";
        public static final String A7900 = "861003009000004000000709";
        public static final String A7900K4 = "861003009000005000000709";
    }
}
