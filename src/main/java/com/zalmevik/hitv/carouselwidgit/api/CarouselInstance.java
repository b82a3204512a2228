/*
 * Public entry point of the carousel widget. One lazily created instance wraps a
 * CarouselInternalImpl built from the first Context it is given. Every operation except
 * setEncryptParam is forwarded unchanged to that ICarouselInternal, and its return values are
 * passed straight back. setEncryptParam instead writes to the CarouselApplication singleton,
 * turning encryption on and storing the server time and security string for the rest of the
 * widget.
 */
package com.zalmevik.hitv.carouselwidgit.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.zalmevik.hitv.carouselwidgit.CarouselApplication;
import com.zalmevik.hitv.carouselwidgit.ConsCarousel;
import com.zalmevik.hitv.carouselwidgit.api.impl.CarouselInternalImpl;

public class CarouselInstance {

	//实例对象
	private static CarouselInstance sInstance;

	//内部轮播管理类
	private ICarouselInternal mCarouselInternal;

	/**
	 * 获取轮播组件实例对象
	 * @param context Android上下文
	 * @return 实例对象
	 */
	public static CarouselInstance getInstance(Context context){
		// Once cached, the instance ignores the context passed on later calls.
		if(sInstance == null){
			sInstance = new CarouselInstance(context);
		}
		return sInstance;
	}

	/**
	 * 构造方法
	 * @param context Android上下文
	 */
	public CarouselInstance(Context context){
		// The constructor is public, so an instance built directly gets its own internal
		// implementation separate from the cached one.
		mCarouselInternal = new CarouselInternalImpl(context);
	}

	/**
	 * 初始化爱奇艺SDK
	 */
	public void initQiyiSdk(){
		mCarouselInternal.initQiyiSdk();
	}

	/**
	 * 初始化腾讯视频SDK
	 */
	public void initTencentSdk(String pt, String licence, String channel, String pr, String appKey, String appId){
		mCarouselInternal.initTencentSdk(pt, licence, channel, pr, appKey, appId);
	}

	/**
	 * 设置token
	 * @param token 认证用token
	 */
	public void setToken(String token){
		mCarouselInternal.setToken(token);
	}

	/**
	 * 设置用户认证信息
	 */
	public void setSignonInfo(String subscriberId, String customerId){
		// Logs both ids in plain text before handing them on.
		Log.d(ConsCarousel.TAG, "setSignonInfo subscriberId:" + subscriberId + ",customerId:" + customerId);
		mCarouselInternal.setSignonInfo(subscriberId, customerId);
	}

	public void setSimpleMode(boolean isSimple){
		mCarouselInternal.setSimpleMode(isSimple);
	}

	/**
	 * 设置认证信息
	 * @param security 认证信息
	 * @param timeOffset ：服务器时间
	 */
	public void setEncryptParam(String security , long timeOffset){
		// The timeOffset argument goes to setServerTime, which treats it as the current server
		// time and derives the offset from elapsedRealtime.
		CarouselApplication.getInstance().setNeedEncrypt(true);
		CarouselApplication.getInstance().setServerTime(timeOffset);
		CarouselApplication.getInstance().setSecurity(security);
	}

	/**
	 * 获取轮播布局
	 * @param activity ：Android Activity
	 * @return ICarouselPlayer
	 */
	public ICarouselPlayer getView(Activity activity){
		// Returns the player view interface; removeView takes the FrameLayout that holds it.
		return mCarouselInternal.getView(activity);
	}

	/**
	 * 从播放布局中删除当前轮播播放控件
	 * @param frameLayout 配置有轮播布局的FrameLayout
	 * @return 删除成功返回true，失败返回false
	 */
	public boolean removeView(FrameLayout frameLayout){
		return mCarouselInternal.removeView(frameLayout);
	}

	/**
	 * 透传KeyEvent到轮播
	 * @return true表示轮播处理了当前KeyEvent，false表示没有处理
	 */
	public boolean dispatchCarouselKeyEvent(KeyEvent keyEvent){
		// Per the doc above, true means the carousel consumed the key, so the caller should stop
		// handling it.
		return mCarouselInternal.dispatchCarouselKeyEvent(keyEvent);
	}

	public void lowMemory(){
		mCarouselInternal.lowMemory();
	}

	public void preloadAllChannelList(){
		mCarouselInternal.preloadAllChannelList();
	}
}
