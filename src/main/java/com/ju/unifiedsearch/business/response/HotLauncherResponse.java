package com.ju.unifiedsearch.business.response;

import com.ju.unifiedsearch.business.base.SearchBaseResponse;
import com.ju.unifiedsearch.business.entity.MediaInfo;

import java.util.ArrayList;

/**
 * Response holding a list of media results. Unlike the other responses here it carries no
 * JsonObject annotation.
 */
public class HotLauncherResponse extends SearchBaseResponse
{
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
