/*
 * Contract for an HTTP backend whose request type is F. After initHttpClient, the builders create
 * F requests, the synchronous and asynchronous get and post methods run them, and callCancel or
 * callAllCancel stops calls.
 */
package com.zalmevik.sdk.net.workimpl;

import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.NetworkManager;
import com.zalmevik.sdk.net.builder.HttpBuilder;

import java.util.HashMap;
import java.util.List;

public interface IHttpNetwork<F> {

    public void initHttpClient(NetworkManager.HttpOptions options);

    public Object getClient();

    public HttpBuilder<F> getBuilder(String url);

    public HttpBuilder<F> postBuilder(String url);

    public <T> T getSyn(F requestInfo, Class<T> clazz);

    public <T> void getAsyn(F requestInfo, Class<T> clazz, IHttpCallback<T> callBack);

    /**
     * Returns domain lists keyed by name, each name mapped to its list of domains.
     */
    public HashMap<String, List<String>> getAppServerDomainList_Syn(String domainname, Class<?> class1, String device_gourp_token, String device_id_token);

    public <T> T postSyn(F requestInfo, Class<T> clazz);

    public <T> void postAsyn(F requestInfo, Class<T> clazz, IHttpCallback<T> callBack);

    public void callCancel(Object tag);

    public void callAllCancel();
}
