package com.ju.plat.businessframe.base;

import android.content.Context;

import com.ju.plat.businessframe.configure.ComponentEntity;

/**
 * A business component: PlatEngineService hands it the requests addressed to its name.
 */
public interface IBusinessLogic {

    void onCreate(Context context);

    void onDestroy();

    ComponentEntity getComponentEntity();

    void get(IRequest request);

    void set(IRequest request);

    void registerListener(IRequest request) throws BusinessLogicException;

    void unregisterListener(IRequest request) throws BusinessLogicException;

    Object syncGet(IRequest request) throws BusinessLogicException;

    Object syncSet(IRequest request) throws BusinessLogicException;
}
