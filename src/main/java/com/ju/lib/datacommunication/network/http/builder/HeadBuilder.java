package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HiRequest;

/**
 * HEAD with query parameters.
 */
public final class HeadBuilder extends QueryBuilder<HeadBuilder> {

    public HeadBuilder(HiHttpClient client) {
        super(client);
    }

    @Override
    void onBuild(HiRequest.Builder builder) {
        super.onBuild(builder);
        builder.head();
    }

    @Override
    HeadBuilder getTypeObject() {
        return this;
    }
}
