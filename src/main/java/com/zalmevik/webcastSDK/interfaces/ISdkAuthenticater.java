/*
 * Authenticator contract: an isInited query and two init calls, one taking six strings.
 */
package com.zalmevik.webcastSDK.interfaces;

public interface ISdkAuthenticater {

    public boolean isInited();

    public void initTencent(String openId, String openKey, String appId, String type, String payToken, String pf);

    public void initQiyi();
}
