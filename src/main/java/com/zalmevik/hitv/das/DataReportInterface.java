/*
 * Collects report logs for a host app, stores them as encrypted lines in rotating files under the
 * app's private data directory, and uploads any exception log left from an earlier run. The
 * constructor copies settings into the shared Global state, and startDataReportApp must run next:
 * it builds the file lists, signs on, loads the saved strategy and starts DataReportService.
 * writeReprotLog and writeExceptionLog filter each message through WriteLogControl against the
 * strategy, and NetFlag decides whether a size-based upload may follow. The strategy in
 * Global.appStrategyList, the token callback DRToken and the RTFlag field are shared between these
 * calls.
 */
package com.zalmevik.hitv.das;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalmevik.hitv.das.common.LogConstants;
import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.httpclient.utils.EncryptUtils;
import com.zalmevik.hitv.das.log.LogHelper;
import com.zalmevik.hitv.das.tactics.AppStrategyService;
import com.zalmevik.hitv.das.util.CommonUtil;
import com.zalmevik.hitv.das.util.MD5;
import com.zalmevik.hitv.das.util.PsLogParser;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.bean.pslog.MsgInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.NetPolicy;
import com.zalmevik.hitv.hicloud.bean.pslog.ReportLogInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudPsLogService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DataReportInterface {
	private String thirdpkg = "";
	private Context mContext ;
	private SharedPreferences mySP;

	/**
	 * Static, so the static getToken and the connectivity receiver reach the same callback that
	 * setTokenInterface installs for all instances.
	 */
	public static DataReportGetTokenInterface DRToken;

	/**
	 * Path of the pending exception log, read back from the "errorfile" preferences at startup and
	 * deleted once the upload succeeds.
	 */
	private String filePath = null;
	private String logFilesName = "logfiles";
	private String errorFileName = "errorfile.log";
	private String logSize = "0";
	/**
	 * Replaced by the saved write time at startup and then used as the suffix of the uploaded
	 * exception file's name.
	 */
	private String time = "197001010101";
	private String reportName = "";
	
	
	/**
	 * Set by WriteLogControl and read right after it by writeReprotLog to choose the real-time
	 * file set, so the two calls must stay in that order.
	 */
	private  boolean  RTFlag = false;
	

	/**
	 * Each string setting overrides its Global or LogConstants default only when it is non-null
	 * and non-empty; with null params nothing is read, the context stays null and only a log line
	 * results.
	 */
	public DataReportInterface(HashMap<String,Object>params) {
		String tokenDomainName ="";
	String logDomainName = "";
	String appKey = "";
	String appSecret = "";
	String deviceId = "";
	if(params!=null){
		mContext = (Context)params.get(Global.CONTEXT);
		tokenDomainName = (String)params.get(Global.TOKEN_DOMAINNAME);
		logDomainName =(String)params.get(Global.LOG_DOMAINNAME);
		appKey =(String)params.get(Global.THIRD_APPKEY);
		appSecret = (String)params.get(Global.THIRD_APPSECRET);
		deviceId = 	(String)params.get(Global.DEVICE_ID);
	}
	if(mContext!= null){
		DataReportApplication.setmContext(mContext);
		mySP = mContext.getSharedPreferences("errorfile",
					Context.MODE_APPEND);
		// Shared strategy preferences that startDataReportApp later reads for the "strategy" and
		// "policySeq" keys.
		Global.share = mContext.getSharedPreferences("strategy",
					Context.MODE_APPEND);
		if ((tokenDomainName != null)&&!tokenDomainName.equals("")) {
			Global.tokendomain = tokenDomainName;
		}
		if ((logDomainName != null)&&!logDomainName.equals("")) {
			Global.logdomain = logDomainName;
		}
		if ((appKey != null)&&!appKey.equals("")) {
			LogConstants.APP_KEY = appKey;
		}
		if ((appSecret != null)&&!appSecret.equals("")) {
			LogConstants.APP_SECRET = appSecret;
		}
		if ((deviceId != null)&&!deviceId.equals("")) {
			Global.deviceId = deviceId;
		}
	}else{
		CommonUtil.LogI("DASLIB", " context is null !!!!!!!! ");
		
	}
	}

	public void setTokenInterface(DataReportGetTokenInterface DRT) {
		DRToken = DRT;
		
	}

	/**
	 * Gives "" when no callback is set; callers test the result with TextUtils.isEmpty, which also
	 * covers a callback that gives null.
	 */
	public static String getToken()
	{
		String token = "";
		if (DRToken != null) {
			token = DRToken.getToken();
		}
		return  token;
	}

	/**
	 * A null package name returns before any state is set. The steps run in a fixed order: paths,
	 * file lists, token, saved strategy, pending exception file, then the service.
	 */
	public void startDataReportApp(String packageName) {

		if (null != packageName) {
			thirdpkg = packageName;
		} else
			return;

		// For example, package "com.x" gives the directory "/data/data/com.x/logfiles" and the
		// backup file "/data/data/com.x/logfiles/report_bak.log".
		Global.filePath = "/data/data/" + thirdpkg + "/" + logFilesName;
		Global.reporterFileName = Global.filePath + "/" + "report_bak.log";

		// init builds its file paths from Global.filePath, so it must follow the two assignments
		// above.
		init();
		// If a callback is set but gives an empty token, the method returns here and the service
		// is not started by this call; with no callback it goes on without signing on.
		if (DRToken != null) {
			if(!TextUtils.isEmpty(getToken())){
				Global.setToken(getToken());
				Global.signonStatus = true;
				
			}else{
				return;
			}
		}
		if (mContext != null) {
			DataReportApplication.setmContext(mContext);
			
			if (Global.share != null) {
              String strategy = Global.share.getString("strategy", null);
              Global.policySeq = Global.share.getLong("policySeq", 0);
              try {
				// Restores the last stored strategy so logging can start offline. An IOException
				// from parsing skips setMsgID, so the message IDs keep their earlier values.
				Global.appStrategyList = PsLogParser.getAppStrategy(strategy);
				  setMsgID();
			} catch (IOException e) {
				e.printStackTrace();
			}
			CommonUtil.LogI("DASLIB", "appStrategyList is " + Global.appStrategyList);
			} else {
				CommonUtil.LogI("DASLIB", "appStrategyList is null");
			}
			
			if (mySP == null) {
				CommonUtil.LogI("DASLIB", "sp is null");
				return;
			} else {
				// Both values were saved by writeExceptionLog; a null time makes the uploaded file
				// name end in "null.log".
				filePath = mySP.getString("filePath", null);
				CommonUtil.LogI("DASLIB", "filePath is " + filePath);
				time = mySP.getString("time", null);
				CommonUtil.LogI("DASLIB", "time is " + time);
			}
			if (filePath != null) {
				CommonUtil.LogI("DASLIB", "filepath is not null");
				File file = new File(filePath);
				if (file.exists()) {
					// The upload runs on its own thread, so startup goes on to start the service
					// without waiting for it.
					reportErrorFiles();
				}
			}
			
		} else {
			CommonUtil.LogI("DASLIB", "context is null");
		}

		DataReportService.start();
		CommonUtil.LogI("DASLIB", "start datareport...");

	}


	
	/**
	 * Makes up to three attempts with no pause between them. A status of "0" deletes the file and
	 * stops. A token-expired or token-missing code refreshes the token before the next attempt,
	 * and an empty refreshed token ends the loop.
	 */
	private void reportErrorFiles(){

		new Thread(new Runnable() {

			@Override
			public void run() {
			ReportLogInfo errorInfo = null;
			for(int i = 0 ;i<3;i++){
				try {
					errorInfo = reportErrorLog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(errorInfo != null && errorInfo.getStatus().equals("0")){
					CommonUtil.LogI("DASLIB", " report exception log success !!!!!!!!!!!!!! ");
					CommonUtil.deleteFile(filePath);
					break;
				}else{
					if(errorInfo != null){
						if(errorInfo.getErrorInfo()!= null ){
							String errorCode = errorInfo.getErrorInfo().getErrorCode();
							CommonUtil.LogI("DASLIB",
									errorInfo.getErrorInfo().getErrorName()
											+ "//"
											+ errorInfo.getErrorInfo()
													.getErrorCode());
							CommonUtil.LogI("DASLIB", " report log failed !!!!!!!!!!!!!!");
							// Only these two error codes lead to a token refresh; any other
							// failure is retried as it is.
							if (errorCode.equals(Global.TOKEN_OVERDUE)
									|| errorCode.equals(Global.TOKEN_IS_NULL)) {
								CommonUtil
										.LogI("DASLIB",
												" token overdue,to get token``````");
								if (DRToken != null) {
								if(!TextUtils.isEmpty(getToken())){
									Global.setToken(getToken());
									Global.signonStatus = true;
								}else{
									break;
								}
								}
							}
						}
					}
				}
				
			}
			
			
		}
		}).start();
	
	
	
	}
	/**
	 * Returns null when the file gives no content, which the caller counts as a failed attempt.
	 * When the server accepts the log but flags logUpdate "1", the strategy is fetched again, and
	 * if that succeeds the same data is sent once more and that second reply is returned.
	 */
	protected ReportLogInfo reportErrorLog(){
		ReportLogInfo info = null;
		LogHelper helper = new LogHelper();
	     String data = helper.getStringFromFile(filePath);
	     if (data == null) {
	    	CommonUtil.LogI("DASLIB", " log is null ................");
	    	
	        } else {
	        	info =  reportErrorLogToServer(data);
	        	if(info != null && info.getResultCode().equals("0") ){
	        	if(info.getLogUpdate().equals("1")){
	        		CommonUtil.LogI("DASLIB", " StrategyInfo  update !!!!! ");
	        		AppStrategyService service = new AppStrategyService();
	   	        	 AppStrategyInfoList list = service.getAppStrategyInfoList();
	        	  if((list != null)&&list.getResultCode().equals("0") ){
	     	    	info = reportErrorLogToServer(data);
	     	    }
	        	 }
	        	if(info != null && info.getResultCode().equals("0") ){
					CommonUtil.LogI("DASLIB", " report log sucess !!!!!!!!!!!!!! ");
					
				}
				}
	        }
		return info ;
	}
	/**
	 * Builds a request with fixed message fields plus the strategy's log version, the content and
	 * its MD5 sum, then sends it through the shared log service.
	 */
	private ReportLogInfo reportErrorLogToServer(String data){
		ReportLogInfo info = null;
		HashMap<String, String> ReporterParams = new HashMap<String, String>();
		ReporterParams.put("msgVersion", "3");
		ReporterParams.put("msgType", "9");
		ReporterParams.put("msgId", "34");
		ReporterParams.put("zipFlag", "3");
		if(Global.appStrategyList != null){
			if(Global.appStrategyList.getLogVersion() != null){
				ReporterParams.put("logVersion",Global.appStrategyList.getLogVersion());
			}
		}
		ReporterParams.put("logSize", logSize);
		reportName = getErrorReportFilesName();
		ReporterParams.put("fileName", reportName);
		ReporterParams.put("logContent", data);
		MD5 md5 = new MD5(data);
		String md5Sum = md5.compute();
		CommonUtil.LogI("DASLIB", "MD5:"+md5Sum+"//data is:"+data);
		
		ReporterParams.put("md5Sum", md5Sum);
		// Default target, used when no domain reply is known or it lists no "dasexception" hosts.
		String domainName = "http://api.tvcloud.example/aaa/signon?type=YOUR_SIGNON_TYPE";
		if(Global.domainReplyInfo != null){
		     List<String> logList = Global.domainReplyInfo.getDomainMap().get("dasexception");
		     if(logList != null && !logList.isEmpty()){
		    	// Picks a random host: with 3 hosts and Math.random() at 0.7, 0.7 * 3 = 2.1 is
		    	// cast down to index 2, so the index always stays between 0 and size - 1.
		    	domainName = logList.get((int) (Math.random()*logList.size()));
		      }
			}
		HiCloudPsLogService service = Global.getPsLogService();
		info = service.reportException(domainName, ReporterParams);
		if(info != null && info.getResultCode().equals("0") ){
			CommonUtil.LogI("DASLIB", " report exception log sucess !!!!!!!!!!!!!! ");
			
		}else{
			CommonUtil.LogI("DASLIB", " report exception log failed !!!!!!!!!!!!!! ");
		}
		
		return info ;
	}
	/**
	 * For example, APP_KEY "k", deviceId "d" and time "123456" give "k_d_123456.log".
	 */
	private String getErrorReportFilesName() {
		String reportFileName;
		reportFileName = LogConstants.APP_KEY + "_" + Global.deviceId + "_" + time + ".log";
		CommonUtil.LogI("DASLIB", "FileName is " + reportFileName);
		return reportFileName;
	}




/**
 * Builds two sets of four slots: normal files tmp01.log to tmp04.log and real-time files tmp1.log
 * to tmp4.log. Every slot's flag starts false, and the log directory is created if it is missing.
 */
private void init() {

	Global.fileNameList = new String[4];
	Global.filePathList = new String[4];
	Global.fileList = new Boolean[4];
	
	Global.fileNameListRT = new String[4];
	Global.filePathListRT = new String[4];
	Global.fileListRT = new Boolean[4];
	
	for (int i = 0; i < 4; i++) {
		Global.fileList[i] = false;
		Global.fileNameList[i] = "tmp0" + (i + 1) + ".log";
		Global.filePathList[i] = Global.filePath + "/" + Global.fileNameList[i];
		
		Global.fileListRT[i] = false;
		Global.fileNameListRT[i] = "tmp" + (i+1)+".log";
		Global.filePathListRT[i] =Global.filePath + "/" + Global.fileNameListRT[i]; 
	}
	
	File path = new File(Global.filePath);

	if (!path.exists()) {
		CommonUtil.LogI("DASLIB", "creat log report path !!!!!!!!!!!!!! ");
		path.mkdirs();
	}
}

/**
 * Drops the message when it is empty, reporting is switched off, no strategy is loaded, the
 * strategy's total switch is "0" or WriteLogControl refuses it. Otherwise one encrypted line is
 * appended to the current slot file, and a size-based upload may follow.
 */
public void writeReprotLog(String msg) {
	LogHelper helper = new LogHelper();
	if (msg == null || msg.equals("")) {
		return;
	}
	String filename = null;
	if(!Global.reportSwitch){
		CommonUtil.LogI("DASLIB", "reportSwitch is false");
		return;
	}else if(Global.appStrategyList == null){
		CommonUtil.LogI("DASLIB", "appStrategyList is null");
		return;
	}else if((Global.appStrategyList !=null)&&
			 Global.appStrategyList.getTotalSwitch().equals("0")){
		CommonUtil.LogI("DASLIB", "appStrategyList is 0");
		return;
	}
	
	if(!(WriteLogControl(msg))){
		CommonUtil.LogI("DASLIB", "this log can't write!!! ");
		return;
	}
	int fileIndex;
	if(RTFlag){
		// Argument 1 asks LogHelper for a slot in the real-time set and 0 for the normal set.
		fileIndex = helper.getWriteFilename(1);
		// An index of -1 empties slot 0 by deleting its file and writes there. An index outside
		// 0..3 leaves filename null, so the write goes to a file named "null" in the log
		// directory.
		if (fileIndex == -1) {
			CommonUtil.deleteFile(Global.filePathListRT[0]);
			filename = Global.fileNameListRT[0];
		} else if (fileIndex < 4 && fileIndex > -1) {
			filename = Global.fileNameListRT[fileIndex];
		}
		CommonUtil.LogI("DASLIB", " write file name : " + filename);
		
	}else{
		fileIndex = helper.getWriteFilename(0);
		if (fileIndex == -1) {
			CommonUtil.deleteFile(Global.filePathList[0]);
			filename = Global.fileNameList[0];
		} else if (fileIndex < 4 && fileIndex > -1) {
			filename = Global.fileNameList[fileIndex];
		}
		
		CommonUtil.LogI("DASLIB", " write file name : " + filename);
		
	}
	
	
	FileOutputStream fout = null;
	Writer out = null;
	try {
		fout = new FileOutputStream(Global.filePath + "/" + filename, true);
		out = new OutputStreamWriter(new BufferedOutputStream(fout), "UTF-8");
		// Each record is encrypted on its own and ended with '\n', so every line of a slot file
		// holds one record.
		String data = EncryptUtils.AESEncrypt(msg);
		out.write(data);
		out.write('\n');
		out.flush();
	} catch (IOException e) {
		e.printStackTrace();
	} finally {
		try {
			out.close();
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Uploading is tried only while signed on; the record stays in the file either way.
	if(Global.signonStatus){
		if (NetFlag(msg)) {
			CommonUtil.LogI("DASLIB", "net is avliable to report log...... ");
			helper.reportBySize(filename);
		}else{
			CommonUtil.LogI("DASLIB", "net is not avliable to report log...... ");
		}
	}
}

/**
 * Splits the message on '|' and needs at least three fields, using the first two as the log ID:
 * "a|b|c" gives "a|b". The first strategy entry with that ID decides the result: "1" allows the
 * message and any other value refuses it. No match, or fewer than three fields, gives false.
 */
public 	boolean WriteLogControl(String text){
	boolean flag = false;
		String tmp[] = text.split("\\|");
			// Cleared on every call, so a refused or unmatched message never leaves the real-time
			// choice of an earlier message in place.
			RTFlag = false;
			if (tmp.length > 2) {
				String mPath = tmp[0] + "|" + tmp[1];
				if((Global.appStrategyList != null)){
	     	
		     	List<AppStrategyInfo> list = Global.appStrategyList.getAppStrategyList();
		     	for (int j = 0; j < list.size(); j++) {
						if (mPath.equals(list.get(j).getLogId())) {
							if (list.get(j).getLogControl().equals("1")) {
								
								// Real-time writing is chosen only when the entry's rtFlag is "1"
								// and a real-time message ID was set by setMsgID.
								if((list.get(j).getRtFlag()!= null)&&(list.get(j).getRtFlag()).equals("1")){
									RTFlag = true;
									if(Global.RTMSGID == null){
										RTFlag = false;
									}
								}
								return true;
							}else{
								return false;
							}
							
						}
				
					}
			}
		}
		return flag;
}

/**
 * Walks the net policies in order and returns true at the first enabled one that fits. netType 0
 * fits any network, 1 and 3 need Global.NETTYPE 1, and 2 needs 0. Global.NETTYPE is set from
 * NetworkInfo.getType() by the connectivity receiver.
 */
public	boolean NetFlag(String text) {
	if (Global.appStrategyList != null) {
		List<NetPolicy> netPolicyList = Global.appStrategyList.getNetPolicyList();
		if (Global.appStrategyList.getNetPolicyList() != null) {
			for (int j = 0; j < netPolicyList.size(); j++) {
				if (netPolicyList.get(j).getReportSwitch() == 1) {
					int netType = netPolicyList.get(j).getNetType();
					int nettype = 0;
					switch (netType) {
					case 0:
						return true;
					case 1:
						nettype = 1;
						if (Global.NETTYPE == nettype) {
							return true;
						}
						break;
					case 2:
						nettype = 0;
						if (Global.NETTYPE == nettype) {
							return true;
						}
						break;
					case 3:
						nettype = 1;
						if (Global.NETTYPE == nettype) {
							return true;
						}
						break;

					default:
						break;
					}

				}

			}
		}
	}
	return false;
}

public static AppStrategyInfoList getAppStrategyList() {
	return Global.appStrategyList;
}



/**
 * The file path and time are saved to preferences before any check, so the next startup looks for
 * the file even when this write is refused. Unlike writeReprotLog, the text is appended
 * unencrypted. True is returned only when both the write and the close succeed.
 */
public boolean writeExceptionLog(String text) {
	if (text == null || text.equals("")) {
		CommonUtil.LogI("DASLIB", "write log is null or \u2018\u2019 ");
		return false;
	}
	boolean flag = false;
	String mTime = getNowTime();
	String mFileName = errorFileName;
	String mFilePath = Global.filePath + "/" + mFileName;
	FileOutputStream fout = null;
	Writer out = null;
	if (mySP != null) {
		SharedPreferences.Editor editor = mySP.edit();
		editor.putString("filePath", mFilePath);
		editor.putString("time", mTime);
		editor.commit();
	}
	boolean written = false;
	if(!Global.reportSwitch){
		return false;
	}else if((Global.appStrategyList != null)&&
			 (Global.appStrategyList == null || 
			  !Global.appStrategyList.getTotalSwitch().equals("0"))){
		
		if(!(WriteLogControl(text))){
			CommonUtil.LogI("DASLIB", "this log can't write!!! ");
			return false;
		}else{
		CommonUtil.LogI("DASLIB", "write file name : " + mFileName);
		try {
			fout = new FileOutputStream(Global.filePath + "/" + mFileName, true);
			out = new OutputStreamWriter(new BufferedOutputStream(fout), "UTF-8");
			String data = text;
			out.write(data);
			out.write('\n');
			out.flush();
			written = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			out.close();
			fout.close();
			flag = written;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
	return flag;
}

private 	String getNowTime() {
	String nowtime = "";
	try {
		// After stripping '-', ' ' and ':', the result is 14 digits in the form yyyyMMddhhmmss,
		// with hh on a 12-hour clock.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		nowtime = sDateFormat.format(new Date()).replace("-", "")
				.replace(" ", "").replace(":", "");

	} catch (Exception e) {
		e.printStackTrace();
	}

	return nowtime;
}

/**
 * Applies the loaded strategy to the globals. The file size is used only when above 10, and the
 * duration only when above 10 seconds, as milliseconds: 30 becomes 30000. Message type 2 sets the
 * real-time ID and type 1 sets the normal ID, and a later entry of the same type overwrites an
 * earlier one.
 */
public void setMsgID() {
	CommonUtil.LogI("DASLIB", "setMsgID()....");
	if (Global.appStrategyList != null) {
		
		 Global.policySeq = Global.appStrategyList.getPolicySeq();
		
		 if (Global.appStrategyList.getFileSize() != null) {
	     int logSize = Integer.valueOf(Global.appStrategyList.getFileSize());
         if(logSize >10){ 
			Global.logFileSize = logSize;
         }
		 }
        	
		 if (Global.appStrategyList.getDuration() != null) {
         int duration = Integer.valueOf(Global.appStrategyList.getDuration());
            if(duration > 10){
        	    Global.REPORT_LOG = duration*1000;
            }
		 }
			List<MsgInfo> MsgInfoList = Global.appStrategyList.getMsgInfoList();
				if(MsgInfoList != null ){
					for (int j = 0; j < MsgInfoList.size(); j++) {
						if(MsgInfoList.get(j)!= null  && MsgInfoList.get(j).getMsgType() == 2){
							Global.RTMSGID = ""+ MsgInfoList.get(j).getMsgId();
							CommonUtil.LogI("DASLIB", "Global.RTMSGID is "+Global.RTMSGID);
						}else if(MsgInfoList.get(j)!= null && MsgInfoList.get(j).getMsgType() == 1){
							Global.NRTMSGID = "" + MsgInfoList.get(j).getMsgId();
							CommonUtil.LogI("DASLIB", "Global.NRTMSGID is "+Global.NRTMSGID);
						}
					}
				 }

	}
}

}
