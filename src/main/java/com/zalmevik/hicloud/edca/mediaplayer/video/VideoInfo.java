/*
 * Holds the metadata of one playable video and turns playback events into report maps for
 * subclasses. The JSON constructor fills the program, episode, title, fee and category fields. A
 * quality-code-to-URL map is set separately and drives fallback in getOtherUrl. Static fields hold
 * process-wide playback state, chiefly sResolution, which every report method copies into its map
 * and which getOtherUrl rewrites when it switches quality. Each reportVideoX method builds a map
 * of MapKey values and hands it to an abstract hook, so subclasses decide where reports go.
 */
package com.zalmevik.hicloud.edca.mediaplayer.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.mediaplayer.util.Config;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.fenmevik.tv.hicloud.edca.player.thirdparty.EduSourcePlayerHelper.MapKey;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VideoInfo implements Serializable {
    private static final String TAG = VideoInfo.class.getSimpleName();
    protected int mPosition;
    /**
     * Every field from here through sTotal is static, so it is shared by all VideoInfo instances
     * in the process rather than stored per video; setting it for one video changes what every
     * other instance reads.
     */
    public static int sScreenWidth = 1920;
    public static int sScreenHeight = 1080;
    public static int sVideoWidth;
    public static int sVideoHeight;
    /**
     * Current quality code as a decimal string, used as a key into mUrls. It is read by every
     * report method and overwritten by getOtherUrl. It must hold an integer before getOtherUrl
     * runs, or Integer.parseInt throws NumberFormatException.
     */
    public static String sResolution = "";
    public static String sIP = "default";
    public static int sPlayLimitTime;
    public static String sPosterUrl;
    public static boolean sVideoPrepared;
    public static boolean sFirstFrameStart;
    public static int sIndex;
    public static int sTotal;
    // 清晰度 -> 播放地址
    private HashMap<String, String> mUrls;
    private int mVoiceStartPosition;

    public VideoInfo() {

    }

    /**
     * Reads the keys in a fixed order and stops at the first one that is missing or has the wrong
     * type, because the JSONException is caught and only logged. Fields read before the failure
     * keep their values, and later ones stay at their defaults (mVendor "URL", strings null,
     * mPrice 0). mVendorId is never taken from the JSON.
     */
    public VideoInfo(JSONObject json) {
        try {
            this.mVendor = json.getString("vendor");
            Log.d(TAG, "tester videoinfo,vendor is :" + mVendor);
            this.mProgramId = json.getString("program_id");
            this.mEpisodeId = json.getString("episode_id");
            this.mTitle = json.getString("title");
            this.mPrice = json.getInt("fee");
            this.mSubTitle = json.getString("subTitle");
            this.mTypeCode = json.getString("typeCode");
            VodLog.d("-------", "mTypeCode = " + mTypeCode);
            this.mClassId = json.getString("classId");
            this.mTopicTitle = json.getString("topicTitle");
        } catch (JSONException e) {
            Log.e(TAG, " json exception:" + e.getMessage());
        }
    }

    // ---------------print---------------//

    @Override
    public String toString() {
        // Prints only the identifying and position fields, not the URL map, price or category
        // fields.
        final StringBuffer sb = new StringBuffer("VideoInfo{");
        sb.append("mEpisodeId:'").append(mEpisodeId).append('\'');
        sb.append(", mTitle:'").append(mTitle).append('\'');
        sb.append(", mVendorId:'").append(mVendorId).append('\'');
        sb.append(", mPosition:").append(mPosition);
        sb.append(", mVoiceStartPosition:").append(mVoiceStartPosition);
        sb.append(", mDetailDuration:").append(mDetailDuration);
        sb.append('}');
        return sb.toString();
    }

    // ---------------getter and setter---------------//
    public String getVendorId() {
        return mVendorId;
    }

    public void setVendorId(String vendorId) {
        this.mVendorId = vendorId;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mposition) {
        Log.d(TAG, "setmPosition,mPosition:" + mposition);
        this.mPosition = mposition;
    }

    private Config.DisplaySize mDisplaySize;

    public void setDisplaySize(Config.DisplaySize ds) {
        this.mDisplaySize = ds;
    }

    public Config.DisplaySize getDisplaySize() {
        return mDisplaySize;
    }

    // ---------------getter and setter program and episode---------------//
    public String getProgramId() {
        return mProgramId;
    }

    public String getEpisodeId() {
        return mEpisodeId;
    }

    // 片名
    private String mTitle;// 片名

    public String getTitle() {
        return mTitle;
    }

    private String mSubTitle;// 副标题

    public String getSubTtle() {
        return mSubTitle;
    }

    /**
     * typeCode
     */
    private String mTypeCode;

    public String getmTypeCode() {
        return mTypeCode;
    }

    public void setmTypeCode(String mTypeCode) {
        this.mTypeCode = mTypeCode;
    }

    /**
     * classId
     */
    private String mClassId;

    public String getmClassId() {
        return mClassId;
    }

    public void setmClassId(String mClassId) {
        this.mClassId = mClassId;
    }

    /**
     * mTopicTitle
     */
    private String mTopicTitle;

    public String getmTopicTitle() {
        return mTopicTitle;
    }

    public void setmTopicTitle(String mTopicTitle) {
        this.mTopicTitle = mTopicTitle;
    }

    private int mPrice;// 费用
    /**
     * Field initializers run before the constructor body, so "URL" is kept only when the JSON
     * constructor fails before reading vendor or the no-arg constructor is used.
     */
    private String mVendor = "URL";
    public String mVendorId = "";
    private boolean mIsTrailer = false;

    public int getPrice() {
        return mPrice;
    }

    public String getVendor() {
        return mVendor;
    }

    private String mProgramId;// 资源ID
    private String mEpisodeId;// 子资源ID
    private int mDetailDuration;

    /**
     * 按与当前清晰度的差值由近到远查找另一个可用的播放地址，并更新当前清晰度
     */
    public String getOtherUrl() {
        // Throws NumberFormatException when sResolution is not an integer.
        int curRes = Integer.parseInt(sResolution);
        // The quality codes that may be tried, ordered highest first; on equal distance the higher
        // code is therefore chosen.
        int[] value = new int[]{51, 41, 31, 21, 11};
        // The outer loop widens the allowed distance step by step (10, 20, 30, 40), so the nearest
        // code with a non-empty URL wins. Distance 0 is never checked, so the current code is
        // never returned. A current code off the 10-step grid, such as 35, matches nothing and
        // yields null.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                Log.i(TAG, " value=" + getUrls().get(String.valueOf(value[j])) + " abs="
                        + Math.abs(curRes - value[j]));
                // Example: with curRes 31, the first pass matches 41 and then 21. If mUrls has a
                // URL for "41", that URL is returned and sResolution becomes "41". getUrls() must
                // be non-null here, or this lookup throws NullPointerException.
                if (Math.abs(curRes - value[j]) == 10 * (i + 1)) {
                    String s = getUrls().get(String.valueOf(value[j]));
                    if (!TextUtils.isEmpty(s)) {
                        Log.i(TAG, "getOtherUrl(), the new res=" + String.valueOf(value[j]));
                        // Updating the shared resolution here means later reports carry the new
                        // code without the caller setting it.
                        sResolution = "" + value[j];
                        return s;
                    }
                }
            }
        }
        // Reached when no code within distance 40 has a non-empty URL.
        return null;
    }

    public String getTipString(int pos) {
        String ret = "\u7b2c";
        // Despite its name, allHours is pos in whole seconds, since integer division by 1000 drops
        // the milliseconds.
        int allHours = pos / 1000;
        int hours = allHours / 3600;
        // Hours outside 1 to 9 add nothing, but the minute part below still counts only minutes
        // within the hour.
        if (hours > 0 && hours <= 9) {
            ret = ret + String.valueOf(hours) + "\u65f6";
        }
        // Example: pos 3,723,000 gives 3723 seconds, hours 1, remainder 123, minutes 2. The result
        // is the prefix, "1" with the hour suffix, then "2" with the minute suffix.
        int allMinutes = allHours % 3600;
        int minutes = allMinutes / 60;
        if (minutes > 0) {
            ret = ret + String.valueOf(minutes) + "\u5206";
        } else {

            // Any value under one whole minute is shown as 1 minute, so the text never shows a
            // zero minute count.
            ret = ret + "1\u5206";
        }
        return ret;
    }

    public HashMap<String, String> getUrls() {
        return mUrls;
    }

    /**
     * Keys are quality codes as strings, matching the codes getOtherUrl looks up. The map is
     * stored as given, not copied.
     */
    public void setUrls(HashMap<String, String> urls) {
        Log.d(TAG, "tester, ============quality url list=============== " + CommonUtils.objectToJson(urls));
        this.mUrls = urls;
    }

    /**
     * Subclasses receive a fully built map; each hook is called by exactly one concrete
     * reportVideoX method below.
     */
    public abstract void journalReportStart(Context context,Map<MapKey, String> data);

    public abstract void journalReportSeek(Context context,Map<MapKey, String> data);

    public abstract void journalReportBuffering(Context context,Map<MapKey, String> data);

    public abstract void journalReportExit(Context context,Map<MapKey, String> data);

    public abstract void journalReportEnd(Context context,Map<MapKey, String> data);

    public abstract void journalReportError(Context context,Map<MapKey, String> data);

    public abstract void journalReportResolutionChange(Context context,Map<MapKey, String> data);

    public abstract void reportVideoPause(Context context,Map<MapKey, String> data);

    public void reportVideoStart(Context context){
        Map<MapKey, String> values = new HashMap<MapKey, String>();
        values.put(MapKey.PROGRAM_ID, getProgramId());
        values.put(MapKey.EPISODE_ID, getEpisodeId());
        values.put(MapKey.RESOLUTION, sResolution);
        // TIMESLOT is wall-clock time in whole seconds, the same unit used by every report that
        // includes it.
        long ts = System.currentTimeMillis()/1000;
        values.put(MapKey.TIMESLOT, Long.toString(ts));
        journalReportStart(context,values);
    }

    /**
     * Overload of the abstract reportVideoPause(Context, Map): this one builds the map and the
     * abstract one delivers it.
     */
    public void reportVideoPause(Context context,long renditionTime){
        Map<MapKey, String> values = new HashMap<MapKey, String>();
        values.put(MapKey.PROGRAM_ID, mProgramId);
        values.put(MapKey.EPISODE_ID, mEpisodeId);
        values.put(MapKey.RESOLUTION, sResolution);
        values.put(MapKey.RENDITION_TIME, String.valueOf(renditionTime));
        long ts = System.currentTimeMillis()/1000;
        values.put(MapKey.TIMESLOT, Long.toString(ts));
        reportVideoPause(context,values);
    }

    public void reportVideoSeek(Context context,long start,long end){
        Map<MapKey, String> values = new HashMap<MapKey, String>();
        values.put(MapKey.PROGRAM_ID, getProgramId());
        values.put(MapKey.EPISODE_ID, getEpisodeId());
        values.put(MapKey.RESOLUTION, sResolution);
        // Both bounds are integer-divided by 1000 before formatting, so fractions of a second are
        // dropped.
        values.put(MapKey.START_TIMESLOT, Long.toString(start/1000));
        values.put(MapKey.END_TIMESLOT, Long.toString(end/1000));
        journalReportSeek(context,values);
    }

    public void reportVideoBuffering(Context context,long start,long end){
        Map<MapKey, String> values = new HashMap<MapKey, String>();
        values.put(MapKey.PROGRAM_ID, getProgramId());
        values.put(MapKey.EPISODE_ID, getEpisodeId());
        values.put(MapKey.RESOLUTION, sResolution);
        values.put(MapKey.START_TIMESLOT, Long.toString(start/1000));
        values.put(MapKey.END_TIMESLOT, Long.toString(end/1000));
        journalReportBuffering(context,values);
    }

    public void reportVideoExit(Context context,long position){
        Log.d(TAG,"reportVideoExit,position:"+position);
        Map<MapKey, String> values = new HashMap<MapKey, String>();
        values.put(MapKey.PROGRAM_ID, getProgramId());
        values.put(MapKey.EPISODE_ID, getEpisodeId());
        values.put(MapKey.RESOLUTION, sResolution);
        values.put(MapKey.TYPE_CODE, mTypeCode);
        values.put(MapKey.CLASS_ID, mClassId);
        values.put(MapKey.TOPIC_TITLE, mTopicTitle);
        long ts = System.currentTimeMillis()/1000;
        values.put(MapKey.TIMESLOT, Long.toString(ts));
        values.put(MapKey.POSITION, Long.toString(position));
        journalReportExit(context,values);
    }

    /**
     * Carries the current sResolution alongside the caller's old and new codes. Unlike most
     * reports, it adds no TIMESLOT.
     */
    public void reportVideoResolutionChange(Context context,String oldResolution,String newResolution){
        Map<MapKey, String> values = new HashMap<MapKey, String>();
        values.put(MapKey.PROGRAM_ID, getProgramId());
        values.put(MapKey.EPISODE_ID, getEpisodeId());
        values.put(MapKey.RESOLUTION, sResolution);
        values.put(MapKey.OLD_RESOLUTION, oldResolution);
        values.put(MapKey.NEW_RESOLUTION, newResolution);
        journalReportResolutionChange(context,values);
    }

    /**
     * Besides the shared keys, the end and exit reports are the only ones that also carry the type
     * code, class id and topic title.
     */
    public void reportVideoEnd(Context context){
        Log.d(TAG,"reportVideoEnd");
        Map<MapKey, String> values = new HashMap<MapKey, String>();
        values.put(MapKey.PROGRAM_ID, getProgramId());
        values.put(MapKey.EPISODE_ID, getEpisodeId());
        values.put(MapKey.RESOLUTION, sResolution);
        values.put(MapKey.TYPE_CODE, mTypeCode);
        values.put(MapKey.CLASS_ID, mClassId);
        values.put(MapKey.TOPIC_TITLE, mTopicTitle);
        long ts = System.currentTimeMillis()/1000;
        values.put(MapKey.TIMESLOT, Long.toString(ts));
        journalReportEnd(context,values);
    }

    public void reportVideoError(Context context,int position,String errorCode){
        Map<MapKey, String> values = new HashMap<MapKey, String>();
        values.put(MapKey.PROGRAM_ID, getProgramId());
        values.put(MapKey.EPISODE_ID, getEpisodeId());
        values.put(MapKey.RESOLUTION, sResolution);
        // The int position is widened to long only for formatting; its value is reported
        // unchanged.
        values.put(MapKey.POSITION, Long.toString(position));
        values.put(MapKey.ERROR_CODE,errorCode);
        long ts = System.currentTimeMillis()/1000;
        values.put(MapKey.TIMESLOT, Long.toString(ts));
        journalReportError(context,values);
    }

    /**
     * Fits the video into a fixed 1920x1080 frame, ignoring sScreenWidth and sScreenHeight. The
     * result is {width, height} with the aspect ratio kept.
     */
    public static int[] calcSizeForAuto(int videoWidth, int videoHeight) {
        Log.i(TAG, "calcSizeForAuto called videoWidth=" + videoWidth + " videoHeight" + videoHeight);
        int[] ret = new int[]{0, 0};
        final float rate_16_9 = (float)16 / 9;
        // A videoHeight of 0 gives Infinity, or NaN when both sizes are 0. Infinity takes the
        // first branch and yields {1920, 0}; NaN fails the comparison and yields {0, 1080}.
        float rate = (float)videoWidth / videoHeight;
        Log.i(TAG, " rate_16_9=" + rate_16_9 + " and rate=" + rate);
        // A ratio at least as wide as 16:9 fills the width. Example: 2000x800 has ratio 2.5 and
        // gives {1920, 768}.
        if (rate >= rate_16_9) {// 按显示屏的宽填充
            ret[0] = 1920;
            ret[1] = (int)(1920 / rate);
        } else {// 按显示屏的高填充
            // A narrower ratio fills the height. Example: 1440x1080 has ratio about 1.333 and
            // gives {1440, 1080}. The cast truncates toward zero.
            ret[0] = (int)(1080 * rate);
            ret[1] = 1080;
        }
        return ret;
    }

    public boolean ismIsTrailer() {
        return mIsTrailer;
    }

    public void setmIsTrailer(boolean mIsTrailer) {
        this.mIsTrailer = mIsTrailer;
    }

    public void setVoiceStartPosition(int voiceStartPosition) {
        this.mVoiceStartPosition = voiceStartPosition;
    }

    public int getVoiceStartPosition() {
        return mVoiceStartPosition;
    }

    public int getDetailDuration() {
        return mDetailDuration;
    }

    public void setDetailDuration(int mduration) {
        this.mDetailDuration = mduration;
    }
}
