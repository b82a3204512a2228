/*
 * Builds a POST with a form body. params and addParams add entries to one HiFormBody.Builder, and
 * onBuild sets the URL and then posts the built form. The inherited content type is never read
 * here.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.request.HiFormBody;

import java.util.Map;

public final class PostFormBuilder extends PostBuilder<PostFormBuilder> {

    /**
     * This builder lives as long as the request builder, so entries added before a first execute
     * are still there on a second one.
     */
    private HiFormBody.Builder mBuilder= new HiFormBody.Builder();

    public PostFormBuilder(HiHttpClient client) {
        super(client);
    }

    public PostFormBuilder params(Map<String, String> params) {
        mBuilder.add(params);
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        mBuilder.add(key, value);
        return this;
    }

    @Override
    void onBuild(HiRequest.Builder builder) {
        super.onBuild(builder);
        builder.post(mBuilder.build());
    }

    @Override
    PostFormBuilder getTypeObject() {
        return this;
    }
}
