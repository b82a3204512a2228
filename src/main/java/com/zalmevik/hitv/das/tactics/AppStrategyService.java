/*
 * Fetches the app strategy synchronously by running AppStrategyTask on a fresh single-thread
 * executor and blocking on its result, returning null when the task fails or is interrupted.
 */
package com.zalmevik.hitv.das.tactics;

import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AppStrategyService {
	
	public  AppStrategyInfoList getAppStrategyInfoList(){
		AppStrategyInfoList appStrategyInfoList = null;
		ExecutorService exe = Executors.newSingleThreadExecutor();
		Future<AppStrategyInfoList> res = exe.submit(new AppStrategyTask());  
		 
		try {
			appStrategyInfoList = res.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			res.cancel(true);
			// Restores the interrupt flag so that callers can still see the interruption.
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} finally {
			exe.shutdown();
		}			
		return appStrategyInfoList ;
	}

}
