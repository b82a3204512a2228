/*
 * Holds the fixed string and integer values used to build analytics reports: field keys, page and
 * event codes, click positions, and labels for errors and timing. Values are grouped into nested
 * classes by report kind. Several classes come in pairs whose members share names:
 * ExceptionMessage with ExceptionEventPos, ExceptionOperationName with ExceptionEventType, and
 * LogEventMessage with LogEventPos. These pairs are linked only by matching member names; nothing
 * in the code ties one member to the other, so a caller must pick both halves itself. There is no
 * state or behaviour, only constants.
 */
package com.zalmevik.hicloud.edca.util;

/**
 * Every nested class is a non-static inner class whose members are all String or int constants
 * initialised from literals. They are therefore read through the class name, as in
 * DataReportConstants.LogEventType.LOG_MAIN_PAGE, with no outer instance. Under Java versions
 * before 16, an inner class may hold only such constant statics, so adding a static method or a
 * static field with a computed value there would not compile.
 */
public class DataReportConstants {

	/**
	 * Event types are strings, not numbers, so a receiver that compares text sees "1" and "01" as
	 * different values. Callers must pass these exact constants, not integers converted ad hoc.
	 */
	public static final String EVENT_TYPE_CLICK = "1";
	public static final String EVENT_TYPE_BLUR = "2";

	/**
	 * The value "1" appears both here as LOG_SOURCE_SYS and above as EVENT_TYPE_CLICK. Only the
	 * field a value is stored under tells the two meanings apart.
	 */
	public static final String LOG_SOURCE_APP = "0";
	public static final String LOG_SOURCE_SYS = "1";

	/**
	 * Field keys are all lower case with no separators, and most have a "src" twin that carries
	 * the same field for the previous page. Many of these keys are declared again with identical
	 * text in BusinessReportItems, so either reference puts the same key into a report.
	 */
	public static final String EVENTCODE = "eventcode";
	public static final String SRC_EVENTCODE = "srceventcode";
	public static final String FIGURE_ID = "figureid";
	public static final String SUBJECT_ID = "subjectid";
	public static final String DIALOG_ID = "dialogid";
	public static final String MEMBERVIP_ID = "membervipid";
	public static final String CHANNEL_CATEGORY_ID = "channelcategoryid";
	public static final String ROLECHANNEL_ID = "rolechannelid";
	public static final String ROLECHANNEL_IDS = "rolechannelids";
	public static final String AREANAME = "areaname";
	public static final String LASTCHANNEL_ID = "lastchannelid";
	public static final String SEARCHKEY = "searchkey";
	public static final String PACKAGENAME = "packagename";
	public static final String MEDIA_ID = "mediaid";
	public static final String SRC_GROUP_ID = "srcgroupid";
	public static final String SRC_SUBJECT_ID = "srcsubjectid";
	public static final String SRC_PACKAGENAME = "srcpackagename";
	public static final String SRC_MEMBERVIP_ID = "srcmembervipid";
	public static final String SRC_CHANNEL_CATEGORY_ID = "srcchannelcategoryid";
	public static final String SRC_COLUMN_ID = "srccolumnid";
	public static final String SRC_TAB_ID = "srctabid";
	public static final String SRC_ROW_ID = "srcrowid";
	public static final String SRC_MEDIA_ID = "srcmediaid";
	public static final String SRC_VIDEO_ID = "srcvideoid";
	/**
	 * ORIGINAL and SRC_ORIGINAL follow the same pattern as the other pairs: plain key "original",
	 * and "srcoriginal" for the value carried over from the source page.
	 */
	public static final String ORIGINAL = "original";
	public static final String SRC_ORIGINAL = "srcoriginal";
	public static final String SRC_DURATION = "srcduration";

	/**
	 * Page codes are three-digit strings. Every value in this class is distinct, but the
	 * declaration order is not numeric: "150" comes before "140", and "152" comes before "151".
	 * Within the 101–166 range the unused codes are 125–139, 144–149 and 153–159. A new page code
	 * must avoid all values already listed here, or two pages would be reported under one code.
	 */
	public class LogEventType {

		public static final String LOG_MAIN_PAGE = "101";// 首页
		public static final String LOG_PLAY_HISTORY = "102";// 最近播放
		public static final String LOG_PAID_HISTORY = "103";// 已购
		public static final String LOG_ORDER_LIST = "104";// 订单
		public static final String LOG_SEC_CATEGORY = "105";// 列表
		public static final String LOG_CHANNEL_CATEGORY = "106";// 频道列表页（第一级）
		public static final String LOG_ROLE_SELECT = "107";// 身份选择页面（覆盖频道选择页）
		public static final String LOG_ROLE_CHOOSE = "108";// 新身份选择浮动页面
		public static final String LOG_ROLE_SELECT_DETAIL = "109";// 第一次选择身份的第一页
		public static final String LOG_CLASS_DETAIL = "110";// 视频详情页
		public static final String LOG_PLAY_PAGE = "111";// 播放页
		public static final String LOG_TOPIC = "112";// 综合专题
		public static final String LOG_SPECFIC_TOPIC = "113";// 单一专题
		public static final String LOG_SPECFIC_LIST = "114";// 专题列表
		public static final String LOG_HELP = "115";// 帮助
		public static final String LOG_SEARCH = "116";// 搜索
		public static final String LOG_CARD = "117";// 兑换码页面
		public static final String LOG_CARD_EXCHANGE_LIST = "118";// 兑换码兑换记录页面
		public static final String LOG_PAY_DETAIL = "119";// 单一付费页面
		public static final String LOG_CLASS_LIST = "120";// 订单支付结果页面
		public static final String LOG_COUPON = "121";// 卡券活动页面
		public static final String LOG_LIMIT_FREE = "122";// "限时免费"活动页面
		public static final String LOG_PHONE_TO_GET_GOODS = "123";// 手机客户端领取实物活动页面
		public static final String LOG_CLASS_CATEGORY = "124";// 分类页面
		public static final String LOG_CLASS_COLLECTION = "150";// 课程收藏页面
		public static final String LOG_MYCLASS_VIEW = "140";// 我的课程页面
		public static final String LOG_VIP_ONE = "141";// VIP单独续费页面
		public static final String LOG_VIP_ALL = "142";// 第三方的VIP充值页面
		public static final String LOG_THIRD_PARTNER_ENTRY = "143";// 第三方渠道Home页面
		public static final String LOG_ACTIVITY_CHECK_ACCOUNT = "152";// 新Home页面强制验证账号登陆
		public static final String LOG_ACTIVITY_ENTRY = "151";// 新Home页面从活动页面跳转
		public static final String LOG_CHOOSE_CHANNEL = "160";// 全国和测试环境选择频道
		public static final String LOG_CHOOSE_AREA = "161";// 全国和测试环境选择地理位置
		public static final String LOG_VIP_DIALOG = "162";// 再登录用户看浮层显示内容
		public static final String LOG_GET_EXPERICE_VIP = "163";// 再一键登录中获取试用VIP
		public static final String LOG_AD_DIALOG = "164";// 告白窗显示
		public static final String LOG_HOME_SEARCCH = "165";// 主页面搜索的框
		public static final String LOG_ACTIVITY = "166";// 活动页面
	}

	/**
	 * Unlike every other code in this file, these are int. Putting one under the SRC_EVENTCODE key
	 * as text needs a conversion; for example, String.valueOf(VIP_RENEW) yields "10001".
	 */
	public class SrcEventCode {
		public static final int VIP_RENEW = 10001;
		public static final int VIP_BUY = 10002;
	}

	/**
	 * Report field keys for business events. Note that EVENT_TYPE ("eventType") and EVENT_POS
	 * ("eventPos") are camel case, while every other key in this class is lower case. Keys are
	 * matched as exact text, so "eventType" and "eventtype" would be two different fields.
	 */
	public class BusinessReportItems {
		// common
		public static final String EVENT_TYPE = "eventType";
		public static final String SESSION_ID = "sessionid";
		public static final String REQUEST_ID = "requestid";

		/**
		 * EVENT_POS carries one of the BusinessEventPos values, and LOCATETIME sits alongside it
		 * in the common group of keys that are not tied to a specific business event.
		 */
		public static final String EVENT_POS = "eventPos";
		public static final String LOCATETIME = "locatetime";

		// playInfo
		public static final String EVENTRESULT = "eventresult";// 上报点的结果
		/**
		 * The same "eventcode" key is also declared at the top level of DataReportConstants. The
		 * value stored under it is one of the six-digit BusinessEventCode strings.
		 */
		public static final String EVENTCODE = "eventcode";// 上报点的类型
		public static final String CHANNEL_ID = "channelid";// 频道ID
		public static final String MEDIA_ID = "mediaid";// 节目ID
		public static final String COLUMN_ID = "columnid";// 来源：栏目ID
		public static final String TOPIC_ID = "topicid";// 来源：专题ID
		public static final String SRC_CHANNEL_ID = "srcchannelid"; // 来源：频道ID
		public static final String INTERVAL = "interval";// 延时
		public static final String DURATION = "duration";// 播放时长
		/**
		 * LUOBO_CHANNEL is a separate key, "luobochannelid", from CHANNEL_ID ("channelid"), so the
		 * two channel ids can travel in the same report without overwriting each other.
		 */
		public static final String LUOBO_CHANNEL = "luobochannelid";// 绿波频道ID
		public static final String EYE_PROMP = "eyepromp";// 护眼提示
		public static final String EYE_PROMP_TYPE = "eyepromptype";// 护眼提示类型
		public static final String EYE_PROMP_INTERVAL = "eyeprompinterval";// 护眼提示间隔时间

		/**
		 * TOPIC_VIP_ID ("topicvipid") and TOPIC_ID ("topicid") are different keys, even though
		 * both existing comments describe them as a topic id.
		 */
		public static final String TOPIC_VIP_ID = "topicvipid";// 专题ID
		public static final String SUBJECT_ID = "subjectid";// 项目ID
		/**
		 * PIC_ID is spelled "pictid" with a t, so a receiver must look up exactly that text.
		 */
		public static final String PIC_ID = "pictid";
		public static final String DIALOG = "dialog";
		public static final String MEMBERVIP_ID = "membervipid";
		public static final String CHANNEL_CATEGORY_ID = "channelcategoryid";
		public static final String ROLECHANNEL_ID = "rolechannelid";
		public static final String GIFTCARD = "giftcard";
		public static final String TAB_ID = "tabid";
		public static final String VENDOR_ID = "vendorid";
		public static final String ALG_ID = "algid";
		public static final String ROW_ID = "rowid";
		public static final String VIDEO_ID = "videoid";

		public static final String SRC_ORIGINAL = "srcoriginal";

		/**
		 * MESSAGE_ID uses the shortened key "msgid", while the neighbouring keys spell their words
		 * out.
		 */
		public static final String MESSAGE_ID = "msgid";
		public static final String ISSYSREPO = "issysrepo";
		public static final String VIP_ID = "vipid";
		public static final String SRC_EVENTCODE = "srceventcode";
		public static final String EPISODE = "episode";
		public static final String GROUP_ID = "groupid";

		/**
		 * SRC_CATEGORY_ID and SRC_SRCCATEGORY_ID below both hold "srccategoryid". Writing a value
		 * under either name targets the same map entry, so setting both in one report keeps only
		 * the last value.
		 */
		public static final String SRC_CATEGORY_ID = "srccategoryid";
		public static final String SRC_VENDOR_ID = "srcvendorid";
		public static final String SRC_SRCCATEGORY_ID = "srccategoryid";
		public static final String SRC_MEMBERVIP_ID = "srcmembervipid";
		public static final String SRC_TAB_ID = "srctabid";
		public static final String SRC_PACKAGENAME = "srcpackagename";
		public static final String SRC_CHANNEL_CATEGORY_ID = "srcchannelcategoryid";
		public static final String SRC_COLUMN_ID = "srccolumnid";
		/**
		 * SRC_ROW_ID and SRC_CROW_ID further down both hold "srcrowid", so they are
		 * interchangeable as keys.
		 */
		public static final String SRC_ROW_ID = "srcrowid";
		public static final String SRC_SUBJECT_ID = "srcsubjectid";
		public static final String SRC_TOPIC_ID = "srctopicid";
		public static final String SRC_VIP_ID = "srcvipid";
		public static final String CATEGORY_ID = "categoryid";
		/**
		 * The text "3rdpackagename" starts with a digit, which is fine for a string key. Its
		 * previous-page twin is SRC_THIRD_PACKAGENAME ("src3rdpackagename").
		 */
		public static final String THIRD_PACKAGENAME = "3rdpackagename";
		/**
		 * MEMBER_VIP_PRICEID pairs with SRC_MEMBER_VIP_ID ("srcmembervippriceid"), not with
		 * SRC_MEMBERVIP_ID ("srcmembervipid"). The two constant names differ by a single
		 * underscore, but they map to different keys.
		 */
		public static final String MEMBER_VIP_PRICEID = "membervippriceid";
		public static final String SRC_MEDIA_ID = "srcmediaid";
		public static final String SRC_GROUP_ID = "srcgroupid";
		public static final String AUTO_PLAY = "autoplay";
		/**
		 * SRC_VIDEOID has the same text, "srcvideoid", as the top-level SRC_VIDEO_ID, despite the
		 * difference in naming.
		 */
		public static final String SRC_VIDEOID = "srcvideoid";
		public static final String SRC_CROW_ID = "srcrowid";
		public static final String SRC_THIRD_PACKAGENAME = "src3rdpackagename"; // 上一个页面的第三方包名
		public static final String ORIGINAL = "original";
		public static final String SEARCH_KEY = "searchkey";// 搜索的关键字
		/**
		 * INTEREST_TAGS_LIST and TRIALER both hold "trialer". A tag list and a single typed tag
		 * therefore land in the same field, and whichever is written last wins.
		 */
		public static final String INTEREST_TAGS_LIST = "trialer";// 兴趣标签列表
		public static final String CHECK_UPDATE = "checkupdate";
		public static final String IS_FREETIME = "isfreetime";
		public static final String SRC_MEMBER_VIP_ID = "srcmembervippriceid";
		public static final String TRIALER = "trialer";// 输入的兴趣标签
		public static final String SRC_DURATION = "srcduration";

	}

	/**
	 * There are 34 constants, "200" through "233" with no gaps, and each constant's name embeds
	 * its own value. Renaming a constant therefore means changing its value as well, and the next
	 * free code is "234".
	 */
	public class BusinessEventType {

		public static final String EVENT_TYPE_200 = "200";
		public static final String EVENT_TYPE_201 = "201";
		public static final String EVENT_TYPE_202 = "202";
		public static final String EVENT_TYPE_203 = "203";
		public static final String EVENT_TYPE_204 = "204";
		public static final String EVENT_TYPE_205 = "205";
		public static final String EVENT_TYPE_206 = "206";
		public static final String EVENT_TYPE_207 = "207";
		public static final String EVENT_TYPE_208 = "208";
		public static final String EVENT_TYPE_209 = "209";
		public static final String EVENT_TYPE_210 = "210";
		public static final String EVENT_TYPE_211 = "211";
		public static final String EVENT_TYPE_212 = "212";
		public static final String EVENT_TYPE_213 = "213";
		public static final String EVENT_TYPE_214 = "214";
		public static final String EVENT_TYPE_215 = "215";
		public static final String EVENT_TYPE_216 = "216";
		public static final String EVENT_TYPE_217 = "217";
		public static final String EVENT_TYPE_218 = "218";
		public static final String EVENT_TYPE_219 = "219";
		public static final String EVENT_TYPE_220 = "220";
		public static final String EVENT_TYPE_221 = "221";
		public static final String EVENT_TYPE_222 = "222";
		public static final String EVENT_TYPE_223 = "223";
		public static final String EVENT_TYPE_224 = "224";
		public static final String EVENT_TYPE_225 = "225";
		public static final String EVENT_TYPE_226 = "226";
		public static final String EVENT_TYPE_227 = "227";
		public static final String EVENT_TYPE_228 = "228";
		public static final String EVENT_TYPE_229 = "229";
		public static final String EVENT_TYPE_230 = "230";
		public static final String EVENT_TYPE_231 = "231";
		public static final String EVENT_TYPE_232 = "232";
		public static final String EVENT_TYPE_233 = "233";
	}

	/**
	 * Event codes are six-digit strings. Codes inside a commented group usually share their first
	 * three digits; in the play section, for example, most run from 229001 to 229020. Some values
	 * are assigned to more than one name, so a receiver cannot tell those names apart. Any lookup
	 * keyed on these values must tolerate the repeats.
	 */
	public class BusinessEventCode {

		// 欢迎页和主页面
		public static final String EVENTCODE_START = "200000"; // 开始
		public static final String EVENTCODE_MAINHOME = "201000"; // 游客登录页面（主页面）
		public static final String EVENTCODE_SPECIAL = "219000"; // 边学边练入口
		public static final String EVENTCODE_PERSIONAL_CENTER = "200280"; // 个人中心
		/**
		 * The value "200270" lies in the 200xxx block, together with the start, personal centre
		 * and VIP entries of this welcome and home group.
		 */
		public static final String EVENTCODE_PLAY_WINDOW_RIGHT_BUY_VIP_AAAAAAAAAAAAAAA = "200270"; // 播放窗口右侧购买VIP
		public static final String EVENTCODE_ROLE_CHANNEL = "200902"; // 身份频道
		public static final String EVENTCODE_ROLE_SELECTION = "201001"; // 身份选择
		public static final String EVENTCODE_MY_VIP = "200908"; // 我的VIP
		public static final String EVENTCODE_VIP_PRIVILEGE = "200909"; // VIP特权
		public static final String EVENTCODE_BUY_VIP = "200910"; // 购买VIP
		public static final String EVENTCODE_HOT_SEARCH = "200201"; // 热门搜索
		public static final String EVENTCODE_PAYWALL_SPECIAL = "201600"; // 专题付费墙
		public static final String EVENTCODE_RELATED_COURSES = "200702"; // 相关课程
		public static final String EVENTCODE_SEARCH = "202000"; // 搜索
		/**
		 * EVENTCODE_CATEGORY_SEARCH uses "234000", which is above the highest BusinessEventType
		 * value, "233". Event codes are therefore not bounded by that list.
		 */
		public static final String EVENTCODE_CATEGORY_SEARCH= "234000"; // 新分类搜索
		public static final String EVENTCODE_INTEREST_TAGS = "203000"; // 兴趣标签
		/**
		 * EVENTCODE_SEARCH_RECORD and EVENTCODE_LEARNING_RECORD are both "202004", so a report
		 * sent with either name arrives as the same code.
		 */
		public static final String EVENTCODE_SEARCH_RECORD = "202004"; // 学习记录和搜索记录
		public static final String EVENTCODE_LEARNING_RECORD = "202004"; // 学习记录
		public static final String EVENTCODE_KEY_WORD_SEARCH = "202003"; // 关键字搜索
		public static final String EVENTCODE_REVISION_REMINDER = "200401"; // 订正提醒
		public static final String EVENTCODE_SAVE_INTEREST_TAGS = "203001"; // 保存感兴趣的tag，根据点击
		public static final String EVENTCODE_CANNEL_INTEREST_TAGS = "203004"; // 取消感兴趣的tag
		/**
		 * The area codes run opposite to the tag codes: saving a tag is 203001 and cancelling it
		 * is 203004, but saving an area is 203003 and cancelling it is 203002. A save and its
		 * cancel are therefore not always adjacent numbers.
		 */
		public static final String EVENTCODE_SAVE_SELECT_AREA = "203003"; // 保存感兴趣的area，根据点击
		public static final String EVENTCODE_CANCEL_SELECT_AREA = "203002"; // 取消感兴趣的area
		/**
		 * EVENTCODE_GET_AD_DIALOG sits in the 204xxx block that the VIP reminder group below also
		 * uses. A 204 prefix alone does not identify a reminder.
		 */
		public static final String EVENTCODE_GET_AD_DIALOG = "204003"; // 获取VIP促销专题页面
		public static final String EVENTCODE_CLEAR_SEARCH_RECORD = "202005"; //清除搜索记录
		public static final String EVENTCODE_EXTERNAL_JUMP="231000";//外部跳转
		/**
		 * Two different external-jump codes exist: EVENTCODE_EXTERNAL_JUMP is "231000", and
		 * EVENTCODE_EXTERNAL_JUMP_INTO is "203101".
		 */
		public static final String EVENTCODE_EXTERNAL_JUMP_INTO = "203101"; // 从外部跳转进入

		// 课程详情
		public static final String EVENTCODE_COURSE_DETAILS = "207000"; // 课程详情
		public static final String EVENTCODE_SELECT_COURSE = "207003"; // 课程详情选择课程

		// 课程分类
		public static final String EVENTCODE_CHANNEL_CLASSIFICATION = "209003"; // 频道分类
		public static final String EVENTCODE_THEMATIC_CLASSIFICATION = "219001"; // 主题分类入口
		public static final String EVENTCODE_FULL_SCREEN_PLAY = "229005"; // 全屏播放
		public static final String EVENTCODE_SET_AD_DIALOG = "222000"; // 开屏告白窗口
		public static final String EVENTCODE_MY_CLASS = "209021"; // 我的课程

		// 订单
		public static final String EVENTCODE_PURCHASE_VIP = "209001"; // 购买VIP
		public static final String EVENTCODE_NOT_RENEW_VIP = "209006"; // 待续费VIP
		/**
		 * EVENTCODE_ORDERS_LIST and EVENTCODE_PAID_HISTORY are both "209004".
		 * EVENTCODE_PURCHASE_HISTORY uses a separate value, "209020", even though its existing
		 * comment reads the same as that of PAID_HISTORY.
		 */
		public static final String EVENTCODE_ORDERS_LIST = "209004"; // 订单列表
		public static final String EVENTCODE_PAID_HISTORY = "209004"; // 已购历史
		public static final String EVENTCODE_RENEW_VIP = "209005"; // 续费VIP
		public static final String EVENTCODE_ALLVIP_CHENGE_CHANNEL = "209002"; // VIP一键支付
		public static final String EVENTCODE_SINGLE_VIP_PRICE = "209012"; // 专项VIP单独购买
		public static final String EVENTCODE_RENEW_BUY_VIP = "209007"; // 没有VIP，不能听，购买VIP
		public static final String EVENTCODE_PLAY_WINDOW_PROMPT_BUY_VIP = "209016"; // 播放窗口提示购买VIP
		public static final String EVENTCODE_BUY_OTHER_VIP = "209011"; // 购买其他VIP
		public static final String EVENTCODE_SINGLE_VIP_PRICE_PLAY_ALERT = "209017"; // 专题VIP单独购买未点击播放窗口弹窗的主题
		public static final String EVENTCODE_PURCHASE_HISTORY = "209020"; // 已购历史

		public static final String EVENTCODE_VIP_LIST = "209013"; // VIP列表
		public static final String EVENTCODE_VIP_LIST_IN_DETAILPAGE = "209014"; // VIP列表_课程详情

		/**
		 * Within the 209xxx order block, the paywall takes "209000" and other entries take 209001
		 * to 209021. Of these, 209015 is declared in the play section and 209021
		 * (EVENTCODE_MY_CLASS) in the classification section.
		 */
		public static final String EVENTCODE_PAYWALL = "209000"; // 付费墙
		public static final String EVENTCODE_SUBJECT = "210000"; // 专场
		public static final String EVENTCODE_ALL_COLLECTIONS = "208000"; // 所有收藏
		public static final String EVENTCODE_COLLECTION = "208003"; // 课程收藏
		public static final String EVENTCODE_COLLECT_COURSE = "208004"; // 我的收藏

		public static final String EVENTCODE_DELETE_COLLECTION_COURSE = "208001"; // 删除课程收藏
		public static final String EVENTCODE_CLEAR_ALL_COLLECTIONS = "208002"; // 清空收藏


		/**
		 * The history group uses 206000 and 206002 to 206005. The value 206001 is not assigned
		 * anywhere in this class.
		 */
		public static final String EVENTCODE_HISTORY_COURSE = "206000"; // 历史课程
		public static final String EVENTCODE_CLEAR_ALL_COURSES = "206003"; // 清空课程
		public static final String EVENTCODE_DELETE_HISTORY_COURSE = "206002"; // 删除历史课程
		public static final String EVENTCODE_RECENT_PLAY_COURSE = "206004"; // 最近播放课程
		public static final String EVENTCODE_HISTORY_DETAIL="206005";//最近播放课程详情

		// 播放页面
		public static final String EVENTCODE_START_PLAY = "229001"; // 开始播放短视频
		public static final String EVENTCODE_LOAD_START = "229008"; // 加载开始
		public static final String EVENTCODE_AUTO_PLAY = "229006"; // 自动播放
		/**
		 * EVENTCODE_PLAY_SWITCH and EVENTCODE_SWITCH are both "229007", so they are
		 * interchangeable.
		 */
		public static final String EVENTCODE_PLAY_SWITCH = "229007"; // 切换
		public static final String EVENTCODE_SWITCH = "229007"; // 切换
		public static final String EVENTCODE_LOAD_END = "229011"; // 加载结束
		public static final String EVENTCODE_SUSPEND = "229004"; // 点击暂停
		public static final String EVENTCODE_REPLAY = "229002"; // 短视频重放
		public static final String EVENTCODE_PLAY_END = "229009"; // 短视频播放结束
		/**
		 * EVENTCODE_STARTPLAY_END ("229010") and EVENTCODE_START_PLAY ("229001") are separate
		 * codes. Both exist in the 229 block, and their numbers alone do not indicate which comes
		 * first.
		 */
		public static final String EVENTCODE_STARTPLAY_END = "229010"; // 开始播放
		public static final String EVENTCODE_FUllSCREEN_BUTTON = "229003"; // 全屏按钮
		/**
		 * EVENTCODE_CANCEL_SUSPEND and EVENTCODE_VIDEO_CANCEL_PAUSE are both "229012". "229013" is
		 * not assigned in this class.
		 */
		public static final String EVENTCODE_CANCEL_SUSPEND = "229012"; // 取消暂停
		/**
		 * This code belongs to the 209 order block even though it is declared among the play-page
		 * codes. Grouping by declaration position therefore does not match grouping by value.
		 */
		public static final String EVENTCODE_SINGLE_VIP_PRICE_PLAY = "209015"; // 播放页购买VIP
		public static final String EVENTCODE_VIDEO_EXIT_FULLSCREEN = "229014"; // 退出全屏
		/**
		 * Backward is "229016" and forward is "229015", so the numeric order is the reverse of the
		 * declaration order. The same holds for next ("229019") and last ("229018").
		 */
		public static final String EVENTCODE_VIDEO_BACKWORD = "229016"; // 快退
		public static final String EVENTCODE_VIDEO_FORWORD = "229015"; // 快进
		public static final String EVENTCODE_VIDEO_PLAY_INDEX = "229017"; // 切换播放序号
		public static final String EVENTCODE_VIDEO_CANCEL_PAUSE = "229012"; // 取消暂停
		public static final String EVENTCODE_VIDEO_NEXT = "229019"; // 下一链接
		public static final String EVENTCODE_VIDEO_LAST = "229018"; // 上一链接
		public static final String EVENTCODE_VIDEO_WHICH = "229020"; // 切换链接序号

		// 卡券兑换
		public static final String EVENTCODE_CARD_EXCHANGE = "214000"; // 卡券兑换
		public static final String EVENTCODE_CARD_INPUT = "214001"; // 卡券输入
		public static final String EVENTCODE_MEMBER_CENTER = "213000"; // 会员中心
		public static final String EVENTCODE_VOICE = "233000"; // 语音搜索

		// 推送消息
		public static final String EVENTCODE_MESSAGE_NOTIFICATION = "215000";

		// VIP的限制
		public static final String EVENTCODE_VIP_OVERTIME_REMINDER = "204004"; // VIP：到时提醒
		/**
		 * The VIP reminder codes occupy 204002 and 204004 through 204007. In between, 204003 is
		 * EVENTCODE_GET_AD_DIALOG, declared in the home-page group.
		 */
		public static final String EVENTCODE_VIP_DEADLINE_REMINDER = "204002"; // VIP：到期提醒
		public static final String EVENTCODE_VIPLIMIT_REMINDER = "204005"; // VIP：限时提醒
		public static final String EVENTCODE_VIPLIMIT_DEADLINE_REMINDER = "204006"; // VIP:限时到期提醒
		public static final String EVENTCODE_VIPLIMIT_OVERTIME_REMINDER = "204007"; // VIP:限时到时提醒

		// 设置
		public static final String EVENTCODE_DEFINITION_SETTING = "220000"; // 清晰度设置
		public static final String EVENTCODE_EYE_PROMPT = "221000"; // 护眼提示
		public static final String EVENTCODE_CUSTOMER_SERVICE_TELEPHONE_NUMBERS = "223000"; // 客服电话
		public static final String EVENTCODE_VERSION_UPDATE = "224000"; // 版本升级
		public static final String EVENTCODE_LOCAL_INFORMATION = "225000"; // 本地信息
		public static final String EVENTCODE_HELP_AND_TIPS = "226000"; // 帮助提示
		/**
		 * The evaluation QR code and mobile app download share the 230 prefix. The tab jump pair,
		 * "232000" for a click and "232001" for display, shares 232.
		 */
		public static final String EVENTCODE_EVALUTION_QR_CODE = "230000"; // 评估页二维码
		public static final String EVENTCODE_DOWNLOAD_MOBILE_APP = "230001"; // 下载手机应用
		public static final String EVENTCODE_TAB_DETAIL = "232000"; // 标签跳转页面点击
		public static final String EVENTCODE_TAB_SHOW = "232001"; // 标签跳转页面展示
		public static final String EVENTCODE_ACTIVITYS = "235000"; // 免费活动
	};

	/**
	 * Positions are zero-padded three-digit strings. A receiver comparing text would treat "1" and
	 * "001" as different, so callers must use these constants rather than formatting numbers
	 * themselves. The entries from "010" to "020" carry no description in this class.
	 */
	public class BusinessEventPos {
		public static final String EVENT_POS_000 = "000"; // 默认
		public static final String EVENT_POS_001 = "001"; // 点击开始听课按钮
		public static final String EVENT_POS_002 = "002"; // 领取礼品卡进入主页面次数
		public static final String EVENT_POS_003 = "003"; // 不通过播放，直Related Courses
		public static final String EVENT_POS_004 = "004"; // 搜索栏
		public static final String EVENT_POS_005 = "005"; // 热门推荐
		public static final String EVENT_POS_006 = "006"; // 兴趣标签
		public static final String EVENT_POS_007 = "007"; // 最近搜索
		public static final String EVENT_POS_008 = "008"; // 搜索框
		public static final String EVENT_POS_009 = "009"; // 最近搜索"键
		public static final String EVENT_POS_010 = "010";
		public static final String EVENT_POS_011 = "011";
		public static final String EVENT_POS_012 = "012";
		public static final String EVENT_POS_013 = "013";
		public static final String EVENT_POS_014 = "014";
		public static final String EVENT_POS_015 = "015";
		public static final String EVENT_POS_016 = "016";
		public static final String EVENT_POS_017 = "017";
		public static final String EVENT_POS_018 = "018";
		public static final String EVENT_POS_019 = "019";
		public static final String EVENT_POS_020 = "020";

	}

	/**
	 * Each member name here matches a member of ExceptionEventPos, which supplies the numeric
	 * position for the same failure, though the match is not exact in every case. For example,
	 * VIP_POST_ORDER_FAILED corresponds to ExceptionEventPos.VIP_POST_ORDER, and GAI_EXCEPTION
	 * corresponds to ExceptionEventPos.GAIEXCEPTION. The message text does not always follow the
	 * constant name either, so match on the constant, not on the text.
	 */
	public class ExceptionMessage {
		public static final String LOAD_APP_FAILED = "LoadAppFailed";
		public static final String SET_IMAGE_DATA_FAILED = "GetImageDataFailed";
		public static final String GET_DATA_FAILED = "GetDataFailed";
		public static final String GET_NETWORKTIME_FAILED = "GetNetworkTimeFailed";
		public static final String GET_PAID_LIST_FAILED = "GetPaidClassListFailed";
		public static final String GET_CHECK_ACCOUNT_FAILED = "CheckAccountFailed";// 033
		public static final String GET_FREE_SECOND_FAILED = "GetFreeSecondFailed";
		public static final String SET_OBJECT_CLEAR_FAILED = "ClearObjectFailed";
		public static final String POST_DATA_FAILED = "PostDataFailed";
		public static final String SET_VEDIO_PROCESS_FAILED = "SetVedioProcessFailed";
		public static final String GET_TOTAL_MEMORY_SIZE_FAILED = "GetTotalMemorySizeFailed";
		public static final String GET_VEDIO_LIST_FAILED="GetVedioListFailed";
		public static final String GET_LONG_PRESS_VEDIO_POSITION_FAILED="GetLongPressVedioPositionFailed";
		public static final String SWITCH_FRAGMENT_FAILED="SwitchFragmentFailed";
		/**
		 * SET_VEDIO_PAUSE_FAILED sends "VedioStopFailed". The text uses "Stop" while the name says
		 * pause.
		 */
		public static final String SET_VEDIO_PAUSE_FAILED="VedioStopFailed";
		public static final String SET_VEDIO_UNREGIST_FAILED="SetVedioUnregistFailed"; 
		/**
		 * GET_VEDIO_PROCESS_FAILED sends the same text as SET_VEDIO_PROCESS_FAILED,
		 * "SetVedioProcessFailed". GET_VEDIO_DURATION_FAILED below also begins with "Set". Only
		 * the paired positions, "108", "106" and "109", distinguish these cases.
		 */
		public static final String GET_VEDIO_PROCESS_FAILED="SetVedioProcessFailed"; 
		public static final String GET_VEDIO_DURATION_FAILED="SetVedioDurationFailed"; 
		public static final String GET_VEDIO_POSITION_FAILED="GetVedioPositionFailed";
		public static final String GET_COLLECTIONS_FAILED="GetCollectionsFailed";
		public static final String GET_CLASS_CHECK_FAILED="GetClassCheckFailed";
		public static final String GET_CARD_CHECK_DATA_FAILED="GetCardCheckDataFailed";
		public static final String GET_CARD_EXCHANGE_DATA_FAILED="GetCardExchangeDataFailed";
		public static final String GET_COUPON_DATA_FAILED="GetCouponDataFailed";
		public static final String GET_LIMIT_FREE_DATA_FAILED="GetLimitFreeDataFailed";
		/**
		 * GET_ORDER_STATUS_FAILED sends "CheckIfPaidFailed". Messages are free text and do not
		 * have to echo their constant names.
		 */
		public static final String GET_ORDER_STATUS_FAILED="CheckIfPaidFailed";
		public static final String GET_CONSUME_COUPON_FAILED="GetConsumeCouponFailed";
		public static final String GET_GIFT_DETAIL_FAILED="GetGiftDetailFailed";
		/**
		 * GET_ADDIALOG_FAILED and GET_AD_DIALOG_FAILED both send "GetAdDialogFailed". Their
		 * ExceptionEventPos partners differ, "031" and "131", so the position is what tells them
		 * apart.
		 */
		public static final String GET_ADDIALOG_FAILED="GetAdDialogFailed";
		public static final String GET_LAST_CHANNEL_FAILED="GetLastChannelFailed";
		public static final String GET_POST_ORDER_DATA_FAILED="PostOrderFailed";
		public static final String GET_PERSONAL_PAGE_FAILED="GetPersonalPageFailed";
		public static final String DELETE_COLLECTIONS_FAILED="DeleteCollectionsFailed";
		public static final String GET_QUESTIONS_FAILED="GetQuestionsFailed";
		public static final String SET_CANCEL_COLLECTIONS_FAILED="SetCancelCollectionsFailed";
		public static final String SET_COLLECTIONS_FAILED="SetCollectionsFailed";
		public static final String VIP_POST_ORDER_FAILED="vipPostOrderFailed";
		public static final String GET_VIP_INFO_FAILED="GetVipInfoFailed";
		public static final String GET_CHANNEL_HOME_DATA_FAILED="GetChannelHomeDataFailed";
		public static final String GET_USER_TYPE_FAILED="GetUserTypeFailed";
		public static final String GET_PAID_CLASS_FAILED="GetPaidClassFailed";
		public static final String GET_VIP_PRICE_FAILED="GetVipPriceFailed";
		public static final String GET_HOME_RECOMMAND_DATA_FAILED="GetHomeRecommandDataFailed";
		public static final String GET_HOTWORD_FAILED="GetHotwordFailed";
		/**
		 * GET_LASTCHANNEL_FAILED and GET_LAST_CHANNEL_FAILED are distinct: the first sends
		 * "GetIfShowChooseChannelFailed" with position "140", the second "GetLastChannelFailed"
		 * with position "029".
		 */
		public static final String GET_LASTCHANNEL_FAILED = "GetIfShowChooseChannelFailed";
		public static final String GET_CONFIG_DATA_FAILED="GetConfigDataFailed";
		public static final String GET_SYSTEN_MANAGER_FAILED="GetSystemManagerFailed";
		public static final String GET_VERSION_CODE_FAILED="GetVersionCodeFailed";
		/**
		 * PLAY_VIDEO_ERROR and PLAY_ERROR both send "PlayerReturnError", and both partners in
		 * ExceptionEventPos are "200". The two names produce identical reports.
		 */
		public static final String PLAY_VIDEO_ERROR = "PlayerReturnError";
		public static final String PLAY_VIDEO_BUFFER_TIME_OUT = "PlayerBufferTimeOut";
		public static final String UNCAUGHT_EXCEPTION = "UncaughtException";//999
		public static final String GAI_EXCEPTION = "GaiException";//888
		public static final String MUTISCREEN_EXCEPTION = "MutiScreen_catch";//777
		public static final String MEDIA_STATUS_ERROR="MediaStatusError";
		public static final String PLAY_ERROR="PlayerReturnError";
		public static final String GET_AD_DIALOG_FAILED = "GetAdDialogFailed";
		public static final String GET_EXPERICE_VIP_FAILED="GetExpericeVipFailed";
		public static final String GET_PAID_VIP_FAILED="GetPaidVipFailed";

	}

	/**
	 * These are position codes for exceptions, as zero-padded three-digit strings. Every value
	 * here is distinct except "200", which is shared by PLAY_ERROR and PLAY_VIDEO_ERROR. A new
	 * entry should take an unused value so that reports stay distinguishable.
	 */
	public class ExceptionEventPos {
		public static final String LOAD_APP_FAILED = "000";
		public static final String GET_DATA_FAILED = "001";
		public static final String SET_IMAGE_DATA_FAILED = "002";
		public static final String GET_NETWORKTIME_FAILED = "003";
		public static final String GET_PAID_LIST_FAILED = "004";
		public static final String SET_OBJECT_CLEAR_FAILED = "005";//实体类置空
		public static final String POST_DATA_FAILED = "006";//POST请求
		/**
		 * Video player failures are numbered from "101" upward, while data and network failures
		 * use "000" to "033". The declaration order does not follow the numbers.
		 */
		public static final String GET_LONG_PRESS_VEDIO_POSITION_FAILED = "104";
		public static final String GET_VEDIO_LIST_FAILED = "101";
		public static final String SWITCH_FRAGMENT_FAILED = "124";//页面跳转
		public static final String SET_VEDIO_PAUSE_FAILED="105";//VideoView暂停
		public static final String SET_VEDIO_UNREGIST_FAILED="107";//VideoView注销
		public static final String SET_VEDIO_PROCESS_FAILED="106";
		public static final String GET_VEDIO_PROCESS_FAILED="108";
		public static final String GET_VEDIO_DURATION_FAILED="109";//VideoView 视频播放总时长
		public static final String GET_VEDIO_POSITION_FAILED="103";//获取播放位置
		public static final String GET_COLLECTIONS_FAILED="126";
		public static final String GET_CLASS_CHECK_FAILED="021";
		public static final String GET_CARD_CHECK_DATA_FAILED="022";
		public static final String GET_CARD_EXCHANGE_DATA_FAILED="023";
		public static final String GET_COUPON_DATA_FAILED="024";
		public static final String GET_LIMIT_FREE_DATA_FAILED="025";
		public static final String GET_ORDER_STATUS_FAILED="026";
		public static final String GET_CONSUME_COUPON_FAILED="028";
		public static final String GET_GIFT_DETAIL_FAILED="032";
		public static final String GET_ADDIALOG_FAILED="031";
		public static final String GET_LAST_CHANNEL_FAILED="029";
		public static final String GET_POST_ORDER_DATA_FAILED="027";
		public static final String GET_PERSONAL_PAGE_FAILED="030";
		public static final String DELETE_COLLECTIONS_FAILED="125";
		public static final String GET_QUESTIONS_FAILED="127";
		public static final String SET_CANCEL_COLLECTIONS_FAILED="128";
		public static final String SET_COLLECTIONS_FAILED="129";
		/**
		 * The name here is VIP_POST_ORDER, without the _FAILED suffix that its ExceptionMessage
		 * partner VIP_POST_ORDER_FAILED has.
		 */
		public static final String VIP_POST_ORDER="150";
		public static final String GET_VIP_INFO_FAILED="130";
		public static final String GET_CHANNEL_HOME_DATA_FAILED="137";
		public static final String GET_USER_TYPE_FAILED="134";
		public static final String GET_PAID_CLASS_FAILED="135";
		public static final String GET_VIP_PRICE_FAILED="136";
		public static final String GET_HOME_RECOMMAND_DATA_FAILED="138";
		public static final String GET_HOTWORD_FAILED="139";
		public static final String GET_LASTCHANNEL_FAILED = "140";
		public static final String GET_CONFIG_DATA_FAILED="141";
		public static final String GET_SYSTEN_MANAGER_FAILED="123";
		public static final String GET_VERSION_CODE_FAILED="122";
		public static final String PLAY_ERROR = "200";
		public static final String PLAY_VIDEO_ERROR = "200";
		public static final String PLAY_VIDEO_BUFFER_TIME_OUT = "201";
		/**
		 * PLAY_VIDEO_ERROR_M3U8 has no counterpart in ExceptionMessage, and neither does
		 * GET_LAST_CHANNEL ("151") below. A report using either one must take its message from
		 * elsewhere.
		 */
		public static final String PLAY_VIDEO_ERROR_M3U8 = "202";
		public static final String UNCAUGHT_EXCEPTION = "999";//未知错误
		public static final String GET_TOTAL_MEMORY_SIZE_FAILED = "121";//获取设备总内存错误
		public static final String GET_FREE_SECOND_FAILED = "102";//获取免费试用总时长
		public static final String GET_CHECK_ACCOUNT_FAILED = "033";//获取当前账号是否登陆
		/**
		 * GAIEXCEPTION is spelled without the underscore that its ExceptionMessage partner
		 * GAI_EXCEPTION has. The three high codes, "999", "888" and "777", match the trailing
		 * comments on the corresponding ExceptionMessage entries.
		 */
		public static final String GAIEXCEPTION = "888";//GAI抛出的异常
		public static final String MUTISCREEN_EXCEPTION = "777";
		public static final String MEDIA_STATUS_ERROR="160";
		public static final String GET_AD_DIALOG_FAILED="131";
		public static final String GET_LAST_CHANNEL = "151";//上次离开的频道
		public static final String GET_EXPERICE_VIP_FAILED="133";
		public static final String GET_PAID_VIP_FAILED="132";
	}

	/**
	 * Operation names identify the page or lifecycle stage where an exception happened. Most names
	 * match an ExceptionEventType member with an EXCEPTION_ prefix, which gives the numeric type;
	 * for example, PLAY_PAGE matches EXCEPTION_PLAY_PAGE, which is "012". UNCAUGHT_EXCEPTION,
	 * GAI_EXCEPTION and MUTISCREEN_EXCEPTION hold the same text as their ExceptionMessage
	 * namesakes.
	 */
	public class ExceptionOperationName {
		public static final String APPLICATION_START = "APPStart"; // 应用程序的运行时声明周期
		public static final String NORMAL_PAGE = "NormalPage"; // 应用程序的运行时正常页面
		public static final String UNCAUGHT_EXCEPTION = "UncaughtException";
		public static final String GAI_EXCEPTION = "GaiException";
		public static final String MUTISCREEN_EXCEPTION = "MutiScreen_catch";
		public static final String PLAY_PAGE = "PlayPage";//播放页
		public static final String MAIN_PAGE = "MainPage";
		public static final String PLAY_HISTORY = "PlayHistory";
		public static final String COUPON = "Coupon";
		public static final String CARD = "Card";
		public static final String PAID_HISTORY = "PaidHistory";
		public static final String ORDER_LIST = "OrderList";
		public static final String CARD_EXCHANGE_LIST = "CardExchangeList";
		public static final String TOPIC = "Topic";
		public static final String SPECFIC_TOPIC = "SpecficTopic";
		public static final String SPECFIC_LIST = "SpecficList";
		public static final String PAY_WITH_GOODS = "PayWithGoods";
		public static final String LIMIT_FREE = "LimitFree";
		public static final String HOME_SEARCH="HomeSearch";
		public static final String HOME_MY="HomeMy";
		public static final String HELP = "Help";
		public static final String SEARCH = "Search";
		/**
		 * MY_COLLECTION_DETAIL pairs with EXCEPTION_COLLECTION_DETAIL ("026"), although the names
		 * are not exact mirrors.
		 */
		public static final String MY_COLLECTION_DETAIL="MyCollectionDetail";
		public static final String PAY_DETAIL="PayDetail";
		public static final String ROLE_CHOOSE="RoleChoose";
		public static final String CLASS_CATEGORY="ClassCategory";
		public static final String ROLE_SELECT="RoleSelect";
		/**
		 * ROLE_SELECT_DETAIL sends "RoleChooseDetail", and VIP_ONE below sends "VipRenewals". As
		 * with the messages, the text does not always echo the constant name.
		 */
		public static final String ROLE_SELECT_DETAIL="RoleChooseDetail";
		public static final String CHANNEL_CATEGORY="ChannelCategory";
		public static final String CLASS_DETAIL="ClassDetail";
		public static final String SEC_CATEGORY="SecCategory";
		public static final String CLASS_LIST="ClassList";
		public static final String GET_VIP_INFO="GetVipInfo";
		public static final String CHOOSE_CHANNEL="ChooseChannel";
		/**
		 * GLOBAL_INTERFACE_WORD has no EXCEPTION_ partner in ExceptionEventType.
		 */
		public static final String GLOBAL_INTERFACE_WORD="GlobalInterfaceWord";
		public static final String CHOOSE_AREA="ChooseArea";
		public static final String VIP_ONE="VipRenewals";
		public static final String VIP_ALL="VipAll";
		public static final String SPECFIC_TOPIC_CATEGORY="SpecficTopicCategory";
	}

	/**
	 * Exception type codes are three-digit strings, and every value here is distinct. The values
	 * "001" through "031" are all taken, and the only higher values are "050" to "053", "070" and
	 * "071". A new type therefore belongs at "032" to "049", "054" to "069", or "072" and above.
	 */
	public class ExceptionEventType {
		public static final String EXCEPTION_NORMAL = "000";
		public static final String EXCEPTION_APPLICATION_START = "001";
		/**
		 * EXCEPTION_ACTIVITY, EXCEPTION_LAST_CHANNEL and EXCEPTION_CONFIG_DATA have no matching
		 * entry in ExceptionOperationName.
		 */
		public static final String EXCEPTION_ACTIVITY="071";
		public static final String EXCEPTION_MAIN_PAGE = "002";
		public static final String EXCEPTION_PLAY_HISTORY = "003";
		public static final String EXCEPTION_PAID_HISTORY = "004";
		public static final String EXCEPTION_ORDER_LIST = "005";
		public static final String EXCEPTION_CHANNEL_CATEGORY="007";
		public static final String EXCEPTION_SEC_CATEGORY="006";
		public static final String EXCEPTION_ROLE_SELECT="008";
		public static final String EXCEPTION_ROLE_CHOOSE="009";
		public static final String EXCEPTION_ROLE_SELECT_DETAIL="010";
		public static final String EXCEPTION_CLASS_DETAIL="011";
		public static final String EXCEPTION_SPECFIC_TOPIC="014";
		public static final String EXCEPTION_SPECFIC_LIST="015";
		public static final String EXCEPTION_PLAY_PAGE="012";
		public static final String EXCEPTION_SEARCH="017";
		public static final String EXCEPTION_TOPIC="013";
		public static final String EXCEPTION_PAY_DETAIL="020";
		public static final String EXCEPTION_CARD_EXCHANGE_LIST="019";
		public static final String EXCEPTION_CARD="018";
		public static final String EXCEPTION_COUPON="022";
		public static final String EXCEPTION_PAY_WITH_GOODS="024";
		public static final String EXCEPTION_LIMIT_FREE="023";
		public static final String EXCEPTION_HELP="016";
		public static final String EXCEPTION_GET_VIP_INFO="027";
		public static final String EXCEPTION_HOME_MY="028";
		public static final String EXCEPTION_HOME_SEARCH="029";
		public static final String EXCEPTION_CHOOSE_CHANNEL="031";
		public static final String EXCEPTION_LAST_CHANNEL="053";
		public static final String EXCEPTION_CHOOSE_AREA="030";
		public static final String EXCEPTION_VIP_ONE="051";
		public static final String EXCEPTION_VIP_ALL="050";
		public static final String EXCEPTION_SPECFIC_TOPIC_CATEGORY="070";
		public static final String EXCEPTION_CONFIG_DATA="052";
		public static final String EXCEPTION_CLASS_LIST="021";
		public static final String EXCEPTION_CLASS_CATEGORY="025";
		public static final String EXCEPTION_COLLECTION_DETAIL="026";
	}
	
	/**
	 * Labels for timing log entries, each naming a step such as a connection or a data display.
	 * Each name matches a LogEventPos member that supplies its position code, with one exception:
	 * TIME_COLLECTION_CONNECTION has no partner there. The texts are case-sensitive and not fully
	 * uniform; "HttpConnectionofCollection" has a lowercase "of".
	 */
	public class LogEventMessage
	{
		public static final String TIME_BEFORE_START_CONNECTION = "GetReadyToStartConnection"; 
		public static final String TIME_HTTPCONNECTION = "HttpConnection"; 
		/**
		 * TIME_HTTPCONNECTION_HISTORY sends "FinishLoadHistoryDataFromDB". The text describes a
		 * database load, even though the name refers to a connection.
		 */
		public static final String TIME_HTTPCONNECTION_HISTORY = "FinishLoadHistoryDataFromDB"; 
		public static final String TIME_HTTPCONNECTION_PAID_MOVIES = "paidMoviesHttpConnection"; 
		public static final String TIME_HTTPCONNECTION_VIP = "vipHttpConnection"; 
		public static final String TIME_HTTPCONNECTION_COLLECTION = "collectionHttpConnection"; 
		public static final String TIME_CANCEL_COLLECT = "TimeToCancelCollection"; 
		public static final String TIME_CHECK_ORDER = "HttpDetailCheckOrder"; 
		public static final String TIME_CLASS_CHECK_CONNECTION = "HttpConnectionOfClassCheck"; 
		public static final String TIME_GET_COUPON_CONNECTION = "HttpConnectionOfGetCoupon"; 
		public static final String TIME_EXCHANGE_CARD_CONNECTION = "HttpConnectionOfExchangeCard"; 
		public static final String TIME_POST_ORDER_CONNECTION = "HttpConnectionOfPostOrder"; 
		public static final String TIME_CHECK_CONSUME_COUPON_CONNECTION = "HttpConnectionOfCheckConsumeCoupon"; 
		public static final String TIME_CHECK_ORDER_STATUS_CONNECTION = "HttpConnectionOfCheckOrderStatus"; 
		public static final String TIME_SEARCH_CONNECTION = "HttpConnectionOfSearch"; 
		public static final String TIME_COLLECT_ROLE_CONNECTION = "HttpConnectionOfCollectionRole"; 
		public static final String TIME_UNCOLLECT_ROLE_CONNECTION = "HttpConnectionOfUnCollectionRole"; 
		public static final String TIME_COLLECTION_CONNECTION = "HttpConnectionofCollection"; 
		public static final String VIP_ORDER = "CreateVipOrder"; 
		public static final String VIP_ORDER_LOAD_DATA = "vipOrderLoadData"; 
		public static final String TIME_DISPLAY_DATA = "InitDataAfterConnection"; 
		public static final String TIME_DISPLAY_SEARCH_DATA = "InitDataAfterSearch"; 
		public static final String TIME_DISPLAY_DATA_MYCLASS_VIP = "FinishLoadMyClassDataVIP"; 
		public static final String TIME_DISPLAY_DATA_MYCLASS_PAID_MOVIES = "FinishLoadMyClassDataPAID_MOVIES"; 
		public static final String TIME_DISPLAY_DATA_MYCLASS_COLLECTION = "FinishLoadMyClassDataCOLLECTION"; 
		public static final String TIME_CANCLE_COLLECTION = "HttpDetailCancleCollection"; 
		public static final String TIME_COLLECTION = "HttpDetailCollection"; 
		public static final String TIME_TO_GET_HOTWORD = "TimeToGetHotword"; 
		public static final String TIME_TO_PLAYPAGE_FROM_CLASSLIST = "TimeToStartPlayFromClassList"; 
		public static final String TIME_BEFORE_PLAY = "TimeToStartPlay"; 
		public static final String TIME_LOAD_DATA_FROM_DB = "FinishLoadDataFromDB"; 
		public static final String TIME_SHOW_DIALOG_AFTER_EXCHANGE = "InitSuccessDialogAfterExchangeCard"; 
		public static final String TIME_VIP_ICON_INFO = "TimeToIconVipInfo"; 
		public static final String TIME_TO_PLAYPAGE_FROM_DETAIL = "TimeToStartPlayFromDeatail"; 
		public static final String TIME_TOPIC_SUB = "TimeToSubTopic"; 
		public static final String GET_LAST_CHANNEL= "getLastChannel";
		public static final String LOAD_LAST_CHANNEL= "loadLastChannel";
	}
	
	/**
	 * Position codes for the timing labels in LogEventMessage, matched by member name. Every value
	 * in this class is distinct, and all are zero-padded three-digit strings from "001" to "093".
	 */
	public class LogEventPos
	{
		public static final String TIME_BEFORE_START_CONNECTION = "001"; 
		public static final String TIME_HTTPCONNECTION = "002"; 
		/**
		 * The history, paid-movie, VIP and collection connection timings use "082", "081", "080"
		 * and "083". The declaration order does not follow the numeric order.
		 */
		public static final String TIME_HTTPCONNECTION_HISTORY = "082"; 
		public static final String TIME_HTTPCONNECTION_PAID_MOVIES = "081"; 
		public static final String TIME_HTTPCONNECTION_VIP = "080"; 
		public static final String TIME_HTTPCONNECTION_COLLECTION = "083"; 
		public static final String TIME_CANCEL_COLLECT = "090"; 
		public static final String TIME_CHECK_ORDER = "072"; 
		public static final String TIME_CLASS_CHECK_CONNECTION = "032"; 
		public static final String TIME_GET_COUPON_CONNECTION = "063"; 
		public static final String TIME_EXCHANGE_CARD_CONNECTION = "051"; 
		public static final String TIME_POST_ORDER_CONNECTION = "065"; 
		public static final String TIME_CHECK_CONSUME_COUPON_CONNECTION = "066"; 
		public static final String TIME_CHECK_ORDER_STATUS_CONNECTION = "064"; 
		public static final String TIME_SEARCH_CONNECTION = "041"; 
		public static final String TIME_COLLECT_ROLE_CONNECTION = "021"; 
		public static final String TIME_UNCOLLECT_ROLE_CONNECTION = "022"; 
		public static final String VIP_ORDER = "085"; 
		public static final String VIP_ORDER_LOAD_DATA = "086"; 
		public static final String TIME_DISPLAY_DATA = "003"; 
		public static final String TIME_DISPLAY_DATA_MYCLASS_VIP = "084"; 
		public static final String TIME_DISPLAY_DATA_MYCLASS_PAID_MOVIES = "089"; 
		public static final String TIME_DISPLAY_DATA_MYCLASS_COLLECTION = "093"; 
		public static final String TIME_DISPLAY_SEARCH_DATA = "042"; 
		public static final String TIME_CANCLE_COLLECTION = "071"; 
		public static final String TIME_COLLECTION = "070"; 
		public static final String TIME_TO_GET_HOTWORD = "068"; 
		public static final String TIME_TO_PLAYPAGE_FROM_CLASSLIST = "067"; 
		public static final String TIME_BEFORE_PLAY = "062"; 
		public static final String TIME_LOAD_DATA_FROM_DB = "061"; 
		public static final String TIME_SHOW_DIALOG_AFTER_EXCHANGE = "052"; 
		public static final String TIME_VIP_ICON_INFO = "092"; 
		public static final String TIME_TO_PLAYPAGE_FROM_DETAIL = "031"; 
		public static final String TIME_TOPIC_SUB = "091"; 
		/**
		 * LOAD_LAST_CHANNEL is "088" and GET_LAST_CHANNEL is "087", declared in the reverse of
		 * their LogEventMessage order. Only the names link them to "loadLastChannel" and
		 * "getLastChannel".
		 */
		public static final String LOAD_LAST_CHANNEL= "088";
		public static final String GET_LAST_CHANNEL= "087";
	}
}
