/*
 * Fetches the service domain list on a background thread, stores a successful reply globally, then
 * loads the app strategy. A missing network or any exception goes to one catch that logs and ends
 * the run, which skips both requests.
 */
package com.zalmevik.hitv.das.domain;

import android.content.pm.PackageInfo;

import com.zalmevik.hitv.das.DataReportApplication;
import com.zalmevik.hitv.das.common.LogConstants;
import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.tactics.AppStrategyService;
import com.zalmevik.hitv.das.util.CommonUtil;
import com.zalmevik.hitv.das.util.NetWorkUtil;
import com.zalmevik.hitv.hicloud.bean.basp.DomainListReplyInfo;
import com.zalmevik.hitv.hicloud.service.BaspService;

import java.util.HashMap;

public class DomainTask implements Runnable{

	@Override
	public void run() {
		
		try{
			NetWorkUtil net=NetWorkUtil.getInstance();
			if(!net.isNetworkAvailable()){
				CommonUtil.LogI(LogConstants.TAG, "network is not available ... ");
				// Thrown only to jump to the catch, so no request is made while offline.
				throw new Exception();
			}
			BaspService service=Global.getBaspService();
			PackageInfo info = DataReportApplication.getDataReporterContext().
					getPackageManager().getPackageInfo(DataReportApplication.getDataReporterContext().getPackageName(), 0);
			HashMap<String, String>map=new HashMap<String, String>();
			// The installed version code is sent as a decimal string, e.g. 12 becomes "12".
			map.put("appVersion", info.versionCode+"");
			map.put("refAppKey", LogConstants.REFAPPKEY);
			DomainListReplyInfo domainInfo= service.getAppServiceDomainList(map);
			// A reply code other than 0 counts as failure and leaves any earlier
			// Global.domainReplyInfo in place.
			if(domainInfo==null||domainInfo.getReply()!=0){
				CommonUtil.LogI(LogConstants.TAG, "get domainList fail... ");
			}else{
				Global.domainReplyInfo=domainInfo;
				CommonUtil.LogI(LogConstants.TAG, "get domainList success... ");
			}
			// The strategy is fetched whether or not the domain list request succeeded.
			CommonUtil.LogI(LogConstants.TAG,"start to get strategy... ");
			AppStrategyService appservice=new AppStrategyService();
        	appservice.getAppStrategyInfoList();
			
		}catch(Exception e){
			e.printStackTrace();
			CommonUtil.LogI(LogConstants.TAG, "GetDomainTask  have something wrong... ");
			
		}
		
		
	
	}

}
