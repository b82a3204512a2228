/*
 * Adapts the HttpRequestManager client library to IHttpNetwork, with HttpRequest as the request
 * type. initHttpClient copies NetworkManager.HttpOptions into an HttpClietOption and obtains the
 * manager, which every request, domain lookup and cancel then goes through. The request methods
 * assume it is already set, so initHttpClient has to run first. Async calls wrap the caller's
 * IHttpCallback in a ReqCallBack that turns library results and errors into this package's
 * NetworkError, and the first response also records server time into BaseApplication statics. The
 * post variants reuse the get paths, and cancels run off the caller's thread in a BackgroundTask.
 */
package com.zalmevik.sdk.net.workimpl;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.httpclient.HttpRequestManager;
import com.zalmevik.httpclient.bean.http.HttpClietOption;
import com.zalmevik.httpclient.bean.http.HttpRequest;
import com.zalmevik.httpclient.bean.http.HttpRequestTag;
import com.zalmevik.httpclient.bean.http.ReqCallBack;
import com.zalmevik.httpclient.utils.Constants;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.NetConstants;
import com.zalmevik.sdk.net.NetworkManager;
import com.zalmevik.sdk.net.builder.HiHttpBuilder;
import com.zalmevik.sdk.net.builder.HttpBuilder;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.thread.BackgroundTask;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class HiNetworkImpl implements IHttpNetwork<HttpRequest> {

    private static final String TAG = HiNetworkImpl.class.getSimpleName();
    /**
     * Null until initHttpClient runs. getSyn, getAsyn and getAppServerDomainList_Syn dereference
     * it without a check, while getClient and both cancel methods check for null first.
     */
    private HttpRequestManager mRequestManager;

    public void initHttpClient(NetworkManager.HttpOptions options) {
        HttpClietOption hiOption = new HttpClietOption();
        hiOption.setCacheSize(options.cacheSize);
        hiOption.setConnectTimeOut(options.connectTimeOut);
        hiOption.setReadTimeOut(options.readTimeOut);
        hiOption.setHttpdnsFlag(options.httpdnsFlag);
        hiOption.setVerifyFlag(options.verifyFlag);
        // getInstance receives the application context, the device id from the options and the
        // assembled option object.
        this.mRequestManager = HttpRequestManager.getInstance(BaseApplication.getInstace(), options.decviceId, hiOption);

    }

    @Override
    public Object getClient() {
        // Exposes the library's underlying OkHttp client, or null before initHttpClient has run.
        return mRequestManager != null ? mRequestManager.getOkHttpClient() : null;
    }

    public HttpBuilder<HttpRequest> getBuilder(String url) {
        return new HiHttpBuilder(url);
    }

    @Override
    public HttpBuilder<HttpRequest> postBuilder(String url) {
        // Differs from getBuilder only by the extra argument 1 passed to HiHttpBuilder.
        return new HiHttpBuilder(url, 1);
    }

    public <T> T getSyn(HttpRequest requestInfo, Class<T> clazz) {
        T ret = null;
        // A null request or an empty URL returns null without touching the manager.
        if (requestInfo == null || TextUtils.isEmpty(requestInfo.url())) {
            return ret;
        }
        ret = this.mRequestManager.doHttp_Syn(requestInfo, clazz);
        return ret;
    }

    public <T> void getAsyn(HttpRequest requestInfo, final Class<T> clazz, final IHttpCallback<T> callBack) {
        // An invalid request (e.g. an API the config does not map) fails at once.
        if (requestInfo == null || TextUtils.isEmpty(requestInfo.url())) {
            Log.d(TAG, "getAsyn, requestInfo is null OR requestInfo.url() IS empty");
            if (callBack != null) {
                callBack.onFailed(new NetworkError(Constants.NETWORK_ERROR_TYPE_IOEXCEPTION, "no url"));
            }
            return;
        }
        // The anonymous ReqCallBack captures clazz and callBack, and each of its methods logs the
        // name of the thread it is delivered on.
        this.mRequestManager.doHttp_Asyn(requestInfo, clazz, new ReqCallBack<T>() {
            @Override
            public void onReqResponse(Response response) {
                Log.d(TAG, "doHttp_Asyn(): onReqResponse isSuccessful = " + response.isSuccessful()
                        + ", back from thread: " + Thread.currentThread().getName());
                // Record the server time from the first response's "Date" header
                if (BaseApplication.sNetWorkTime == -1 && BaseApplication.sElapsedRealtime == -1) {
                    // Stays 0 when the header is missing or fails to parse, and that 0 is still
                    // stored, so this block is not reached again on later responses.
                    long networkTime = 0;
                    String date = response.header("Date");
                    if (!TextUtils.isEmpty(date)) {
                        try {
                            // DateUtils.parseDate reads the standard HTTP date formats, and
                            // getTime turns the result into epoch milliseconds.
                            networkTime = DateUtils.parseDate(date).getTime();
                        } catch (DateParseException e) {
                            e.printStackTrace();
                        }
                    }
                    BaseApplication.sNetWorkTime = networkTime;
                    // Pairing the server time with the elapsed-realtime reading taken at the same
                    // moment ties the server clock to a monotonic counter that device clock
                    // changes do not affect.
                    BaseApplication.sElapsedRealtime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "refresh: NetWorkTime = " + BaseApplication.sNetWorkTime + ", ElapsedRealtime = "
                            + BaseApplication.sElapsedRealtime);
                }
            }

            @Override
            public void onReqSuccess(T t) {
                Log.i(TAG, "doHttp_Asyn(): onSuccess clazz = " + String.valueOf(clazz)
                        + ", back from thread: " + Thread.currentThread().getName());
                if (callBack != null) {
                    // A successful call with a null parsed body becomes a failure with
                    // NetConstants.ERROR_CODE_NULL_RESPONSE, so onSuccess only ever receives a
                    // non-null value.
                    if (t != null) {
                        callBack.onSuccess(t);
                    } else {
                        callBack.onFailed(new NetworkError(NetConstants.ERROR_CODE_NULL_RESPONSE, "success but a null response"));
                    }
                }
            }

            @Override
            public void onReqFailed(com.zalmevik.httpclient.bean.http.NetworkError networkError) {
                Log.e(TAG, "doHttp_Asyn(): onFailed errorType = " + networkError.getErrorType() + ", errorMsg = " + networkError.getErrorMsg()
                        + ", back from thread: " + Thread.currentThread().getName());
                if (callBack != null) {
                    // The library's own NetworkError is copied into this package's NetworkError
                    // with the same type code and message.
                    callBack.onFailed(new NetworkError(networkError.getErrorType(), networkError.getErrorMsg()));
                }
            }
        });
    }

    /**
     * Wraps clazz in an HttpRequestTag for the manager's domain lookup and returns the map
     * unchanged, possibly null. The "edu_frontpage" and "edu_domainname" entries are read only for
     * logging their sizes and first elements.
     */
    public HashMap<String, List<String>> getAppServerDomainList_Syn(String domainname, Class<?> clazz, String devicegroup_token, String deviceid_token) {
        Log.i(TAG, "begin to getAppServerDomainList_Syn --> ");
        HttpRequestTag isSpreadTag = new HttpRequestTag(clazz);
        HashMap<String, List<String>> map = this.mRequestManager.getAppServiceDomainList_Syn(domainname, isSpreadTag, devicegroup_token, deviceid_token);
        if (map == null) {
            Log.i(TAG, "frontpage map size is null");
        } else {
            Log.i(TAG, "frontpage map size is not null");
            List<String> domainList = map.get("edu_frontpage");
            if (domainList == null) {
                Log.i(TAG, "frontpage domainList is null");
            } else {
                Log.i(TAG, "frontpage domainList is not null and size is " + domainList.size());
                if (domainList.size() > 0) {
                    Log.i(TAG, "frontpage domainList is not null and domain is " + domainList.get(0));
                }
            }
            Log.i(TAG, "frontpage map size is not null");
            List<String> fristDomainList = map.get("edu_domainname");
            if (fristDomainList == null) {
                Log.i(TAG, "frontpage fristDomainList is null");
            } else {
                Log.i(TAG, "frontpage fristDomainList is not null and size is " + fristDomainList.size());
                if (fristDomainList.size() > 0) {
                    Log.i(TAG, "frontpage domainList is not null and domain is " + fristDomainList.get(0));
                }
            }
        }
        return map;
    }


    public <T> T postSyn(HttpRequest requestInfo, Class<T> clazz) {

        // Goes through getSyn, so it follows the same null-on-invalid-request rule, and any
        // difference from a GET has to come from the HttpRequest itself.
        return getSyn(requestInfo, clazz);
    }

    /**
     * Same path as getAsyn, including the failure on an invalid request.
     */
    public <T> void postAsyn(HttpRequest requestInfo, Class<T> clazz, IHttpCallback<T> callBack) {

        getAsyn(requestInfo, clazz, callBack);
    }

    /**
     * Returns at once, because the cancel happens later on a BackgroundTask named after the tag.
     */
    public void callCancel(final Object tag) {
        new BackgroundTask("call-cancel-" + tag){
            @Override protected Object doInTheBack() {
                if (mRequestManager != null) {
                    // A tag that is already an HttpRequestTag is passed through; any other object,
                    // including null, is wrapped in a new HttpRequestTag.
                    if (tag instanceof HttpRequestTag) {
                        mRequestManager.callCancel((HttpRequestTag)tag);
                    } else {
                        HttpRequestTag httpRequestTag = new HttpRequestTag(tag);
                        mRequestManager.callCancel(httpRequestTag);
                    }
                }
                return null;
            }
        }.start();
    }

    public void callAllCancel() {
        // Uses the same deferred pattern as callCancel, and does nothing if initHttpClient never
        // ran.
        new BackgroundTask("call-all-cancel"){
            @Override protected Object doInTheBack() {
                if (mRequestManager != null) {
                    mRequestManager.callAllCancel();
                }
                return null;
            }
        }.start();
    }

}
