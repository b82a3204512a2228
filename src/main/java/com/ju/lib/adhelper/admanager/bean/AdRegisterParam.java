package com.ju.lib.adhelper.admanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One ad type and its ad codes, for registering several types with the ad service at once.
 */
public class AdRegisterParam implements Serializable {

    private final String adType;
    private final List<String> adCodeList;

    public AdRegisterParam(String adType, List<String> adCodeList) {
        this.adType = adType;
        this.adCodeList = adCodeList;
    }

    public String getAdType() {
        return adType;
    }

    public List<String> getAdCodeList() {
        return adCodeList;
    }
}
