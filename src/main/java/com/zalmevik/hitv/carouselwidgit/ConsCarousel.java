/*
 * Constants shared by the carousel widget: log tag prefixes, a fixed id for the play view layout,
 * package names of related apps, an invalid channel id, and integer codes for screen mode (full or
 * small) and carousel content type (picture, channel or video).
 */
package com.zalmevik.hitv.carouselwidgit;

public class ConsCarousel {

	//日志TAG
	public final static String TAG = "Carousel-";
	/**
	 * TAG_PIC, TAG_VIDEO and TAG_CHANNEL each extend this prefix with a per-content suffix.
	 */
	public final static String TAG_LOG = "Carousel-log_";
	public final static String TAG_PIC = "Carousel-log_pic-";
	public final static String TAG_VIDEO = "Carousel-log_video-";
	public final static String TAG_CHANNEL= "Carousel-log_channel-";
	// 设置播放控件LayoutID
	public final static int PLAY_LAYOUT_ID = 10086;

	public final static String PACKAGE_NAME_VOD = "com.fenmevik.tv.vod";
	public final static String PACKAGE_NAME_SHOPPING = "com.zalmevik.hitv.shopping";
	public final static String PACKAGE_NAME_STORE = "com.zalmevik.store.tv";
	public  final static String PACKAGE_NAME_EDCA = "com.zalmevik.hicloud.edca";

	/**
	 * The channel id is kept as a string, so "-1" is compared as text rather than as a number.
	 */
	public final static String INVALID_CHANNEL_ID = "-1" ;

	//屏幕类型
	public class ScreenType{
		//全屏
		public static final int FULL_SCREEN = 1;
		//小屏
		public static final int SMALL_SCREEN = 2;
	}
	//轮播类型
	public class CarouselType{
		//图片
		public static final int PIC = 1;
		//专题
		public static final int CHANNEL = 2;
		//视频
		public static final int VIDEO = 3;
	}
}
