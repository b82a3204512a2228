package com.zalmevik.hitv.carouselwidgit.view;

import android.app.Activity;
import android.view.KeyEvent;

import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogInfo;

/**
 * 这个接口的作用是为盒子客户提供轮播接口
 */
public interface ICarouselController {

    /**
     * set signon info
     *
     * @param name  协议中signon_name
     * @param value signon value
     */
    void setSignonInfo(String name, String value);

    /**
     * Lets the host forward remote-control key events to the active carousel. Following the
     * Android dispatch convention, the boolean reports whether the event was consumed, and the
     * host should skip its own handling when it is true. Each carousel type from
     * CarouselViewFactory has its own implementation, so the keys consumed can differ by type.
     */
    boolean dispatchCarouselKeyEvent(KeyEvent event);

    /**
     * 开始播放
     *
     * @param data 播放具体的信息
     */
    void startPlay(CarouselInfo data, CarouselLogInfo logInfo);

    /**
     * 停止播放
     */
    void stopPlay();

    /**
     * 停止播放
     *
     * @param stopOthers 是否同时停止影视播放卡顿反馈等
     */
    void stopPlay(boolean stopOthers);

    /**
     * 设置小屏显示区域
     */
    void setShortScreen(int width, int height);

    /**
     * 设置全屏显示区域
     */
    void setFullScreen();

    /**
     * 设置accesstoken
     *
     * @param token accesstoken
     */
    void setToken(String token);

    /**
     * 移除VideoView
     */
    void removeVideoView();

    /**
     * 重新请求VideoView的layout
     */
    void requestVideoLayout();

    /**
     * 当应用可见不可见变化时回调
     */
    void setActivityStopped(boolean activityStopped);

    /**
     * setOnFirstFrameListener
     *
     * @param listener 第一帧listener
     */
    void setOnFirstFrameListener(ICarouselInternal.OnFirstFrameListener listener);

    /**
     * 设置当前Activity
     *
     * @param activity 正在运行的Activity
     */
    void setActivity(Activity activity);

    /**
     * 切换频道
     *
     * @param categoryId 递归查询子栏目
     * @param channelId  切台ID
     * @param directFull 是否强制全屏
     */
    void switchVoiceChannel(String categoryId, String channelId, int directFull);

    /**
     * 显示频道列表
     */
    void showChannelListView();

    /**
     * 影院轮播唤起详情
     */
    void jump();

    /**
     * alert ProductJumpListener . Used for carousel
     *
     * @param productJumpListener product jump.
     */
    void setOnProductJumpListener(ICarouselInternal.OnProductJumpListener productJumpListener);

    /**
     * alert OnCarouselPlayInfoChangeListener. Used for carousel
     *
     * @param listener for media state change
     */
    void setOnCarouselPlayInfoChangeListener(ICarouselInternal.OnCarouselPlayInfoChangeListener listener);

    /**
     * 低内存时自动调用
     */
    void lowMemory();
}
