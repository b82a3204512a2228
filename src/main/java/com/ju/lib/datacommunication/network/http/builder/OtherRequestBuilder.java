/*
 * Builds a request whose method is fixed at construction; HttpApiImpl uses it for PUT, DELETE and
 * PATCH. The body comes from either body overload and is applied in onBuild, which maps the method
 * onto the matching HiRequest.Builder call after the base class has set the URL.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

public final class OtherRequestBuilder extends HttpRequestBuilder<OtherRequestBuilder> {

    private HiRequest.Method mMethod;
    /**
     * This stays null if no body is set, and it is passed on unchanged to the body-taking methods.
     */
    private HiRequest.Body mRequestBody;

    public OtherRequestBuilder(HiHttpClient client, HiRequest.Method method) {
        super(client);
        this.mMethod = method;
    }

    public OtherRequestBuilder body(HiRequest.Body body) {
        this.mRequestBody = body;
        return this;
    }

    /**
     * The body is created right away from the content type and text, replacing any body set
     * earlier.
     */
    public OtherRequestBuilder body(String contentType, String content) {
        mRequestBody = HiRequest.createBody(contentType, content);
        return this;
    }

    @Override
    void onBuild(HiRequest.Builder requestBuilder) {
        super.onBuild(requestBuilder);
        // GET and HEAD ignore any body set. Any other enum constant falls into the default case
        // and throws. A null method throws NullPointerException from the switch.
        switch (mMethod) {
            case GET:
                requestBuilder.get();
                break;
            case POST:
                requestBuilder.post(mRequestBody);
                break;
            case PUT:
                requestBuilder.put(mRequestBody);
                break;
            case DELETE:
                requestBuilder.delete(mRequestBody);
                break;
            case HEAD:
                requestBuilder.head();
                break;
            case PATCH:
                requestBuilder.patch(mRequestBody);
                break;
            default:
                throw new IllegalArgumentException("Method is error! " + mMethod);
        }
    }

    @Override
    OtherRequestBuilder getTypeObject() {
        return this;
    }
}
