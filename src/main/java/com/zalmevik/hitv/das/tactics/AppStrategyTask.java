/*
 * Downloads the app log strategy from a strategy server and parses it. On a result code of "0" it
 * caches the strategy in Global and SharedPreferences and applies its file size, duration and
 * message ids to global settings. call() is run by AppStrategyService on an executor thread, and
 * it must set Global.appStrategyList before setMsgID, which reads that global.
 */
package com.zalmevik.hitv.das.tactics;

import android.content.SharedPreferences;

import com.zalmevik.hitv.das.DataReportInterface;
import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.util.CommonUtil;
import com.zalmevik.hitv.das.util.DeviceUtil;
import com.zalmevik.hitv.das.util.NetWorkUtil;
import com.zalmevik.hitv.das.util.PsLogParser;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.bean.pslog.MsgInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.PolicyContent;
import com.zalmevik.hitv.hicloud.service.HiCloudPsLogService;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class AppStrategyTask implements Callable<AppStrategyInfoList> {

	@Override
	public AppStrategyInfoList call() throws Exception {

		AppStrategyInfoList appStrategyInfoList = null;
		NetWorkUtil network = NetWorkUtil.getInstance();
		if (network.isNetworkAvailable()) {
			Global.setToken(DataReportInterface.getToken());
			HiCloudPsLogService ps = Global.getPsLogService(); 
			HashMap<String, String> appStrategyMap = new HashMap<String, String>();
			appStrategyMap.put("deviceType", DeviceUtil.getDeviceType());
			appStrategyMap.put("policyFlag", "2");
			appStrategyMap.put("policySeq", Global.policySeq + "");
			String domain = "http://api.vendor.example/get_strategy_all?type=YOUR_TYPE_ID";
			if(Global.domainReplyInfo != null) {
				List<String> domainList = Global.domainReplyInfo.getDomainMap().get("strategy_all");
				CommonUtil.LogI("DASLIB", "getting strategy_all... ");
				if (domainList != null && !domainList.isEmpty()) {
					CommonUtil.LogI("DASLIB", "domainList is not null ... ");
					// Picks a random "strategy_all" address, falling back to the default URL when
					// there is no domain info or no list.
					domain = domainList.get((int) (Math.random() * domainList.size()));
				}
			}
			CommonUtil.LogI("DASLIB", "domain is " + domain);
			PolicyContent obj = ps.getAppStrategyList(domain, appStrategyMap);
			if (obj != null && obj.getErrorInfo() == null) {
				String res = obj.getPolicyContent();
				appStrategyInfoList = PsLogParser.getAppStrategy(res);
				// A parsed list is returned even when its result code is not "0", so callers must
				// check the code themselves; Global is updated only on "0".
				if (appStrategyInfoList != null) {
					if ("0".equals(appStrategyInfoList.getResultCode())) {
						Global.policySeq = appStrategyInfoList.getPolicySeq();
						// The raw response and the sequence are persisted with a synchronous
						// commit before the in-memory strategy is replaced.
						SharedPreferences.Editor editor = Global.share.edit();
						editor.putString("strategy", res);
						editor.putLong("policySeq", Global.policySeq);
						editor.commit();
						Global.appStrategyList = appStrategyInfoList;
						setMsgID();
						CommonUtil.LogI("DASLIB", "get app Tactics success... ");
					} else {
						CommonUtil.LogI("DASLIB", "get app Tactics fail... " + (appStrategyInfoList.getErrorInfo() != null
								? appStrategyInfoList.getErrorInfo().getErrorCode() : appStrategyInfoList.getResultCode()));
					}
				}
			}
		} else {
			CommonUtil.LogI("DASLIB", "network is not available ... ");
		}
		return appStrategyInfoList;
	}

	/**
	 * Applies the cached strategy to global settings. A non-numeric file size or duration throws
	 * NumberFormatException, which in call() surfaces as a failed task after the strategy has
	 * already been stored.
	 */
	public void setMsgID() {
		CommonUtil.LogI("DASLIB", "setMsgID()....");
		if (Global.appStrategyList != null) {
			if (Global.appStrategyList.getFileSize() != null) {
				int logSecondsize = Integer.valueOf(Global.appStrategyList.getFileSize());
				// A file size of 10 or less keeps the current Global.logFileSize.
				if (logSecondsize > 10) {
					Global.logFileSize = logSecondsize;
				}	
			}
			
			//Duration is given in seconds
			if (Global.appStrategyList.getDuration() != null) {
				int duration = Integer.valueOf(Global.appStrategyList.getDuration());
				// Durations of 10 seconds or less are ignored; a duration of 30 becomes a
				// REPORT_LOG of 30000 ms.
				if (duration > 10) {
					Global.REPORT_LOG = duration * 1000;
				}
			}
			
			List<MsgInfo> msglist = Global.appStrategyList.getMsgInfoList();
			if (msglist != null) {
				// Type 2 sets the real-time id and type 1 the non-real-time id. A later entry of
				// the same type overwrites an earlier one, and null entries are skipped.
				for (int i = 0; i < msglist.size(); i++) {
					if (msglist.get(i) != null && msglist.get(i).getMsgType() == 2) {
						Global.RTMSGID = "" + msglist.get(i).getMsgId();
						CommonUtil.LogI("DASLIB", "Global.RTMSGID is " +  Global.RTMSGID);
					} else if (msglist.get(i) != null && msglist.get(i).getMsgType() == 1) {
						Global.NRTMSGID = "" + msglist.get(i).getMsgId();
						CommonUtil.LogI("DASLIB", "Global.NRTMSGID is " + Global.NRTMSGID);
					}
				}
			}
		}
	}

}
