/*
 * Holds process-wide mutable state shared by the reporting tasks: path and existence arrays for
 * the non-real-time and real-time log sets, message ids, strategy and domain replies, and timing
 * and switch flags. It also lazily builds the two cloud service clients from one shared info
 * object, whose domain and token are filled in before a client is handed out. takeReportBySize is
 * the synchronized gate that lets only one size-triggered or timed report run at a time.
 */
package com.zalmevik.hitv.das.global;

import android.content.SharedPreferences;

import com.zalmevik.hitv.das.DataReportInterface;
import com.zalmevik.hitv.hicloud.bean.basp.DomainListReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.BaspService;
import com.zalmevik.hitv.hicloud.service.HiCloudPsLogService;

public class Global {
	
	private static BaspService baspservice;

	private static HiCloudPsLogService psservice;
	
	/**
	 * NRTFile and RTFile are the flag values that select which set of path arrays LogHelper works
	 * on.
	 */
	public static final int NRTFile = 0;
	
	public static final int RTFile = 1;

	/**
	 * Number of files in each rotating set; the path and existence arrays are indexed 0 to
	 * fileSize-1.
	 */
	public static final int fileSize = 4;
	
	public static SharedPreferences share;
	
	public static  String  CONTEXT = "context";
	
	public static  String  TOKEN_DOMAINNAME = "tokenDomainName";

	public static  String  LOG_DOMAINNAME = "logDomainName";
	
	public static  String  THIRD_APPKEY = "AppKey";

	public static  String  THIRD_APPSECRET = "AppSecret";
	
	public static String tokendomain = "api.tv-service.example";
	
	public static String logdomain = "api.tv-service.example";
	
	public static String deviceId = "";
	
	public static String DEVICE_ID = "deviceId";

	public static String APP_CODE = "appcode";
	
	public static String TOKEN_OVERDUE = "100027";
	
	public static String TOKEN_IS_NULL = "100014";

	public static boolean startService = true;
	
	public static boolean startGetTokenService = true;
	
	public static String filePath = "";
	
	public static String[] filePathList = null;//记录日志文件
	
	public static Boolean[] fileList = null;//记录日志文件 true对应文件存在

	public static String[] fileNameList = null;//记录日志文件名字

	public static String[] filePathListRT = null;//记录日志文件
	
	public static Boolean[] fileListRT = null;//记录日志文件 true对应文件存在

	public static String[] fileNameListRT = null;//记录日志文件名字
	
	public static String reporterFileName = "";//上次报送日志文件
	
	public static String RTMSGID = null;//实时日志MSGID
	
	public static String NRTMSGID = null;//非实时日志MSGID

	public static int NETTYPE  = -1;

	public static boolean signonStatus = false;//是否注册过

	public static AppStrategyInfoList appStrategyList = null;//策略表全局变量
	
	public static DomainListReplyInfo domainReplyInfo = null;//domain 域名返回
	
	public static boolean appStrategyListFlag = false;
		
	public static long policySeq = 0l;
	
	public static final String[] RETRYERRORS = new String[]{"100026","100027","100028","100030"};
	
	/**
	 * Size limit in bytes: a file at or above 5120 counts as full, both when picking a write file
	 * and when triggering a size report.
	 */
	public static int logFileSize = 5120;//日志文件
	
	/**
	 * Sleep between LogReportTask rounds: 3600*1000 ms, one hour.
	 */
	public static long REPORT_LOG = 3600*1000l;
	
	public static boolean reportBySize = true;
	
	public static boolean reportSwitch = true;
	
	/**
	 * Shared by both service getters, so a domain or token set through one also applies to the
	 * other.
	 */
	static HiSDKInfo info=new HiSDKInfo();
	 
	 public static BaspService getBaspService(){
		 if(baspservice==null){
			 synchronized(Global.class){
				info.setDomainName(Global.logdomain);
				Global.baspservice = HiCloudServiceFactory.getBaspService(info);
			 }
		 }
		 // The token is fetched on a separate thread and reaches info only when that thread runs;
		 // the refresh below does not wait for it.
		 new Thread(){
			 public void run(){
				 setToken(DataReportInterface.getToken());
			 }
		 }.start();
		 baspservice.refresh(info);
		 return baspservice;
	 }

	 public static HiCloudPsLogService getPsLogService(){
		 if(psservice==null){
			 synchronized(Global.class){
				 info.setDomainName(Global.logdomain);
				 Global.psservice = HiCloudServiceFactory.getHiCloudPsLogService(info);
			 }
		 }
		 new Thread(){
			 public void run(){
				 setToken(DataReportInterface.getToken());
			 }
		 }.start();
		 psservice.refresh(info);
		 return psservice;
	 }
	 public static void setToken(String token){
		 info.setToken(token);
	 }
	 /**
	  * Clears reportBySize and tells whether it was set, in one step, so that of the report loops
	  * and the size checks only one starts a report at a time.
	  */
	 public static synchronized boolean takeReportBySize(){
		 if(!reportBySize){
			 return false;
		 }
		 reportBySize = false;
		 return true;
	 }
}
