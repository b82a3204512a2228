/*
 * Adds the content type shared by the POST builders, which subclasses read when they create the
 * body in onBuild.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;

public abstract class PostBuilder<T extends PostBuilder<?>> extends HttpRequestBuilder<T> {

    String mContentType;

    public PostBuilder(HiHttpClient client) {
        super(client);
    }

    public T contentType(String contentType) {
        mContentType = contentType;
        return getTypeObject();
    }
}
