package com.ju.unifiedsearch.ui.bean;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * What a phone sends after scanning the search QR code: the text to search and how it was entered
 * there (0 to 3, see SearchActivity.initSearchType).
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class PhoneSearchInfo {
    String searchText;
    int searchType = -1;

    public String getSearchText() {
        return searchText;
    }

    public int getSearchType() {
        return searchType;
    }
}
