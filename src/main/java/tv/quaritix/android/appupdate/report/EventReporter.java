/*
 * Sends upgrade events to the cloud upgrade service, filtered by the global log level. reportError
 * and reportInfo check Global.sLogLevel and pass to reportBySDK, which builds a parameter map and
 * posts it from a new background thread. The UpgradeService is created lazily on the first report
 * that reaches the network step, then cached in a static field and reused by later reports.
 * Failures are only logged, so callers never see an error or wait for the network.
 */
package tv.quaritix.android.appupdate.report;

import android.content.Context;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.UpgradeService;

import java.util.HashMap;

import tv.quaritix.android.appupdate.global.Global;
import tv.quaritix.android.appupdate.utils.SUSLog;

public class EventReporter {
    static Context context;
    /**
     * The tag suffix marks this class's lines in the SUSLog output.
     */
    private static final String TAG = EventReporter.class.getSimpleName()
            + "Tag";
    /**
     * Null until the first background report builds it; later reports reuse it.
     */
    private static UpgradeService mUpgradeService;
    /**
     * Copied from Global.token once, when the class is initialised, and handed to HiSDKInfo when
     * the service is first built.
     */
    private static String token = Global.token;

    /**
     * based on the sLogLevel to decide what to report
     *
     * @param eventCode
     *            the event code
     * @param subCode
     *            the subCode of event
     */
    public static void reportError(String eventCode, int subCode) {
        SUSLog.d(TAG, "reportError eventCode = " + eventCode + " subCode = "
                + subCode);
        // Errors go out at level 1 and above; level 0 or below reports nothing.
        if (Global.sLogLevel > 0) {
            reportBySDK(eventCode, subCode, Global.sReportType);
        }
    }

    /**
     * based on the sLogLevel to decide what to report
     *
     * @param eventCode
     *            the event code
     * @param subCode
     *            the subCode of event
     */
    public static void reportInfo(String eventCode, int subCode) {
        SUSLog.d(TAG, "reportInfo eventCode = " + eventCode + " subCode = "
                + subCode);
        // Info needs level 2 or higher, so level 1 sends errors but drops info events such as user
        // confirm or cancel.
        if (Global.sLogLevel > 1) {
            reportBySDK(eventCode, subCode, Global.sReportType);
        }
    }

    /**
     * reportBySDK is invoking the sdk api to report event
     *
     * @param eventCode
     *            the code of event
     * @param subCode
     *            the sub code of event
     * @param reportType
     *            type of report
     */
    private static void reportBySDK(final String eventCode, final int subCode,
                                    final String reportType) {
        SUSLog.d(TAG, "reportBySDK eventCode = " + eventCode + " reportType = "
                + reportType);
        // Global.sPkgName is read on the calling thread, so the report carries the package name as
        // it was when the event was raised.
        final String pkgName = Global.sPkgName;
        // Each report gets its own thread, so reportError and reportInfo return at once and are
        // safe to call from the UI thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (null == mUpgradeService) {
                        //1.init HiSDKInfo
                        HiSDKInfo info = new HiSDKInfo();
                        info.setToken(token);
                        SUSLog.d(TAG, "gettoken done");

                        //2.get service object
                        mUpgradeService =
                                HiCloudServiceFactory.getUpgradeService(info);
                        SUSLog.d(TAG, "mUpgradeService = " + String.valueOf(mUpgradeService));

                        // If the factory gives no service, this report is dropped; mUpgradeService
                        // stays null, so the next report tries again.
                        if (null == mUpgradeService) {
                            SUSLog.d(TAG, "fail to get sUpgradeService");
                            return;
                        }
                    }


                    //3. init map
                    HashMap<String, String> map = new HashMap<String, String> ();
                    map.put(IParamKey.EVENT_CODE, eventCode);
                    // Integer.MIN_VALUE means "no sub code": the key is left out of the map, as
                    // for the install-fail report in UpdataUiActivity.
                    if (Integer.MIN_VALUE != subCode) {
                        map.put(IParamKey.SUB_CODE, subCode + "");
                    }
                    map.put(IParamKey.PACKAGE_NAME, pkgName);
                    map.put(IParamKey.REPORT_TYPE, reportType);
                    //4. report status
                    ReplyInfo replyInfo = mUpgradeService.reportSilentAppUpgradeEvent(map);
                    SUSLog.d(TAG, "event report end, replyInfo = " + replyInfo);
                    if (null == replyInfo) {
                        SUSLog.d(TAG, "replyInfo==null");
                    } else {
                        int reply;
                        reply = replyInfo.getReply();
                        // A reply of 0 is logged as success; any other value is logged as failure
                        // and not retried.
                        if (0 == reply) {
                            SUSLog.d(TAG, "success to reportEvent reply = " + reply);
                        } else {
                            SUSLog.d(TAG, "fail to reportEvent reply = " + reply);
                        }
                    }
                } catch (Exception e) {
                    SUSLog.d(TAG, "reportSilentAppUpgradeEvent exception");
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Key names of the map sent to reportSilentAppUpgradeEvent.
     */
    private interface IParamKey {
        String EVENT_CODE = "eventCode";
        String SUB_CODE = "subCode";
        String PACKAGE_NAME = "packageName";
        String REPORT_TYPE = "reportType";
    }
}
