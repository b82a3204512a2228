package com.ju.lib.datacommunication.network.http.core.callback;

import android.os.Handler;

import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.ju.lib.datacommunication.network.http.core.HttpException;
import com.ju.lib.datacommunication.network.http.core.ICallback;

public abstract class AbstractCallback<T> implements ICallback {

    /**
     * The final method.
     */
    @Override
    public final void response(HiResponse response) throws HttpException {
        if (response.isSuccessful()) {
            T data;
            boolean isCallback = true; // Cleared once the result has been handed to a callback.
            try {
                data = parse(response);
                if (data != null) {
                    isCallback = false;
                    success(response, data);
                } else {
                    isCallback = false;
                    error(response.getRequest(), response.getTrace(), 1002, new HttpException(1002));
                }
            } catch (HttpException e) {
                error(response.getRequest(), response.getTrace(), e.getCode(), e);
            } catch (Exception e) {
                if (isCallback)  // Exceptions thrown by the callbacks themselves are not reported.
                    error(response.getRequest(), response.getTrace(), -1, e);
            }
        } else {
            error(response.getRequest(), response.getTrace(), response.getCode(), new HttpException(response.getCode(), response.getMessage()));
        }
    }

    /**
     * failure.
     */
    @Override
    public final void failure(HiRequest request, HiResponse.Trace trace, Exception e) {
        error(request, trace, 1001, e);
    }

    /**
     * parse response to T
     */
    abstract T parse(HiResponse response) throws HttpException;


    /**
     * call back success.
     */
    private void success(final HiResponse response, final T data) {
        Handler handler = getHandler();
        if (handler == null) {
            onResponse(response, data);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(response, data);
                }
            });
        }
    }

    private void error(final HiRequest request, final HiResponse.Trace trace, final int errorCode, final Exception e) {
        Handler handler = getHandler();
        if (handler == null) {
            onFailure(request, trace, errorCode, e);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(request, trace, errorCode, e);
                }
            });
        }
    }

    /**
     * @return The call back will execute in this handler, such main looper handler.
     * Or null the success(Response response, T data) and error(Request request, Response trace,int errorCode, Exception e)
     * will execute in parse thread.
     */
    public Handler getHandler() {
        return null;
    }

    /**
     * Call back for response.
     */
    public abstract void onResponse(HiResponse response, T data);

    /**
     * Call back failure.
     */
    public abstract void onFailure(HiRequest request, HiResponse.Trace trace, int errorCode, Exception e);

}
