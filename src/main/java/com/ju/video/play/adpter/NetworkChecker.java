/*
 * Checks whether the device can actually reach the internet, not just whether it has an active
 * link, and gives the verdict to every caller that asked while the check ran. doCheck first asks
 * the connectivity service, then starts a ping probe and an HTTP probe in parallel. Each probe
 * runs on worker threads and falls back from a first target to a second. Both probes must succeed
 * for a true result, and the first failure ends the round with false. The static flags and the
 * round counter are read and written only under the class lock, by doCheck, the probe callbacks
 * and onCheckResult.
 */
package com.ju.video.play.adpter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ju.video.stat.util.Tools;
import com.ju.video.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NetworkChecker {

    private static final String DNS_GOOGLE = "8.8.8.8";
    private static final String DNS_DIANXIN = "114.114.114.114";
    private static final String URL_BAIDU = "http://www.baidu.com";
    private static final String URL_TENCENT = "http://www.qq.com";
    private static final String TAG = "NetWorkChecker";

    /**
     * Set by the ping callback of the current round; a true result needs both this and
     * sHttpSuccess.
     */
    private static boolean sPingSuccess = false;
    private static boolean sHttpSuccess = false;
    /**
     * True from the start of a round until onCheckResult runs; while it is true, new callers are
     * queued instead of starting another round.
     */
    private static boolean sChecking = false;
    /**
     * Counter stamped into each round's callbacks so that results arriving after their round has
     * ended are dropped.
     */
    private static int sRound = 0;
    /**
     * Callers waiting for the current verdict; each is notified once and then removed.
     */
    private static ArrayList<checkEndListener> listeners = new ArrayList<checkEndListener>();

    public static interface checkEndListener {
        public void onResult(boolean isNetWorkOk);
    }

    /**
     * Adds the listener to the waiting list, then either joins a running round or starts one. The
     * listener may be called synchronously from here when there is no active network, or later on
     * a probe thread, while that thread holds the class lock.
     */
    public static synchronized void doCheck(Context context, final checkEndListener listener) {
        Log.i(TAG, "doCheck start, sChecking = " + sChecking);
        // A null listener is not queued, so no check is started for it.
        if (listener == null) {
            Log.i(TAG, "listener is null , do nothing");
            return;
        }
        // The list is not deduplicated, so a listener registered twice is called twice.
        listeners.add(listener);
        if (sChecking) {
            Log.i(TAG, "listener is checking , return and wait");
            return;
        }
        // With no active network the result is false at once, with no probe threads started.
        if (!isNetworkConnected(context)) {
            Log.i(TAG, " network is not connected, onCheckResult and return");
            onCheckResult(false);
            return;
        }
        // Resetting both flags here keeps a success left over from an earlier round from counting
        // toward this one.
        sChecking = true;
        sHttpSuccess = false;
        sPingSuccess = false;
        final int round = ++sRound;

        // 使用ping指令检查网络是否可用
        pingCheckAll(new checkEndListener() {
            @Override
            public void onResult(boolean isNetWorkOk) {
                synchronized (NetworkChecker.class) {
                    // A late callback from an ended round is ignored; for example, if round 1
                    // ended on a ping failure and round 2 has begun, round 1's HTTP result cannot
                    // decide round 2.
                    if (round != sRound) {
                        return;
                    }
                    if (isNetWorkOk) {
                        Log.i(TAG, "ping success");
                        sPingSuccess = true;
                        // Success is reported only by whichever probe finishes second, once both
                        // flags are true.
                        if (sHttpSuccess) {
                            Log.i(TAG, " http check already end ,and success,so network is ok");
                            onCheckResult(true);
                        }
                    } else {
                        // The sChecking guard means that once one probe has reported failure, a
                        // later failure from the other probe does not notify again.
                        if (sChecking) {
                            Log.i(TAG, " ping error, so network is not ok");
                            onCheckResult(false);
                        }
                    }
                }
            }
        });
        // 使用Http操作检查网络是否可用
        httpCheckall(new checkEndListener() {
            @Override
            public void onResult(boolean isNetWorkOk) {
                synchronized (NetworkChecker.class) {
                    if (round != sRound) {
                        return;
                    }
                    if (isNetWorkOk) {
                        Log.i(TAG, "http success");
                        sHttpSuccess = true;
                        if (sPingSuccess) {
                            Log.i(TAG, " ping check already end ,and success,so network is ok");
                            onCheckResult(true);
                        }
                    } else {
                        if (sChecking) {
                            Log.i(TAG, " http error, so network is not ok");
                            onCheckResult(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Notifies and clears all waiting listeners, then clears sChecking so that the next doCheck
     * starts a fresh round.
     */
    private synchronized static void onCheckResult(boolean b) {
        Log.i(TAG, "-- onCheckResult result = " + b);
        if (!listeners.isEmpty()) {
            for (checkEndListener listener : listeners) {
                listener.onResult(b);
            }
            listeners.clear();
        }
        sChecking = false;
    }

    /**
     * 先ping电信的dns，如果不能ping通再ping google的dns服务器
     */
    private static void pingCheckAll(final checkEndListener listener) {
        pingCheck(new checkEndListener() { // ping结束后回调的内部类
                // isNetWorkOk是表示网络检查状况
                    @Override
                    public void onResult(boolean isNetWorkOk) {
                        if (isNetWorkOk) {
                            Log.i(TAG, " ping dianxin success");
                            listener.onResult(true);
                        } else {
                            Log.i(TAG, "ping dianxin error,now ping google");
                            pingCheck(new checkEndListener() {
                                @Override
                                public void onResult(boolean isNetWorkOk) {
                                    if (isNetWorkOk) {
                                        Log.i(TAG, "ping google success");
                                        listener.onResult(true);
                                    } else {
                                        Log.i(TAG, "ping goolgle error");
                                        listener.onResult(false);
                                    }
                                }
                            }, DNS_GOOGLE);
                        }
                    }
                }, DNS_DIANXIN);
    }

    /**
     * Runs ping on a new thread and reports exactly one result; any exception counts as failure.
     */
    private static void pingCheck(final checkEndListener listener, final String ip) {
        new Thread() {
            public void run() { // 子线程中执行ping操作
                // Sends 5 echo requests with a 10-second overall deadline, so each attempt blocks
                // its thread for up to about 10 seconds.
                String str = "ping -c 5 -w 10";
                Process p = null;
                BufferedReader in = null;
                BufferedReader error = null;
                // Set only after a true result has been sent, so that the fallback at the end
                // reports false only when nothing was reported.
                boolean isSuccess = false;
                try {
                    p = Runtime.getRuntime().exec(str + " " + ip);
                    // 利用Runtime.getRuntime().exec(String command);执行ping指令，获取ping的结果输入流
                    // 命令行的执行结果为一个Process实例
                    int status = p.waitFor(); // 等待ping进程结束，返回退出码

                    in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    // 读取获取过来的ping输入流
                    error = new BufferedReader(new InputStreamReader(p.getErrorStream()));

                    StringBuffer buffer = new StringBuffer();
                    StringBuffer tmp = new StringBuffer();

                    String line = null;
                    while ((line = in.readLine()) != null) { // ping的输入流至buffer
                        buffer.append(line);
                        Log.i(TAG, line);
                    }

                    while ((line = error.readLine()) != null) { // ping的错误流至tmp
                        tmp.append(line);
                        Log.i(TAG, "error:" + line);
                    }
                    Log.i(TAG, "status=" + status);
                    String resultStr = buffer.toString();
                    // The exit status is only logged; success means ping printed something and its
                    // output has no "100%" in it, as in a run where every packet was lost.
                    if (!TextUtils.isEmpty(resultStr) && !resultStr.contains("100%")) {
                        if (listener != null) {
                            listener.onResult(true);
                            isSuccess = true;
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "IOException:" + e.getMessage());
                } finally {
                    if (p != null) {
                        p.destroy();
                    }
                    Tools.close(in);
                    Tools.close(error);
                }
                if (!isSuccess) {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }
            }
        }.start();
    }

    /**
     * Tries the first address and, only if it fails, the second; the outer listener gets true from
     * either one, or false after both fail.
     */
    private static void httpCheckall(final checkEndListener listener) {
        httpCheck(new checkEndListener() {
            @Override
            public void onResult(boolean isNetWorkOk) {
                if (isNetWorkOk) {
                    Log.i(TAG, " http baidu success");
                    listener.onResult(true);
                } else {
                    Log.i(TAG, "http baidu error, now http tencent");
                    httpCheck(new checkEndListener() {
                        @Override
                        public void onResult(boolean isNetWorkOk) {
                            if (isNetWorkOk) {
                                Log.i(TAG, "http tencent success");
                                listener.onResult(true);
                            } else {
                                Log.i(TAG, "http tencent error");
                                listener.onResult(false);
                            }
                        }
                    }, URL_TENCENT);
                }
            }
        }, URL_BAIDU);
    }

    /**
     * Issues a GET on a new thread and reports exactly one result: true only for response code
     * 200, false for a null URL, any other code or any exception.
     */
    private static void httpCheck(final checkEndListener listener, final String Url) {
        new Thread() {
            public void run() {
                Log.i(TAG, "httpCheck, url:" + Url);
                if (Url == null) {
                    Log.e(TAG, "fatal error, url is null");
                    listener.onResult(false);
                    return;
                }
                HttpURLConnection httpConn = null;
                try {
                    URL url = new URL(Url.trim());
                    httpConn = (HttpURLConnection) url.openConnection(); // 使用Java中的Http联网操作
                    httpConn.setRequestMethod("GET"); // 使用Get方式访问上面的URL地址
                    httpConn.setDoOutput(false);
                    httpConn.setDoInput(true);
                    // With 5 seconds for connecting and 5 for reading, one attempt takes at most
                    // about 10 seconds, or about 20 when the second address is also tried.
                    httpConn.setConnectTimeout(5000);
                    httpConn.setReadTimeout(5000);
                    httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpConn.connect(); // 连接
                    int response = httpConn.getResponseCode();
                    Log.i(TAG, " http response code is " + response);
                    // 网路请求结果为200是表示成功
                    if (response == 200) {
                        Log.i(TAG, "Http check success");
                        listener.onResult(true);
                        httpConn.disconnect();
                        return;
                    }
                } catch (Exception ex) {
                    Log.i(TAG, "Http exception:" + ex.getMessage());
                }
                // Reached on a non-200 code or an exception; the connection may still be null if
                // the URL or openConnection failed.
                if (httpConn != null) {
                    httpConn.disconnect();
                }

                listener.onResult(false);
            }
        }.start(); // 子线程，Http读取是耗时操作
    }

    /**
     * Reports false when the connectivity service is unavailable or there is no active network; it
     * says nothing about whether the internet is actually reachable.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = null;
        if (mgr != null) {
            mNetworkInfo = mgr.getActiveNetworkInfo();
        }
        return (mNetworkInfo != null) && (mNetworkInfo.isConnected());
    }
}
