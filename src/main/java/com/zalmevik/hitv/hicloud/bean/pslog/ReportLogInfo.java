package com.zalmevik.hitv.hicloud.bean.pslog;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

/**
 * The answer to a log report; logUpdate 1 asks for a new strategy.
 */
public class ReportLogInfo {
    private String resultCode;
    private String status;
    private String logUpdate;
    private ErrorInfo errorInfo;

    public String getResultCode() {
        return resultCode;
    }

    public String getStatus() {
        return status;
    }

    public String getLogUpdate() {
        return logUpdate;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
