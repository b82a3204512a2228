/*
 * Gathers channel information and hands it to callbacks. getM3u8Content fetches each playlist URL
 * on a background thread, takes a title from its #EXTINF lines and passes one Channel per URL to
 * the single callback it is given. notificationChannelInfo instead broadcasts a Channel to every
 * callback registered with setCallback, on the caller's own thread; FileDownloader uses it to
 * report download errors.
 */
package com.zalmevik.android.ovp.control;

import com.zalmevik.android.ovp.util.HttpUtil;
import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.vo.Channel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChannelControl {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ChannelControl instance = null;

    private ChannelControl() {

    }

    public static ChannelControl getInstance() {
        if (instance == null) {
            synchronized (ChannelControl.class) {
                if (instance == null) {
                    instance = new ChannelControl();
                }
            }
        }
        return instance;
    }

    /**
     * Static and shared by every caller; a callback added twice is notified twice, and
     * removeCallback drops one occurrence per call.
     */
    private static List<Callback> mCallback = new ArrayList<Callback>();

    public interface Callback {
        void onInfo(Channel channel);
    }

    public void setCallback(Callback callback) {
        mCallback.add(callback);
    }

    public void removeCallback(Callback cb) {
        mCallback.remove(cb);
    }

    public void removeAllCallback() {
        mCallback.clear();
    }

    public void setChannelList(List<String> m3u8Urls) {
    }

    public void getM3u8Content(final List<String> urls, final Callback callback) {
        Log.trace();
        Log.i("callback:" + callback);
        // A null callback returns before any thread starts; the URL checks below run on the new
        // thread, so bad input only logs a warning there.
        if (callback == null) return;

        new Thread() {

            @Override
            public void run() {
                if (urls == null || urls.size() <= 0) {
                    Log.w("get m3u8 content error, url is invisible.");
                    return;
                }

                // URLs are fetched one after another on this one thread, and the callback runs
                // here once per URL, even when no title was found and the title is null.
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    String title = getTitle(url);
                    if (callback != null) {
                        Channel c = new Channel();
                        c.setCurrentProgramName(title);
                        // the playlist's title names the program playing, by its id
                        c.setId(title);
                        c.setUrl(url);
                        callback.onInfo(c);
                    }
                }
            }
        }.start();
    }

    public void notificationChannelInfo(Channel c) {
        Log.i("channel info notification, mCallback:" + mCallback);

        if (mCallback != null) {
            for (int i = 0; i < mCallback.size(); i++) {
                Callback cb = mCallback.get(i);
                cb.onInfo(c);
            }
        }
    }

    /**
     * Reads the whole playlist and keeps the untrimmed text after the first comma of the last
     * #EXTINF line whose remainder is not blank. Example: "#EXTINF:10, News " gives " News ".
     * Returns null when the stream cannot be opened or no line matches.
     */
    private String getTitle(String m3u8Url) {
        Log.i("m3u8Url:" + m3u8Url);

        String title = null;
        InputStream in = HttpUtil.getHttpInputStream(m3u8Url, null);
        if (null == in) {
            Log.e("error, input stream is null.");
        } else {
            BufferedReader lineReader = new BufferedReader(new InputStreamReader(in));
            String str = null;
            try {
                while ((str = lineReader.readLine()) != null) {
                    if ((str.startsWith("#EXTINF:") && str.indexOf(",") > 0)){
                        String tmp = str.substring(str.indexOf(",") + 1);
                        if (tmp != null && !"".equals(tmp.trim())) {
                            title = tmp;
                        }
                    }
                }
            } catch (IOException e) {
                Log.e("", e);
            } finally {
                if (in != null)
                    try {
                        in.close();
                    } catch (Exception e) {
                        Log.e("", e);
                    }
            }
            Log.i("title:" + title);
        }
        return title;
    }

    /**
     * Starts the periodic preload only when isOpen is true; each such call starts its own
     * scheduler.
     */
    public void preloadChannelsControl(boolean isOpen, List<String> m3u8Urls) {
        if (isOpen) {
            PreloadTask.run(m3u8Urls);
        }
    }

}
