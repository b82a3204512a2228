package com.ju.lib.datareport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends one app's report logs through its ReportManager.
 */
public class Reporter {

    private final ReportManager mManager;
    private final String mAppKey;

    Reporter(ReportManager manager, String appKey) {
        mManager = manager;
        mAppKey = appKey;
    }

    public void report(Map<String, String> log) {
        if (log != null) {
            mManager.upload(mAppKey, Collections.singletonList(log));
        }
    }

    public void report(List<Map<String, String>> logs) {
        if (logs != null && !logs.isEmpty()) {
            mManager.upload(mAppKey, new ArrayList<>(logs));
        }
    }
}
