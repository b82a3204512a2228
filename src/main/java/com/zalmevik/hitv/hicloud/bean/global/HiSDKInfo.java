package com.zalmevik.hitv.hicloud.bean.global;

/**
 * What every HiCloud service sends with its requests: the signed-on token, the server's domain
 * (empty for the default one), the language id of the answers and the calling app's version.
 */
public class HiSDKInfo extends BaseInfo {
    private String token;
    private String domainName;
    private String languageId;
    private int appVersionCode;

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

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
}
