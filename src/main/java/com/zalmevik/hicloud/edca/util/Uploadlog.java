/*
 * Builds pipe-separated analytics log lines and passes each one to UploadlogService, and also
 * offers a plain HTTP GET upload helper. Each upload method creates a Phrase from logCommonPart
 * plus an event-specific tail of placeholders. initPhrase then fills the shared fields from
 * BaseApplication and the sign-on info, and the method fills its own fields before formatting.
 * send wraps the formatted line and its numeric code in an Intent for the service. getLogVersion
 * picks the value of the {logversion} field for each code, and initPhrase must run before format
 * so the shared placeholders have values.
 */
package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.service.UploadlogService;
import com.zalmevik.hicloud.edca.common.SignonInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Everything here is static except upload, so callers create an instance only to use that HTTP
 * helper.
 */
public class Uploadlog {

	/**
	 * Numeric log codes. Each is written into the {logcode} field, sent as the LogCode intent
	 * extra, and used by getLogVersion to choose the log version.
	 */
	public static final int APP_STARTUP = 5001;// 应用启动
	public static final int APP_EXIT = 5002;// 应用退出
	public static final int APP_UNINSTALL = 5003;// 卸载上报
	public static final int APP_UPGRADEREQUEST = 5004;// 升级请求上报
	public static final int APP_UPGRADE = 5005;// 升级上报
	public static final int APP_ERROR = 5006;// 应用异常日志上报
	public static final int APP_SOFTINFO = 5007;// 应用信息上报
	public static final int APP_HARDINFO = 5008;// 客户端硬件信息上报
	public static final int APP_NETWORKINFO = 5009;// 网络环境信息上报
	public static final int PLAYER_STARTUP = 5010;// 播放器开始播放
	public static final int PLAYER_EXIT = 5011;// 播放器结束播放
	public static final int PLAYER_BUFFER = 5013;// 播放缓冲
	public static final int PLAYER_DOWNLOADSPEED = 5014;// 播放器加载速度
	public static final int PLAYER_ACTION = 5015;// 播放器播放动作
	public static final int UI_TOPICBROWER = 5016;// 专题日志
	public static final int UI_DETAIL_CLICK = 5017;// 详情页功能按钮点击
	public static final int UI_DETAIL_FAVORCLICK = 5018;// 详情页收藏点击
	public static final int UI_DETAIL_VIEW = 5046;// 详情页浏览
	public static final int UI_HOME_WATCHNOWCLICK = 5019;// 首页立即观看点击
	public static final int UI_HOME_RECOMMENDPOSFOCUS = 5020;// 首页推荐位高亮
	public static final int UI_HOME_7DAYSCLICK = 5021;// 首页7日格子点击
	public static final int UI_HOME_GUESSYOULIKECLICK = 5022;// 首页猜你喜欢点击
	public static final int UI_GENRE_CONENTCLICK = 5023;// 分类页内容点击
	public static final int UI_GENRE_OTHERCLICK = 5024;// 分类页非内容点击
	public static final int UI_LIST_MOVIESELECT = 5025;// 影片列表筛选
	public static final int UI_LIST_MOVIEREFRESH = 5026;// 影片列表刷新
	public static final int UI_LIST_DETAILCLICK = 5027;// 影片列表详情点击
	public static final int UI_USER_REGISTER = 5028;// 注册页功能点击
	public static final int UI_USER_LOGIN = 5029;// 登录页功能点击
	public static final int UI_USER_AFTERPLAY = 5030;// 播放后的按钮点击
	public static final int UI_USER_PLAYHISORY = 5031;// 播放历史按钮点击
	public static final int UI_USER_FAVOR = 5032;// 收藏按钮点击
	public static final int UI_THEME_BROWSER = 5033;// 专题进入
	public static final int UI_THEME_HOTMOVIECLICK = 5034;// 专题页热门影片点击
	public static final int UI_SUBCRIBE_SUBCRIBE = 5035;// 订阅点击
	public static final int UI_SUBCRIBE_ADD = 5036;// 添加点击
	public static final int UI_SUBCRIBE_DEL = 5037;// 删除点击
	public static final int UI_SETTINGS = 5038;// 设置页功能点击
	public static final int SEARCH_KEYWORD = 5039;// 搜索关键字上报
	public static final int UI_TYPECODE = 5040;// 片库关键字上报
	public static final int PLAYER_SEEK = 5041;// 播放跳进上报
	public static final int PLAYER_END = 5042;// 播放结束上报
	public static final int PLAYER_RESOLUTION_CHANGE = 5043;// 播放器切换分辨率上报
	public static final int PLAYER_ERROR = 5044;// 播放器错误上报
	public static final int UI_SEARCH = 5045;// 搜索页点击上报
	/**
	 * Parameter key names. PACKAGENAME, VERDSION and USERID double as placeholder names in
	 * logCommonPart, so initPhrase puts through these constants.
	 */
	public static final String VIDEOVERSION = "videoversion";
	public static final String AUDIOVERSION = "audioversion";
	public static final String ISPALY = "isplay";
	public static final String STARTTIME = "starttime";
	public static final String VIDEONAME = "videoname";
	public static final String PROVIDERNAME = "providername";
	public static final String PROVIDERID = "providerid";
	public static final String BRANDWIDTH = "brandwidth";
	public static final String CLARITYSETTING = "claritysetting";
	public static final String PROVIDERSETTING = "providersetting";
	public static final String VERDSION = "version";
	public static final String DEVTYPE = "devtype";
	public static final String DEVID = "devid";
	public static final String ONLINEUSERNAME = "onlineusername";
	public static final String IP = "ip";
	public static final String APPVERSION = "appversion";
	public static final String CPUINFO = "cpuinfo";
	public static final String MEMINFO = "meminfo";
	public static final String FLASHINFO = "flashinfo";
	public static final String OSVERSION = "osversion";
	public static final String FACTORY = "factory";
	public static final String NAVIGATIONID = "navigationid";
	public static final String ERRMSG = "errmsg";
	public static final String SCENETYPE = "scenetype";
	public static final String FOUCUSTIME = "foucustime";
	public static final String NEWAPPVERSION = "newappversion";
	public static final String RESOLUTION = "resolution";
	public static final String POSIOTION = "position";
	public static final String DOWNLOADSPEED = "downloadspeed";
	public static final String PLAYEREVENT = "playerevent";
	public static final String PLAYERPOSITION = "playerposition";
	public static final String ID = "id";
	public static final String PACKAGENAME = "packagename";
	/**
	 * Intent extra keys that send uses for the log code and the formatted line; UploadlogService
	 * must read the same names.
	 */
	public static final String LogCode = "LogCode";
	public static final String LogMesssage = "LogMesssage";
	public static final String CLASS_TITLE="class_title";
	public static final String CLASS_ID="classId";
	public static final String TOPIC_TITLE="topic_title";
	public static final String TOPIC_ID="topicId";
	public static final String TOPIC_LIST_TITLE="topicListTitle";
	public static final String TOPIC_LIST_ID="topicListId";
	public static final String RESOURCE_PACKAGE_NAME="resourcePackageName";
	public static final String OLDRESOLUTION="oldresolution";
	public static final String ERRTIME="errtime";
	public static final String ERRTYPE="errtype";
	public static final String MEDIAID="mediaid";
	public static final String VIDEOID="videoid";
	public static final String PROVIDER="provider";
	public static final String VIDEOPOS="videopos";
	public static final String ENDTIME="endtime";
	public static final String DURATION="duration";
	public static final String CLICKTIME="clicktime";
	public static final String UI_FEATURES_LIST="ui_features_list";
	public static final String PLAYEREXITPOSITION = "playerexitts";
	public static final String RENDITIONTIME="renditionTime";
	public static final String SEARCHKEY="searchkey";
	public static final String TYPECODE="typecode";
	public static final String FLITERCONDITIONS="filerconditions";
	public static final String SEARCHTIME="searchtime";
	public static final String USERID="userid";
	public static final String PAGEINDEX="pageindex";
	public static final String TITLE="title";
	public static final String THEMEID="themeid";
	public static final String THEMENAME="themename";
	public static final String MESSAGE="message";
	public static final String RESULT="result";
	public static final String PROVIDER_ID="providerId";
	/**
	 * Further log codes, declared out of numeric order; lookups go by value, so the order here has
	 * no effect.
	 */
	public static final int UI_TEST_WATCH=5056;
	public static final int UI_VIP_BUY=5057;
	public static final int UI_LOGIN=5058;
	public static final int UI_ORDER_CREATE=5059; 
	public static final int UI_NAVIGATION=5054;
	public static final int UI_FEATURES=5049;
	public static final int UI_TOPIC_DETAIL=5050;
	public static final int FILTER_CONDITIONS=5051;
	public static final int PLAYER_PAUSE=5052;
	public static final int PLAY_STARTUP_ERROR=5047;
	public static final int PLAYER_UNINSTALL=5048;
	
	public static final int COLUMN_CLICK=5061;//栏目点击
	
	public static final int COLUMN_BROWSE=5062;//栏目浏览
	
	public static final int LIST_BROWSE=5063;//列表浏览
	
	public static final int COMMON_BUTTON_CLICK=5064;//公共按钮点击
	
	public static final int DETAIL_ACTION=5065;//详情页功能点击
	
	public static final int TOPIC_CLICK=5066;//专题内点击
	
	public static final int TOPIC_VIP=5067;//专题Vip操作
	
	public static final int CareRemind=5068;//健康用眼提醒
	
	public static final int MediaVote=5069;//Media点赞
	
	public static final int COUPONS_GET=5070;//优惠券领取
	
	public static final int COUPONS_DISPLAY=5071;//优惠券展示
	
	public static final int RoleChoose=5072;//角色选择
	
	public static final int TwoLevelRecommendClick=5073;//2级推荐位点击

	/**
	 * More key names for log parameters.
	 */
	public static final String VIDEOCLARITY = "videoclarity";
	public static final String TIME = "time";
	public static final String PLAYERBUFFERSTART="playerbufferstart";
	public static final String PLAYERBUFFEREND="playerbufferend";
	public static final String PLAYERSEEKSTART="playerseekstart";
	public static final String PLAYERSEEKEND="playerseekend";
	public static final String PLAYERERRORCODE="playerErrorCode";
	public static final String ACESSTYPE="acesstype";
	/**
	 * upload always builds its request with HTTP_METHOD_GET.
	 */
	private static final int HTTP_METHOD_GET = 1;
	private static final int HTTP_METHOD_POST = 2;
	/**
	 * upload returns this value on success and 0 on any failure.
	 */
	public static final int OK = 1;
	

	/**
	 * Ten shared fields, separated by '|', begin every log line. Each template appends "|" and its
	 * own fields, and initPhrase fills all ten by these exact placeholder names.
	 */
	public static final String logCommonPart = "{logversion}|" + "{logcode}|{packagename}|" + "{version}|"
			+ "{deviceid}|{userid}|{customerid}|{useragent}|"
			+ "{distributeid}|{ts}";

	/**
	 * Sends a GET to url with parms attached through HttpUitl. It returns OK when the server
	 * answers with a status in 200..399, and 0 for any other status or for a protocol or I/O
	 * exception.
	 */
	public int upload(String url, HashMap<String, String> parms) {
		int result = OK;
		HttpRequestBase httpRequest= HttpUitl.getRequest(url, HTTP_METHOD_GET);
		DefaultHttpClient httpClient=HttpUitl.getClient();
		// With a null map the request goes out with no added parameters.
		if (parms != null) {
			HttpUitl.addParams(httpRequest, parms);
		}
		HttpResponse httpResponse;
		try {
			// Both the request itself and reading the status are inside the try, so any
			// ClientProtocolException or IOException becomes result 0 instead of propagating.
			httpResponse = httpClient.execute(httpRequest);
			int statuscode = httpResponse.getStatusLine().getStatusCode();
			Log.v("", "uploadlog statuscode " + statuscode);
			// 2xx and 3xx leave result at OK. For example, 302 returns 1 and 404 returns 0.
			if (statuscode >= 200 && statuscode < 400) {
			} else {
				result = 0;
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = 0;
		} catch (IOException e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}
	/**
	 * Returns a Phrase with the shared fields already filled for seven codes: UI_VIP_BUY,
	 * UI_LOGIN, UI_ORDER_CREATE, COLUMN_CLICK, COLUMN_BROWSE, LIST_BROWSE and COMMON_BUTTON_CLICK.
	 * Each has the same layout as the matching upload method. Any other code returns null, and the
	 * caller still has to put the event-specific fields before formatting.
	 */
	public static Phrase getUploadLogTemplate(int logCode){
		Phrase logPrase = null;
		switch (logCode) {
		case UI_VIP_BUY:
			logPrase=Phrase.from(logCommonPart+
					"|" +
					"{parenttype}|" +
					"{parentid}|" +
					"{paymentid}|" +
					"{discountid}|" +
				    "{userid}"
			         );
			break;
			
		case UI_LOGIN:
			logPrase=Phrase.from(logCommonPart+
					"|" +
					"{type}|" +
					"{paymentid}"
			         );
			break;
			
		case UI_ORDER_CREATE:
			logPrase=Phrase.from(logCommonPart+
					"|" +
					"{orderid}|" +
					"{objecttype}|" +
					"{objectid}|" +
					"{paymentid}"
			         );
			break;
			
		case COLUMN_CLICK:
			logPrase=Phrase.from(logCommonPart+
					"|" +
					"{columnid}|" +
					"{columnrow}|" +
					"{clickindex}|" +
					"{objecttype}|" +
					"{objectid}"
			         );
			break;
			
		case COLUMN_BROWSE:
			logPrase=Phrase.from(logCommonPart+
					"|" +
					"{columnid}|" +
					"{columnrow}|" +
					"{pageindex}|" +
					"{objecttype}|" +
					"{objectid}"
					);
			break;
			
		case LIST_BROWSE:
			logPrase=Phrase.from(logCommonPart+
					"|" +
					"{resourcetype}|" +
					"{resourcemsg}|" +
					"{listtype}|" +
					"{listid}|" +
					"{clickobjecttype}|" +
					"{clickobjectid}|" +
					"{pageindex}"
					);
			break;
			
		case COMMON_BUTTON_CLICK:
			logPrase=Phrase.from(logCommonPart+
					"|" +
					"{buttonid}"
					);
			break;
			
		}
		// Runs even when no case matched; initPhrase ignores a null phrase, so an unlisted code
		// simply yields null.
		initPhrase(logPrase,logCode);
		return logPrase;
	}
	/**
	 * Maps a log code to the version string written into {logversion}; any code not listed gets
	 * "1.0". For example, APP_STARTUP (5001) gives "1.2", UI_LOGIN (5058) gives "1.1",
	 * UI_DETAIL_VIEW (5046) gives "1.3", and COLUMN_CLICK (5061) falls to the default "1.0".
	 */
	public static String getLogVersion(int logcode){
		String logVersion="1.0";
		switch (logcode) {
		case APP_STARTUP:
		case PLAYER_STARTUP:
		case SEARCH_KEYWORD:
		case PLAYER_END:
		case PLAYER_ERROR:
			logVersion ="1.2";
			break;
		case APP_EXIT:
		case APP_ERROR:
		case PLAYER_BUFFER:
		case PLAYER_SEEK:
		case PLAYER_RESOLUTION_CHANGE:
		case UI_FEATURES:
		case UI_TOPIC_DETAIL:
		case FILTER_CONDITIONS:
		case UI_LOGIN:
			logVersion ="1.1";
			break;
		case PLAYER_EXIT:
		case UI_TOPICBROWER:
		case UI_DETAIL_VIEW:
			logVersion ="1.3";
			break;

		default:
			break;
		}
		return logVersion;
	}
	// Fills the fields shared by every log line (see logCommonPart)
	public static void initPhrase(Phrase logPhrase,int logcode){
		if(logPhrase!=null){
			// The sign-on info can be null; userid and customerid are then written as empty
			// strings instead of calling a getter on null.
			SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
			// Fills all ten placeholders of logCommonPart. distributeid is "1000," followed by the
			// current channel, so channel 7 gives "1000,7". ts is the millisecond clock read now,
			// when the line is built, not when the service later reports it.
			logPhrase.put("logversion", getLogVersion(logcode))
					.put("logcode", logcode)
					.put(PACKAGENAME, BaseApplication.pkgname)
					.put(VERDSION, BaseApplication.versioncode)
					.put("deviceid", BaseApplication.decviceID)
					.put(USERID, signonInfo == null ? "" : signonInfo.getSubscriberId() + "")
					.put("customerid", signonInfo == null ? "" : signonInfo.getCustomerId() + "")
					.put("useragent", BaseApplication.USERAGENT)
					.put("distributeid","1000,"+BaseApplication.currentChannelID)
					.put("ts", String.valueOf(System.currentTimeMillis() ));
		}
	}
	/**
	 * Puts every entry of param into the phrase under its own key, then formats it. param must be
	 * non-null, and its keys must match the template's placeholder names exactly, including case.
	 * Since each key appears once, the HashMap's iteration order does not matter.
	 */
	private static String getLogMessage(Phrase phrase, HashMap<String, String> param){
		Iterator<?> iter=param.entrySet().iterator();
		while (iter.hasNext()) {
			 
			 Map.Entry entry=(Map.Entry)iter.next();
			 String key=(String)entry.getKey();
			 String value=(String)entry.getValue();
			 // Reassigns phrase with each put's return value, so the formatted result reflects
			 // every entry.
			 phrase=phrase.put(key, value);
		}
		// Formatting happens only after initPhrase and every param entry have been put, so each
		// placeholder needs a value by this point.
		return phrase.format().toString();
	}
	/** Hands a built log line to UploadlogService, which reports it. */
	private static void send(Context context, int logCode, String msg) {
		Intent intent = new Intent(context, UploadlogService.class);
		intent.putExtra(LogMesssage, msg);
		intent.putExtra(LogCode, logCode);
		// The finished line travels as a string extra, so the service receives it already
		// formatted together with its code.
		context.startService(intent);
	}
	/**
	 * Has an empty body; calling it does nothing.
	 */
	public static void testPhrase(){
	}
	/**
	 * Reports a detail-page view (version "1.3") with sixteen event fields taken from param. Keys
	 * are the camelCase placeholder names, such as mediaId, not the lowercase values of constants
	 * like MEDIAID.
	 */
	public static void uploadUIDetailView(final Context context,HashMap<String,String> param){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{typeCode}|" +
				"{startTime}|" +
				"{isPlay}|" +
				"{mediaId}|" +
				"{videoId}|" +
				"{providerId}|" +
				"{entranceType}|" +
				"{entranceMsg}|" +
				"{isBuy}|" +
				"{paymentId}|" +
				"{resourceType}|" +
				"{resourceMsg}|" +
				"{versionno}|" +
				"{tvmodel}|" +
				"{tvtype}|" +
				"{system}"
				);
		// initPhrase runs before the caller's entries are put, so caller values are applied last.
		initPhrase(logPrase, UI_DETAIL_VIEW);
		String msg=getLogMessage(logPrase, param);
		send(context, UI_DETAIL_VIEW, msg);
	}
	/**
	 * Reports a search with its keyword, category and result count; the code maps to version
	 * "1.2".
	 */
	public static void uploadSearchKeywords(Context context,final String keyword,final String categoryid,int resultNum){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{keyword}|" +
				"{categoryid}|" +
				"{resultNum}"
				);
		initPhrase(logPrase, SEARCH_KEYWORD);
		String msg=logPrase.put("keyword", keyword)
				.put("categoryid", categoryid)
				.put("resultNum", resultNum).format().toString();
		send(context, SEARCH_KEYWORD, msg);
	}
	/**
	 * Reports list filter choices, version "1.1". Note the capital C in the {Categoryid}
	 * placeholder, which the put key matches.
	 */
	public static void uploadFilterConditions(Context context,final String filters,final int typeCode,final String Categoryid){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{filters}|" +
				"{typeCode}|" +
				"{Categoryid}"
				);
		initPhrase(logPrase, FILTER_CONDITIONS);
		String msg=logPrase.put("filters", filters)
				.put("typeCode", typeCode)
				.put("Categoryid", Categoryid)
				.format().toString();
		send(context, FILTER_CONDITIONS, msg);
	}
	/**
	 * Reports playback start, version "1.2". param supplies seven fields: mediaId, videoId,
	 * sourceId, resolution, payType, paymentId and resourceType.
	 */
	public static void uploadPlayerStartup(final Context context,HashMap<String,String> param){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{mediaId}|" +
				"{videoId}|" +
				"{sourceId}|" +
				"{resolution}|" +
				"{payType}|" +
				"{paymentId}|" +
				"{resourceType}"
				);
		initPhrase(logPrase, PLAYER_STARTUP);
		String msg=getLogMessage(logPrase, param);
		send(context, PLAYER_STARTUP, msg);
	}
	/**
	 * Reports player exit, version "1.3", with fourteen fields from param. Beyond the startup
	 * fields it adds renditionTime and device or network details such as versionno, system,
	 * tvsolution, operator, network and tvmodel.
	 */
	public static void uploadPlayerExit(Context context,HashMap<String,String> param){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{mediaId}|" +
				"{videoId}|" +
				"{sourceId}|" +
				"{resolution}|" +
				"{renditionTime}|" +
				"{versionno}|" +
				"{system}|" +
				"{tvsolution}|" +
				"{operator}|" +
				"{network}|" +
				"{payType}|" +
				"{paymentId}|" +
				"{resourceType}|" +
				"{tvmodel}"
				);
		initPhrase(logPrase, PLAYER_EXIT);
		String msg=getLogMessage(logPrase, param);
		send(context, PLAYER_EXIT, msg);
	}
	/**
	 * Reports the end of playback, version "1.2". Its layout is the startup layout with
	 * renditionTime inserted after resolution.
	 */
	public static void uploadPlayerEnd(Context context,HashMap<String,String> param){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{mediaId}|" +
				"{videoId}|" +
				"{sourceId}|" +
				"{resolution}|" +
				"{renditionTime}|" +
				"{payType}|" +
				"{paymentId}|" +
				"{resourceType}"
				);
		initPhrase(logPrase, PLAYER_END);
		String msg=getLogMessage(logPrase, param);
		send(context, PLAYER_END, msg);
	}
	/**
	 * Reports a player error, version "1.2". param supplies the media identifiers plus message,
	 * err_code and err_extra.
	 */
	public static void uploadPlayerError(Context context,HashMap<String,String> param){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{mediaId}|" +
				"{videoId}|" +
				"{sourceId}|" +
				"{resolution}|" +
				"{message}|" +
				"{err_code}|" +
				"{err_extra}"
				);
		initPhrase(logPrase, PLAYER_ERROR);
		String msg=getLogMessage(logPrase, param);
		send(context, PLAYER_ERROR, msg);
	}

	/**
	 * Reports a VIP purchase action. UI_VIP_BUY is not listed in getLogVersion, so the line
	 * carries "1.0". The tail repeats a {userid} placeholder that also appears in the shared part;
	 * initPhrase puts it first and this method puts the given userid afterwards.
	 */
	public static  void uploadUIVipBuy(Context context,int parenttype,String parentid,int paymentid,String discountid,String userid){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{parenttype}|" +
				"{parentid}|" +
				"{paymentid}|" +
				"{discountid}|" +
			    "{userid}"
		         );
		initPhrase(logPrase, UI_VIP_BUY);
		String msg=logPrase.put("parenttype", parenttype)
				.put("parentid", parentid)
				.put("paymentid", paymentid)
				.put("discountid",discountid)
				.put("userid", userid)
				.format().toString();
		send(context, UI_VIP_BUY, msg);
	}
	
	/**
	 * Reports a login with version "1.1". The arguments arrive as (paymentid, type) but the line
	 * orders them type then paymentid, because placement goes by placeholder name.
	 */
	public static  void uploadUILogin(Context context,String paymentid,String type){
		
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{type}|" +
				"{paymentid}"
		         );
		initPhrase(logPrase, UI_LOGIN);
		String msg=logPrase
				.put("paymentid", paymentid)
				.put("type",type)
				.format().toString();
		send(context, UI_LOGIN, msg);
	}
	
	/**
	 * Reports order creation with version "1.0". objecttype is written as given, unlike the column
	 * methods that normalize it.
	 */
	public static  void uploadUIOrderCreate(Context context,String orderid,int objecttype,String objectid,String paymentid){
		
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{orderid}|" +
				"{objecttype}|" +
				"{objectid}|" +
				"{paymentid}"
		         );
		initPhrase(logPrase, UI_ORDER_CREATE);
		String msg=logPrase
				.put("orderid", orderid)
				.put("objecttype",objecttype)
				.put("objectid",objectid)
				.put("paymentid",paymentid)
				.format().toString();
		send(context, UI_ORDER_CREATE, msg);
	}
	
	// Object types 1002 and 1003 are reported as 7002
	static int changeObjectype(int objecttype){
		switch (objecttype) {
		case 1002:
		case 1003:
			return 7002;

		default:
			break;
		}
		// Any other value passes through unchanged, so 1001 stays 1001 and 7002 stays 7002.
		return objecttype;
	}
	
	/**
	 * Reports a click inside a column, version "1.0". objecttype is normalized first, so 1003 is
	 * written as 7002.
	 */
	public static  void uploadColumnClick(Context context,int columnid,int columnrow,int clickindex,int objecttype,String objectid){
		
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{columnid}|" +
				"{columnrow}|" +
				"{clickindex}|" +
				"{objecttype}|" +
				"{objectid}"
		         );
		initPhrase(logPrase, COLUMN_CLICK);
		String msg=logPrase
				.put("columnid", columnid)
				.put("columnrow",columnrow)
				.put("clickindex",clickindex)
				.put("objecttype",changeObjectype(objecttype))
				.put("objectid",objectid)
				.format().toString();
		send(context, COLUMN_CLICK, msg);
	}
	
	/**
	 * Reports a column being browsed; same shape as uploadColumnClick but with pageindex in place
	 * of clickindex, and the object type is likewise normalized.
	 */
	public static  void uploadColumnBrowse(Context context,int columnid,int columnrow,int pageindex,int objecttype,String objectid){
		
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{columnid}|" +
				"{columnrow}|" +
				"{pageindex}|" +
				"{objecttype}|" +
				"{objectid}"
				);
		initPhrase(logPrase, COLUMN_BROWSE);
		String msg=logPrase
				.put("columnid", columnid)
				.put("columnrow",columnrow)
				.put("pageindex",pageindex)
				.put("objecttype",changeObjectype(objecttype))
				.put("objectid",objectid)
				.format().toString();
		send(context, COLUMN_BROWSE, msg);
	}
	
	/**
	 * Reports list browsing with version "1.0". clickobjecttype arrives as a String and is written
	 * as is, without changeObjectype.
	 */
	public static  void uploadListBrowse(Context context,int resourcetype,String resourcemsg,int listtype,String listid,String clickobjecttype,String clickobjectid,String pageindex){
		
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{resourcetype}|" +
				"{resourcemsg}|" +
				"{listtype}|" +
				"{listid}|" +
				"{clickobjecttype}|" +
				"{clickobjectid}|" +
				"{pageindex}"
				);
		initPhrase(logPrase, LIST_BROWSE);
		String msg=logPrase
				.put("resourcetype", resourcetype)
				.put("resourcemsg",resourcemsg)
				.put("listtype",listtype)
				.put("listid",listid)
				.put("clickobjecttype",clickobjecttype)
				.put("clickobjectid",clickobjectid)
				.put("pageindex",pageindex)
				.format().toString();
		send(context, LIST_BROWSE, msg);
	}
	
	/**
	 * Reports a shared button press identified only by buttonid.
	 */
	public static  void uploadCommonButtonClick(Context context,int buttonid){
		
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{buttonid}"
				);
		initPhrase(logPrase, COMMON_BUTTON_CLICK);
		String msg=logPrase
				.put("buttonid", buttonid)
				.format().toString();
		send(context, COMMON_BUTTON_CLICK, msg);
	}
	
	/**
	 * Uses the TOPIC_CLICK code and layout of uploadTopicClick but writes empty strings for
	 * pageindex, recommendtype and recommendid. An entry into a topic therefore shares its field
	 * positions with clicks inside it.
	 */
	public static  void uploadInTopic(Context context,String topicid,String parentType,String parentmsg){
		
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{topicid}|" +
				"{pageindex}|" +
				"{recommendtype}|" +
				"{recommendid}|" +
				"{parentType}|" +
				"{parentmsg}"
				);
		initPhrase(logPrase, TOPIC_CLICK);
		String msg=logPrase
				.put("topicid", topicid)
				.put("pageindex", "")
				.put("recommendtype", "")
				.put("recommendid", "")
				.put("parentType", parentType)
				.put("parentmsg", parentmsg)
				.format().toString();
		send(context, TOPIC_CLICK, msg);
	}
	
	
	/**
	 * Reports a click inside a topic. recommendtype passes through changeObjectype, so 1002 is
	 * written as 7002, while pageindex and recommendid are written as given.
	 */
	public static  void uploadTopicClick(Context context,String topicid,Integer pageindex,Integer recommendtype,Integer recommendid,String parentType,String parentmsg){
		
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{topicid}|" +
				"{pageindex}|" +
				"{recommendtype}|" +
				"{recommendid}|" +
				"{parentType}|" +
				"{parentmsg}"
				);
		initPhrase(logPrase, TOPIC_CLICK);
		String msg=logPrase
				.put("topicid", topicid)
				.put("pageindex",pageindex)
				.put("recommendtype",changeObjectype(recommendtype))
				.put("recommendid",recommendid)
				.put("parentType", parentType)
				.put("parentmsg", parentmsg)
				.format().toString();
		send(context, TOPIC_CLICK, msg);
	}
	
	/**
	 * Reports a VIP operation on a topic, with version "1.0". priceid and operatetype are ints put
	 * directly into their fields.
	 */
	public static  void uploadTopicVip(Context context,String topicid,int priceid,String orderid,int operatetype,String parentType,String parentmsg){
		
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{topicid}|" +
				"{priceid}|" +
				"{orderid}|" +
				"{operatetype}|" +
				"{parentType}|" +
				"{parentmsg}"
				);
		initPhrase(logPrase, TOPIC_VIP);
		String msg=logPrase
				.put("topicid", topicid)
				.put("priceid",priceid)
				.put("orderid",orderid)
				.put("operatetype",operatetype)
				.put("parentType", parentType)
				.put("parentmsg", parentmsg)
				.format().toString();
		send(context, TOPIC_VIP, msg);
	}
	/**
	 * Reports the eye-care reminder setting; onflag fills the {switch} field, with pattern and
	 * duration written as given.
	 */
	public static  void uploadCareRemind(Context context,String onflag,String pattern,String duration){
		
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{switch}|" +
				"{pattern}|" +
				"{duration}"
				);
		initPhrase(logPrase, CareRemind);
		String msg=logPrase
				.put("switch", onflag)
				.put("pattern",pattern)
				.put("duration",duration)
				.format().toString();
		send(context, CareRemind, msg);
	}
	
	/**
	 * Reports a like on a media item; the line holds only the shared fields and mediaId.
	 */
	public static void uploadMediaVote(Context context,String mediaId){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{mediaId}"
				);
		initPhrase(logPrase, MediaVote);
		String msg=logPrase.put("mediaId", mediaId).format().toString();
		send(context, MediaVote, msg);
	}
	
	/**
	 * Reports that a coupon was claimed, identified by id.
	 */
	public static void uploadCouponsGet(Context context,String id){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{id}"
				);
		initPhrase(logPrase, COUPONS_GET);
		String msg=logPrase.put("id", id).format().toString();
		send(context, COUPONS_GET, msg);
	}
	
	/**
	 * Reports which coupons were shown; ids is written into one field exactly as passed.
	 */
	public static void uploadCouponsDisplay(Context context,String ids){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{ids}"
				);
		initPhrase(logPrase, COUPONS_DISPLAY);
		String msg=logPrase.put("ids", ids).format().toString();
		send(context, COUPONS_DISPLAY, msg);
	}
	
	/**
	 * Reports a role choice with the next role and the action type as integers.
	 */
	public static void uploadRoleChoose(Context context,int nextRole,int actionType){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{nextRole}|" +
				"{actionType}"
				);
		initPhrase(logPrase, RoleChoose);
		String msg=logPrase.put("nextRole", nextRole).put("actionType", actionType).format().toString();
		send(context, RoleChoose, msg);
	}
	
	/**
	 * Reports a click on a second-level recommendation slot. Only objecttype is normalized through
	 * changeObjectype; the parent column and slot values are written as given.
	 */
	public static void uploadTwoLevelRecommendClick(Context context,int parentColumnType,int parentColumnID,int columnid,int clickindex,int objecttype,int objectid){
		Phrase logPrase=Phrase.from(logCommonPart+
				"|" +
				"{parentColumnType}|" +
				"{parentColumnID}|" +
				"{columnid}|" +
				"{clickindex}|" +
				"{objecttype}|" +
				"{objectid}"
				);
		initPhrase(logPrase, TwoLevelRecommendClick);
		String msg=logPrase.put("parentColumnType", parentColumnType).put("parentColumnID", parentColumnID).put("columnid", columnid)
				.put("clickindex",clickindex).put("objecttype",changeObjectype(objecttype)).put("objectid",objectid).format().toString();
		send(context, TwoLevelRecommendClick, msg);
	}
	
}
