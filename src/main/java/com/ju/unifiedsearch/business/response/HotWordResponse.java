/*
 * LoganSquare JSON model carrying a list of hot-word strings on top of the SearchBaseResponse
 * fields; the paired mapper fills hotWordList and passes other fields to the base mapper.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;

import java.util.ArrayList;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class HotWordResponse extends SearchBaseResponse
{
    /**
     * Null when the JSON lacked the field or held a non-array there; entries may be null when the
     * array held JSON nulls.
     */
    private ArrayList<String> hotWordList;

    public ArrayList<String> getHotWordList() {
        return hotWordList;
    }

    public void setHotWordList(ArrayList<String> hotWordList) {
        this.hotWordList = hotWordList;
    }

    @Override
    public String toString() {
        return "HotWordResponse{" +
                "hotWordList=" + hotWordList +
                "} " + super.toString();
    }
}
