/*
 * Sends broadcast intents that ask any receiver of these actions to start, stop or upload logs.
 * loggerUpload is the upload path: it builds a file name from the event, the matching report
 * policy and the device's public IP, then broadcasts that name with a fixed module tag. The IP
 * comes from an HTTP GET made through HttpManager that waits for the network response, and
 * ReportPolicy.report calls loggerUpload from ReportManager's handler.
 */
package com.ju.video.stat.logcat;

import android.content.Context;
import android.content.Intent;

import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.video.stat.event.Event;
import com.ju.video.stat.util.Tools;
import com.ju.video.util.Log;

import org.json.JSONObject;

public class LoggerUtil {

    private static final String TAG = LoggerUtil.class.getSimpleName();

    /**
     * Broadcasts the start action; only the action is set, with no extras or target package.
     */
    public static final void loggerStart(Context context) {
        Log.d(TAG, "start logger: " + context);
        Intent intent = new Intent("hisense.intent.action.LOGGER_START");
        context.sendBroadcast(intent);
    }

    /**
     * Broadcasts the end action, the counterpart of loggerStart, again with no extras.
     */
    public static final void loggerEnd(Context context) {
        Log.d(TAG, "end logger: " + context);
        Intent intent = new Intent("hisense.intent.action.LOGGER_END");
        context.sendBroadcast(intent);
    }

    /**
     * Sends the upload broadcast with extras module=player_stat and name=the built file name;
     * getFileName runs first and waits on the IP lookup before anything is sent.
     */
    public static final void loggerUpload(Context context, Event event, ReportPolicy policy) {
        String tag = "player_stat";
        String name;
        {
            name = getFileName(event, policy);
        }
        Log.e(TAG, "upload logger: " + name);
        Intent intent = new Intent("hisense.intent.action.LOGGER_UPLOAD");
        intent.putExtra("module", tag);
        intent.putExtra("name", name);
        context.sendBroadcast(intent);
    }

    /**
     * Joins sixteen fields with underscores in a fixed order: device id, public IP, app version,
     * device version, device message, event code, play type, network type, event duration, the
     * policy's low and high limits, report count and expire time, the current UTC time, 1 or 0 for
     * the ad flag, and vendor id. The report count is the value before report() increments it, so
     * the first upload carries 0.
     */
    private static final String getFileName(Event event, ReportPolicy policy) {
        StringBuilder builder = new StringBuilder();
        builder.append(event.deviceId).append("_");
        builder.append(getIP()).append("_");
        builder.append(event.appVersion).append("_");
        builder.append(event.deviceVersion).append("_");
        builder.append(event.deviceMessage).append("_");
        builder.append(event.getEventCode()).append("_");
        builder.append(event.playType).append("_");
        builder.append(event.networkType).append("_");
        builder.append(event.eventDuration).append("_");
        builder.append(policy.limitLow).append("_");
        builder.append(policy.limitHigh).append("_");
        builder.append(policy.reportCount).append("_");
        builder.append(policy.expireTime).append("_");
        builder.append(Tools.getUTCTime()).append("_");
        builder.append(event.isAD ? "1" : "0").append("_");
        builder.append(event.venderId);
        return builder.toString();
    }

    /**
     * Get方式获取内容
     *
     * @param url get地址
     */
    private static String Get(String url) {
        // Returns the body on a successful response, a message with the status code on any other
        // response, and the exception message on HttpException, so callers always get text and
        // must parse it to tell the cases apart.
        String result = "";
        try {
            HiResponse response = HttpManager.getHttpApi()
                    .get()
                    .url(url)
                    .execute();
            if (response.isSuccessful())
                result = response.getBody().string();
            else
                result = "HTTP请求返回状态错误：" + response.getCode();
        } catch (HttpException e) {
            e.printStackTrace();
            result = e.getMessage();
        }
        return result;
    }

    /**
     * Falls back to "unknown" when the request fails or the reply is not JSON with a string ip
     * field; the error texts from Get fail to parse and land here.
     */
    private static String getIP() {
        String ip = "unknown";
        try {
            // This request is made on every call; the IP is not kept between uploads.
            String result = Get("http://pandora.mi.com/ip");
            JSONObject jsonObject = new JSONObject(result);
            ip = jsonObject.getString("ip");
            Log.i(TAG, " ip is " + ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

}
