/*
 * Sends analytics events to BaseApplication.sExceptionReport. Each call builds a parameter map
 * from device and app fields held statically in BaseApplication, plus four caller-supplied event
 * values. The nested classes hold string constants for those values. logPage holds page ids.
 * eventCode holds timing-event codes. eventMessage holds readable names that match eventCode field
 * by field.
 */
package com.zalmevik.hicloud.edca.util;

import com.zalmevik.hicloud.edca.BaseApplication;

import java.util.HashMap;

public class LogReportManager {
	/**
	 * A new map is built on each call, so reports never share state. A null argument is stored as
	 * a null value, which HashMap permits.
	 */
	public static void  LogReport(String type, String pose,String messge,String value){
		HashMap<String, String> parames = new HashMap<String, String>();
		// These identity fields are read from BaseApplication statics at call time, so a report
		// sent before they are set carries their current values.
		parames.put("deviceId", BaseApplication.decviceID);
		parames.put("appKey", "YOUR_APP_KEY");
		parames.put("mac", BaseApplication.macAddress);
		parames.put("appVersion", BaseApplication.versioncode);
		parames.put("appName",BaseApplication.pkgname);
		parames.put("eventType", type);
		parames.put("eventPose", pose);
		parames.put("eventMessage", messge);
		parames.put("value1", value);
		
		// The report is handed off in a single call, and the map is not used again here.
		BaseApplication.sExceptionReport
		.reportInfo(parames);
	}
	/**
	 * This is a non-static inner class, but its fields are compile-time constants, so they are
	 * read as LogReportManager.logPage.NAME without an instance. The ids run from "101" to "124",
	 * each used once.
	 */
	public class logPage{
		public final static String LOG_TOPIC = "112";//社区话题topic 
		public final static String LOG_SPECFIC_LIST = "114"; //专题列表 
		public final static String LOG_SPECFIC_TOPIC = "113";//专题话题topic 
		public final static String LOG_MAIN_PAGE = "101";//首页
		public final static String LOG_PLAY_HISTORY = "102";//播放历史
		public final static String LOG_PAID_HISTORY = "103";//付费历史
		public final static String LOG_ORDER_LIST = "104";//我的订单
		public final static String LOG_SEC_CATEGORY = "105";//二级菜单
		public final static String LOG_CHANNEL_CATEGORY = "106";//频道
		public final static String LOG_CLASS_DETAIL = "110";//课程详情
		public final static String LOG_PLAY_PAGE = "111";//播放
		public final static String LOG_ROLE_SELECT = "107";//角色选择
		public final static String LOG_ROLE_CHOOSE = "108";//角色选择二级页面
		public final static String LOG_ROLE_SELECT_DETAIL = "109";//角色选择三级页面
		public final static String LOG_HELP = "115";//帮助 
		public final static String LOG_SEARCH = "116";//搜索
		public final static String LOG_CARD = "117";//卡券 
		public final static String LOG_CARD_EXCHANGE_LIST = "118";//我的兑换列表 
		public final static String LOG_PAY_DETAIL = "119";//支付详情 
		public final static String LOG_CLASS_LIST = "120";//课程列表 
		public final static String LOG_COUPON = "121";//优惠券 
		public final static String LOG_LIMIT_FREE = "122";//限免专区 
		public final static String LOG_PHONE_TO_GET_GOODS = "123";//手机充值 
		public final static String LOG_CLASS_CATEGORY = "124";//三级分类
	}
	/**
	 * The codes are grouped by leading digits per feature, as the comments show. For example,
	 * "041" and "042" both time search. Each code is unique within the class.
	 */
	public class eventCode{
		/**
		 * Codes are zero-padded three-character strings, so they must be passed as strings and not
		 * as numbers.
		 */
		public final static  String TIME_BEFORE_START_CONNECTION   = "001";	          //开始连接接口之前的时间
		public final static  String TIME_DISPLAY_DATA              = "003";         //加载数据之后页面显示数据所用时间
		public final static  String TIME_HTTPCONNECTION  		   = "002";        //调用接口获取数据的时间
		public final static  String TIME_LOAD_DATA_FROM_DB         = "061";        //topic列表页数据显示时间
		public final static  String TIME_BEFORE_PLAY			   = "062";        //这里写流地址获取时间（无网络传输的直接下一个时间减这个时间）
		public final static  String TIME_GET_COUPON_CONNECTION	   = "063";        //领取优惠券的时间
		public final static  String TIME_CHECK_ORDER_STATUS_CONNECTION   = "064"; //查询订单状态的时间
		public final static  String TIME_POST_ORDER_CONNECTION     = "065";        //提交订单的时间
		public final static  String TIME_CHECK_CONSUME_COUPON_CONNECTION   = "066";//点击播放下订单，是否需要消耗优惠券-----------------临时加的
		public final static  String TIME_TO_PLAYPAGE_FROM_CLASSLIST=  "067";        //首页----专题列表----专题详情----点击专题列表点击单集-----进入播放页面的时

		public final static  String TIME_COLLECT_ROLE_CONNECTION   = "021"; 	   //首页----二级页面-----固定选项页面----点击收藏的时间
		public final static  String TIME_UNCOLLECT_ROLE_CONNECTION = "022";		   //首页----二级页面-----固定选项页面----点击取消订阅的时间
		
		public final static  String TIME_SEARCH_CONNECTION         = "041";		   //搜索按钮到数据搜索出来的时间
		public final static  String TIME_DISPLAY_SEARCH_DATA       = "042";		   //连接搜索接口之后，显示数据之前所花费的时间

		public final static  String TIME_CLASS_CHECK_CONNECTION    = "032";//首页----专题列表----专题详情----点击专题列表课程调用接口是否弹出禁播提示的时间

		public final static  String TIME_EXCHANGE_CARD_CONNECTION  = "051";	   //点击兑换按钮到调用兑换接口之间的时间
		public final static  String TIME_SHOW_DIALOG_AFTER_EXCHANGE = "052";	   //加载dialog所需要的时间
		public final static  String TIME_TO_PLAYPAGE_FROM_DETAIL   = "031";		   //首页----收藏列表----课程详情----点击播放课程按钮进入播放页面的时

	}
	/**
	 * Every constant here has a same-named constant in eventCode, so a code and its readable name
	 * can be picked by the same field name.
	 */
	public class eventMessage{
		public final static  String TIME_BEFORE_START_CONNECTION   = "GetReadyToStartConnection";	          //开始连接接口之前的时间
		public final static  String TIME_DISPLAY_DATA              = "InitDataAfterConnection";         //加载数据之后页面显示数据所用时间
		public final static  String TIME_HTTPCONNECTION  		   = "HttpConnection";        //调用接口获取数据的时间
		public final static  String TIME_LOAD_DATA_FROM_DB     = "FinishLoadDataFromDB";        //topic列表页数据显示时间
		public final static  String TIME_BEFORE_PLAY			   = "TimeToStartPlay";        //这里写流地址获取时间（无网络传输的直接下一个时间减这个时间）
		public final static  String TIME_GET_COUPON_CONNECTION	   = "HttpConnectionOfGetCoupon";        //领取优惠券的时间
		public final static  String TIME_CHECK_ORDER_STATUS_CONNECTION   = "HttpConnectionOfCheckOrderStatus"; //查询订单状态的时间
		public final static  String TIME_POST_ORDER_CONNECTION     = "HttpConnectionOfPostOrder";        //提交订单的时间
		public final static  String TIME_CHECK_CONSUME_COUPON_CONNECTION   = "HttpConnectionOfCheckConsumeCoupon";//点击播放下订单，是否需要消耗优惠券-----------------临时加的
		public final static  String TIME_TO_PLAYPAGE_FROM_CLASSLIST=  "TimeToStartPlayFromClassList";        //首页----专题列表----专题详情----点击专题列表点击单集-----进入播放页面的时
		public final static  String TIME_TO_PLAYPAGE_FROM_DETAIL   = "TimeToStartPlayFromDeatail";		   //首页----收藏列表----课程详情----点击播放课程按钮进入播放页面的时

		public final static  String TIME_CLASS_CHECK_CONNECTION    = "HttpConnectionOfClassCheck";//首页----专题列表----专题详情----点击专题列表课程调用接口是否弹出禁播提示的时间

		public final static  String TIME_COLLECT_ROLE_CONNECTION   = "HttpConnectionOfCollectionRole"; 	   //首页----二级页面-----固定选项页面----点击收藏的时间
		public final static  String TIME_UNCOLLECT_ROLE_CONNECTION = "HttpConnectionOfUnCollectionRole";		   //首页----二级页面-----固定选项页面----点击取消订阅的时间
		
		public final static  String TIME_SEARCH_CONNECTION         = "HttpConnectionOfSearch";		   //搜索按钮到数据搜索出来的时间
		public final static  String TIME_DISPLAY_SEARCH_DATA       = "InitDataAfterSearch";		   //连接搜索接口之后，显示数据之前所花费的时间

		public final static  String TIME_EXCHANGE_CARD_CONNECTION  = "HttpConnectionOfExchangeCard";	   //点击兑换按钮到调用兑换接口之间的时间
		public final static  String TIME_SHOW_DIALOG_AFTER_EXCHANGE = "InitSuccessDialogAfterExchangeCard";	   //加载dialog所需要的时间
	}
}
