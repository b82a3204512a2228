/*
 * LoganSquare JSON model pairing a MediaInfo result list with the base response fields. The paired
 * mapper handles searchResultList and leaves the rest to the SearchBaseResponse mapper.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;
import com.ju.unifiedsearch.business.entity.MediaInfo;

import java.util.ArrayList;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class HotSearchResponse extends SearchBaseResponse
{
    /**
     * Null when the JSON lacked the field or held a non-array value there, since the mapper then
     * sets null.
     */
    private ArrayList<MediaInfo> searchResultList;

    public ArrayList<MediaInfo> getSearchResultList() {
        return searchResultList;
    }

    public void setSearchResultList(ArrayList<MediaInfo> searchResultList) {
        this.searchResultList = searchResultList;
    }

    @Override
    public String toString() {
        return "HotSearchResponse{" +
                "searchResultList=" + searchResultList +
                "} " + super.toString();
    }
}
