/*
 * Groups the upgrade module's shared constants into nested classes that serve only as namespaces:
 * broadcast action strings, download error codes, operation types, result and reply codes, update
 * style, flag and stage values, tip flags and package names. Every member is a static final
 * compile-time constant, so callers compile its value in and must be rebuilt when one changes.
 */
package tv.quaritix.android.appupdate;

// 升级 参数常量
public class ConstantUpg  {
	

	/** 应用升级标签. */
	public static final String tag = "AppUpdate";
	

	
	//应用升级的动作
	/**
	 * The Class BroadcastAction.
	 */
	public class BroadcastAction {
		
		/**
		 * Action strings for finishing the app and launching install; sender and receiver must use
		 * the exact same string.
		 */
		public static final String FINISHAPP = "com.zalmevik.hicloud.update.finishapp";
		public static final String LAUNCHINSTALL = "com.zalmevik.hicloud.update.launchinstall";
		
		/** 静默升级安装应用的回应. */
		public static final String APPUPGRADEREPLY_SILENT = "com.zalmevik.hicloud.update.appUpgradeReply_silent";
		
		/** 强制升级安装应用的回应. */
		public static final String APPUPGRADEREPLY = "com.zalmevik.hicloud.update.appUpgradeReply";

		/** 下载错误的动作. */
		public static final String DOWNLOADERROR = "com.zalmevik.hicloud.update.startdownload";
		
		/** 强制升级后台安装的消息. */
		public static final String INSTALLINBACKGROUND = "com.zalmevik.hicloud.update.installinbackground";
		
		/**  静默升级后台安装的消息. */
		public static final String INSTALLINSILENT = "com.zalmevik.hicloud.update.installinsilent";
		
		/**  静默升级后台安装过程出错的消息. */
		public static final String INSTALLINSILENTERROR="com.zalmevik.hicloud.update.installinsilenterror";
		
	}
	
	/**
	 * Error codes start at 0, so 0 means OUTOFSPACE, not "no error".
	 */
	public class Error {
		
		/** 空间不足错误. */
		public static final int OUTOFSPACE = 0;
		

		/** 下载时空间不足的错误error. */
		public static final int DOWNLOADING_OUTOFSPACE = 1;
		
		/** 下载时，网络断开错误 */
		public static final int DOWNLOADING_NETWORK = 2;
		
	}
	
	
	/**
	 * The Class OperationType.
	 * 
	 * 操作类型
	 * 1、弹出悬浮窗自动更新
	 * 2、弹出按钮 点击更新
	 * 3、应用在后台自动更新
	 */
	public class OperationType {
		public static final int AUTO = 1;
		public static final int BUTTON = 2;
		public static final int SLIENT = 3;
	}
	
	/**
	 * The Class UpgradeResult.
	 * 	更新结果
	 * 0、更新失败
	 * 1、更新成功
	 */
	public class UpgradeResult {
		/**
		 * Here 0 means failure and 1 success; ReplyStatus below uses the opposite mapping, so the
		 * two code sets can't be used interchangeably.
		 */
		public static final int FAILED = 0;
		public static final int SUCCESS = 1;
	}
		
	/**
	 * Uses 0 for success and 1 for failure, the reverse of UpgradeResult.
	 */
	public class ReplyStatus {
		/* 回应成功. */
		public static final int SUCCESS = 0;
		
		/* 回应失败. */
		public static final int FAILED = 1;
	}
	
	/**
	 * Style values are Strings, not ints, so compare them with equals.
	 */
	public class UpdategStyle {
		/** 全量更新的方式. */
		public static final String COMPLETE = "1";
		
		/** 差量升级的方式. */
		public static final String DIFF = "2";
	}


	/**
	 * An int left at its default of 0 matches NO.
	 */
	public class UpdategFlag{
		/** 不需要更新. */
		public static final int NO=0;
		/** 一般提示更新. */
		public static final int NORMAL=1;
		/** 强制更新. */
		public static final int FORCE=2;
	}
	

	
	/**
	 * Values rise by five in the listed order, so CHECK < DOWNLOAD < INSTALL holds in numeric
	 * comparisons.
	 */
	public class UpdategStage{
		/** 检测升级(包的安装状态). */
		public static final int CHECK=5;
		/** 下载升级. */
		public static final int DOWNLOAD=10;
		/** 安装升级. */
		public static final int INSTALL=15;
	}
	
	/**
	 * Flags start at 1, so a value of 0 matches none of them.
	 */
	public class ShowTipImgFlag{
		/** 不提示更新. */
		public static final int NO_NEED_UPDATE=1;
		/** 空间不足，不提示更新. */
		public static final int NO_SPACE_TO_UPDATE=2;
		/** 提示检测包是否已存在. */
		public static final int CHECK_SPACE=3;
		/** 提示安装水泡. */
		public static final int ALREADY_TO_UPDATE=4;
	}
	
	/**
	 * Each entry is a full package name; JHK_VISION and JHK_VIDDA share one description but hold
	 * different packages.
	 */
	public class JuAppPackageName{
		/** 游戏应用包名. */
		public static final String JHW="com.zalmevik.tv.gamecenter";
		
		/** 应用商店包名. */
		public static final String JHY="com.zalmevik.store.tv";

		/** 购物应用包名. */
		public static final String JXG="com.zalmevik.hitv.shopping";

		/** 轮播应用包名. */
		public static final String LB="com.zalmevik.webcast";
		
		/** 学习应用包名. */
		public static final String JHX="com.zalmevik.hicloud.edca";

		/** 点播应用包名. */
		public static final String JHK_VISION="com.zalmevik.vod";

		/** 点播应用包名. */
		public static final String JHK_VIDDA="com.fenmevik.tv.vod";
		
	}
	

	
	
}
