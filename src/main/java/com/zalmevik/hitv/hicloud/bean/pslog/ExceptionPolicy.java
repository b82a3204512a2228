package com.zalmevik.hitv.hicloud.bean.pslog;

public class ExceptionPolicy {
    private String faultType;
    private int reportSwitch;
    private int reportDuration;

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public void setReportSwitch(int reportSwitch) {
        this.reportSwitch = reportSwitch;
    }

    public void setReportDuration(int reportDuration) {
        this.reportDuration = reportDuration;
    }
}
