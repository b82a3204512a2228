/*
 * Data-side contract for the carousel. It takes the same SDK and credential setup as
 * ICarouselInternal and reports its simple mode back. It loads the full channel list, with the
 * result delivered through OnCarouselChannelLoadListener as either the list plus the index of the
 * current channel or a failure. Separately registered listeners hear when the channel list is
 * reloaded and when playback switches to another index.
 */
package com.zalmevik.hitv.carouselwidgit.api;

import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;

import java.util.List;

public interface ICarouselModel {

    void initQiyiSdk();
    void initTencentSdk(String pt, String licence, String channel, String pr, String appKey, String appId);

    void setToken(String token);
    void setSignonInfo(String subscriberId, String customerId);
    void setSimpleMode(boolean isSimpleMode);
    boolean isSimpleMode();

    void loadAllChannelsWithoutHistory(OnCarouselChannelLoadListener onCarouselChannelLoadListener);

    /**
     * This overload carries the subscriber and customer ids with the request itself.
     */
    void loadAllChannelsWithoutHistory(String subscriberId, String customerId, OnCarouselChannelLoadListener onCarouselChannelLoadListener);

    /**
     * 当轮播模块推荐内容变化时的监听器
     */
    interface OnCarouselDataChangeListener {
        /**
         * 专题频道模块重新加载时调用，返回频道列表
         *
         * @param carouselInfoList     新频道列表
         * @param positionOfHomeroomId 新频道列表中当前播放内容的位置
         */
        void onCarouselChannelListUpdate(List<CarouselInfo> carouselInfoList, int positionOfHomeroomId);
    }

    interface OnCarouselChannelLoadListener{
        /**
         * positionOfHomeroomId is an index into carouselInfoList.
         */
        void onSucess(List<CarouselInfo> carouselInfoList, int positionOfHomeroomId);
        /**
         * Called with no details, so callers get no failure reason.
         */
        void onFail();
    }

    /**
     * 当切换播放内容时的监听器
     */
    interface OnCarouselSwitchChannelListener{
        /**
         * 当切换播放内容时调用
         *
         * @param index 切换到的播放内容位置
         */
        void onCarouselSwitchChannel(int index );
    }

    void setOnCarouselSwitchChannelListener(OnCarouselSwitchChannelListener onCarouselSwitchChannelListener);

    void setOnCarouselDataChangeListener(OnCarouselDataChangeListener onCarouselDataChangeListener);

    /**
     * Also exposed through ICarouselInternal and CarouselInstance.
     */
    void preloadAllChannelList();
}
