/*
 * Declares lower-level ad operations that return results directly: getContent hands back an
 * AdContentInfo instead of going through a listener. Beyond registration, log reporting and
 * clicks, it adds error-log reporting through reprotErrorLog and a per-ad-code timeout lookup that
 * returns an int.
 */
package com.ju.lib.adhelper.admanager;

import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;
import com.ju.lib.adhelper.admanager.bean.AdRegisterParam;
import com.ju.lib.adhelper.admanager.bean.AdReportParam;

import java.util.List;

public interface IAdProvider {

    /**
     * 注册到广告位
     */
    void register(int adType, List<String> adCode, String license);


    /**
     * 注册到广告位
     */
    void register(int adType, List<String> adCode);

    /**
     * 批量注册
     */
    void register(List<AdRegisterParam> list);


    /**
     * 上报广告日志
     */
    void reportLog(AdReportParam reportParam);


    /**
     * 错误日志上报
     */
    void reprotErrorLog(AdReportParam reportParam);


    /**
     * 获取广告位配置的超时时间
     */
    int getTimeOutByAdCode(String adCode);


    /**
     * 获取广告
     */
    AdContentInfo getContent(AdContentRequestParam requestParam);


    /**
     * 广告点击
     */
    boolean performAdClick(AdContentInfo adInfo);
}
