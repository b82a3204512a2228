/*
 * LoganSquare JSON model holding a single SearchGuidances object named param beside the base
 * response fields. The paired mapper reads and writes param and delegates all other fields.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;
import com.ju.unifiedsearch.business.entity.SearchGuidances;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class ParamsResponse extends SearchBaseResponse
{
    /**
     * Null when the field was absent, or when the nested mapper yields null for it.
     */
    private SearchGuidances param;

    public SearchGuidances getParam()
    {
        return param;
    }

    public void setParam(SearchGuidances param)
    {
        this.param = param;
    }

    @Override
    public String toString()
    {
        return "ParamsResponse{" +
                "param=" + param +
                "} " + super.toString();
    }
}
