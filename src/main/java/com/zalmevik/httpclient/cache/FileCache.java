/*
 * Stores a single list of IP addresses under one fixed key in private shared preferences, joined
 * with semicolons. When that key is empty, the singleton constructor seeds it with a built-in list
 * chosen by a system property, so getGslbIps normally returns data even before any update.
 * updateGslbIpsInfo then replaces the list with fresh entries.
 */
package com.zalmevik.httpclient.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

public class FileCache {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    protected static volatile FileCache instance;

    public static final String FILECACHE_GSLB = "hostcache";

    protected SharedPreferences spdns;

    protected FileCache(Context mContext) {
        spdns = mContext.getSharedPreferences(FILECACHE_GSLB,
                Context.MODE_PRIVATE);

        this.initializeGslbIpsInfo();

    }

    /**
     * 
     * @param mContext
     * @return 单例
     */
    public static FileCache getInstance(Context mContext) {
        // The second null test inside the lock stops two threads from both constructing; once an
        // instance exists, any context passed on later calls is ignored.
        if (instance == null) {
            synchronized (FileCache.class) {
                if (instance == null) {
                    instance = new FileCache(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化dns解析地址
     */
    public void initializeGslbIpsInfo() {
        // getProp returns an empty string when reflection fails, and that falls through to the
        // final else branch.
        String environment = getProp("log.tag.httpdns");
        if ("SIT".equals(environment)) {
            // Seeding happens only when nothing is stored, so a list saved by updateGslbIpsInfo
            // survives restarts.
            if (TextUtils.isEmpty(spdns.getString("lbgs.hismarttv.com", ""))) {
                spdns.edit().putString("lbgs.hismarttv.com", "10.18.217.70;10.18.217.71")
                        .apply();
            }
        } else if ("UT".equals(environment)) {
            if (TextUtils.isEmpty(spdns.getString("lbgs.hismarttv.com", ""))) {
                spdns.edit().putString("lbgs.hismarttv.com", "10.18.210.145;10.18.210.156")
                        .apply();
            }
        } else {
            if (TextUtils.isEmpty(spdns.getString("lbgs.hismarttv.com", ""))) {
                spdns.edit().putString("lbgs.hismarttv.com", "203.0.113.10;203.0.113.11")
                        .apply();
            }
        }
    }

    /**
     * 
     * @return 获取gslb域名解析的ip地址
     */
    public String[] getGslbIps() {
        String gslbIpsInfo = spdns.getString("lbgs.hismarttv.com", "");
        if (TextUtils.isEmpty(gslbIpsInfo)) {
            return null;
        }
        // For example, a stored "a;b;" splits to [a, b], because String.split drops trailing empty
        // strings.
        String[] ipsList = gslbIpsInfo.split(";");
        return ipsList;
    }

    /**
     * 更新dsn解析本地缓存
     * 
     * @param ipsList
     */
    public void updateGslbIpsInfo(List<String> ipsList) {
        // Null or empty input leaves the stored list unchanged rather than clearing it.
        if (ipsList == null || ipsList.isEmpty()) {
            return;
        }
        StringBuilder stringList = new StringBuilder();
        for (String host : ipsList) {
            // Empty entries are skipped and each kept entry gets a trailing semicolon, so [x, "",
            // y] stores "x;y;". If every entry is empty, the stored value becomes empty and
            // getGslbIps then returns null.
            if (TextUtils.isEmpty(host)) {
                continue;
            }
            stringList.append(host).append(";");
        }
        spdns.edit().putString("lbgs.hismarttv.com", stringList.toString())
                .apply();
    }

    /**
     * 获取系统属性
     * 
     * @param propName
     * @return 属性值，失败时为空串
     */
    private static final String getProp(String propName) {
        String value = "";
        try {
            // Reads the property through reflection on the hidden SystemProperties class; any
            // exception is printed and leaves the empty-string result.
            value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", new Class[] { String.class })
                    .invoke(null, new Object[] { propName });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
