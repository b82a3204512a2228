/*
 * Describes a request by code and parameter, with a callback, a handler, a settable default
 * handler and a free-form tag.
 */
package com.ju.plat.businessframe.base;

import android.os.Handler;

public interface IRequest {

    int getRequestCode();

    Object getParam();

    ICallback getCallback() throws BusinessLogicException;

    Handler getHandler() throws BusinessLogicException;

    void setDefaultHandler(Handler handler);
    
    @Override
    String toString();

    Object getTag();
    void setTag(Object tag);
}
