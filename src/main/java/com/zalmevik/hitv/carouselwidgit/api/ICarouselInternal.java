/*
 * Contract that CarouselInstance delegates to: SDK setup, credentials, simple mode, creating and
 * removing the player view, key dispatch, low-memory handling and channel preloading. Nested
 * callbacks let the player report the first frame, the image load result, play-info changes, loss
 * of full-screen focus, a product jump with its CarouselInfo, and key presses.
 */
package com.zalmevik.hitv.carouselwidgit.api;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;

public interface ICarouselInternal {

	/**
	 * 初始化爱奇艺SDK
	 */
	void initQiyiSdk();

	/**
	 * 初始化腾讯视频SDK
	 */
	void initTencentSdk(String pt, String licence, String channel, String pr, String appKey, String appId);

	/**
	 * 设置token
	 * @param token 认证用token
	 */
	void setToken(String token);

	/**
	 * 设置用户认证信息
	 */
	void setSignonInfo(String subscriberId, String customerId);

	/**
	 * Stored mode flag; ICarouselModel mirrors it with a getter.
	 */
	void setSimpleMode(boolean isSimpleMode);

	/**
	 * 获取轮播布局
	 * @param activity ：Android Activity
	 * @return ICarouselPlayer
	 */
	ICarouselPlayer getView(Activity activity);

	/**
	 * CarouselInstance documents true as the view being removed from the given FrameLayout, and
	 * false otherwise.
	 */
	boolean removeView(FrameLayout frameLayout);

	/**
	 * True means the carousel handled the key event.
	 */
	boolean dispatchCarouselKeyEvent(KeyEvent keyEvent);

	void lowMemory();

	void preloadAllChannelList();

	/**
	 * 首帧显示监听器
	 */
	interface OnFirstFrameListener{
		void OnFirstFrame();
	}

	/**
	 * 图片加载监听器
	 */
	interface OnImageLoadListener{
		void onLoadSucceed();
		void onLoadFailed();
	}

	/**
	 * 轮播播放信息变化监听器
	 */
	interface OnCarouselPlayInfoChangeListener{
		void onCarouselPlayInfoChanged();
		void onFullScreenLostFocus();
	}

	interface OnProductJumpListener{
		/**
		 * Receives the CarouselInfo item the user chose to open.
		 */
		void onJump(CarouselInfo carouselInfo);
	}

	interface OnCarouselKeyDownListener{
		/**
		 * 轮播按键监听器
		 * @param view：轮播内容布局
		 * @param isFullScreen：是否全屏状态
		 * @param keyCode：按键代码
		 * @param event：按键事件
		 * @return true为处理事件，false为不处理事件
		 */
		boolean onCarouselKeyDown(View view, boolean isFullScreen, int keyCode, KeyEvent event);
	}
}
