package com.ju.video.stat.interfaces;

import com.ju.video.stat.event.Event;

import java.util.HashMap;
import java.util.List;

/**
 * 卡顿统计类接口定义
 *
 */
public interface IBlockStatistics {
    /**
     * 准备统计
     */
    void prepare();

    void setStreamInfo(String streamInfo);

    void setVideoInfo(HashMap<String, String> videoInfo);

    /**
     * 设置视频宽高
     *
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     */
    void setVideoSize(int videoWidth, int videoHeight);

    /**
     * Start-of-playback counterpart to onEnd; success reports whether the start worked.
     */
    void onStart(boolean success, long timeStamp);

    /**
     * 播放结束时调用，调用时判断是否播放成功
     *
     * @param playSuccess true-播放成功；false-播放失败
     */
    void onEnd(boolean playSuccess, long timeStamp);

    /**
     * 手动点击播放或者暂停时调用.
     * 注意：不要在切换URL和seek时调用，因为seek自己已经调用，而切换URL是自动开始seek的
     *
     * @param start true:播放;false:暂停
     */
    void onPause(boolean start, long timeStamp);

    /**
     * seek时调用，播放一段内容后请求的stream成功时，直播切换动态流输入参数是false.
     * 注意：不要在切换URL和手动点击播放或者暂停时调用
     *
     * @param start true:seek开始;false:seek结束{home后快进、退无法结束seek(没有backingsurface)，其他情况根据seek获取视频时间监听判断}
     */
    public void onSeek(boolean start, long timeStamp);

    /**
     * 缓冲状态发生变化时调用
     *
     * @param start      true-开始缓冲;false-结束缓冲
     */
    void onLoading(boolean start, long timeStamp);

    /**
     * 播放发生错误时调用
     *
     * @param start true-开始错误;false-错误解除
     */
    void onError(boolean start, long timeStamp);

    void begin(int seconds, long timeStamp);

    /**
     * 强制上报事件缓存
     */
    void reportEvents(List<Event> events, int playType);

    /**
     * 立即上报并释放
     */
    void release();
}
