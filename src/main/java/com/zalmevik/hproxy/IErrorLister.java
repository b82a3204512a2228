package com.zalmevik.hproxy;

/**
 * Callbacks the native proxy invokes once a listener is registered through Hproxy.setListener.
 */
public interface IErrorLister {
    /**
     * dns获取记录ip列表回调
     * @param hostname     dns名称
     * @return             dns解析ip列表
     * */
    public String getHttpDNS(String hostname);

    public long onSververTimeUpdate();

    // SDK component error listener
    public void onError(int err_num, String moreInfo);

    public void onHproxyInfo(String localUrl, String cdnUrl, double cdnUseTime);

    public void onHproxyPrepared();

}
