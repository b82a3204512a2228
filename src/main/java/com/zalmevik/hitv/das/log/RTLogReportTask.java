/*
 * Runs a background loop that uploads real-time logs through ReportLog.RTreportLog. It does so
 * only when the network is up, reporting is switched on, sign-on has succeeded and the app
 * strategy allows it. When no strategy is cached, it fetches one first.
 */
package com.zalmevik.hitv.das.log;

import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.tactics.AppStrategyService;
import com.zalmevik.hitv.das.util.CommonUtil;
import com.zalmevik.hitv.das.util.NetWorkUtil;

public class RTLogReportTask implements Runnable {

	@Override
	public void run() {

		// Only the two returns end this loop; a missing network throws into the catch, which logs
		// it and falls through to the sleep.
		while (true) {
			try {
				NetWorkUtil net = NetWorkUtil.getInstance();
				if (net.isNetworkAvailable()) {
					if (Global.reportSwitch) {
						if (Global.signonStatus) {
							CommonUtil.LogI("DASLIB", " Task do status..  " + Global.reportBySize);
							if (Global.reportBySize) {
								if (Global.appStrategyList == null) {
									AppStrategyService tactics = new AppStrategyService();
									tactics.getAppStrategyInfoList();
								}
								// A total switch of "0" stops the thread, while any other value
								// that is not "1" just waits for the next pass.
								if (Global.appStrategyList != null && Global.appStrategyList.getTotalSwitch().equals("1") && Global.takeReportBySize()) {
									ReportLog report = new ReportLog();
									report.RTreportLog();
									Global.reportBySize = true;
								} else if (Global.appStrategyList != null && Global.appStrategyList.getTotalSwitch().equals("0")) {
									CommonUtil.LogI("DASLIB", "total switch is no need to do !!! ");
									return;
								}
							}
						}
					} else {
						CommonUtil.LogI("DASLIB", "setting is no need to do!!! ");
						return;
					}
				} else {
					CommonUtil.LogI("DASLIB", "network is not available ... ");
					throw new Exception();
				}
			} catch (Exception e) {
				CommonUtil.LogI("DASLIB", "Task  have something... ");
				e.printStackTrace();
			}
			try {
				CommonUtil.LogI("DASLIB", "Global.REPORT_LOG is : " +  Global.REPORT_LOG);
				// For example, a strategy duration of 60 seconds makes REPORT_LOG 60000, so passes
				// run every 6000 ms.
				Thread.sleep( Global.REPORT_LOG / 10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
		}
	}
	
	
}
