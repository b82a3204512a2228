/*
 * Holds a search response whose result list carries MediaInfo entries, alongside the fields
 * inherited from SearchBaseResponse. The detection policy lets the JSON mapper use the getter and
 * setter for the private list.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;
import com.ju.unifiedsearch.business.entity.MediaInfo;

import java.util.ArrayList;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class SearchTabResultResponse extends SearchBaseResponse {
    private ArrayList<MediaInfo> searchResultList;    // 搜索到的MediaInfo 结果列表

    public ArrayList<MediaInfo> getSearchResultList() {
        return searchResultList;
    }

    public void setSearchResultList(ArrayList<MediaInfo> searchResultList) {
        this.searchResultList = searchResultList;
    }

    @Override
    public String toString() {
        // The superclass string is appended after this class's own braces.
        return "SearchTabResultResponse{" +
                "searchResultList=" + searchResultList +
                "} " + super.toString();
    }
}
