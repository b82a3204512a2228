/*
 * LoganSquare JSON model adding a list of MediaInfo results to the fields inherited from
 * SearchBaseResponse. The NONPRIVATE_FIELDS_AND_ACCESSORS policy lets the private list be mapped
 * through its public getter and setter.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;
import com.ju.unifiedsearch.business.entity.MediaInfo;

import java.util.ArrayList;

/**
 * Response holding a list of media results.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class HotLauncherResponse extends SearchBaseResponse
{
    /**
     * May be null when the response carried no list; the getter returns this same list object.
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
        return "HotLauncherResponse{" +
                "searchResultList=" + searchResultList +
                "} " + super.toString();
    }
}
