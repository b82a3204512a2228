package com.ju.plat.businessframe.api;

import android.support.annotation.NonNull;

import com.ju.plat.businessframe.base.BusinessLogicException;
import com.ju.plat.businessframe.base.IRequest;

/**
 * 业务逻辑接口，不同类型的form调用本接口的实现来调用具体组件能力
 */
public interface IBusinessLogicApi {
    /**
     * 初始化工作,需要在调用其他接口的时候,先调用该方法,检查是否初始化成功
     */
    void initialize();

    /**
     * 是否初始化成功
     *
     * @return 初始化成功/初始化失败
     */
    boolean isInitializationSuccessful();


    /**
     * 该接口用于提供类似 android 层中 Activity 的生命周期,该方法建议放到确保执行的位置;例如在Activity的 OnDestroy(),或者 finish()中
     * onDestroy()
     * 最好放在，从onCreate()/onStart()开始，到OnDestroy()结束是匹配的
     */
    void onDestroy();

    /**
     * 获取某个业务组件的信息
     *
     * @param componentName 指定业务对象
     * @param request       具体请求
     */
    void get(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException;

    /**
     * 设置某个业务组件的数据
     *
     * @param componentName 指定业务对象
     * @param request       具体请求
     */
    void set(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException;

    /**
     * 注册监听
     *
     * @param componentName 业务名称
     * @param request       请求体
     * @throws BusinessLogicException
     */
    void registerListener(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException;

    /**
     * 反注册监听
     *
     * @param componentName 业务名称
     * @param request       反注册监听对应注册监听时的请求体
     * @throws BusinessLogicException
     */
    void unregisterListener(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException;

    /**
     * 获取某个业务组件的信息（同步）
     *
     * @param componentName 指定业务对象
     * @param request       具体请求
     * @return 返回的对象
     */
    Object syncGet(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException;

    /**
     * 设置某个业务组件的数据（同步）
     *
     * @param componentName 指定业务对象
     * @param request       具体请求
     * @return 返回的对象
     */
    Object syncSet(@NonNull String componentName, @NonNull IRequest request) throws BusinessLogicException;

    /**
     * 主动解绑不用的业务逻辑
     *
     * @param componentName 业务名称
     * @throws BusinessLogicException
     */
    void unBindBusinessLogic(@NonNull String componentName) throws BusinessLogicException;
}
