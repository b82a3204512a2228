/*
 * Publishes playback state for the current video as a tile through VidaaTileManager, under the
 * app's package token and keyed by program id. addMovieRecord and updateMovieRecord build
 * ContentValues from a VideoInfo together with static state from BaseApplication and VideoInfo
 * (lesson position, index, total, poster URL) and the registered listener. Both create the manager
 * lazily when it is missing. removeMovieRecord and setFavorite use the manager as it stands, so an
 * add, update or instaceTileManager call has to come first. getPlayAction builds the launch
 * actions as JSON strings.
 */
package com.zalmevik.sdk.utils;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.ITitleUtilsListener;
import com.zalmevik.hicloud.edca.mediaplayer.video.VideoInfo;
import com.fenmevik.tilelibrary.VidaaTileManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TileUtils {
    /**
     * Created by instaceTileManager with BaseApplication.mContext; only addMovieRecord and
     * updateMovieRecord create it when it is null.
     */
    private static VidaaTileManager sVidaaTileManager;
    private static final String TAB_TOKEN = "com.zalmevik.hicloud.edca";

    /****************Attr Start ******************/
    /**
     * key :support returntype int
     */
    private static final String WATCHED_TIME = "watched_time";
    /**
     * key :support returntype int
     */
    private static final String VIDEO_LENGHT = "video_length";
    /**
     * key: support returntype boolean
     */
    private static final String NOW_PLAYING = "now_playing";
    /**
     * key: support returntype int
     */
    private static final String POSITION = "position";
    /**
     * key: support returnType boolean
     */
    public static final String FAVORITE = "favorite";
    /**
     * key: support returnType JSONObject startupUrl
     */
    private static final String ACTION = "action";
    /**
     * key: support returnType JSONObject nextAction
     */
    private static final String NEXT_ACTION = "next_action";
    /**
     * key: support returnType String title
     */
    private static final String TITLE = "title";
    /**
     * key:support returnType String subtitle
     */
    private static final String SUB_TITILE = "subtitle";
    /**
     * key:support returnType String category
     */
    public static final String CATEGORY = "category";
    /**
     * key :support externalid uri
     */
    private static final String EXTERNAL_ID = "external_id";
    /**
     * key :support class_name uri
     */
    private static final String CLASS_NAME = "class_name";
    /**
     * key :support returntype linked content_url
     */
    public final static String CONTENT_URL = "content_url";
    /**
     * key :support returntype string
     */
    public final static String ACTOR = "actor";
    /**
     * key:support returntype date("YYYY-MM-DD")
     */
    public final static String PUB_DATE = "pub_date";
    /**
     * key:support returntype float
     */
    public final static String RATING = "rating";
    /**
     * key:support returntype string
     */
    public final static String DIRECTOR = "director";


    private static final String TAG = TileUtils.class.getSimpleName();

    /**
     * Supplies the next video for NEXT_ACTION; with no listener set, tiles carry no next action.
     */
    private static ITitleUtilsListener mListener = null;

    /**
     * Each call replaces any existing manager with a new one.
     */
    public static void instaceTileManager() {
        sVidaaTileManager = new VidaaTileManager(BaseApplication.mContext);
    }

    public static void setListener(ITitleUtilsListener listener) {
        mListener = listener;
    }

    public static void addMovieRecord(VideoInfo videoInfo, int Duration, int watchPosition) {
        if (videoInfo != null) {
            if (sVidaaTileManager == null) {
                instaceTileManager();
            }
            // Always marks the video as now playing, whereas updateMovieRecord takes that flag
            // from isplay.
            ContentValues contentValues = getContentValues(videoInfo,Duration, watchPosition,true);
            // The boolean result is only logged, so callers get no indication of failure.
            boolean reslut = sVidaaTileManager.addTile(TAB_TOKEN, videoInfo.getProgramId(), -1, contentValues, true);
            Log.i(TAG, "add result =" + reslut);
        }
    }

    public static void updateMovieRecord(VideoInfo videoInfo, int Duration,int watchPosition,boolean notifyWatchStart,boolean notifyWatchEnd,boolean isplay) {
        if (videoInfo != null) {
            if (sVidaaTileManager == null) {
                instaceTileManager();
            }
            ContentValues contentValues = getContentValues(videoInfo,Duration, watchPosition,isplay);
            // Both notify flags are passed straight through to updateTile from the caller.
            boolean result = sVidaaTileManager.updateTile(TAB_TOKEN, videoInfo.getProgramId(), -1, contentValues, notifyWatchStart, notifyWatchEnd);
            Log.i(TAG, "update result=" + result);
        }
    }

    public static void removeMovieRecord(VideoInfo playInfo) {
        if (playInfo != null) {
            // Unlike add and update, this does no lazy creation, so the manager must already
            // exist.
            sVidaaTileManager.removeTile(TAB_TOKEN, playInfo.getProgramId(), true);
        }
    }

    /**
     * Updates the tile keyed by mediaId with only the favorite flag and external id, notifying
     * neither watch start nor watch end.
     */
    public static void setFavorite(boolean isFavorite, String mediaId) {
        ContentValues values = new ContentValues();
        values.put(FAVORITE, isFavorite);
        values.put(EXTERNAL_ID, mediaId);
        sVidaaTileManager.updateTile(TAB_TOKEN, mediaId, -1, values, false, false);
    }

    /**
     * Returns an empty ContentValues for a null video, although both callers already skip null.
     */
    private static ContentValues getContentValues(VideoInfo videoinfo, int Duration, int watchPosition, boolean isPlaying) {
        ContentValues content = new ContentValues();
        VideoInfo videoInfo = videoinfo;
        if (videoInfo != null) {
            content.put(CLASS_NAME, "CLASS_NAME_A1");
            // With a numeric selsectPosition of 2 and an sTotal of 10, the subtitle reads "3/10 -
            // " followed by the video's subtitle, which gives a one-based lesson number.
            content.put(SUB_TITILE, BaseApplication.selsectPosition + 1 + "/" + VideoInfo.sTotal + " - " + videoInfo.getSubTtle());
            Log.e(TAG,BaseApplication.selsectPosition+1+"课时");
            content.put(ACTION, getPlayAction(videoInfo));
            // A next action is added only when a later video exists and a listener is set. For
            // example, with sTotal 10, sIndex 8 passes (8 < 9) but sIndex 9 does not.
            if (VideoInfo.sIndex < VideoInfo.sTotal - 1 && mListener != null) {
                VideoInfo nextVideoInfo = mListener.getNextVideoInfo(VideoInfo.sIndex);
                if (nextVideoInfo != null) {
                    content.put(NEXT_ACTION, getPlayAction(nextVideoInfo));
                }
            }
            content.put(TITLE, videoInfo.getTitle());
            if (!TextUtils.isEmpty(VideoInfo.sPosterUrl)) {
                content.put(CONTENT_URL, VideoInfo.sPosterUrl);
            }
            // Integer division by 1000 truncates, so 125500 becomes 125 and 999 becomes 0.
            content.put(VIDEO_LENGHT, Duration == 0 ? 0 : Duration / 1000);
            content.put(WATCHED_TIME, watchPosition == 0 ? 0 : watchPosition / 1000);
            content.put(NOW_PLAYING, isPlaying);
            content.put(EXTERNAL_ID,videoInfo.getProgramId());
            // POSITION is fixed at 0 for every tile.
            content.put(POSITION,0);
            Log.i(TAG, "content is:" + content.toString());
        }
        return content;
    }

    private static String handleStr(String name) {
        if (TextUtils.isEmpty(name)) {
            name = null;
        } else {
            name.replaceAll("\\s", "");
            name.replace('|', '#');
        }
        return name;
    }

    /**
     * Builds the launch description as a JSON string: startupType 4, plus a startupUrl array of
     * key/type/value entries for the startup type, the package name, the entry activity and a
     * vodParam object. A null video or a JSON failure yields "".
     */
    private static String getPlayAction(VideoInfo videoInfo) {
        if(videoInfo!= null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("startupType", 4);
                JSONArray startUrlArray = new JSONArray();
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("key", "startupType");
                jsonObject1.put("type", "int");
                jsonObject1.put("value", 1);
                startUrlArray.put(jsonObject1);


                jsonObject1 = new JSONObject();
                jsonObject1.put("key", "packageName");
                jsonObject1.put("type", "String");
                jsonObject1.put("value", "com.zalmevik.hicloud.edca");
                startUrlArray.put(jsonObject1);


                jsonObject1 = new JSONObject();
                jsonObject1.put("key", "className");
                jsonObject1.put("type", "String");
                jsonObject1.put("value", "com.zalmevik.hicloud.edca.activity.ThirdPartnerEntryActivity");
                startUrlArray.put(jsonObject1);


                jsonObject1 = new JSONObject();
                jsonObject1.put("key", "vodParam");
                JSONObject object2 = new JSONObject();
                // The same empty array object is used for both category_ids and filters.
                JSONArray array3 = new JSONArray();
                object2.put("category_ids", array3);
                object2.put("title", videoInfo.getTitle());
                object2.put("id", videoInfo.getProgramId());
                object2.put("filters", array3);
                // The type code and the detail-view trigger are the same for every video; only the
                // title and id vary.
                object2.put("typeCode", "1002");
                object2.put("com.fenmevik.UiInterpreter.EXTRA_DETAIL_VIEW_TRIGGER", 1);
                jsonObject1.put("type", "String");
                jsonObject1.put("value", object2);
                startUrlArray.put(jsonObject1);

                jsonObject.put("startupUrl", startUrlArray);
                Log.i(TAG, jsonObject.toString());
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
