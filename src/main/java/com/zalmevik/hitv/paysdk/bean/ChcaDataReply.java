package com.zalmevik.hitv.paysdk.bean;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;

/**
 * Base of the pay server's replies: the reply's status code and, when the call failed, its error.
 */
public class ChcaDataReply implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private ErrorInfo errorInfo;

	public String getStatus() {
		return status;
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
}
