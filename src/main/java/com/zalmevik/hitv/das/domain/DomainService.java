/*
 * Starts a DomainTask on a new background thread each time start is called, so the caller does not
 * wait on the network.
 */
package com.zalmevik.hitv.das.domain;

import com.zalmevik.hitv.das.common.LogConstants;
import com.zalmevik.hitv.das.util.CommonUtil;

public class DomainService{

	public DomainService(){
		
	}
	public void start(){
	
		CommonUtil.LogI(LogConstants.TAG,"start domain Task ... ");
		Thread domainThread =new Thread(new DomainTask());
		domainThread.start();	
			
	}
}
