/*
 * Keeps process-wide upgrade state in static fields that any class can read or assign directly.
 * Only the diff flag is private, so that its setter can keep sReportType matching it.
 */
package tv.quaritix.android.appupdate.global;

import android.content.Context;

import tv.quaritix.android.appupdate.utils.SUSLog;

public class Global {
	private static final String TAG = Global.class.getSimpleName()+"Tag";
    public static Context sContext;
    public static String sPkgName;
    public static int sLogLevel;

    public static String token = null;
    private static boolean sIsDiffUpgrade = false;
    public static boolean sIsUpgrading = false;
    public static boolean sIsInstall = false;
    public static boolean sIsOneKeyUpgrade = false;
    public static String sReportType = "1";

    public static boolean getIsDiffUpgrade() {
        return sIsDiffUpgrade;
    }

    public static void setIsDiffUpgrade(boolean isdiff) {
        SUSLog.d(TAG, "set sIsDiffUpgrade to be " + isdiff);
        // true stores UpdategStyle.DIFF, "2", and false stores COMPLETE, "1"; sReportType starts
        // as "1" to match the initial false.
        sReportType = isdiff ? ConstantUpg.UpdategStyle.DIFF : ConstantUpg.UpdategStyle.COMPLETE;
        sIsDiffUpgrade = isdiff;
    }
}
