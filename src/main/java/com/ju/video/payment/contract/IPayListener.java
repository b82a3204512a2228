package com.ju.video.payment.contract;

import java.util.Map;

public interface IPayListener
{
	String EXTRA_KEY_CODE = "extra_key_code";
	String EXTRA_KEY_MSG = "extra_key_msg";
	/**
	 * These are the values the code argument of onPayResult can take.
	 */
	int CODE_SUCCESS = 0;
	int CODE_FAILED = 1;
	
	
	/**
	 * 支付结果回调
	 * @param code @{@link #CODE_SUCCESS}   @{@link #CODE_FAILED}
	 * @param msg 补充消息
	 */
	void onPayResult(int code, String msg, Map<String, String> extra);
}
