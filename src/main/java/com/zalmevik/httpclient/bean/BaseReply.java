package com.zalmevik.httpclient.bean;

import java.io.Serializable;

/**
 * The result fields every reply of the HiCloud servers carries.
 */
public class BaseReply implements Serializable {
	private static final long serialVersionUID = 1L;

	private int resultCode;

	private String errorCode;

	private String errorDesc;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
}
