package com.ju.lib.datareport;

import android.content.Context;

import com.ju.lib.datacommunication.network.http.HttpManager;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.utils.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads report logs for the apps of this device, one Reporter per app key. Uploads run one at a
 * time on a worker thread; a log that can't be sent is dropped.
 */
public class ReportManager {

    private static final String TAG = "ReportManager";
    private static final String REPORT_URL = "http://logs.example/report";

    private static ReportManager sInstance;

    private final String mDeviceId;
    private final String mVersionCode;
    private final Map<String, Reporter> mReporters = new HashMap<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private ReportManager(String deviceId, String versionCode) {
        mDeviceId = deviceId;
        mVersionCode = versionCode;
    }

    /**
     * The device id and version code of the first call are kept.
     */
    public static synchronized ReportManager getInstance(Context context, String deviceId, String versionCode) {
        if (sInstance == null) {
            sInstance = new ReportManager(deviceId, versionCode);
        }
        return sInstance;
    }

    public synchronized Reporter getReporter(String appKey) {
        Reporter reporter = mReporters.get(appKey);
        if (reporter == null) {
            reporter = new Reporter(this, appKey);
            mReporters.put(appKey, reporter);
        }
        return reporter;
    }

    void upload(final String appKey, final List<Map<String, String>> logs) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();
                    for (Map<String, String> log : logs) {
                        array.put(new JSONObject(log));
                    }
                    JSONObject body = new JSONObject()
                            .put("appKey", appKey)
                            .put("deviceId", mDeviceId)
                            .put("versionCode", mVersionCode)
                            .put("logs", array);
                    HiResponse response = HttpManager.getHttpApi().postString()
                            .url(REPORT_URL)
                            .contentType("application/json")
                            .content(body.toString())
                            .execute();
                    LogUtil.d(TAG, "upload() ", logs.size(), " logs, code = ", response.getCode());
                } catch (Exception e) {
                    LogUtil.w(TAG, "upload() failed: ", e);
                }
            }
        });
    }
}
