/*
 * Resolves a URL's host to an IPv4 address by running the system ping command on the shared
 * statistics background thread. It takes the first dotted-quad found in ping's output and posts
 * the result back to the Handler of the thread that called getIp. Because Task builds a Handler in
 * its constructor, getIp must run on a thread that has a Looper. An empty URL is answered at once,
 * on the calling thread.
 */
package com.ju.video.stat.util;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class NetTracker
{
    /**
     * One Handler on the looper of Tools' statistics thread, so ping tasks run one after another
     * there.
     */
    private static final Handler H = Tools.getRunner();

    /**
     * 通过ping解析一个合法的URL的IP地址，在后台线程执行，结果通过回调返回。
     * @param url 一个合法的url(xxx://xxxx.xxxxxx/xxx)
     * @param cbk 解析完成后的回调函数，为null时不做任何处理
     */
    public static final void getIp(String url, Callback cbk)
    {
        if (cbk == null) return;

        if (TextUtils.isEmpty(url)) {
            // This failure is delivered synchronously on the caller's thread, unlike results that
            // come through the background path.
            cbk.onResult(false, url, null);
            return;
        }

        H.post(new Task(url, cbk));
    }

    static final class Task implements Runnable
    {
        private final String url;
        private final Callback callback;
        private final Handler handler;
        public Task(String url, Callback callback)
        {
            this.url = url;
            this.callback = callback;
            // Binds to the Looper of the thread that builds the Task, which is the getIp caller,
            // so the callback returns to that thread.
            this.handler = new Handler();
        }

        @Override
        public void run() {
            String host = Tools.getHost(url);
            if (TextUtils.isEmpty(host)) {
                notify(null);
                return;
            }

            Process proc = null;
            BufferedReader br = null;
            // Sends at most 4 echo requests 0.5 s apart with a 5 s deadline, which bounds how long
            // the worker thread is blocked.
            String[] cmd = {"ping", "-c", "4", "-i", "0.5", "-w", "5", host};
            String ip = null;

            try {
                proc = Runtime.getRuntime().exec(cmd);
                br = new BufferedReader(new InputStreamReader(proc.getInputStream(), "UTF-8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    if ((ip = Tools.getIp(line)) != null) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The process is destroyed even after an early break, so ping does not keep
                // running once an address is found.
                Tools.close(br);
                if (proc != null)
                    proc.destroy();
            }

            // ip is still null if no line matched or exec failed, and the callback then reports
            // resolved as false.
            notify(ip);
        }

        private void notify(final String ip)
        {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(ip != null, url, ip);
                }
            });
        }
    }

    public interface Callback
    {
        /**
         * @param resolved 是否得到了IP地址
         * @param url 原URL
         * @param ip 解析得来的IP地址， 可能为null，表示解析失败
         */
        public void onResult(boolean resolved, String url, String ip);
    }
}
