package com.zalmevik.hitv.hicloud.bean.pslog;

public class NetPolicy {
    private int netType;
    private int reportSwitch;

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getReportSwitch() {
        return reportSwitch;
    }

    public void setReportSwitch(int reportSwitch) {
        this.reportSwitch = reportSwitch;
    }
}
