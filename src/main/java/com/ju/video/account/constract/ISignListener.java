package com.ju.video.account.constract;

import java.util.Map;

public interface ISignListener {
	
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAILED = 1;

	/**
	 * Keys of the extras map given to onSignResult. The TEN keys are set on Tencent login success,
	 * and EXTRA_KEY_CODE on its failure.
	 */
	public static final String EXTRA_KEY_TEN_ACCESS_TOKEN = "extra_key_ten_access_token";
	public static final String EXTRA_KEY_TEN_OPEN_ID = "extra_key_ten_open_id";
	public static final String EXTRA_KEY_TEN_IS_EXPIRED = "extra_key_ten_is_expired";
	public static final String EXTRA_KEY_MSG = "extra_key_msg";
	public static final String EXTRA_KEY_CODE = "extra_key_code";
	
	/**
	 * Login or Logout callback
	 * 
	 * 
	 * @param code Result code {@link #CODE_SUCCESS} or {@link #CODE_FAILED}
	 * @param msg Result message.
	 * @param extras Extra data.
	 */
    public void onSignResult(int code, String msg, Map<String, String> extras);
    
}
