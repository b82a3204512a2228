package com.velreren.video.player.error;

/**
 * 错误类型
 */
public enum ErrorType {
	/**
	 * 认证错误
	 */
	AUTH_ERROR,

	/**
	 * 数据阶段的错误
	 */
	DATA_ERROR,

	/**
	 * 自己封装播放器错误
	 */
	NATIVE_PLAYER_ERROR,

	/**
	 * 系统播放器错误
	 */
	SYSTEM_PLAYER_ERROR,

	/**
	 * 账户错误
	 */
	ACCOUNT_ERROR,

	/**
	 * 播放一些特殊业务流程时(如播放收费节目),抛出的Error类型
	 */
	SPECIAL_PLAYER_EVENT;

	/**
	 * 错误详细类型
	 */
	public enum Detail {

		/**
		 * Detail values refine an ErrorType; reordering them changes their ordinal() values.
		 */
		NATIVE_PLAYER_BLOCKED,

		/**
		 * 收费节目预览结束
		 */
		SPECIAL_EVENT_PREVIEW_FINISHED,

		/**
		 * 账户认证失败
		 */
		ACCOUNT_ERROR_AUTH_FAIL,

		/**
		 * 账户登录过期
		 */
		ACCOUNT_ERROR_LOGIN_EXPIRED
	}
}
