/*
 * Builds a multipart POST. Every addPart and addFormDataPart overload wraps its input in a
 * HiMultipartBody.Part and passes it to addPart(Part), which appends it to one
 * HiMultipartBody.Builder. onBuild sets the URL and then posts the built body. Unlike its siblings
 * the class is not final, and the inherited content type is not read here.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiHttpHeaders;
import com.ju.lib.datacommunication.network.http.core.HiRequest;
import com.ju.lib.datacommunication.network.http.core.request.HiMultipartBody;

public class PostMultipartBuilder extends PostBuilder<PostMultipartBuilder> {
    private HiMultipartBody.Builder mBuilder = new HiMultipartBody.Builder();

    public PostMultipartBuilder(HiHttpClient client) {
        super(client);
    }

    @Override
    void onBuild(HiRequest.Builder builder) {
        super.onBuild(builder);
        builder.post(mBuilder.build());
    }

    public PostMultipartBuilder addPart(HiRequest.Body body) {
        return addPart(HiMultipartBody.Part.create(body));
    }

    public PostMultipartBuilder addPart(HiHttpHeaders headers, HiRequest.Body body) {
        return addPart(HiMultipartBody.Part.create(headers, body));
    }

    public PostMultipartBuilder addFormDataPart(String name, String value) {
        return addPart(HiMultipartBody.Part.createFormData(name, value));
    }

    public PostMultipartBuilder addFormDataPart(String name, String val, HiRequest.Body body) {
        return addPart(HiMultipartBody.Part.createFormData(name, val, body));
    }

    /**
     * All parts pass through this method, so parts appear in the body in the order they were
     * added.
     */
    public PostMultipartBuilder addPart(HiMultipartBody.Part part) {
        mBuilder.addPart(part);
        return getTypeObject();
    }

    @Override
    PostMultipartBuilder getTypeObject() {
        return this;
    }
}
