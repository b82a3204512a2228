/*
 * Builds a VideoInfo from a JSON video object by collecting the non-empty entries of its "urls"
 * object, for a fixed set of keys, into a map that the constructor stores with setUrls. Each
 * journalReport or report override forwards one playback event to
 * EduSourcePlayerHelper.journalReport, tagged with the EDU source. Failures while reading the URLs
 * are logged and never thrown, so a bad object leaves an empty or unset URL map instead of failing
 * construction.
 */
package com.zalmevik.hicloud.edca.mediaplayer.video.url;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.mediaplayer.video.VideoInfo;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.fenmevik.tv.hicloud.edca.player.thirdparty.EduSourcePlayerHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlPlayInfo extends VideoInfo {
    private static final String TAG = "UrlPlayInfo";

    /**
     * super(video) runs outside the try, so only getUrls and setUrls are guarded. getUrls already
     * handles JSONException, so the catch here deals with other exceptions, such as a
     * NullPointerException from a null video. In that case setUrls is skipped and the URLs stay as
     * VideoInfo left them.
     */
    public UrlPlayInfo(JSONObject video) {
        super(video);
        try {
            HashMap<String, String> url = getUrls(video);
            Log.i(TAG, " devuser UrlPlayInfo constructor called, urls is " + url.toString());
            setUrls(url);
        } catch (Exception e) {
            Log.i(TAG, "Exception = " + e.getMessage());
        }
    }

    /**
     * These overrides differ only in the EVENT constant they pass. context and mappings go through
     * as given, and the source is always EDU.
     */
    @Override
    public void journalReportStart(Context context, Map<EduSourcePlayerHelper.MapKey, String> mappings) {
        EduSourcePlayerHelper.journalReport(context, EduSourcePlayerHelper.SOURCE.EDU, EduSourcePlayerHelper.EVENT.VIDEO_START, mappings);
    }

    @Override
    public void reportVideoPause(Context context, Map<EduSourcePlayerHelper.MapKey, String> mappings) {
        EduSourcePlayerHelper.journalReport(context, EduSourcePlayerHelper.SOURCE.EDU, EduSourcePlayerHelper.EVENT.VIDEO_PAUSE, mappings);
    }

    @Override
    public void journalReportSeek(Context context, Map<EduSourcePlayerHelper.MapKey, String> mappings) {
        EduSourcePlayerHelper.journalReport(context, EduSourcePlayerHelper.SOURCE.EDU, EduSourcePlayerHelper.EVENT.VIDEO_SEEK, mappings);
    }

    @Override
    public void journalReportBuffering(Context context, Map<EduSourcePlayerHelper.MapKey, String> mappings) {
        EduSourcePlayerHelper.journalReport(context, EduSourcePlayerHelper.SOURCE.EDU, EduSourcePlayerHelper.EVENT.VIDEO_BUFFERING, mappings);
    }

    @Override
    public void journalReportExit(Context context, Map<EduSourcePlayerHelper.MapKey, String> mappings) {
        EduSourcePlayerHelper.journalReport(context, EduSourcePlayerHelper.SOURCE.EDU, EduSourcePlayerHelper.EVENT.VIDEO_EXIT, mappings);
    }

    @Override
    public void journalReportResolutionChange(Context context, Map<EduSourcePlayerHelper.MapKey, String> mappings) {
        EduSourcePlayerHelper.journalReport(context, EduSourcePlayerHelper.SOURCE.EDU, EduSourcePlayerHelper.EVENT.VIDEO_RESOLUTION_CHANGE, mappings);
    }

    @Override
    public void journalReportEnd(Context context, Map<EduSourcePlayerHelper.MapKey, String> mappings) {
        EduSourcePlayerHelper.journalReport(context, EduSourcePlayerHelper.SOURCE.EDU, EduSourcePlayerHelper.EVENT.VIDEO_END, mappings);
    }

    @Override
    public void journalReportError(Context context, Map<EduSourcePlayerHelper.MapKey, String> mappings) {
        EduSourcePlayerHelper.journalReport(context, EduSourcePlayerHelper.SOURCE.EDU, EduSourcePlayerHelper.EVENT.VIDEO_ERROR, mappings);
    }

    /**
     * Each key re-reads "urls" with getJSONObject, which throws JSONException if "urls" is missing
     * or is not an object. The throw happens at the first check, so the result is then an empty
     * map. optString returns an empty string for an absent key, so missing or empty entries are
     * skipped. Example: {"urls":{"21":"a","41":""}} gives {"21":"a"}.
     */
    public HashMap<String, String> getUrls(JSONObject json) {
        HashMap<String, String> urlList = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(json.getJSONObject("urls").optString("11"))) {
                String resolution = "11";
                urlList.put(resolution, json.getJSONObject("urls").optString("11"));
            }
            if (!TextUtils.isEmpty(json.getJSONObject("urls").optString("21"))) {
                urlList.put("21", json.getJSONObject("urls").optString("21"));
            }
            if (!TextUtils.isEmpty(json.getJSONObject("urls").optString("31"))) {
                urlList.put("31", json.getJSONObject("urls").optString("31"));
            }
            if (!TextUtils.isEmpty(json.getJSONObject("urls").optString("41"))) {
                urlList.put("41", json.getJSONObject("urls").optString("41"));
            }
            if (!TextUtils.isEmpty(json.getJSONObject("urls").optString("51"))) {
                urlList.put("51", json.getJSONObject("urls").optString("51"));
            }
        } catch (JSONException jex) {
            Log.i(TAG, " get urls exception:" + jex.getMessage());
        }
        // Logs the map even when it is empty, and returns a new map on every call.
        Log.d(TAG, "devuser,url list:" + CommonUtils.objectToJson(urlList));
        return urlList;
    }
}
