/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served):
 * its init parameters.
 */
package com.velreren.sdk.player;

import java.util.HashMap;

public class Parameter {
    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public void setInitPlayerSdkAfter(long millis) {
        values.put("InitPlayerSdkAfter", millis);
    }

    public void setDeviceId(String deviceId) {
        values.put("DeviceId", deviceId);
    }

    public void setDeviceInfo(String deviceInfo) {
        values.put("DeviceInfo", deviceInfo);
    }

    public void setCustomerAppVersion(String version) {
        values.put("CustomerAppVersion", version);
    }

    public Parameter addAdsHint(int position, String hint) {
        values.put("AdsHint" + position, hint);
        return this;
    }

    @Override
    public String toString() {
        return "Parameter" + values;
    }
}
