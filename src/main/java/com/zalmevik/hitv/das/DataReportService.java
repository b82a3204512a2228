package com.zalmevik.hitv.das;

import com.zalmevik.hitv.das.domain.DomainService;
import com.zalmevik.hitv.das.global.Global;
import com.zalmevik.hitv.das.log.LogService;
import com.zalmevik.hitv.das.util.CommonUtil;

public class DataReportService
{

	/**
	 * The flag is checked again under the lock, so only the first caller starts the service.
	 * startAll runs on a thread of its own after a one-second pause, so its wait for a strategy
	 * never blocks the caller.
	 */
	public static void start()
	{

			if (Global.startService)
			{
				CommonUtil.LogI("DASLIB", " DataReportService start....");
				synchronized (DataReportService.class)
				{
					if (Global.startService)
					{
						Global.startService = false;
						new Thread(new Runnable()
						{

							@Override
							public void run()
							{
								try
								{
									Thread.sleep(1000);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
								startAll();
							}
						}).start();
					}
				}
			}
		
	}

	/**
	 * Requests domains only when none are known. The loop waits in one-second steps until a
	 * strategy exists (offline, until the connectivity receiver has loaded one).
	 */
	protected static void startAll()
	{
		CommonUtil.LogI("DASLIB", "start DataReportService ... ");
		if (Global.domainReplyInfo == null)
		{
			CommonUtil.LogI("DASLIB", "start to get domainList... ");
			DomainService domainservice = new DomainService();
			domainservice.start();
		}
		
		// Block until the app strategy has been loaded
		while (Global.appStrategyList == null)
		{
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		Global.appStrategyListFlag = true;
		CommonUtil.LogI("DASLIB", "start LogService ... ");
		LogService logService = new LogService();
		logService.start();
		
	}
}
