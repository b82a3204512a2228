package com.zalmevik.hitv.hicloud.bean.pslog;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import java.util.List;

/**
 * The log strategy of an app, as das.util.PsLogParser reads it from PolicyContent.
 */
public class AppStrategyInfoList {
    private String resultCode;
    private String status;
    private ErrorInfo errorInfo;
    private long policySeq;
    private String duration;
    private String fileSize;
    private String logVersion;
    private String totalSwitch;
    private int encrpySwitch;
    private int policyDuration;
    private String signatureVerified;
    private List<AppStrategyInfo> appStrategyList;
    private List<MsgInfo> msgInfoList;
    private List<NetPolicy> netPolicyList;
    private List<ExceptionPolicy> exceptionPolicyList;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public long getPolicySeq() {
        return policySeq;
    }

    public void setPolicySeq(long policySeq) {
        this.policySeq = policySeq;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getLogVersion() {
        return logVersion;
    }

    public void setLogVersion(String logVersion) {
        this.logVersion = logVersion;
    }

    public String getTotalSwitch() {
        return totalSwitch;
    }

    public void setTotalSwitch(String totalSwitch) {
        this.totalSwitch = totalSwitch;
    }

    public void setEncrpySwitch(int encrpySwitch) {
        this.encrpySwitch = encrpySwitch;
    }

    public void setPolicyDuration(int policyDuration) {
        this.policyDuration = policyDuration;
    }

    public void setSignatureVerified(String signatureVerified) {
        this.signatureVerified = signatureVerified;
    }

    public List<AppStrategyInfo> getAppStrategyList() {
        return appStrategyList;
    }

    public void setAppStrategyList(List<AppStrategyInfo> appStrategyList) {
        this.appStrategyList = appStrategyList;
    }

    public List<MsgInfo> getMsgInfoList() {
        return msgInfoList;
    }

    public void setMsgInfoList(List<MsgInfo> msgInfoList) {
        this.msgInfoList = msgInfoList;
    }

    public List<NetPolicy> getNetPolicyList() {
        return netPolicyList;
    }

    public void setNetPolicyList(List<NetPolicy> netPolicyList) {
        this.netPolicyList = netPolicyList;
    }

    public void setExceptionPolicyList(List<ExceptionPolicy> exceptionPolicyList) {
        this.exceptionPolicyList = exceptionPolicyList;
    }
}
