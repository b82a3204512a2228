package com.ju.unifiedsearch.business.response;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * The polling parameters: the interval between polls and the address the phone-search QR code
 * carries.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class ParamResponse implements Serializable {

    int pollingInterval;
    String qrCodeUrl;

    public int getPollingInterval() {
        return pollingInterval;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    @Override
    public String toString() {
        return "ParamResponse{pollingInterval=" + pollingInterval + ", qrCodeUrl='" + qrCodeUrl + "'}";
    }
}
