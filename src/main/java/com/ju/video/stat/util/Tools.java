/*
 * Static hub for playback statistics. Loading the class starts a dedicated HandlerThread. init
 * must run first: it stores the application context once, starts Device's info gathering and
 * creates the Reporter that reportEvent and reportEvents use. Most getters read sContext and cache
 * their answers in static fields. Further helpers extract URL hosts and IPs, read byte counters
 * and load files as strings; NetTracker and the speed counters depend on them.
 */
package com.ju.video.stat.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ju.lib.datareport.ReportManager;
import com.ju.lib.datareport.Reporter;
import com.ju.video.stat.BlockStatistics;
import com.ju.video.stat.Constants;
import com.ju.video.stat.event.Event;
import com.ju.video.util.Log;

import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Tools
{
    public static final String TAG = BlockStatistics.class.getSimpleName();
    private static final HandlerThread T = new HandlerThread("PLAY_STAT_THREAD");
    private static Context sContext;
    private static Reporter sReporter;
    private static String sAppName;
    private static String sAppVersion;
    private static String sAppVersionCode;
    private static String sSubscribeId;
    private static String sCustomerId;
    private static String sSessionId;
    private static String sMacEth;
    private static String sMacWifi;
    static
    {
        // Started during class initialization, so getRunner can always obtain a looper.
        T.start();
    }

    public static final void init(Context context)
    {
        // Only the first call counts, and later contexts are ignored. sContext must be set before
        // createReporter, because getDeviceId and getAppVersionCode read it.
        if (sContext == null) {
            context = context.getApplicationContext();
            sContext = context;
            Device.init(context);
            createReporter(context);
        }
    }

    private static final void createReporter(Context context)
    {
        if (sReporter == null) {
            // Double-checked creation that locks on the TAG string, so at most one Reporter is
            // created even if init races.
            synchronized (TAG) {
                if (sReporter == null)
                    sReporter = ReportManager.getInstance(context, Tools.getDeviceId(), Tools.getAppVersionCode()).getReporter("REPORTER_APP_ID");
            }
        }
    }

    public static final void reportEvent(Event event)
    {
        // Before init has created the reporter, events are dropped without notice.
        if (event != null && sReporter != null) {
            HashMap<String, String> map = new HashMap<>();
            event.collectParams(map);
            sReporter.report(map);
        }
    }

    public static final void reportEvents(List<Event> eventList)
    {
        if (eventList != null && sReporter != null) {
            // Every event is logged first, then converted into its own map, and the maps are sent
            // in one batch.
            Log.e(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ report events start");
            for (Event evt : eventList) {
                Log.e(TAG, evt.toString() + "\r\n\r\n");
            }

            List<Map<String, String>> data = new ArrayList<>();
            for (Event event : eventList) {
                HashMap<String, String> map = new HashMap<>();
                event.collectParams(map);
                data.add(map);
                Log.v(TAG, "prepare upload: " + map);
            }

            sReporter.report(data);
            Log.e(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ report events end");
        }
    }

    /**
     * 准备上报log
     * @param event
     */
    public static final void prepareReportLogcat(Event event) {
        // Reads sContext, so init must have run before this call.
        com.ju.video.stat.logcat.ReportManager reportManager = com.ju.video.stat.logcat.ReportManager.getInstance(sContext);
        reportManager.prepareReport(event);
    }

    // === device info ===
    public static final Handler getRunner()
    {
        // Each call returns a new Handler, but all of them share the one thread, so posted work
        // runs in order.
        return new Handler(T.getLooper());
    }

    public static final String getServerVersion()
    {
        return "2.0";
    }

    public static final String getFeatureCode()
    {
        return Device.getFeatureCode();
    }

    public static final String getDeviceMessage()
    {
        return Device.getDeviceMessage();
    }

    public static final String getDeviceVersion()
    {
        return Device.getDeviceVersion();
    }

    public static final String getDeviceId()
    {
        return Device.getDeviceId(sContext);
    }

    public static final String getVideoId(HashMap<String, String> videoInfo)
    {
        // This and the next four getters fall back to "0" when the key is absent.
        String vid = videoInfo.get("VideoId");
        return vid == null ? "0" : vid;
    }

    public static final String getThirdVideoId(HashMap<String, String> videoInfo)
    {
        String thirdvid = videoInfo.get("ThirdVideoId");
        return thirdvid == null ? "0" : thirdvid;
    }

    public static final String getPackageName(HashMap<String, String> videoInfo)
    {
        String packagename = videoInfo.get("PackageName");
        return packagename == null ? "0" : packagename;
    }

    public static final String getScene(HashMap<String, String> videoInfo)
    {
        String scene = videoInfo.get("Scene");
        return scene == null ? "0" : scene;
    }

    public static final String getVenderId(HashMap<String, String> videoInfo)
    {
        String venderid = videoInfo.get("Vender");
        return venderid == null ? "0" : venderid;
    }

    public static final String getStreamId(int playtype, String vendor, String vid, String thirdvid, String clarity, boolean isAD)
    {
        // Example: (1, "v", "10", "20", "hd", true) gives "1|v|10|20|hd|ad"; when isAD is false
        // the suffix is left off.
        return new StringBuilder().append(playtype).append("|").append(vendor).append("|")
                .append(vid).append("|").append(thirdvid).append("|").append(clarity).append(isAD ? "|ad" : "").toString();
    }

    public static final int getPlayerType(HashMap<String, String> videoInfo)
    {
        // A missing key falls back to 0 through parseInt's default.
        return com.ju.video.util.Tools.parseInt(videoInfo.get("PlayerType"), 0);
    }

    public static final boolean getIsBuied(HashMap<String, String> videoInfo)
    {
        String buied = videoInfo.get("IsBuied");
        // Any value other than "0", the empty string included, counts as bought.
        return buied != null && !buied.equals("0");
    }

    public static final String getUrl(HashMap<String, String> videoInfo, String stream)
    {
        String url = videoInfo.get(stream);
        if (url != null && (url.length() <= 10 || !url.startsWith("http")))
            url = null;
        return url;
    }

    // == app info ===
    public static final String getAppName()
    {
        return sAppName != null ? sAppName : (sAppName=sContext.getPackageName());
    }

    public static final String getAppVersion()
    {
        if (sAppVersion != null) return sAppVersion;

        String versionName;
        PackageManager pm = sContext.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(sContext.getPackageName(), 0 );
            // Example: "2.1.3-beta" is trimmed to "2.1.3".
            versionName = trimAppVersion(pInfo.versionName);
            sAppVersion = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The "-1" failure value is cached too, so the package lookup is never retried.
            versionName = "-1";
            sAppVersion = "-1";
        }
        return versionName;
    }

    public static final String getAppVersionCode()
    {
        if (sAppVersionCode != null) return sAppVersionCode;

        PackageManager pm = sContext.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(sContext.getPackageName(), 0 );
            // The int versionCode becomes a string. On failure the cached fallback is "1".
            sAppVersionCode = pInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            sAppVersionCode = "1";
        }
        return sAppVersionCode;
    }

    private static final String trimAppVersion(String appVer) {
        String newVer = null;
        try {
            // Removes every character except digits, '.' and '|' (a literal inside the class). If
            // nothing is left, the untrimmed version is returned.
            Pattern pattern = Pattern.compile("[^\\d|\\.]");
            Matcher matcher = pattern.matcher(appVer);
            newVer = matcher.replaceAll("");
            Log.e(TAG, "pattern match:  old=" + appVer + "  new=" + newVer);
            if (!TextUtils.isEmpty(newVer)) {
                return newVer;
            }
        } catch (PatternSyntaxException e) {
            Log.e(TAG, "pattern syntax exception: " + appVer);
        }
        return appVer;
    }
    // === user info ===
    public static final void setUserInfo(String sid, String cid)
    {
        // Plain assignment with no validation; both values stay null until this is called.
        sSubscribeId = sid;
        sCustomerId = cid;
    }

    public static final void setLogReportParams(String params) {
        com.ju.video.stat.logcat.ReportManager reportManager = com.ju.video.stat.logcat.ReportManager.getInstance(sContext);
        reportManager.setNewParams(params);
    }

    public static final void setPlayReportParams(String params) {
    }

    public static final String getSubscribeId()
    {
        return sSubscribeId;
    }

    public static final String getCustomerId()
    {
        return sCustomerId;
    }

    public static final String getSessionId()
    {
        // One random UUID is created lazily and kept for the life of the process.
        return sSessionId != null ? sSessionId : (sSessionId = UUID.randomUUID().toString());
    }
    // === network info ===
    public static final int getNetworkType()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        int netType = Constants.NET_NO;
        // No active network, or one that is not available, reports NET_NO.
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return netType; //无网络
        }
        netType = activeNetInfo.getType();
        // Only Ethernet and Wi-Fi get their own constants; every other platform type maps to
        // NET_OTHER.
        switch (netType) {
            case ConnectivityManager.TYPE_ETHERNET:
                netType = Constants.NET_ETH;
                break;
            case ConnectivityManager.TYPE_WIFI:
                netType = Constants.NET_WIFI;
                break;
            default:
                netType = Constants.NET_OTHER;
        }
        return netType;
    }

    /**
     * 获取eth的有线网卡mac地址
     * @return ethMacAddr
     */
    public static final String getEthMac()
    {
        if (sMacEth != null) return sMacEth;

        // The default is returned but not cached, so a failed read is tried again on the next
        // call.
        String defMac = "00:00:00:00:00:00";
        String macFile = "/sys/class/net/eth0/address";
        String macAddr = defMac;
        String addr = loadFileAsString(macFile);
        if (!TextUtils.isEmpty(addr) && addr.length() >= 17) {
            // Keeps the 17 characters of "AA:BB:CC:DD:EE:FF" form, which drops a trailing newline,
            // and uppercases them.
            macAddr = addr.toUpperCase().substring(0, 17);
            sMacEth = macAddr;
        } else {
            Log.e(TAG, "invalid eth mac: " + addr);
        }
        return macAddr;
    }

    /**
     * 获取无线网卡的mac地址
     * @return wifiMacAddr
     */
    public static final String getWifiMac()
    {
        // Same steps as getEthMac, but for wlan0 and with its own cache.
        if (sMacWifi != null) return sMacWifi;

        String defMac = "00:00:00:00:00:00";
        String macFile = "/sys/class/net/wlan0/address";
        String macAddr = defMac;
        String addr = loadFileAsString(macFile);
        if (!TextUtils.isEmpty(addr) && addr.length() >= 17) {
            macAddr = addr.toUpperCase().substring(0, 17);
            sMacWifi = macAddr;
        } else {
            Log.e(TAG, "invalid wifi mac: " + addr);
        }
        return macAddr;
    }

    // === time info ===
    public static final long getRelTime()
    {
        // Uptime in milliseconds, which excludes deep sleep; it is suited to measuring spans, not
        // wall-clock time.
        return SystemClock.uptimeMillis();
    }
    public static final long getUTCTime()
    {
        return System.currentTimeMillis();
    }
    // === speed info ===
    public static final long getTotalRxBytes() {
        long total;
        try {
            // Takes field 6 of the file split on single spaces. A missing file (null), a short
            // array or a non-number all land in the catch and give -1.
            String[] arr = loadFileAsString("/proc/net/xt_qtaguid/iface_stat_all").split(" ");
            total = Long.parseLong(arr[6]);
        } catch (Exception e) {
            Log.e(TAG, "read file error when calculate download speed.");
            total = -1;
        }
        return total;
    }

    public static final long getTotalTxBytes() {
        long total;
        try {
            String[] arr = loadFileAsString("/proc/net/xt_qtaguid/iface_stat_all").split(" ");
            // Same file as the receive count, but field 8.
            total = Long.parseLong(arr[8]);
        } catch (Exception e) {
            Log.e(TAG, "read file error when calculate download speed.");
            total = -1;
        }
        return total;
    }

    /**
     * Wrap of Closeable.close().
     * @param io Closeable obj.
     */
    public static final void close(Closeable io)
    {
        if (io != null){
            try {
                io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static final String getHost(String url)
    {
        // Null or empty input returns null, and a malformed URL returns null after the stack trace
        // is printed.
        if (url == null || url.length() == 0) return null;

        String host = null;
        try {
            URL uri = new URL(url);
            host = uri.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    public static final String getIp(String text)
    {
        if (text == null || text.length() == 0) return null;

        String ip = null;
        try {
            String regex = "(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(text);
            if (m.find()) {
                ip = m.group();
            }
        } catch (Exception e) {
            // ignore, not match
        }
        return ip;
    }

    public static boolean equals(CharSequence s1, CharSequence s2)
    {
        // Covers the same reference and also both being null.
        if (s1 == s2)
            return true;

        if (s1 == null || s2 == null)
            return false;

        int length;
        if ((length = s1.length()) != s2.length())
            return false;

        // Two Strings use equals; other CharSequence types are compared char by char, already
        // known to have equal length.
        if (s1 instanceof String && s2 instanceof String) {
            return s1.equals(s2);
        } else {
            for (int i = 0; i < length; i++) {
                if (s1.charAt(i) != s2.charAt(i))
                    return false;
            }
        }

        return true;
    }

    /**
     * Load string from file.
     * @param file file name.
     * @return content in the file or null if error occurred.
     */
    public static String loadFileAsString(String file)
    {
        FileReader fileReader = null;
        try {
            // Assigned inside the call so the finally block can close the reader; any failure
            // returns null.
            String content = loadReaderAsString(fileReader = new FileReader(file));
            return content;
        } catch (Exception e){
            Log.e(TAG, file + " read error: " + e.getMessage());
        } finally {
            close(fileReader);
        }
        return null;
    }
    /**
     * Load String from a Reader.
     * @param reader Reader obj.
     * @return String loaded from Reader obj.
     * @throws Exception
     */
    public static String loadReaderAsString(Reader reader) throws Exception
    {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // Reads in 4096-char chunks until read returns -1 at end of stream.
        for (int readLength=reader.read(buffer);readLength>=0;readLength=reader.read(buffer)){
            builder.append(buffer, 0, readLength);
        }
        return builder.toString();
    }
}
