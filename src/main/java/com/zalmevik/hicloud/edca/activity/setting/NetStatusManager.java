/*
 * Static helpers that probe connectivity at three levels: the system's active network record, a
 * shell ping to a host (pingStr through executeCmd), and an HTTP GET whose status code decides
 * reachability (getHttpConnected, wrapped by serverIsConnect in a BackgroundTask). The ping and
 * HTTP helpers block the calling thread until they finish or time out. getHttpConnected also
 * writes a failing status code into BaseApplication.mNetResponseCode, which the diagnosis screen
 * includes in its server failure text.
 */
package com.zalmevik.hicloud.edca.activity.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.ServerConnectCallBack;
import com.zalmevik.sdk.utils.thread.BackgroundTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetStatusManager {

    private static final String TAG = NetStatusManager.class.getSimpleName();

    public static boolean pingStr(final String domainName) {
        // -c 5 sends five echo requests and -w 10 caps the whole run at ten seconds, so a call can
        // block for about that long.
        String pingCommd = "ping -c 5 -w 10";
        boolean result = executeCmd(pingCommd, domainName);
        return result;
    }

    /**
     * Returns true only when a code in 200..399 comes back within the 5000 ms connect and read
     * timeouts. For example, 503 stores 503 in BaseApplication.mNetResponseCode and returns false,
     * while any exception (bad URL, timeout, no route) returns false without touching that field.
     */
    public static boolean getHttpConnected(final String url) {
        HttpURLConnection connection = null;
        try {
            URL httpUrl = new URL(url);
            Log.i(TAG, "getHttpConnected(): --> " + url);
            // 利用HttpURLConnection对象,我们可以从网络中获取网页数据.
            connection = (HttpURLConnection) httpUrl.openConnection();
            // 设置连接方法
            connection.setRequestMethod("GET");
            // 设置超时时间
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            // 获取服务器响应码
            int responseCode = connection.getResponseCode();
            Log.i(TAG, "getHttpConnected(): <-- responseCode = " + responseCode);
            if (responseCode >= 400 || responseCode < 200) {
                BaseApplication.mNetResponseCode = responseCode;
                return false;
            }
        } catch (Exception e) {
            Log.i(TAG, "getHttpConnected(): exception = ", e);
            return false;
        } finally {
            // Running in finally, the disconnect happens on every return path, including the early
            // false returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return true;
    }

    public static void serverIsConnect(final ServerConnectCallBack callback) {
        new BackgroundTask() {

            @Override
            protected Object doInTheBack() {
                // The endpoint comes from GetInItDataUtil under key 1105; a null or empty result
                // falls back to the built-in check URL.
                String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 1105);
                if (TextUtils.isEmpty(url)) {
                    url = "http://api.tvedu.example/check/api/network_status";
                }
                boolean isConnected = getHttpConnected(url);
                // The callback is optional and is called from inside doInTheBack, on whatever
                // thread BackgroundTask uses, not on the caller's.
                if (callback != null) {
                    callback.connected(isConnected);
                }
                return null;
            }
        }.start();
    }

    /**
     * Reads the output only after waitFor returns, then decides by text alone: stdout containing
     * "from" or "From" counts as reachable. Empty stdout, any other text, an IOException or an
     * InterruptedException gives false, and the exit status is only logged.
     */
    private static boolean executeCmd(String strCmd, final String domainName) {
        try {
            // The command and host are joined with a space, and Runtime.exec splits the string on
            // whitespace into arguments.
            Process p = Runtime.getRuntime().exec(strCmd + " " + domainName);
            int status = p.waitFor();
            InputStream in = p.getInputStream();
            InputStream error = p.getErrorStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            BufferedReader errReader = new BufferedReader(new InputStreamReader(error));
            StringBuffer info = new StringBuffer();
            StringBuffer err = new StringBuffer();
            String line = "";
            // Lines are joined with no separator; the joined text is used only for the substring
            // test.
            while ((line = br.readLine()) != null) {
                info.append(line);
                Log.i(TAG, line);
            }
            while ((line = errReader.readLine()) != null) {
                err.append(line);
                Log.i(TAG, "error:" + line);
            }
            Log.i(TAG, "status=" + status);
            p.destroy();
            String result = info.toString();

            if (!TextUtils.isEmpty(result)) {
                if (result.contains("from") || result.contains("From")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            Log.i(TAG, "IOException:", e);
        } catch (InterruptedException e) {
            Log.i(TAG, "InterruptedException:", e);
        }
        return false;
    }

    public static boolean isNetWorkConnect(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        NetworkInfo net = connManager.getActiveNetworkInfo();
        return net != null && net.isAvailable();
    }

    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connManager.getActiveNetworkInfo();
        if (net != null) {
            // Wifi counts only when it is the active network; a wifi link that is not the default
            // network gives false.
            if (net.getType() == ConnectivityManager.TYPE_WIFI) {
                if (net.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getConntectType(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the ConnectivityManager TYPE_* constant of the active network, or -1 when there
        // is none.
        NetworkInfo net = connManager.getActiveNetworkInfo();
        if (net != null) {
            return net.getType();
        }
        return -1;
    }
}
