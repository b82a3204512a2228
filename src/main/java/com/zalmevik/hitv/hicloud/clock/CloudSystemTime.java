/*
 * Keeps one process-wide clock that is corrected against a time server. Construction starts a
 * background sync unless ClockState already holds a base. The sync code reads candidate servers
 * from private preferences, writes back any list the server returns, and stores a server time
 * together with the elapsedRealtime at which it was taken. currentTimeMillis extrapolates from
 * that pair and falls back to the device clock while either value is zero.
 */
package com.zalmevik.hitv.hicloud.clock;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * @hide
 */
public class CloudSystemTime extends SystemTime {

    private static final String LBGS = "timeserver.example"; //线上bgs

    protected SharedPreferences prefs;
    List<String> hosts;
    Handler handler;
    private volatile Thread syncThread;

    private static volatile SystemTime instance = null;

    private Application application;
    private String tag;


    /**
     * Counts whole sync passes that ended without a base time; SyncHandler uses it to choose the
     * retry delay or to stop.
     */
    int failCount;

    //重试的时间间隔（秒）
    int[] retryDelays = {0, 1, 2, 4, 8, 16};

    ClockState state = new ClockState(this);

    protected CloudSystemTime(Application application, String tag) {
        super(application, tag);
        this.application = application;
        this.tag = tag;
        startSync(application, tag);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; application and tag
     * passed on later calls are ignored once it exists.
     */
    public static SystemTime getInstance(Application application, String tag) {
        if (instance == null) {
            synchronized (CloudSystemTime.class) {
                if (instance == null) {
                    instance = new CloudSystemTime(application, tag);
                }
            }
        }
        return instance;
    }

    /**
     * 获取系统时间
     *
     * @return
     */
    @Override
    public long currentTimeMillis() {
        long baseTime = state.getBaseTime();
        long baseElapsed = state.getBaseElapsed();
        // Example: a base time of 1,000,000 taken at elapsed 5,000 and read at elapsed 7,500 gives
        // 1,002,500; elapsedRealtime keeps counting even when the wall clock is changed.
        return baseTime == 0 || baseElapsed == 0 ? System.currentTimeMillis() : baseTime + SystemClock.elapsedRealtime() - baseElapsed;
    }


    public void startSync(Application application, String tag) {
        // A nonzero base means an earlier sync succeeded, so no second thread is started.
        if (state.getBaseTime() > 0 && state.getBaseElapsed() > 0) {
            return;
        }
        prefs = application.getSharedPreferences("clockhostcache", Application.MODE_PRIVATE);
        //如果是sit环境的话，新增sit的内网ip
        setDefaultHosts();
        syncThread = new SyncThread(this, tag);
        syncThread.start();
    }


    public String[] getHosts() {
        // saveHosts leaves a trailing semicolon, and String.split drops the resulting empty last
        // entry.
        String ips = prefs.getString(LBGS, "");
        if (TextUtils.isEmpty(ips)) {
            return null;
        }
        return ips.split(";");
    }

    public void setDefaultHosts() {
        String systemProperty = getSystemProperty("log.tag.clock");
        // The list is seeded only when the preference is empty, so a list saved from a server
        // reply is kept; any other or missing property value picks the last branch.
        if ("SIT".equals(systemProperty)) {
            if (TextUtils.isEmpty(prefs.getString(LBGS, ""))) {
                prefs.edit().putString(LBGS, "10.18.201.70;10.18.217.71").apply();
            }
        } else if ("UT".equals(systemProperty)) {
            if (TextUtils.isEmpty(prefs.getString(LBGS, ""))) {
                prefs.edit().putString(LBGS, "10.18.210.145;10.18.210.156").apply();
            }
        } else {
            if (TextUtils.isEmpty(prefs.getString(LBGS, ""))) {
                prefs.edit().putString(LBGS, "203.0.113.10;203.0.113.11").apply();
            }
        }
    }

    //  getprop log.tag.clock
    private static final String getSystemProperty(String key) {
        String value = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // SystemProperties is reached by reflection; any failure gives an empty string, which
            // selects the default hosts.
            value = (String) (get.invoke(null, key));
        } catch (Exception e) {
            Log.d("SystemTime", e + ":" + e.getMessage());
            value = "";
        }
        return value;
    }


    public void saveHosts(List<String> hosts) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String h : hosts) {
            if (!TextUtils.isEmpty(h)) {
                builder.append(h).append(";");
            }
        }
        prefs.edit().putString(LBGS, builder.toString()).apply();
    }

    /**
     * 线上环境配置ip
     *
     * @return
     */
    public List<InetAddress> resolveHost(String host) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(host));
    }

    /**
     * 重新设置 系统时间
     */
    @Override
    public void resetCurrentTimeMillis() {
        // The base is zeroed first because startSync returns early while a base exists; until the
        // next sync succeeds, currentTimeMillis returns the device clock.
        if (syncThread == null || !syncThread.isAlive()) {
            state.setBaseTime(0);
            state.setBaseElapsed(0);
            SystemTimeUtils.log("SystemTime", "sysnThread.notisAlive()");
            startSync(application, tag);
        } else {
            SystemTimeUtils.log("SystemTime", "sysnThread.isAlive()");
        }
    }


}
