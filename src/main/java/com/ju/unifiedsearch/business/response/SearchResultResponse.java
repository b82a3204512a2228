/*
 * Holds a search response whose result list carries AppInfo entries, on top of the fields
 * inherited from SearchBaseResponse. The annotation's detection policy lets the JSON mapper reach
 * the private list through its getter and setter.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;
import com.ju.unifiedsearch.business.entity.AppInfo;

import java.util.ArrayList;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class SearchResultResponse extends SearchBaseResponse {
    private ArrayList<AppInfo> searchResultList;    // 搜索到的App 结果列表

    public ArrayList<AppInfo> getSearchResultList() {
        return searchResultList;
    }

    public void setSearchResultList(ArrayList<AppInfo> searchResultList) {
        this.searchResultList = searchResultList;
    }

    @Override
    public String toString() {
        // This class's own part comes first, and the superclass string is appended after it.
        return "SearchResultResponse{" +
                "searchResultList=" + searchResultList +
                "} " + super.toString();
    }
}
