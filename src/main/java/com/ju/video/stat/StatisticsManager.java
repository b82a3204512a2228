/*
 * Adapts player, ad and media callbacks into BlockStatistics calls and also forwards media, stream
 * and size details to the VODLogReportUtil singleton. initEnv hands a Context and user info to
 * Tools. For new media, mediaChanged should come before streamChanged, because the stream URL is
 * built from the video info that mediaChanged stores. Numeric ad and player states are mapped to
 * begin, start, pause, end and error calls; states outside the listed cases are ignored.
 */
package com.ju.video.stat;

import android.content.Context;
import android.text.TextUtils;

import com.ju.video.common.Vod40Adapter;
import com.ju.video.play.model.MediaInfo;
import com.ju.video.play.model.Stream;
import com.ju.video.stat.util.Tools;
import com.ju.video.util.VODLogReportUtil;

import java.util.HashMap;

public class StatisticsManager {
    private static final String TAG = StatisticsManager.class.getSimpleName();

    /**
     * Tracks whether a loading is open so that seekChanged can close it first.
     */
    private boolean loading = false;
    private BlockStatistics blockStatistics = new BlockStatistics();

    private VODLogReportUtil reportUtil = VODLogReportUtil.getInstance();
    private PlayStatistics playStatistics = new PlayStatistics();

    public void start(long time) {
        blockStatistics.begin(Constants.BEGIN_NORMAL, time);
    }

    public void retry(long time) {
        blockStatistics.begin(Constants.BEGIN_RETRY, time);
    }

    public void switchStream(long time) {
        blockStatistics.begin(Constants.BEGIN_SWITCH, time);
    }

    public void mediaChanged(MediaInfo mediaInfo) {
        blockStatistics.prepare();
        blockStatistics.setVideoInfo(getVideoInfo(mediaInfo));
        // getVideoInfo is called again, so each receiver gets its own map.
        reportUtil.setVideoInfo(getVideoInfo(mediaInfo));
        reportUtil.setAppkey(getAppKey(mediaInfo));
    }

    public void streamChanged(Stream stream) {
        blockStatistics.setStreamInfo(getStreamInfo(stream));
        reportUtil.setStreamInfo(getStreamInfo(stream));
    }

    public void videoSizeChanged(int width, int height) {
        blockStatistics.setVideoSize(width, height);
        reportUtil.setVideoSize(width, height);
    }

    /**
     * 11 ends any running session and begins a new one for the ad. 12 and 13 start and pause with
     * the ad flag. 14 ends the ad and at once begins a content session with time 0, which the
     * content onStart later closes.
     */
    public void adStateChanged(int state, long time) {
        switch (state) {
            case 11:
                blockStatistics.prepare();
                blockStatistics.begin(Constants.BEGIN_NORMAL, time);
                break;

            case 12:
                blockStatistics.onStart(true, time);
                break;

            case 13:
                blockStatistics.onPause(true, time);
                break;

            case 14:
                blockStatistics.onEnd(true, time);
                blockStatistics.begin(Constants.BEGIN_NORMAL, 0);
                break;
        }
    }

    /**
     * -1 and 1 call both ad flags because BlockStatistics accepts only the one matching the
     * current ad state. 5, 6 and 7 act on content only, so 7 leaves an ad session alone.
     */
    public void stateChanged(int state, long time) {
        switch (state) {
            case -1:
                blockStatistics.onError(false, time);
                blockStatistics.onError(true, time);
                break;

            case 1:
                blockStatistics.onEnd(false, time);
                blockStatistics.onEnd(true, time);
                break;

            case 5:
                blockStatistics.onStart(false, time);
                break;

            case 6:
                blockStatistics.onPause(false, time);
                break;

            case 7:
                blockStatistics.onEnd(false, time);
                break;
        }
    }

    public void loadingChanged(boolean isLoadingStart, long time) {
        loading = isLoadingStart;
        blockStatistics.onLoading(isLoadingStart, time);
    }

    public void seekChanged(boolean isSeekStart, long time) {
        // end a running loading before the seek starts

        if (loading && isSeekStart) {
            loadingChanged(false, time);
        }

        blockStatistics.onSeek(isSeekStart, time);
    }

    public void release() {
        blockStatistics.release();
    }

    private static String getAppKey(MediaInfo mi) {
        return (mi != null) ? mi.appkey :  "";
    }

    /**
     * Returns an empty map for null media. Example: episodeId "123" gives VideoId "123" and
     * ThirdVideoId "0"; episodeId "0", empty or null gives VideoId "0" and ThirdVideoId set to
     * programId.
     */
    private static final HashMap<String, String> getVideoInfo(MediaInfo mi) {
        HashMap<String, String> map = new HashMap<String, String>();

        if (null != mi) {
            // ＃代理商:
            map.put(Constants.KEY_VENDER, mi.license);

            // ＃播放器类型
            map.put(Constants.KEY_PLAYER_TYPE, "" + mi.type);

            // ＃是否购买：1是；0否
            map.put(Constants.KEY_IS_BUIED, mi.isBuy ? "1" : "0");

            // ＃应用包名
            map.put(Constants.KEY_PACKAGE_NAME, mi.packageName);

            // ＃场景:
            map.put(Constants.KEY_SCENE, "" + mi.scene);

            // Merged after the fixed keys, so a URL entry with the same key replaces them, while
            // VideoId and ThirdVideoId are written afterwards. urls must be non-null or putAll
            // throws.
            map.putAll(mi.urls);

            String episodeId = mi.episodeId;

            if (null != episodeId && !"0".equals(episodeId) && !TextUtils.isEmpty(episodeId)) {
                // ＃后台视频编号
                map.put(Constants.KEY_VIDEO_ID, episodeId);
                // ＃第三方视频id
                map.put(Constants.KEY_THIRDVIDEO_ID, "0");
            } else {
                // ＃后台视频编号
                map.put(Constants.KEY_VIDEO_ID, "0");
                // ＃第三方视频id
                map.put(Constants.KEY_THIRDVIDEO_ID, mi.programId);
            }
        }

        return map;
    }

    private static final String getStreamInfo(Stream stream) {
        // A missing stream yields the name "empty", which BlockStatistics then uses to build the
        // URL.
        return (stream != null) ? stream.definition : "empty";
    }

    public static final void initEnv(Context context) {
        Tools.init(context);

        String[] userInfo = Vod40Adapter.getUserInfo();
        // getUserInfo must return at least two entries; only the first two are passed on.
        Tools.setUserInfo(userInfo[0], userInfo[1]);
    }
}
