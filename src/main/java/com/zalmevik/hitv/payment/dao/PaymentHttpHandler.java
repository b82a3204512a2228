/*
 * Maps action names to task classes and starts a fresh instance of the matching task for each
 * request, passing it the caller's Android Handler. sendRequest and sendRequestWithIndex look up
 * payment actions in taskMap, which holds ChcaHttpTask subclasses. accountSendRequestWithIndex
 * looks up account actions in accountTaskMap, which holds BaseHttpTask subclasses. Both maps are
 * filled once in static blocks and only read after that.
 */
package com.zalmevik.hitv.payment.dao;

import android.os.Handler;

import com.zalmevik.hitv.payment.request.AliPreCreateTask;
import com.zalmevik.hitv.payment.request.AliQueryTask;
import com.zalmevik.hitv.payment.request.BaseHttpTask;
import com.zalmevik.hitv.payment.request.ChcaHttpTask;
import com.zalmevik.hitv.payment.request.CoinPreCreateTask;
import com.zalmevik.hitv.payment.request.CoinQueryTask;
import com.zalmevik.hitv.payment.request.FindChildLockTask;
import com.zalmevik.hitv.payment.request.GetCardPayInfoTask;
import com.zalmevik.hitv.payment.request.GetChildLockTask;
import com.zalmevik.hitv.payment.request.GetCommentParamInfoTask;
import com.zalmevik.hitv.payment.request.GetCustomerInfoTask;
import com.zalmevik.hitv.payment.request.GetProductTask;
import com.zalmevik.hitv.payment.request.GetRecordListTask;
import com.zalmevik.hitv.payment.request.GetRemitInfoTask;
import com.zalmevik.hitv.payment.request.GetUserCoinNumTask;
import com.zalmevik.hitv.payment.request.UpLoadTradeInfoTask;
import com.zalmevik.hitv.payment.request.UpdateCustomerTask;
import com.zalmevik.hitv.payment.request.UploadChildLockTask;
import com.zalmevik.hitv.payment.request.VertifyMobileCodeTask;
import com.zalmevik.hitv.payment.request.VertifyMobileTask;
import com.zalmevik.hitv.payment.request.WXQueryTask;
import com.zalmevik.hitv.payment.util.PayLog;

import java.util.HashMap;
import java.util.concurrent.Executors;

public class PaymentHttpHandler {
	public static final String TAG = "ChcaHttpTaskManager";

	/**
	 * Keys are the act strings callers pass, matched exactly and case-sensitively. For example,
	 * "vertifyMobile" starts lower-case while "GetCustomerInfo" does not. An unknown key makes the
	 * lookup return null, and the request is dropped without a log.
	 */
	private static HashMap<String, Class<? extends BaseHttpTask>> accountTaskMap = new HashMap<String, Class<? extends BaseHttpTask>>();
	
	static {
		accountTaskMap.put("GetCustomerInfo", GetCustomerInfoTask.class);
		accountTaskMap.put("UpdateCustomerInfo", UpdateCustomerTask.class);
		accountTaskMap.put("vertifyMobile", VertifyMobileTask.class);
		accountTaskMap.put("vertifyMobileCode", VertifyMobileCodeTask.class);
	}
	
	/**
	 * Payment act names live only here, so passing one of them to accountSendRequestWithIndex
	 * finds nothing.
	 */
	private static HashMap<String, Class<? extends ChcaHttpTask>> taskMap = new HashMap<String, Class<? extends ChcaHttpTask>>();

	static {
		taskMap.put("GetCommentParam", GetCommentParamInfoTask.class);
		taskMap.put("GetChildLock", GetChildLockTask.class);
		taskMap.put("UploadTradeInfo", UpLoadTradeInfoTask.class);
		taskMap.put("FindChildLock", FindChildLockTask.class);
		taskMap.put("UploadChildLock", UploadChildLockTask.class);
		taskMap.put("PreCreate", AliPreCreateTask.class);
		taskMap.put("Query", AliQueryTask.class);
		taskMap.put("WXQuery", WXQueryTask.class);
		taskMap.put("GetCardPayInfo", GetCardPayInfoTask.class);
		taskMap.put("GetRemitInfo", GetRemitInfoTask.class);
		taskMap.put("GetUserCoinInfo", GetUserCoinNumTask.class);
		taskMap.put("GetProduct", GetProductTask.class);
		taskMap.put("GetRecordList", GetRecordListTask.class);
		taskMap.put("PreCreateTrade", CoinPreCreateTask.class);
		taskMap.put("CoinQuery", CoinQueryTask.class);
	}

	private static PaymentHttpHandler instance = null;


	private PaymentHttpHandler() {
	}

	/**
	 * The instance is created lazily with a second check under the class lock, so two threads that
	 * both see null still create only one.
	 */
	public static PaymentHttpHandler getInstance() {
		if (instance == null) {
			synchronized (PaymentHttpHandler.class) {
				if (instance == null) {
					instance = new PaymentHttpHandler();
				}
			}
		}
		return instance;
	}
	
	/**
	 * A new task is built by reflection on each call, so a task object is never reused. Any
	 * exception from building or starting it is caught and only printed.
	 */
	public void sendRequest(Handler handle, String act, HashMap<String, String> params) {
		PayLog.d(TAG, "sendRequest() called");
		Class<? extends ChcaHttpTask> clz = taskMap.get(act);

		if (clz != null) {
			try {
				// newInstance needs the task class to have an accessible no-argument constructor,
				// otherwise it throws into the catch below.
				ChcaHttpTask task = clz.newInstance();
				task.setTaskInfo(handle);

				// Each call starts the task on a newly created cached thread pool, with params as
				// its single argument.
				task.executeOnExecutor(Executors.newCachedThreadPool(), params);
				PayLog.d(TAG, "After HttpTask executed");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This works like sendRequest, but hands index to the task together with the Handler through
	 * the two-argument setTaskInfo.
	 */
	public void sendRequestWithIndex(Handler handle, int index, String act,
			HashMap<String, String> params) {
		PayLog.d(TAG, "sendRequestWithIndex() called");
		Class<? extends ChcaHttpTask> clz = taskMap.get(act);

		if (clz != null) {
			try {
				ChcaHttpTask task = clz.newInstance();
				task.setTaskInfo(handle, index);

				task.executeOnExecutor(Executors.newCachedThreadPool(), params);
				PayLog.d(TAG, "After HttpTask executed");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * This account variant looks up accountTaskMap and builds a BaseHttpTask, with the same
	 * reflection, index passing and catch-all handling.
	 */
	public void accountSendRequestWithIndex(Handler handle, int index, String act, HashMap<String, String> params) {
		PayLog.d(TAG, "sendRequestWithIndex() called");
		Class<? extends BaseHttpTask> clz = accountTaskMap.get(act);

		if (clz != null) {
			try {
				BaseHttpTask task = clz.newInstance();
				task.setTaskInfo(handle, index);

				task.executeOnExecutor(Executors.newCachedThreadPool(), params);
				PayLog.d(TAG, "After HttpTask executed");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
