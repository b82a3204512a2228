/*
 * Static helpers for URL handling: getRedirectUrl follows HTTP redirects itself, one request at a
 * time with automatic following turned off, and each redirect target passes through changeUrl,
 * which moves an accessID query token to the end of the URL. getInetAddress resolves a host to an
 * address string for logging and error reports.
 */
package com.zalmevik.android.ovp.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

public class Utils {

    private static final int MAX_REDIRECT_REQUESTS = 20;

    private Utils() {
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static String getInetAddress(String host) {
        // Returns an empty string when the host cannot be resolved.
        String ip = "";
        try {
            InetAddress address = InetAddress.getByName(host);
            ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

    public static String getRedirectUrl(String url) {
        String playUrl = new String(url);
        // Follow redirects until no further Location is returned; retry on errors,
        // issuing at most MAX_REDIRECT_REQUESTS requests in total
        for (int request = 0; request < MAX_REDIRECT_REQUESTS; request++) {
            try {	
                // A null or empty result, from a non-redirect answer or an unknown host, ends the
                // chain, while a thrown error retries the same URL on the next pass; e.g. A
                // answers 302 to B and B answers 200, so the second request returns null and B is
                // returned.
                String tmpUrl = getRedirectLocationUrl(playUrl);
                if (TextUtils.isEmpty(tmpUrl)) {
                    break;
                } else {
                    playUrl = tmpUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return playUrl;
    }

    private static String getRedirectLocationUrl(String url) throws Exception {
        Log.i("getRedirectLocationUrl, url:" + url);
        String mRedirectUrl = null;
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        if (null != conn) {
            // Redirects are read here rather than followed, so each hop is seen and rewritten.
            conn.setInstanceFollowRedirects(false);
            try {
                final int responseCode = conn.getResponseCode();
                Log.i("getRedirectLocationUrl, responseCode:" + responseCode + " URL: " + url + " IP :" + Utils.getInetAddress(u.getHost()));
                // 404 and 5xx throw, which getRedirectUrl counts as a failed request and retries.
                if ((responseCode == 404) || (responseCode >= 500)) {
                    throw new IOException("IOException, responseCode:" + responseCode);
                } else if ((responseCode >= 300) && (responseCode < 400)) {
                    mRedirectUrl = conn.getHeaderField("Location");
                    if (mRedirectUrl != null) {
                        // Resolves a relative Location against the requested URL.
                        mRedirectUrl = new URL(u, mRedirectUrl).toString();
                    }
                    Log.i("getRedirectLocationUrl, mRedirectUrl:" + mRedirectUrl);
                    return changeUrl(mRedirectUrl);
                } 
            } catch (EOFException e) {
                // On an EOFException the Location header is read again, without resolving it
                // against the request URL.
                Log.w("getRedirectLocationUrl, EOFException", e);
                mRedirectUrl = conn.getHeaderField("Location");
                Log.i("getRedirectLocationUrl, mRedirectUrl:" + mRedirectUrl);
                if (mRedirectUrl != null) {
                    return changeUrl(mRedirectUrl);
                }    
            } catch (UnknownHostException e) {
                Log.w("getRedirectLocationUrl, UnknownHostException" , e);
                // An unknown host returns null, which ends the redirect chain at the current URL.
                return mRedirectUrl;
            } finally {
                conn.disconnect();
            }

            //Move the flag "?accessID=" to the tail of the url if it is in the middle.
            mRedirectUrl = changeUrl(mRedirectUrl);
        }
        // 2xx and other 4xx answers reach here with null, which changeUrl leaves as null.
        return mRedirectUrl;
    }

    public static String changeUrl(String url) {
        if (!TextUtils.isEmpty(url)){
            String zxzFlag="?accessID=";
            int zxzFlagLength = zxzFlag.length();
            int zxzFlagIndex=url.indexOf(zxzFlag);
            Log.i("Index of accessID:" + zxzFlagIndex);

            // A flag that is absent or at index 0 leaves the URL unchanged.
            if(zxzFlagIndex>0){
                //Check flag is in tail
                if(url.length()==zxzFlagIndex+zxzFlagLength+32){
                    Log.i("Flag is in tail.");
                }
                // Flag is in middle
                else if(url.length()>zxzFlagIndex+zxzFlagLength+32){
                    // Cuts the flag and the 32 characters after it out and appends them, e.g.
                    // h/p?accessID=<32 chars>&x=1 becomes h/p&x=1?accessID=<32 chars>.
                    url= url.substring(0, zxzFlagIndex) +
                            url.substring(zxzFlagIndex+zxzFlagLength +32) + url.substring(zxzFlagIndex, zxzFlagIndex+zxzFlagLength+32);
                    Log.i("Flag is in middle,Changed url:" + url);
                }
                else{
                    // URLs too short to hold 32 characters after the flag are returned unchanged.
                    Log.i("Invalid url.");
                }
            }
        }
        return url;
    }
}
