package com.zalmevik.hitv.hicloud.bean.pslog;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

/**
 * The log strategy document of an app, or the error that stopped it.
 */
public class PolicyContent {
    private String policyContent;
    private ErrorInfo errorInfo;

    public String getPolicyContent() {
        return policyContent;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
