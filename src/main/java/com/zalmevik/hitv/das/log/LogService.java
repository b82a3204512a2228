package com.zalmevik.hitv.das.log;

import com.zalmevik.hitv.das.common.LogConstants;
import com.zalmevik.hitv.das.util.CommonUtil;

/**
 * Starts the two report loops, each on its own thread: the non-real-time logs every REPORT_LOG ms
 * and the real-time logs ten times as often.
 */
public class LogService {

	public void start() {
		CommonUtil.LogI(LogConstants.TAG, "start log report Tasks ... ");
		new Thread(new LogReportTask()).start();
		new Thread(new RTLogReportTask()).start();
	}
}
