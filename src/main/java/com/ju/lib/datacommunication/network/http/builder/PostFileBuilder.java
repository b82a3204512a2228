/*
 * Builds a POST whose body is a file tagged with the content type from contentType(). Both values
 * are read only in onBuild, so the order of the setter calls does not matter.
 */
package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.io.File;

public final class PostFileBuilder extends PostBuilder<PostFileBuilder> {

   /**
    * This stays null unless post(File) is called, and it is passed to createBody as is.
    */
   private File mFile;

    public PostFileBuilder(HiHttpClient client) {
        super(client);
    }

    public PostFileBuilder post(File file) {
        this.mFile = file;
        return this;
    }

    @Override
    void onBuild(HiRequest.Builder builder) {
        super.onBuild(builder);
        builder.post(HiRequest.createBody(mContentType, mFile));
    }

    @Override
    PostFileBuilder getTypeObject() {
        return this;
    }
}
