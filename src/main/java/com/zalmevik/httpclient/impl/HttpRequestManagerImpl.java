/*
 * Singleton manager that turns HttpRequest descriptions into calls on the shared OkHttp client,
 * either blocking on the caller's thread or enqueued. Each request method checks its input,
 * attaches the tag and three fixed headers, and builds a JSON or form POST body or a GET URL with
 * encoded query pairs. The typed synchronous path turns HTTP and I/O failures into an XML or JSON
 * error envelope before parsing with HttpSDKUtil. The asynchronous path reports through three
 * helpers that call the ReqCallBack either directly or via a main-looper Handler, depending on the
 * request's callbackType. Cancellation walks the dispatcher's queued and running calls, and the
 * domain-list lookup reuses the typed synchronous path and then parses XML.
 */
package com.zalmevik.httpclient.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.zalmevik.httpclient.HttpRequestManager;
import com.zalmevik.httpclient.bean.CustomerInfo;
import com.zalmevik.httpclient.bean.DomainListReplyInfo;
import com.zalmevik.httpclient.bean.http.HttpClietOption;
import com.zalmevik.httpclient.bean.http.HttpRequest;
import com.zalmevik.httpclient.bean.http.HttpRequestTag;
import com.zalmevik.httpclient.bean.http.NetworkError;
import com.zalmevik.httpclient.bean.http.ReqCallBack;
import com.zalmevik.httpclient.parser.BaspParser;
import com.zalmevik.httpclient.utils.Constants;
import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequestManagerImpl extends HttpRequestManager {
    private static final String TAG = "HttpRequestManager";
    /**
     * Bound to the main looper. It delivers async callbacks whenever callbackType is not "THREAD".
     */
    private Handler okHttpHandler;


    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile HttpRequestManager mInstance;

    /**
     * The option and context are stored before the shared client is fetched, because
     * DefultOkHttpClient reads those static fields when it first builds. If the client was already
     * built, the option passed here does not change it.
     */
    protected HttpRequestManagerImpl(Application context,String stbId,HttpClietOption option){
        super();
        deviceId = stbId;
        mContext = context;
        httpClietOption = option;
        mOkHttpClient = DefultOkHttpClient.getOkHttpClient();
        okHttpHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * The arguments are used only by the first successful call; every later call returns the
     * existing instance and ignores them.
     */
    public static HttpRequestManager getInstance(Application context,String stbId,HttpClietOption option){
        if (mInstance == null){
            synchronized (HttpRequestManagerImpl.class){
                if (mInstance == null){
                    mInstance = new HttpRequestManagerImpl(context,stbId,option);
                }
            }
        }
        return mInstance;
    }

    /**
     * Throws NullPointerException for a null request, an empty URL or a null tag, and
     * NetworkOnMainThreadException on the main thread. HTTP errors and IOExceptions are not
     * thrown. They become an error envelope that is parsed into objectType like a normal body.
     */
    @Override
    public <T> T doHttp_Syn(HttpRequest httpRequest, Class<T> objectType) {
        //TODO 校验参数
        if (httpRequest == null){
            throw new NullPointerException("HttpRequest == null");
        }
        if (TextUtils.isEmpty(httpRequest.url())){
            throw new NullPointerException("url == null");
        }
        // Compares the current thread with the main looper's thread; a blocking execute there is
        // refused.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()){
            throw new NetworkOnMainThreadException();
        }
        if (httpRequest.tag() == null){
            throw new NullPointerException("httpRequest == null");
        }
        //TODO 设置header

        Request.Builder requestBuilder = new Request.Builder()
                .tag(httpRequest.tag())
                .header("Data_Type", httpRequest.dateType())
                .header("RetryTime",""+ httpRequest.retryTime())
                .header("Backoffmutiplier",""+ httpRequest.backoffMutiplier());


        //TODO 如果为post
        if (httpRequest.requestType() == HttpRequest.RequestType.POST){
            //TODO post方式为json
            RequestBody body = null;
            // A null JSON string is sent as an empty JSON-typed body.
            if (httpRequest.postType() == HttpRequest.PostType.JSON){
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                        , httpRequest.json() == null ? "" : httpRequest.json());
            }else { //TODO post方式为param
                FormBody.Builder formBodybuilder = new FormBody.Builder();
                if (httpRequest.map() != null){
                    for (Map.Entry<String,String> entry: httpRequest.map().entrySet()){
                        // Null map values are sent as empty form fields.
                        formBodybuilder.add(entry.getKey(),entry.getValue() == null ? "" : entry.getValue().toString());
                    }
                }
                body = formBodybuilder.build();
            }
            requestBuilder.url(httpRequest.url()).post(body);
        }else{//TODO url组装
            StringBuilder builder = new StringBuilder(httpRequest.url());
            if (httpRequest.map() != null){
                for (Map.Entry<String,String> entry: httpRequest.map().entrySet()){
                    String s = entry.getValue() == null ? "" : entry.getValue().toString();
                    try {
                        builder.append(entry.getKey()).append("=")
                                .append(URLEncoder.encode(s, "UTF-8")).append("&");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support. If this catch ever
                        // ran, only that pair would be skipped.
                        e.printStackTrace();
                    }
                }
            }
            requestBuilder.url(builder.toString());

        }
        //TODO 获取call
        Call mCall = mOkHttpClient.newCall(requestBuilder.build());

        //TODO 返回结果
        String result = null;
        //TODO 发送请求
        try {
            // Blocks this thread until the response headers arrive or the call fails.
            Response response = mCall.execute();
            // Successful means a status code from 200 to 299. Reading the body with string() also
            // closes it.
            if (response.isSuccessful()){
                    result = response.body().string();
            }else{
                // A dateType of exactly "JSON" selects the JSON envelope; any other value selects
                // XML. Either way resultCode is 1, errorCode is "000000" and the description
                // placeholder is replaced by the status, so a 404 gives errorDesc "404".
                if ("JSON".equals(httpRequest.dateType())){
                    result = "{\"response\":{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"netwprkError\",\"resultcode\":1,\"errorcode\":\"000000\",\"errordesc\":\"netwprkError\"}}".replace("netwprkError",""+ response.code());
                }else{
                    result = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>networkError</errorDesc><error_code>000000</error_code><error_name>networkError</error_name></response>".replace("networkError",""+ response.code());
                }
                // Closes the unread error body so the connection can be released.
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The placeholder is replaced by the exception text passed through toUTF_8. If that
            // conversion throws, result stays null.
            try {
                if ("JSON".equals(httpRequest.dateType())){
                    result = "{\"response\":{\"resultCode\":1,\"errorCode\":\"000000\",\"errorDesc\":\"netwprkError\",\"resultcode\":1,\"errorcode\":\"000000\",\"errordesc\":\"netwprkError\"}}".replace("netwprkError",HttpSDKUtil.toUTF_8(e + ":" + e.getMessage()));
                }else{
                    result = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><resultCode>1</resultCode><errorCode>000000</errorCode><errorDesc>networkError</errorDesc><error_code>000000</error_code><error_name>networkError</error_name></response>".replace("networkError",HttpSDKUtil.toUTF_8(e + ":" + e.getMessage()));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        T bean = null;
        // The result is parsed even when it is null.
        bean = HttpSDKUtil.string2Object(result,objectType);



        return bean;
    }

    /**
     * Same checks and request building as the typed variant. It also applies request-specific
     * headers, and it returns the raw Response while letting IOExceptions propagate to the caller.
     */
    @Override
    public Response doHttp_Syn(HttpRequest httpRequest) throws IOException {
        //TODO 校验参数
        if (httpRequest == null){
            throw new NullPointerException("HttpRequest == null");
        }
        if (TextUtils.isEmpty(httpRequest.url())){
            throw new NullPointerException("url == null");
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()){
            throw new NetworkOnMainThreadException();
        }
        if (httpRequest.tag() == null){
            throw new NullPointerException("httpRequest == null");
        }
        //TODO 设置header

        Request.Builder requestBuilder = new Request.Builder()
                .tag(httpRequest.tag())
                .header("Data_Type", httpRequest.dateType())
                .header("RetryTime",""+ httpRequest.retryTime())
                .header("Backoffmutiplier",""+ httpRequest.backoffMutiplier());
        // header() replaces any earlier value with the same name, so a custom "RetryTime" or
        // "Data_Type" entry overrides the fixed header set above.
        if (httpRequest.headers() != null && !httpRequest.headers().isEmpty()){
            for (Map.Entry<String,String> entry: httpRequest.headers().entrySet()){
                requestBuilder.header(entry.getKey(),entry.getValue());
            }
        }


        //TODO 如果为post
        if (httpRequest.requestType() == HttpRequest.RequestType.POST){
            //TODO post方式为json
            RequestBody body = null;
            if (httpRequest.postType() == HttpRequest.PostType.JSON){
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                        , httpRequest.json() == null ? "" : httpRequest.json());
            }else { //TODO post方式为param
                FormBody.Builder formBodybuilder = new FormBody.Builder();
                if (httpRequest.map() != null){
                    for (Map.Entry<String,String> entry: httpRequest.map().entrySet()){
                        formBodybuilder.add(entry.getKey(),entry.getValue() == null ? "" : entry.getValue().toString());
                    }
                }
                body = formBodybuilder.build();
            }
            requestBuilder.url(httpRequest.url()).post(body);
        }else{//TODO url组装
            StringBuilder builder = new StringBuilder(httpRequest.url());
            if (httpRequest.map() != null){
                for (Map.Entry<String,String> entry: httpRequest.map().entrySet()){
                    String s = entry.getValue() == null ? "" : entry.getValue().toString();
                    try {
                        builder.append(entry.getKey()).append("=")
                                .append(URLEncoder.encode(s, "UTF-8")).append("&");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            requestBuilder.url(builder.toString());

        }
        //TODO 获取call
        Call mCall = mOkHttpClient.newCall(requestBuilder.build());

        // The caller owns the returned Response and must close its body.
        return mCall.execute();
    }



    /**
     * Has no main-thread check, because enqueue runs the call on OkHttp dispatcher threads. Unlike
     * the raw synchronous variant, it does not apply httpRequest.headers().
     */
    @Override
    public <T> void doHttp_Asyn(HttpRequest httpRequest, final Class<T> cls, final ReqCallBack<T> reqCallBack) {

        //TODO 校验参数
        if (httpRequest == null){
            throw new NullPointerException("HttpRequest == null");
        }
        if (TextUtils.isEmpty(httpRequest.url())){
            throw new NullPointerException("url == null");
        }
        if (httpRequest.tag() == null){
            throw new NullPointerException("httpRequest == null");
        }
        //TODO 设置header

        Request.Builder requestBuilder = new Request.Builder()
                .tag(httpRequest.tag())
                .header("Data_Type", httpRequest.dateType())
                .header("RetryTime",""+ httpRequest.retryTime())
                .header("Backoffmutiplier",""+ httpRequest.backoffMutiplier());


        //TODO 如果为post
        if (httpRequest.requestType() == HttpRequest.RequestType.POST){
            //TODO post方式为json
            RequestBody body = null;
            if (httpRequest.postType() == HttpRequest.PostType.JSON){
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                        , httpRequest.json() == null ? "" : httpRequest.json());
            }else { //TODO post方式为param
                FormBody.Builder formBodybuilder = new FormBody.Builder();
                if (httpRequest.map() != null){
                    for (Map.Entry<String,String> entry: httpRequest.map().entrySet()){
                        formBodybuilder.add(entry.getKey(),entry.getValue() == null ? "" : entry.getValue().toString());
                    }
                }
                body = formBodybuilder.build();
            }
            requestBuilder.url(httpRequest.url()).post(body);
        }else{//TODO url组装
            StringBuilder builder = new StringBuilder(httpRequest.url());
            if (httpRequest.map() != null){
                for (Map.Entry<String,String> entry: httpRequest.map().entrySet()){
                    String s = entry.getValue() == null ? "" : entry.getValue().toString();
                    try {
                        builder.append(entry.getKey()).append("=")
                                .append(URLEncoder.encode(s, "UTF-8")).append("&");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            requestBuilder.url(builder.toString());

        }
        //TODO 获取call
        Call mCall = mOkHttpClient.newCall(requestBuilder.build());

        // Read once into a final local so the anonymous Callback can use it after this method
        // returns.
        final String callbackType = httpRequest.callbackType();

        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An IOException whose message is exactly "signatureError" is reported as a
                // signature error. Every other IOException is reported as an I/O error.
                if ("signatureError".equals(e.getMessage())){
                    failedCallBack(Constants.NETWORK_ERROR_TYPE_SIGNATUREERROR,e  + ":" + e.getMessage(),reqCallBack,callbackType);
                }else{
                    failedCallBack(Constants.NETWORK_ERROR_TYPE_IOEXCEPTION,e  + ":" + e.getMessage(),reqCallBack,callbackType);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onReqResponse is issued before the body is read and before the success or
                // failure callback is issued.
                responseCallBack(response,reqCallBack,callbackType);
                if (response.isSuccessful()){
                    // The body is read and parsed on the OkHttp thread. A null parse result is
                    // reported as an analyze error instead of a success.
                    String result = response.body().string();
                    T bean = HttpSDKUtil.string2Object(result,cls);
                    if (bean != null){
                        successCallBack(bean,reqCallBack,callbackType);
                    }else{
                        failedCallBack(Constants.NETWORK_ERROR_TYPE_ANALYZE,"date analyze error",reqCallBack,callbackType);
                    }
                }else{
                    // On a non-2xx response the error message is just the status code, for example
                    // "500", and the unread body is then closed.
                    failedCallBack(Constants.NETWORK_ERROR_TYPE_SERVERERROR,""+ response.code(),reqCallBack,callbackType);
                    response.body().close();
                }
            }
        });
    }

    /**
     * Queued calls are scanned first, then running ones. Matching uses the tag's equals(), so
     * HttpRequestTag's equality decides which calls are cancelled.
     */
    @Override
    public void callCancel(HttpRequestTag tag) {
        List<Call> queuedCalls = mOkHttpClient.dispatcher().queuedCalls();
        if (queuedCalls != null && !queuedCalls.isEmpty()) {
            for (Call call : queuedCalls) {
                if (call.request().tag().equals(tag)) {
                    call.cancel();
                }
            }
        }
        List<Call> runningCalls = mOkHttpClient.dispatcher().runningCalls();
        if (runningCalls != null && !runningCalls.isEmpty()) {
            for (Call call : runningCalls) {
                if (call.request().tag().equals(tag)) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * Cancels every queued and running call on the shared client, whichever code created it.
     */
    @Override
    public void callAllCancel() {
        List<Call> queuedCalls = mOkHttpClient.dispatcher().queuedCalls();
        if (queuedCalls != null && !queuedCalls.isEmpty()) {
            for (Call call : queuedCalls) {
                call.cancel();
            }
        }
        List<Call> runningCalls = mOkHttpClient.dispatcher().runningCalls();
        if (runningCalls != null && !runningCalls.isEmpty()) {
            for (Call call : runningCalls) {
                call.cancel();
            }
        }
    }

    /**
     * Passes a null domain, so the built-in default host is used.
     */
    @Override
    public HashMap<String, List<String>> getAppServiceDomainList_Syn(HttpRequestTag tag,String appVersion, String refAppKey) {

        return getAppServiceDomainList_Syn(null,tag,appVersion,refAppKey);
    }

    @Override
    public HashMap<String, List<String>> getAppServiceDomainList_Syn(String domainName, HttpRequestTag tag, String appVersion, String refAppKey) {

        StringBuffer url = new StringBuffer();
        // A null or empty domain falls through to the fixed default host.
        if (!TextUtils.isEmpty(domainName)){
            if (!domainName.startsWith("http://") && !domainName.startsWith("https://")){
                url.append("http://").append(domainName).append("/pds/getAppServiceList?");
            }else{
                url.append(domainName).append("/pds/getAppServiceList?");
            }
        }else{
            url.append("http://api.tvservice.example").append("/pds/getAppServiceList?");
        }
        HashMap<String, List<String>> domainMap = null;

        HashMap<String,String> map = new HashMap<>();
        map.put("refAppKey", refAppKey );
        map.put("deviceId", deviceId);
        map.put("appVersion",appVersion);
        map.put("version", "7.4");
        // Seconds since the epoch; integer division drops the milliseconds, so 1700000000123
        // becomes "1700000000".
        map.put("timeStamp", String.valueOf(System.currentTimeMillis()/1000));
        map.put("format", String.valueOf(0));
        map.put("languageId", HttpSDKUtil.getLocaleLanguage());

        // Sent through the typed synchronous path with String.class. It therefore gets that path's
        // main-thread check and error envelope, and dateType "XML" makes any envelope XML so the
        // parser below can read it.
        HttpRequest httpRequest = new HttpRequest.Builder()
                .requestType(HttpRequest.RequestType.GET).dateType("XML").url(url.toString()).retryTime(3).map(map).tag(tag).build();
        String result = doHttp_Syn(httpRequest,String.class);


        HttpSDKUtil.LogD(TAG, "result=" + result);
        DomainListReplyInfo domainListReplyInfo = null;
        try {
            // A parse IOException leaves the reply null, which makes this method return null.
            domainListReplyInfo = BaspParser.parseDomainList(result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (domainListReplyInfo != null && domainListReplyInfo.getResultCode() == 0){

            domainMap = domainListReplyInfo.getDomainMap();
            HttpSDKUtil.LogD(TAG, "alldomainMap=" + HttpSDKUtil.object2String(domainMap));
        }
        return domainMap;
    }

    @Override
    public CustomerInfo getCustomerInfo(Object tag,String token) {

        // Always returns null.
        return null;
    }

    /**
     * A callbackType of exactly "THREAD" invokes the callback on the current OkHttp thread. Any
     * other value, including null, posts it to the main looper. A null callback is ignored in both
     * cases.
     */
    private  <T> void successCallBack(final T result, final ReqCallBack<T> callBack,String callbackType){
        if ("THREAD".equals(callbackType)){
            if (callBack != null ) callBack.onReqSuccess(result);
        }else {
            okHttpHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null ) callBack.onReqSuccess(result);
                }
            });
        }
    }


    /**
     * Uses the same thread choice as successCallBack. The NetworkError is built only when the
     * callback actually runs.
     */
    private <T> void failedCallBack(final int errorType, final String errorMsg,final ReqCallBack<T> callBack,String callbackType) {
        if ("THREAD".equals(callbackType)){
            if (callBack != null ) callBack.onReqFailed(new NetworkError(errorType,errorMsg));
        }else {
            okHttpHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null ) callBack.onReqFailed(new NetworkError(errorType,errorMsg));
                }
            });
        }
    }

    /**
     * Uses the same thread choice. When posted, the Response object is handed over as is, while
     * the caller may already be reading its body.
     */
    private  <T> void responseCallBack(final Response response, final ReqCallBack<T> callBack,String callbackType){
        if ("THREAD".equals(callbackType)){
            if (callBack != null ) callBack.onReqResponse(response);
        }else {
            okHttpHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null ) callBack.onReqResponse(response);
                }
            });
        }
    }

}
