/*
 * Holds one lazily created instance whose upgrade service is built from the application's domain
 * name and token, together with string codes that name upgrade events. getReportAppUpgradeEvent
 * creates that instance on its first call and returns the same one afterwards.
 */
package tv.quaritix.android.appupdate.util;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.UpgradeService;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import tv.quaritix.android.appupdate.UpgApplication;

/**
 * 上报升级事件
 */
public class ReportAppUpgradeEvent {

	
	public static ReportAppUpgradeEvent reportAppUpgradeEvent = null;

	public UpgradeService service = null;
	public static String updategStyle ="0";
	protected ReportAppUpgradeEvent() {
		HiSDKInfo info = new HiSDKInfo();
		// 设置域名
		if (!SDKUtil.isEmpty(UpgApplication.getDomainName())) {
			info.setDomainName(UpgApplication.getDomainName());
		}
		// 设置token
		info.setToken(UpgApplication.getToken());
		service = HiCloudServiceFactory.getUpgradeService(info);
	}

	public static ReportAppUpgradeEvent getReportAppUpgradeEvent() {
		// The service is built on the first call only, so the domain name and token must be ready
		// by then. Later changes to them are not picked up.
		if (reportAppUpgradeEvent == null) {
			reportAppUpgradeEvent = new ReportAppUpgradeEvent();
		}
		return reportAppUpgradeEvent;
	}

	public void reportAppUpgradeEvent(String event) {
	}

	/**
	 * The event codes are two-digit strings, running from "03" to "10".
	 */
	public static String SELECT_DOWNLOAD = "03";

	public static String START_DOWNLOAD = "04";

	public static String CANCEL_DOWNLOAD = "05";

	public static String SELECT_UPGRAD = "06";

	public static String UPGRAD_SUCCESS = "07";

	public static String UPGRAD_FAILD = "08";

	public static String UPGRAD_CANCEL = "09";
	
	public static String DIFF_ERROR = "10";

}
