/*
 * Performs one size-triggered report when LogHelper starts it on a new thread: when online and the
 * report switch is on, it loads the strategy if needed and, if the total switch is "1", calls
 * reportLog, waits two seconds, then calls RTreportLog. The offline, finished and strategy-off
 * paths set Global.reportBySize back to true.
 */
package com.zalmevik.hitv.das.log;

import com.zalmevik.hitv.das.common.LogConstants;
import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.tactics.AppStrategyService;
import com.zalmevik.hitv.das.util.CommonUtil;
import com.zalmevik.hitv.das.util.NetWorkUtil;

public class LogReportBySizeTask implements Runnable{
	@Override
	public void run() {
		CommonUtil.LogI(LogConstants.TAG,"start LogReportBySizeTask log report ... ");
		try{
			NetWorkUtil net=NetWorkUtil.getInstance();
			if(!net.isNetworkAvailable()){
				CommonUtil.LogI(LogConstants.TAG, "network is not available ... ");
				// Sets Global.reportBySize back to true before jumping to the catch.
				Global.reportBySize = true;
				throw new Exception();
			}
			if(!Global.reportSwitch){
				CommonUtil.LogI(LogConstants.TAG, "setting is no need to report!!! ");
				
			}else{				
				// Fetches the strategy synchronously here so the check below can see it.
				if(Global.appStrategyList == null){
					AppStrategyService service=new AppStrategyService();
	        		service.getAppStrategyInfoList();
				}
				if(Global.appStrategyList!=null && Global.appStrategyList.getTotalSwitch().equals("1")){
					ReportLog report= new ReportLog();
					report.reportLog();	
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					report.RTreportLog();
					
					Global.reportBySize = true;
				}else{
					Global.reportBySize = true;
					CommonUtil.LogI(LogConstants.TAG, "no need report log ... ");
				}
			}
					
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
	}

}
