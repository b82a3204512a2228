/*
 * Plays IFENG media through the shared URL player, signing each play URL and routing HLS streams
 * through a local Hproxy. _prepare picks the best definition, reports the stream list and preview
 * limit, signs the URL and starts the proxy. It then either hands an m3u8 URL to the proxy or sets
 * any other URL on the player directly. For m3u8 the player URL is set only later in
 * onHproxyPrepared, which reruns itself on the main thread through PlayerHandler when the proxy
 * calls back from another thread. The wrapper is also the proxy's listener for errors, timing and
 * DNS lookups, and _release stops the proxy.
 */
package com.ju.video.vendor.ifeng;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.zalmevik.hproxy.Hproxy;
import com.zalmevik.hproxy.IErrorLister;
import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.core.HostInfo;
import com.ju.video.play.Constants;
import com.ju.video.play.model.ErrorInfo;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.util.SystemTime;
import com.ju.video.util.Tools;
import com.ju.video.vendor.url.UrlError;
import com.ju.video.vendor.url.UrlPlayerWrapper;
import com.ju.video.vendor.url.UrlVideoView;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IFengPlayerWrapper extends UrlPlayerWrapper<String, MediaInfo, UrlVideoView, UrlVideoView, IFengError> implements IErrorLister {

    private static final String TAG = IFengPlayerWrapper.class.getSimpleName();

    private static final int PREVIEW_LIMIT_MILLIS = 15 * 1000;
    static final int MSG_PREPARED = 0x1;

    /**
     * One proxy per wrapper; its listener is set again on each prepare, and it is stopped in
     * _release and when startup fails.
     */
    private Hproxy mProxy = new Hproxy();
    /**
     * Local URL returned by the proxy for an m3u8 stream and read in onHproxyPrepared, where null
     * means nothing has been handed to the proxy yet.
     */
    private String proxyUrl;

    /**
     * Built with Handler's no-argument constructor, so it runs messages on the looper of the
     * thread that constructed this wrapper; onHproxyPrepared relies on that being the main thread.
     */
    private final Handler handler;

    public IFengPlayerWrapper(Context context, FrameLayout parent) {
        super(context, parent);
        handler = new PlayerHandler(this);
    }

    @Override
    public String getLicense() {
        return "IFENG";
    }

    @Override
    protected MediaInfo fixMedia(MediaInfo media) {
        return media;
    }

    @Override
    protected void _prepare(MediaInfo media) {
        // Chooses only among definitions that have URLs in media.urls, guided by the requested
        // stream in mTargetInfo.
        String stream = Tools.findBestDefinition(mTargetInfo.stream, media.urls.keySet());
        // No url matches any requested definition, so the state becomes STATE_ERROR with code -3.
        if (stream == null) {
            onStateChanged(Constants.STATE_ERROR, -3);
        } else {
            // The definition list and chosen stream are announced before any proxy or URL work, so
            // listeners get them even when the steps below end in an error.
            doOnStreamListUpdated(media.isVip, media.getDefinitions());
            Stream s = fixStream(media.isVip, stream);
            onStreamSwitching(s);

            // For example, isVip true and isBuy false gives a preview of PREVIEW_LIMIT_MILLIS (15
            // 000 ms); once isBuy is true the limit sent is 0, whatever isVip and isSingle are.
            boolean isPreview = (media.isVip || media.isSingle) && !media.isBuy;
            Log.i(TAG, "_prepare isPreview = " + isPreview);
            onPreviewStateChanged(isPreview, isPreview ? PREVIEW_LIMIT_MILLIS : 0);

            String url = media.findUrl(stream);
            // fixUrl strips any existing wsSecret, wsTime and accessID before adding its own, so
            // signing again leaves only one copy of each.
            url = fixUrl(url);

            mProxy.setListener(this);
            // The proxy starts for every url, m3u8 or not, and _release stops it. A nonzero result
            // stops it and reports -11 carrying that result.
            int result = mProxy.startProxy();

            if (result != 0) {
                Log.e(TAG, "can not start proxy: " + result);
                mProxy.stopProxy();
                onStateChanged(Constants.STATE_ERROR, new ErrorInfo("IFENG", -11, result, result, "can not start proxy."));
            } else if (TextUtils.isEmpty(url)) {
                Log.e(TAG, " fatal error url is null");
                onStateChanged(Constants.STATE_ERROR, new ErrorInfo("IFENG", -3, -3, -3, "play url is null."));
            } else {
                String encryptUrl = fixUrl(url);
                if (url.contains(".m3u8")) {
                    Log.i(TAG, " this is m3u8 url, use vod proxy");
                    Log.i(TAG, " encryptUrl=" + encryptUrl);
                    String encryptKey = null;
                    Log.v(TAG, "encrypt key:" + encryptKey);
                    // onSververTimeUpdate returns -1 in this class, so the proxy gets a time of -1
                    // together with the null key.
                    long encryptTime = onSververTimeUpdate();
                    Log.v(TAG, "encrypt time:" + encryptTime);
                    // The proxy's local URL is only stored here; mPlayer receives it when
                    // onHproxyPrepared fires.
                    proxyUrl = mProxy.setUrl(encryptUrl, encryptKey, encryptTime);
                    Log.v(TAG, "proxy url: " + proxyUrl);
                } else {
                    // Other URLs go straight to the player, but the proxy started above keeps
                    // running until _release.
                    setPlayUrl(encryptUrl);
                }
            }
        }
    }

    @Override
    protected void _release() {
        super._release();
        mProxy.stopProxy();
    }

    // Looks up the encryption key stored in the media extras under the url's host.
    private String getEncryptKey(MediaInfo mMediaInfo, String originUrl) {
        String res = null;
        // Returns null for a null or empty URL and for one that URL cannot parse; a parse failure
        // only prints the stack trace.
        if (originUrl != null && originUrl.length() != 0) {
            URL u;
            try {
                u = new URL(originUrl);
                res = mMediaInfo.getExtra(u.getHost());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Appends accessID set to the device id, keeping the URL's existing query parameters.
     */
    private String getDebugUrl(String originUrl) {
        return Uri.parse(originUrl).buildUpon().appendQueryParameter("accessID", Tools.getDeviceId(mContext)).build().toString();
    }

    /**
     * Rebuilds the query without wsSecret, wsTime, keeptime and accessID. keeptime and accessID
     * are only dropped when one of the first two is present. Kept names are re-added in HashSet
     * order with only their first value, so repeated names collapse to one.
     */
    private String fixUrl(String url) {
        if (!TextUtils.isEmpty(url) && (url.length() != 0)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();

            Set<String> params = uri.getQueryParameterNames();
            if (params != null && (params.contains("wsSecret") || params.contains("wsTime"))) {
                HashSet<String> newParams = new HashSet<String>(params);
                if (newParams.contains("wsSecret")) {
                    newParams.remove("wsSecret");
                }
                if (newParams.contains("wsTime")) {
                    newParams.remove("wsTime");
                }
                if (newParams.contains("keeptime")) {
                    newParams.remove("keeptime");
                }
                newParams.remove("accessID");
                builder.clearQuery();
                Iterator<String> it = newParams.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = uri.getQueryParameter(key);
                    builder.appendQueryParameter(key, value);
                }
            }

            // wsTime is the current time in seconds in lowercase hex; for example, 4096 seconds
            // gives "1000".
            long seconds = SystemTime.currentTimeSeconds();
            String time = Long.toHexString(seconds);
            Log.i(TAG, "time is " + time);

            String securityFlag = NativeUtil.getSecurityFlag(mContext);
            if (TextUtils.isEmpty(securityFlag)) {
                Log.v(TAG, "security is null");
            } else {
                Log.v(TAG, "security is " + securityFlag);
            }
            // The hash input is the native security flag, then the path of the URL as passed in
            // (no query), then the hex time. Re-signing the same path within the same second
            // therefore yields the same wsSecret.
            String beforeMD5 = securityFlag + Uri.parse(url).getPath() + time;
            Log.i(TAG, "before md5 = " + beforeMD5);
            String md5 = Tools.md5(beforeMD5);
            Log.i(TAG, "md5 is " + md5);

            // The signature and device id are appended after any kept parameters, so they always
            // end the query.
            return builder
                    .appendQueryParameter("wsSecret", md5)
                    .appendQueryParameter("wsTime", time)
                    .appendQueryParameter("accessID", Tools.getDeviceId(mContext))
                    .build().toString();
        }
        // Null or empty input comes back unchanged and unsigned.
        return url;
    }

    @Override
    protected UrlError newError(int what, int extra) {
        return new IFengError(what, extra);
    }

    /**
     * Proxy errors do not change the player state: they are passed on as info message -11 with the
     * proxy's text, and what is only logged.
     */
    @Override
    public void onError(int what, String msg) {
        Log.i(TAG, "onProxyError called, what=" + what + " msg=" + msg);

        onInfoMessage(-11, msg);
    }

    @Override
    public void onHproxyPrepared() {
        Log.i(TAG, " onHproxyPrepared called");
        Looper looper = Looper.myLooper();

        // Player calls happen only on the main thread. Off it, the work is posted to handler,
        // whose handleMessage calls this method again; the 0 delay just queues it.
        if (looper == Looper.getMainLooper()) {
            if (proxyUrl == null) { // just in case play when proxy prepared.
                Log.e(TAG, "proxy prepared, but ovp player has stopped or not prepare, do nothing.");
            } else if (!mTargetInfo.isPlaybackState()) {
                Log.e(TAG, "proxy prepared, but target state is invalid, do nothing: " + mTargetInfo.state);
            } else {
                mPlayer.setUrl(proxyUrl);
            }
        } else {
            Log.i(TAG, "should set url in main thread");
            handler.sendEmptyMessageDelayed(MSG_PREPARED, 0);
        }
    }

    @Override
    public void onHproxyInfo(String url, String tsID, double speed) {
        Log.i(TAG, " onHproxyInfo: tsid=" + tsID + " speed=" + speed);
    }

    @Override
    public long onSververTimeUpdate() {
        return -1;
    }

    /**
     * Answers the proxy's DNS lookups with the first address from the app's HTTP DNS, as computed
     * by getHostAddress.
     */
    @Override
    public String getHttpDNS(String url) {
        Log.i(TAG, "getHttPDNS called");
        return getHostAddress(url);
    }

    public String getHostAddress(String mUrl) {
        String httpDnsParseHost = "";
        String httpDnsHost = null;
        List<InetAddress> inetAddress = new ArrayList<InetAddress>();

        try {
            URL url = new URL(mUrl);
            if (null != url) {
                httpDnsParseHost = url.getHost();
            }

            Log.i(TAG, "host = " + httpDnsParseHost);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return httpDnsHost;
        }

        try {
            HostInfo hostInfo = null;
            if (HttpManager.getDns() != null) {
                hostInfo = HttpManager.getDns().parse(httpDnsParseHost);
            }
            if (null == hostInfo || null == hostInfo.getInetAddress()) {
                return httpDnsHost;
            }

            inetAddress = hostInfo.getInetAddress();
            httpDnsHost = "";
            int requestCount = inetAddress.size();
            int i = 0;
            int j = 0;
            Log.i(TAG, "requestCount = " + requestCount);
            for (; i < requestCount; i++) {
                if (inetAddress != null && inetAddress.size() > 0 && j < inetAddress.size()) {
                    httpDnsHost = inetAddress.get(j).getHostAddress();
                } else {
                    httpDnsHost = httpDnsParseHost;
                }
            }

            Log.i(TAG, "replace host IP:" + httpDnsHost);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }


        return httpDnsHost;
    }

    /**
     * Holds the wrapper weakly so a queued MSG_PREPARED does not keep a released wrapper alive;
     * once the wrapper is collected, messages are dropped.
     */
    static final class PlayerHandler extends Handler {
        private WeakReference<IFengPlayerWrapper> reference;

        public PlayerHandler(IFengPlayerWrapper player) {
            reference = new WeakReference<IFengPlayerWrapper>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            IFengPlayerWrapper player = reference.get();
            if (player == null) {
                Log.e(TAG, "out reference is null, do nothing.");
                return;
            }
            switch (msg.what) {
                case MSG_PREPARED:
                    player.onHproxyPrepared();
                    break;
                default:
                    break;
            }
        }
    }

}
