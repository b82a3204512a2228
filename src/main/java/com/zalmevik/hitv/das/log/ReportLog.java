/*
 * Uploads buffered log files to the log server, from either the four non-real-time slots or the
 * four real-time slots listed in Global. Each pending file is copied into one shared reporter
 * file, which report() reads and sends through reportToServer, with up to three attempts. The
 * instance field flag carries the real-time choice from the batch method into reportToServer, so
 * the same instance must run both the batch and the send. When the server asks for a strategy
 * refresh, an AppStrategyService fetch runs and the content is sent again.
 */
package com.zalmevik.hitv.das.log;

import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.tactics.AppStrategyService;
import com.zalmevik.hitv.das.util.CommonUtil;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.bean.pslog.ReportLogInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudPsLogService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class ReportLog {

	public int flag = 0; //A flag for non real time or real time 0:non real time 1:real time
	
	public void reportLog() {

		CommonUtil.LogI("DASLIB", " start do .............................." );
		LogHelper loghelper = new LogHelper();
		if (loghelper.writefileExists(0)) {
			for (int i = 0; i < 4; i++) {
				CommonUtil.LogI("DASLIB", " do file i " + i + " " + Global.fileList[i] );
				flag = 0 ;  
				if (Global.fileList[i]) {
					File file = new File(Global.filePathList[i]);
					File reporterFile = new File(Global.reporterFileName);
					// The shared reporter file is cleared before each copy so that a previous
					// file's content is never resent. It is removed again after the attempts,
					// whatever the outcome.
					CommonUtil.deleteFile(Global.reporterFileName);
					boolean copyFlag = loghelper.copyFile(file, reporterFile);
					if(copyFlag){
						ReportLogInfo info = null;
						for (int j = 0; j < 3; j++) {
							
							CommonUtil.LogI("DASLIB", " do retry is : " + j );
							try {
								info = report();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// The source file is deleted only when the server status is "0"; after
							// three failed attempts it stays on disk for a later pass.
							if(info != null && info.getStatus().equals("0")) {
								CommonUtil.deleteFile(Global.filePathList[i]);
								break;
							}
						}
						CommonUtil.deleteFile(Global.reporterFileName);
					}else{
						// If the copy fails, the source file is dropped rather than retried.
						CommonUtil.deleteFile(Global.filePathList[i]);
					}
				}
			}
		} else {
			CommonUtil.LogI("DASLIB", " no log to do.............................." );
		}
	}
	
	/**
	 * Works like reportLog but over the real-time slot arrays, with flag set to 1 so that the
	 * real-time message id is sent.
	 */
	public void RTreportLog() {

		CommonUtil.LogI("DASLIB", " start RT.............................." );
		LogHelper loghelper = new LogHelper();
		if (loghelper.writefileExists(1)) {
			for (int i = 0; i < 4; i++) {
				CommonUtil.LogI("DASLIB", " do file i " + i + " " + Global.fileListRT[i] );
				flag = 1 ;  
				if (Global.fileListRT[i]) {
					File file = new File(Global.filePathListRT[i]);
					File reporterFile = new File(Global.reporterFileName);
					CommonUtil.deleteFile(Global.reporterFileName);
					boolean copyFlag = loghelper.copyFile(file, reporterFile);
					if(copyFlag){
						ReportLogInfo info = null;
						for (int j = 0; j < 3; j++) {
							
							CommonUtil.LogI("DASLIB", " do retry is : " + j );
							try {
								info = report();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							if(info != null && info.getStatus().equals("0")) {
								CommonUtil.deleteFile(Global.filePathListRT[i]);
								break;
							}
						}
						CommonUtil.deleteFile(Global.reporterFileName);
					}else{
						CommonUtil.deleteFile(Global.filePathListRT[i]);
					}
				}
			}
		} else {
			CommonUtil.LogI("DASLIB", " no log to do.............................." );
		}
	}
	
	public ReportLogInfo report() {
		
		ReportLogInfo info  = null;
		LogHelper loghelper = new LogHelper();
		String tmp = loghelper.getStringFromFile(Global.reporterFileName);

		if (tmp != null) {
			int tmpCount = 0;
			try {
				// logSize is the content length in ISO-8859-1 bytes; it stays 0 if the charset
				// lookup fails.
				tmpCount = tmp.getBytes("ISO-8859-1").length;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			CommonUtil.LogI("DASLIB", " tmpCount is : " + tmpCount );
			info = reportToServer(tmp, tmpCount);
			
			if (info != null && info.getResultCode().equals("0") && info.getLogUpdate().equals("1")) {
				//The server asks for a strategy update: refresh it, then report again
				CommonUtil.LogI("DASLIB", " StrategyInfo update !!!!! " );
				AppStrategyService tactics = new AppStrategyService();
				AppStrategyInfoList strategy = tactics.getAppStrategyInfoList();
				if(strategy != null && strategy.getResultCode().equals("0")){					
					info = reportToServer(tmp, tmpCount);
				}
			}
			// A result code of "0" counts as delivered and removes the reporter file; the caller
			// still checks the returned info's status.
			if (info != null && info.getResultCode().equals("0")) {
				CommonUtil.LogI("DASLIB", " do up success !!!!!!!!!!!!!! " );
				CommonUtil.deleteFile(Global.reporterFileName);
			}
		} else {
			CommonUtil.LogI("DASLIB", " tmp is  null ................" );
		}
		
		return info;
	}

	/**
	 * Builds the parameter map for one upload and sends it to a log server address. msgId is set
	 * only for flag 0 or 1, and logVersion only when the cached strategy provides one.
	 */
	public ReportLogInfo reportToServer(String logContent, int logSize) {
		
		HiCloudPsLogService ps = Global.getPsLogService(); 
		HashMap<String, String> map = new HashMap<String, String>(); 
		map.put("msgVersion", "4");
		map.put("msgType", "9");
		if(flag == 0){
			map.put("msgId", Global.NRTMSGID);
		}else if(flag == 1){
			map.put("msgId", Global.RTMSGID);
		}
		map.put("zipFlag", "3");
		if (Global.appStrategyList != null && Global.appStrategyList.getLogVersion() != null) {
			map.put("logVersion", Global.appStrategyList.getLogVersion());
		}
		map.put("logSize", String.valueOf(logSize));
		map.put("logContent", logContent);
		String domain = "http://api.vendor.example/aaa/signon?type=YOUR_TYPE_ID";
		if(Global.domainReplyInfo != null) {
			List<String> domainList = Global.domainReplyInfo.getDomainMap().get("dasurl");
			if (domainList != null && !domainList.isEmpty()) {
				// Picks a random entry from the "dasurl" list; Math.random() stays below 1, so
				// with three entries 0.7 gives index 2 and the index never reaches the size.
				domain = domainList.get((int) (Math.random() * domainList.size()));
			}
		}
		return ps.reportTerminal(domain, map);
	}
}
