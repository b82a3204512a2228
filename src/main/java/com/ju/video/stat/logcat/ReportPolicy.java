/*
 * Holds one upload rule read from a JSON object and decides whether a given event qualifies for a
 * log upload. needReport applies its filters in a fixed order (play type, network type, ad flag,
 * duration window, report count, expiry, vendor id, and for Block events the block flag) and
 * returns false at the first miss. report triggers the upload and increments reportCount; toJson
 * writes the same keys the constructor reads, so the count survives the save and reload done by
 * ReportManager. merge copies a newer rule in only when its expireTime differs.
 */
package com.ju.video.stat.logcat;

import android.content.Context;

import com.ju.video.stat.event.Block;
import com.ju.video.stat.event.Event;
import com.ju.video.stat.util.Tools;
import com.ju.video.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPolicy<E extends Event> {

    private static final String TAG = ReportPolicy.class.getSimpleName();

    /**
     * Kept for the upload broadcast in report.
     */
    private Context context;
    /**
     * A value of -1 in playType, netType or adFlag means any; these three default to -1 when
     * absent, while the limits, maxCount and expireTime default to 0.
     */
    int playType;
    int netType;
    int adFlag;
    int limitLow;
    int limitHigh;
    int maxCount;
    long expireTime;
    ArrayList<String> licenses;
    String blockFlag;
    /**
     * Number of uploads done under this rule, saved through toJson and replaced when merge takes a
     * new rule.
     */
    int reportCount;

    /**
     * Reads each field with optX so missing keys take defaults instead of throwing; with maxCount
     * or expireTime absent they become 0 and needReport rejects every event, and the same happens
     * when both limits are absent.
     */
    ReportPolicy(Context context, JSONObject json) {
        this.context = context;
        playType = json.optInt("playType", -1);
        netType = json.optInt("netType", -1);
        adFlag = json.optInt("adFlag", -1);
        limitLow = json.optInt("limitLow");
        limitHigh = json.optInt("limitHigh");
        maxCount = json.optInt("maxCount");
        expireTime = json.optLong("expireTime");
        licenses = getLicenses(json.optJSONArray("licenses"));
        blockFlag = json.optString("blockFlag", "");
        reportCount = json.optInt("reportCount", 0);
    }

    /**
     * Replaces every field only when expireTime differs, so resending an unchanged rule keeps the
     * local reportCount; returns whether anything changed. Example: stored expireTime 100 with
     * reportCount 3 and new expireTime 200 with reportCount 0 leaves reportCount 0.
     */
    boolean merge(ReportPolicy newPolicy) {
        boolean needWrite = false;
        if (expireTime != newPolicy.expireTime) {
            playType = newPolicy.playType;
            netType = newPolicy.netType;
            adFlag = newPolicy.adFlag;
            limitLow = newPolicy.limitLow;
            limitHigh = newPolicy.limitHigh;
            maxCount = newPolicy.maxCount;
            expireTime = newPolicy.expireTime;
            licenses.clear();
            licenses.addAll(newPolicy.licenses);
            blockFlag = newPolicy.blockFlag;
            reportCount = newPolicy.reportCount;
            needWrite = true;
        }
        return needWrite;
    }

    boolean needReport(E e) {
        // A negative playType accepts any play type, and a negative netType below does the same
        // for network type.
        if (playType >= 0 && playType != e.playType) {
            Log.d(TAG, "play type is not match: " + playType + " " + e.playType);
            return false;
        } else {
            Log.d(TAG, "play type is matched: " + playType + " " + e.playType);
        }
        if (netType >= 0 && netType != e.networkType) {
            Log.d(TAG, "net type is not match: " + netType + " " + e.networkType);
            return false;
        } else {
            Log.d(TAG, "net type is match: " + netType + " " + e.networkType);
        }
        // adFlag 0 accepts only non-ad events and a positive value only ad events; a negative
        // value accepts both.
        if (adFlag == 0 && e.isAD) {
            Log.d(TAG, "ad flag is not match: " + adFlag + " " + e.isAD);
            return false;
        } else {
            Log.d(TAG, "ad flag is match: " + adFlag + " " + e.isAD);
        }
        if (adFlag > 0 && !e.isAD) {
            Log.d(TAG, "ad flag is not match: " + adFlag + " " + e.isAD);
            return false;
        } else {
            Log.d(TAG, "ad flag is match: " + adFlag + " " + e.isAD);
        }
        // The duration must lie strictly inside the window: with limitLow 3000 and limitHigh
        // 10000, durations 3000 and 10000 are rejected and 5000 passes.
        if (e.eventDuration <= limitLow || e.eventDuration >= limitHigh) {
            Log.d(TAG, "duration is not match: " + limitLow + " " + limitHigh + " " + e.eventDuration);
            return false;
        } else {
            Log.d(TAG, "duration is match: " + limitLow + " " + limitHigh + " " + e.eventDuration);
        }
        // Stops after maxCount uploads: with maxCount 2, reportCount 0 and 1 pass and 2 is
        // rejected.
        if (reportCount >= maxCount) {
            Log.d(TAG, "report count is not match: " + reportCount + " " + maxCount);
            return false;
        } else {
            Log.d(TAG, "report count is match: " + reportCount + " " + maxCount);
        }
        long current = Tools.getUTCTime();
        // The rule applies only while Tools.getUTCTime is below expireTime.
        if (current >= expireTime) {
            Log.d(TAG, "expire time is not match: " + expireTime + " " + current);
            return false;
        } else {
            Log.d(TAG, "expire time is match: " + expireTime + " " + current);
        }
        // An empty license list matches any vendor id.
        if (!contains(e.venderId)) {
            Log.d(TAG, "license is not match: " + licenses + " " + e.venderId);
            return false;
        } else {
            Log.d(TAG, "license is match: " + licenses + " " + e.venderId);
        }

        // Non-block events pass here; Block events also go through the block flag check.
        if (!((e) instanceof Block)) {
            Log.d(TAG, "need report event:" + e);
            return true;
        } else {
            Log.d(TAG, "is block event, need check block flag.");
            Block block = (Block) e;
            boolean boo = checkBlock(block);
            // blockFlag "true" uploads only blocks that are not near a recent play, seek or switch
            // start, "false" only those that are, and any other value, including the default empty
            // string, uploads both.
            if (blockFlag.equals("true")) {
                if (boo) {
                    Log.d(TAG, "block event, block flag is not match: " + blockFlag + " " + boo);
                    return false;
                } else {
                    Log.d(TAG, "block event, block flag is match: " + blockFlag + " " + boo);
                    return true;
                }
            } else if (blockFlag.equals("false")) {
                if (boo) {
                    Log.d(TAG, "block event, block flag is match: " + blockFlag + " " + boo);
                    return true;
                } else {
                    Log.d(TAG, "block event, block flag is not match: " + blockFlag + " " + boo);
                    return false;
                }
            } else {
                Log.d(TAG, "block event, no block flag: " + blockFlag + " " + boo);
                return true;
            }
        }
    }

    /**
     * Returns true when the block started less than 5000 after the last play start or seek start,
     * or less than 10000 after the last switch start, in the units of those timestamps. Example:
     * timeStart 12000 and lastPlayStartTime 9000 give 3000, so true; a start time later than
     * timeStart gives a negative difference and also counts as near.
     */
    private boolean checkBlock(Block block) {
        long t = block.timeStart - block.lastPlayStartTime;
        if (t < 5000) {
            Log.d(TAG, "block event, last play start time is match: " + block.timeStart + " " + block.lastPlayStartTime);
            return true;
        }
        t = block.timeStart - block.lastSeekStartTime;
        if (t < 5000) {
            Log.d(TAG, "block event, last seek start time is match: " + block.timeStart + " " + block.lastSeekStartTime);
            return true;
        }
        t = block.timeStart - block.lastSwitchStartTime;
        if (t < 10000) {
            Log.d(TAG, "block event, last switch start time is match: " + block.timeStart + " " + block.lastSwitchStartTime);
            return true;
        }
        return false;
    }

    /**
     * Uploads first, so the file name carries the count before this upload, then increments;
     * ReportManager saves the new count afterwards.
     */
    void report(E e) {
        LoggerUtil.loggerUpload(context, e, this);
        ++reportCount;
    }

    /**
     * Writes the same keys the constructor reads, so a saved rule reloads with its filters and
     * count.
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("playType", playType);
        json.put("netType", netType);
        json.put("adFlag", adFlag);
        json.put("limitLow", limitLow);
        json.put("limitHigh", limitHigh);
        json.put("maxCount", maxCount);
        json.put("expireTime", expireTime);
        json.put("blockFlag", blockFlag);
        json.put("licenses", new JSONArray(licenses));
        json.put("reportCount", reportCount);
        return json;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReportPolicy{");
        sb.append("playType=").append(playType);
        sb.append(", netType=").append(netType);
        sb.append(", adFlag=").append(adFlag);
        sb.append(", limitLow=").append(limitLow);
        sb.append(", limitHigh=").append(limitHigh);
        sb.append(", maxCount=").append(maxCount);
        sb.append(", expireTime=").append(expireTime);
        sb.append(", licenses=").append(licenses);
        sb.append(", blockFlag=").append(blockFlag);
        sb.append(", reportCount=").append(reportCount);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns an empty list for a missing array; each entry is read with optString, defaulting to
     * the empty string.
     */
    private ArrayList<String> getLicenses(JSONArray json) {
        ArrayList<String> result = new ArrayList<String>();
        if (json != null) {
            int length = json.length();
            for (int i = 0; i < length; ++i) {
                String s = json.optString(i, "");
                result.add(s);
            }
        }
        return result;
    }

    /**
     * Matches any vendor when the list is null or empty, and otherwise requires an exact entry.
     */
    private boolean contains(String license) {
        ArrayList<String> licenses = this.licenses;
        if (licenses == null || licenses.size() == 0) {
            return true;
        } else if (licenses.contains(license)) {
            return true;
        }
        return false;
    }
}
