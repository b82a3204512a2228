/*
 * Request description assembled through a Builder: each builder setter returns the builder for
 * chaining, build() copies every field into a new HttpRequest, and newBuilder() copies them back
 * so a request can be varied into another. Defaults come from the builder: requestType and
 * postType 0 (GET, MAP), retryTime and backoffMutiplier 0, dateType "JSON", callbackType "MAIN",
 * everything else null. The fields are final, but the map and headers objects are shared by
 * reference, so changing them after build also changes every request built from them.
 */
package com.zalmevik.httpclient.bean.http;

import java.util.HashMap;

/**
 * http请求描述：url 请求地址，map post请求需要的参数，json post请求的原始数据，
 * tag 请求的标签，retryTime 重连次数，headers 请求头；通过 Builder 构建
 */

public final class HttpRequest {

    /**
     * GET is 0, so a builder that never calls requestType yields a GET.
     */
    public static class RequestType {
        /**
         * get请求
         */
        public final static int GET = 0;
        /**
         * post请求
         */
        public final static int POST = 1;
    }

    /**
     * MAP is 0, so it is the post type whenever postType is never set.
     */
    public static class PostType {
        public final static int MAP = 0;
        public final static int JSON = 1;
    }

    final int requestType;
    final int postType;
    final String dateType;
    final String callbackType;
    final HttpRequestTag tag;
    final String url;
    final HashMap<String, String> map;
    final HashMap<String, String> headers;
    final String json;
    final int retryTime;
    final int backoffMutiplier;

    /**
     * Used by Builder.build(); it copies each of the builder's eleven fields.
     */
    HttpRequest(Builder builder) {
        this.requestType = builder.requestType;
        this.postType = builder.postType;
        this.dateType = builder.dateType;
        this.tag = builder.tag;
        this.url = builder.url;
        this.map = builder.map;
        this.json = builder.json;
        this.retryTime = builder.retryTime;
        this.backoffMutiplier = builder.backoffMutiplier;
        this.callbackType = builder.callbackType;
        this.headers = builder.headers;
    }

    public int requestType() {
        return requestType;
    }

    public int postType() {
        return postType;
    }

    public HttpRequestTag tag() {
        return tag;
    }

    public String url() {
        return url;
    }

    public HashMap<String, String> map() {
        return map;
    }

    public String json() {
        return json;
    }

    public int retryTime() {
        return retryTime;
    }

    public int backoffMutiplier() {
        return backoffMutiplier;
    }

    public String dateType() {
        return dateType;
    }

    public String callbackType() {
        return callbackType;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    /**
     * The returned builder can be changed without affecting this request, except through the
     * shared map and headers objects.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {

        int requestType;                //请求类型
        int postType;                   //post请求时采取的封装类型
        HttpRequestTag tag;             //请求的标签
        String url;                     //URL
        HashMap<String, String> map;    //post请求，NameValuePair
        String json;                    //rawData
        int retryTime;
        int backoffMutiplier;
        /**
         * These defaults hold unless the setter is called, and newBuilder carries over whatever
         * the source request had.
         */
        String dateType = "JSON";
        String callbackType = "MAIN";
        HashMap<String, String> headers;

        public Builder() {
        }

        /**
         * Copy constructor behind newBuilder(). Every field must be listed here, or a rebuilt
         * request silently falls back to the builder default for the missing one.
         */
        Builder(HttpRequest request) {
            this.requestType = request.requestType;
            this.postType = request.postType;
            this.tag = request.tag;
            this.url = request.url;
            this.map = request.map;
            this.json = request.json;
            this.retryTime = request.retryTime;
            this.backoffMutiplier = request.backoffMutiplier;
            this.dateType = request.dateType;
            this.callbackType = request.callbackType;
            this.headers = request.headers;
        }

        public Builder requestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder postType(int postType) {
            this.postType = postType;
            return this;
        }

        public Builder tag(HttpRequestTag tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder map(HashMap<String, String> map) {
            this.map = map;
            return this;
        }

        public Builder json(String json) {
            this.json = json;
            return this;
        }

        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder backoffMutiplier(int backoffMutiplier) {
            this.backoffMutiplier = backoffMutiplier;
            return this;
        }

        public Builder dateType(String dateType) {
            this.dateType = dateType;
            return this;
        }

        /**
         * Despite the parameter name, this sets callbackType and leaves the tag field alone.
         */
        public Builder callbackType(String tag) {
            this.callbackType = tag;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Each call makes a new request, so one builder can produce several requests that share
         * its map instances.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }

    }

}
