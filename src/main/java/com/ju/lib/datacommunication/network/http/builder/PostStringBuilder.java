/*
 * Builds a POST with a text body and the content type from contentType(). Both are read only in
 * onBuild.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

public final class PostStringBuilder extends PostBuilder<PostStringBuilder> {

   /**
    * This stays null unless content() is called, and it is passed to createBody unchanged.
    */
   private String mContent;

    public PostStringBuilder(HiHttpClient client) {
        super(client);
    }

    public PostStringBuilder content(String content) {
        mContent = content;
        return this;
    }

    @Override
    void onBuild(HiRequest.Builder builder) {
        super.onBuild(builder);
        builder.post(HiRequest.createBody(mContentType, mContent));
    }


    @Override
    PostStringBuilder getTypeObject() {
        return this;
    }
}
