/*
 * Runs the periodic report loop: each round, once signed on and when no other report holds the
 * flag, it loads the strategy if needed and calls reportLog when the total switch is "1", then
 * sleeps REPORT_LOG ms. The loop ends for good when the report switch is off or the total switch
 * is "0".
 */
package com.zalmevik.hitv.das.log;

import com.zalmevik.hitv.das.common.LogConstants;
import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.tactics.AppStrategyService;
import com.zalmevik.hitv.das.util.CommonUtil;
import com.zalmevik.hitv.das.util.NetWorkUtil;

public class LogReportTask implements Runnable {
	@Override
	public void run() {
		while(true){
			try{
				
				NetWorkUtil net=NetWorkUtil.getInstance();
				if(!net.isNetworkAvailable()){
				    CommonUtil.LogI(LogConstants.TAG, "network is not available ... ");
				    // Jumps to the catch, which logs and falls through to the sleep, so an offline
				    // round is retried next period.
				    throw new Exception();
				}
				if(!Global.reportSwitch){
					CommonUtil.LogI(LogConstants.TAG, "setting is no need to report!!! ");
					break;
				}
				if(Global.signonStatus){
				  CommonUtil.LogI(LogConstants.TAG," LogReportTask report log  status..  "+Global.reportBySize);
				  if(Global.reportBySize){
					  if(Global.appStrategyList == null){					
						  AppStrategyService service=new AppStrategyService();
						  service.getAppStrategyInfoList();
					  }
					
					  // takeReportBySize is checked last, so the flag is claimed only when a
					  // report will actually run.
					  if(Global.appStrategyList!=null && Global.appStrategyList.getTotalSwitch().equals("1") && Global.takeReportBySize()){
						  	ReportLog report= new ReportLog();
						  	report.reportLog();	
						  	Global.reportBySize = true;
					  }else if(Global.appStrategyList!=null && Global.appStrategyList.getTotalSwitch().equals("0")){
						    
						  	CommonUtil.LogI(LogConstants.TAG, "total switch is no need to report !!! ");
						  	break;
					  }
				  }
				}
				
			}catch(Exception e){
				CommonUtil.LogI(LogConstants.TAG,"LogReportTask  have something... ");	
				e.printStackTrace();
			}	
			try {
				CommonUtil.LogI(LogConstants.TAG,"Global.REPORT_LOG is : "+Global.REPORT_LOG);
				Thread.sleep(Global.REPORT_LOG);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	  }	
	}
	
	
}
