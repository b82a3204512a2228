/*
 * LoganSquare JSON model adding one nested ParamResponse, named params, to the SearchBaseResponse
 * fields.
 */
package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class PollingParamResponse extends SearchBaseResponse
{
    /**
     * Null when the JSON had no params field.
     */
    private ParamResponse params;

    public ParamResponse getParams()
    {
        return params;
    }

    public void setParams(ParamResponse params)
    {
        this.params = params;
    }
}
