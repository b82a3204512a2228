/*
 * Holds the code tables for app error reports and builds each report as a flat string map handed
 * to BaseApplication.sExceptionReport. Callers pick an event code and its message from eventCode
 * and exceptionMessage, which share constant names. They pick a page code and operation label from
 * exceptionPage and operationName, which pair by suffix, such as EXCEPTION_MAIN_PAGE with
 * MAIN_PAGE. These go to ExceptionReport together with an exception name and detail text. Device
 * fields are read from BaseApplication statics at call time, so they need to be set before the
 * first report.
 */
package com.zalmevik.hicloud.edca.util;

import com.zalmevik.hicloud.edca.BaseApplication;

import java.util.HashMap;

public class ExceptionReportManager {

	/**
	 * Codes sent under the eventType key, as zero-padded three-digit strings in the groups
	 * 000–005, 021–033, 101–109 and 121–124. Because they are strings, the leading zeros survive
	 * into the map. Being compile-time constants, they are read as
	 * ExceptionReportManager.eventCode.X without any instance of the inner class.
	 */
	public class eventCode {
		public final static String LOAD_APP_FAILED = "000";
		public final static String GET_DATA_FAILED = "001";
		public final static String SET_IMAGE_DATA_FAILED = "002";
		public final static String GET_NETWORKTIME_FAILED = "003";
		public final static String GET_PAID_LIST_FAILED = "004";
		public final static String SET_OBJECT_CLEAR_FAILED = "005";
		public final static String GET_CLASS_CHECK_FAILED = "021";
		public final static String GET_CARD_CHECK_DATA_FAILED = "022";
		public final static String GET_CARD_EXCHANGE_DATA_FAILED = "023";
		public final static String GET_COUPON_DATA_FAILED = "024";
		public final static String GET_LIMIT_FREE_DATA_FAILED = "025";
		public final static String GET_ORDER_STATUS_FAILED = "026";
		public final static String GET_POST_ORDER_DATA_FAILED = "027";
		public final static String GET_CONSUME_COUPON_FAILED = "028";
		public final static String GET_LAST_CHANNEL_FAILED = "029";
		public final static String GET_PERSONAL_PAGE_FAILED = "030";
		public final static String GET_ADDIALOG_FAILED = "031";
		public final static String GET_GIFT_DETAIL_FAILED = "032";
		public final static String GET_CHECK_ACCOUNT_FAILED = "033";
		public final static String GET_VEDIO_LIST_FAILED = "101";
		public final static String GET_FREE_SECOND_FAILED = "102";
		public final static String GET_VEDIO_POSITION_FAILED = "103";
		public final static String GET_LONG_PRESS_VEDIO_POSITION_FAILED = "104";
		public final static String SET_VEDIO_PAUSE_FAILED = "105";
		public final static String SET_VEDIO_PROCESS_FAILED = "106";
		public final static String SET_VEDIO_UNREGIST_FAILED = "107";
		public final static String GET_VEDIO_PROCESS_FAILED = "108";
		public final static String GET_VEDIO_DURATION_FAILED = "109";
		public final static String GET_TOTAL_MEMORY_SIZE_FAILED = "121";
		public final static String GET_VERSION_CODE_FAILED = "122";
		public final static String GET_SYSTEN_MANAGER_FAILED = "123";
		public final static String SWITCH_FRAGMENT_FAILED = "124";
	}

	/**
	 * Labels sent under the exceptionMessage key; each constant has the same name as an eventCode
	 * constant, so eventCode.GET_DATA_FAILED ("001") goes with exceptionMessage.GET_DATA_FAILED
	 * ("GetDataFailed").
	 */
	public class exceptionMessage {
		public final static String LOAD_APP_FAILED = "LoadAppFailed";
		public final static String GET_DATA_FAILED = "GetDataFailed";
		public final static String SET_IMAGE_DATA_FAILED = "GetImageDataFailed";
		public final static String GET_NETWORKTIME_FAILED = "GetNetworkTimeFailed";
		public final static String GET_PAID_LIST_FAILED = "GetPaidClassListFailed";
		public final static String SET_OBJECT_CLEAR_FAILED = "ClearObjectFailed";
		public final static String GET_CLASS_CHECK_FAILED = "GetClassCheckFailed";
		public final static String GET_CARD_CHECK_DATA_FAILED = "GetCardCheckDataFailed";
		public final static String GET_CARD_EXCHANGE_DATA_FAILED = "GetCardExchangeDataFailed";
		public final static String GET_COUPON_DATA_FAILED = "GetCouponDataFailed";
		public final static String GET_LIMIT_FREE_DATA_FAILED = "GetLimitFreeDataFailed";
		public final static String GET_ORDER_STATUS_FAILED = "CheckIfPaidFailed";
		public final static String GET_POST_ORDER_DATA_FAILED = "PostOrderFailed";
		public final static String GET_CONSUME_COUPON_FAILED = "GetConsumeCouponFailed";
		public final static String GET_LAST_CHANNEL_FAILED = "GetLastChannelFailed";
		public final static String GET_PERSONAL_PAGE_FAILED = "GetPersonalPageFailed";
		public final static String GET_ADDIALOG_FAILED = "GetAdDialogFailed";
		public final static String GET_GIFT_DETAIL_FAILED = "GetGiftDetailFailed";
		public final static String GET_CHECK_ACCOUNT_FAILED = "CheckAccountFailed";
		public final static String GET_VEDIO_LIST_FAILED = "GetVedioListFailed";
		public final static String GET_FREE_SECOND_FAILED = "GetFreeSecondFailed";
		public final static String GET_VEDIO_POSITION_FAILED = "GetVedioPositionFailed";
		public final static String GET_LONG_PRESS_VEDIO_POSITION_FAILED = "GetLongPressVedioPositionFailed";
		public final static String SET_VEDIO_PAUSE_FAILED = "VedioStopFailed";
		public final static String SET_VEDIO_PROCESS_FAILED = "SetVedioProcessFailed";
		public final static String SET_VEDIO_UNREGIST_FAILED = "SetVedioUnregistFailed";
		public final static String GET_VEDIO_PROCESS_FAILED = "SetVedioProcessFailed";
		public final static String GET_VEDIO_DURATION_FAILED = "SetVedioDurationFailed";
		public final static String GET_TOTAL_MEMORY_SIZE_FAILED = "GetTotalMemorySizeFailed";
		public final static String GET_VERSION_CODE_FAILED = "GetVersionCodeFailed";
		public final static String GET_SYSTEN_MANAGER_FAILED = "GetSystemManagerFailed";
		public final static String SWITCH_FRAGMENT_FAILED = "SwitchFragmentFailed";
	}

	/**
	 * Page codes sent under the eventPose key, running 000 to 025 without gaps. They share values
	 * with eventCode (both tables contain "001"), so only the map key a code sits under tells
	 * which table it came from.
	 */
	public class exceptionPage {
		public final static String EXCEPTION_NORMAL = "000";
		public final static String EXCEPTION_APPLICATION_START = "001";
		public final static String EXCEPTION_MAIN_PAGE = "002";
		public final static String EXCEPTION_PLAY_HISTORY = "003";
		public final static String EXCEPTION_PAID_HISTORY = "004";
		public final static String EXCEPTION_ORDER_LIST = "005";
		public final static String EXCEPTION_SEC_CATEGORY = "006";
		public final static String EXCEPTION_CHANNEL_CATEGORY = "007";
		public final static String EXCEPTION_ROLE_SELECT = "008";
		public final static String EXCEPTION_ROLE_CHOOSE = "009";
		public final static String EXCEPTION_ROLE_SELECT_DETAIL = "010";
		public final static String EXCEPTION_CLASS_DETAIL = "011";
		public final static String EXCEPTION_PLAY_PAGE = "012";
		public final static String EXCEPTION_TOPIC = "013";
		public final static String EXCEPTION_SPECFIC_TOPIC = "014";
		public final static String EXCEPTION_SPECFIC_LIST = "015";
		public final static String EXCEPTION_HELP = "016";
		public final static String EXCEPTION_SEARCH = "017";
		public final static String EXCEPTION_CARD = "018";
		public final static String EXCEPTION_CARD_EXCHANGE_LIST = "019";
		public final static String EXCEPTION_PAY_DETAIL = "020";
		public final static String EXCEPTION_CLASS_LIST = "021";
		public final static String EXCEPTION_COUPON = "022";
		public final static String EXCEPTION_LIMIT_FREE = "023";
		public final static String EXCEPTION_PAY_WITH_GOODS = "024";
		public final static String EXCEPTION_CLASS_CATEGORY = "025";
	}

	/**
	 * Labels sent under the operationName key, one for each exceptionPage entry with the
	 * EXCEPTION_ prefix dropped, except that EXCEPTION_NORMAL pairs with NORMAL_PAGE. The string
	 * value, not the constant name, is what goes into the report; for example, APPLICATION_START
	 * sends "APPStart".
	 */
	public class operationName {
		public final static String APPLICATION_START = "APPStart";
		public final static String NORMAL_PAGE = "NormalPage";
		public final static String MAIN_PAGE = "MainPage";
		public final static String PLAY_HISTORY = "PlayHistory";
		public final static String PAID_HISTORY = "PaidHistory";
		public final static String ORDER_LIST = "OrderList";
		public final static String SEC_CATEGORY = "SecCategory";
		public final static String CHANNEL_CATEGORY = "ChannelCategory";
		public final static String ROLE_SELECT = "RoleSelect";
		public final static String ROLE_CHOOSE = "RoleChoose";
		public final static String ROLE_SELECT_DETAIL = "RoleChooseDetail";
		public final static String CLASS_DETAIL = "ClassDetail";
		public final static String PLAY_PAGE = "PlayPage";
		public final static String TOPIC = "Topic";
		public final static String SPECFIC_TOPIC = "SpecficTopic";
		public final static String SPECFIC_LIST = "SpecficList";
		public final static String HELP = "Help";
		public final static String SEARCH = "Search";
		public final static String CARD = "Card";
		public final static String CARD_EXCHANGE_LIST = "CardExchangeList";
		public final static String PAY_DETAIL = "PayDetail";
		public final static String CLASS_LIST = "ClassList";
		public final static String COUPON = "Coupon";
		public final static String LIMIT_FREE = "LimitFree";
		public final static String PAY_WITH_GOODS = "PayWithGoods";
		public final static String CLASS_CATEGORY = "ClassCategory";
	}

	/**
	 * Builds a new HashMap on each call and passes it to reportInfo, always with the same eleven
	 * keys. A null argument or null BaseApplication field becomes a null value, since HashMap
	 * accepts nulls. Arguments are not checked against the tables, so any string is sent as given.
	 * sExceptionReport must be non-null by the time this runs, or the final call throws
	 * NullPointerException.
	 */
	public static void ExceptionReport(String eventType, String eventPose, String operationName,
			String exMessage, String exName, String exInfo) {
		HashMap<String, String> infoMap = new HashMap<String, String>();
		// Device identity, MAC, version and package name come from BaseApplication statics as they
		// stand at this moment, so a report made before they are filled carries whatever they hold
		// then.
		infoMap.put("deviceId", BaseApplication.decviceID); // 设备唯一标识
		// The app key is a string literal, the same in every report.
		infoMap.put("appKey", "YOUR_APP_KEY"); // 应用KEY
		infoMap.put("mac", BaseApplication.macAddress); // MAC地址
		infoMap.put("appVersion", BaseApplication.versioncode); // 应用版本
		infoMap.put("appName", BaseApplication.pkgname); // 应用包名
		// The next three keys take their values from eventCode, exceptionPage and operationName; a
		// data failure on the main page, for example, passes "001", "002" and "MainPage".
		infoMap.put("eventType", eventType); // 异常码
		infoMap.put("eventPose", eventPose); // 异常页面代码
		infoMap.put("operationName", operationName); // 操作类型
		// exMessage goes under the key whose values the exceptionMessage table supplies, while
		// exName and exInfo have no table behind them and are stored exactly as passed.
		infoMap.put("exceptionMessage", exMessage); // 异常信息
		infoMap.put("exceptionName", exName); // 异常名
		infoMap.put("exceptionInfo", exInfo); // 异常信息
		// Handing over the map is the last step; this method returns nothing and reads nothing
		// back, so any delivery outcome stays inside reportInfo.
		BaseApplication.sExceptionReport.reportInfo(infoMap);
	}
}
