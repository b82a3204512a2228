/*
 * Retries a request whose call throws IOException, up to the count given in the "RetryTime"
 * header. It sleeps between attempts, starting from the "Backoffmutiplier" header in seconds and
 * doubling each time. Any returned response ends the retries, even one with an error status. When
 * every attempt throws, the last exception is thrown.
 */
package com.zalmevik.httpclient.interceptor;

import android.text.TextUtils;

import com.zalmevik.httpclient.utils.HttpSDKUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryIntercepter implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = null;
        IOException ioException = new IOException();
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            ioException = e;
        }
        int retryNum = RetryIntercepter.getRetryTime(request);//重试的次数
        int backoffmutiplier = RetryIntercepter.getBackoffmutiplier(request);//延迟增长秒数

        HttpSDKUtil.LogD("RetryIntercepter", "retryNum=" + retryNum);
        HttpSDKUtil.LogD("RetryIntercepter", "backoffmutiplier=" + backoffmutiplier);
        int i = 0;
        int time = 0;
        // With RetryTime 3 and Backoffmutiplier 2, the retries wait 0 s, 2 s and 4 s, making four
        // calls in total; a RetryTime of 0 makes a single call.
        while (response == null && (retryNum - i) > 0) {
            if (i == 1)
                time = backoffmutiplier;
            else if (i > 1) {
                time += time;
            }
            try {
                Thread.sleep(time * 1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and rethrows as an InterruptedIOException so the
                // interruption travels through the chain as an IOException.
                Thread.currentThread().interrupt();
                InterruptedIOException interrupted = new InterruptedIOException("retry interrupted");
                interrupted.initCause(e);
                throw interrupted;
            }
            i++;
            HttpSDKUtil.LogD("RetryIntercepter", "Request is not successful - " + i);

            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                ioException = e;
            }
        }
        if (response == null) {
            // A message-less timeout is given the host name so the failure says which server timed
            // out.
            if (ioException instanceof SocketTimeoutException && ioException.getMessage() == null) {
                ioException = new SocketTimeoutException(request.url().host() + " readTimeout");
            }
            throw ioException;
        } else {
            return response;
        }
    }

    /**
     * A missing, negative or non-numeric header gives 0, which means no retries.
     */
    public static int getRetryTime(Request request) {
        String strNum = request.header("RetryTime");
        int retryTime = 0;
        try {
            if (!TextUtils.isEmpty(strNum)) {
                if (Integer.parseInt(strNum) >= 0) {
                    retryTime = Integer.parseInt(strNum);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return retryTime;
    }

    /**
     * Parsed the same way as the retry count; 0 means retries happen back to back without waiting.
     */
    public static int getBackoffmutiplier(Request request) {
        String strNum = request.header("Backoffmutiplier");
        int backoffmutiplierTime = 0;
        try {
            if (!TextUtils.isEmpty(strNum)) {
                if (Integer.parseInt(strNum) >= 0) {
                    backoffmutiplierTime = Integer.parseInt(strNum);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return backoffmutiplierTime;

    }
}
