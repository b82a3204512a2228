/*
 * Checks and unwraps signed response bodies according to the request's "Data_Type" header. XML
 * bodies go to verifySignature_xml. JSON bodies go to the verifier chosen by the verify flag in
 * HttpRequestManager.httpClietOption, or pass unchecked for NOVERF. A null result becomes
 * IOException("signatureError"); otherwise the body is replaced by the returned string. On connect
 * timeouts, the host's cached TTL in RAMCache is shortened.
 */
package com.zalmevik.httpclient.interceptor;

import android.os.SystemClock;

import com.zalmevik.httpclient.HttpRequestManager;
import com.zalmevik.httpclient.bean.http.HostInfo;
import com.zalmevik.httpclient.bean.http.HttpClietOption;
import com.zalmevik.httpclient.cache.RAMCache;
import com.zalmevik.httpclient.utils.Constants;
import com.zalmevik.httpclient.utils.HiCloudKey;
import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 根据Data_Type校验响应签名
 */

public class VerifySignInterCeptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpSDKUtil.LogD("VerifySignInterCeptor", "request.url()=" + request.url());

        String hostname = request.url().host();
        HttpSDKUtil.LogD("VerifySignInterCeptor", "hostname=" + hostname);
        int dateType = getDataTpye(request);
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Only timeouts whose message contains "failed to connect to" shorten the TTL; other
            // failures are rethrown untouched.
            if (e instanceof SocketTimeoutException && e.getMessage() != null && e.getMessage().contains("failed to connect to")) {
                HttpSDKUtil.LogD("VerifySignInterCeptor", e + "");

                HostInfo hostInfo = RAMCache.allHostInfo.get(hostname);
                // clientTimeStamp and elapsedRealtime are in ms and the TTL is in seconds. With a
                // TTL of 3600 resolved 1000 s ago, 2600000 ms remain, which is over 300000. The
                // entry is then restamped now with a TTL of 300, so it expires in 5 minutes.
                // Entries with 5 minutes or less left are untouched.
                if (hostInfo != null && hostInfo.getTtl() > 300L && (hostInfo.getTtl() * 1000L + hostInfo.getClientTimeStamp() - SystemClock.elapsedRealtime()) > 300000L) {
                    //本次解析的结果ttl是大于5分钟的
                    // 降低它的解析时间ttl为5分钟，但是当前解析的地址仍然有效
                    hostInfo.setClientTimeStamp(SystemClock.elapsedRealtime());
                    hostInfo.setTtl(300L);
                    HttpSDKUtil.LogD("VerifySignInterCeptor", hostname + "Downgrade:" + hostInfo.getTtl());
                }
            }

            // The exception is always rethrown; the TTL change is only a side effect.
            throw e;
        }
        // Failed responses and requests without a recognized Data_Type are returned without
        // reading the body.
        if (response.isSuccessful() && dateType != -1) {
            // This consumes the body, which is why the response is rebuilt at the end.
            String result = response.body().string();
            HttpSDKUtil.LogD("VerifySignInterCeptor", "dateType=" + dateType);
            if (HttpRequestManager.httpClietOption != null) {
                HttpSDKUtil.LogD("VerifySignInterCeptor", "HttpRequestManager.httpClietOption.getVerifyFlag()=" + HttpRequestManager.httpClietOption.getVerifyFlag());
            }
            //convert to right json
            if (dateType == Constants.DATATYPE_JSON) {
                // When no option is set, or the flag matches none of the listed values, the final
                // else uses verifySignatureJson.
                if (HttpRequestManager.httpClietOption != null && HttpRequestManager.httpClietOption.getVerifyFlag() == HttpClietOption.VerifyFlag.EDU) {
                    //verify signature
                    result = HiCloudKey.verifySignatureJson_edu(result, HiCloudKey.getPublicKey_edu());
                } else if (HttpRequestManager.httpClietOption != null && HttpRequestManager.httpClietOption.getVerifyFlag() == HttpClietOption.VerifyFlag.APPSTROE) {
                    //verify signature
                    result = HiCloudKey.verifySignatureJson_appcenter(result, HiCloudKey.getPublicKey());
                } else if (HttpRequestManager.httpClietOption != null && HttpRequestManager.httpClietOption.getVerifyFlag() == HttpClietOption.VerifyFlag.GO) {
                    //verify signature
                    result = HiCloudKey.verifySignatureGo(result, HiCloudKey.getPublicKey());
                } else if (HttpRequestManager.httpClietOption != null && HttpRequestManager.httpClietOption.getVerifyFlag() == HttpClietOption.VerifyFlag.NOVERF) {
                    // no verification, body is used as is
                } else {
                    //verify signature
                    result = HiCloudKey.verifySignatureJson(result, HiCloudKey.getPublicKey());
                }
            } else if (dateType == Constants.DATATYPE_XML) {
                result = HiCloudKey.verifySignature_xml(result, HiCloudKey.getPublicKey());
            }
            // For NOVERF the string read from the body is kept, so the response is still rebuilt
            // with it.
            if (result == null) {
                throw new IOException("signatureError");
            } else {
                HttpSDKUtil.LogD("VerifySignInterCeptor", "content=" + result);
                MediaType mediaType = response.body().contentType();
                // The new body keeps the original content type.
                response = response.newBuilder().body(ResponseBody.create(mediaType, result)).build();
                return response;
            }
        } else {
            return response;
        }
    }

    /*
           获取返回的数据类型 0为xml 1为json 其他为-1
            */
    public static int getDataTpye(Request request) {
        // The whole header value must match, case included. XML wins when both values are present,
        // and a missing header gives -1.
        List<String> dataTypes = request.headers("Data_Type");
        int dateType = -1;
        if (null != dataTypes) {
            if (dataTypes.contains("XML")) {
                dateType = Constants.DATATYPE_XML;
            } else if (dataTypes.contains("JSON")) {
                dateType = Constants.DATATYPE_JSON;
            }
        }
        return dateType;
    }
}
