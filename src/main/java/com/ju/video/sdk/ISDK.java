package com.ju.video.sdk;

import com.ju.video.common.IOPCallback;

import java.util.Map;

/**
 * SDK接口
 */
public interface ISDK {
    /**
     * 设置SDK初始化参数
     *
     * @param params key-value映射
     * @return true，参数有变动；false，参数没有变动
     * @see #usedInitParams
     */
    boolean setInitParams(Map<String, String> params);

    /**
     * 获取此SDK使用的初始化参数
     *
     * @return 返回使用的初始化参数字段定义
     * @see #setInitParams
     */
    String[] usedInitParams();

    /**
     * 设置SDK公共参数
     *
     * @param params key-value映射
     * @return true，参数有变动；false，参数没有变动
     * @see #usedCommonParams
     */
    boolean setCommonParams(Map<String, String> params);

    /**
     * 获取此SDK使用的公共参数
     *
     * @return 返回使用的公共参数字段定义
     * @see #setCommonParams
     */
    String[] usedCommonParams();

    /**
     * 初始化SDK
     *
     * @param cbk 初始化完成回调
     */
    void initialize(IOPCallback cbk);

    /**
     * 销毁SDK
     *
     * @param cbk 销毁完成回调
     */
    void destroy(IOPCallback cbk);

    /**
     * 重置SDK
     */
    void reset();

    /**
     * Identifies this SDK. The base SDK class passes it to every completion callback and log line.
     */
    String getLicense();

    /**
     * Extra values handed to completion callbacks. The base SDK class returns null.
     */
    Map<String, String> getExtras();
}
