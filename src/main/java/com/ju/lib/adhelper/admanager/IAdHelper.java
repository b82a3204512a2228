/*
 * Declares the ad operations that the AdHelper facade forwards to: registering ad codes singly or
 * in a batch, fetching content asynchronously through OnLoadingListener, reporting a click and
 * sending log records.
 */
package com.ju.lib.adhelper.admanager;

import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;
import com.ju.lib.adhelper.admanager.bean.AdRegisterParam;
import com.ju.lib.adhelper.admanager.bean.AdReportParam;

import java.util.List;

public interface IAdHelper {

    /**
     * register
     */
    void register(int adType, List<String> adCode, String license);


    /**
     * 注册
     */
    void register(int adType, List<String> adCode);


    /**
     * 广告点击
     */
    boolean performAdClick(AdContentInfo contentInfo);


    /**
     * 批量注册
     */
    void register(List<AdRegisterParam> list);


    /**
     * 获取广告响应
     */
    void getAdContent(AdContentRequestParam contentRequestParam, OnLoadingListener listener);


    /**
     * 上报广告信息
     */
    void reportLog(AdReportParam adInfo);


    /**
     * This is the callback for getAdContent. Success delivers an AdContentInfo, while failure
     * takes no argument, so no cause reaches the listener.
     */
    interface OnLoadingListener {
        void onResourceReady(AdContentInfo adInfo);

        void onLoadFailed();
    }
}
