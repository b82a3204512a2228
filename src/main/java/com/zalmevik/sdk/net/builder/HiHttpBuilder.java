/*
 * Turns the generic request builder into the HttpRequest used by HiNetworkImpl and sends it.
 * HttpBuilder.doSync and doAsync first call convertBuilder to copy method, URL, JSON body, retry
 * settings, tag, callback type and one parameter map into an HttpRequest, then pass it to the
 * overrides here, which fetch the shared network from NetworkManager and pick the GET or POST call
 * from mMethod.
 */
package com.zalmevik.sdk.net.builder;

import com.zalmevik.httpclient.bean.http.HttpRequest;
import com.zalmevik.httpclient.bean.http.HttpRequestTag;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.NetConstants;
import com.zalmevik.sdk.net.NetworkManager;
import com.zalmevik.sdk.net.workimpl.HiNetworkImpl;
import com.zalmevik.sdk.net.workimpl.IHttpNetwork;

import java.util.HashMap;
import java.util.Map;

public class HiHttpBuilder extends HttpBuilder<HttpRequest> {
        private static final String TAG = HiHttpBuilder.class.getSimpleName();

        public HiHttpBuilder(String url) {
                super(url);
        }

        public HiHttpBuilder(String url, int method) {
                super(url, method);
        }

        @Override
        public <T> T doSync(Class<T> parseClazz, HttpRequest request,
                        IHttpCallback<T> callback) {
                // The shared network must be a HiNetworkImpl, since only it has the typed sync
                // calls; any other implementation, or null, raises ClassCastException before a
                // request is made.
                IHttpNetwork network = NetworkManager.getHttpNetwork();
                HiNetworkImpl hiNetwork = null;
                if (network != null && network instanceof HiNetworkImpl) {
                        hiNetwork = (HiNetworkImpl) network;
                } else {
                        throw new ClassCastException(
                                        "HiHttpBuilder.doSync(): IHttpNetwork can't be cast to HiNetworkImpl");
                }

                T result = null;
                // Any method value other than GET (0), such as 1 or 5, is sent as POST.
                if (mMethod == NetConstants.RequestType.GET) {
                        result = hiNetwork.getSyn(request, parseClazz);
                } else {
                        result = hiNetwork.postSyn(request, parseClazz);
                }
                return result;
        }

        @Override
        protected <T> void doAsync(Class<T> parseClazz, HttpRequest request,
                        IHttpCallback<T> callback) {
                IHttpNetwork network = NetworkManager.getHttpNetwork();
                HiNetworkImpl hiNetwork = null;
                if (network != null && network instanceof HiNetworkImpl) {
                        hiNetwork = (HiNetworkImpl) network;
                } else {
                        throw new ClassCastException(
                                        "HiHttpBuilder.doAsync(): IHttpNetwork can't be cast to HiNetworkImpl");
                }

                // Results and failures reach the caller only through callback, since nothing is
                // returned here.
                if (mMethod == NetConstants.RequestType.GET) {
                        hiNetwork.getAsyn(request, parseClazz, callback);
                } else {
                        hiNetwork.postAsyn(request, parseClazz, callback);
                }
        }

        @Override
        protected HttpRequest convertBuilder(HttpBuilder builder) {
                HttpRequest request = null;
                HttpRequestTag tag = new HttpRequestTag(builder.mTag);

                if (builder != null) {
                        Map<String, String> headerMap = builder.mHeaders;
                        // requestType and postType are normalised to 0 or 1, so a post type of 2
                        // becomes 1. retryTime is set twice and the second call wins: a RetryTime
                        // header, if present, replaces builder.mRetryTime. Data_Type defaults to
                        // "JSON" and Backoffmutiplier to 0 when absent. Header values are parsed
                        // with Integer.parseInt, so a non-numeric RetryTime or Backoffmutiplier
                        // throws NumberFormatException out of convertBuilder.
                        HttpRequest.Builder requestBuilder = new HttpRequest.Builder()
                                        .requestType((builder.mMethod == NetConstants.RequestType.GET) ? 0 : 1)
                                        .postType(builder.mPostType == 0 ? 0 : 1)
                                        .tag(tag)
                                        .url(builder.mUrl)
                                        .retryTime(builder.mRetryTime)
                                        .json(builder.mJson)
                                        .callbackType(builder.mCallbackType)
                                        .dateType(headerMap != null && headerMap.containsKey(
                                                        NetConstants.HEAD_DATA_TYPE) ? headerMap.get(
                                                        NetConstants.HEAD_DATA_TYPE) : NetConstants.HEAD_DATA_TYPE_DEF)
                                        .retryTime(headerMap != null && headerMap.containsKey(
                                                        NetConstants.HEAD_RETRYTIME) ?
                                                        Integer.parseInt(headerMap.get(NetConstants.HEAD_RETRYTIME)) : builder.mRetryTime)
                                        .backoffMutiplier(headerMap != null && headerMap.containsKey(
                                                        NetConstants.HEAD_BACKOFFMUTIPLIER)
                                                        ? Integer.parseInt(
                                                        headerMap.get(NetConstants.HEAD_BACKOFFMUTIPLIER)) : 0);

                        // At most one parameter map reaches the request, copied into a new HashMap
                        // so later edits to the builder's own map do not change it.
                        HashMap<String, String> paramsMap = null;
                        Map<String, String> queryMap = builder.mQueryParams;
                        Map<String, String> bodyMap = builder.mBodyParams;

                        // GET 请求优先使用 query 参数，否则使用 body 参数
                        if (builder.mMethod == NetConstants.RequestType.GET
                                        && queryMap != null && !queryMap.isEmpty()) {
                                paramsMap = new HashMap<String, String>(queryMap);
                                requestBuilder = requestBuilder.map(paramsMap);
                        } else if (bodyMap != null && !bodyMap.isEmpty()) {
                                // A POST always takes the body map and its query map is dropped; a
                                // GET with no query parameters falls back to its body map. When
                                // both are empty, no map is set at all.
                                paramsMap = new HashMap<String, String>(bodyMap);
                                requestBuilder = requestBuilder.map(paramsMap);
                        }
                        request = requestBuilder.build();
                }
                return request;
        }
}
