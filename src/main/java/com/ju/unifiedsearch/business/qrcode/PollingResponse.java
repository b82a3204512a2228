package com.ju.unifiedsearch.business.qrcode;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.ju.unifiedsearch.business.base.SearchBaseResponse;

/**
 * One poll's answer. The message is what a phone sent after scanning the search QR code: plain
 * search text or a PhoneSearchInfo in JSON; empty when nothing was sent.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class PollingResponse extends SearchBaseResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "PollingResponse{message='" + message + "'} " + super.toString();
    }
}
