/*
 * Contract for request parameter holders that store string pairs and expose them as a URL
 * parameter map.
 */
package com.ju.unifiedsearch.business.base;

import java.util.Map;

public interface ISearchRequestParam{

    public void addParamter(String paramterKey, String itemValue);

    public String getParamter(String paramterKey);

    public Map<String, String> toUrlParamMap();

}
