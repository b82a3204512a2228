package com.ju.video.sdk;

import android.os.Handler;

import com.ju.video.common.IOPCallback;

import java.util.Map;

/**
 * SDK接口
 */
public interface ISDK2 {
    /**
     * 返回SDK授权码
     */
    String getLicense();

    /**
     * 返回SDK操作使用的Handler
     */
    Handler getWorkHandler();

    /**
     * 释放资源
     */
    void release();

    /**
     * 设置SDK初始化参数
     *
     * @param params key-value映射
     * @return true，参数有变动；false，参数没有变动
     * @see #usedInitParams
     */
    boolean setInitParams(Map<String, String> params);

    /**
     * 设置SDK登录参数
     *
     * @param params key-value映射
     * @return true，参数有变动；false，参数没有变动
     * @see #usedLoginParams
     */
    boolean setLoginParams(Map<String, String> params);

    /**
     * 获取此SDK使用的初始化参数
     *
     * @return 返回使用的初始化参数字段定义
     * @see #setInitParams
     */
    String[] usedInitParams();

    /**
     * 获取此SDK使用的登录参数
     *
     * @return 返回使用的登录参数字段定义
     * @see #setLoginParams
     */
    String[] usedLoginParams();

    /**
     * 初始化SDK
     *
     * @param cbk 初始化完成回调
     */
    void initialize(IOPCallback cbk);

    /**
     * 登录SDK
     *
     * @param cbk 登录完成回调
     */
    void login(IOPCallback cbk);

    /**
     * 注销SDK
     *
     * @param cbk 注销完成回调
     */
    void logout(IOPCallback cbk);

    /**
     * 销毁SDK
     *
     * @param cbk 销毁完成回调
     * @see #supportDestroy
     */
    void destroy(IOPCallback cbk);

    /**
     * 判断是否支持SDK对象销毁操作
     *
     * @return true支持，false不支持
     */
    boolean supportDestroy();

    /**
     * SDK重新绑定操作
     */
    void rebind();

    /**
     * 错误类型
     */
    int SDK_ERR_TYPE_NO = 0;
    /**
     * Error codes are zero or negative. 0 means no error, and -1 to -3 are general conditions.
     */
    int SDK_ERR_TYPE_TARGET_CHANGED = -1;
    int SDK_ERR_TYPE_SUPPORT = -2;
    int SDK_ERR_TYPE_STATE = -3;

    /**
     * -11 to -14 mark a failure of initialize, login, logout and destroy, in that order.
     */
    int SDK_ERR_TYPE_INIT = -11;
    int SDK_ERR_TYPE_LOGIN = -12;
    int SDK_ERR_TYPE_LOGOUT = -13;
    int SDK_ERR_TYPE_DESTROY = -14;

    /**
     * SDK对象状态类型
     */
    int SDK_STATE_DESTROYING = 1;
    /**
     * States are positive. Initialize, login and logout each have an in-progress state, and
     * destroying is state 1.
     */
    int SDK_STATE_IDLE = 2;
    int SDK_STATE_INITING = 3;
    int SDK_STATE_INITED = 4;
    int SDK_STATE_LOGINING = 5;
    int SDK_STATE_READY = 6;
    int SDK_STATE_LOGOUTING = 7;
    /**
     * Values 8 to 10 are the reset variants.
     */
    int SDK_STATE_RESET_IDLE = 8;
    int SDK_STATE_RESET_INITED = 9;
    int SDK_STATE_RESET_REMOVE = 10;
}
