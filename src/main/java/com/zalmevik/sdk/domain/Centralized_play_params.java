/*
 * Stores a package name, an intent action, URL data, flag strings, and arrays of Extras and
 * BundleInfo through plain accessors. It is Serializable without a declared serialVersionUID, so
 * the runtime derives one from the class shape, and a field change makes earlier serialized forms
 * unreadable.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class Centralized_play_params implements Serializable {
    private String[] IntentFlags;
    private String Package;
    private String IntentUrlData;
    /**
     * Extras and BundleInfo are fields with the same names as their element types; where a type is
     * expected, the name still means the type.
     */
    private Extras[] Extras;
    private BundleInfo[] BundleInfo;
    private String IntentAction;

    public String getPackage() {
        return Package;
    }

    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String[] getIntentFlags() {
        return IntentFlags;
    }

    public void setIntentFlags(String[] intentFlags) {
        IntentFlags = intentFlags;
    }

    public String getIntentUrlData() {
        return IntentUrlData;
    }

    public void setIntentUrlData(String intentUrlData) {
        IntentUrlData = intentUrlData;
    }

    public Extras[] getExtras() {
        return Extras;
    }

    public void setExtras(Extras[] extras) {
        Extras = extras;
    }

    public BundleInfo[] getBundleInfo() {
        return BundleInfo;
    }

    public void setBundleInfo(BundleInfo[] bundleInfo) {
        BundleInfo = bundleInfo;
    }

    public String getIntentAction() {
        return IntentAction;
    }

    public void setIntentAction(String intentAction) {
        IntentAction = intentAction;
    }
}
