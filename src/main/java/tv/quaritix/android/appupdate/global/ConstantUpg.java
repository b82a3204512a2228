/*
 * Holds the shared constants of the app-update module: string error and event codes, integer codes
 * for install results, download results and stages, upgrade types and channels, preference keys,
 * broadcast action strings and package names. Nothing here runs; other classes compare against or
 * store these values. For example, Global copies an UpdategStyle value into its report type, and
 * the install service writes 0 under the same preference key as UPGRADE_VERSION_CODE. Several
 * groups reuse the same numbers with different meanings, so a value only makes sense together with
 * the group it came from.
 */
package tv.quaritix.android.appupdate.global;

public class ConstantUpg {
    private static final String TAG = ConstantUpg.class.getSimpleName()+"Tag";
    /**
     * String-valued error codes, kept apart from the integer result codes below, so they must be
     * compared with equals rather than ==.
     */
    public static final String NET_ERROR_CODE = "000000" ;
    public static final String CONTENT_ERROR_CODE = "000001" ;
    public static final String SIGN_ERROR_CODE = "900001" ;
    /**
     * The value carries a slash at both ends, so a caller joining it between a base directory and
     * a file name needs no separator of its own.
     */
    public static final String UPGRADE_FILE_DIR_SUFFIX = "/appupdate/";

    /**
     * Fields declared in an interface are implicitly public, static and final, so the entries
     * written as plain static int are constants just like the ones marked final. Values 0 to 7 and
     * -199 are this module's own outcomes. The block from -1 downward follows the numbering of the
     * platform installer's failure codes, whose success value is also 1.
     */
    public interface IInstallResult{
        public static int INSTALLING = 0;
        public static int INSTALL_FAIL_UNKNOWN = -199;
        public static final int INSTALL_SUCCEEDED = 1;
        public static final int INSTALL_FAILED_CAN_NOT_GET_PKGMANAGER = 2;
        public static final int INSTALL_FAILED_PKGNAME_ILLEGAL = 3;
        public static final int INSTALL_FAILED_APK_ILLEGAL = 4;
        public static final int INSTALL_FAILED_NO_PERMISSION = 5;
        public static final int INSTALL_FAILED_SYSTEM_RESPONSE_OVERTIME = 6;
        public static final int INSTALL_FAILED_INTERRUPTED_EXCEPTION = 7;
       
        static int INSTALL_FAILED_ALREADY_EXISTS = -1;
        static int INSTALL_FAILED_INVALID_APK = -2;
        static int INSTALL_FAILED_INVALID_URI = -3;
        static int INSTALL_FAILED_INSUFFICIENT_STORAGE = -4;
        static int INSTALL_FAILED_DUPLICATE_PACKAGE = -5;
        static int INSTALL_FAILED_NO_SHARED_USER = -6;
        static int INSTALL_FAILED_UPDATE_INCOMPATIBLE = -7;
        static int INSTALL_FAILED_SHARED_USER_INCOMPATIBLE = -8;
        static int INSTALL_FAILED_MISSING_SHARED_LIBRARY = -9;
        static int INSTALL_FAILED_REPLACE_COULDNT_DELETE = -10;
        static int INSTALL_FAILED_DEXOPT = -11;
        static int INSTALL_FAILED_OLDER_SDK = -12;
        static int INSTALL_FAILED_CONFLICTING_PROVIDER = -13;
        static int INSTALL_FAILED_NEWER_SDK = -14;
        static int INSTALL_FAILED_TEST_ONLY = -15;
        static int INSTALL_FAILED_CPU_ABI_INCOMPATIBLE = -16;
        static int INSTALL_FAILED_MISSING_FEATURE = -17;
        static int INSTALL_FAILED_CONTAINER_ERROR = -18;

        /**
         * The parse failures run from -100 to -111, and -20 to -25 and then -19 follow out of
         * numeric order, so check the whole list before adding a value to make sure no number is
         * used twice.
         */
        static int INSTALL_PARSE_FAILED_NOT_APK = -100;
        static int INSTALL_PARSE_FAILED_BAD_MANIFEST = -101;
        static int INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION = -102;
        static int INSTALL_PARSE_FAILED_NO_CERTIFICATES = -103;
        static int INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES = -104;
        static int INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING = -105;
        static int INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME = -106;
        static int INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID = -107;
        static int INSTALL_PARSE_FAILED_MANIFEST_MALFORMED = -108;
        static int INSTALL_PARSE_FAILED_MANIFEST_EMPTY = -109;
        static int INSTALL_FAILED_INTERNAL_ERROR = -110;
        static int INSTALL_FAILED_USER_RESTRICTED = -111;
       static int INSTALL_FAILED_MEDIA_UNAVAILABLE = -20;
        static int INSTALL_FAILED_VERIFICATION_TIMEOUT = -21;
        static int INSTALL_FAILED_VERIFICATION_FAILURE = -22;
        static int INSTALL_FAILED_PACKAGE_CHANGED = -23;
        static int INSTALL_FAILED_UID_CHANGED = -24;
        static int INSTALL_FAILED_VERSION_DOWNGRADE = -25;
        static int INSTALL_FAILED_INVALID_INSTALL_LOCATION = -19;
    }

    public interface IUIStage {
        public static final int BEFORE_DOWNLOADING = 1;
        public static final int DURING_DOWNLOADING = 2;
        public static final int DURING_INSTALLING = 3;
    }

    /**
     * Keys for a SharedPreferences file. UPGRADE_VERSION_CODE has the same text, newversionCode,
     * that SilenceInstallService writes as a literal when an install fails, so renaming one
     * without the other splits the stored value.
     */
    public interface ISharedPrefsKey {
        public static final String IS_FIRST_RUN = "IsFirstRun";
        public static final String REPORT_TYPE = "reportType";
        public static final String LOG_LEVEL = "loglevel";
        public static final String UPGRADE_VERSION_CODE = "newversionCode";
        public static final String APK_FILE_PATH = "downloadPath";
    }

    public interface IFeatureSwitch {
        public static final long ONE_KEY_UPGRADE = 1;
    }

    public interface IUpgradeChannel {
        public static final int SILENT_UPGRADE = 10;
        public static final int UpdateService_UPGRADE = 20;
        public static final int SELF_UPGRADE_MULTIKEY = 30;
        public static final int SELF_UPGRADE_ONEKEY = 40;
    }

    /**
     * 0 means success and 1 to 9 each name a different failure point of a download, so any
     * non-zero value other than USER_CANCEL is an error.
     */
    public interface IDownloadResultCode {
            public static final int SUCCESS = 0;
            public static final int MALFORMED_URL_EXCEPTION = 1;
            public static final int OPENCONNECT_FAIL = 2;
            public static final int RESPONSE_INCORRECT = 3;
            public static final int UNKNOW_FILE_ENDING = 4;
            public static final int GET_INPUTSTREAM_FAIL = 5;
            public static final int SPACE_INSUFFICIENT = 6;
            public static final int IO_EXCEPTION_DURING_DOWNLOAD = 7;
            public static final int NON_IO_EXCEPTION_DURING_DOWNLOAD = 8;
            public static final int FILE_SIZE_INCORRECT = 9;
            /** 用户取消下载，需要区别于异常*/
            public static final int USER_CANCEL = 20;
    }

    /**
     * These groups are inner classes rather than interfaces, yet they can still be read as
     * ConstantUpg.IUpgradeType.NO_UPGRADE without an outer instance. This works because a static
     * final field with a constant initializer is a compile-time constant.
     */
    public class IUpgradeType{
        public static final int NO_UPGRADE = 0;
        public static final int NORMAL_UPGRADE = 1;
        public static final int FORCE_UPGRADE = 2;
        public static final int SYSTEM_UPGRADE = 3;
        public static final int SILENT_UPGRADE_WITHOUT_HINT = 4;
        public static final int SILENT_UPGRADE_WITH_HINT = 5;
        public static final int SILENT_UPGRADE_FORCELY = 6;
    }

    public class IEventLogLevel{
        public static final int REPORT_NOTHING =0;
        public static final int REPORT_ERROR = 1;
        public static final int REPORT_INFO = 2;
    }

    /**
     * Event codes are strings, mostly two digits and not declared in numeric order.
     * DIFF_PATCH_FAIL has three digits, so code that assumes a fixed length must allow for it.
     */
    public interface IEventCode{
        String NO_ENOUGH_SPACE_TO_UPGRADE = "00";
        String CHECK_APK_SUCCESS = "06";
        String CHECK_APK_FAIL = "07";
        String DOWNLOAD_APK_BEGIN ="03";
        String DOWNLOAD_APK_SUCCESS ="04";
        String DOWNLOAD_APK_FAIL = "05";
        String INSTALL_BEGIN = "08";
        String INSTALL_SUCCESS = "09";
        String INSTALL_FAIL = "10";
        String USER_CONFIRM_UPGRADE="16";
        String USER_CANCEL_UPGRADE = "17";
        String DOWNLOAD_DIFF_BEGIN = "11";
        String DOWNLOAD_DIFF_SUCCESS = "12";
        String DOWNLOAD_DIFF_FAIL = "13";
        String CHECK_DIFF_SUCCESS = "14";
        String CHECK_DIFF_FAIL = "15";
        String DIFF_PATCH_FAIL = "131";
    }

    public class ShowTipImgFlag {
        public final static int NO_NEED_UPDATE = 1;
        public final static int NO_SPACE_TO_UPDATE = 2;
        public final static int CHECK_SPACE = 3;
        public final static int ALREADY_TO_UPDATE = 4;
    }

    public class JuAppPackageName{

        public static final String JHW = "com.zalmevik.tv.gamecenter";
        public static final String JXG = "com.zalmevik.hitv.shopping";
        public static final String JHX = "com.zalmevik.hicloud.edca";
        public static final String JHY = "com.zalmevik.store.tv";
        public static final String LB ="com.zalmevik.webcast";
        public static final String JHK_VIDDA = "com.fenmevik.tv.vod";
        public static final String JHK_VISION = "com.zalmevik.vod";
    }
    public class OperationType {
        public final static int AUTO = 1;
        public final static int BUTTON = 2;
        public final static int SLIENT = 3;
    }

    /**
     * UpgradeResult and ReplyStatus use opposite numbers for success: 1 here and 0 in ReplyStatus,
     * so a value must not be passed from one group to the other unconverted.
     */
    public class UpgradeResult {
        public final static int FAILED = 0;
        public final static int SUCCESS = 1;
    }

    public class ReplyStatus {
        public final static int SUCCESS = 0;
        public final static int FAILED = 1;
    }

    public class DownloadType {
        public final static int DIFFDOWNLOAD = 1;
        public final static int COMPDOWNLOAD = 2;
        public final static int DIFFTOCOMPDOWNLOAD = 3;
    }

    /**
     * Value 0 is a real stage, DOWNLOADINGDIFF, so 0 cannot be used to mark an unset stage.
     */
    public class DownloadStage {
        public static final int DOWNLOADINGDIFF = 0;
        public final static int DOWNLOADINGAPK = 1;
        public final static int PAUSEDDIFF = 2;
        public final static int PAUSEDAPK = 3;
        public final static int COMPLETE = 4;
        public final static int CANCELLED = 5;
        public final static int NET_ERROR = 6;
        public final static int OUTSPACE = 7;
        public final static int MD5_ERROR = 8;
    }

    public class Error {
        public final static int OUTOFSPACE = 0;
        public final static int DOWNLOADING_OUTOFSPACE = 1;
        public final static int DOWNLOADING_NETWORK = 2;
    }

    /**
     * Intent action strings. Sender and receiver must use identical text, so change a value only
     * together with every filter that matches it.
     */
    public class BroadcastAction {
        public static final String APPUPGRADEREPLY = "com.zalmevik.hicloud.update.appUpgradeReply";
        public static final String APPUPGRADEREPLY_SILENT = "com.zalmevik.hicloud.update.appUpgradeReply_silent";
        public final static String FINISHAPP = "com.zalmevik.hicloud.update.finishapp";
        public final static String DOWNLOADERROR = "com.zalmevik.hicloud.update.startdownload";
        public final static String INSTALLINBACKGROUND = "com.zalmevik.hicloud.update.installinbackground";
        public final static String INSTALLINSILENT = "com.zalmevik.hicloud.update.installinsilent";
        public final static String INSTALLINSILENTERROR = "com.zalmevik.hicloud.update.installinsilenterror";
        public final static String LAUNCHINSTALL = "com.zalmevik.hicloud.update.launchinstall";
    }

    public class UpdategStage {
        public final static int CHECK = 5;
        public final static int DOWNLOAD = 10;
        public final static int INSTALL = 15;
    }

    /**
     * The numbers 0, 1 and 2 equal IUpgradeType's NO_UPGRADE, NORMAL_UPGRADE and FORCE_UPGRADE, so
     * the two groups compare equal number for number.
     */
    public class UpdategFlag {
        public final static int NO = 0;
        public final static int NORMAL = 1;
        public final static int FORCE = 2;
    }

    /**
     * Held as strings rather than ints, because Global stores one of them directly in sReportType.
     */
    public class UpdategStyle {
        public final static String COMPLETE = "1";
        public final static String DIFF = "2";
    }

    public class InstallMod {
        public final static int NORMAL = 0;
        public final static int SILENT = 1;
    }
}
