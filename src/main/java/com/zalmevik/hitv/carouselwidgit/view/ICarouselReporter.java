/*
 * Declares how carousel playback is reported: a play-duration log and two exception-log variants.
 * The nested OnCarouselPlayEventListener lists the playback events an implementation reacts to,
 * covering buffering, errors, start and stop, screen-mode changes, jumps, first frame and load
 * timeout. onStartPlay and onStopPlay bracket one play so its duration can be measured.
 */
package com.zalmevik.hitv.carouselwidgit.view;

import com.zalmevik.android.ovp.vo.Channel;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;

public interface ICarouselReporter {

    /**
     * 使用统计接口
     * @param playTime 播放时长
     */
    void reportCarouselPlayLog(long playTime);

    /**
     * Exception report that also carries the Channel involved.
     */
    void reportCarouselExceptionLog(String source, String errorCode,
                                           String errorMsg, String extra, Channel channel);

    /**
     * Same report for callers that have no Channel to attach.
     */
    void reportCarouselExceptionLog(String source, String errorCode,
                                           String errorMsg, String extra);
    /**
     * Playback event callbacks, separate from the reporting calls above.
     */
    interface OnCarouselPlayEventListener {

        /**
         * 缓冲开始回调
         */
        void onBufferingStart();

        /**
         * 缓冲结束回调
         */
        void onBufferingEnd();

        /**
         * 错误回调
         * @param errorCode 错误码
         * @param errorMsg 错误信息
         */
        void onError(String errorCode, String errorMsg);

        /**
         * 获取电子台节目单调用错误回调
         */
        void onCarouselRequestException();

        /**
         * 开始播放前打点，比较播放时长
         */
        void onStartPlay(CarouselLogInfo logInfo);

        /**
         * 停止播放上报，比较播放时长
         */
        void onStopPlay();

        /**
         * 全屏上报事件
         */
        void onFullScreen(CarouselLogInfo logInfo);

        /**
         * 退出全屏上报事件
         */
        void onShortScreen();

        /**
         * 唤起详情上报事件
         */
        void onJump(CarouselLogInfo logInfo);

        /**
         * 有回调上报事件
         */
        void onInfo(String source, String error_msg, Channel channel);

        /**
         * 第一帧回掉
         */
        void onFirstFrame();

        /**
         * 加载超时回调
         */
        void onLoadingTimeout();
    }
}
