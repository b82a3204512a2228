package com.zalmevik.hitv.hicloud.bean.pslog;

/**
 * Whether one log id is reported, and in real time.
 */
public class AppStrategyInfo {
    private String logId;
    private String logControl;
    private String rtFlag;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getLogControl() {
        return logControl;
    }

    public void setLogControl(String logControl) {
        this.logControl = logControl;
    }

    public String getRtFlag() {
        return rtFlag;
    }

    public void setRtFlag(String rtFlag) {
        this.rtFlag = rtFlag;
    }
}
