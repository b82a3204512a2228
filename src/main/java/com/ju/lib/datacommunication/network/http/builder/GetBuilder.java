package com.ju.lib.datacommunication.network.http.builder;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;

/**
 * GET with query parameters.
 */
public final class GetBuilder extends QueryBuilder<GetBuilder> {

    public GetBuilder(HiHttpClient client) {
        super(client);
    }

    @Override
    GetBuilder getTypeObject() {
        return this;
    }
}
