/*
 * Reports network availability to the data-reporting code through a lazily created singleton. That
 * singleton holds the system ConnectivityManager and WifiManager taken from the application's
 * context. isNetworkAvailable combines two checks: a connected active network that is not mobile,
 * or a Wi-Fi radio that is switched on. The application context must already be set before the
 * first getInstance call, because both managers are fetched only once at that point.
 */
package com.zalmevik.hitv.das.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zalmevik.hitv.das.DataReportApplication;

public class NetWorkUtil {

    private static volatile NetWorkUtil instance;

    private ConnectivityManager cm;
    private WifiManager wm;

    private NetWorkUtil(ConnectivityManager cm, WifiManager wm) {
        this.cm = cm;
        this.wm = wm;
    }

    public static NetWorkUtil getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check inside the lock stops two threads from each creating
        // one.
        if (instance == null) {
            synchronized (NetWorkUtil.class) {
                if (instance == null) {
                    ConnectivityManager cm = (ConnectivityManager) DataReportApplication.getDataReporterContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    WifiManager wm = (WifiManager) DataReportApplication.getDataReporterContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    instance = new NetWorkUtil(cm, wm);
                }
            }
        }
        return instance;
    }

    /**
     * Check whether network connected or not
     * 
     * @return true network available or else unavailable
     */
    public boolean isNetworkAvailable() {
        // Wi-Fi being enabled counts as available even if no network is connected, so a
        // mobile-only connection alone yields false here.
        return (isAvailable() || isWIFIEnabled());
    }

    /**
     * check whether a non-mobile active network is connected
     * 
     * @return
     */
    public boolean isAvailable() {
        boolean notMobile = false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            // Mobile data counts as unavailable, so with mobile as the active network this method
            // returns false even when it is connected.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                notMobile = false;
            } else {
                notMobile = true;
            }
        }
        if (notMobile && (info != null) && info.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * check whether wifi enable or not
     * 
     * @return
     */
    public boolean isWIFIEnabled() {
        // Guards against the system returning no WifiManager, in which case Wi-Fi counts as
        // disabled.
        return wm != null && wm.isWifiEnabled();
    }

}
