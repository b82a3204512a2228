package com.zalmevik.hitv.paysdk.bean;

import com.zalmevik.hitv.paysdk.util.Constants;

/** Where and as whom the pay server is called: its host, the token, language and API version. */
public class HiPayInfo {
	private String token;
	private String domainName;
	private String languageId;
	private String version = Constants.DEFAULTAPIVERSION;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
